package com.galnelor.app.servicechat

import android.util.Log
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.base.BaseActivity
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

/**
 * Chat screen that walks the user through a service request. It implements the listeners for chat
 * options, attachments, popups, place suggestions and recurring settings. The option tap handler
 * below keeps its state in the fields that follow.
 */
class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
                          ServiceChatAttachmentsListener, StatesListenerPopup,
                          AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
                          PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
                          RecurringTypeListener, RecurringRepeatDaysListener {

    /**
     * Set true just before getServiceChatQnUpdateApi. It is checked before the recurring and user
     * selection requests and before the edit refusal toast.
     */
    private var isApiRunning = false
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var isDataEdited = false

    /**
     * Question entries shown in the chat. Answers are written into these objects in place, and the
     * whole array is then handed to the adapter.
     */
    private var servicesArrayToShow = JsonArray()
    /**
     * True while an earlier answer is being changed. The tap handler then applies the last-answer
     * check and refreshes the input box.
     */
    private var isAnswerEditingActive = false
    private var isConfirmPaymentShowing = false
    /**
     * Id of the last category picked, from either a has_api option or a subcategory option. It is
     * sent with later question and service info requests.
     */
    private var selected_cat_id = ""
    private val chatEditErrorMsg = ""

    private var POPUPMESSAGE: String = ""

    //Proxy Related - Start

    private var selectedUserKey: String = ""
    /**
     * Key and type of the last user_selection pick. A recurring_needed pick also overwrites them.
     */
    private var selectedUserType: String = ""
    /**
     * Row and option position of the last user_selection tap.
     */
    private var selectedUserParentPos: Int = 0
    private var selectedUserChildPos: Int = 0
    /**
     * Checked before the add proxy popup is opened.
     */
    private var isEditAddProxyPopupDialogShowing = false

    //Proxy Related - End

    private lateinit var selectedServiceHours: String
    /**
     * Both hour fields are lateinit. selectedServiceHours is set by a recurring_needed or
     * service_hour tap, and selectedServiceHourId only by service_hour. Reading either before it
     * is set throws.
     */
    private lateinit var selectedServiceHourId: String

    /**
     * Text posted as the order summary, read right after setUpServiceOrderPreview runs.
     */
    private var finalpreviewDetails: String = ""

    /**
     * lateinit, and set to "add" when the add proxy popup opens. Reading it before that throws.
     */
    private lateinit var proxySaveType: String

    // ----------------Recurring ------------------------//

    private var recurringConfiguration: JsonObject? = null
    /**
     * lateinit, and reset to an empty string when recurring_notneeded is picked. Reading it before
     * that throws.
     */
    private lateinit var recurringConfigurationString: String

    // Handles a tapped chat option: branches on the question type, answer type and option type,
    // then updates the shown questions, calls the matching API or shows a popup.
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {

        // parentPos indexes servicesArrayToShow and childPos indexes that question's "options"
        // array. Both must be in range or the lookup throws.
        val serviceObj: JsonObject = servicesArrayToShow[parentPos].asJsonObject
        val chatoptionObj: JsonObject = serviceObj.get("options").asJsonArray[childPos].asJsonObject

        // Questions without a usable question_type are ignored, and so are question and answer
        // types with no branch below.
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            // Every question that has a question_type must also carry ans_type, has_api and
            // api_fun. All four are read with asString before any branch, so a missing key throws
            // here.
            val qn_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            val has_api = serviceObj["has_api"].asString
            val apiFun = serviceObj["api_fun"].asString

            when (qn_type) {
                "list_selector" -> {
                    when (ans_type) {
                        "single_selection" -> {

                            // An option flagged showPopupAlert "1" only shows POPUPMESSAGE. No
                            // answer is stored and the editing flag is left as it is.
                            if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                    "showPopupAlert") && chatoptionObj["showPopupAlert"].asString == "1"
                            ) {

                                showPurchasePopup(POPUPMESSAGE)

                            } else {

                                if (isAnswerEditingActive) {

                                    val lastIndex: Int = servicesArrayToShow.size() - 1
                                    val lastObj: JsonObject =
                                        servicesArrayToShow[lastIndex].asJsonObject
                                    val lastObjAns: String = lastObj.get("answer").asString

                                    // Editing is allowed when the newest question already has an
                                    // answer or when the tap is on an earlier question. A tap on
                                    // the unanswered last question is refused. The last entry must
                                    // hold an "answer" key, because it is read with asString.
                                    if (lastObjAns.trim().isNotEmpty() || parentPos != lastIndex) {

                                        if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                                "type") && chatoptionObj["type"].asString == "proxyno"
                                        ) {

                                            Log.e("chat_op_click_a", "serviceObj - $serviceObj")

                                            // The flag is kept true here, while every other
                                            // accepted editing branch clears it after saving the
                                            // answer.
                                            isAnswerEditingActive = true

                                            // selectedUserType and selectedUserKey hold the last
                                            // user_selection or recurring_needed pick. A customer
                                            // reloads the profile; any other type loads that proxy
                                            // by key.
                                            if (selectedUserType == "customer") {

                                                getProfileApi()

                                            } else {

                                                getEditProxyApi(selectedUserKey)
                                            }


                                        } else {

                                            // In editing mode a has_api option only rewrites the
                                            // stored answer and refreshes the list. No
                                            // getServiceChatQnUpdateApi request is made, unlike
                                            // the same option outside editing mode.
                                            if (UtilityMethods.isValidJsonStringData(
                                                    chatoptionObj,
                                                    "has_api"
                                                ) && chatoptionObj["has_api"].asString == "1"
                                            ) {

                                                selected_cat_id =
                                                    chatoptionObj["id"].asString


                                                val chatoptionObj_title: String =
                                                    chatoptionObj["title"].asString
                                                val chatoptionObj_type: String =
                                                    chatoptionObj["type"].asString
                                                val chatoptionObj_id: String =
                                                    chatoptionObj["id"].asString


                                                // Each saved answer writes the same four properties
                                                // on the tapped question: the shown title,
                                                // is_ans_editable "1", and the option id and type.
                                                // They are set on the shared array before the
                                                // adapter refresh, so the adapter receives the new
                                                // values.
                                                servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                    "answer", chatoptionObj_title
                                                )

                                                servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                    "is_ans_editable", "1"
                                                )


                                                servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                    "selected_option_id", chatoptionObj_id
                                                )

                                                servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                    "selected_option_type", chatoptionObj_type
                                                )

                                                serviceChatAdapter!!.updateSelectedData(
                                                    servicesArrayToShow, isDataEdited
                                                )

                                                isAnswerEditingActive = false

                                            } else {

                                                Log.e(
                                                    "chat_op_click_f", "serviceObj - $serviceObj"
                                                )

                                                // Outside editing mode a jump option also calls
                                                // checkAndUpdateQuestionArray. Here only the answer
                                                // and, when it is shown, the order summary are
                                                // refreshed.
                                                if (UtilityMethods.isValidJsonStringData(
                                                        chatoptionObj, "isJumbQuestion"
                                                    ) && chatoptionObj["isJumbQuestion"].asString == "1"
                                                ) {

                                                    Log.e(
                                                        "chat_op_click_j", "serviceObj - $serviceObj"
                                                    )

                                                    val chatoptionObj_nextques: String =
                                                        chatoptionObj["jumbToQuestion"].asString
                                                    val chatoptionObj_title: String =
                                                        chatoptionObj["title"].asString
                                                    val chatoptionObj_type: String =
                                                        chatoptionObj["type"].asString
                                                    val chatoption_quesid: String =
                                                        serviceObj["question_id"].asString
                                                    val chatoptionObj_id: String =
                                                        chatoptionObj["id"].asString

                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "answer", chatoptionObj_title
                                                    )

                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "is_ans_editable", "1"
                                                    )

                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "selected_option_id", chatoptionObj_id
                                                    )


                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "selected_option_type", chatoptionObj_type
                                                    )


                                                    // A fresh array is passed in for each posted line.
                                                    // This line carries the option title with an empty
                                                    // type.
                                                    val tempServiceObj = JsonArray()


                                                    updateChatInputParams(
                                                        chatoption_quesid,
                                                        chatoptionObj_title,
                                                        "",
                                                        tempServiceObj
                                                    )

                                                    // setUpServiceOrderPreview runs before
                                                    // finalpreviewDetails is read. The summary posted as
                                                    // "ordersummery" is therefore built after the new
                                                    // answer was written above.
                                                    if (isConfirmPaymentShowing) {

                                                        //Show Preview Details First

                                                        setUpServiceOrderPreview()

                                                        val previewObj = JsonArray()

                                                        updateChatInputParams(
                                                            chatoption_quesid,
                                                            finalpreviewDetails,
                                                            "ordersummery",
                                                            previewObj
                                                        )
                                                    }


                                                    serviceChatAdapter!!.updateSelectedData(
                                                        servicesArrayToShow, isDataEdited
                                                    )

                                                    isAnswerEditingActive = false

                                                } else {

                                                    val chatoptionObj_title =
                                                        chatoptionObj["title"].asString
                                                    val chatoptionObj_type =
                                                        chatoptionObj["type"].asString
                                                    val chatoptionObj_id =
                                                        chatoptionObj["id"].asString


                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "answer", chatoptionObj_title
                                                    )

                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "is_ans_editable", "1"
                                                    )


                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "selected_option_id", chatoptionObj_id
                                                    )


                                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                        "selected_option_type", chatoptionObj_type
                                                    )


                                                    if (UtilityMethods.isValidJsonStringData(
                                                            chatoptionObj, "type"
                                                        ) && chatoptionObj["type"].asString == "subcategory"
                                                    ) {

                                                        // A subcategory answer posts the option id, not its
                                                        // title, with type "category". It also makes that id
                                                        // the selected_cat_id used by later category
                                                        // requests.
                                                        selected_cat_id = chatoptionObj["id"].asString

                                                        Log.e("selected_cat_id_a", selected_cat_id)

                                                        val chatoption_quesid =
                                                            serviceObj["question_id"].asString
                                                        val ansobj = JsonArray()

                                                        updateChatInputParams(
                                                            chatoption_quesid,
                                                            chatoptionObj_id,
                                                            "category",
                                                            ansobj
                                                        )

                                                        // This path clears the editing flag without
                                                        // refreshing the adapter.
                                                        isAnswerEditingActive = false


                                                    } else {

                                                        Log.e("selected_cat_id_1", selected_cat_id)

                                                        val chatoption_quesid =
                                                            serviceObj["question_id"].asString
                                                        val ansobj = JsonArray()

                                                        updateChatInputParams(
                                                            chatoption_quesid,
                                                            chatoptionObj_title,
                                                            chatoptionObj_type,
                                                            ansobj
                                                        )

                                                        if (isConfirmPaymentShowing) {

                                                            //Show Preview Details First

                                                            setUpServiceOrderPreview()

                                                            val previewObj = JsonArray()

                                                            updateChatInputParams(
                                                                chatoption_quesid,
                                                                finalpreviewDetails,
                                                                "ordersummery",
                                                                previewObj
                                                            )
                                                        }

                                                        serviceChatAdapter!!.updateSelectedData(
                                                            servicesArrayToShow, isDataEdited
                                                        )

                                                        isAnswerEditingActive = false

                                                    }

                                                }

                                            }

                                        }

                                    } else {

                                        // The refusal toast is skipped while isApiRunning is true.
                                        if (!isApiRunning) {

                                            showToastFailure(chatEditErrorMsg)
                                        }
                                    }

                                    // This runs after every tap in editing mode, whether accepted
                                    // or refused. It does not run on the popup path or outside
                                    // editing mode.
                                    updateChatInputBox(false)

                                } else {

                                    if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                            "type") && chatoptionObj["type"].asString == "proxyno"
                                    ) {

                                        Log.e("chat_op_click_a", "serviceObj - $serviceObj")

                                        isAnswerEditingActive = true

                                        if (selectedUserType == "customer") {

                                            getProfileApi()

                                        } else {

                                            getEditProxyApi(selectedUserKey)
                                        }


                                    } else if (UtilityMethods.isValidJsonStringData(
                                            chatoptionObj,
                                            "type") && chatoptionObj["type"].asString == "recurring_needed"
                                    ) {


                                        Log.e("chat_op_click_rcy", "serviceObj - $serviceObj")

                                        val op_type = chatoptionObj["type"].asString
                                        val op_id = chatoptionObj["id"].asString
                                        val op_ans = chatoptionObj["title"].asString

                                        val op_title = chatoptionObj["type"].asString

                                        // selectedServiceHours is lateinit. Setting it here gives
                                        // it a value for later reads and drops any hour picked
                                        // before recurring was chosen.
                                        selectedServiceHours = ""

                                        if (!isApiRunning) {

                                            // The recurring request is skipped if another call is
                                            // running. The chat line and the selected user fields
                                            // below are still updated.
                                            recurringSelectionApi(apiFun,
                                                parentPos, childPos, op_ans, op_id, op_type, qn_type, ans_type,
                                                "add")
                                        }


                                        val chatoptionObj_qn_id =
                                            serviceObj.get("question_id").asString

                                        val ansobj = JsonArray()

                                        updateChatInputParams(
                                            chatoptionObj_qn_id, op_id, op_type, ansobj
                                        )

                                        // The recurring option's id and type overwrite the same
                                        // fields the proxyno branch uses to choose between
                                        // getProfileApi and getEditProxyApi.
                                        selectedUserKey = op_id
                                        selectedUserType = op_type


                                    } else if (UtilityMethods.isValidJsonStringData(
                                            chatoptionObj,
                                            "type") && chatoptionObj["type"].asString == "recurring_notneeded"
                                    ) {


                                        Log.e("chat_op_click_rcn", "serviceObj - $serviceObj")

                                        // Choosing not to repeat resets the recurring setup to an
                                        // empty object and an empty string before the answer is
                                        // recorded.
                                        recurringConfiguration = JsonObject()
                                        recurringConfigurationString = ""

                                        if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                                "isJumbQuestion") && chatoptionObj["isJumbQuestion"].asString == "1"
                                        ) {

                                            Log.e("chat_op_click_j", "serviceObj - $serviceObj")

                                            val chatoptionObj_nextques =
                                                chatoptionObj["jumbToQuestion"].asString

                                            val chatoptionObj_title =
                                                chatoptionObj["title"].asString
                                            val chatoptionObj_type =
                                                chatoptionObj["type"].asString
                                            val chatoption_quesid =
                                                serviceObj["question_id"].asString
                                            val chatoptionObj_id =
                                                chatoptionObj["id"].asString


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "answer", chatoptionObj_title
                                            )

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "is_ans_editable", "1"
                                            )

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_id", chatoptionObj_id
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_type", chatoptionObj_type
                                            )

                                            val ansobj = JsonArray()

                                            updateChatInputParams(
                                                chatoption_quesid, chatoptionObj_title, "", ansobj
                                            )

                                            val lastIndex: Int = servicesArrayToShow.size() - 1
                                            val lastObj: JsonObject =
                                                servicesArrayToShow[lastIndex].asJsonObject

                                            Log.e("servicesArrayToShow_cc", lastObj.toString())

                                            // Only jump options call this, using the question id
                                            // from jumbToQuestion. The last-entry lookup above
                                            // only feeds the log.
                                            checkAndUpdateQuestionArray(chatoptionObj_nextques)


                                        } else {

                                            Log.e(
                                                "chat_op_click_k",
                                                "serviceObj - ${servicesArrayToShow[parentPos].asJsonObject}"
                                            )

                                            val chatoptionObj_title =
                                                chatoptionObj["title"].asString
                                            val chatoptionObj_type =
                                                chatoptionObj["type"].asString
                                            val chatoptionObj_id =
                                                chatoptionObj["id"].asString


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "answer", chatoptionObj_title
                                            )

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "is_ans_editable", "1"
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_id", chatoptionObj_id
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_type", chatoptionObj_type
                                            )


                                            // The follow-up comes from the tapped question's own
                                            // has_next_question and next_question_id. It is set up
                                            // with that question's qn_type and ans_type.
                                            if (UtilityMethods.isValidJsonStringData(
                                                    servicesArrayToShow[parentPos].asJsonObject, "has_next_question"
                                                ) && servicesArrayToShow[parentPos].asJsonObject["has_next_question"].asString == "1"
                                            ) {

                                                val nextQnID =
                                                    servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString
                                                configureTypedOptions(
                                                    qn_type, ans_type, nextQnID
                                                )

                                            }


                                            if (UtilityMethods.isValidJsonStringData(
                                                    chatoptionObj, "type"
                                                ) && chatoptionObj["type"].asString == "subcategory"
                                            ) {

                                                selected_cat_id = chatoptionObj["id"].asString

                                                Log.e("selected_cat_id_a", selected_cat_id)

                                                val chatoption_quesid =
                                                    serviceObj["question_id"].asString
                                                val ansobj = JsonArray()

                                                updateChatInputParams(
                                                    chatoption_quesid,
                                                    chatoptionObj_id,
                                                    "category",
                                                    ansobj
                                                )


                                            } else {

                                                Log.e("selected_cat_id_1", selected_cat_id)

                                                val chatoption_quesid =
                                                    serviceObj["question_id"].asString
                                                val chatoptionObj_id =
                                                    chatoptionObj["id"].asString
                                                val ansobj = JsonArray()

                                                updateChatInputParams(
                                                    chatoption_quesid,
                                                    chatoptionObj_title,
                                                    chatoptionObj_type,
                                                    ansobj
                                                )

                                            }

                                        }

                                    } else if (UtilityMethods.isValidJsonStringData(
                                            chatoptionObj,
                                            "has_api"
                                        ) && chatoptionObj["has_api"].asString == "1"
                                    ) {

                                        Log.e("chat_op_click_b", "serviceObj - $serviceObj")
                                        Log.e("cat_clicked_", chatoptionObj.toString())

                                        selected_cat_id = chatoptionObj["id"].asString

                                        val chatoptionObj_title = chatoptionObj["title"].asString
                                        val chatoptionObj_type = chatoptionObj["type"].asString
                                        val chatoptionObj_id = chatoptionObj["id"].asString

                                        servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                            "answer", chatoptionObj_title
                                        )

                                        servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                            "is_ans_editable", "1"
                                        )


                                        servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                            "selected_option_id", chatoptionObj_id
                                        )


                                        servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                            "selected_option_type", chatoptionObj_type
                                        )


                                        // The flag is raised before the request, so a second tap
                                        // cannot start another one. The answer above is written
                                        // even while a request is running, and selected_cat_id
                                        // changes either way.
                                        if (!isApiRunning) {

                                            isApiRunning = true
                                            getServiceChatQnUpdateApi(selected_cat_id)

                                        }

                                    } else {

                                        Log.e("chat_op_click_f", "serviceObj - $serviceObj")

                                        if (UtilityMethods.isValidJsonStringData(
                                                chatoptionObj, "isJumbQuestion"
                                            ) && chatoptionObj["isJumbQuestion"].asString == "1"
                                        ) {

                                            Log.e("chat_op_click_j", "serviceObj - $serviceObj")

                                            val chatoptionObj_nextques =
                                                chatoptionObj["jumbToQuestion"].asString

                                            val chatoptionObj_title =
                                                chatoptionObj["title"].asString
                                            val chatoptionObj_type =
                                                chatoptionObj["type"].asString
                                            val chatoption_quesid =
                                                serviceObj["question_id"].asString
                                            val chatoptionObj_id =
                                                chatoptionObj["id"].asString


                                            // Picking a service hour stores its title and id and
                                            // passes its "value" field to updateRecurringHour
                                            // before the answer is saved. An option of this type
                                            // must therefore carry "value".
                                            if (chatoptionObj_type == "service_hour") {

                                                selectedServiceHours = chatoptionObj_title
                                                selectedServiceHourId = chatoptionObj_id
                                                val chatoptionObj_value = chatoptionObj["value"].asString
                                                updateRecurringHour(chatoptionObj_value, chatoptionObj_title)

                                            }

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "answer", chatoptionObj_title
                                            )

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "is_ans_editable", "1"
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_id", chatoptionObj_id
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_type", chatoptionObj_type
                                            )

                                            val ansobj = JsonArray()

                                            updateChatInputParams(
                                                chatoption_quesid, chatoptionObj_title, "", ansobj
                                            )

                                            val lastIndex: Int = servicesArrayToShow.size() - 1
                                            val lastObj: JsonObject =
                                                servicesArrayToShow[lastIndex].asJsonObject

                                            Log.e("servicesArrayToShow_cc", lastObj.toString())

                                            checkAndUpdateQuestionArray(chatoptionObj_nextques)


                                        } else {

                                            Log.e(
                                                "chat_op_click_k",
                                                "serviceObj - ${servicesArrayToShow[parentPos].asJsonObject}"
                                            )

                                            val chatoptionObj_title =
                                                chatoptionObj["title"].asString
                                            val chatoptionObj_type =
                                                chatoptionObj["type"].asString
                                            val chatoptionObj_id =
                                                chatoptionObj["id"].asString


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "answer", chatoptionObj_title
                                            )

                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "is_ans_editable", "1"
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_id", chatoptionObj_id
                                            )


                                            servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                                "selected_option_type", chatoptionObj_type
                                            )


                                            if (UtilityMethods.isValidJsonStringData(
                                                    servicesArrayToShow[parentPos].asJsonObject, "has_next_question"
                                                ) && servicesArrayToShow[parentPos].asJsonObject["has_next_question"].asString == "1"
                                            ) {

                                                val nextQnID =
                                                    servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString
                                                configureTypedOptions(
                                                    qn_type, ans_type, nextQnID
                                                )

                                            }


                                            if (UtilityMethods.isValidJsonStringData(
                                                    chatoptionObj, "type"
                                                ) && chatoptionObj["type"].asString == "subcategory"
                                            ) {

                                                selected_cat_id = chatoptionObj["id"].asString

                                                Log.e("selected_cat_id_a", selected_cat_id)

                                                val chatoption_quesid =
                                                    serviceObj["question_id"].asString
                                                val ansobj = JsonArray()

                                                updateChatInputParams(
                                                    chatoption_quesid,
                                                    chatoptionObj_id,
                                                    "category",
                                                    ansobj
                                                )


                                            } else {

                                                Log.e("selected_cat_id_1", selected_cat_id)

                                                val chatoption_quesid =
                                                    serviceObj["question_id"].asString
                                                val chatoptionObj_id =
                                                    chatoptionObj["id"].asString
                                                val ansobj = JsonArray()

                                                updateChatInputParams(
                                                    chatoption_quesid,
                                                    chatoptionObj_title,
                                                    chatoptionObj_type,
                                                    ansobj
                                                )

                                            }

                                        }

                                    }
                                }

                            }

                        }
                        else -> {

                        }
                    }

                }
                "user_selection" -> {

                    when (ans_type) {
                        "single_selection" -> {

                            val op_type = chatoptionObj["type"].asString
                            val op_id = chatoptionObj["id"].asString

                            // Both positions are recorded before branching, so they are set
                            // whichever path follows, including addproxy.
                            selectedUserParentPos = parentPos
                            selectedUserChildPos = childPos

                            // Adding a proxy records no answer here. It sets proxySaveType to
                            // "add", clears the popup fields and then opens the add popup with an
                            // empty object.
                            if (op_type == "addproxy") {

                                Log.e("chat_user_sel_a", "serviceObj - $serviceObj")

                                val currentObj = JsonObject()

                                proxySaveType = "add"

                                clearUserPopupData()

                                selectedUserType = op_type
                                // This keeps a second add popup from opening while one is already
                                // showing.
                                if (!isEditAddProxyPopupDialogShowing) {

                                    showAddProxyPopup(currentObj, childPos, parentPos)
                                }


                            } else {

                                // This tests the question-level has_api read at the top, not a
                                // field of the option. The list_selector branch tests each
                                // option's own has_api instead.
                                if (has_api == "1") {

                                    Log.e("chat_user_sel_b", "serviceObj - $serviceObj")

                                    val op_type = chatoptionObj["type"].asString
                                    val op_id = chatoptionObj["id"].asString
                                    val op_ans = chatoptionObj["title"].asString

                                    val op_title =
                                        chatoptionObj["type"].asString

                                    if (!isApiRunning) {

                                        // This branch writes no answer into the array. Only the
                                        // chat input line and the selected user fields are set
                                        // locally. The request is skipped while another is
                                        // running, but those local updates still happen.
                                        userSelectionApi(apiFun,
                                            parentPos, op_ans, op_id, op_type, qn_type, ans_type, "add")
                                    }


                                    val chatoptionObj_qn_id =
                                        serviceObj.get("question_id").asString

                                    val ansobj = JsonArray()

                                    // This posts the option id, not its title, together with the
                                    // option type.
                                    updateChatInputParams(
                                        chatoptionObj_qn_id, op_id, op_type, ansobj
                                    )

                                    selectedUserKey = op_id
                                    selectedUserType = op_type


                                } else {

                                    Log.e("chat_user_sel_c", "serviceObj - $serviceObj")

                                    val op_ans = chatoptionObj["title"].asString


                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                        "answer", op_ans
                                    )

                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                        "is_ans_editable", "1"
                                    )

                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                        "selected_option_id", op_id
                                    )


                                    servicesArrayToShow[parentPos].asJsonObject.addProperty(
                                        "selected_option_type", op_type
                                    )

                                    if (UtilityMethods.isValidJsonStringData(
                                            servicesArrayToShow[parentPos].asJsonObject, "has_next_question"
                                        ) && servicesArrayToShow[parentPos].asJsonObject["has_next_question"].asString == "1"
                                    ) {

                                        val nextQnID =
                                            servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString
                                        configureTypedOptions(qn_type, ans_type, nextQnID)

                                    }


                                    val chatoptionObj_qn_id = serviceObj.get("question_id").asString

                                    val ansobj = JsonArray()

                                    updateChatInputParams(
                                        chatoptionObj_qn_id, op_id, op_type, ansobj
                                    )

                                    selectedUserKey = op_id
                                    selectedUserType = op_type

                                }

                            }

                        }
                        else -> {}
                    }
                }
                "confirm_payment" -> {

                    // Same rule as the list_selector editing check: the tap is refused only when
                    // it is on the last question and that question's answer is blank.
                    if (isAnswerEditingActive) {

                        val lastIndex: Int = servicesArrayToShow.size() - 1
                        val lastObj: JsonObject = servicesArrayToShow[lastIndex].asJsonObject

                        val lastObjAns: String = lastObj.get("answer").asString

                        if (lastObjAns.trim().isNotEmpty() || parentPos != lastIndex) {

                            val chatoptionObj_type = chatoptionObj["type"].asString

                            if (chatoptionObj_type == "paymentyes") {

                                // This uses the last category id chosen in the chat. The call is
                                // not gated by isApiRunning.
                                serviceInfoDetailsApi(selected_cat_id)

                            } else if (chatoptionObj_type == "paymentno") {

                                showCancelPaymentAlert()

                            } else {

                                // An unknown payment option shows a generic error only in editing
                                // mode. Outside editing mode such a tap is ignored.
                                showToastFailure("error")

                            }

                        } else {

                            showToastFailure(chatEditErrorMsg)
                        }

                    } else {

                        val chatoptionObj_type = chatoptionObj["type"].asString

                        if (chatoptionObj_type == "paymentyes") {

                            serviceInfoDetailsApi(selected_cat_id)

                        } else if (chatoptionObj_type == "paymentno") {

                            showCancelPaymentAlert()

                        }

                    }

                }
                else -> {

                }
            }

        }

    }

}
