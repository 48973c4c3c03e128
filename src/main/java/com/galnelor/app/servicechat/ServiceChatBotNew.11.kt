package com.galnelor.app.servicechat

import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapterNew
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {

    private var phoneEditText: EditText? = null
    private var selectedUserType: String? = null
    private var webmanager: WebManager = WebManager()
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null

    private var relationOther: EditText? = null
    private var relationship: EditText? = null
    private var city: EditText? = null
    private var address: EditText? = null
    private var isEditAddProxyPopupDialogShowing: Boolean = false

    // Keeps exactly one "addfile" placeholder entry, always at the end of the list
    private fun appendAddFileInLastIndex() {
        // This is the same JsonArray object as fileArrayToShow, not a copy, so the remove and add
        // below change the shown list directly.
        var tempArray = fileArrayToShow
        var foundPos = -1
        var isPresent = false
        // Only the first "addfile" entry is found and removed. Items without a valid "type" string
        // are passed over.
        for (i in 0 until tempArray.size()) {
            val item = tempArray.get(i).asJsonObject
            if (UtilityMethods.isValidJsonStringData(item, "type")) {
                if (item.get("type").asString == "addfile") {
                    foundPos = i
                    isPresent = true
                    break
                }
            }
        }
        if (isPresent && foundPos != -1) {
            tempArray.remove(foundPos)
        }

        val item = JsonObject()
        item.addProperty("type", "addfile")
        tempArray.add(item)
        fileArrayToShow = JsonArray()
        fileArrayToShow = tempArray
        Log.e("updateFilesArray_1", tempArray.toString())
    }

    /**
     * One index removes from both fileArrayToShow and fileArray, so every real file must sit at
     * the same index in each, ahead of the trailing "addfile" entry.
     */
    private fun removeFileFromArray(positionTorefreshChild: Int, parentPosition: Int) {

        fileArrayToShow.remove(positionTorefreshChild)
        fileArray.remove(positionTorefreshChild)

        // Once the last real file is gone, the shown list is emptied, which also drops the
        // "addfile" entry. That lets the size check below pass.
        if (fileArray.size() == 0)
            fileArrayToShow = JsonArray()

        servicesArrayToShow.get(parentPosition).asJsonObject.add("filesArray", fileArrayToShow)
        // Posting defers the adapter refresh to the recycler's message queue instead of running it
        // inside this call.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
        }
        Log.e("updateFilesArray_2", fileArray.toString() + "\n" + fileArrayToShow)

        // parentPosition must be a valid index into servicesArrayToShow, and that entry must have
        // a "question_id".
        val questionid = servicesArrayToShow.get(parentPosition).asJsonObject.get("question_id").asString
        // No files left: rebuild the visible questions for the dependency change
        if (fileArrayToShow.size() == 0) {
            val childPositionMain = getPositionOfQuestion(questionid)
            servicesArrayToShow = checkDependacyAndGetArrayOnEdit("1", childPositionMain)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

        }
        // This runs on both paths. When no files remain it sends an empty array as the "files"
        // value.
        updateChatInputParams(questionid, "", "files", fileArrayToShow)
    }

    /**
     * The watcher's unformatted text is preferred. The raw field text is used when there is no
     * watcher or unformat returns null.
     */
    private fun getPhonerawText(): String {
        val phoneEtet = phoneEditText!!.getText()
        val unFormattedStr: String? = formattedTextWatcher?.unformat(phoneEtet)
        if (unFormattedStr != null) {
            return unFormattedStr
        }
        return phoneEtet.toString()
    }

    /**
     * An exception thrown while building the request only hides the progress dialog. Only a
     * reported failure shows a toast.
     */
    private fun getEditProxyApi(userProxyKey: String) {
        try {
            showProgressDialog("")
            val jsonObjectNew = JsonObject()
            jsonObjectNew.addProperty("user_proxy_key", userProxyKey)
            webmanager.Sessionrequestforuser(jsonObjectNew, "editproxy", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {

                    hideProgressDialog()

                    // This is set on every success, even when a popup is already open and no new
                    // one is shown.
                    proxySaveType = "edit"
                    if (!isEditAddProxyPopupDialogShowing) {
                        showAddProxyPopup(response, -1, -1)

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
     * A customer response is read as a whole. Any other response needs a nested "proxyData"
     * object, and without one the fields stay as they were.
     */
    private fun getProxyDataFromApi(response: JsonObject) {


        if (selectedUserType == "customer") {
            updateEditProxyDataUI(response)
        } else {
            if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {
                updateEditProxyDataUI(response.get("proxyData").asJsonObject)
            }
        }


        // checkArray must be non-null here. Each selected id is toggled in addNeedsArr: removed if
        // it is already there, added if not. Running this twice with the same selection therefore
        // returns the list to where it started.
        for (i in 0 until checkArray!!.size()) {
            val obj = checkArray!![i].asJsonObject
            if (obj.get("isselected").asString == "1") {
                if (addNeedsArr.contains(obj.get("id").asString)) {
                    addNeedsArr.remove(obj.get("id").asString)
                }
                else {
                    addNeedsArr.add(obj.get("id").asString)
                }
            }
            // An entry with id "4" that is selected makes otherEditText visible.
            if (obj.get("id").asString == "4" && (obj.get("isselected").asString) == "1") {
                if ((obj.get("isselected").asString) == "1") {
                    otherEditText!!.visibility = View.VISIBLE
                } else {
                    otherEditText!!.visibility = View.GONE
                    otherEditText!!.setText("")
                }
            }
        }


    }

    private fun updateEditProxyDataUI(proxyDataObj: JsonObject) {
        var fname = ""
        var lname = ""
        var nickname = ""
        var PhoneNo = ""
        var email = ""
        var st_id = ""
        var zip = ""
        var cityName = ""
        var address = ""
        var otherInfo = ""
        var proxyTypeName = ""

        // In the customer branch, missing "userdetails" leaves every value empty, and the fields
        // are still overwritten with empty text.
        if (selectedUserType == "customer") {
            if (UtilityMethods.isValidJsonObjData(proxyDataObj, "userdetails")) {
                val userdetails = proxyDataObj.get("userdetails").asJsonObject
                fname = userdetails.get("first_name").asString
                lname = userdetails.get("last_name").asString
                PhoneNo = userdetails.get("phone_number").asString
                email = userdetails.get("email").asString
                st_id = userdetails.get("state").asString
                // The state value is stored as both the selected and the clicked state, and the
                // same string is shown in the state field.
                selectedStateName = st_id
                clickedState = st_id
                zip = userdetails.get("zip").asString
                cityName = userdetails.get("city").asString
                address = userdetails.get("addrerss").asString
            }

            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "otherinfo")) {
                otherInfo = proxyDataObj.get("otherinfo").asString
            }

            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "additionalneeds")) {
                needsArray = proxyDataObj.get("additionalneeds").asJsonArray
                Log.e("checkarray", "getProfileDataFromApi: " + checkArray + " ")
                updateNeedsArray()
            }
            firstName!!.setText(fname)
            lastName!!.setText(lname)
            phoneEditText!!.setText(PhoneNo)
            state!!.setText(st_id)
            this.email!!.setText(email)
            this.zip!!.setText(zip)
            city!!.setText(cityName)
            this.address!!.setText(address)
            otherEditText!!.setText(otherInfo)
        } else {
            // These keys are read without checks. Each must be present and hold a non-null string,
            // or Gson throws.
            fname = proxyDataObj.get("first_name").asString
            lname = proxyDataObj.get("last_name").asString
            nickname = proxyDataObj.get("nick_name").asString
            PhoneNo = proxyDataObj.get("phone_number").asString
            st_id = proxyDataObj.get("state").asString
            selectedStateName = st_id
            clickedState = st_id
            zip = proxyDataObj.get("postal_code").asString
            cityName = proxyDataObj.get("city").asString
            address = proxyDataObj.get("address").asString
            otherInfo = proxyDataObj.get("otherinfo").asString

            // Optional keys that are absent leave the earlier selected and clicked values as they
            // were. Only proxyTypeName falls back to empty.
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_type")) {
                proxyTypeName = proxyDataObj.get("proxy_type").asString
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_type_id")) {
                selectedProxyTypeId = proxyDataObj.get("proxy_type_id").asString
                clickedProxyTypeId = proxyDataObj.get("proxy_type_id").asString
            }
            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "proxytypeDetails")) {
                proxyTypeArray = proxyDataObj.get("proxytypeDetails").asJsonArray
                Log.e("proxyArray", "proxytype : " + proxyTypeArray + " ")
            }

            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "additionalneeds")) {
                needsArray = proxyDataObj.get("additionalneeds").asJsonArray
                Log.e("checkarray", "getProxyDataFromApi: " + checkArray + " ")
                updateNeedsArray()
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation")) {
                selectedRelationName = proxyDataObj.get("proxy_relation").asString
                clickedRelationName = proxyDataObj.get("proxy_relation").asString
                relationship!!.setText(selectedRelationName.toString())

            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_id")) {
                clickedRelId = proxyDataObj.get("proxy_relation_id").asString
                selectedRelId = proxyDataObj.get("proxy_relation_id").asString
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_type")) {
                selectedRelationType = proxyDataObj.get("proxy_relation_type").asString
                clickedRelationType = proxyDataObj.get("proxy_relation_type").asString
            }
            // If the response has no "proxy_relation_type", the earlier selectedRelationType still
            // decides whether relationOther is shown.
            if (selectedRelationType == "other") {
                if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_other")) {
                    relationOther!!.setText(proxyDataObj.get("proxy_relation_other").asString)
                }
                relationOther!!.visibility = View.VISIBLE
            } else {
                relationOther!!.visibility = View.GONE
            }
            firstName!!.setText(fname)
            lastName!!.setText(lname)
            nickName!!.setText(nickname)
            phoneEditText!!.setText(PhoneNo)
            state!!.setText(st_id)
            this.zip!!.setText(zip)
            proxyType!!.setText(proxyTypeName)
            city!!.setText(cityName)
            this.address!!.setText(address)
            otherEditText!!.setText(otherInfo)
        }
    }

    private var servicesArrayToShow: JsonArray = JsonArray()
    private var isDataEdited: Boolean = false

    /**
     * fileArrayToShow holds the trailing "addfile" entry from appendAddFileInLastIndex. fileArray
     * is never given one here.
     */
    private var fileArrayToShow: JsonArray = JsonArray()
    private var fileArray: JsonArray = JsonArray()
    private var needsArray: JsonArray? = null
    private var checkArray: JsonArray? = null
    private var selectedStateName: String? = null
    private var clickedState: String? = null
    private var selectedProxyTypeId: String? = null
    private var clickedProxyTypeId: String? = null

    private var proxyTypeArray: JsonArray? = null

    /**
     * These are the ids toggled from checkArray selections in getProxyDataFromApi.
     */
    private var addNeedsArr: ArrayList<String> = ArrayList()

    private var proxyType: EditText? = null
    private var proxySaveType: String? = null
    private var zip: EditText? = null
    private var email: EditText? = null
    private var state: EditText? = null
    private var otherEditText: EditText? = null

    private var selectedRelId: String? = null
    private var clickedRelId: String? = null
    private var selectedRelationName: String? = null
    private var selectedRelationType: String? = null

    private var clickedRelationName: String? = null
    private var clickedRelationType: String? = null

    private var formattedTextWatcher: FormattedTextWatcher? = null
    private lateinit var binding: ChatBinding
}
