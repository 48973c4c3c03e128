package com.galnelor.app.servicechat

import android.os.Build
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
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
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotNew() : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener,
    RecurringRepeatDaysListener {
    private lateinit var binding: ChatBinding
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var webmanager = WebManager()
    private var servicesDetailsArray: JsonArray = JsonArray()
    private var servicesArrayToShow: JsonArray = JsonArray()
    private var isDataEdited: Boolean = false
    private var type: String = ""
    private var isAnswerEditingActive: Boolean = false // Status for In Editing the answers
    private val gson: Gson = Gson()
    private var bkServicesArrayToShow: JsonArray = JsonArray()
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private var selectedUserKey: String? = null
    private var selectedUserType: String? = null
    private var selectedUserDetails: String? = null
    private val chatEditErrorMsg: String by lazy { getString(R.string.chat_edit_error_msg) }
    private var isApiRunning: Boolean = false

    /**
     * Requests the questions for the chosen subcategory. Every path, including an exception, hides
     * the progress dialog shown here.
     */
    private fun getServiceChatQnUpdateApi(subId: String) {
        try {
            showProgressDialog("")

            val json = JsonObject().apply {
                addProperty("type", "subcategory")
                addProperty("service_uuid", subId)
            }

            webmanager.Sessionrequestforuser(
                json,
                "servicechatdummy",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // isApiRunning is cleared on success, on failure and on a thrown
                        // exception, so no path leaves it set after this call returns.
                        isApiRunning = false
                        // The membership flag takes precedence: when it is "1", servicesDetails is
                        // ignored even if present.
                        if (UtilityMethods.isValidJsonStringData(response, "isShowMembershippopUp") && response.get("isShowMembershippopUp").asString == "1") {
                            getMembershipDetailsApi()
                        } else if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray = JsonArray()
                            servicesDetailsArray = response.get("servicesDetails").asJsonArray
                            val modifiedPrefSubCat =
                                gson.fromJson(servicesDetailsArray, JsonArray::class.java)
                            // The response must hold at least three entries; entry 2 is shown as
                            // the next chat bubble before the template is merged.
                            servicesArrayToShow.add(modifiedPrefSubCat.get(2).asJsonObject)
                            val modifiedServicesArray =
                                getTempCopy(bkServicesArrayToShowClone)
                            val modifiedServicesArraylist =
                                JsonArray()
                            // The first two entries come from the local copy, the rest from the response
                            for (i in 0 until modifiedPrefSubCat.size()) {
                                if (i > 1) {
                                    modifiedServicesArraylist.add(
                                        modifiedPrefSubCat.get(i).asJsonObject
                                    )
                                } else {
                                    modifiedServicesArraylist.add(
                                        modifiedServicesArray.get(i).asJsonObject
                                    )
                                }
                            }
                            if (type == "service") { // If selected type is Service
                                // Response entry 1 must carry a string "note"; it is copied onto
                                // visible entry 1 as "average_note".
                                val noteString =
                                    modifiedPrefSubCat.get(1).asJsonObject.get("note").asString
                                servicesArrayToShow.get(1).asJsonObject.addProperty(
                                    "average_note",
                                    noteString.toString()
                                )
                                Log.e(
                                    "note_",
                                    servicesArrayToShow.get(1).asJsonObject.get("note").toString()
                                )
                                // Later lookups in updateChatInfo and updateChatInfoUser read the
                                // merged template from here on. For types other than "service",
                                // neither the template nor the adapter is touched.
                                bkServicesArrayToShowClone =
                                    getTempCopy(modifiedServicesArraylist)
                                serviceChatAdapter!!.updateSelectedData(
                                    servicesArrayToShow,
                                    isDataEdited
                                )
                            }
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                        isApiRunning = false
                    }
                })
        } catch (e: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }
    }

        /**
         * The chat always restarts from template entry 0 and builds a new adapter over the same
         * servicesArrayToShow instance, so callers reset that array first, as the category edit
         * does.
         */
        private fun initiateChat() {
        updateChatInputBox(false)
        val serviceCat = getTempCopy(bkServicesArrayToShowClone).get(0).asJsonObject
        servicesArrayToShow.add(serviceCat)
        serviceChatAdapter = ServiceChatAdapterNew(
            this@ServiceChatBotNew,
            servicesArrayToShow,
            isDataEdited,
            this,
            this,
            this
        )
        // To show data in recycler view
        binding.serviceChatRecycler.adapter = serviceChatAdapter
        Log.e("servicesArray_2",bkServicesArrayToShow.toString())

    }

    private fun updateChatInfo(nextQnId: String) {
        // pos must be a valid index into the template; JsonArray.get throws for an index out of
        // range.
        val pos = getPositionOfQuestion(nextQnId)
        val array = getTempCopy(bkServicesArrayToShowClone)
        val object1: JsonObject = array.get(pos).asJsonObject
        servicesArrayToShow.add(object1)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e("servicesArrayToShow_up", servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
    }

    /**
     * Shows the next question with the selected user's details on top.
     */
    private fun updateChatInfoUser(nextQnID: String) {
        val pos = getPositionOfQuestion(nextQnID)

        val array = getTempCopy(bkServicesArrayToShowClone)
        val object1: JsonObject = array.get(pos).asJsonObject
        servicesArrayToShow.add(object1)

        val temp = array.get(pos).asJsonObject.get("message").asString

        // Create a new variable and assign the modified value
        val modifiedMessage = "$selectedUserDetails\n\n$temp"

        // Update the servicesArrayToShow array
        servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.addProperty("message", modifiedMessage)

        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e("servicesArrayToShow_upS", servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
    }


    /**
     * Gson's deepCopy gives a tree that shares nothing with the input, so callers can change or
     * append the returned objects (as updateChatInfoUser rewrites "message") without altering
     * bkServicesArrayToShowClone.
     */
    private fun getTempCopy(initialArray: JsonArray): JsonArray {
        return (gson.fromJson(initialArray, JsonArray::class.java)).deepCopy()
    }

    /**
     * Only one answer edit may be open at a time. While isAnswerEditingActive is set, further edit
     * clicks only show chatEditErrorMsg.
     */
    override fun onChatEditClicked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow.get(position).asJsonObject
        Log.e("serviceObj_edit", serviceObj.toString())
        if (isAnswerEditingActive) {
            showToastFailure(chatEditErrorMsg)
        } else {
            if (UtilityMethods.isValidJsonStringData(
                    serviceObj, "question_type"
                )
            ) {
                val queType: String = serviceObj.get("question_type").asString
                // Once question_type is present, ans_type and has_dependency are read without a
                // check, so such a question must carry both as strings.
                val ansType: String = serviceObj.get("ans_type").asString
                val hasDependency: String = serviceObj.get("has_dependency").asString
                val selectedType: String = if (UtilityMethods.isValidJsonStringData(
                        serviceObj,
                        "selected_option_type"
                    )
                ) {
                    serviceObj.get("selected_option_type").asString
                } else {
                    ""
                }
                val selectedId: String = if (UtilityMethods.isValidJsonStringData(
                        serviceObj,
                        "selected_option_id"
                    )
                ) {
                    serviceObj.get("selected_option_id").asString
                } else {
                    ""
                }
                if (queType == "list_selector") // If the type is of list view
                {
                    Log.e("serviceObj_edit_a",serviceObj.toString()+ " \n" + selectedUserType + " \n" +selectedType)
                    // A dependent answer rebuilds the later questions, so editing is not left
                    // open. Otherwise the flag is set and a second edit click is refused.
                    if (hasDependency == "1") {
                        updateChatInputBox(false)
                        isAnswerEditingActive = false
                        when (selectedType) {
                            "proxyyes", "proxyno" -> {
                                Log.e("serviceObj_edit_b", "$position - $serviceObj")
                                servicesArrayToShow =
                                    checkDependacyAndGetArrayOnEdit(hasDependency, position)
                                // Posting defers the adapter refresh until after the current click
                                // handling returns.
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.updateSelectedData(
                                        servicesArrayToShow,
                                        isDataEdited
                                    )
                                    binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                                }
                            }
                            "proxy", "customer" -> {
                                // Editing a proxy or customer answer reloads that person's data:
                                // the profile for a customer, otherwise the proxy keyed by
                                // selectedUserKey.
                                when (selectedUserType) {
                                    "customer" -> {
                                        getProfileApi()
                                    }
                                    else -> {
                                        getEditProxyApi(selectedUserKey)
                                    }
                                }
                            }
                            "category", "subcategory" -> {
                                // Changing the category or subcategory discards every answer and
                                // starts over from the first question.
                                updateChatInputBox(false)
                                servicesArrayToShow = JsonArray()
                                initiateChat()
                            }
                            else -> {
                                servicesArrayToShow =
                                    checkDependacyAndGetArrayOnEdit(hasDependency, position)
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.updateSelectedData(
                                        servicesArrayToShow,
                                        isDataEdited
                                    )
                                    binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                                }
                                Log.e("serviceObj_edit_c", serviceObj.toString())
                            }
                        }
                    } else {
                        isAnswerEditingActive = true
                        when (selectedType) {
                            "proxyyes", "proxyno" -> {
                                Log.e("serviceObj_edit_d", "$position - $serviceObj")
                                servicesArrayToShow =
                                    checkDependacyAndGetArrayOnEdit(hasDependency, position)
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.updateSelectedData(
                                        servicesArrayToShow,
                                        isDataEdited
                                    )
                                    binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                                }
                            }
                            "proxy", "customer" -> {
                                when (selectedUserType) {
                                    "customer" -> {
                                        getProfileApi()
                                    }
                                    else -> {
                                        getEditProxyApi(selectedUserKey)
                                    }
                                }
                            }
                            else -> {
                                isAnswerEditingActive = true
                                servicesArrayToShow =
                                    checkDependacyAndGetArrayOnEdit(hasDependency, position)
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.updateSelectedData(
                                        servicesArrayToShow,
                                        isDataEdited
                                    )
                                }
                            }
                        }
                    }
                } else if (queType == "user_input" && (ansType == "text_input" || ansType == "text_input_googleplace")) {
                    // Free-text and place answers are edited in a popup rather than by rebuilding
                    // the chat.
                    userInputEditPopUp(serviceObj, position)
                } else if (queType == "user_selection") {
                    if (hasDependency == "1") {
                        Log.e("serviceObj_edit_b", serviceObj.toString())
                        isAnswerEditingActive = false
                        servicesArrayToShow =
                            checkDependacyAndGetArrayOnEdit(hasDependency, position)
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(
                                servicesArrayToShow,
                                isDataEdited
                            )
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    } else {
                        isAnswerEditingActive = true
                        servicesArrayToShow =
                            checkDependacyAndGetArrayOnEdit(hasDependency, position)
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(
                                servicesArrayToShow,
                                isDataEdited
                            )
                        }
                    }
                } else if (queType == "datetime" && ansType == "picker") // If the type is of Date Time Picker
                {
                    isAnswerEditingActive = false
                    pickDateTime(position, "edit")
                } else if (queType == "date" && ansType == "picker") //If the type is of Date
                {
                    isAnswerEditingActive = false
                    pickDate(position, "edit")
                } else if (queType == "time" && ansType == "picker") // If the type is of time
                {
                    isAnswerEditingActive = false
                    pickTime(position, "edit")
                } else if (queType == "hourminute") {
                    isAnswerEditingActive = false
                    // The duration popup is shown only on API 29 and above. On older versions this
                    // click only clears the editing flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showDurationPopup(position, "edit")
                    }
                } else {
                    // Unknown question types clear the editing flag and do nothing else.
                    isAnswerEditingActive = false
                }
            }
        }
    }


}
