package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener {

    private var webmanager = WebManager()
    private var editAddProxyPopupDialog: Dialog? = null
    private var isEditAddProxyPopupDialogShowing: Boolean = false

    //Edittext
    private var nickName: EditText? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private var relationOther: EditText? = null
    private var otherEditText: EditText? = null

    //Button
    private var saveAccount: AppCompatButton? = null

    //Variables
    private var selectedUserType: String? = null
    private var saveAdditionalNeedsArray: JsonArray? = null
    private var selectedStateName: String? = null
    private var clickedState: String? = null
    private var selectedProxyTypeId: String? = null

    //Proxy id
    private var proxyId: String? = null
    private var addNeedsArr: ArrayList<String> = ArrayList()
    private var proxySaveType: String? = null
    private var selectedRelationType: String? = null
    private var selectedRelationName: String? = null
    private var selectedRelId: String? = null
    private var clickedRelId: String? = null

    /**
     * "ok" commits the tapped state and shows it in the field only when non-empty. Any other value
     * drops the pending tap by resetting clickedState to the last committed choice.
     */
    private fun updatePopupStateOnclick(selType: String) {
        if (selType == "ok") {
            selectedStateName = clickedState
            if (!selectedStateName.isNullOrEmpty()) {
                state!!.setText(selectedStateName)
            }
        } else {
            clickedState = selectedStateName
        }
    }

    /**
     * Checks run in order and only the first failing rule shows a message. A "customer" ends in
     * the zip check as "me", and any other user type as a proxy.
     */
    private fun validateData() {
        if (selectedUserType == "customer") {
            if (firstName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (address!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.trim().toString().isNotEmpty() && zip!!.text.trim()
                    .toString().length != 5
            ) {
                // Reached when the trimmed zip is not exactly 5 characters, e.g. "1234" (4) or
                // "12345-6789" (10).
                showToastFailure("Please enter a valid zip.")
            } else if (otherEditText!!.text.trim().toString()
                    .isEmpty() && otherEditText!!.visibility == View.VISIBLE
            ) {
                // The details field is required only while it is visible. A hidden, empty field
                // passes.
                showToastFailure("Please specify the details.")
            } else {
                // Save is disabled before the request starts so repeated taps cannot send it
                // twice.
                saveAccount!!.isEnabled = false
                checkZipCodeForProxyUpdate("me", zip!!.text.trim().toString())
            }
        } else {
            if (firstName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (selectedRelId.orEmpty().trim().isEmpty() || selectedRelationName.orEmpty()
                    .trim().isEmpty()
            ) {
                showToastFailure("Please select your relationship.")
            } else if (selectedRelationType == "other" && relationOther!!.text.trim()
                    .toString().isEmpty()
            ) {
                showToastFailure("Please enter your relationship.")
            } else if (address!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.trim().toString().isNotEmpty() && zip!!.text.trim()
                    .toString().length != 5
            ) {
                showToastFailure("Please enter a valid zip.")
            } else if (otherEditText!!.text.trim().toString()
                    .isEmpty() && otherEditText!!.visibility == View.VISIBLE
            ) {
                showToastFailure("Please specify the details.")
            } else {
                // Phone rules apply only when adding. Adding saves directly, while any other save
                // type goes through the zip check as "proxy".
                if (proxySaveType == "add") {
                    if (getPhonerawText().trim().isEmpty()) {
                        showToastFailure("Please enter phone number.")
                    } else if (!UtilityMethods.isUSValidPhone(
                            getPhonerawText()
                        )
                    ) {
                        showToastFailure("Please enter a valid phone number.")
                    } else {
                        saveAccount!!.isEnabled = false
                        saveProxyApi()
                    }
                } else {
                    saveAccount!!.isEnabled = false
                    checkZipCodeForProxyUpdate("proxy", zip!!.text.trim().toString())
                }
            }
        }
    }

    /**
     * Posts the proxy form to "saveproxy". Field values are sent as typed, untrimmed, except
     * proxy_relation_other.
     */
    private fun saveProxyApi() {
        try {
            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray")
            val firstNameValue = firstName!!.text.toString()
            val lastNameValue = lastName!!.text.toString()
            val nickNameValue = nickName!!.text.toString()
            val addressValue = address!!.text.toString()
            val cityValue = city!!.text.toString()
            val zipValue = zip!!.text.toString()
            val stateValue = state!!.text.toString()
            val otherValue = otherEditText!!.text.toString()

            // The additionalneeds sent come from addNeedsArr. An empty list sends an empty JSON
            // array.
            val needsJsonArr = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                needsJsonArr.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("first_name", firstNameValue)
            paramObject.addProperty("last_name", lastNameValue)
            paramObject.addProperty("nick_name", nickNameValue)
            paramObject.addProperty("phone_number", getPhonerawText())
            paramObject.addProperty("address", addressValue)
            paramObject.addProperty("city", cityValue)
            paramObject.addProperty("state", stateValue)
            paramObject.addProperty("postal_code", zipValue)
            // With Gson, a null id is written as JSON null rather than left out.
            paramObject.addProperty("proxy_type_id", selectedProxyTypeId)
            paramObject.add("additionalneeds", needsJsonArr)
            paramObject.addProperty("others", otherValue)
            paramObject.addProperty("proxy_relation_id", clickedRelId)
            paramObject.addProperty("proxy_relation_other", relationOther!!.text.trim().toString())
            webmanager.Sessionrequestforuser(paramObject, "saveproxy", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // Clearing proxySaveType means a later validateData on a proxy takes the
                    // non-add path.
                    proxySaveType = ""
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    // The dialog closes on any success, even when the response carries no usable
                    // "id".
                    editAddProxyPopupDialog!!.dismiss()
                    if (UtilityMethods.isValidJsonStringData(response, "id")) {
                        proxyId = response["id"].asString
                        // Fall back to the first name when no nickname comes back
                        var proxyNickName = firstNameValue
                        // An empty nickname string also falls back to the first name.
                        if (UtilityMethods.isValidJsonStringData(response, "nickname")) {
                            proxyNickName =
                                if (response["nickname"].asString.isNotEmpty()) response["nickname"].asString else firstNameValue
                        }
                        Log.e("proxyId", "proxyid: $proxyId")
                        // Reached only when a valid "id" came back.
                        updateDataOnProxyNew2(proxyId.orEmpty(), proxyNickName)
                    }
                }

                // The dialog stays open and save is re-enabled so the user can retry.
                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    saveAccount!!.isEnabled = true
                }

            })
        } catch (e: java.lang.Exception) {
            // Any exception while reading fields or starting the request lands here. Progress is
            // hidden and save re-enabled, without a message.
            hideProgressDialog()
            saveAccount!!.isEnabled = true
        }
    }
}
