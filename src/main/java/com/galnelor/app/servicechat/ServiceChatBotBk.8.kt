package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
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
import java.util.Locale

class ServiceChatBotBk : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener,
    ProxyTypeListener{

    private var webmanager = WebManager()
    private var servicesArrayToShow : JsonArray = JsonArray()
    var selectedUserKey = ""
    var selectedUserType = ""
    var selectedUserParentPos = -1
    var selectedUserChildPos = -1
    var editAddProxyPopupDialog : Dialog?=null
    private var saveAdditionalNeedsArray : JsonArray?=null
    private var statesArray : JsonArray?=null
    var needsAdapter : AdditionalNeedsAdapter?=null
    private var checkArray : JsonArray?=null
    private var otherEditText : EditText?=null
    private var stateName : String?=null
    private var firstName : EditText?=null
    private var lastName : EditText?=null
    private var nickName : EditText?=null
    private var address : EditText?=null
    private var city : EditText?=null
    private var state : EditText?=null
    private var zip : EditText?=null
    private var proxyType : EditText?=null
    private var proxyTypeId : String?=null
    private var proxyTypeName : String?=null
    private lateinit var addNeedsArr : ArrayList<String>
    private var proxySaveType : String?=null

    private fun validateData() {
        // The checks run top to bottom and stop at the first empty or invalid field, so only one
        // error toast shows per attempt.
        when {
            firstName!!.text.toString().trim().isEmpty() -> {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            }
            lastName!!.text.toString().trim().isEmpty() -> {
                showToastFailure(resources.getString(R.string.emptyLastName))
            }
            nickName!!.text.toString().trim().isEmpty() -> {
                showToastFailure(resources.getString(R.string.emptyNickName))
            }
            address!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please enter address.")
            }
            city!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please enter city.")
            }
            state!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please select a state.")
            }
            zip!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please enter zip.")
            }
            // The zip must be exactly 5 characters after trimming, so "1234" and "123456" both
            // fail here.
            zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5 -> {
                showToastFailure("Please enter a valid zip.")
            }
            proxyType!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please select a proxy type.")
            }
            // The "other" details field counts as required only while it is shown; othersClick
            // hides and clears it when "other" is deselected.
            otherEditText!!.text.toString().trim().isEmpty() && otherEditText!!.visibility == View.VISIBLE -> {
                showToastFailure("Please specify the details.")
            }
            else -> {

                // Only the exact value "add" creates a new proxy; anything else, including null,
                // updates the proxy identified by selectedUserKey.
                if (proxySaveType == "add"){
                    saveProxyApi()
                }else{
                    updateProxyApi(selectedUserKey)
                }

            }
        }
    }

    private fun saveProxyApi() {
        try {
            Log.e("save","arrayneeds: "+saveAdditionalNeedsArray)
            val firstName = firstName!!.text.toString()
            val lastName = lastName!!.text.toString()
            val nickName = nickName!!.text.toString()
            val address = address!!.text.toString()
            val city = city!!.text.toString()
            val postal_code = zip!!.text.toString()
            val state = state!!.text.toString()
            val others= otherEditText!!.text.toString()

            val needs = JsonArray()
            // The selected need ids are copied into a new JsonArray, so the request body keeps its
            // own list.
            for (i in 0 until addNeedsArr.size) {
                needs.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name",firstName)
            jsonObject.addProperty("last_name",lastName)
            jsonObject.addProperty("nick_name",nickName)
            jsonObject.addProperty("phone_number",getPhonerawText())
            jsonObject.addProperty("address",address)
            jsonObject.addProperty("city",city)
            jsonObject.addProperty("state",state)
            jsonObject.addProperty("postal_code",postal_code)
            jsonObject.addProperty("proxy_type_id",proxyTypeId)
            jsonObject.add("additionalneeds",needs)
            jsonObject.addProperty("others",others)


            webmanager.Sessionrequestforuser(jsonObject, "saveproxy",
                    object : webservicelistener {
                        override fun responseSuccess(
                            response: JsonObject, responsedata: Response<JsonObject>,
                            sucessmessage: String
                        ) {
                            hideProgressDialog()
                            showToastSuccess(sucessmessage)
                            editAddProxyPopupDialog!!.dismiss()

                            // The new proxy's id is stored and the chat refreshed only when the
                            // response carries a valid "id"; otherwise the dialog just closes.
                            if (UtilityMethods.isValidJsonStringData(response,"id")){
                                setProxyId(response.get("id").asString)
                                Log.e("proxyId","proxyid: "+getProxyId())
                                updateDataOnProxyEdit()
                            }

                        }

                        override fun responsefailure(failuremessage: String) {
                            hideProgressDialog()
                            showToastFailure(failuremessage)
                        }
                    })

        }catch (ex:Exception){
            hideProgressDialog()
        }

    }


    private fun updateProxyApi(key : String) {
        try {
            val firstName = firstName!!.text.toString()
            val lastName = lastName!!.text.toString()
            val nickName = nickName!!.text.toString()
            val address = address!!.text.toString()
            val state = state!!.text.toString()
            val city = city!!.text.toString()
            val postal_code = zip!!.text.toString()
            val others= otherEditText!!.text.toString()

            val needs = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                needs.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name",firstName)
            jsonObject.addProperty("last_name",lastName)
            jsonObject.addProperty("nick_name",nickName)
            jsonObject.addProperty("phone_number",getPhonerawText())
            jsonObject.addProperty("address",address)
            jsonObject.addProperty("city",city)
            jsonObject.addProperty("state",state)
            jsonObject.addProperty("postal_code",postal_code)
            jsonObject.addProperty("proxy_type_id",proxyTypeId)
            jsonObject.add("additionalneeds",needs)
            jsonObject.addProperty("others",others)
            jsonObject.addProperty("user_proxy_key",key)

            webmanager.Sessionrequestforuser(jsonObject, "updateproxy",
                    object : webservicelistener {
                        override fun responseSuccess(
                            response: JsonObject, responsedata: Response<JsonObject>,
                            sucessmessage: String
                        ) {
                            hideProgressDialog()
                            showToastSuccess(sucessmessage)
                            editAddProxyPopupDialog!!.dismiss()
                            // Unlike saveProxyApi, the chat is refreshed after every successful
                            // update, without checking the response body.
                            updateDataOnProxyEdit()

                        }

                        override fun responsefailure(failuremessage: String) {
                            hideProgressDialog()
                            showToastFailure(failuremessage)
                        }
                    })

        }catch (ex:Exception){
            hideProgressDialog()
        }

    }

    fun updateDataOnProxyEdit(){
        // This needs selectedUserParentPos and selectedUserChildPos to be valid indices; with
        // their initial -1 the get call throws.
        val serviceObj = servicesArrayToShow.get(selectedUserParentPos).asJsonObject

        val serviceJsonObject = serviceObj.get("options").asJsonArray.get(selectedUserChildPos).asJsonObject

        val questionType = serviceObj.get("question_type").asString
        val answerType = serviceObj.get("ans_type").asString
        val apiFun = serviceObj.get("api_fun").asString

        val ansType = serviceJsonObject.get("type").asString
        val ansId = serviceJsonObject.get("id").asString
        val optionType = serviceJsonObject.get("type").asString



        userSelectionApi(apiFun, selectedUserParentPos, ansId,
                ansType, questionType, answerType, "edit")

        val questionId = serviceObj.get("question_id").asString

        val inpArr = JsonArray()
        updateChatInputParams(questionId, ansId, optionType, inpArr)

        // The chosen option's id becomes the key that a later updateProxyApi sends as
        // user_proxy_key.
        selectedUserKey = ansId
        selectedUserType =  ansType

    }

    /**
     * states popup listener
     * */
    override fun onStateSelected(view: View, position: Int) {
        // The state's prefix is stored, not its full name.
        stateName = statesArray!![position].asJsonObject["state_prefix"].asString
    }

    /**
     * additional needs listener click of others
     * */
    override fun othersClick(view: View, id: String, position: Int) {
        val selectedObj = checkArray!![position].asJsonObject
        val additionalName = selectedObj["additional_need"].asString
        val additionalID = selectedObj["id"].asString
        val isSelected = selectedObj["isselected"].asString

        // isSelected keeps the value from before this toggle, so the checks below compare against
        // the old state.
        if (isSelected=="1"){
            checkArray!![position].asJsonObject.addProperty("isselected","0")
        }else{
            checkArray!![position].asJsonObject.addProperty("isselected","1")
        }

        // Locale.ROOT keeps the lowercasing independent of the device language, so "OTHER" and
        // "Others" both match.
        if (additionalName.lowercase(Locale.ROOT) == "other" || additionalName.lowercase(Locale.ROOT) == "others"){
            // An old value of "0" means "other" has just been selected, so the details field is
            // shown.
            if (isSelected == "0"){
                otherEditText!!.visibility = View.VISIBLE
            }
        }


        if (additionalName.lowercase(Locale.ROOT) == "other" || additionalName.lowercase(Locale.ROOT) == "others"){
            // An old value of "1" means "other" has just been deselected, so the field is hidden
            // and emptied and the next validation skips it.
            if (isSelected == "1"){

                hideKeyboard()
                otherEditText!!.visibility = View.GONE
                otherEditText!!.setText("")
            }
        }

        // addNeedsArr is toggled by id on its own and is not rebuilt from the isselected flags, so
        // both must change on every click to stay in step.
        if (addNeedsArr.contains(additionalID)){
            addNeedsArr.remove(additionalID)
        }else{
            addNeedsArr.add(additionalID)
        }

        Log.e("addNeedsArr","addNeedsArr: "+addNeedsArr)
        needsAdapter!!.updateNeedsArray(checkArray)

    }

    override fun onServiceChatMainClicked(view: View, position: Int) {

    }

    /**
     * proxy type listener click
     * */
    override fun proxyTpeClick(view: View, position: Int, proxyType : String,id : String) {
        // This id is what both save and update send as proxy_type_id.
        proxyTypeId = id
        proxyTypeName = proxyType
    }
}
