package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

/*
 * Service chat screen: loads the chat questions of a service and walks the user through them.
 */
class ServiceChatBotBk220523 : BaseActivity(),
    ServiceChatListener,
    ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup,
    AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    lateinit var pointsdialog: Dialog
    lateinit var successDialog: Dialog
    var serviceChatAdapter: ServiceChatAdapter? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    var webmanager = WebManager()
    var servicesDetailsArray = JsonArray()
    var servicesArrayToShow = JsonArray()
    var service_uuid = ""
    var selected_cat_id = ""
    var type = ""
    val gson = Gson()
    /**
     * `currentPos` is the shown row whose answer is being taken. `nextPos` is the master-copy
     * index of the question appended next.
     */
    var currentPos = 0
    var nextPos = 1
    private var editChatQnPos = -1
    private var editChatQnId = ""
    private var POPUPMESSAGE =
        "Please move forward with purchasing points to submit the request"
    private var isConfirmPaymentShowing = false
    private var inputChatState = false
    private var alertDialogPaymentCancel: Dialog? = null
    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    lateinit var userInputEditDialog: Dialog
    private var estimatedDateTime = ""
    private var selectedUserDetails = ""
    private var previewDetailsTitle = "Confirm the details below"
    private var finalpreviewDetails = ""
    private var updatedFinalImageArr = JsonArray()
    private var chatArrForTempInput = JsonArray()
    private val REQUEST_CAMERA_PIC = 888
    private val REQUEST_LIB_PIC = 111
    private val REQUEST_PERMISSION = 222
    lateinit var imageUri: Uri
    private var alertDialogAttachmentRemove: Dialog? = null
    private var fileArray = JsonArray()
    private var fileArrayToShow = JsonArray()
    private var durationPopupDialog: Dialog? = null
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var mHour = 0
    private var mMinute = 0
    private var selYear = 0
    private var selMonth = 0
    private var selDay = 0
    private var selHour = 0
    private var selMin = 0
    private var saveAdditionalNeedsArray = JsonArray()
    private var additionalNeedsArray = JsonArray()
    private var needsArray = JsonArray()
    private var statesArray = JsonArray()
    private var tempArray = JsonArray()
    private var checkArray = JsonArray()
    private var needsAdapter: AdditionalNeedsAdapter? = null
    private var alertDialogStates: Dialog? = null
    private var needsRecycler: RecyclerView? = null
    private var statesAdapter: StatesAdapterPopup? = null
    private var statesRecycler: RecyclerView? = null
    private var alertDialogProxyType: Dialog? = null
    private var proxyTypeRecycler: RecyclerView? = null
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    private var stateName: String = ""
    private var proxyId: String = ""
    private var proxyTypeId: String = ""
    private var proxyTypeArray = JsonArray()
    private var proxyTypeName: String = ""
    private var editAddProxyPopupDialog: Dialog? = null
    private var statesLayout: LinearLayoutManager? = null
    private var proxyTypeLayout: LinearLayoutManager? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    private var saveAccount: AppCompatButton? = null
    private var additionalNeedsLayout: LinearLayout? = null
    private var nickNameLayer: LinearLayout? = null
    private var emailLayer: LinearLayout? = null
    private var proxyTypeLayer: LinearLayout? = null
    private var nickName: EditText? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var email: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private var searchBox: EditText? = null
    private var phoneEditText: EditText? = null
    private var otherEditText: EditText? = null
    private var proxyType: EditText? = null
    private var closeButton: ImageView? = null
    private var popupTitleText: TextView? = null
    private var addNeedsArr: ArrayList<String> = ArrayList()
    private var proxySaveType = "add"
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var alertPurchasePopup: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both extras are optional, but the extras bundle itself is not: the `!!` throws if the
        // activity starts without one. A missing or empty value leaves the field as "".
        if (null != this.intent.extras!!.getString("service_uuid") && this.intent.extras!!.getString(
                "service_uuid"
            )!!.isNotEmpty()
        ) {
            service_uuid = this.intent.extras!!.getString("service_uuid")!!
        }
        if (null != this.intent.extras!!.getString("type") && this.intent.extras!!.getString("type")!!
                .isNotEmpty()
        ) {
            type = this.intent.extras!!.getString("type")!!
        }
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()
        getServiceChatApi()
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                // `currentPos` must index an existing row of `servicesArrayToShow`, because
                // `JsonArray.get` throws past the end.
                val obj = servicesArrayToShow.get(currentPos).asJsonObject
                if (UtilityMethods.isValidJsonStringData(obj, "question_type")) {
                    val question_type = obj.get("question_type").asString
                    val ans_type = obj.get("ans_type").asString
                    if (question_type == "user_input") {
                        if (ans_type == "text_input") {
                            // The untrimmed text is stored. The trim above only rejects input that
                            // is empty or whitespace-only.
                            val userInputAnswer = binding.chatInputEditText.text.toString()
                            // `obj` is this same element, so the answer lands on the row the
                            // adapter already holds.
                            servicesArrayToShow.get(currentPos).asJsonObject.addProperty(
                                "answer",
                                userInputAnswer
                            )
                            // The flag is stored as the string "1", not as a number or boolean.
                            servicesArrayToShow.get(currentPos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            // The answer and its flag are set before the next question is
                            // appended, so the answered row is complete when the list is redrawn.
                            configureTypedOptions(question_type, ans_type)
                            updateChatInfo()
                            val question_id = obj.get("question_id").asString
                            // Typed text answers carry no placeholder and an empty chat array.
                            val placeholder = ""
                            val chatArr = JsonArray()
                            updateChatInputParams(
                                question_id,
                                userInputAnswer,
                                placeholder,
                                chatArr
                            )
                            // Scrolls to the last row so the newly appended question is visible.
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            binding.chatInputEditText.setText("")
                            // The input box stays hidden until the next question asks for typed
                            // input.
                            updateChatInputBox(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the chat questions for `service_uuid` and `type`, then starts the chat from the first
     * question.
     */
    private fun getServiceChatApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("type", type)
            params.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(params, "servicechat", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String,
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                        binding.titleText.setText(response.get("tittleLabel").asString)
                    }
                    if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                        servicesDetailsArray = response.get("servicesDetails").asJsonArray
                        // This is a deep copy made through a Gson round trip. Answers written into
                        // shown rows therefore never reach `servicesDetailsArray`'s master list.
                        bkServicesArrayToShowClone = JsonArray()
                        bkServicesArrayToShowClone = gson.fromJson(
                            servicesDetailsArray,
                            JsonArray::class.java
                        ).deepCopy()
                        initiateChat()
                    }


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

    /**
     * Reloads the questions for `selected_cat_id` and restarts the chat, discarding the rows shown
     * so far.
     */
    private fun getServiceChatQnUpdateApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("type", type)
            // The update endpoint receives `selected_cat_id` under the key `service_uuid`, not the
            // screen's own `service_uuid`.
            params.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(
                params,
                "chatupdatingquestions",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                            binding.titleText.setText(response.get("tittleLabel").asString)
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            // The shown list is cleared because `initiateChat` appends question 0
                            // to it. Without this, the old conversation would stay above the new
                            // one.
                            servicesDetailsArray = JsonArray()
                            servicesArrayToShow = JsonArray()
                            servicesDetailsArray = response.get("servicesDetails").asJsonArray
                            bkServicesArrayToShowClone = JsonArray()
                            bkServicesArrayToShowClone = gson.fromJson(
                                servicesDetailsArray,
                                JsonArray::class.java
                            ).deepCopy()
                            initiateChat()
                        }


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

    var bkServicesArrayToShow = JsonArray()
    /**
     * `bkServicesArrayToShowClone` is the master copy of the questions; `bkServicesArrayToShow` is
     * only logged here.
     */
    var bkServicesArrayToShowClone = JsonArray()
    /**
     * Hides the input box, shows only the first question, and binds a new adapter to the shown
     * list.
     */
    private fun initiateChat() {
        updateChatInputBox(false)
        // The first question is read from index 0, so an empty `servicesDetails` array throws
        // here.
        val obj = getTempCopy(bkServicesArrayToShowClone).get(0).asJsonObject
        servicesArrayToShow.add(obj)
        serviceChatAdapter = ServiceChatAdapter(
            this,
            servicesArrayToShow,
            this,
            this,
            this
        )
        binding.serviceChatRecycler.adapter = serviceChatAdapter

        // The first question sits at row 0 of the shown list, and the next one to append is index
        // 1 of the master copy.
        currentPos = 0
        nextPos = currentPos + 1
        Log.e("servicesArray_2", bkServicesArrayToShow.toString())
    }

    /**
     * Appends the question at `nextPos` from the master copy and scrolls to it.
     */
    private fun updateChatInfo() {
        // `nextPos` must be below the size of `bkServicesArrayToShowClone`, or `get` throws.
        // Questions are always taken from the master copy, never from the shown list.
        val obj1 = getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject
        servicesArrayToShow.add(obj1)
        // The adapter is created only in `initiateChat`, so this may run only after the first
        // question has loaded.
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e(
            "servicesArrayToShow_up",
            servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString()
        )

    }

}
