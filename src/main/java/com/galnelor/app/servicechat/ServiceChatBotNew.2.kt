package com.galnelor.app.servicechat

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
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
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {

    private lateinit var binding: ChatBinding
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private var isApiRunning: Boolean = false
    private var webmanager: WebManager = WebManager()
    private var servicesDetailsArray: JsonArray = JsonArray()
    private var servicesArrayToShow: JsonArray = JsonArray()
    private var service_uuid = ""
    private var selected_cat_id = ""
    private var type = ""
    private val gson = Gson()
    private var isAnswerEditingActive: Boolean = false
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private var selZip: String = ""
    private lateinit var chatEditErrorMsg: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // extras is force-unwrapped, so the activity requires extras to be present. Empty or
        // absent values keep the "" defaults.
        if (intent.extras!!.getString("service_uuid")?.isNotEmpty() == true) {
            service_uuid = intent.extras!!.getString("service_uuid")!!
        }

        if (intent.extras!!.getString("type")?.isNotEmpty() == true) {
            type = intent.extras!!.getString("type")!!
            // For a category launch, the same uuid also serves as the selected category id.
            if (type == "category") {
                selected_cat_id = service_uuid
            }
        }

        mLinearLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()


        // isApiRunning stops a second chat request. The success, failure and exception paths all
        // clear it, so a later request can run.
        if (!isApiRunning) {
            isApiRunning = true
            getServiceChatApi()
        }

        // Back Touch
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.chatSendButton.setOnClickListener {
            if (isAnswerEditingActive) {
                // An answer is currently being edited, prevent other actions
                showToastFailure(chatEditErrorMsg)
            } else {
                if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                    showToastFailure("Please enter an input to proceed.")
                } else {
                    // This assumes at least one entry has been shown. The last entry is the
                    // question awaiting input; with an empty list, lastPos would be -1.
                    val lastPos = servicesArrayToShow.size() - 1
                    val lastAnsQd: JsonObject = servicesArrayToShow[lastPos].asJsonObject
                    val qnType: String
                    val ansType: String
                    val questionID: String
                    // An entry without question_type makes Send do nothing. No message is shown
                    // and the input is kept.
                    if (UtilityMethods.isValidJsonStringData(lastAnsQd, "question_type")) {
                        qnType = lastAnsQd["question_type"].asString
                        ansType = lastAnsQd["ans_type"].asString
                    } else {
                        return@setOnClickListener
                    }

                    // Only user_input questions with text_input or text_input_googleplace answers
                    // are handled. Any other combination leaves Send with no effect.
                    if (qnType == "user_input") {
                        if (ansType == "text_input" || ansType == "text_input_googleplace") {
                            if (ansType == "text_input_googleplace") {
                                // Call Backend API to validate before proceeding
                                if (UtilityMethods.isValidJsonStringData(lastAnsQd, "has_api") &&
                                    lastAnsQd["has_api"].asString == "1"){
                                    val api_fun = lastAnsQd["api_fun"].asString
                                    // An empty selZip is rejected, so typed text alone never
                                    // passes here. Only a filled selZip is sent for validation,
                                    // and in this path the typed text is not stored as the answer.
                                    if (selZip.isEmpty()) {
                                        showToastFailure("Invalid address or address not in serviceable area.")
                                    } else {
                                        // With has_api set to "1", the answer is validated
                                        // remotely through api_fun in "add" mode instead of being
                                        // written locally.
                                        userInputApi(api_fun, selZip, lastPos, "add")
                                    }
                                } else {
                                    val ans = binding.chatInputEditText.text.toString()
                                    // The answer is written into the shown entry in place, and the
                                    // entry is marked editable so it can be changed later.
                                    servicesArrayToShow[lastPos].asJsonObject.addProperty("answer", ans)
                                    // Set Is Edit Ans Enabled
                                    servicesArrayToShow[lastPos].asJsonObject.addProperty("is_ans_editable", "1")
                                    if (UtilityMethods.isValidJsonStringData(
                                            servicesArrayToShow[lastPos].asJsonObject,
                                            "has_next_question"
                                        ) &&
                                        servicesArrayToShow[lastPos].asJsonObject["has_next_question"].asString == "1"
                                    ) {
                                        // Move to the next question
                                        val nextQnId = servicesArrayToShow[lastPos].asJsonObject["next_question_id"].asString
                                        // The next question may be appended before question_id is
                                        // read. lastAnsQd and lastPos were captured earlier, so
                                        // they still point at the question just answered, not the
                                        // new one.
                                        configureTypedOptions(qnType, ansType, nextQnId )
                                        updateChatInfo(nextQnId)
                                    }
                                    // The id comes from the answered question, never from
                                    // nextQnId.
                                    questionID = lastAnsQd["question_id"].asString
                                    val optionsArray = JsonArray()
                                    // Record the typed answer for this question
                                    updateChatInputParams(questionID, ans, "", optionsArray)
                                    // The size is read after the possible append, so the list
                                    // scrolls to the newly added question when there is one.
                                    binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() -1)
                                    binding.chatInputEditText.setText("")
                                    updateChatInputBox(false)
                                }

                            } else {
                                // This is the same flow as the googleplace path without has_api.
                                // The answer is stored locally with no remote check.
                                val ans = binding.chatInputEditText.text.toString()
                                servicesArrayToShow[lastPos].asJsonObject.addProperty("answer", ans)
                                // Set Is Edit Ans Enabled
                                servicesArrayToShow[lastPos].asJsonObject.addProperty("is_ans_editable", "1")
                                if (UtilityMethods.isValidJsonStringData(
                                        servicesArrayToShow[lastPos].asJsonObject,
                                        "has_next_question"
                                    ) &&
                                    servicesArrayToShow[lastPos].asJsonObject["has_next_question"].asString == "1"
                                ) {
                                    // Move to the next question
                                    val nextQnId = servicesArrayToShow[lastPos].asJsonObject["next_question_id"].asString
                                    configureTypedOptions(qnType, ansType, nextQnId )
                                    updateChatInfo(nextQnId)
                                }
                                questionID = lastAnsQd["question_id"].asString
                                val optionsArray = JsonArray()
                                // Record the typed answer for this question
                                updateChatInputParams(questionID, ans, "", optionsArray)
                                binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() -1)
                                binding.chatInputEditText.setText("")
                                updateChatInputBox(false)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getServiceChatApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty(
                    "type",
                    type
            )
            params.addProperty(
                    "service_uuid",
                    service_uuid
            )

            webmanager.Sessionrequestforuser(
                params,
                "servicechatdummy",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        isApiRunning = false
                        if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                            binding.titleText.text = response["tittleLabel"].asString
                        }
                        if (UtilityMethods.isValidJsonStringData(response, "isShowMembershippopUp") &&
                            (response["isShowMembershippopUp"].asString == "1")
                        ) {
                            // The membership request starts from inside this callback. Its own
                            // callbacks clear isApiRunning again, even though that call never set
                            // it.
                            getMembershipDetailsApi()
                        }
                        if (UtilityMethods.isValidJsonArrayData(
                                response,
                                "servicesDetails"
                            )
                        ) {
                            servicesDetailsArray = response["servicesDetails"].asJsonArray
                            bkServicesArrayToShowClone = JsonArray()

                            // The tree is copied twice, once through Gson and once with deepCopy,
                            // so the backup shares no nodes with servicesDetailsArray. Later
                            // answer edits on the live data therefore never reach
                            // bkServicesArrayToShowClone.
                            val bkSDA : JsonArray =
                                gson.fromJson(servicesDetailsArray,JsonArray::class.java)
                            bkServicesArrayToShowClone = bkSDA.deepCopy()
                            // The chat only starts when servicesDetails is a valid array.
                            // Otherwise the screen keeps only the title.
                            initiateChat()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showAlertDialog(
                            "Alert",
                            failuremessage,
                            true
                        )
                        isApiRunning = false
                    }
                })
        } catch (e: Exception) {
            // On a thrown exception, the progress dialog is closed and the guard is released
            // without any message to the user.
            hideProgressDialog()
            isApiRunning = false
        }
    }

    private fun getMembershipDetailsApi() {
        try {
            showProgressDialog("")
            // This request sends no parameters.
            val params = JsonObject()

            webmanager.Sessionrequestforuser(
                params,
                "getmembershipsubscription",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        isApiRunning = false

                        if (UtilityMethods.isValidJsonObjData(
                                response,
                                "membership_details"
                            )
                        ) {
                            val membershipDetails =
                                response["membership_details"].asJsonObject
                            // The popup only opens when membership_details is a JSON object. Any
                            // other response closes the dialog silently.
                            showMembershipPopup(membershipDetails)
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        isApiRunning = false
                    }
                })
        } catch (e: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }
    }

}
