/*
 * Verifies a four-digit sign-in code for a phone number and then routes the user to the home
 * screen, to sign-up or to a follow-up login call. The phone number, code id and country code come
 * from the launching intent. Digits are typed into four single-character boxes or filled in from
 * an SMS the user consents to share. The SMS receiver is registered in onCreate and unregistered
 * in onDestroy. Verification posts the joined digits with otp_uuid, and a resend can replace
 * otp_uuid with a fresh value from the server.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.broadcastreciever.SmsBroadcastReceiver
import com.galnelor.app.databinding.ActivityPhoneOtpBinding
import com.galnelor.app.utils.UtilityMethods
import java.util.regex.Pattern
import retrofit2.Response

class LoginPhoneNumberOTP : BaseActivity() {

    private lateinit var binding: ActivityPhoneOtpBinding
    /**
     * Id of the code being checked; sent with every verification and overwritten whenever a resend
     * response carries a new "otp_uuid".
     */
    var otp_uuid: String? = null
    var phoneNo: String? = null
    var otp: String? = null
    /**
     * Used only by the resend request; verification and login send just the phone number.
     */
    var countryCod: String = ""
    var alerDialogOtp: Dialog? = null
    /**
     * Created once with the activity so that onDestroy unregisters the same instance registered in
     * onCreate.
     */
    var smsBroadcastReceiver = SmsBroadcastReceiver()
    /**
     * Request code that lets onActivityResult recognise the return from the SMS consent screen.
     */
    private val REQ_USER_CONSENT = 200

    internal var webmanager = WebManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        // Prefixing with an empty string turns each extra into its string form, so these fields
        // hold strings from here on; bundle!! throws if the activity was started with no extras.
        phoneNo = "" + bundle!!.get("phone")
        otp_uuid = "" + bundle.get("otp_uuid")
        countryCod = "" + bundle.get("countrycode")

        // Forward chain: a digit in box N moves focus to box N+1, and the last box has no
        // successor.
        binding.otp1.addTextChangedListener(GenericTextWatcher(binding.otp1, binding.otp2))
        binding.otp2.addTextChangedListener(GenericTextWatcher(binding.otp2, binding.otp3))
        binding.otp3.addTextChangedListener(GenericTextWatcher(binding.otp3, binding.otp4))
        binding.otp4.addTextChangedListener(GenericTextWatcher(binding.otp4, null))

        // Backward chain for backspace: each box knows the one before it, and the first box has
        // none.
        binding.otp1.setOnKeyListener(GenericKeyEvent(binding.otp1, null))
        binding.otp2.setOnKeyListener(GenericKeyEvent(binding.otp2, binding.otp1))
        binding.otp3.setOnKeyListener(GenericKeyEvent(binding.otp3, binding.otp2))
        binding.otp4.setOnKeyListener(GenericKeyEvent(binding.otp4, binding.otp3))

        //get otp from user input variable
        binding.verifyOtpButton.setOnClickListener {
            // Empty boxes add nothing, so digits 1, 2, blank, 4 give "124". Only an entirely blank
            // entry is rejected here; shorter codes still go to the server.
            otp = binding.otp1.text.toString() + binding.otp2.text.toString() + binding.otp3.text.toString() + binding.otp4.text.toString()
            if (otp == "") {
                showToastFailure(resources.getString(R.string.emptyOtpFailure))
            } else {
                validateOtpApi()

            }
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.resendOtp.setOnClickListener {
            // Stays disabled until the request ends. It is re-enabled in both callbacks and in the
            // catch, so repeated taps cannot queue several resends.
            binding.resendOtp.isClickable = false
            loginRequestOtp()
        }
        registerBroadcastReceiver()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    class GenericTextWatcher(private val currentView: View, private val nextView: View?) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()

            // Only the first three boxes advance focus, and only when they hold exactly one
            // character. Their nextView was given as non-null in onCreate, so the !! holds.
            when (currentView.id) {
                R.id.otp1 -> if (text.length == 1) nextView!!.requestFocus()
                R.id.otp2 -> if (text.length == 1) nextView!!.requestFocus()
                R.id.otp3 -> if (text.length == 1) nextView!!.requestFocus()
            }
        }

    }

    class GenericKeyEvent(private val currentView: EditText, private val previousView: EditText?) :
        View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Backspace on an empty box clears the previous box and focuses it. Returning true
            // consumes the key. In a non-empty box false is returned, so the EditText deletes its
            // own character as usual.
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (currentView.id != R.id.otp1 && currentView.text.isEmpty()) {
                    //If current is empty then previous EditText's number will also be deleted
                    previousView!!.setText(null)
                    previousView.requestFocus()
                    return true
                }
            }
            return false
        }

    }

    private fun getOtpFromMessage(message: String) {
        // The leading group can match the empty string, so this finds the first run of four digits
        // anywhere. "Code 4821 expires" gives "4821", and "123456" gives "1234". Writing each
        // digit into a box also fires the text watchers, which move focus along.
        val pattern = Pattern.compile("(|^)\\d{4}")
        val matcher = pattern.matcher(message)
        if (matcher.find()) {
            Log.e("sms_otp", "getOtpFromMessage: " + matcher.group(0))
            otp = matcher.group(0)!!.toString()
            binding.otp1.setText(matcher.group(0)!![0].toString())
            binding.otp2.setText(matcher.group(0)!![1].toString())
            binding.otp3.setText(matcher.group(0)!![2].toString())
            binding.otp4.setText(matcher.group(0)!![3].toString())
        }
    }

    private fun registerBroadcastReceiver() {

        smsBroadcastReceiver.smsBroadcastReceiverListener = (object :
            SmsBroadcastReceiver.SmsBroadcastReceiverListener {
            override fun onSuccess(intent: Intent?) {
                // Launches the consent screen supplied by the receiver; its answer comes back
                // through onActivityResult under REQ_USER_CONSENT.
                startActivityForResult(intent!!, REQ_USER_CONSENT)
                Log.e("sms_registerreciever", "onSuccess: registered ")

            }

            override fun onFailure() {

            }

        })

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION limits delivery to senders holding Play services' SMS permission.
        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A declined consent or a missing intent is ignored, and the user can still type the code.
        if (requestCode == REQ_USER_CONSENT && resultCode == RESULT_OK && data != null) {
            getOtpFromMessage(data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(smsBroadcastReceiver)
        Log.e("sms_destroy_reciever", "onStop: REciever stopped ")
    }

    /**
     * Asks the server to send a new code. A success response with "otp_uuid" replaces the stored
     * id before the confirmation dialog appears.
     */
    fun loginRequestOtp() {
        try {

            showProgressDialog("")
            val rparam = JsonObject()
            rparam.addProperty("countrycode", "" + countryCod)
            rparam.addProperty("phone_number", "" + phoneNo)

            webmanager.Sessionrequestforuser(rparam, "validatephonenumber", object :
                webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "otp_uuid"))
                        otp_uuid = response.get("otp_uuid").asString
                    showAlertDialogOTP(sucessmessage, response)
                    binding.resendOtp.isClickable = true
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    binding.resendOtp.isClickable = true
                }

            })
        } catch (e: Exception) {
            // Covers only exceptions raised inside this try; it clears the progress dialog and
            // re-enables resend.
            hideProgressDialog()
            binding.resendOtp.isClickable = true
        }
    }

    /**
     * Full-screen, transparent and non-cancelable, so the dialog closes only through its OK
     * button. OK re-reads otp_uuid from the same response and clears any remaining progress
     * dialog.
     */
    fun showAlertDialogOTP(msg: String, response: JsonObject) {
        alerDialogOtp = Dialog(this)
        alerDialogOtp?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        alerDialogOtp?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alerDialogOtp?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alerDialogOtp?.setCancelable(false)
        alerDialogOtp?.setContentView(R.layout.alert_common_dialog)

        val descriptionText = alerDialogOtp?.findViewById<TextView>(R.id.descriptionText)
        val okButton = alerDialogOtp?.findViewById<Button>(R.id.okButton)

        alerDialogOtp?.window?.attributes?.gravity = Gravity.CENTER

        if (!alerDialogOtp?.isShowing!!) alerDialogOtp?.show()

        // An empty message leaves the layout's default text in place.
        if (msg.isNotEmpty())
            descriptionText?.text = msg

        okButton?.setOnClickListener {
            if (UtilityMethods.isValidJsonStringData(response, "otp_uuid"))
                otp_uuid = response.get("otp_uuid").asString
            hideProgressDialog()
            alerDialogOtp?.dismiss()
        }
    }

    /**
     * Sends the phone number, joined digits and current otp_uuid. The response either signs the
     * user in directly or reports which step comes next.
     */
    private fun validateOtpApi() {
        try {

            showProgressDialog("")
            val rparam = JsonObject()
            rparam.addProperty("phone_number", phoneNo)
            rparam.addProperty("otp", otp)
            rparam.addProperty("otp_uuid", otp_uuid)
            webmanager.Sessionrequestforuser(rparam, "validatesigninotp", object :
                webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // Read on every success but used only when no access token comes back.
                    val userStatus = response.get("userstatus").asString
                    // An access token means verification already produced a session: user details
                    // are stored and home is opened without a separate login call.
                    if (UtilityMethods.isValidJsonStringData(response, "accesstoken")) {
                        // on login moving to home
                        setUserDetails(response, true)
                        val intent = Intent(applicationContext, NavHome::class.java)
                        startActivity(intent)
                    } else {
                        initialiseLoginProcess(userStatus)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * "register" opens sign-up and "login" calls loginApi; any other status leaves the user on
     * this screen.
     */
    private fun initialiseLoginProcess(userStatus: String) {
        // Next -> Login screen or Registration Screen
        if (userStatus == "register") {
            val intent = Intent(applicationContext, UserSignUp::class.java)
            // The verified code's id travels to the sign-up screen with the intent.
            intent.putExtra("otp_uuid", otp_uuid)
            startActivity(intent)
        } else if (userStatus == "login") {
            loginApi()
        }
    }

    /**
     * Second step for existing users, sending only the phone number. Home opens only if the
     * response holds an access token; otherwise just the success toast is shown.
     */
    private fun loginApi() {
        try {
            showProgressDialog("")
            val rparam = JsonObject()
            rparam.addProperty("phone_number", phoneNo)

            webmanager.Sessionrequestforuser(rparam, "login", object :
                webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    if (UtilityMethods.isValidJsonStringData(response, "accesstoken")) {
                        // on login moving to home
                        setUserDetails(response, true)
                        val intent = Intent(applicationContext, NavHome::class.java)
                        startActivity(intent)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

}
