package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.adapters.StatesAdapterPopup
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
import com.galnelor.app.utils.UtilityMethods
import java.util.ArrayList
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener {

    private var webmanager: WebManager = WebManager()
    private lateinit var binding: ChatBinding
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var servicesArrayToShow: JsonArray = JsonArray()

    private lateinit var selectedUserKey: String
    private lateinit var selectedUserType: String
    private var selectedUserParentPos: Int = 0
    private var selectedUserChildPos: Int = 0
    private var statesArray: JsonArray = JsonArray()
    private var checkArray: JsonArray = JsonArray()

    private var clickedState: String = ""
    private var selectedProxyTypeId: String = ""
    private lateinit var clickedProxyTypeId: String
    private lateinit var clickedProxyTypeName: String
    private var proxyId: String = ""
    private var addNeedsArr: ArrayList<String> = ArrayList()
    private var selectedRelId: String = ""
    private lateinit var prevUserAnswer: String

    private var isApiRunning: Boolean = false
    private var isAnswerEditingActive: Boolean = false
    private var isEditAddProxyPopupDialogShowing: Boolean = false
    private var isDataEdited: Boolean = false

    private var statesAdapter: StatesAdapterPopup? = null
    private var editAddProxyPopupDialog: Dialog? = null
    lateinit var userInputEditDialog: Dialog
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var address: EditText? = null
    private var state: EditText? = null
    private var city: EditText? = null
    private var zip: EditText? = null
    private var otherEditText: EditText? = null
    private var relationOther: EditText? = null
    private var saveAccount: AppCompatButton? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null


    private fun updateProxyApi(key: String) {
        try {
            val firstNameText = firstName!!.text.toString()
            val lastNameText = lastName!!.text.toString()
            val nickNameText = nickName!!.text.toString()
            val addressText = address!!.text.toString()
            val stateText = state!!.text.toString()
            val cityText = city!!.text.toString()
            val zipText = zip!!.text.toString()
            val otherText = otherEditText!!.text.toString()
            // The selected need ids are copied into a JSON array for the request. An empty list
            // sends an empty array.
            val addarray = JsonArray()
            for (p in 0 until addNeedsArr.size) {
                addarray.add(addNeedsArr[p])
            }
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("first_name", firstNameText)
            data.addProperty("last_name", lastNameText)
            data.addProperty("nick_name", nickNameText)
            data.addProperty("phone_number", getPhonerawText())
            data.addProperty("address", addressText)
            data.addProperty("city", cityText)
            data.addProperty("state", stateText)
            data.addProperty("postal_code", zipText)
            data.addProperty("proxy_type_id", selectedProxyTypeId)
            data.add("additionalneeds", addarray)
            data.addProperty("others", otherText)
            data.addProperty("user_proxy_key", key)
            data.addProperty("proxy_relation_id", selectedRelId)
            // Only the relation "other" text is trimmed; the other fields are sent as typed.
            data.addProperty("proxy_relation_other", relationOther!!.text.toString().trim())

            webmanager.Sessionrequestforuser(data, "updateproxy", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // The flag is cleared before dismissing so that nothing treats the popup as
                    // still open.
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    editAddProxyPopupDialog!!.dismiss()
                    isDataEdited = true
                    // This reuses the exact request object, so the chat shows what was sent rather
                    // than re-reading the dialog fields.
                    updateDataOnProxyEdit(data)
                }

                // On failure the dialog stays open with its input intact, and the save button is
                // re-enabled so the user can retry.
                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    saveAccount!!.isEnabled = true
                }
            })
        } catch (ex: Exception) {
            hideProgressDialog()
            saveAccount!!.isEnabled = true
        }
    }

    /**
     * This relies on selectedUserParentPos and selectedUserChildPos still pointing at the proxy
     * that was edited. Both sc_id and type are read from the option's "type" field.
     */
    private fun updateDataOnProxyEdit(data: JsonObject) {
        val ob = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val optionsArray = ob.get("options").asJsonArray
        val currentOption = optionsArray[selectedUserChildPos].asJsonObject
        val qt = ob.get("question_type").asString
        val at = ob.get("ans_type").asString
        val al = ob.get("api_fun").asString
        val sc_id = currentOption.get("type").asString
        val id = currentOption.get("id").asString
        val option = currentOption.get("title").asString
        val type = currentOption["type"].asString
        val qId = ob["question_id"].asString
        // The renamed title is written into servicesArrayToShow before the selection call and the
        // input update read from it.
        updateUserOptionsArrayOnEdit(qId, data)
        // While a request is in flight the selection call is skipped, but the local state below is
        // still updated.
        if (!isApiRunning) {
            userSelectionApi(al, selectedUserParentPos, option, id, sc_id, qt, at, "edit")
        }
        val jsonArray = JsonArray()
        updateChatInputParams(qId, id, type, jsonArray)
        // Needs are cleared so the next popup starts with no selected ids.
        addNeedsArr = ArrayList()
        selectedUserKey = id
        selectedUserType = sc_id
    }

    
    /**
     * Here the selection key is proxyId rather than the option id, and it is sent with type
     * "proxy" and action "add".
     */
    private fun updateDataOnProxyNew(answer: String) {
        val ob = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val optionsArray = ob.get("options").asJsonArray
        val currentOption = optionsArray[selectedUserChildPos].asJsonObject
        val qt = ob.get("question_type").asString
        val at = ob.get("ans_type").asString
        val al = ob.get("api_fun").asString
        val sc_id = proxyId
        val type = currentOption.get("type").asString
        // Fall back to the option title when no answer text was given
        val option = if (answer.isEmpty()) {
            currentOption.get("title").asString
        } else {
            answer
        }
        if (!isApiRunning) {
            userSelectionApi(al, selectedUserParentPos, option, sc_id, "proxy", qt, at, "add")
        }
        val qId = ob["question_id"].asString
        val jsonArray = JsonArray()
        updateChatInputParams(qId, sc_id, type, jsonArray)
        addNeedsArr = ArrayList()
        selectedUserKey = sc_id
        selectedUserType = "proxy"
    }

    
    /**
     * The new proxy option carries the server id. The re-added "Add" entry has an empty id and
     * type "addproxy", which is how it differs from real proxies.
     */
    private fun updateDataOnProxyNew2(id: String, answer: String) {
        val opt = JsonObject()
        opt.addProperty("title", answer)
        opt.addProperty("id", id)
        opt.addProperty("type", "proxy")
        val addProxy = JsonObject()
        addProxy.addProperty("title", "Add")
        addProxy.addProperty("id", "")
        addProxy.addProperty("type", "addproxy")
        // Replace the trailing "Add" option so the new proxy sits before it
        val optionsArray = servicesArrayToShow[selectedUserParentPos].asJsonObject.get("options").asJsonArray
        // This assumes the last option is the "Add" entry. If the list is empty, the index is -1
        // and the call throws.
        optionsArray.remove(optionsArray.size() - 1)
        servicesArrayToShow[selectedUserParentPos].asJsonObject.get("options").asJsonArray.add(opt)
        servicesArrayToShow[selectedUserParentPos].asJsonObject.get("options").asJsonArray.add(addProxy)
        // Posting defers the adapter refresh and scroll to the view's message queue, so they run
        // after this method has finished changing the options array.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        isAnswerEditingActive = false
        addNeedsArr = ArrayList()
    }

    /**
     * The displayed name is the nickname when it is present and non-empty, otherwise first_name.
     * For example, "Sam" is used over "Samuel" when both exist.
     */
    private fun updateUserOptionsArrayOnEdit(q_id: String, data: JsonObject) {
        val parentPos = selectedUserParentPos
        var option = ""
        val hasNickname = UtilityMethods.isValidJsonStringData(data, "nick_name")
        when {
            hasNickname && data["nick_name"].asString.isNotEmpty() -> {
                option = data["nick_name"].asString
            }
            else -> {
                option = data["first_name"].asString
            }
        }
        prevUserAnswer = option
        servicesArrayToShow[selectedUserParentPos].asJsonObject.addProperty("answer", option)
        val optionsArray = servicesArrayToShow[parentPos].asJsonObject["options"].asJsonArray
        // The question must carry "selected_option_id". Only the first option with that id is
        // renamed, and if none matches, only "answer" changes.
        val currentSelectedOptionId = servicesArrayToShow[parentPos].asJsonObject["selected_option_id"].asString
        for (k in 0 until optionsArray.size()) {
            val currentOption = optionsArray[k].asJsonObject
            val id = currentOption["id"].asString
            if (id == currentSelectedOptionId) {
                servicesArrayToShow[parentPos].asJsonObject["options"].asJsonArray[k].asJsonObject.addProperty("title", option)
                break
            }
        }
    }

    
    /**
     * Unlike a proxy edit, this does not rewrite any option title or clear addNeedsArr. It only
     * resends the current selection.
     */
    private fun updateDataOnProfileEdit() {
        val ob = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val optionsArray = ob.get("options").asJsonArray
        val currentOption = optionsArray[selectedUserChildPos].asJsonObject
        val qt = ob.get("question_type").asString
        val at = ob.get("ans_type").asString
        val al = ob.get("api_fun").asString
        val sc_id = currentOption.get("type").asString
        val id = currentOption.get("id").asString
        val option = currentOption.get("title").asString
        if (!isApiRunning) {
            userSelectionApi(al, selectedUserParentPos, option, id, sc_id, qt, at, "edit")
        }
        val qId = ob["question_id"].asString
        val jsonArray = JsonArray()
        updateChatInputParams(qId, id, sc_id, jsonArray)
        selectedUserKey = id
        selectedUserType = sc_id

    }

    /**
     * The state prefix is stored, not the full name, and the adapter highlights the row by that
     * prefix.
     */
    override fun onStateSelected(view: View, position: Int) {
        val stateName = statesArray[position].asJsonObject["state_prefix"].asString
        clickedState = stateName
        statesAdapter!!.updateSelectedData(clickedState)
    }

    override fun othersClick(view: View, id: String, position: Int) {
        val currentNeeds = checkArray[position].asJsonObject
        val needName = currentNeeds["additional_need"].asString
        val needId = currentNeeds["id"].asString
        // This is the flag value before the toggle below. So "0" means the need has just become
        // selected, and "1" means it has just been deselected.
        val isSelected = currentNeeds["isselected"].asString
        if (isSelected == "1") {
            checkArray[position].asJsonObject.addProperty("isselected", "0")
        } else {
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        }
        // Show the free-text field when "other" gets selected, hide and clear it when deselected
        if (needName.lowercase() == "other" || needName.lowercase() == "others") {
            if (isSelected == "0") {
                otherEditText!!.visibility = View.VISIBLE
            } else if (needName.lowercase() == "other" || needName.lowercase() == "others") {
                if (isSelected == "1") {
                    view.hideKeyboard()
                    otherEditText!!.visibility = View.GONE
                    otherEditText!!.setText("")
                }
            }
        }
        // Membership toggles by need id, in step with the "isselected" flag. A repeated click
        // removes the id instead of adding a duplicate.
        if (addNeedsArr.contains(needId)) {
            addNeedsArr.remove(needId)
        } else {
            addNeedsArr.add(needId)
        }
        Log.e("addNeedsArr", "addNeedsArr: " + addNeedsArr)
        needsAdapter!!.updateNeedsArray(checkArray)
    }

    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {
        clickedProxyTypeId = id
        clickedProxyTypeName = proxyType
    }

}
