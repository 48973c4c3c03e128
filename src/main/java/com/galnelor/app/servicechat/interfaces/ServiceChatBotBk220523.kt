/*
 * Runs a scripted service-request chat. The server sends a list of question objects, which is kept
 * untouched as a deep-copied backup, and the shown list grows by appending a fresh copy of the
 * next backup entry each time the current question is answered. Option taps, typed text, pickers,
 * file uploads and a profile or proxy form each write the answer onto the shown item and record it
 * through updateChatInputParams into chatArrForTempInput. currentPos and nextPos track the item
 * being answered and the backup index to append next. Edits rebuild the shown list from the
 * backup, and Pay Now posts the recorded answers as the service request.
 */
package com.galnelor.app.servicechat.interfaces

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.R
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.activities.navigation.NavHome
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
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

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
    /**
     * Assigned only in paymentConfirmPopUp, so reading it before the points popup has been shown
     * once throws UninitializedPropertyAccessException.
     */
    lateinit var pointsdialog: Dialog
    /**
     * Assigned only in paymentStatusPopUp after the service request succeeds; it is not read
     * before that point.
     */
    lateinit var successDialog: Dialog
    /**
     * Created in initiateChat, so every later `serviceChatAdapter!!` assumes a servicechat or
     * chatupdatingquestions response has already carried a servicesDetails array.
     */
    var serviceChatAdapter: ServiceChatAdapter? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    var webmanager = WebManager()
    /**
     * Raw question list from the last successful load; it serves only as the source that the
     * backup clone is copied from.
     */
    var servicesDetailsArray = JsonArray()
    /**
     * Items currently on screen. Handlers add answer, is_ans_editable, selected_option_id,
     * selected_option_type, filesArray and sometimes a rewritten message to these objects in
     * place, so they must never be the backup's own objects. When the field is replaced by a new
     * array, the new reference is handed to the adapter through updateSelectedData.
     */
    var servicesArrayToShow = JsonArray()
    /**
     * Filled from the "service_uuid" extra only when it is present and non-empty; otherwise it
     * stays "" and is sent that way to servicechat and to userSelectionApi.
     */
    var service_uuid = ""
    /**
     * Set from the id of a tapped option that has has_api "1" or type "subcategory". It is then
     * sent as service_uuid to chatupdatingquestions and as category_uuid to the payment info and
     * service request calls.
     */
    var selected_cat_id = ""
    var type = ""
    val gson = Gson()
    /**
     * Index in servicesArrayToShow of the question being answered. The send button, the upload
     * handlers and addFileToArray read it, and setUpServiceOrderPreview moves it to the last item.
     */
    var currentPos = 0
    /**
     * Backup index whose copy is appended next; handlers set it to currentPos + 1. For example,
     * answering shown item 3 appends a copy of backup item 4. This only works while shown and
     * backup indices line up.
     */
    var nextPos = 1
    private var editChatQnPos = -1
    private var editChatQnId = ""
    private var POPUPMESSAGE =
        "Please move forward with purchasing points to submit the request"
    /**
     * Becomes true once the confirm_payment item has been shown. After that, every picker or
     * duration edit rebuilds the preview text and records it again under type "ordersummery".
     */
    private var isConfirmPaymentShowing = false
    /**
     * Mirrors whether updateChatInputBox last enabled the text box; it is only logged.
     */
    private var inputChatState = false
    private var alertDialogPaymentCancel: Dialog? = null
    /**
     * Id and option type of the customer or proxy chosen in a user_selection question. Edits and
     * "proxyno" taps open the profile form when the type is "customer" and the proxy form for this
     * key otherwise.
     */
    private var selectedUserKey = ""
    private var selectedUserType = ""
    /**
     * Question and option indices of the last tapped user_selection option, -1 until one is
     * tapped. The updateDataOn* methods and the user_selection edit branch index with them, so
     * they must already point at a real option.
     */
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    lateinit var userInputEditDialog: Dialog
    private var estimatedDateTime = ""
    /**
     * The chatInfo text returned by userSelectionApi. It is put in front of the next question's
     * message, joined by a blank line, and fills preview lines whose label contains "service for".
     */
    private var selectedUserDetails = ""
    private var previewDetailsTitle = "Confirm the details below"
    /**
     * Full preview text built by setUpServiceOrderPreview; it must be rebuilt before it is
     * recorded as an "ordersummery" answer.
     */
    private var finalpreviewDetails = ""
    /**
     * The files answer list that is sent as chat_image_path. It is set only by
     * checkAndUpdateResponseWithImageArray, which runs just before the service request.
     */
    private var updatedFinalImageArr = JsonArray()
    /**
     * Answer log sent as chat_response. Each entry is {answer, qn_id, type}, where answer is a
     * string or a files array. It is never cleared, even when a new question set is loaded.
     */
    private var chatArrForTempInput = JsonArray()
    /**
     * Distinct request codes that route results back to onActivityResult and
     * onRequestPermissionsResult; each branch there compares against one of them.
     */
    private val REQUEST_CAMERA_PIC = 888
    private val REQUEST_LIB_PIC = 111
    private val REQUEST_PERMISSION = 222
    /**
     * Content URI the camera app writes into. cameraNewIntent sets it before launching the
     * capture, and the camera branch of onActivityResult reads it.
     */
    lateinit var imageUri: Uri
    private var alertDialogAttachmentRemove: Dialog? = null
    /**
     * Server image_path strings, each kept once. removeFileFromArray removes from it by the same
     * index it uses on fileArrayToShow.
     */
    private var fileArray = JsonArray()
    /**
     * Upload details objects for the question being filled, followed by a single
     * {"type":"addfile"} entry that appendAddFileInLastIndex keeps at the end.
     */
    private var fileArrayToShow = JsonArray()
    private var durationPopupDialog: Dialog? = null
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var mHour = 0
    private var mMinute = 0
    /**
     * Date and time from the last pickDateTime selection. selYear 0 means nothing has been picked
     * yet, so the picker opens at the current moment.
     */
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
    /**
     * The additional-needs list whose isselected flags othersClick toggles. It is assigned, not
     * copied, from needsArray or additionalNeedsArray, so the adapter and this field share one
     * array.
     */
    private var checkArray = JsonArray()
    private var needsAdapter: AdditionalNeedsAdapter? = null
    private lateinit var alertDialogStates: Dialog
    private var needsRecycler: RecyclerView? = null
    private lateinit var statesAdapter: StatesAdapterPopup
    private lateinit var statesRecycler: RecyclerView
    private lateinit var alertDialogProxyType: Dialog
    private lateinit var proxyTypeRecycler: RecyclerView
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    /**
     * state_prefix of the chosen state. It preselects the states picker and is written into the
     * state field when OK is pressed.
     */
    private var stateName: String = ""
    private var proxyId: String = ""
    /**
     * Proxy type id sent as proxy_type_id. It is loaded with proxy data and overwritten at once by
     * each proxyTpeClick, even if that picker is later cancelled.
     */
    private var proxyTypeId: String = ""
    private var proxyTypeArray = JsonArray()
    private var proxyTypeName: String = ""
    private var editAddProxyPopupDialog: Dialog? = null
    private var statesLayout: LinearLayoutManager? = null
    private var proxyTypeLayout: LinearLayoutManager? = null
    private lateinit var cancelButton: Button
    private lateinit var okButton: Button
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
    private lateinit var state: EditText
    private var zip: EditText? = null
    private lateinit var searchBox: EditText
    private var phoneEditText: EditText? = null
    private var otherEditText: EditText? = null
    private lateinit var proxyType: EditText
    private var closeButton: ImageView? = null
    private var popupTitleText: TextView? = null
    /**
     * Ids of the ticked additional needs, sent as "additionalneeds" by the save and update calls.
     * othersClick adds or removes an id on every toggle.
     */
    private var addNeedsArr: ArrayList<String> = ArrayList()
    /**
     * "add" routes a valid form to saveproxy, and any other value to updateproxy. getEditProxyApi
     * sets "edit", and the addproxy option sets "add".
     */
    private var proxySaveType = "add"
    /**
     * Recreated for each form popup with the mask "(###) ###-####"; getPhonerawText uses it to
     * send the phone number without the mask.
     */
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var alertPurchasePopup: Dialog? = null
    /**
     * Sets up the list, starts the question load and wires the send button. The first chat item
     * appears only after the servicechat response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // `extras!!` throws when the activity is started without extras. Each extra is taken only
        // when it is non-null and non-empty.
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
        // Vertical and not reversed, so index 0 is the top item and scrollToPosition(size - 1)
        // shows the newest one.
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()
        getServiceChatApi()
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // The send button acts only when the current item is a user_input / text_input question.
        // For any other type, non-empty text is ignored without feedback.
        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                // currentPos was set by onServiceChatQuestionAsked when the text question was
                // shown, so the typed text answers that item.
                val obj = servicesArrayToShow.get(currentPos).asJsonObject
                if (UtilityMethods.isValidJsonStringData(obj, "question_type")) {
                    val question_type = obj.get("question_type").asString
                    val ans_type = obj.get("ans_type").asString
                    if (question_type == "user_input") {
                        if (ans_type == "text_input") {
                            val userInputAnswer = binding.chatInputEditText.text.toString()
                            // The answer is stored on the item before the next question is
                            // appended, so the adapter redraws the answered bubble together with
                            // the new one.
                            servicesArrayToShow.get(currentPos).asJsonObject.addProperty(
                                "answer",
                                userInputAnswer
                            )
                            servicesArrayToShow.get(currentPos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            // For user_input this only re-enables the box. The updateChatInfo call
                            // after it appends a copy of backup item nextPos, and the box is
                            // disabled again at the end of the handler.
                            configureTypedOptions(question_type, ans_type)
                            updateChatInfo()
                            val question_id = obj.get("question_id").asString
                            val placeholder = ""
                            val chatArr = JsonArray()
                            // Text answers are recorded with type "", so sending or editing the
                            // same question again replaces its entry instead of adding a second
                            // one.
                            updateChatInputParams(
                                question_id,
                                userInputAnswer,
                                placeholder,
                                chatArr
                            )
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            binding.chatInputEditText.setText("")
                            updateChatInputBox(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts type and service_uuid to "servicechat". On success it sets the title from tittleLabel
     * and, when servicesDetails passes isValidJsonArrayData, stores a deep copy as the backup and
     * starts the chat. An exception thrown while sending only hides the progress dialog.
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
                        bkServicesArrayToShowClone = JsonArray()
                        // gson.fromJson followed by deepCopy leaves the backup sharing no objects
                        // with the response, so changes to shown items never reach it.
                        bkServicesArrayToShowClone = gson.fromJson(
                            servicesDetailsArray,
                            JsonArray::class.java
                        ).deepCopy()
                        // servicesArrayToShow is not cleared here, so this load relies on the list
                        // still being empty when the first response arrives.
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
     * Loads the question set for the chosen subcategory. selected_cat_id is sent under the key
     * service_uuid to "chatupdatingquestions". The shown list is emptied and the backup replaced,
     * so the chat restarts at the new set's first question. Answers already in chatArrForTempInput
     * are kept.
     */
    private fun getServiceChatQnUpdateApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("type", type)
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
                            servicesDetailsArray = JsonArray()
                            // The list must be emptied before initiateChat, which appends item 0
                            // rather than replacing the contents.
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
     * Pristine question list. Reads always go through getTempCopy, so appended items are fresh
     * objects and the backup can be reused to reset any question.
     */
    var bkServicesArrayToShowClone = JsonArray()
    /**
     * Disables the text box, appends a copy of backup item 0, attaches a new adapter and resets
     * currentPos to 0 and nextPos to 1. Callers that restart the chat must empty
     * servicesArrayToShow first, or the old items stay above the new first question.
     */
    private fun initiateChat() {
        updateChatInputBox(false)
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

        currentPos = 0
        nextPos = currentPos + 1
        Log.e("servicesArray_2", bkServicesArrayToShow.toString())
    }

    /**
     * Appends a fresh copy of backup item nextPos and scrolls to it. Callers set nextPos first.
     * When nextPos is past the end of the backup, get throws IndexOutOfBoundsException. For
     * example, with 4 shown items and nextPos 4 the list grows to 5.
     */
    private fun updateChatInfo() {
        val obj1 = getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject
        servicesArrayToShow.add(obj1)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e(
            "servicesArrayToShow_up",
            servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString()
        )

    }


    /**
     * Reopens an answered item. question_type, question_id, ans_type, answer and has_dependency
     * must all be strings on the item. The branch is chosen by question type: selectors are reset
     * from the backup, text opens an edit popup, and pickers and the duration popup reopen in
     * "edit" mode.
     */
    override fun onChatEditClicked(view: View, position: Int) {
        val serviceObject = servicesArrayToShow[position].asJsonObject

        Log.e("serviceObj_edit", serviceObject.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObject, "question_type")) {
            val question_type: String = serviceObject["question_type"].asString
            val question_id: String = serviceObject["question_id"].asString
            val ans_type: String = serviceObject["ans_type"].asString
            val answer: String = serviceObject["answer"].asString
            val hasDependency: String = serviceObject["has_dependency"].asString

            var selected_option_type: String = ""
            var selected_option_id: String = ""

            if (UtilityMethods.isValidJsonStringData(serviceObject, "selected_option_type")) {
                selected_option_type = serviceObject["selected_option_type"].asString
            }

            if (UtilityMethods.isValidJsonStringData(serviceObject, "selected_option_id")) {
                selected_option_id = serviceObject["selected_option_id"].asString
            }

            // Recorded when an edit starts; the other methods shown here do not read them.
            editChatQnPos = position
            editChatQnId = question_id

            if (question_type == "list_selector") {

                Log.e(
                    "serviceObj_edit_a",
                    serviceObject.toString() + " \n" + selectedUserType + " \n" + selected_option_type
                )

                // With has_dependency "1", later questions depend on this answer, so every item
                // after it is dropped instead of kept.
                if (hasDependency == "1") {
                    val optionData = serviceObject["options"].asJsonArray[0].asJsonObject

                    // When the first option is a category or subcategory, the whole chat restarts
                    // from backup item 0 of the question set loaded last.
                    if (UtilityMethods.isValidJsonStringData(optionData, "type")
                        && (optionData["type"].asString == "subcategory" || optionData["type"].asString == "category")
                    ) {

                        updateChatInputBox(false)

                        servicesArrayToShow = JsonArray()

                        initiateChat()

                    } else if (selected_option_type != "customer" && selected_option_type != "proxy") {

                        Log.e("serviceObj_edit_b", serviceObject.toString())

                        // Deep copies of the original and the shown chat items
                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)

                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)

                        val updatedServicesArrayToShow = JsonArray()

                        // Keep the items before the edited question, then restore the question itself
                        for (i in 0 until tempServicesArrayToShow.size()) {

                            if (position == i) {
                                break
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)

                        // If a customer or proxy is selected, prefix their details to the question's message
                        if ((selected_option_type == "proxyyes" || selected_option_type == "proxyno") && (selectedUserType == "customer" || selectedUserType == "proxy")) {

                            // The fresh copy is the last element, at index position, because
                            // exactly position items were kept before it.
                            val previousMessage: String = updatedServicesArrayToShow[position].asJsonObject["message"].asString
                            val updateQuestion = selectedUserDetails + "\n\n" + previousMessage

                            updatedServicesArrayToShow[position].asJsonObject.addProperty(
                                "message", updateQuestion
                            )
                        }

                        servicesArrayToShow = updatedServicesArrayToShow

                        // The list change and scroll are posted, so they run after this click
                        // callback from the adapter has returned.
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }

                    } else if (selectedUserType == "customer") {
                        getProfileApi()
                    } else {
                        getEditProxyApi(selectedUserKey)
                    }
                } else {

                    if (selected_option_type == "proxy") {

                        if (selectedUserType == "customer") {
                            getProfileApi()
                        } else {
                            getEditProxyApi(selectedUserKey)
                        }

                    } else {

                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)
                        val updatedServicesArrayToShow = JsonArray()

                        for (i in 0 until tempServicesArrayToShow.size()) {
                            if (position == i) {
                                updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        servicesArrayToShow = updatedServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                }
            } else if (question_type == "user_input" && ans_type == "text_input") {
                userInputEditPopUp(serviceObject, position)
            } else if (question_type == "user_selection") {

                // Reads the option chosen earlier through selectedUserChildPos, so a
                // user_selection option must have been tapped before this item can be edited.
                val optionData = serviceObject["options"].asJsonArray[selectedUserChildPos].asJsonObject
                selected_option_type = optionData["type"].asString

                // Same dependency rule as list_selector, but the restored copy gets no details
                // prefix.
                if (hasDependency == "1") {
                    val optionData = serviceObject["options"].asJsonArray[0].asJsonObject

                    if (UtilityMethods.isValidJsonStringData(optionData, "type")
                        && (optionData["type"].asString == "subcategory" || optionData["type"].asString == "category")
                    ) {

                        updateChatInputBox(false)

                        servicesArrayToShow = JsonArray()

                        initiateChat()

                    } else {

                        Log.e("serviceObj_edit_b", serviceObject.toString())

                        // Deep copies of the original and the shown chat items
                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)

                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)

                        val updatedServicesArrayToShow = JsonArray()

                        // Keep the items before the edited question, then restore the question itself
                        for (i in 0 until tempServicesArrayToShow.size()) {

                            if (position == i) {
                                break
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)

                        servicesArrayToShow = updatedServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                } else {
                    val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
                    val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)
                    val updatedServicesArrayToShow = JsonArray()

                    for (i in 0 until tempServicesArrayToShow.size()) {

                        if (position == i) {
                            updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)
                        } else {
                            updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                        }
                    }

                    servicesArrayToShow = updatedServicesArrayToShow

                    binding.serviceChatRecycler.post {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                    }
                }
            } else if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "edit")
            } else if (question_type == "date" && ans_type == "picker") {
                pickDate(position, "edit")
            } else if (question_type == "time" && ans_type == "picker") {
                pickTime(position, "edit")
            } else if (question_type == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showDurationPopup(position, "edit")
            }
        }
    }

    /**
     * Appends the next question for a user_selection answer with the chosen person's details in
     * front of it. For example, details "D" and backup message "Q" become "D\n\nQ". It writes
     * through index nextPos, so the list must have had exactly nextPos items before the append.
     */
    private fun updateChatInfoUser() {
        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
        val itemData = tempServicesArrayToShowClone[nextPos].asJsonObject
        servicesArrayToShow.add(itemData)

        val previousMessage =
            tempServicesArrayToShowClone[nextPos].asJsonObject["message"].asString
        val updateQuestion = "$selectedUserDetails\n\n$previousMessage"

        servicesArrayToShow[nextPos].asJsonObject.addProperty("message", updateQuestion)

        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)

        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        Log.e("servicesArrayToShow_upS", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

    }

    /**
     * deepCopy makes the result share no nested objects with the argument, so adding properties to
     * returned items leaves the source untouched.
     */
    fun getTempCopy(jsonArray: JsonArray): JsonArray {
        return gson.fromJson(jsonArray, JsonArray::class.java).deepCopy()
    }

    /**
     * Full-screen, non-cancelable offer to buy points or a subscription, with the one-time button
     * hidden. Each choice dismisses the popup, and the chat activity stays open underneath. The
     * local dialog shadows the field of the same name, which is left as it was.
     */
    private fun showPurchasePopup(message: String) {

        val alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)

        alertPurchasePopup.apply {
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.popup_purchase_points)

            window!!.attributes.gravity = Gravity.CENTER
        }

        val purchasePointsButton: Button = alertPurchasePopup.findViewById(R.id.purchasePointsButton)
        val oneTimeButton: Button = alertPurchasePopup.findViewById(R.id.oneTimeButton)
        val purchaseSubscriptionButton: Button = alertPurchasePopup.findViewById(R.id.purchaseSubscriptionButton)
        var closeButton: ImageView = alertPurchasePopup.findViewById(R.id.closeButton)
        var description: TextView = alertPurchasePopup.findViewById(R.id.description)

        oneTimeButton.visibility = View.GONE

        description.text = message

        if (!alertPurchasePopup.isShowing) alertPurchasePopup.show()

        purchasePointsButton.setOnClickListener {
            // The Wallet screen is told it was opened from "categories" through the "from" extra.
            val goToWallet = Intent(this, Wallet::class.java)
            goToWallet.putExtra("from", "categories")
            startActivity(goToWallet)
            alertPurchasePopup.dismiss()
        }

        purchaseSubscriptionButton.setOnClickListener {
            startActivity(Intent(this, Subscriptions::class.java))
            alertPurchasePopup.dismiss()
        }

        closeButton.setOnClickListener {
            alertPurchasePopup.dismiss()
        }
    }

    /**
     * Stores the tapped item as currentPos so addFileToArray attaches the uploaded file there. The
     * picker opens only while camera permission is held; otherwise a permission request goes out,
     * and onRequestPermissionsResult opens the picker after it is granted.
     */
    override fun onUploadFileClicked(view: View, position: Int) {
        currentPos = position

        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
                }
            }
        }
    }

    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {

        // parentPos is the file question's index; childPos is not used here, since new files are
        // always appended.
        currentPos = parentPos

        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
                }
            }
        }

    }

    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        // Removal waits for confirmation in the dialog; only its positive button calls
        // removeFileFromArray.
        showRemoveAttachmentAlert(childPos, parentPos)
    }

    fun showRemoveAttachmentAlert(childPos: Int, parentPos: Int) {
        // A new non-cancelable dialog is built on every call. childPos indexes the item's files
        // list, and parentPos the question that owns it.
        alertDialogAttachmentRemove = Dialog(this)
        alertDialogAttachmentRemove!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)
        alertDialogAttachmentRemove!!.window!!.attributes.gravity =
            Gravity.CENTER
        val positiveButton: Button = alertDialogAttachmentRemove!!.findViewById(R.id.positiveButton)
        val negativeButton: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.negativeButton)
        val descriptionText: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.descriptionText)
        descriptionText.text = "Are you sure you want to delete this file?"
        if (!alertDialogAttachmentRemove!!.isShowing) alertDialogAttachmentRemove!!.show()
        positiveButton.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
            removeFileFromArray(childPos, parentPos)
        }
        negativeButton.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
        }
    }

    /**
     * Marks the item as answered with the literal "no_answer" and appends a copy of backup item
     * position + 1. Nothing is recorded in chatArrForTempInput for it.
     */
    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
        servicesArrayToShow.get(position).asJsonObject.addProperty("answer", "no_answer")
        currentPos = position
        nextPos = currentPos + 1
        val option = getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject
        servicesArrayToShow.add(option)
            // Posted, so the adapter refresh runs after the current callback returns.
            binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        }
    }

    /**
     * Runs when the adapter reports a question. A text-input question becomes current and enables
     * the box, so the send button answers it. Any other type disables the box, because its answer
     * comes from taps or pickers.
     */
    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        Log.e("serviceObj_df", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString

            if (question_type == "user_input" && ans_type == "text_input") {
                currentPos = position
                nextPos = currentPos + 1
                configureTypedOptions(question_type, ans_type)
            }
            else {
                updateChatInputBox(false)
            }
        }
    }

    /**
     * Focuses the view before asking the input method to show, because showSoftInput acts on the
     * focused view.
     */
    fun View.showKeyboard() {
        this.requestFocus()
        val inputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, 1)
    }

    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard using the view's window token.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * When the confirm_payment item is shown, it sets the preview flag and fills that item with
     * the summary. The summary is recorded under type "ordersummery". setUpServiceOrderPreview
     * must run first, since it produces finalpreviewDetails.
     */
    override fun setServiceChatPreview(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            if (question_type == "confirm_payment") {
                isConfirmPaymentShowing= true
                setUpServiceOrderPreview()
                val queID = serviceObj["question_id"].asString
                val ansArr = JsonArray()
                val answer = finalpreviewDetails
                val queType = "ordersummery"
                updateChatInputParams(queID, answer, queType, ansArr)
            }
        }
    }

    /**
     * Opens the picker that matches the question's type in "add" mode. A duration question opens
     * only on API 29 and above, for the same reason as in the edit path.
     */
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "add")
            }
            else if (question_type == "date" && ans_type == "picker") {
                pickDate(position, "add")
            }
            else if (question_type == "time" && ans_type == "picker") {
                pickTime(position,"add")
            } else if ((question_type == "hourminute") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                showDurationPopup(position, "add")
            }
        }
    }

    /**
     * Handles an option tap. Every question that reaches here needs question_type, ans_type,
     * has_api and api_fun strings. For a single-choice list_selector the checks run in this order:
     * purchase alert, "proxyno", option has_api, question has_api, jumbToQuestion, then the
     * default path that records the answer and appends the next question.
     */
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {
        val serviceObj = servicesArrayToShow.get(parentPos).asJsonObject
        val child_obj = servicesArrayToShow.get(parentPos).asJsonObject.get("options").asJsonArray
            .get(childPos).asJsonObject
        if (UtilityMethods.isValidJsonStringData(
                servicesArrayToShow.get(parentPos).asJsonObject,
                "question_type"
            )
        ) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            val has_api = serviceObj.get("has_api").asString
            val api_fun = serviceObj.get("api_fun").asString

            when (question_type) {
                "list_selector" -> {
                    if (ans_type == "single_selection") {
                        // An option flagged showPopupAlert "1" only opens the purchase popup. The
                        // question is not answered and no next item is added.
                        if (UtilityMethods.isValidJsonStringData(
                                child_obj,
                                "showPopupAlert"
                            ) && child_obj.get("showPopupAlert").asString == "1"
                        ) {
                            showPurchasePopup(POPUPMESSAGE)
                        } else {
                            // "proxyno" reopens the form of the person already chosen: the profile
                            // form for a customer, or the proxy form for selectedUserKey.
                            if (UtilityMethods.isValidJsonStringData(child_obj, "type")
                                && child_obj.get("type").asString == "proxyno"
                            ) {
                                Log.e("chat_op_click_a", "serviceObj - " + serviceObj)
                                if (selectedUserType == "customer") {
                                    getProfileApi()
                                } else {
                                    getEditProxyApi(selectedUserKey)
                                }
                            } else {
                                // An option with has_api "1" switches to a new question set for
                                // its id; the chat restarts once chatupdatingquestions answers.
                                if (UtilityMethods.isValidJsonStringData(
                                        child_obj,
                                        "has_api"
                                    ) && child_obj.get("has_api").asString == "1"
                                ) {
                                    Log.e("chat_op_click_b", "serviceObj - " + serviceObj)
                                    Log.e("cat_clicked_", child_obj.toString())
                                    selected_cat_id = child_obj.get("id").asString
                                    getServiceChatQnUpdateApi()
                                } else {
                                    Log.e("chat_op_click_c", "serviceObj - " + serviceObj)
                                    // When the question itself has has_api "1", the option is sent
                                    // to api_fun. The option's title is recorded at once, while
                                    // the bubble and the next question appear only when the
                                    // response comes back.
                                    if (has_api == "1") {
                                        Log.e("chat_op_click_e", "serviceObj - " + serviceObj)
                                        val type = child_obj.get("type").asString
                                        val question_id = child_obj.get("id").asString
                                        val title = child_obj.get("title").asString
                                        val optionsdata_type = child_obj.get("type").asString
                                        userSelectionApi(api_fun,
                                            parentPos,
                                            title,
                                            question_id,
                                            optionsdata_type,
                                            question_type,
                                            ans_type,
                                            "add")
                                        val parent_question_id =
                                            serviceObj.get("question_id").asString
                                        val servicesArray2: JsonArray = JsonArray()
                                        updateChatInputParams(
                                            parent_question_id,
                                            title,
                                            "",
                                            servicesArray2
                                        )
                                    } else {
                                        Log.e("chat_op_click_f", "serviceObj - " + serviceObj)
                                        // jumbToQuestion names the question_id to continue with,
                                        // so the items between this question and that one are
                                        // skipped. currentPos and nextPos are not moved here.
                                        if (UtilityMethods.isValidJsonStringData(child_obj, "jumbToQuestion")) {
                                            Log.e("chat_op_click_j", "serviceObj - " + serviceObj)
                                            val jumbToQuestion = child_obj.get("jumbToQuestion").asString
                                            val title = child_obj.get("title").asString
                                            val type = child_obj.get("type").asString
                                            val parent_question_id = serviceObj.get("question_id").asString
                                            val option_id = child_obj.get("id").asString
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", title)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id", option_id)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type", type)
                                            Log.e("servicesArrayToShow_cc1",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            Log.e("servicesArrayToShow_cc2",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            val servicesArray2: JsonArray = JsonArray()
                                            updateChatInputParams(parent_question_id, title, "", servicesArray2)
                                            Log.e("servicesArrayToShow_cc",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            // The answer is recorded before the jump so the skip
                                            // target cannot change what is logged for this
                                            // question.
                                            checkAndUpdateQuestionArrayOnSkip(jumbToQuestion)
                                        } else {
                                            Log.e("chat_op_click_k", "serviceObj - " + servicesArrayToShow)
                                            // Default path: the answer is written onto the item,
                                            // then configureTypedOptions appends a copy of backup
                                            // item parentPos + 1.
                                            currentPos = parentPos
                                            nextPos = parentPos + 1
                                            val title = child_obj.get("title").asString
                                            val type = child_obj.get("type").asString
                                            val option_id = child_obj.get("id").asString
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", title)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id", option_id)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type", type)
                                            configureTypedOptions(question_type, ans_type)
                                            // A subcategory choice keeps its id in selected_cat_id
                                            // and records the option id, not the title, under type
                                            // "category".
                                            if (UtilityMethods.isValidJsonStringData(child_obj, "type")
                                                && child_obj.get("type").asString == "subcategory"
                                            ) {
                                                selected_cat_id = child_obj.get("id").asString
                                                Log.e("selected_cat_id_a", selected_cat_id)
                                                val parent_question_id = serviceObj.get("question_id").asString
                                                val servicesArray2: JsonArray = JsonArray()
                                                updateChatInputParams(parent_question_id, option_id, "category", servicesArray2)
                                            } else {
                                                Log.e("selected_cat_id_1", selected_cat_id)
                                                val parent_question_id = serviceObj.get("question_id").asString
                                                child_obj.get("id").asString
                                                val servicesArray2: JsonArray = JsonArray()
                                                // Other options record their title under the
                                                // option's own type.
                                                updateChatInputParams(parent_question_id, title, type, servicesArray2)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } else if (ans_type == "multi_selection") {
                    }
                }
                "user_selection" -> {
                    // user_selection options pick who the service is for. The question and option
                    // indices are kept, so a later form save can re-send the choice.
                    if (ans_type == "single_selection") {
                        val type = child_obj.get("type").asString
                        val question_id = child_obj.get("id").asString
                        selectedUserParentPos = parentPos
                        selectedUserChildPos = childPos
                        // "addproxy" opens an empty proxy form in add mode; saving it selects the
                        // new proxy through updateDataOnProxyNew.
                        if(type == "addproxy"){
                            Log.e("chat_user_sel_a", "serviceObj - "+serviceObj)
                            val obj = JsonObject()
                            proxySaveType = "add"
                            showAddProxyPopup(obj, childPos, parentPos)
                        }else{
                            if (has_api == "1") {
                                Log.e("chat_user_sel_b", "serviceObj - "+serviceObj)
                                val type = child_obj.get("type").asString
                                val question_id = child_obj.get("id").asString
                                val title = child_obj.get("title").asString
                                val optionsdata_type = child_obj.get("type").asString
                                // The option id, not its title, is recorded as the answer. The
                                // bubble and the next question are added only when the api_fun
                                // response returns chatInfo.
                                userSelectionApi(api_fun,parentPos,title, question_id, type,question_type,
                                    ans_type,"add")
                                val parent_question_id = serviceObj.get("question_id").asString
                                val servicesArray2: JsonArray = JsonArray()
                                updateChatInputParams(parent_question_id, question_id,
                                    type,servicesArray2)
                                selectedUserKey = question_id
                                selectedUserType = type
                            }else{
                                // Without an API, the title is written onto the item.
                                // updateChatInfoUser then appends the next question prefixed with
                                // whatever selectedUserDetails holds at that moment.
                                Log.e("chat_user_sel_c", "serviceObj - "+serviceObj)
                                currentPos = parentPos
                                nextPos = currentPos + 1
                                val text = child_obj.get("title").asString
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer",text)
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable","1")
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id",question_id)
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type",type)

                                configureTypedOptions(question_type, ans_type)
                                val parent_question_id = serviceObj.get("question_id").asString
                                val child_question_id = child_obj.get("id").asString
                                val servicesArray2: JsonArray = JsonArray()
                                updateChatInputParams(parent_question_id, child_question_id, type,servicesArray2)
                                selectedUserKey = child_question_id
                                selectedUserType = child_obj.get("type").asString
                            }
                        }

                    }else if(ans_type == "multi_selection"){

                    }
                }
                "confirm_payment" -> {
                    // "paymentyes" fetches the points needed for the category, and "paymentno"
                    // asks whether to cancel. Any other option type is ignored.
                    val type = child_obj.get("type").asString
                    if(type == "paymentyes"){
                        serviceInfoDetailsApi(selected_cat_id)
                    } else if(type == "paymentno"){
                        showCancelPaymentAlert()
                    }
                }
            }
        }
    }

    fun showCancelPaymentAlert() {
        // Asks whether to abandon the request. The positive button opens NavHome without closing
        // this screen; the negative button only dismisses the dialog.
        alertDialogPaymentCancel = Dialog(this@ServiceChatBotBk220523)
        alertDialogPaymentCancel!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)
        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)
        alertDialogPaymentCancel!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogPaymentCancel!!.isShowing) {
            alertDialogPaymentCancel!!.show()
        }
        positiveButton.setOnClickListener { v ->
            alertDialogPaymentCancel!!.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
        negativeButton.setOnClickListener { v ->
            alertDialogPaymentCancel!!.dismiss()
        }
    }

    /**
     * Sets the input box for a question type. Only "user_selection" and "list_selector" also
     * append the next question; the picker and text paths call updateChatInfo themselves.
     * "non_answerable" leaves the box unchanged, and any unknown type disables it. The second
     * parameter is not read.
     */
    private fun configureTypedOptions(type: String,user_select_type: String) {
        Log.e("servicesArrayObj_type_", type)
        when (type){
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser()
            }
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "date" -> {
                updateChatInputBox(false)
            }
            "datetime" -> {
                updateChatInputBox(false)
            }
            "time" -> {
                updateChatInputBox(false)
            }
            "user_input" -> {
                updateChatInputBox(true)
            }
            "non_answerable" -> {
            }
            "file_upload" -> {
                updateChatInputBox(false)
            }
            else -> {
                updateChatInputBox(false)
            }
        }
    }

    /**
     * Enabled means full opacity, sentence-capitalised text input, focus with the keyboard, and a
     * smooth scroll to the newest item after 100 ms. Disabled means half opacity, TYPE_NULL input
     * and the keyboard hidden through both hideSoftKeyboardNew and hideKeyboard.
     */
    fun updateChatInputBox(enableInput: Boolean) {
        if (enableInput) {
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            binding.chatInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            binding.chatInputEditText.showKeyboard()
            binding.serviceChatRecycler.postDelayed({
                binding.serviceChatRecycler.smoothScrollToPosition(servicesArrayToShow.size() - 1)
            },100)
        }
        else {
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
            binding.chatInputEditText.hideKeyboard()
        }
        Log.e("servicesArrayToShow_2",inputChatState.toString())
    }

    /**
     * Shows a date picker and then a time picker. It opens at the current moment until a value has
     * been picked, and at the last picked value after that. The answer is formatted "MM/dd/yyyy
     * h:mm a" in the default locale and uppercased, so 15:05 shows as "3:05 PM" after the date.
     */
    private fun pickDateTime(position: Int, type: String) {
        val currentDateTime = Calendar.getInstance()

        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val minute: Int
        if (selYear == 0) {
            year = currentDateTime.get(Calendar.YEAR)
            month = currentDateTime.get(Calendar.MONTH)
            day = currentDateTime.get(Calendar.DAY_OF_MONTH)
            hour = currentDateTime.get(Calendar.HOUR_OF_DAY)
            minute = currentDateTime.get(Calendar.MINUTE)
        }
        else {
            year = selYear
            month = selMonth
            day = selDay
            hour = selHour
            minute = selMin


        }
        DatePickerDialog(this, R.style.DialogThemeTimePicker,
            { _, xyear, xmonth, xday ->
                TimePickerDialog(this, R.style.DialogThemeTimePicker, { _, xhour, xminute ->
                    val selectedDate = Calendar.getInstance()
                    val sdf1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
                    sdf1.format(selectedDate.time)
                    selectedDate.set(xyear, xmonth, xday, xhour, xminute)
                    // The picked fields are saved before the future check, so even a rejected
                    // choice becomes the picker's starting value next time.
                    selYear = xyear
                    selMonth = xmonth
                    selDay = xday
                    selHour = xhour
                    selMin = xminute

                    val finalValue = sdf1.format(selectedDate.time)

                    estimatedDateTime = finalValue.uppercase(Locale.getDefault())
                    // Date.date is the day of the month. A past time is rejected only when that
                    // day equals today's, because the date picker's minDate already blocks earlier
                    // days. For example, at 15:00 picking today at 14:30 shows the toast and
                    // stores nothing.
                    if (currentDateTime.time.date == selDay && currentDateTime.timeInMillis > selectedDate.timeInMillis) {
                        showToastFailure("Select future date to continue.")

                    } else {

                        // In "edit" mode the item's answer is replaced and recorded under type
                        // "datetime"; no new question is appended.
                        if (type == "edit"){
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "answer",
                                finalValue.uppercase(Locale.getDefault())
                            )
                            servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)



                            val qType = servicesArrayToShow[position].asJsonObject.get(
                                "question_id").asString
                            val arrayAns = JsonArray()
                            currentPos = position
                            nextPos = position + 1
                            updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "datetime",arrayAns)
                            // Check dependency
                            if(servicesArrayToShow[position].asJsonObject.get("has_dependency").asString == "1") {
                                val tempBkCopyQues  =  getTempCopy(bkServicesArrayToShowClone)
                                val tempCopyQues  =  getTempCopy(servicesArrayToShow)
                                val finalArray  = JsonArray()
                                servicesArrayToShow = JsonArray()
                                // Keep the questions up to the edited one, then append the next question from the backup
                                for(i in 0 until tempCopyQues.size()){
                                    if(position >= i ){
                                        finalArray.add(tempCopyQues[i].asJsonObject)
                                    }
                                }

                                finalArray.add(tempBkCopyQues[position + 1].asJsonObject)
                                servicesArrayToShow = finalArray

                            }


                            Log.e("serviceObj_edit_1", "position = "+position+" \nservicearray = "+servicesArrayToShow[servicesArrayToShow.size() - 1]+" \nsize = "+servicesArrayToShow.size())



                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)

                            // The preview goes into the last shown item and is recorded under the
                            // edited question's id with type "ordersummery", replacing the summary
                            // entry kept for that id.
                            if (isConfirmPaymentShowing){
                                setUpServiceOrderPreview()
                                val arrayAns = JsonArray()
                                updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                            }
                        }
                        else{
                            // In "add" mode the answer is stored, configureTypedOptions disables
                            // the box, and updateChatInfo appends backup item position + 1.
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "answer",
                                finalValue.uppercase(Locale.getDefault())
                            )
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            currentPos = position
                            nextPos = position + 1
                            val quesType = servicesArrayToShow[position].asJsonObject.get(
                                "question_type").asString
                            val ansType = servicesArrayToShow[position].asJsonObject.get(
                                "ans_type").asString
                            configureTypedOptions(quesType,ansType)
                            updateChatInfo()
                            val qType = servicesArrayToShow[position].asJsonObject.get(
                                "question_id").asString
                            val arrayAns = JsonArray()
                            updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "datetime",arrayAns)
                        }

                    }

                }, hour, minute, false).show()
            },
            year,
            month,
            day
        ).apply {

            // minDate one second before now keeps today selectable and blocks every earlier day.
            datePicker.minDate = System.currentTimeMillis() - 1000
        }.show()
    }

    /**
     * Date-only picker opening at today, with earlier days blocked and no time check. The answer
     * is "MM/dd/yyyy". In edit mode later items stay, and the preview is refreshed when it is
     * already showing.
     */
    private fun pickDate(position: Int, type: String) {


        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { _, year, monthOfYear, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                val sdf1 = SimpleDateFormat("MM/dd/yyyy")
                sdf1.format(selectedDate.getTime())
                selectedDate.set(year, monthOfYear, dayOfMonth)
                val finalValue = sdf1.format(selectedDate.getTime())
                servicesArrayToShow[position].asJsonObject.addProperty(
                    "answer",
                    finalValue.uppercase(Locale.getDefault())
                )
                servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                if(type == "edit") {
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                    val qType = servicesArrayToShow[position].asJsonObject.get(
                        "question_id").asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "date",arrayAns)
                    if (isConfirmPaymentShowing){
                        setUpServiceOrderPreview()
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                    }
                }
                else{
                    currentPos = position
                    nextPos = position + 1
                    val quesType = servicesArrayToShow[position].asJsonObject.get(
                        "question_type").asString
                    val ansType = servicesArrayToShow[position].asJsonObject.get(
                        "ans_type").asString
                    configureTypedOptions(quesType,ansType)
                    updateChatInfo()
                    val qType = servicesArrayToShow[position].asJsonObject.get(
                        "question_id").asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "date", arrayAns)
                }

            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()

        datePickerDialog.datePicker.setMinDate(System.currentTimeMillis() - 1000)
        datePickerDialog.show()



    }

    /**
     * Time-only picker on today's date. A choice earlier than the moment the dialog was created is
     * rejected; for example, opened at 10:00, picking 9:45 shows the toast. The answer is "h:mm a"
     * uppercased, such as "9:45 AM", and is recorded under type "time".
     */
    private fun pickTime(position: Int, type: String) {

        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]
        val sdf1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
        sdf1.format(c.time)

        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            this, R.style.DialogThemeTimePicker,
            { view, hourOfDay, minute ->
                val selectedDate = Calendar.getInstance()
                selectedDate.set(Calendar.HOUR_OF_DAY,hourOfDay)
                selectedDate.set(Calendar.MINUTE,minute)
                val finalDateTime = sdf1.format(selectedDate.time)
                finalDateTime.uppercase(Locale.getDefault())

                val sdf = SimpleDateFormat("h:mm a")
                val finalValue = sdf.format(selectedDate.time)

                if (c.timeInMillis > selectedDate.timeInMillis) {
                    showToastFailure("Select future time to continue.")
                }
                else {
                    servicesArrayToShow[position].asJsonObject.addProperty(
                        "answer",
                        finalValue.uppercase(Locale.getDefault())
                    )
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

                    if(type == "edit") {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val qType = servicesArrayToShow[position].asJsonObject.get(
                            "question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "time", arrayAns)
                        if (isConfirmPaymentShowing){
                            setUpServiceOrderPreview()
                            val arrayAns = JsonArray()
                            updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                        }
                    }
                    else{
                        currentPos = position
                        nextPos = position + 1
                        val quesType = servicesArrayToShow[position].asJsonObject.get(
                            "question_type").asString
                        val ansType = servicesArrayToShow[position].asJsonObject.get(
                            "ans_type").asString
                        configureTypedOptions(quesType,ansType)
                        updateChatInfo()
                        val qType = servicesArrayToShow[position].asJsonObject.get(
                            "question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "time",arrayAns)
                    }

                }


            }, mHour, mMinute, false
        )

        timePickerDialog.show()

    }

    /**
     * Sends the option's op_type, id and the screen's service_uuid to the endpoint named by
     * api_fun. If chatInfo comes back, it becomes selectedUserDetails and the item at parentPos
     * gets the answer and the selection. A failure shows the message, and for a customer it opens
     * the profile form.
     */
    private fun userSelectionApi(
        apifun: String,
        parentPos: Int,
        answer: String,
        id: String,
        op_type: String,
        qn_type: String,
        ans_type: String,
        apitype: String
    ) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            obj.addProperty("type", op_type)
            obj.addProperty("id", id)
            obj.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(obj, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response,"chatInfo")) {
                        // Track the answered position and the one after it
                        currentPos = parentPos
                        nextPos = currentPos + 1

                        val chatInfoValue = response.get("chatInfo").asString
                        selectedUserDetails = chatInfoValue
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", op_type)
                        // In "edit" mode the next item already exists. Its message is rebuilt from
                        // a clean backup copy plus the new details, so prefixes never pile up. For
                        // example, details "A" and message "Q" give "A\n\nQ".
                        if (apitype == "edit") {
                            val nextQuestionInNextIndex = getTempCopy(bkServicesArrayToShowClone)[nextPos].asJsonObject["message"].asString
                            val mergedString = "$selectedUserDetails\n\n$nextQuestionInNextIndex"
                            servicesArrayToShow[nextPos].asJsonObject.addProperty("message", mergedString)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            Log.e(
                                "servicesArrayToShow_s",
                                servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
                            )

                        } else {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            Log.e(
                                "servicesArrayToShow_t",
                                servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
                            )
                            // In "add" mode, configureTypedOptions appends the next question: for
                            // user_selection with the details prefix, and for list_selector plain.
                            configureTypedOptions(qn_type, ans_type)
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    if (selectedUserType.equals("customer")) {
                        getProfileApi()
                    }

                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Finds the first backup question whose question_id equals nextChatId and appends a fresh copy
     * of it. If no id matches, nothing is appended. Every backup item must carry a question_id
     * string.
     */
    fun checkAndUpdateQuestionArrayOnSkip(nextChatId:String){

        val temservicesArrayToShowClone=getTempCopy(bkServicesArrayToShowClone)
        var elementIndex=-1
        var i=0
        while(i<temservicesArrayToShowClone.size())
        {
            if(temservicesArrayToShowClone[i].asJsonObject["question_id"].asString==nextChatId)
            {
                elementIndex=i
                break
            }
            i++
        }
        Log.e(
            "servicesArrayToShow_cf",
            servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject.toString()
        )
        if(elementIndex!=-1){
            val updatechat= getTempCopy(bkServicesArrayToShowClone)[elementIndex].asJsonObject
            servicesArrayToShow.add(updatechat)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        }
        Log.e(
            "servicesArrayToShow_cg",
            servicesArrayToShow[servicesArrayToShow.size()-2].asJsonObject.toString()
        )
    }

    /**
     * Builds the summary from every shown item, each of which must have a preview_config object.
     * An item with show_in_preview "1" adds "label : answer". A label containing "service for", in
     * any case, uses selectedUserDetails instead of the answer. The result goes into the last
     * item's message and currentPos moves to that item.
     */
    fun setUpServiceOrderPreview(){
        var previewDetails=""
        for (i in 0 until servicesArrayToShow.size()) {
            val jsonObject = servicesArrayToShow[i].asJsonObject
            val previewConf= jsonObject["preview_config"].asJsonObject
            if(UtilityMethods.isValidJsonStringData(previewConf,"show_in_preview") && previewConf["show_in_preview"].asString=="1"){
                val previewLabelCheck=previewConf["preview_label"].asString
                if(previewLabelCheck.contains("service for",true)){
                    previewDetails += "\n"+previewConf["preview_label"].asString + " : " + selectedUserDetails
                }else{
                    // Such items must hold an answer string. For example, label "Time" and answer
                    // "3:05 PM" give "Confirm the details below\n\nTime : 3:05 PM".
                    previewDetails += "\n"+previewConf["preview_label"].asString + " : " + jsonObject["answer"].asString
                }

            }

        }
        finalpreviewDetails=previewDetailsTitle+ "\n"+previewDetails
        currentPos=servicesArrayToShow.size()-1
        servicesArrayToShow[currentPos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable","1")
        binding.serviceChatRecycler.post {
             serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        Log.e("previewDetails_",finalpreviewDetails.toString())

    }

    /**
     * Posts category_uuid to "servicepaymentinfodetails" and passes the response to the points
     * confirmation popup.
     */
    private fun serviceInfoDetailsApi(category_uuid:String) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            obj.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(obj, "servicepaymentinfodetails", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentConfirmPopUp(response,category_uuid)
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
     * Posts the category, the files list and the answer log to "servicerequest". The body uses the
     * chatArrForTempInput field directly, which is also what the only caller passes. On success
     * the status popup opens.
     */
    private fun servicePointPaymentApi(category_uuid:String,chatResponseIn:JsonArray) {
        try {
            showProgressDialog("")
            val obj = com.google.gson.JsonObject()
            obj.addProperty("category_uuid", category_uuid)
            obj.add("chat_image_path",updatedFinalImageArr)
            obj.add("chat_response",chatArrForTempInput)
            webmanager.Sessionrequestforuser(obj, "servicerequest", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentStatusPopUp(response)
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
     * Shows the points the service needs (creaditpoint) and the wallet balance
     * (customerWalletpoint), filling each text only when it is present. Pay Now strips the file
     * placeholders and then submits; that order matters because the stripping sets
     * chat_image_path. Cancel goes to NavHome, and close returns to the chat.
     */
    fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {
        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)
        val titleText = pointsdialog.findViewById<TextView>(R.id.titleText)
        val closeButton = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)
        if (UtilityMethods.isValidJsonObjData(response,"creaditpoint")) {
             val creaditpointObj = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpointObj, "message")) {
                titleText.setText(creaditpointObj["message"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(creaditpointObj, "point")) {
                pointsForServiceText.setText(creaditpointObj["point"].asString)
            }
        }

        if (UtilityMethods.isValidJsonObjData(response,"customerWalletpoint")) {
            val customerWalletpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.setText(customerWalletpoint["message"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.setText(customerWalletpoint["point"].asString)
            }
        }
        val windowpoints = pointsdialog.window
        windowpoints!!.attributes.gravity = Gravity.CENTER
        pointsdialog.show()

        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3",chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            servicePointPaymentApi(selected_cat_id,chatArrForTempInput)

        }
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))

        }
        closeButton.setOnClickListener {
            pointsdialog.dismiss()

        }

    }

    fun checkAndUpdateResponseWithImageArray(){
        var imelementsList=JsonArray()
        for (i in 0 until chatArrForTempInput.size()) {
            val jsonObject = chatArrForTempInput[i].asJsonObject
            // Every log entry needs a type string; updateChatInputParams always writes one.
            if (jsonObject["type"].asString == "files") {
                if (UtilityMethods.isValidJsonArrayData(jsonObject, "answer")) {
                    imelementsList = jsonObject["answer"].asJsonArray.deepCopy()
                    // Each call drops a trailing "addfile" entry from a copy of every "files"
                    // answer array, so running it again removes no uploaded file. It runs once per
                    // Pay Now tap, just before the request is built. If several items are "files",
                    // updatedFinalImageArr ends up holding only the last one's list.
                    UtilityMethods.removeTrailingAddFile(imelementsList)
                    chatArrForTempInput[i].asJsonObject.add("answer", imelementsList)
                    updatedFinalImageArr=imelementsList
                }

            }
        }
        Log.e("chat_response_final",chatArrForTempInput.toString())
    }


    /**
     * Non-cancelable result popup whose title, text and button label come from the response when
     * present. Its button is the only way out, and it opens NavHome.
     */
    fun paymentStatusPopUp(response: JsonObject) {
        successDialog = Dialog(this, R.style.DialogFragmentTheme)
        val window: Window? = successDialog.getWindow()
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val returnToMainButton = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage=successDialog.findViewById<ImageView>(R.id.popImage);

        if(UtilityMethods.isValidJsonStringData(response,"successtittle")){
            paymentSuccessTitle.setText(response.get("successtittle").getAsString())
        }
        if(UtilityMethods.isValidJsonStringData(response,"successmsg")){
            paymentSuccessDesc.setText(response.get("successmsg").getAsString())
        }
        if(UtilityMethods.isValidJsonStringData(response,"btnLabel")){
            returnToMainButton.setText(response.get("btnLabel").getAsString())
        }
        val layoutParams = window.attributes
        layoutParams!!.gravity = Gravity.CENTER
        successDialog.show()
        returnToMainButton.setOnClickListener({
            successDialog.dismiss()
            startActivity(Intent(applicationContext,NavHome::class.java))
        })
    }

    /**
     * Adds or replaces one answer-log entry. Text example: qn_id "5", type "", answer "A", then
     * "B" leaves one entry holding "B". The same qn_id with type "datetime" and "ordersummery"
     * keeps two entries, because the text path matches on both fields.
     */
    fun updateChatInputParams(question_id:String,answer:String,type:String, arrayAns:JsonArray){
        val tempJobj = JsonObject()
        tempJobj.addProperty("answer",answer)
        tempJobj.addProperty("qn_id",question_id)
        tempJobj.addProperty("type",type)
        // File answers keep one entry per question. An existing entry with this qn_id gets
        // fileArrayToShow as its answer; otherwise one is added with it rather than the answer
        // argument. Text answers and empty arrays replace an entry with the same qn_id and type,
        // or are appended.
        if(arrayAns.size()!=0){
            var dataAvailable = false
            for (i in 0 until chatArrForTempInput.size()) {
                // The file path matches on qn_id alone, whatever the entry's type.
                if (chatArrForTempInput.get(i).asJsonObject.get("qn_id").asString.equals(question_id)) {
                    dataAvailable=true
                    // Gson's JsonObject.add stores the same array object, so later in-place
                    // changes to fileArrayToShow show up in the entry until the field is
                    // reassigned.
                    chatArrForTempInput.get(i).asJsonObject.add("answer",fileArrayToShow)
                    break
                }
            }
            if(!dataAvailable){
                tempJobj.add("answer",fileArrayToShow)
                chatArrForTempInput.add(tempJobj)
            }
        }else{
            // An empty arrayAns lands here, so an entry gets answer "" even when the type is
            // "files".
            tempJobj.addProperty("answer",answer)
            var existingIdx = -1
            for (i in 0 until chatArrForTempInput.size()) {
                val entry = chatArrForTempInput.get(i).asJsonObject
                if (entry.get("qn_id").asString.equals(question_id) && entry.get("type").asString.equals(type)) {
                    existingIdx = i
                    break
                }
            }
            if (existingIdx != -1) {
                chatArrForTempInput.set(existingIdx, tempJobj)
            } else {
                chatArrForTempInput.add(tempJobj)
            }
        }
        Log.e("chatArrForTempInput_",""+chatArrForTempInput.toString())
    }

    /**
     * The library branch turns the picked URI into a File and uploads it once FileUploadUtilClass
     * reports a request body, ignoring the body it gets. The camera branch halves the photo's
     * size, rotates it 90 degrees, saves it to MediaStore and uploads that copy. Errors from
     * FileUploadUtilClass are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {
            //uri of lib picked image
            val uriData = imageReturnedIntent?.data
            if (imageReturnedIntent != null) {
                // `data!!` throws when the result intent carries no URI.
                val fileUri: Uri = imageReturnedIntent.data!!
                var file: File? = null
                file = FileUtils.from(applicationContext, fileUri)

                val fileUploadUtilClass = FileUploadUtilClass(applicationContext, fileUri,object : FileUploadUtilClass.OnRequestBodyCallBack{
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file!!)
                    }
                    override fun onError(error: String) {

                    }
                })
                fileUploadUtilClass.createRequestBody()

                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", "" + imageReturnedIntent)

        }else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            //bitmap of the captured camera image
            var selectedImage: Bitmap? = MediaStore.Images.Media.getBitmap(
                contentResolver,
                imageUri
            )
            // For example, a 4000x3000 photo is scaled to 2000x1500 and then rotated to 1500x2000.
            val width:Int=selectedImage!!.width/2
            val height:Int=selectedImage!!.height/2
            var matrix: Matrix= Matrix();
            matrix.setRotate(90F);
            selectedImage= Bitmap.createScaledBitmap(selectedImage,width,height,false);
            selectedImage= Bitmap.createBitmap(selectedImage,0,0,selectedImage.width,selectedImage.height,matrix,true);
            val tempUri = getImageUri(this, selectedImage)!!
            var file: File? = null
            file = FileUtils.from(this, tempUri)
            val fileUploadUtilClass = FileUploadUtilClass(this, tempUri,object : FileUploadUtilClass.OnRequestBodyCallBack{
                override fun onGettingRequestBody(requestBody: RequestBody) {
                    uploadAttachmet(file!!)
                }
                override fun onError(error: String) {

                }
            })
            fileUploadUtilClass.createRequestBody()
            Log.d("fileUri_cam_a", "" + tempUri)
        }
    }

    /**
     * Only the first result is checked. When camera permission is granted it is checked again and
     * the file picker opens, which resumes the upload the user started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            val grantResultsLength = grantResults.size
            if (grantResultsLength > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    // carry on the normal flow, as the case of  permissions  granted.
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    /**
     * Asks for camera and write-storage permission only when both are missing on API 23+, and
     * otherwise starts the capture. An empty MediaStore image row is inserted first so the camera
     * app has an output URI; that URI is kept in imageUri for onActivityResult.
     */
    private fun cameraNewIntent(types: Int) {

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                types
            )
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            imageUri=
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(cameraIntent, types)
        }

    }

    /**
     * "Camera" starts a capture with result code pic1. "From Library" opens a single-file
     * ACTION_GET_CONTENT chooser for any MIME type, with result code pick2.
     */
    private fun showPickerDialog(pic1: Int, pick2: Int) {
        val media_select = "Select File"
        val dialog = AlertDialog.Builder(this).setTitle(media_select)
        dialog.setPositiveButton("Camera", object : DialogInterface.OnClickListener {
            override fun onClick(dialogItem: DialogInterface, which: Int) {
                dialogItem.dismiss()
                cameraNewIntent(pic1)

            }
        }).setNegativeButton("From Library", object : DialogInterface.OnClickListener {
            override fun onClick(dialogItem: DialogInterface, which: Int) {
                dialogItem.dismiss()
                val intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

                startActivityForResult(Intent.createChooser(intent, "Select a file"), pick2)

            }
        }).show()
    }

    /**
     * Returns true only while camera permission is granted. Otherwise it sends a request and
     * returns false, so callers must wait for onRequestPermissionsResult.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded = ArrayList<String>()
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            val myArray = arrayOfNulls<String>(listPermissionsNeeded.size)
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toArray(myArray),
                REQUEST_PERMISSION
            )
            return false
        }
        return true
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "image" and returns the location string
     * that insertImage gives back, parsed as a URI.
     */
    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            MediaStore.Images.Media.insertImage(
                inContext.contentResolver,
                inImage,
                "image",
                null
            )
        return Uri.parse(path)
    }

    fun uploadAttachmet(file:File){
        try {

            this.showProgressDialog("")
            val tempJObj = JsonObject()
            val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
            val body = MultipartBody.Part.createFormData("image", file!!.name, requestFile)

            val requestFileName = RequestBody.create(MediaType.parse("text/plain"), file.name)
            tempJObj.addProperty("file_name", file.name)
            tempJObj.addProperty("file_extension", file.extension)
            Log.e("UploadAttachment_in", "" + tempJObj)
            webmanager.SessionUploadfile(tempJObj,body,
                requestFileName,
                "uploadphotos",
                object : webservicelistener {
                    override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                        Log.e("UploadAttachment_S", "" + response)
                        this@ServiceChatBotBk220523.hideProgressDialog()
                        if (UtilityMethods.isValidJsonObjData(response, "imageDetails")) {
                            val imageDetailsObj=response.get("imageDetails").asJsonObject
                            addFileToArray(imageDetailsObj)
                        }
                    }
                    override fun responsefailure(failuremessage: String) {
                        Log.e("UploadAttachment_F", "" + failuremessage)
                        this@ServiceChatBotBk220523.hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })

        }catch (e: Exception){
            Log.e("UploadAttachment_Exc",""+e)
            this@ServiceChatBotBk220523.hideProgressDialog()
        }
    }

    /**
     * Adds an uploaded file to the question at currentPos; imageDetails must carry image_path. For
     * example, [] becomes [img1, addfile] and the next question is appended; [img1, addfile] plus
     * img2 becomes [img1, img2, addfile].
     */
    fun addFileToArray(imageDetails:JsonObject){
        val imagePath=imageDetails.get("image_path").asString
        val shownQuestion = servicesArrayToShow.get(currentPos).asJsonObject
        // It continues from the item's own filesArray object, so uploads to one question
        // accumulate in the same array.
        fileArrayToShow = if (UtilityMethods.isValidJsonArrayData(shownQuestion, "filesArray")) shownQuestion.get("filesArray").asJsonArray else JsonArray()
        fileArrayToShow.add(imageDetails)
        var dataAvailable = false
        for (i in 0 until fileArray.size()) {
            if (fileArray.get(i).asString.equals(imagePath)) {
                dataAvailable = true
                break
            }
        }
        if(!dataAvailable){ //fileArray to send in next API request
            fileArray.add(imagePath)
        }
        // The count is taken before addfile is appended, so it equals 1 only on the first upload
        // into an empty list. The next question is appended only when this question is the last
        // shown item.
        if(fileArrayToShow.size()==1 && (servicesArrayToShow.size()-1)==(currentPos)){ //to add new question in recyclerview
            val nextObj:JsonObject  = getTempCopy(bkServicesArrayToShowClone).get(currentPos + 1).asJsonObject
            servicesArrayToShow.add(nextObj)
        }
        appendAddFileInLastIndex()
        servicesArrayToShow.get(currentPos).asJsonObject.add("filesArray",fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        val questionId=servicesArrayToShow.get(currentPos).asJsonObject.get("question_id").asString
        // The answer argument is "", but the array is non-empty, so the log entry's answer becomes
        // the files list.
        updateChatInputParams(questionId,"","files",fileArrayToShow) //last params pass fileArrayToShow
    }

    /**
     * Moves the first "addfile" entry to the end, or adds one when none exists. tempFileArray is
     * the same object as fileArrayToShow, so the change happens in place on the item's list and
     * leaves one placeholder at the end when there was at most one before.
     */
    fun appendAddFileInLastIndex(){
        var dataAvailable = false
        val tempFileArray=fileArrayToShow
        var removeIdx=-1
        //to find and remove an existing addfile entry
        for (i in 0 until tempFileArray.size()) {
            val tempJobj= tempFileArray.get(i).asJsonObject
            if (UtilityMethods.isValidJsonStringData(tempJobj, "type")) {
                if (tempJobj.get("type").asString.equals("addfile")) {
                    dataAvailable = true
                    removeIdx=i
                    break
                }
            }
        }

        if(dataAvailable && removeIdx!=-1){
            //remove it, then add it again at the last index
            tempFileArray.remove(removeIdx)
        }
        //then again add it
        val addFileJobj = JsonObject()
        addFileJobj.addProperty("type", "addfile")
        tempFileArray.add(addFileJobj)

        fileArrayToShow = JsonArray()
        fileArrayToShow = tempFileArray
        Log.e("updateFilesArray_1","${fileArrayToShow.toString()}")

    }

    /**
     * Removes index arrayPos from both the details list and the path list. Those indices line up
     * only while every upload added to both lists in the same order. For example, [a, b, addfile]
     * and [pa, pb] with index 0 become [b, addfile] and [pb].
     */
    fun removeFileFromArray(arrayPos:Int,parentPos:Int){
        fileArrayToShow.remove(arrayPos)
        //below line to send selected files Array in next API request
        fileArray.remove(arrayPos)

        // When no paths remain, the shown list is emptied as well, which also drops the addfile
        // entry.
        if(fileArray.size()==0){
            fileArrayToShow = JsonArray()
        }
        servicesArrayToShow.get(parentPos).asJsonObject.add("filesArray",fileArrayToShow)

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("updateFilesArray_2","${fileArray}\n${fileArrayToShow}")


        val questionId=servicesArrayToShow.get(parentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(questionId,"","files",fileArrayToShow) //last params pass fileArrayToShow
    }

    // for getting the input form value
    fun getPhonerawText(): String {
        // With a watcher attached, the phone number is returned in the watcher's unformatted form;
        // without one, the raw text is returned.
        val phoneNumber = phoneEditText!!.text
        return formattedTextWatcher?.unformat(phoneNumber) ?: phoneNumber.toString()
    }

    // Getting old user data
    private fun getEditProxyApi(userproxykey: String) {
        // Posts user_proxy_key to "editproxy". On success it switches to edit mode and opens the
        // form filled from the response.
        try {
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("user_proxy_key", userproxykey)
            this.webmanager.Sessionrequestforuser(paramObject, "editproxy", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    proxySaveType = "edit"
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

    /**
     * Fills the form from a customer profile response or from its proxyData object, then rebuilds
     * addNeedsArr from checkArray. updateEditProxyDataUI must run first, because it replaces
     * checkArray with the server's needs list.
     */
    private fun getProxyDataFromApi(response: JsonObject) {

            if (selectedUserType == "customer") {
                updateEditProxyDataUI(response)
            } else {
                // updating UI for proxy
                if (UtilityMethods.isValidJsonObjData(response,"proxyData")){
                    updateEditProxyDataUI(response.get("proxyData").asJsonObject)
                }
            }



        // checkArray and addNeedsArr must already be initialised. Every element needs string "id"
        // and "isselected" fields, or this throws. Selected ids replace whatever addNeedsArr held
        // before.
        addNeedsArr.clear()
        for (i in 0 until checkArray.size()) {
            val jsonObj = checkArray.get(i).asJsonObject
            if (jsonObj.get("isselected").asString == "1") {
                addNeedsArr.add(jsonObj.get("id").asString)
            }
            // A selected entry whose id is "4" makes the other-details field visible, so
            // validateData then requires it to be filled.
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

    /**
     * For a customer it reads every userdetails field, plus otherinfo and additionalneeds; for a
     * proxy it reads the fields directly, and each must exist as a string or asString throws.
     * stateName is set so the states picker preselects it. Email is filled only for a customer,
     * and nickname and proxy type only for a proxy.
     */
    private fun updateEditProxyDataUI(obj: JsonObject?) {
        var firstname = ""
        var lastname = ""
        var nickname = ""
        var phone = ""
        var state = ""
        var postal = ""
        var proxytype = ""
        var city = ""
        var address = ""
        var email = ""
        var otherinfo = ""

            if (selectedUserType == "customer") {
                if (UtilityMethods.isValidJsonObjData(obj!!,"userdetails")) {
                    val user = obj.get("userdetails").asJsonObject
                    firstname = user.get("first_name").asString
                    lastname = user.get("last_name").asString
                    phone = user.get("phone_number").asString
                    email = user.get("email").asString
                    state = user.get("state").asString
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
                    needsArray = additionalarray
                    Log.e("checkarray", "getProfileDataFromApi: " + checkArray + " ")
                    // updateNeedsArray points checkArray at the new list before
                    // getProxyDataFromApi reads the isselected flags.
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

    /**
     * checkArray becomes the same array as needsArray, so toggles in othersClick change the list
     * the adapter was given. An empty list hides the needs section.
     */
    private fun updateNeedsArray() {
        Log.e("needs_1", "updateNeedsArray: " + needsArray)
        checkArray = needsArray!!
        if (checkArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, needsArray!!, this)
            needsRecycler!!.adapter = needsAdapter
        }

    }


    /**
     * Builds the profile or proxy form and rebinds every field reference to this dialog's views. A
     * non-empty response fills the form. An empty one, the add case, loads the needs list and the
     * proxy types instead. The layout follows selectedUserType, not proxySaveType.
     */
    private fun showAddProxyPopup(response: JsonObject, childPos: Int, parentPos: Int) {
        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddProxyPopupDialog!!.window!!.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddProxyPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        editAddProxyPopupDialog!!.setCancelable(false)
        editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog!!.window!!.apply {
            attributes.gravity = Gravity.CENTER
        }
        firstName=editAddProxyPopupDialog!!.findViewById(R.id.firstName)
        lastName=editAddProxyPopupDialog!!.findViewById(R.id.lastName)
        nickName=editAddProxyPopupDialog!!.findViewById(R.id.nickName)
        address=editAddProxyPopupDialog!!.findViewById(R.id.address)
        city=editAddProxyPopupDialog!!.findViewById(R.id.city)
        emailLayer=editAddProxyPopupDialog!!.findViewById(R.id.emailLayer)
        email=editAddProxyPopupDialog!!.findViewById(R.id.email)
        state=editAddProxyPopupDialog!!.findViewById(R.id.state)
        zip=editAddProxyPopupDialog!!.findViewById(R.id.zip)
        otherEditText=editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
        phoneEditText=editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
        closeButton=editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
        saveAccount=editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout=editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
        needsRecycler=editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
        proxyTypeLayer=editAddProxyPopupDialog!!.findViewById(R.id.proxyTypeLayer)
        nickNameLayer=editAddProxyPopupDialog!!.findViewById(R.id.nickNameLayer)
        popupTitleText=editAddProxyPopupDialog!!.findViewById(R.id.popupTitleText)
        proxyType=editAddProxyPopupDialog!!.findViewById(R.id.proxyType)




        formattedTextWatcher = FormattedTextWatcher(
            phoneEditText!!, "(###) ###-####"
        )
        // The watcher applies the "(###) ###-####" mask while typing; getPhonerawText removes it
        // again before sending.
        phoneEditText!!.addTextChangedListener(formattedTextWatcher)
        // Let the multi-line address field scroll inside the popup until the touch ends
        address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Customers see email and no nickname or proxy type; proxies see the reverse. validateData
        // checks the matching set of fields.
        if(selectedUserType == "customer"){
            proxyTypeLayer!!.visibility = View.GONE
            nickNameLayer!!.visibility = View.GONE
            emailLayer!!.visibility = View.VISIBLE
            popupTitleText!!.text = "Profile Info"

        }else{
            nickNameLayer!!.visibility = View.VISIBLE
            proxyTypeLayer!!.visibility = View.VISIBLE
            emailLayer!!.visibility = View.GONE
            popupTitleText!!.text = "Proxy Info"
        }

        if (!editAddProxyPopupDialog!!.isShowing) editAddProxyPopupDialog!!.show()
        // The state field disables itself until the states request finishes or the picker closes,
        // so repeated taps open only one picker. The list is fetched once and then reused from
        // statesArray.
        state!!.setOnClickListener {
            state!!.isClickable = false
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }

        }
        closeButton!!.setOnClickListener {
            editAddProxyPopupDialog!!.dismiss()
        }
        saveAccount!!.setOnClickListener {
            validateData()
        }
        proxyType!!.setOnClickListener {
            getProxyTypeListDialog()
        }
        if(response.size() != 0){
            getProxyDataFromApi(response)
        }else{
            getAdditionalNeedsApi()
        }




    }

    /**
     * Sends an empty request to "getadditionalneeds". additionalNeed becomes both the shown list
     * and checkArray, and proxyType fills the proxy-type picker. addNeedsArr is not cleared here.
     */
    private fun getAdditionalNeedsApi() {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            webmanager.Sessionrequestforuser(obj, "getadditionalneeds", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                        additionalNeedsArray = JsonArray()
                        additionalNeedsArray =
                            response.get("additionalNeed").asJsonArray
                        checkArray = additionalNeedsArray
                        getAdditionalNeeds()
                    }
                    if(UtilityMethods.isValidJsonArrayData(response, "proxyType")){
                        proxyTypeArray = response.get("proxyType").asJsonArray
                        Log.e("proxyarray13", "responseSuccess: " + proxyTypeArray)

                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)

                }
            })

        } catch (ee: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Shows the needs section with a new adapter when the list has entries, and hides it when the
     * list is empty.
     */
    private fun getAdditionalNeeds() {
        Log.e("needs_2", "updateNeedsArray: " + additionalNeedsArray)

        if (additionalNeedsArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray, this)
            needsRecycler!!.adapter = needsAdapter
        }

    }

    /**
     * Fetches the states once into statesArray and re-enables the state field on success or
     * failure. showDialog decides whether the picker opens right away.
     */
    private fun getStatesApi(showDialog: Boolean) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            webmanager.Sessionrequestforuser(obj, "getstates", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    state.isClickable = true
                    if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                        statesArray =
                            response.get("state").asJsonArray
                        if (showDialog) {
                            getStatesListDialog()
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    state.isClickable = true
                }
            })
        } catch (ee: Exception) {
            Log.e("getStatesApi_Exc", "" + ee)
            hideProgressDialog()
        }
    }

    /**
     * Reuses the states layout with its search box hidden and a list height fixed at 750 pixels.
     * The adapter preselects proxyTypeId. OK copies proxyTypeName into the field, while cancel
     * leaves the field but keeps any id already set by proxyTpeClick.
     */
    private fun getProxyTypeListDialog() {
        alertDialogProxyType = Dialog(this)
        alertDialogProxyType.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogProxyType.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogProxyType.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogProxyType.setCancelable(false)
        alertDialogProxyType.setContentView(R.layout.alert_states)

        searchBox = alertDialogProxyType.findViewById(R.id.searchStates)
        proxyTypeRecycler = alertDialogProxyType.findViewById(R.id.statesRecycler)
        okButton = alertDialogProxyType.findViewById(R.id.okButton)
        cancelButton = alertDialogProxyType.findViewById(R.id.cancelButton)

        searchBox.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler.layoutManager = proxyTypeLayout
        proxyTypeRecycler.itemAnimator = DefaultItemAnimator()
        proxyTypeRecycler.layoutParams.height = 750
        alertDialogProxyType.window!!.attributes.gravity = Gravity.CENTER

        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
        if (!alertDialogProxyType.isShowing) {
            alertDialogProxyType.show()
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray, this, proxyTypeId)
            proxyTypeRecycler.adapter = proxyTypeAdapter
        }

        okButton.setOnClickListener {
            proxyType.setText(proxyTypeName)
            alertDialogProxyType.dismiss()
        }
        cancelButton.setOnClickListener {
            alertDialogProxyType.dismiss()
        }
    }




    /** The states picker of the proxy popup, built like the proxy-type picker; OK writes the picked state. */
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates.setCancelable(false)
        // The state field becomes clickable again however the picker closes, whether through OK or
        // cancel.
        alertDialogStates.setOnDismissListener { state.isClickable = true }
        alertDialogStates.setContentView(R.layout.alert_states)
        searchBox = alertDialogStates.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates.findViewById(R.id.okButton)
        cancelButton = alertDialogStates.findViewById(R.id.cancelButton)
        searchBox.visibility = View.GONE
        statesLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler.layoutManager = statesLayout
        statesAdapter = StatesAdapterPopup(applicationContext, statesArray, this, stateName)
        statesRecycler.adapter = statesAdapter
        alertDialogStates.show()
        okButton.setOnClickListener {
            state.setText(stateName)
            alertDialogStates.dismiss()
        }
        cancelButton.setOnClickListener { alertDialogStates.dismiss() }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. For example, zip
     * "1234" shows "Please enter a valid zip." Phone and email are not checked. A valid customer
     * form calls updateprofile; a valid proxy form calls saveproxy or updateproxy according to
     * proxySaveType.
     */
    @SuppressLint("WrongConstant")
    private fun validateData()
    {
        if (selectedUserType == "customer")
        {
            if (firstName!!.text.trim().isEmpty())
            {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            }
            else if (lastName!!.text.trim().isEmpty())
            {
                showToastFailure(resources.getString(R.string.emptyLastName))
            }
            else if (address!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter address.")
            }
            else if (city!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter city.")
            }
            else if (state!!.text.trim().isEmpty())
            {
                showToastFailure("Please select a state.")
            }
            else if (zip!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter zip.")
            }
            else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5)
            {
                showToastFailure("Please enter a valid zip.")
            }
            else if (otherEditText!!.text.trim().isEmpty() && otherEditText!!.visibility==View.VISIBLE)
            {
                showToastFailure("Please specify the details.")
            }
            else
            {

                updateProfileApi()
            }
        }

        else

        {

            if (firstName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyFirstName))

            }

            else if (lastName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyLastName))

            }

            else if (nickName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyNickName))

            }

            else if (address!!.text.trim().isEmpty())

            {

                showToastFailure("Please enter address.")

            }

            else if (city!!.text.trim().isEmpty())

            {

                showToastFailure("Please enter city.")

            }

            else if (state!!.text.trim().isEmpty())
            {

                showToastFailure("Please select a state.")

            }

            else if (zip!!.text.trim().isEmpty())
            {

                showToastFailure("Please enter zip.")

            }

            else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5)

            {

                showToastFailure("Please enter a valid zip.")

            }

            else if (proxyType!!.text.trim().isEmpty())

            {

                showToastFailure("Please select a proxy type.")

            }

            else if (otherEditText!!.text.trim().isEmpty() && otherEditText!!.visibility==View.VISIBLE)
            {
                showToastFailure("Please specify the details.")
            }
            else
            {

                if (proxySaveType == "add")

                {

                    saveProxyApi()

                }

                else

                {

                    updateProxyApi(selectedUserKey)

                }

            }

        }

    }








    /**
     * Posts the form to "saveproxy" with the unmasked phone number and the ids in addNeedsArr.
     * When the response carries an id, the new proxy becomes the chat answer through
     * updateDataOnProxyNew.
     */
    @SuppressLint("WrongConstant")
    private fun saveProxyApi()

    {

        try {

            Log.e("save","arrayneeds: "+saveAdditionalNeedsArray)

            val mFirstName = firstName!!.text.toString()

            val mLastName = lastName!!.text.toString()

            val mNickName = nickName!!.text.toString()

            val mAddress = address!!.text.toString()

            val mCity = city!!.text.toString()

            val mZip = zip!!.text.toString()

            val mState = state!!.text.toString()

            val mOtherData = otherEditText!!.text.toString()



            val arrayTins = JsonArray()

            for (i in 0 until addNeedsArr!!.size)

            {

                arrayTins.add(addNeedsArr!![i])

            }



            showProgressDialog("")

            val params = JsonObject()

            params.addProperty("first_name", mFirstName)

            params.addProperty("last_name", mLastName)

            params.addProperty("nick_name", mNickName)

            params.addProperty("phone_number", getPhonerawText())

            params.addProperty("address", mAddress)

            params.addProperty("city", mCity)

            params.addProperty("state", mState)

            params.addProperty("postal_code", mZip)

            params.addProperty("proxy_type_id", proxyTypeId)

            params.add("additionalneeds", arrayTins)

            params.addProperty("others", mOtherData)



            webmanager.Sessionrequestforuser(params, "saveproxy", object : webservicelistener

            {

                override fun responseSuccess(

                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String

                )

                {

                    hideProgressDialog()

                    editAddProxyPopupDialog!!.dismiss()

                    if (UtilityMethods.isValidJsonStringData(response, "id"))

                    {



                        proxyId = response.get("id").asString

                        Log.e("proxyId","proxyid: "+proxyId)

                        updateDataOnProxyNew()

                    }

                }



                override fun responsefailure(failuremessage: String)

                {

                    hideProgressDialog()

                    showToastFailure(failuremessage)

                }

            })

        }

        catch (e: Exception) {

            hideProgressDialog()

        }

    }







    /**
     * Same body as saveProxyApi plus user_proxy_key. On success the form closes and the current
     * selection is re-sent in edit mode.
     */
    @SuppressLint("WrongConstant")
    private fun updateProxyApi(key: String?)

    {

        try {



            val mFirstName = firstName!!.text.toString()

            val mLastName = lastName!!.text.toString()

            val mNickName = nickName!!.text.toString()

            val mAddress = address!!.text.toString()

            val mState = state!!.text.toString()

            val mCity = city!!.text.toString()

            val mZip = zip!!.text.toString()

            val mOtherData= otherEditText!!.text.toString()

            val arrayTins = JsonArray()

            for (i in 0 until addNeedsArr!!.size)

            {

                arrayTins.add(addNeedsArr!![i])

            }



            showProgressDialog("")

            val params = JsonObject()

            params.addProperty("first_name", mFirstName)

            params.addProperty("last_name", mLastName)

            params.addProperty("nick_name", mNickName)

            params.addProperty("phone_number", getPhonerawText())

            params.addProperty("address", mAddress)

            params.addProperty("city", mCity)
            params.addProperty("state", mState)
            params.addProperty("postal_code", mZip)

            params.addProperty("proxy_type_id", proxyTypeId)

            params.add("additionalneeds", arrayTins)

            params.addProperty("others", mOtherData)

            params.addProperty("user_proxy_key", key)



            webmanager.Sessionrequestforuser(params, "updateproxy", object : webservicelistener

            {

                override fun responseSuccess(

                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String

                )

                {

                    hideProgressDialog()

                    editAddProxyPopupDialog!!.dismiss()

                    updateDataOnProxyEdit()

                }



                override fun responsefailure(failuremessage: String)

                {

                    hideProgressDialog()

                    showToastFailure(failuremessage)

                }

            })

        }

        catch (e: Exception) {

            hideProgressDialog()

        }

    }




    // Re-sends the selected option after an existing proxy was edited
    fun updateDataOnProxyEdit()
    {
        // Relies on selectedUserParentPos and selectedUserChildPos still pointing at the
        // user_selection question and option that opened the form.
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        val type = underObject.get("type").asString
        val id = underObject.get("id").asString
        val answer = underObject.get("title").asString
        val optionData = underObject.get("type").asString
        // "edit" mode rewrites the already shown next question with the updated details instead of
        // appending another one.
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, type, qnType, ansType, "edit")
        val question_id = mainObject.get("question_id").asString

        val arrayTins = JsonArray()
        updateChatInputParams(question_id, id, optionData, arrayTins)
        // A new empty list, so the next form does not start with ids left from this one.
        addNeedsArr = ArrayList()
        selectedUserKey = id
        selectedUserType = type
    }

    // Selects the newly saved proxy, identified by proxyId, as the chat answer
    fun updateDataOnProxyNew()
    {
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        val id = proxyId
        val optionData = underObject.get("type").asString
        val answer = underObject.get("title").asString
        // Sent with op_type "proxy" in "add" mode, so the next question is appended with the new
        // proxy's details. The log entry stores the new id under the option's own type.
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, "proxy", qnType, ansType, "add")
        val question_id = mainObject.get("question_id").asString
        val arrayTins = JsonArray()
        updateChatInputParams(question_id, id, optionData, arrayTins)
        selectedUserKey = id
        selectedUserType = "proxy"
    }

    // Re-sends the selected option after the user's own profile was edited
    fun updateDataOnProfileEdit()
    {
        // Same as updateDataOnProxyEdit, but for the user's own profile; addNeedsArr is left as it
        // is.
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        val type = underObject.get("type").asString
        val id = underObject.get("id").asString
        val answer = underObject.get("title").asString
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, type, qnType, ansType, "edit")
        val question_id = mainObject.get("question_id").asString

        val arrayTins = JsonArray()
        updateChatInputParams(question_id, id, type, arrayTins)
        selectedUserKey = id
        selectedUserType = type
    }


    override fun onStateSelected(view: View, position: Int) {
        // Only the picked state_prefix is stored; the adapter is rebuilt so the highlight moves to
        // it, and OK writes it into the form.
        this.stateName = statesArray!![position].asJsonObject.get("state_prefix").asString
        statesAdapter = StatesAdapterPopup(this.applicationContext, this.statesArray!!, this, stateName!!)
        statesRecycler!!.adapter = statesAdapter
    }

    override fun othersClick(view: View, id: String, position: Int) {
        // Flips isselected on the tapped need and mirrors the change in addNeedsArr. For an
        // "other" or "others" entry, turning it on shows the details field, and turning it off
        // hides and clears it. For example, "Other" at "0" becomes "1", the field appears and its
        // id is added.
        val optionsObj = this.checkArray!![position].asJsonObject
        val additionalNeeds = optionsObj.get("additional_need").asString
        val id = optionsObj.get("id").asString
        var status = optionsObj.get("isselected").asString
        if (status == "1") {
            this.checkArray!![position].asJsonObject.addProperty("isselected", "0")
        } else {
            this.checkArray!![position].asJsonObject.addProperty("isselected", "1")
        }

        if (additionalNeeds.lowercase() == "other" || additionalNeeds.lowercase() == "others") {
            // status still holds the value from before the flip, so "0" means the entry has just
            // been turned on.
            if (status == "0") {
                this.otherEditText!!.visibility = View.VISIBLE
            } else if (status == "1") {
                view.hideKeyboard()
                this.otherEditText!!.visibility = View.GONE
                this.otherEditText!!.setText("")

            }
        }

        if (this.addNeedsArr!!.contains(id)) {
            this.addNeedsArr!!.remove(id)
        } else {
            this.addNeedsArr!!.add(id)
        }

        Log.e("addNeedsArr", "addNeedsArr: " + this.addNeedsArr)

        this.needsAdapter!!.updateNeedsArray(checkArray!!)
    }

    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id : String) {
        proxyTypeId = id
        proxyTypeName = proxyType
    }

    /**
     * Popup to update the userInput
     */
    fun userInputEditPopUp(response: JsonObject, clickedPos: Int) {
        // Shows the question and its current answer in a popup. Update writes the new text onto
        // the item and replaces the log entry with the same qn_id and type "". Later items are
        // kept, and an empty input is refused with a toast.
        userInputEditDialog = Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        userInputEditDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)

        val updateAnsButton = userInputEditDialog.findViewById(R.id.updateAnsButton) as Button
        val closeButton = userInputEditDialog.findViewById(R.id.closeButton) as ImageView
        val headingTextview = userInputEditDialog.findViewById(R.id.headingTextview) as TextView
        val questionText = userInputEditDialog.findViewById(R.id.questionText) as TextView
        var answerInputEditText = userInputEditDialog.findViewById(R.id.answerInputEditText) as EditText

        if (UtilityMethods.isValidJsonStringData(response, "message")) {
            val message = response["message"].asString
            questionText.text = message
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }

        if (UtilityMethods.isValidJsonStringData(response, "answer")) {
            val ansEnetered = response["answer"].asString
            answerInputEditText.setText(ansEnetered)
        }

        userInputEditDialog.window!!.attributes.gravity = Gravity.CENTER
        userInputEditDialog.show()

        updateAnsButton.setOnClickListener() {
            if (answerInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                if (UtilityMethods.isValidJsonStringData(response, "question_type")) {
                    val questionType = response["question_type"].asString
                    val ansType = response["ans_type"].asString

                    if (questionType == "user_input" && ansType == "text_input") {
                        val answer = answerInputEditText.text.toString()
                        servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable", "1")
                        // For user_input this re-enables the main chat input box without appending
                        // any item.
                        configureTypedOptions(questionType, ansType)
                        val questionId = response.get("question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(questionId, answer, "", arrayAns)
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.notifyDataSetChanged()
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1);
                        }
                    }
                }

                userInputEditDialog.dismiss()
            }
        }

        closeButton.setOnClickListener() {
            userInputEditDialog.dismiss()
        }
    }

    private fun getProfileApi() {
        // Fetches "myprofile" and opens the form with it, so the customer layout is filled from
        // userdetails.
        try {
            showProgressDialog("")
            val jsonParams1 = JsonObject()
            webmanager.Sessionrequestforuser(jsonParams1,"myprofile",object : webservicelistener {
                override fun responseSuccess(jsonObject1: JsonObject, response: Response<JsonObject>, message: String) {
                    hideProgressDialog()
                    showAddProxyPopup(jsonObject1, -1, -1)
                }

                override fun responsefailure(message: String) {
                   hideProgressDialog()
                    showToastFailure(message)
                }

            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    private fun updateProfileApi() {
        // Posts the customer form to "updateprofile" with the unmasked phone number and the ids in
        // addNeedsArr. On success the form closes and the user_selection answer is re-sent in edit
        // mode.
        try {
            var firstName = firstName!!.text.toString()
            var lastName = lastName!!.text.toString()
            val address = address!!.text.toString()
            val email = email!!.text.toString()
            val state = state!!.text.toString()
            val city = city!!.text.toString()
            val zip = zip!!.text.toString()
            val others = otherEditText!!.text.toString()
            val additNeedsArray = JsonArray()
            for (i in 0 until addNeedsArr!!.size) {
                additNeedsArray.add(addNeedsArr!![i])
            }

            showProgressDialog("")
            val jsonParams = JsonObject()
            jsonParams.addProperty("first_name",firstName)
            jsonParams.addProperty("last_name",lastName)
            jsonParams.addProperty("email",email)
            jsonParams.addProperty("phone_number",getPhonerawText())
            jsonParams.addProperty("address",address)
            jsonParams.add("additionalneeds",additNeedsArray)
            jsonParams.addProperty("city",city)
            jsonParams.addProperty("state",state)
            jsonParams.addProperty("zip",zip)
            jsonParams.addProperty("others",others)

            webmanager.Sessionrequestforuser(jsonParams,"updateprofile",object : webservicelistener {
                override fun responseSuccess(jsonObject1: JsonObject, response: Response<JsonObject>, message: String) {
                    hideProgressDialog()
                    editAddProxyPopupDialog!!.dismiss()
                    updateDataOnProfileEdit()
                }

                override fun responsefailure(message: String) {
                    hideProgressDialog()
                    showToastFailure(message)
                }

            })

        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Duration popup
     */
    private fun showDurationPopup(index: Int, configChldObject: String) {
        // Hours run 0 to 24 and minutes 0, 15, 30 or 45. The values change only through the change
        // listeners, so a wheel left untouched gives 0. "add" and "edit" write the answer into the
        // chat. Every other mode sends a user_answer request and reads selectedSession!!.chat_id.
        var selectedHour = 0
        var selectedMin = 0
        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        durationPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER

        val headingTextView    = durationPopupDialog!!.findViewById(R.id.headingTextView) as TextView
        val hoursPickerLayout  = durationPopupDialog!!.findViewById(R.id.hoursPickerLayout) as LinearLayout
        val minsPickerLayout   = durationPopupDialog!!.findViewById(R.id.minsPickerLayout) as LinearLayout
        val numberPickerHour   = durationPopupDialog!!.findViewById(R.id.durationHoursPicker) as NumberPicker
        val numberPickerMin    = durationPopupDialog!!.findViewById(R.id.durationMinsPicker) as NumberPicker
        val closeButton        = durationPopupDialog!!.findViewById(R.id.closeButton) as ImageView
        val confirmButton      = durationPopupDialog!!.findViewById(R.id.confirmButton) as Button

        val hours = arrayOf("0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24")
        val minutes = arrayOf("0","15","30","45")

        setNumberPicker(numberPickerHour, hours)
        setNumberPicker(numberPickerMin, minutes)

        numberPickerHour.setOnValueChangedListener { _, _, newly ->
            selectedHour = hours[newly].toInt()
        }
        numberPickerMin.setOnValueChangedListener { _, _, newly ->
            selectedMin = minutes[newly].toInt()
        }
        if(!durationPopupDialog!!.isShowing) {
            durationPopupDialog!!.show()
        }

        closeButton.setOnClickListener(){
            durationPopupDialog!!.dismiss()
        }

        confirmButton.setOnClickListener() {
            if (configChldObject == "blockAction") {
                val configObjClicked = this.servicesArrayToShow[index].asJsonObject
                val configId = configObjClicked.get("config_id").asString
                val paramsinner: JsonObject = JsonObject()
                paramsinner.addProperty("configuration_id",configId)
                paramsinner.addProperty("answer_id","0")
                paramsinner.addProperty("customer_answer","")
                paramsinner.addProperty("customer_hour",selectedHour)
                paramsinner.addProperty("customer_min",selectedMin)
                paramsinner.addProperty("conversation_id",selectedSession!!.chat_id)
                webservicerequestforuser(paramsinner, "user_answer")
            } else if (configChldObject == "add" || configChldObject == "edit") {
                // For example, hour 2 and minute 30 give "02 hr 30 min".
                val selectedDuration = String.format("%02d", selectedHour) + " hr " + String.format("%02d", selectedMin) + " min"
                updateDurationInChat(index, configChldObject, selectedDuration)
            } else {
                // For other non-block actions the question answered is the entry after the clicked one,
                // and only its first configuration is used.
                val titleString = this.servicesArrayToShow[index+1].asJsonObject
                val titleName = titleString["title"].asString
                val configs = titleString["configurations"].asJsonArray
                val configChildObject = configs[0].asJsonObject
                val questConfId = configChildObject.get("config_id").asString
                val textQuestionId = configChildObject.get("question_id").asString
                val answer = String.format("%02d", selectedHour)+" hr "+String.format("%02d", selectedMin)+ " min " + titleName

                // Only "mappingActionChlid" also writes the answer onto that item, marked not
                // editable, and records it.
                if (configChldObject == "mappingActionChlid") {
                    this.servicesArrayToShow[index+1].asJsonObject.addProperty("answer", answer)
                    this.servicesArrayToShow[index+1].asJsonObject.addProperty("is_ans_editable", "0")
                    val questionType = configChildObject["question_type"].asString
                    val ansType = configChildObject["ans_type"].asString
                    this.configureTypedOptions(questionType, ansType)
                    this.updateChatInputParams(textQuestionId, answer, "", JsonArray())
                }

                val paramsinner: JsonObject = JsonObject()
                paramsinner.addProperty("configuration_id", questConfId)
                paramsinner.addProperty("answer_id","0")
                paramsinner.addProperty("customer_answer", "")
                paramsinner.addProperty("customer_hour",selectedHour)
                paramsinner.addProperty("customer_min",selectedMin)
                paramsinner.addProperty("conversation_id", selectedSession!!.chat_id)
                webservicerequestforuser(paramsinner, "user_answer")
            }

            durationPopupDialog!!.dismiss()
        }
    }

    /** The chat session the duration answers belong to. This older bot never opens one. */
    private var selectedSession: ChatSession? = null

    /**
     * Only chat_id is read, as conversation_id in the duration popup's user_answer requests.
     */
    private class ChatSession(val chat_id: String)

    /** Sends params to apifunction, as the other bots do through webmanager; a failure is shown. */
    private fun webservicerequestforuser(params: JsonObject, apifunction: String) {
        webmanager.Sessionrequestforuser(params, apifunction, object : webservicelistener {
            override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {}
            override fun responsefailure(failuremessage: String) = showToastFailure(failuremessage)
        })
    }

    /**
     * Stores the duration as the item's answer and records it under type "time". Edit mode keeps
     * later items and refreshes the preview when it is showing. Add mode advances like the pickers
     * and appends backup item position + 1.
     */
    private fun updateDurationInChat(position: Int, type: String, selectedDuration:String) {

        servicesArrayToShow[position].asJsonObject.addProperty("answer", selectedDuration)
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

        if(type == "edit"){
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            val questionId = servicesArrayToShow[position].asJsonObject.get("question_id").asString
            var arrayAns = JsonArray()
            updateChatInputParams(questionId, selectedDuration, "time", arrayAns)

            if (isConfirmPaymentShowing){
                setUpServiceOrderPreview()
                var arrayAns = JsonArray()
                updateChatInputParams(questionId, finalpreviewDetails, "ordersummery", arrayAns)
            }

        }else{
            currentPos = position
            nextPos = position + 1
            val qnType = servicesArrayToShow.get(position).asJsonObject.get("question_type").asString
            val ansType = servicesArrayToShow.get(position).asJsonObject.get("ans_type").asString
            configureTypedOptions(qnType,ansType)
            updateChatInfo()

            val questionId = servicesArrayToShow[position].asJsonObject.get("question_id").asString
            var arrayAns = JsonArray()
            updateChatInputParams(questionId, selectedDuration, "time", arrayAns)
        }
    }


    /**
     * The picker's value is an index into the array, and the strings are what it displays.
     * Wrapping is off, so it stops at both ends, and it always starts at index 0.
     */
    private fun setNumberPicker(numberPicker: NumberPicker, listOfDistance: Array<String>) {
        numberPicker.minValue = 0
        numberPicker.maxValue = listOfDistance.size - 1
        numberPicker.displayedValues = listOfDistance
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = 0
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50f
    }

    private fun checkArrayForDuplication(current_question_id:String){

        val mSourceArray = getTempCopy(servicesArrayToShow)
        val tempBkServicesArrayToShow = getTempCopy(bkServicesArrayToShowClone)
        val newArray = JsonArray()
        for (i in 0 until mSourceArray.size()) {
            val obj: JsonObject = mSourceArray.get(i).asJsonObject
            if(obj.get("question_id").asString!=current_question_id){
                newArray.add(obj)
            }
        }
    }


    /**
     * Taps on an item's main area do nothing on this screen.
     */
    override fun onServiceChatMainClicked(view: View, position: Int) {
    }

    // Listener for NumberPicker value changes
    private class MyListener : NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {

            val value = "" + newVal
        }
    }
}
