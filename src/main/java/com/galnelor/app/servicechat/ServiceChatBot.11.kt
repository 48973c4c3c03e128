package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBot() : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    //Edittext variables for edit and add proxy
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private var otherEditText: EditText? = null
    private var proxyType: EditText? = null

    var editAddProxyPopupDialog: Dialog? = null
    private var webmanager = WebManager()
    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    private var servicesArrayToShow = JsonArray() //to fetch and show services types

    //Saved additional needs
    private lateinit var saveAdditionalNeedsArray: JsonArray

    var proxyId: String? = null //Variable to save proxy ID after adding it
    private var proxyTypeId: String? = null //Selected proxy type ID
    private lateinit var addNeedsArr: ArrayList<String>
    private var proxySaveType: String?=null //Varaible to decide the proxy update. whether "add" or "update"

    //Validating data before updating the user profile or the proxy
    private fun validateData() {
        // Checks run in order and only the first failing one shows a toast; the API is called only
        // when every check passes. The customer branch never requires nick name or proxy type.
        if (selectedUserType == "customer") {
            //Sending whole profile data when editing
            if (firstName!!.text.toString().trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.toString().trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (address!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5) {
                showToastFailure("Please enter a valid zip.")
            } else if (otherEditText!!.text.toString().trim().isEmpty() && otherEditText!!.visibility == View.VISIBLE) {
                showToastFailure("Please specify the details.")
            } else {
                updateProfileApi()
            }
        } else {
            //Sending proxy details when editing
            if (firstName!!.text.toString().trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.toString().trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (nickName!!.text.toString().trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyNickName))
            } else if (address!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5) {
                showToastFailure("Please enter a valid zip.")
            } else if (proxyType!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please select a proxy type.")
            } else if (otherEditText!!.text.toString().trim().isEmpty() && otherEditText!!.visibility == View.VISIBLE) {
                showToastFailure("Please specify the details.")
            } else {
                // Only the exact string "add" creates a proxy. Null or any other value updates the
                // proxy keyed by selectedUserKey.
                if (proxySaveType == "add") saveProxyApi()
                else updateProxyApi(selectedUserKey)
            }
        }
    }

    //Api to add a new proxy
    private fun saveProxyApi() {
        try {
            // saveAdditionalNeedsArray and addNeedsArr are lateinit. Reading either before it is
            // assigned throws, which the catch below turns into just hiding the progress dialog.
            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray")

            //Getting data from edit text
            val firstNameText = firstName!!.text.toString()
            val lastNameText = lastName!!.text.toString()
            val nickNameText = nickName!!.text.toString()
            val adderssText = address!!.text.toString()
            val cityText = city!!.text.toString()
            val zipText = zip!!.text.toString()
            val stateText = state!!.text.toString()
            val othersText = otherEditText!!.text.toString()

            //Storing select additional needs array data into json array
            val additionalNeedsArray = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                additionalNeedsArray.add(addNeedsArr.get(i))
            }

            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", firstNameText)
            jsonObject.addProperty("last_name", lastNameText)
            jsonObject.addProperty("nick_name", nickNameText)
            jsonObject.addProperty("phone_number", getPhonerawText())
            jsonObject.addProperty("address", adderssText)
            jsonObject.addProperty("city", cityText)
            jsonObject.addProperty("state", stateText)
            jsonObject.addProperty("postal_code", zipText)
            // proxyTypeId may still be null here. Gson's addProperty stores a null String as JSON
            // null rather than omitting the key.
            jsonObject.addProperty("proxy_type_id", proxyTypeId)
            jsonObject.add("additionalneeds", additionalNeedsArray)
            jsonObject.addProperty("others", othersText)
            webmanager.Sessionrequestforuser(jsonObject, "saveproxy", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject?>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // The popup closes on any success response. Local state moves to the new proxy
                    // only if the response carries a valid "id".
                    editAddProxyPopupDialog!!.dismiss()

                    if (UtilityMethods.isValidJsonStringData(response, "id")) {
                        proxyId = response["id"].asString
                        Log.e("proxyId", "proxyid: $proxyId")
                        // proxyId must be set before this call, because updateDataOnProxyNew reads
                        // it with !!.
                        updateDataOnProxyNew()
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

    //Api to update/edit the proxy
    private fun updateProxyApi(update_proxy_key: String) {
        try {
            //Getting data from edit text
            val firstNameText = firstName!!.text.toString()
            val lastNameText = lastName!!.text.toString()
            val nickNameText = nickName!!.text.toString()
            val adderssText = address!!.text.toString()
            val stateText = state!!.text.toString()
            val cityText = city!!.text.toString()
            val zipText = zip!!.text.toString()
            val othersText = otherEditText!!.text.toString()

            //Storing select additional needs array data into json array
            val additionalNeedsArray = JsonArray()
            for (i in 0 until addNeedsArr.size) additionalNeedsArray.add(addNeedsArr.get(i))

            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", firstNameText)
            jsonObject.addProperty("last_name", lastNameText)
            jsonObject.addProperty("nick_name", nickNameText)
            jsonObject.addProperty("phone_number", getPhonerawText())
            jsonObject.addProperty("address", adderssText)
            jsonObject.addProperty("city", cityText)
            jsonObject.addProperty("state", stateText)
            jsonObject.addProperty("postal_code", zipText)
            jsonObject.addProperty("proxy_type_id", proxyTypeId)
            jsonObject.add("additionalneeds", additionalNeedsArray)
            jsonObject.addProperty("others", othersText)
            // The server identifies the proxy to edit by this key. Every other field is resent in
            // full, not just the changed ones.
            jsonObject.addProperty("user_proxy_key", update_proxy_key)
            webmanager.Sessionrequestforuser(jsonObject, "updateproxy", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject?>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    editAddProxyPopupDialog!!.dismiss()

                    updateDataOnProxyEdit()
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

    //Function to update data in class variables on edit proxy
    fun updateDataOnProxyEdit() {
        // selectedUserParentPos and selectedUserChildPos must already point at the tapped card and
        // option. Their initial value of -1 makes these lookups throw.
        val parentjsonObj = servicesArrayToShow.get(selectedUserParentPos).asJsonObject
        val childjsonObj = parentjsonObj["options"].asJsonArray.get(selectedUserChildPos).asJsonObject
        //Data from parent services array with position selectedUserParentPos
        val qnType = parentjsonObj["question_type"].asString
        val ansType = parentjsonObj["ans_type"].asString
        val api_fun = parentjsonObj["api_fun"].asString
        //Data from services child array (options array) with position selectedUserChildPos
        val type = childjsonObj["type"].asString
        val id = childjsonObj["id"].asString
        val title = childjsonObj["title"].asString
        //Calling user selection api with the selected type, id and title
        userSelectionApi(api_fun, selectedUserParentPos, title, id, type, qnType, ansType,"edit")

        //Data to send to updateChatInputParams
        val card_question_id = parentjsonObj["question_id"].asString
        val answersJsonArr = JsonArray()
        // The answers array is always empty on this path. Only the question id, the option id and
        // the type are updated.
        updateChatInputParams(card_question_id, id, type, answersJsonArr)

        //Assigning values to class variables when using/sending them later
        addNeedsArr = ArrayList()
        // Later updates use this key, so the next proxy edit targets the same option.
        selectedUserKey = id
        selectedUserType = type
    }

    //Function to update data in class variables on saving new proxy data
    fun updateDataOnProxyNew() {
        val parentjsonObj = servicesArrayToShow.get(selectedUserParentPos).asJsonObject
        val childjsonObj = parentjsonObj["options"].asJsonArray.get(selectedUserChildPos).asJsonObject
        //Data from parent services array with position selectedUserParentPos
        val qnType = parentjsonObj["question_type"].asString
        val ansType = parentjsonObj["ans_type"].asString
        val api_fun = parentjsonObj["api_fun"].asString
        //Data from services child array (options array) with position selectedUserChildPos
        val id = proxyId!!
        val type = childjsonObj["type"].asString
        val title = childjsonObj["title"].asString
        //Calling user selection api with the new proxy id and the selected title
        userSelectionApi(api_fun, selectedUserParentPos, title, id, "proxy", qnType, ansType, "add")

        //Data to send to updateChatInputParams
        val card_question_id = parentjsonObj["question_id"].asString
        val answersJsonArr = JsonArray()
        updateChatInputParams(card_question_id, id, type, answersJsonArr)

        //Assigning values to class variables when using/sending them later
        selectedUserKey = id
        // After this, validateData takes the proxy branch for this user even if the option's type
        // was different.
        selectedUserType = "proxy"
    }

    //Function to update data in class variables on profile edit
    fun updateDataOnProfileEdit() {
        // This mirrors updateDataOnProxyEdit and needs the same valid parent and child positions.
        val parentjsonObj = servicesArrayToShow.get(selectedUserParentPos).asJsonObject
        val childjsonObj = parentjsonObj["options"].asJsonArray.get(selectedUserChildPos).asJsonObject
        //Data from parent services array with position selectedUserParentPos
        val qnType = parentjsonObj["question_type"].asString
        val ansType = parentjsonObj["ans_type"].asString
        val api_fun = parentjsonObj["api_fun"].asString
        //Data from services child array (options array) with position selectedUserChildPos
        val type = childjsonObj["type"].asString
        val id = childjsonObj["id"].asString
        val title = childjsonObj["title"].asString
        //Calling user selection api with the selected type, id and title
        userSelectionApi(api_fun, selectedUserParentPos, title, id, type, qnType, ansType, "edit")

        //Data to send to updateChatInputParams
        val card_question_id = parentjsonObj["question_id"].asString
        val answersJsonArr = JsonArray()
        updateChatInputParams(card_question_id, id, type, answersJsonArr)

        //Assigning values to class variables when using/sending them later
        selectedUserKey = id
        selectedUserType = type
    }

}
