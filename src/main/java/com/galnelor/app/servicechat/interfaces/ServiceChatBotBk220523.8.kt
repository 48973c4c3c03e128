package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener {

    var state: EditText? = null
    var city: EditText? = null
    var zip: EditText? = null
    var address: EditText? = null
    var email: EditText? = null
    var firstName: EditText? = null
    var lastName: EditText? = null
    var nickName: EditText? = null
    var phoneEditText: EditText? = null
    var otherEditText: EditText? = null
    var proxyType: EditText? = null
    var searchBox: EditText? = null
    var statesRecycler: RecyclerView? = null
    var proxyTypeRecycler: RecyclerView? = null
    lateinit var stateName: String
    lateinit var proxyId: String
    var needsRecycler: RecyclerView? = null
    var nickNameLayer: LinearLayout? = null
    var emailLayer: LinearLayout? = null
    var proxyTypeLayer: LinearLayout? = null
    var additionalNeedsLayout: LinearLayout? = null
    var cancelButton: Button? = null
    var okButton: Button? = null
    lateinit var proxyTypeName: String
    lateinit var proxyTypeId:String
    lateinit var proxyTypeArray:JsonArray
    var alertDialogStates: Dialog? = null
    var alertDialogProxyType: Dialog? = null
    var statesLayout: LinearLayoutManager? = null
    var statesAdapter: StatesAdapterPopup? = null
    var proxyTypeAdapter: ProxyTypeAdapter? = null
    var proxyTypeLayout: LinearLayoutManager? = null
    private var selectedUserType = ""
    lateinit var statesArray: JsonArray
    lateinit var checkArray: JsonArray
    lateinit var addNeedsArr: ArrayList<String>
    lateinit var tempArray: JsonArray
    lateinit var additionalNeedsArray: JsonArray
    lateinit var saveAdditionalNeedsArray: JsonArray
    var needsAdapter: AdditionalNeedsAdapter? = null
    lateinit var needsArray: JsonArray
    var popupTitleText: TextView? = null
    private val webmanager = WebManager()
    var formattedTextWatcher: FormattedTextWatcher? = null

    // for getting the input form value
    fun getPhonerawText(): String {
        val phoneNumber = phoneEditText!!.text
        // With no watcher attached, the displayed text is returned unchanged. phoneEditText must
        // be set, or this throws.
        return formattedTextWatcher?.unformat(phoneNumber) ?: phoneNumber.toString()
    }

    // Getting old user data
    private fun getEditProxyApi(userproxykey: String) {
        try {
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("user_proxy_key", userproxykey)
            // Every exit hides the progress dialog shown above: success, failure, and an exception
            // thrown while the request is set up.
            this.webmanager.Sessionrequestforuser(paramObject, "editproxy", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // The save type is set to "edit" before the popup opens. The -1 arguments are
                    // passed through to showAddProxyPopup as they stand.
                    setProxySaveType("edit")
                    // Show add proxy popup
                    showAddProxyPopup(response, -1, -1)
                }
                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    private fun getProxyDataFromApi(response: JsonObject) {

            // Customers get the whole response, while other users get the nested "proxyData"
            // object. When that object is missing, no field is filled, but the needs loop below
            // still runs.
            if (selectedUserType == "customer") {
                updateEditProxyDataUI(response)
            } else {
                // updating UI for proxy
                if (UtilityMethods.isValidJsonObjData(response,"proxyData")){
                    updateEditProxyDataUI(response.get("proxyData").asJsonObject)
                }
            }



        // checkArray and addNeedsArr must already be initialised. Every element needs string "id"
        // and "isselected" fields, or this throws. Selected ids are appended to whatever
        // addNeedsArr already holds.
        for (i in 0 until checkArray.size()) {
            val jsonObj = checkArray.get(i).asJsonObject
            if (jsonObj.get("isselected").asString == "1") {
                addNeedsArr.add(jsonObj.get("id").asString)
            }
            // Only a selected entry with id "4" reaches this block, and it shows the free-text
            // field.
            if (jsonObj.get("id").asString == "4" && jsonObj.get("isselected").asString == "1") {
                if (jsonObj.get("isselected").asString == "1") {
                    otherEditText!!.visibility = View.VISIBLE
                } else {
                    otherEditText!!.visibility = View.GONE
                    otherEditText!!.setText("")
                }
            }
        }
    }

    private fun updateEditProxyDataUI(obj: JsonObject?) {
        var firstname = ""
        var lastname = ""
        var nickname = ""
        var phone = ""
        // These locals shadow the EditText properties of the same names, so the views below are
        // reached through "this.".
        var state = ""
        var postal = ""
        var proxytype = ""
        var city = ""
        var address = ""
        var email = ""
        var otherinfo = ""

            // The customer branch fills email but not nickName. The other branch fills nickName
            // and proxyType but never email.
            if (selectedUserType == "customer") {
                // If "userdetails" is missing, the locals stay empty and the fields below are
                // cleared.
                if (UtilityMethods.isValidJsonObjData(obj!!,"userdetails")) {
                    val user = obj.get("userdetails").asJsonObject
                    firstname = user.get("first_name").asString
                    lastname = user.get("last_name").asString
                    phone = user.get("phone_number").asString
                    email = user.get("email").asString
                    state = user.get("state").asString
                    // stateName keeps the state text in both branches.
                    stateName = state
                    postal = user.get("zip").asString
                    city = user.get("city").asString
                    address = user.get("addrerss").asString
                }
                if (UtilityMethods.isValidJsonStringData(obj,"otherinfo")) {
                    otherinfo = obj.get("otherinfo").asString
                }

                if (UtilityMethods.isValidJsonArrayData(obj,"additionalneeds")) {
                    val additionalarray = obj.get("additionalneeds").asJsonArray
                    // needsArray is replaced before updateNeedsArray runs.
                    needsArray = additionalarray
                    // The log line reads checkArray, so it must be initialised before this branch
                    // runs.
                    Log.e("checkarray", "getProfileDataFromApi: " + checkArray + " ")
                    updateNeedsArray()
                }
                firstName!!.setText(firstname)
                lastName!!.setText(lastname)
                phoneEditText!!.setText(phone)
                this.state!!.setText(state)
                this.email!!.setText(email)
                zip!!.setText(postal)
                this.city!!.setText(city)
                this.address!!.setText(address)
                otherEditText!!.setText(otherinfo)

            } else {
                // Unlike the customer branch, these keys are read without a presence check, so a
                // missing key makes get() return null and this throws.
                firstname = obj!!.get("first_name").asString
                lastname = obj.get("last_name").asString
                nickname = obj.get("nick_name").asString
                phone = obj.get("phone_number").asString
                state = obj.get("state").asString
                stateName = state
                postal = obj.get("postal_code").asString
                city = obj.get("city").asString
                address = obj.get("address").asString
                otherinfo = obj.get("otherinfo").asString
                // proxyTypeId is only assigned when the key is present. Reading it later without
                // this throws, because it is lateinit.
                if (UtilityMethods.isValidJsonStringData(obj,"proxy_type")) {
                    proxytype = obj.get("proxy_type").asString
                }
                if (UtilityMethods.isValidJsonStringData(obj,"proxy_type_id")) {
                    proxyTypeId = obj.get("proxy_type_id").asString
                }
                if (UtilityMethods.isValidJsonArrayData(obj,"proxytypeDetails")) {
                    proxyTypeArray = obj.get("proxytypeDetails").asJsonArray
                    Log.e("proxyArray", "proxytype : ${proxyTypeArray} ")
                }
                if (UtilityMethods.isValidJsonArrayData(obj,"additionalneeds")) {
                    val additionalarray = obj.get("additionalneeds").asJsonArray
                    needsArray = additionalarray
                    Log.e("checkarray", "getProxyDataFromApi: " + checkArray + " ")
                    updateNeedsArray()
                }
                firstName!!.setText(firstname)
                lastName!!.setText(lastname)
                nickName!!.setText(nickname)
                phoneEditText!!.setText(phone)
                this.state!!.setText(state)
                zip!!.setText(postal)
                this.proxyType!!.setText(proxytype)
                this.city!!.setText(city)
                this.address!!.setText(address)
                otherEditText!!.setText(otherinfo)
            }

    }

}
