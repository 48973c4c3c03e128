/*
 * Sends signed JSON requests and multipart uploads to the app's backend through Retrofit, then
 * turns the JSON reply into a success or failure callback. Each public entry point stores the
 * caller's parameters, endpoint name and listener in instance fields, checks connectivity, and
 * starts one of the request builders. Each builder wraps the parameters with a block of device and
 * session details, adds signature headers, and enqueues the call. checktheresponedata reads the
 * reply's "status" value and chooses the callback. For some status values it also signs the user
 * out or opens another screen. Listener choice depends on the stored endpoint name, so one
 * instance serves one request at a time: starting a second request before the first returns
 * overwrites apifunction, passedrequest and the listeners that the pending callbacks read.
 */
package com.galnelor.app.apiservices

import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galnelor.app.activities.ForceUpdate
import com.galnelor.app.activities.Splash
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.utils.AppSignatureApi
import com.galnelor.app.utils.Constants
import com.galnelor.app.utils.UtilityMethods
import com.galnelor.app.utils.UtilsJavaClass

import java.io.UnsupportedEncodingException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses AppCompatActivity, but the shown code never uses it as a screen; each instance holds
 * the state of the request it is running.
 */
class WebManager : AppCompatActivity() {

    /**
     * Receives the results of every endpoint except "readnotification". It is dereferenced with
     * !!, so it must be set before any reply for such an endpoint arrives.
     */
    var webListener: webservicelistener? = null
    lateinit var appref: BaseApplication
    /**
     * Endpoint name. It is appended to Apiclient.BASE_URL for the signature and passed as the call
     * path, and checktheresponedata compares it with "readnotification" to pick which listener to
     * call.
     */
    private var apifunction = ""
    private var islogin: Boolean? = null
    /**
     * Caller's parameters. They are sent under "parameters" and fed to the signature; each builder
     * dereferences them with !!, so an entry point must set them first.
     */
    private var passedrequest: JsonObject? = null
    /**
     * Set only by SessionUploadfile. Both upload builders dereference this and description with
     * !!.
     */
    private var part: MultipartBody.Part? = null
    private var description: RequestBody? = null
    private var uploadUrl = ""
    private var issecondlogin: Boolean? = false
    /**
     * Serializes the "data" object of a status "3" reply into the intent extra for ForceUpdate.
     */
    private val gson = Gson()

    /**
     * Starts a plain JSON request. When offline it reports "Please check internet connection." to
     * the listener right away and makes no network call.
     */
    fun Sessionrequestforuser(request: JsonObject, apifunction: String, listener: webservicelistener) {
        webListener = listener
        islogin = false
        passedrequest = request
        this.apifunction = apifunction
        issecondlogin = false
        // getAppContext() is dereferenced with !!, so this throws if the application context is
        // not yet available.
        if (UtilityMethods.isOnline(BaseApplication.getAppContext()!!)) {
            backgroundexcecutionsessionrequests()
        } else {
            listener.responsefailure("Please check internet connection.")
        }
    }

    /**
     * Listener used only when apifunction equals "readnotification"; every other endpoint name
     * routes results to webListener.
     */
    private var readlisteners: readservicelistener? = null

    /**
     * Same flow as Sessionrequestforuser, but it stores a readservicelistener. Replies reach it
     * only if apifunction is "readnotification". webListener is left untouched.
     */
    fun Sessionrequestforusernotification(request: JsonObject, apifunction: String, listener: readservicelistener) {
        readlisteners = listener
        islogin = false
        passedrequest = request
        this.apifunction = apifunction
        issecondlogin = false
        if (UtilityMethods.isOnline(BaseApplication.getAppContext()!!)) {
            backgroundexcecutionsessionrequests()
        } else {
            listener.responsefailure("Please check internet connection.")
        }
    }

    /**
     * Starts a multipart upload. It stores the file part and description for
     * uploadFilesessionrequests, then checks connectivity the same way as the plain request.
     */
    fun SessionUploadfile(request: JsonObject, part: MultipartBody.Part, description: RequestBody, apifunction: String, listener: webservicelistener) {
        webListener = listener
        islogin = false
        passedrequest = request
        this.apifunction = apifunction
        issecondlogin = false
        this.part = part
        this.description = description
        if (UtilityMethods.isOnline(BaseApplication.getAppContext()!!)) {
            uploadFilesessionrequests()
        } else {
            listener.responsefailure("Please check internet connection.")
        }
    }

    /**
     * Builds the envelope {"apiInfo": …, "parameters": passedrequest}, signs the endpoint URL and
     * parameters, and enqueues an asynchronous POST. The reply goes to checktheresponedata, and a
     * transport failure goes to the listener picked by apifunction. The params argument is not
     * read.
     */
    protected fun backgroundexcecutionsessionrequests(vararg params: Any?) {
        Log.e("Sys_IPv4_", "" + getIpv4HostAddress())

        // Throws ClassCastException if the application context is not a BaseApplication. appref is
        // lateinit, and checktheresponedata reads it for the sign-out branches, so this assignment
        // must happen before any reply is handled.
        appref = BaseApplication.getAppContext() as BaseApplication

        // Device and session details sent with every request; the access token goes here as well
        // as in the headers.
        val jobj = JsonObject()
        jobj.addProperty("ip", UtilsJavaClass.getIPAddress(true))
        jobj.addProperty("tokenstatus", "2")
        jobj.addProperty("devicetoken", "" + appref.fireBase_Id)
        jobj.addProperty("devicekey", "" + appref.deviceKey)
        jobj.addProperty("buildversion", "1.0.5")
        jobj.addProperty("devicetype", UtilityMethods.getDeviceName())
        jobj.addProperty("os", "a")
        jobj.addProperty("accesstoken", "" + appref.getAccessToken())

        // userEmailId!! throws when no email is stored. The "enckey" value is the lowercase MD5
        // hex of the email joined to the fixed suffix.
        val enc_key_pass = "" + appref.userEmailId!! + "YOUR_ENC_SALT"
        jobj.addProperty("enckey", UtilsJavaClass.md5(enc_key_pass))

        val newjobj = JsonObject()
        newjobj.add("apiInfo", jobj)
        newjobj.add("parameters", passedrequest)

        // The signature covers the full URL, the app id, the app secret and only the parameters
        // object; the apiInfo block is not signed.
        val apisignature = Apiclient.BASE_URL + apifunction
        val app_id = Constants.appid
        val app_key = Constants.appsecret

        val signature = AppSignatureApi.getAppSignatureString(apisignature, app_id, app_key, passedrequest!!)
        // Sent as request headers. The id and token go in plain text beside the computed
        // signature.
        val apiSignatures: HashMap<String, String> = HashMap<String, String>()
        apiSignatures["appid"] = Constants.appid.toString();
        apiSignatures["appSignature"] = signature.toString();
        apiSignatures["accesstoken"] = appref.getAccessToken().toString();

        Log.e("BASEAPI_in", "request = " + newjobj+"\n headerRequest = "+apiSignatures)
        // Start time kept only for the elapsed-time log in onResponse.
        val startRequestTime = System.currentTimeMillis()
        val retrofit = Apiclient.getClient(apifunction)
        val apiServices = retrofit.create(ICwebserviceApi::class.java)
        val call = apiServices.getResponse(apifunction, newjobj, apiSignatures)

        call.enqueue(object : Callback<JsonObject> {


            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Log.e("BASEAPI_s_Res", "" + response)
                Log.e("BASEAPI_s", "" + response.body())

                Log.e("Response_Time","Total elapsed http request/response time in milliseconds: " + (System.currentTimeMillis() - startRequestTime))
                // Every HTTP reply reaches this call, including non-2xx ones. Retrofit leaves
                // body() null for those, so they end as "Something went wrong."
                checktheresponedata(response)
            }

            // Called for connection, I/O or conversion errors; the caller sees only a generic
            // message, and the details go to the log.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e("BASEAPI_f", "Response_failure\n" + "message =  " + t.message + "\ncause =  " + t.cause + "\nlocalizedMessage =  " + t.localizedMessage)
                if (apifunction == "readnotification"){
                    readlisteners!!.responsefailure("Something went wrong. Please try again.")
                } else {
                    webListener!!.responsefailure("Something went wrong. Please try again.")
                }
            }
        })
    }

    /**
     * Builds the same apiInfo block and signature, but calls uploadFileNew with "text/plain", the
     * stored part, uploadUrl, the description, apiInfo and parameters as separate arguments, and
     * reads the reply as a String. The signature headers are built and logged but not passed to
     * this call.
     */
    protected fun uploadFilesessionrequestsN(vararg params: Any?) {
        Log.e("Sys_IPv4_", "" + getIpv4HostAddress())
        appref = BaseApplication.getAppContext() as BaseApplication

        val jobj = JsonObject()
        jobj.addProperty("ip", UtilsJavaClass.getIPAddress(true))
        jobj.addProperty("tokenstatus", "2")
        jobj.addProperty("devicetoken", "" + appref.fireBase_Id)
        jobj.addProperty("devicekey", "" + appref.deviceKey)
        jobj.addProperty("buildversion", "1.0.5")
        jobj.addProperty("devicetype", UtilityMethods.getDeviceName())
        jobj.addProperty("os", "a")
        jobj.addProperty("accesstoken", "" + appref.getAccessToken())

        val enc_key_pass = "" + appref.userEmailId!! + "YOUR_ENC_SALT"
        jobj.addProperty("enckey", UtilsJavaClass.md5(enc_key_pass))

        val newjobj = JsonObject()
        newjobj.add("apiInfo", jobj)
        newjobj.add("parameters", passedrequest)

        val apisignature = Apiclient.BASE_URL + apifunction
        val app_id = Constants.appid
        val app_key = Constants.appsecret

        val signature = AppSignatureApi.getAppSignatureString(apisignature, app_id, app_key, passedrequest!!)
        val apiSignatures: HashMap<String, String> = HashMap()
        apiSignatures["appid"] = Constants.appid.toString()
        apiSignatures["appSignature"] = signature.toString()
        apiSignatures["accesstoken"] = appref.getAccessToken().toString()

        Log.e("UPFileAPI_in", "{" + part + " ---- " + description + " }"+newjobj+"\n headerRequest = "+apiSignatures)
        val retrofit = Apiclient.getClient(apifunction)
        val apiServices = retrofit.create(ICwebserviceApi::class.java)
        val call = apiServices.uploadFileNew("text/plain", part!!,uploadUrl,description!!,jobj,passedrequest!!)

        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.e("UPFileAPI_f","" + t)
                webListener!!.responsefailure("Something went wrong.")
            }

            // Both outcomes reach the listener through responsefailure: the text is prefixed "s1-
            // " for a 2xx reply and "s2- " otherwise. checktheresponedata is not used here.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.e("UPFileAPI_sR", "" + response)

                if (response.isSuccessful){
                    webListener!!.responsefailure("s1- " + response)
                } else {
                    webListener!!.responsefailure("s2- " + response)
                }
            }
        })
    }

    /**
     * Multipart upload whose JSON reply goes through checktheresponedata like a plain request. A
     * transport failure always goes to webListener, whatever apifunction holds.
     */
    protected fun uploadFilesessionrequests(vararg params: Any?) {
        Log.e("Sys_IPv4_", "" + getIpv4HostAddress())
        appref = BaseApplication.getAppContext() as BaseApplication

        val jobj = JsonObject()
        jobj.addProperty("ip", UtilsJavaClass.getIPAddress(true))
        jobj.addProperty("tokenstatus", "2")
        jobj.addProperty("devicetoken", "" + appref.fireBase_Id)
        jobj.addProperty("devicekey", "" + appref.deviceKey)
        jobj.addProperty("buildversion", "1.0.5")
        jobj.addProperty("devicetype", UtilityMethods.getDeviceName())
        jobj.addProperty("os", "a")
        jobj.addProperty("accesstoken", "" + appref.getAccessToken())

        val enc_key_pass = "" + appref.userEmailId!! + "YOUR_ENC_SALT"
        jobj.addProperty("enckey", UtilsJavaClass.md5(enc_key_pass))

        val newjobj = JsonObject()
        newjobj.add("apiInfo", jobj)
        newjobj.add("parameters", passedrequest)

        val apisignature = Apiclient.BASE_URL + apifunction
        val app_id = Constants.appid
        val app_key = Constants.appsecret

        val signature = AppSignatureApi.getAppSignatureString(apisignature, app_id, app_key, passedrequest!!)
        val apiSignatures: HashMap<String, String> = HashMap()
        apiSignatures["appid"] = Constants.appid.toString()
        apiSignatures["appSignature"] = signature.toString()
        apiSignatures["accesstoken"] = appref.getAccessToken().toString()

        Log.e("UPFileAPI_in", "{" + part + " ---- " + description + " }"+newjobj+"\n headerRequest = "+apiSignatures)
        val retrofit = Apiclient.getClient(apifunction)
        val apiServices = retrofit.create(ICwebserviceApi::class.java)
        // The envelope newjobj is only logged. apiInfo and parameters are passed as separate
        // arguments next to the headers, path, file part and description.
        val call = apiServices.uploadFile(apiSignatures, apifunction, part!!, description!!, jobj, passedrequest!!)

        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Log.e("UPFileAPI__s_Res", "" + response)
                Log.e("UPFileAPI__s", "" + response.body())
                checktheresponedata(response)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e("UPFileAPI_f", "test_a " + t)
                webListener!!.responsefailure("Something went wrong. Please try again.")
            }
        })
    }

    /**
     * Maps a reply to one callback by comparing the "status" string with "0", "2", "-2", "-1", "3"
     * and "-3" in that order; any other value counts as success. A body without "status" makes get
     * return null, and asString then throws. For "0", "2", "-2" and "3", if none of errorMessage,
     * errorMsg or message is present, no listener is called.
     */
    fun checktheresponedata(response: Response<JsonObject>) {
        Log.e("Sys_IPv4_", "" + getIpv4HostAddress())
        // A null body or JSON null yields the generic "Something went wrong." failure.
        if (response.body() != null && !response.body()!!.isJsonNull) {
            val jobj = response.body()
            // Takes the first of errorMessage, errorMsg and message that is present, in that
            // order.
            if (jobj!!.get("status").asString.equals("0", ignoreCase = true)) {
                if (jobj.has("errorMessage")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMessage").asString)
                    }
                } else if (jobj.has("errorMsg")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMsg").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMsg").asString)
                    }
                } else if (jobj.has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                }
            } else if (jobj.get("status").asString.equals("2", ignoreCase = true)) {
                if (jobj.has("errorMessage")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMessage").asString)
                    }
                } else if (jobj.has("errorMsg")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMsg").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMsg").asString)
                    }
                } else if (jobj.has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                }
            } else if (jobj.get("status").asString.equals("-2", ignoreCase = true)) {
                if (jobj.has("errorMessage")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMessage").asString)
                    }
                } else if (jobj.has("errorMsg")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMsg").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMsg").asString)
                    }
                } else if (jobj.has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                }
            } else if (jobj.get("status").asString.equals("-1", ignoreCase = true)) {
                if (jobj.getAsJsonObject().has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                    Toast.makeText(BaseApplication.getAppContext(), "" + jobj.getAsJsonObject().get("message").asString, Toast.LENGTH_LONG).show()
                } else {
                    if (jobj.getAsJsonObject().has("errorMessage")) {
                        if (apifunction == "readnotification"){
                            readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                        } else {
                            webListener!!.responsefailure(jobj.get("errorMessage").asString)
                        }
                        Toast.makeText(BaseApplication.getAppContext(), "" + jobj.getAsJsonObject().get("errorMessage").asString, Toast.LENGTH_LONG).show()
                    } else {
                        if (apifunction == "readnotification"){
                            readlisteners!!.responsefailure("Session has been expired. Please login again.")
                        } else {
                            webListener!!.responsefailure("Session has been expired. Please login again.")
                        }
                        Toast.makeText(BaseApplication.getAppContext(), "Session has been expired. Please login again.", Toast.LENGTH_LONG).show()
                    }
                }

                // Login flag and access token are cleared before Splash starts, so later requests
                // send an empty token.
                appref.isUserLogin = false
                appref.setAccessToken("")
                val i = Intent(BaseApplication.getAppContext(), Splash::class.java)
                // The activity is started from the application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK removes the existing back stack.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                BaseApplication.getAppContext()!!.startActivity(i)
            } else if (jobj.get("status").asString.equals("3", ignoreCase = true)) {
                if (jobj.has("errorMessage")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMessage").asString)
                    }
                } else if (jobj.has("errorMsg")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("errorMsg").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("errorMsg").asString)
                    }
                } else if (jobj.has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                }

                if (jobj.has("data")) {
                    val arydata = jobj.get("data").asJsonObject
                    val ingetdata = Intent(BaseApplication.getAppContext(), ForceUpdate::class.java)
                    ingetdata.putExtra("dataobj", gson.toJson(arydata))
                    ingetdata.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    BaseApplication.getAppContext()!!.startActivity(ingetdata)
                }
            } else if (jobj.get("status").asString.equals("-3", ignoreCase = true)) {
                if (jobj.getAsJsonObject().has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responsefailure(jobj.get("message").asString)
                    } else {
                        webListener!!.responsefailure(jobj.get("message").asString)
                    }
                    Toast.makeText(BaseApplication.getAppContext(), "" + jobj.getAsJsonObject().get("message").asString, Toast.LENGTH_LONG).show()
                } else {
                    if (jobj.getAsJsonObject().has("errorMessage")) {
                        if (apifunction == "readnotification"){
                            readlisteners!!.responsefailure(jobj.get("errorMessage").asString)
                        } else {
                            webListener!!.responsefailure(jobj.get("errorMessage").asString)
                        }
                        Toast.makeText(BaseApplication.getAppContext(), "" + jobj.getAsJsonObject().get("errorMessage").asString, Toast.LENGTH_LONG).show()
                    } else {
                        if (apifunction == "readnotification"){
                            readlisteners!!.responsefailure("Sorry! Your account has been suspended by admin.")
                        } else {
                            webListener!!.responsefailure("Sorry! Your account has been suspended by admin.")
                        }
                        Toast.makeText(BaseApplication.getAppContext(), "Sorry! Your account has been suspended by admin.", Toast.LENGTH_LONG).show()
                    }
                }

                appref.isUserLogin = false
                appref.setAccessToken("")
                val i = Intent(BaseApplication.getAppContext(), Splash::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                BaseApplication.getAppContext()!!.startActivity(i)
            } else {
                // secureURL and deviceid are saved on the application before the listener runs, so
                // the callback can already read them.
                if (jobj.has("secureURL"))
                    appref.secureLoginUrl = jobj.get("secureURL").asString
                if (jobj.has("deviceid"))
                    appref.deviceID = jobj.get("deviceid").asString

                var js = JsonObject()

                if (jobj.has("data") && !jobj.get("data").isJsonNull) {
                    if (jobj.get("data").isJsonObject)
                        js = jobj.getAsJsonObject("data")
                    else
                        js = jobj.asJsonObject
                } else
                    js = jobj.asJsonObject

                if (jobj.getAsJsonObject().has("message")) {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responseSuccess(js, response, jobj.getAsJsonObject().get("message").asString)
                    } else {
                        webListener!!.responseSuccess(js, response, jobj.getAsJsonObject().get("message").asString)
                    }
                } else {
                    if (apifunction == "readnotification"){
                        readlisteners!!.responseSuccess(js, response, "Success.")
                    } else {
                        webListener!!.responseSuccess(js, response, "Success.")
                    }
                }
            }
        } else {
            if (apifunction == "readnotification"){
                readlisteners!!.responsefailure("Something went wrong.")
            } else {
                webListener!!.responsefailure("Something went wrong.")
            }
        }
    }

    /**
     * Get the IPv4 address of the first interface that has a non-loopback one
     *
     * @return address or empty string
     */
    fun getIpv4HostAddress(): String {
        // Walks the interfaces and returns from the whole function at the first non-loopback IPv4
        // address. map serves only to iterate, and its result is discarded. The value is only
        // logged here.
        NetworkInterface.getNetworkInterfaces()?.toList()?.map { networkInterface ->
            networkInterface.inetAddresses?.toList()?.find {
                !it.isLoopbackAddress && it is Inet4Address
            }?.let { return it.hostAddress }
        }
        // Reached when no interface has a usable IPv4 address, or when the interface list is null.
        return ""
    }

    companion object {


        private var listeners: webservicelistener? = null

        /**
         * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
         */
        fun md5(string: String): String {
            val bytes: ByteArray
            try {
                bytes = MessageDigest.getInstance("MD5").digest(string.toByteArray(charset("UTF-8")))
            } catch (e: NoSuchAlgorithmException) {
                // Both checked exceptions are rethrown unchecked, so callers need no try/catch.
                throw RuntimeException("Huh, MD5 should be supported?", e)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Huh, UTF-8 should be supported?", e)
            }
            val hex = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Masking turns a signed byte into 0–255. For example, byte -1 becomes 255, which
                // gives "ff"; without the mask toHexString would give "ffffffff".
                val value = b.toInt() and 0xff
                // Pads single-digit values: 10 gives "a", so a "0" is added first to make "0a" and
                // keep two characters per byte.
                if (value < 0x10)
                    hex.append('0')
                hex.append(Integer.toHexString(value))
            }
            return hex.toString()
        }

    }
}
