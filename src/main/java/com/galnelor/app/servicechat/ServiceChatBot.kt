/*
 * Drives a scripted service-request chat. The server's question list is kept as an unanswered
 * backup, bkServicesArrayToShowClone, and deep copies of its entries are appended one at a time to
 * servicesArrayToShow, which the RecyclerView adapter shows. Adapter callbacks, pickers, the text
 * box and file uploads write an answer onto a shown entry, move currentPos and nextPos, append the
 * next backup entry and record the answer in chatArrForTempInput. Choosing a customer or proxy
 * opens a shared edit popup whose views are held in class properties. At confirm_payment a preview
 * is built, and paying sends the recorded answers together with the uploaded image paths.
 */
package com.galnelor.app.servicechat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.Context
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
import androidx.core.view.isVisible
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
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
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
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Implements the chat adapter's question, option and attachment callbacks and the state,
 * additional-needs and proxy-type list callbacks. Every adapter built here is given this activity
 * as its listener, so taps in any list come back to the methods below.
 */
class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    /**
     * Created in initiateChat after the first successful fetch. The many !! reads of this property
     * elsewhere assume that such a fetch has already happened.
     */
    var serviceChatAdapter: ServiceChatAdapter? = null
    /**
     * Vertical and not reversed, so index 0 of servicesArrayToShow is the top message and each
     * appended entry appears at the bottom.
     */
    var mLinearLayoutManager: LinearLayoutManager? = null

    var webmanager: WebManager = WebManager()
    /**
     * Raw servicesDetails array from the latest fetch. getServiceChatQnUpdateApi replaces it when
     * a category option that has its own script is chosen.
     */
    var servicesDetailsArray = JsonArray()
    /**
     * Entries shown in the chat, each a deep copy of a backup entry. Answers are written onto
     * these copies as answer, is_ans_editable, selected_option_id and selected_option_type. Edit
     * paths replace the whole array with a new object and then pass it to the adapter again.
     */
    var servicesArrayToShow = JsonArray()

    /**
     * Sent with the initial fetch and with every user selection request. It stays empty when the
     * intent carries no value for it.
     */
    var service_uuid = ""
    var selected_cat_id = ""
    /**
     * Fetch type taken from the intent. Several methods declare a local named type that hides this
     * property inside their bodies.
     */
    var type = ""
    val gson = Gson()

    // Instance
    var bkServicesArrayToShow = JsonArray()
    /**
     * Full unanswered script. Index i here is meant to match index i in servicesArrayToShow,
     * because nextPos and edit positions are used to index both arrays. It is read through
     * getTempCopy, so writing answers onto shown entries leaves it as it was;
     * getServiceChatQnUpdateApi rebuilds its tail.
     */
    var bkServicesArrayToShowClone = JsonArray()
    /**
     * Index in servicesArrayToShow of the question being answered. The send button, file uploads
     * and setUpServiceOrderPreview all read or set it.
     */
    var currentPos = 0
    /**
     * Backup index of the next question to append, normally currentPos + 1. Example: after entry 3
     * is answered, nextPos is 4 and updateChatInfo appends a copy of backup entry 4.
     */
    var nextPos = 1

    /**
     * Built again by paymentStatusPopUp each time a request reply arrives.
     */
    lateinit var successDialog: Dialog
    /**
     * Built again by userInputEditPopUp each time a text answer is edited.
     */
    lateinit var userInputEditDialog: Dialog
    /**
     * Built by paymentConfirmPopUp; its buttons send the request, go to the home screen or only
     * close it.
     */
    lateinit var pointsdialog: Dialog
    /**
     * Set once the confirm_payment preview has been built. From then on, each edit through a
     * picker or the duration popup rebuilds the preview and records it again as an ordersummery
     * entry.
     */
    private var isConfirmPaymentShowing = false
    private var alertPurchasePopup: Dialog? = null
    /**
     * Holds the latest cancel-payment dialog so its own button listeners can dismiss it.
     */
    private var alertDialogPaymentCancel: Dialog? = null


    /**
     * Text shown in the purchase popup when a list option carries showPopupAlert set to 1.
     */
    private var POPUPMESSAGE = "Please move forward with purchasing points to submit the request"

    // Multi SelectorAns
    private var selectedUserKey = ""
    /**
     * Type of the chosen person option, such as customer or proxy. It decides the popup layout,
     * which fields validateData checks, which endpoint saves the data, and whether edits go
     * through getProfileApi or getEditProxyApi.
     */
    private var selectedUserType = ""
    /**
     * Question and option indexes of the last user_selection tap, -1 until then. The three
     * updateDataOn methods and the user_selection edit path read options through these indexes and
     * throw while they are still -1.
     */
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1

    // seekbar & datepicker values
    private var estimatedDateTime = ""
    /**
     * chatInfo text from the last user selection reply. It is placed above the next question's
     * message and used as the value of preview labels that contain service for.
     */
    private var selectedUserDetails = ""
    /**
     * First line of every order preview.
     */
    private var previewDetailsTitle = "Confirm the details below"

    // Final details
    private var finalpreviewDetails = ""
    /**
     * Image list sent as chat_image_path; filled by checkAndUpdateResponseWithImageArray just
     * before the request goes out.
     */
    private var updatedFinalImageArr = JsonArray()
    /**
     * Additional needs from getadditionalneeds; shared as the same object with checkArray once
     * loaded.
     */
    private var additionalNeedsArray = JsonArray()
    /**
     * Answers sent as chat_response, each entry holding answer, qn_id and type.
     * updateChatInputParams decides whether a new answer replaces an older entry for the same
     * question or is added.
     */
    private var chatArrForTempInput = JsonArray()


    // Chat Input
    lateinit var imageUri: Uri
    /**
     * Camera and library request codes. showPickerDialog starts activities with them and
     * onActivityResult tells the two results apart by them.
     */
    val REQUEST_CAMERA_PIC: Int = 888
    val REQUEST_LIB_PIC: Int = 111
    /**
     * Used for every runtime permission request in this class, so onRequestPermissionsResult
     * handles them all alike.
     */
    private val REQUEST_PERMISSION = 222
    /**
     * image_path strings of uploaded files, kept in upload order and without repeats, so
     * removeFileFromArray can drop the same index from this list and from fileArrayToShow.
     */
    private var fileArray = JsonArray()
    /**
     * Uploaded imageDetails objects followed by one object whose type is addfile. The same array
     * object is stored as filesArray on the question and as the recorded answer, and one list
     * serves every file question in the chat.
     */
    private var fileArrayToShow = JsonArray()

    private var saveAdditionalNeedsArray = JsonArray()


    // Popup

    private var durationPopupDialog: Dialog? = null
    /**
     * Title view of the latest customer or proxy popup.
     */
    private var popupTitleText: TextView? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null

    /**
     * These views belong to the last popup built by showAddProxyPopup and stay null until it runs,
     * so the !! reads in updateEditProxyDataUI, validateData and the save requests need that popup
     * first.
     */
    private var nickName: EditText? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var state: EditText? = null
    private var city: EditText? = null
    private var zip: EditText? = null
    private var searchBox: EditText? = null
    private var email: EditText? = null
    private var address: EditText? = null
    private var otherEditText: EditText? = null
    private var phoneEditText: EditText? = null

    /**
     * State list dialog; its dismiss listener makes the state field clickable again.
     */
    private var alertDialogStates: Dialog? = null
    private var statesRecycler: RecyclerView? = null
    private var statesAdapter: StatesAdapterPopup? = null
    private var statesLayout: LinearLayoutManager? = null

    /**
     * Additional needs from an edit or profile reply; updateNeedsArray shares this object with
     * checkArray.
     */
    private var needsArray = JsonArray()
    private var needsRecycler: RecyclerView? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null

    private var editAddProxyPopupDialog: Dialog? = null
    private var saveAccount: AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var emailLayer: LinearLayout? = null
    private var nickNameLayer: LinearLayout? = null
    /**
     * Field filled from proxyTypeName when the proxy-type list's OK button is pressed.
     */
    private var proxyType: EditText? = null
    private var proxyTypeLayer: LinearLayout? = null

    private var additionalNeedsLayout: LinearLayout? = null
    /**
     * Loaded on the first tap of the state field and kept, so later taps open the list without
     * another request.
     */
    private var statesArray = JsonArray()
    /**
     * Filtered copy built by the state search watcher.
     */
    private var tempArray = JsonArray()
    /**
     * Needs list shown in the popup. Once assigned it is the same object as needsArray or
     * additionalNeedsArray, so othersClick's flag changes land in that array and
     * getProxyDataFromApi reads the flags back into addNeedsArr.
     */
    private var checkArray = JsonArray()
    /**
     * state_prefix of the chosen state. It preselects an entry in the state list, is written to
     * the field on OK, and is seeded from loaded profile or proxy data.
     */
    private var stateName = ""
    /**
     * Phone mask (###) ###-####; getPhonerawText asks it to unformat the field text before it is
     * sent.
     */
    private var formattedTextWatcher: FormattedTextWatcher? = null

    private var proxyTypeLayout: LinearLayoutManager? = null
    private var proxyTypeRecycler: RecyclerView? = null
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    private var alertDialogProxyType: Dialog? = null

    /**
     * id returned by saveproxy; updateDataOnProxyNew sends it as the chosen person.
     */
    private var proxyId = ""
    /**
     * proxy_type id sent with save and update; set from loaded data or from a tap in the
     * proxy-type list.
     */
    private var proxyTypeId = ""
    private var proxyTypeArray = JsonArray()

    /**
     * Name from the last proxy-type tap, written to the field only when OK is pressed.
     */
    private var proxyTypeName = ""

    /**
     * Ids of selected additional needs, sent as additionalneeds by every save and update request;
     * othersClick toggles ids in and out.
     */
    private var addNeedsArr = ArrayList<String>()
    /**
     * add routes the popup's save to saveProxyApi and any other value to updateProxyApi. The
     * addproxy option sets add and getEditProxyApi sets edit.
     */
    private var proxySaveType = "add"

    /**
     * Latest attachment removal dialog, dismissed by its own buttons.
     */
    private var alertDialogAttachmentRemove: Dialog? = null

    /**
     * Mirrors whether the chat text box accepts typing; in this class it is only logged.
     */
    private var inputChatState = false
    /**
     * Position and id of the entry being edited, stored by onChatEditClicked.
     */
    private var editChatQnPos = -1
    private var editChatQnId = ""
    /**
     * Parts of the last confirmed date-time. pickDateTime opens at them once selYear is non-zero
     * and at the current time before that.
     */
    private var selHour = 0
    private var selMin = 0
    /**
     * Today's date parts, set by pickDate before it opens its picker; pickDateTime declares locals
     * with the same names instead of using these.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var selYear = 0
    private var mHour = 0
    private var mMinute = 0
    private var selDay = 0
    private var selMonth = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Restores the camera output URI saved in onSaveInstanceState, because the activity can be
        // recreated while the camera app is open and onActivityResult then reads imageUri.
        savedInstanceState?.getParcelable<Uri>("image_uri")?.let { imageUri = it }
        // The launching intent must carry extras or the !! throws. Missing or empty values keep
        // the defaults.
        if (!intent.extras!!.getString("service_uuid").isNullOrEmpty()) {
            service_uuid = intent.extras!!.getString("service_uuid")!!
        }
        if (!intent.extras!!.getString("type").isNullOrEmpty()) {
            type = intent.extras!!.getString("type")!!
        }

        // Initialize mLinearLayoutManager
        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()

        // get Data
        getServiceChatApi()

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Only a user_input question with text_input at currentPos is answered here; currentPos is
        // set by onServiceChatQuestionAsked. Other question types at that index are ignored.
        binding.chatSendButton.setOnClickListener {
            // Blank and whitespace-only text is refused; the trimmed text is used only for this
            // check.
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {

                // currentPos must be a valid index into the shown list at the time of sending.
                val data = servicesArrayToShow[currentPos].asJsonObject
                if (UtilityMethods.isValidJsonStringData(data, "question_type")) {
                    val type = data.get("question_type").asString
                    val ans = data.get("ans_type").asString

                    if (type == "user_input" && ans == "text_input") {
                        val text = binding.chatInputEditText.text.toString()
                        // The untrimmed text becomes the answer and is_ans_editable lets the entry
                        // be edited later.
                        servicesArrayToShow[currentPos].asJsonObject.addProperty("answer", text)
                        servicesArrayToShow[currentPos].asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        // For user_input this opens the box again; the call further down then
                        // closes it, so after a send typing stays off until the next text question
                        // asks for it.
                        configureTypedOptions(type, ans)

                        // Appends the backup entry at nextPos, which onServiceChatQuestionAsked
                        // set to currentPos + 1.
                        updateChatInfo()

                        val qstId = data.get("question_id").asString
                        // Recorded with an empty type and an empty file list, so an earlier answer
                        // to this question is replaced rather than kept beside it.
                        updateChatInputParams(qstId, text, "", JsonArray())
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

                        binding.chatInputEditText.setText("")
                        updateChatInputBox(false)

                    }
                }
            }
        }


    }

    // Get Chat api Datas
    private fun getServiceChatApi() {
        // Posts type and service_uuid to servicechatdummy. The progress dialog is closed on
        // success, on failure and when building the call throws.
        try {
            showProgressDialog("")
            val jsonRequestValues = JsonObject()
            jsonRequestValues.addProperty("type", type)
            jsonRequestValues.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(
                jsonRequestValues,
                "servicechatdummy",
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {

                        // Hidden first so that an exception in the parsing below still leaves the
                        // dialog closed.
                        hideProgressDialog()

                        // Header name
                        if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                            binding.titleText.text =
                                response["tittleLabel"].asString
                        }

                        // Chat Details
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            // Without a servicesDetails array nothing is shown and the adapter
                            // stays null, so later taps that need it cannot run.
                            servicesDetailsArray =
                                response["servicesDetails"].asJsonArray

                            // Messages Backup
                            bkServicesArrayToShowClone = JsonArray()
                            // The Gson round trip followed by deepCopy keeps the backup separate
                            // from servicesDetailsArray, so changes to one do not reach the other.
                            bkServicesArrayToShowClone = gson.fromJson(
                                servicesDetailsArray,
                                JsonArray::class.java
                            ).deepCopy()

                            // Initiate Chat
                            initiateChat()
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        // The server message is shown as is; nothing in the chat changes on
                        // failure.
                        showToastFailure(failuremessage.toString())
                    }

                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    // Get Chat api Datas for AutoUpdate(Questions Only)
    private fun getServiceChatQnUpdateApi(subId: String) {
        // Fetches the script of a chosen category, sending type subcategory and the option id,
        // then splices it into the chat after the first two entries.
        try {
            showProgressDialog("")
            val jsonRequestValues = JsonObject()
            jsonRequestValues.addProperty("type", "subcategory")
            jsonRequestValues.addProperty("service_uuid", subId)
            webmanager.Sessionrequestforuser(
                jsonRequestValues,
                "servicechatdummy",
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {

                        // Hidden before parsing, so the dialog closes even if the reply has no
                        // servicesDetails.
                        hideProgressDialog()

                        // Chat Details
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray = JsonArray()
                            servicesDetailsArray =
                                response["servicesDetails"].asJsonArray

                            // instance of Messages
                            val arr = gson.fromJson(
                                servicesDetailsArray,
                                JsonArray::class.java
                            )

                            // current position
                            currentPos = 2
                            // Fixed positions: currentPos becomes 2 and nextPos 3, and the new
                            // script's entry at index 2 becomes the next shown question, which
                            // lines up only when two entries are shown. Example: shown [q0, q1]
                            // and a reply [r0, r1, r2, r3] give shown [q0, q1, r2] and backup [b0,
                            // b1, r2, r3].
                            nextPos = currentPos + 1

                            // Message to update
                            val nmsg = arr[2].asJsonObject

                            // Add selections to Chat
                            servicesArrayToShow.add(nmsg)

                            // Remaining Msgs
                            // The backup keeps only its first two entries, so the entries added
                            // below line up with the positions shown in the chat.
                            while (bkServicesArrayToShowClone.size() > 2) {
                                bkServicesArrayToShowClone.remove(bkServicesArrayToShowClone.size() - 1)
                            }
                            val msgCount = arr.size()
                            // Entries 0 and 1 of the reply are skipped and every later entry is
                            // appended, so each keeps its index from the reply.
                            for (i in 0 until msgCount) {
                                if (i > 1) {
                                    bkServicesArrayToShowClone.add(
                                        arr[i].asJsonObject
                                    )
                                }
                            }
                            // Needs the adapter from the initial fetch; without it this !! throws.
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }

                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    // Initiate Chat
    private fun initiateChat() {

        // disable View
        updateChatInputBox(false)

        // First Chat
        val lastIndex =
            getTempCopy(bkServicesArrayToShowClone).get(0).asJsonObject

        // Add it to the chat
        servicesArrayToShow.add(lastIndex)

        // Adapter
        serviceChatAdapter =
            ServiceChatAdapter(this, servicesArrayToShow, this, this, this)

        // A new adapter is made on each call and given this activity for all three listener roles.
        // The first shown entry is a copy of backup entry 0, so an empty backup makes get(0)
        // throw.
        binding.serviceChatRecycler.adapter = serviceChatAdapter

        // Reset so the next append takes backup entry 1; edit paths that restart the chat rely on
        // this reset.
        currentPos = 0
        nextPos = currentPos + 1

        Log.e("servicesArray_2", bkServicesArrayToShow.toString())

    }

    // Update Chat Info
    private fun updateChatInfo() {

        // nextPos must be a valid backup index; reading past the end of the backup throws
        // IndexOutOfBoundsException.
        val lastIndex =
            getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject

        // A fresh copy is appended, so answers written onto it never reach the backup.
        servicesArrayToShow.add(lastIndex)
        // Hands the current array object to the adapter, which matters after a path has replaced
        // servicesArrayToShow with a new array.
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        Log.e(
            "servicesArrayToShow_up",
            servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
        )

    }


    // Appends the next question and prefixes its message with the selected user's details
    private fun updateChatInfoUser() {
        // Example: details text D and next message M give the message D, a blank line, then M.
        val tempCopy = getTempCopy(bkServicesArrayToShowClone)
        servicesArrayToShow.add(tempCopy[nextPos].asJsonObject)
        val message = tempCopy[nextPos].asJsonObject.get("message").asString
        val nMessage = "$selectedUserDetails\n\n$message"
        // Writes to index nextPos, which is the entry just appended only when the shown list held
        // exactly nextPos entries before the add.
        servicesArrayToShow[nextPos].asJsonObject.addProperty("message", nMessage)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e(
            "servicesArrayToShow_upS",
            servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
        )
    }

    /**
     * Copies the whole array on every call, so callers can change the result without touching the
     * source. Loops that call it per item copy the array again each time.
     */
    fun getTempCopy(jsonArray: JsonArray): JsonArray {
        return gson.fromJson(jsonArray, JsonArray::class.java).deepCopy()
    }

    /**
     * Reopens the answer at position so it can be given again. The way depends on question_type,
     * has_dependency and the option type chosen before; text, date, time and duration answers
     * reopen their own input instead.
     */
    override fun onChatEditClicked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_edit", serviceObj.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObj,"question_type")) {
            val questionType = serviceObj.get("question_type").asString
            val questionId = serviceObj.get("question_id").asString
            val ansType = serviceObj.get("ans_type").asString
            // answer and has_dependency are read with asString, so an entry that lacks either
            // throws here.
            val selAnswer = serviceObj.get("answer").asString
            val hasDependency = serviceObj.get("has_dependency").asString
            val prevSelectedOptionType =
                if (UtilityMethods.isValidJsonStringData(serviceObj,"selected_option_type"))
                    serviceObj.get("selected_option_type").asString
                else ""
            val selOptionId =
                if (UtilityMethods.isValidJsonStringData(serviceObj,"selected_option_id"))
                    serviceObj.get("selected_option_id").asString
                else ""

            editChatQnPos = position
            editChatQnId = questionId

            if (questionType == "list_selector") {
                Log.e(
                    "serviceObj_edit_a",
                    "$serviceObj \n$selectedUserType \n$prevSelectedOptionType"
                )
                // Dependent list: when its first option is a category or subcategory, the whole
                // chat restarts from backup entry 0, because the questions after it came from that
                // choice.
                if (hasDependency == "1") {
                    val optionsArray = serviceObj.get("options").asJsonArray
                    val optionObj = optionsArray[0].asJsonObject
                    if (UtilityMethods.isValidJsonStringData(optionObj,"type")
                            && (optionObj.get("type").asString == "subcategory" || optionObj.get(
                            "type"
                        ).asString == "category")
                    ) {
                        updateChatInputBox(false)
                        servicesArrayToShow = JsonArray()
                        initiateChat()
                    } else {
                        // Other dependent lists cut the chat at position and put back an
                        // unanswered copy, so every later question is asked again. A customer or
                        // proxy choice opens the matching edit popup instead.
                        if (prevSelectedOptionType != "customer" && prevSelectedOptionType != "proxy") {
                            Log.e("serviceObj_edit_b", serviceObj.toString())
                            val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                            val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                            val bkServicesArrayToShow = JsonArray()

                            for (i in 0 until qnAnsCloneObj.size()) {
                                if (position == i) {
                                    break
                                }
                                // Example: editing position 3 of six shown entries leaves entries
                                // 0 to 2 followed by a fresh copy of backup entry 3.
                                bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                            }
                            // The fresh copy has no answer fields, so the adapter shows the
                            // question as not yet answered.
                            bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                            // When the earlier answer was proxyyes or proxyno and a person has
                            // been chosen, the restored question gets that person's details above
                            // its message, the same prefix updateChatInfoUser adds.
                            if ((prevSelectedOptionType == "proxyyes" || prevSelectedOptionType == "proxyno")
                                && (selectedUserType == "customer" || selectedUserType == "proxy")
                            ) {
                                val answerObj = bkServicesArrayToShow[position].asJsonObject
                                val chkRef = answerObj["message"].asString
                                val nMessage = "$selectedUserDetails\n\n$chkRef"
                                bkServicesArrayToShow[position].asJsonObject.addProperty("message", nMessage)
                            }

                            val assignOrderObj = JsonArray()
                            servicesArrayToShow = bkServicesArrayToShow

                            // Posted to the RecyclerView so the adapter update runs after the
                            // adapter's own click callback has returned.
                            binding.serviceChatRecycler.post {
                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                                binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            }

                        } else {
                            // Customers are edited through their profile; any other person type
                            // through the proxy with selectedUserKey.
                            if (selectedUserType == "customer") {
                                getProfileApi()
                            } else {
                                getEditProxyApi(selectedUserKey)
                            }
                        }
                    }
                } else {
                    // Without dependency a proxy choice reopens the person popup; anything else
                    // resets only this entry and keeps every later answer.
                    if (prevSelectedOptionType == "proxy") {
                        if (selectedUserType == "customer") {
                            getProfileApi()
                        } else {
                            getEditProxyApi(selectedUserKey)
                        }
                    } else {
                        val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                        val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                        val bkServicesArrayToShow = JsonArray()
                        for (i in 0 until qnAnsCloneObj.size()) {
                            if (position == i) {
                                // Example: editing position 2 of [0, 1, 2, 3, 4] gives [0, 1,
                                // fresh 2, 3, 4].
                                bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                            } else {
                                bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                            }
                        }

                        val assignOrderObj = JsonArray()
                        servicesArrayToShow = bkServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                }

            } else if (questionType == "user_input" && ansType == "text_input") {
                // Text answers are changed in a popup and kept in place, without resetting later
                // entries.
                userInputEditPopUp(serviceObj, position)
            } else if (questionType == "user_selection") {
                val optionsArray = serviceObj.get("options").asJsonArray
                // Reads the option chosen earlier through selectedUserChildPos, so a
                // user_selection tap must have set it first.
                val selItemObj = optionsArray[selectedUserChildPos].asJsonObject
                val selType = selItemObj.get("type").asString
                if (hasDependency == "1") {
                    val optionsArray = serviceObj.get("options").asJsonArray
                    val optionObj = optionsArray[0].asJsonObject
                    if (UtilityMethods.isValidJsonStringData(optionObj,"type")
                        && (optionObj.get("type").asString == "subcategory" || optionObj.get("type").asString == "category")
                    ) {
                        // Same full restart as for a dependent category list.
                        updateChatInputBox(false)
                        servicesArrayToShow = JsonArray()
                        initiateChat()
                    } else {
                        Log.e("serviceObj_edit_b", serviceObj.toString())
                        val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                        val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                        val bkServicesArrayToShow = JsonArray()
                        // Same cut as for list selectors: later entries are dropped and this
                        // question is asked again.
                        for (i in 0 until qnAnsCloneObj.size()) {
                            if (position == i) {
                                break
                            }
                            bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                        }
                        bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)

                        val assignOrderObj = JsonArray()
                        servicesArrayToShow = bkServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                } else {
                    // No dependency: only this entry is reset to its unanswered copy.
                    val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                    val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                    val bkServicesArrayToShow = JsonArray()
                    for (i in 0 until qnAnsCloneObj.size()) {
                        if (position == i) {
                            bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                        } else {
                            bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                        }
                    }

                    val assignOrderObj = JsonArray()
                    servicesArrayToShow = bkServicesArrayToShow

                    binding.serviceChatRecycler.post {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                    }
                }
            } else if (questionType == "datetime" && ansType == "picker") {
                // Edit mode writes the new value in place; pickDateTime cuts later entries only
                // for a dependent question.
                pickDateTime(position, "edit")
            } else if (questionType == "date" && ansType == "picker") {
                pickDate(position, "edit")
            } else if (questionType == "time" && ansType == "picker") {
                pickTime(position, "edit")
            } else if (questionType == "hourminute" && Build.VERSION.SDK_INT >= 29) {
                // Needs API 29, as the add path does, because setNumberPicker calls NumberPicker's
                // text colour and size setters.
                showDurationPopup(position, "edit")
            }
        }


    }

    /**
     * Full-screen popup that cannot be dismissed by back or outside taps, offering points or a
     * subscription; the one-time option is hidden. No answer is recorded and the chat does not
     * move on.
     */
    private fun showPurchasePopup(message: String) {
        val dialog = Dialog(this, R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.popup_purchase_points)
        dialog.window!!.attributes.gravity = Gravity.CENTER

        val purchasePointsButton = dialog.findViewById<Button>(R.id.purchasePointsButton)
        val oneTimeButton = dialog.findViewById<Button>(R.id.oneTimeButton)
        val purchaseSubscriptionButton = dialog.findViewById<Button>(R.id.purchaseSubscriptionButton)
        val closeButton = dialog.findViewById<ImageView>(R.id.closeButton)
        val description = dialog.findViewById<TextView>(R.id.description)

        oneTimeButton.isVisible = false
        description.text = message

        if (!dialog.isShowing)
            dialog.show()

        // Both purchase buttons start another screen and close the popup; this activity stays
        // underneath.
        purchasePointsButton.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from", "categories")
            startActivity(intent)
            dialog.dismiss()
        }

        purchaseSubscriptionButton.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Points currentPos at this question so the uploaded file is attached to it. Without camera
     * permission the picker is not shown; onRequestPermissionsResult opens it once permission is
     * granted.
     */
    override fun onUploadFileClicked(view: View, position: Int) {
        currentPos = position
        if (checkAndRequestPermissions())
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Runtime requests exist only from API 23, so older devices skip this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_PERMISSION
                    )
                }
            }
        }
    }

    //To Add Attachment into Answer
    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        // Same flow as onUploadFileClicked, targeting the parent question; childPos is not used.
        currentPos = parentPos
        if (checkAndRequestPermissions())
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_PERMISSION
                    )
                }
            }
        }
    }

    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        showRemoveAttachmentAlert(
            childPos,
            parentPos
        )
    }

    /**
     * Confirm dialog that cannot be cancelled by back or outside taps; only yes removes the file,
     * passing the same indexes to removeFileFromArray.
     */
    fun showRemoveAttachmentAlert(childPos: Int,parentPos:Int) {
        // Init alertDialog
        alertDialogAttachmentRemove = Dialog(this)
        alertDialogAttachmentRemove!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)

        val yesBtn = alertDialogAttachmentRemove!!.findViewById<Button>(R.id.positiveButton)
        val noBtn = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.negativeButton)
        val subText = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.descriptionText)
        subText.text = "Are you sure you want to delete this file?"
        alertDialogAttachmentRemove!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogAttachmentRemove!!.isShowing) {
            alertDialogAttachmentRemove!!.show()
        }

        yesBtn.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
            removeFileFromArray(childPos, parentPos)
        }

        noBtn.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
        }
    }

    /**
     * Marks an informational message as passed and appends the next backup entry. Nothing is
     * recorded in chatArrForTempInput for it.
     */
    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
        servicesArrayToShow[position].asJsonObject.addProperty("answer", "no_answer")
        // Based on the tapped message's position, which becomes currentPos.
        // Gson throws IndexOutOfBoundsException if the backup array has no item at nextPos.
        currentPos = position
        nextPos = currentPos + 1
        val newTempArray = getTempCopy(bkServicesArrayToShowClone)
        val serviceObj = newTempArray[nextPos].asJsonObject
        servicesArrayToShow.add(serviceObj)
        // Posted so the adapter update runs after the adapter callback returns.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        }
    }

    /**
     * A text question makes itself the current target and opens the box; any other type closes it.
     * Entries without question_type are ignored.
     */
    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_df", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            if (question_type == "user_input" && ans_type == "text_input") {
                currentPos = position
                nextPos = position + 1
                configureTypedOptions(question_type, ans_type)
            } else {
                updateChatInputBox(false)
            }
        }
    }

    /**
     * Focus is requested first so the soft keyboard opens for this view.
     */
    fun View.showKeyboard() {
        this.requestFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Uses the view's window token to close the keyboard shown for that window.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    /**
     * On the confirm_payment entry the preview is built, stored on that entry and recorded as type
     * ordersummery; the flag makes later edits rebuild it.
     */
    override fun setServiceChatPreview(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            if (question_type == "confirm_payment") {
                isConfirmPaymentShowing = true
                setUpServiceOrderPreview()
                val question_id = serviceObj.get("question_id").asString
                val items: JsonArray = JsonArray()
                // An empty list takes the non-file branch, which replaces an earlier summary for
                // this question but keeps its plain answer entry.
                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", items)
            }
        }
    }

    /**
     * Opens the matching picker in add mode; other types, and hourminute below API 29, do nothing.
     */
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "add")
            }else{
                if (question_type == "date" && ans_type == "picker") {
                    pickDate(position, "add")
                }else{
                    if (question_type == "time" && ans_type == "picker") {
                        pickTime(position, "add")
                    }else{
                        if (question_type == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            showDurationPopup(position, "add")
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles an option tap on the question at parentPos, where childPos indexes that question's
     * options.
     */
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {

        val chatObj = servicesArrayToShow[parentPos].asJsonObject
        // options is read before any other check, so a question without it throws here.
        val optionsArray = chatObj["options"].asJsonArray
        val serviceObj = optionsArray[childPos].asJsonObject

        if (UtilityMethods.isValidJsonStringData(chatObj, "question_type")) {

            val qnType = chatObj["question_type"].asString
            val ansType = chatObj["ans_type"].asString
            // has_api and api_fun are read with asString, so a question missing either throws even
            // when the branch taken does not use them.
            val hasApi = chatObj["has_api"].asString
            val apifunType = chatObj["api_fun"].asString

            when (qnType) {

                // ════════════════════════════════════════════════════════════
                "user_selection" -> {
                    when (ansType) {
                        "single_selection" -> {
                            val name = serviceObj["type"].asString
                            val id = serviceObj["id"].asString

                            selectedUserParentPos = parentPos
                            selectedUserChildPos = childPos

                            // addproxy opens an empty popup in add mode, which then loads the
                            // needs and proxy-type lists.
                            if (name == "addproxy") {
                                Log.e("chat_user_sel_a", "serviceObj - $chatObj")
                                val response = JsonObject()
                                proxySaveType = "add"
                                showAddProxyPopup(response, childPos, parentPos)

                            } else if (hasApi == "1") {
                                // A question with has_api sends the choice to its api_fun
                                // endpoint. The answer and next question appear only when the
                                // reply holds chatInfo, but the record and the chosen person are
                                // stored now, before the reply.
                                Log.e("chat_user_sel_b", "serviceObj - $chatObj")
                                val answer = serviceObj["type"].asString
                                val id_a = serviceObj["id"].asString
                                val typeVal = serviceObj["title"].asString
                                val typeVal1 = serviceObj["type"].asString

                                // The option title is passed as the answer and the option type as
                                // opType.
                                userSelectionApi(apifunType, parentPos, typeVal, id_a, answer, qnType, ansType, "add")

                                val jsonArray = JsonArray()
                                updateChatInputParams(chatObj["question_id"].asString, id_a, answer, jsonArray)

                                selectedUserKey = id_a
                                selectedUserType = answer
                            } else {
                                // Local choice: the answer is written now and
                                // configureTypedOptions appends the next question with the current
                                // selectedUserDetails above it.
                                Log.e("chat_user_sel_c", "serviceObj - $chatObj")
                                currentPos = parentPos
                                nextPos = parentPos + 1

                                val title_a = serviceObj["title"].asString
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", title_a)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", name)

                                // Runs before selectedUserKey and selectedUserType change, so the
                                // appended message carries details kept from an earlier selection.
                                configureTypedOptions(qnType, ansType)
                                val qnId = chatObj["question_id"].asString

                                val id_b = serviceObj["id"].asString
                                val jsonArray = JsonArray()
                                updateChatInputParams(qnId, id_b, name, jsonArray)

                                selectedUserKey = id_b

                                val typeVal = serviceObj["type"].asString
                                selectedUserType = typeVal
                            }
                        }

                        "multi_selection" -> {}
                    }
                }

                // ════════════════════════════════════════════════════════════
                "list_selector" -> {
                    when (ansType) {
                        "single_selection" -> {
                            // Options with showPopupAlert 1 only show the purchase popup and leave
                            // the question unanswered.
                            if (
                                UtilityMethods.isValidJsonStringData(serviceObj, "showPopupAlert") &&
                                serviceObj["showPopupAlert"].asString == "1"
                            ) {

                                showPurchasePopup(POPUPMESSAGE)
                            } else if (UtilityMethods.isValidJsonStringData(serviceObj, "type") &&
                                serviceObj["type"].asString == "proxyno") {
                                // proxyno reopens the chosen person's data for editing instead of
                                // answering the question.
                                Log.e("chat_op_click_a", "serviceObj - $chatObj")
                                if (selectedUserType== "customer"){
                                    getProfileApi()
                                }else{
                                    getEditProxyApi(selectedUserKey)
                                }

                            } else if (UtilityMethods.isValidJsonStringData(serviceObj, "has_api") &&
                                serviceObj["has_api"].asString == "1") {
                                // An option with its own has_api replaces the rest of the script
                                // with its category's script. Its id becomes selected_cat_id,
                                // which is later sent for payment.
                                Log.e("chat_op_click_b", "serviceObj - $chatObj")
                                Log.e("cat_clicked_", serviceObj.toString())
                                selected_cat_id = serviceObj["id"].asString
                                currentPos = parentPos
                                nextPos = parentPos + 1
                                val typeVal = serviceObj["title"].asString
                                val cleanedValue_a = serviceObj["type"].asString
                                val cleanedKey_a = serviceObj["id"].asString
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeVal)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", cleanedKey_a)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", cleanedValue_a)
                                getServiceChatQnUpdateApi(selected_cat_id) // dynamic api call

                            } else {
                                Log.e("chat_op_click_c", "serviceObj - $chatObj")
                                // A question-level has_api sends the choice through
                                // userSelectionApi and records the title with an empty type.
                                if (hasApi == "1") {
                                    Log.e("chat_op_click_e", "serviceObj - $chatObj")
                                    val answer = serviceObj["type"].asString
                                    val id_a = serviceObj["id"].asString
                                    val typeValue_a = serviceObj["title"].asString
                                    val typeValue1 = serviceObj["type"].asString

                                    userSelectionApi(apifunType, parentPos, typeValue_a, id_a, answer, qnType, ansType, "add")

                                    val jsonArray = JsonArray()
                                    updateChatInputParams(chatObj["question_id"].asString, typeValue_a, "", jsonArray)

                                } else {
                                    Log.e("chat_op_click_f", "serviceObj - $chatObj")
                                    // jumbToQuestion names the question_id to show next. The
                                    // answer is recorded and that question is appended, skipping
                                    // those in between; currentPos and nextPos stay as they were.
                                    if (UtilityMethods.isValidJsonStringData(serviceObj, "jumbToQuestion")) {
                                        Log.e("chat_op_click_j", "serviceObj - $chatObj")
                                        val jumbtoQn = serviceObj["jumbToQuestion"].asString
                                        val typeValue_a = serviceObj["title"].asString
                                        val typeValue1 = serviceObj["type"].asString
                                        val questiId = chatObj["question_id"].asString

                                        val id_a = serviceObj["id"].asString
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeValue_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", typeValue1)

                                        Log.e("servicesArrayToShow_cc1", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        Log.e("servicesArrayToShow_cc2", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        val jsonArray = JsonArray()
                                        updateChatInputParams(questiId, typeValue_a, "", jsonArray)

                                        Log.e("servicesArrayToShow_cc", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        checkAndUpdateQuestionArrayOnSkip(jumbtoQn)

                                    } else {
                                        // Plain choice: configureTypedOptions for list_selector
                                        // closes the box and appends backup entry parentPos + 1.
                                        Log.e("chat_op_click_k", "serviceObj - $servicesArrayToShow")
                                        currentPos = parentPos
                                        nextPos = parentPos + 1
                                        val typeValue_a = serviceObj["title"].asString
                                        val cleanedValue_t = serviceObj["type"].asString
                                        val cleanedKey_t = serviceObj["id"].asString
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeValue_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", cleanedKey_t)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", cleanedValue_t)

                                        configureTypedOptions(qnType, ansType)

                                        // A subcategory choice stores its id as selected_cat_id
                                        // and records the id with type category; other options
                                        // record the title with their own type.
                                        if (UtilityMethods.isValidJsonStringData(serviceObj, "type") &&
                                            serviceObj["type"].asString == "subcategory") {
                                            selected_cat_id = serviceObj["id"].asString
                                            Log.e("selected_cat_id_a", selected_cat_id)

                                            val questionId = chatObj["question_id"].asString

                                            val jsonArray = JsonArray()
                                            updateChatInputParams(questionId, cleanedKey_t, "category", jsonArray)

                                        } else {
                                            Log.e("selected_cat_id_1", selected_cat_id)
                                            val questionId = chatObj["question_id"].asString
                                            val id_a = serviceObj["id"].asString

                                            val jsonArray = JsonArray()
                                            updateChatInputParams(questionId, typeValue_a, cleanedValue_t, jsonArray)
                                        }
                                    }
                                }
                            }
                        }

                        "multi_selection" -> {}
                    }
                }

                // ════════════════════════════════════════════════════════════
                "confirm_payment" -> {
                    // paymentyes fetches the cost for selected_cat_id; paymentno asks whether to
                    // leave the chat.
                    val name_a = serviceObj["type"].asString
                    if (name_a == "paymentyes") {
                        serviceInfoDetailsApi(selected_cat_id)

                    } else if (name_a == "paymentno") {
                        showCancelPaymentAlert()
                    }
                }
            }
        }
    }

    /**
     * Yes starts NavHome without finishing this screen; no only closes the dialog.
     */
    fun showCancelPaymentAlert() {
        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)

        val window: Window = alertDialogPaymentCancel!!.window!!
        window.attributes.gravity = Gravity.CENTER

        if (!alertDialogPaymentCancel!!.isShowing) alertDialogPaymentCancel!!.show()

        positiveButton.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        negativeButton.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
        }
    }

    /**
     * Sets the text box state for the question just answered. Only list_selector and
     * user_selection also append the next question here, so date, time, duration and file flows
     * append it themselves. Example: user_input opens the box, date closes it, non_answerable
     * leaves it unchanged.
     */
    private fun configureTypedOptions(type: String, ansType: String) {
        Log.e("servicesArrayObj_type_", type)

        when (type) {
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "user_input"       -> updateChatInputBox(true)
            "date"             -> updateChatInputBox(false)
            "datetime"         -> updateChatInputBox(false)
            "time"             -> updateChatInputBox(false)
            "file_upload"      -> updateChatInputBox(false)
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser()
            }
            "non_answerable"   -> {}
            else               -> updateChatInputBox(false)
        }
    }

    /**
     * Switches the chat text box between typing and a dimmed state that takes no keyboard input.
     */
    fun updateChatInputBox(enableInput: Boolean) {
        if (enableInput) {
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            // Setting an input type other than TYPE_NULL is what lets the keyboard attach to the
            // box again.
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            binding.chatInputEditText.showKeyboard()
            // Delayed by 100 ms so the scroll to the newest entry runs after the keyboard request.
            binding.serviceChatRecycler.postDelayed({
                binding.serviceChatRecycler.smoothScrollToPosition(servicesArrayToShow.size() - 1)
            }, 100)
        } else {
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            // TYPE_NULL stops the keyboard from attaching, and alpha 0.5 shows the box as
            // unavailable.
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
            binding.chatInputEditText.hideKeyboard()
        }
        Log.e("servicesArrayToShow_2", inputChatState.toString())
    }

    /**
     * A date picker followed by a time picker, whose combined value becomes the answer. Earlier
     * days are blocked by minDate, and an earlier time is refused when the day numbers match.
     */
    private fun pickDateTime(position:Int,type: String) {
        val currentDate = Calendar.getInstance()
        var mYear: Int
        var mMonth: Int
        var mDay: Int
        var mHour: Int
        var mMinute: Int
        // Opens at the current time on first use and at the last confirmed value after that.
        if (selYear == 0) {
            mYear = currentDate.get(Calendar.YEAR)
            mMonth = currentDate.get(Calendar.MONTH)
            mDay = currentDate.get(Calendar.DAY_OF_MONTH)
            mHour = currentDate.get(Calendar.HOUR_OF_DAY)
            mMinute = currentDate.get(Calendar.MINUTE)
        } else {
            mYear = selYear
            mMonth = selMonth
            mDay = selDay
            mHour = selHour
            mMinute = selMin
        }
        val datePickerDialog = DatePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                // After the date is chosen, ask for the time
                TimePickerDialog(
                    this,
                    R.style.DialogThemeTimePicker,
                    { timeView, hourOfDay, minute ->
                val calSet = Calendar.getInstance()
                val dateTimeNew = SimpleDateFormat("MM/dd/yyyy h:mm a")
                dateTimeNew.format(calSet.time)
                // Kotlin's indexed set maps to Calendar.set(year, month, day, hour, minute);
                // seconds keep their current value.
                calSet[year, monthOfYear, dayOfMonth, hourOfDay] = minute
                selYear = year
                selMonth = monthOfYear
                selDay = dayOfMonth
                selHour = hourOfDay
                selMin = minute
                // Month/day/year followed by the 12-hour time and AM or PM marker.
                estimatedDateTime = dateTimeNew.format(calSet.time).uppercase()
                // Only day-of-month numbers are compared: when they match, a time before now is
                // refused; otherwise the answer is taken without a time check.
                if (currentDate.time.date == selDay) {
                    if (currentDate.timeInMillis > calSet.timeInMillis) {
                        //it's before current'
                        showToastFailure("Select future date to continue.")
                    } else {
                        //it's after current'
                        if(type.equals("edit")){
                            // Edit: the answer is written in place, the list refreshed and the
                            // value recorded as datetime.
                            servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                            servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                            val answer = estimatedDateTime
                            val ansArrayNew = JsonArray()

                            currentPos = position
                            nextPos = position + 1

                            updateChatInputParams(questionID,answer,"datetime",ansArrayNew)


                            val hasDependency =
                                servicesArrayToShow[position].asJsonObject["has_dependency"].asString
                            // A dependent question keeps entries up to position and appends a
                            // fresh copy of the next backup entry, dropping later answers.
                            // Example: position 2 in six entries leaves entries 0 to 2 plus backup
                            // entry 3.
                            if (hasDependency == "1") {
                                // If the object at currentPos has dependency, add the dependent question
                                // at the next position to the final list
                                val tempServiceObj =getTempCopy(bkServicesArrayToShowClone)
                                val finalArrayServices = getTempCopy(servicesArrayToShow)
                                val tempArrayServices = JsonArray()
                                servicesArrayToShow = JsonArray()
                                for ((index, item) in finalArrayServices.withIndex()) {
                                    if (position >= index) {
                                        tempArrayServices.add(item.asJsonObject)
                                    }
                                }

                                tempArrayServices.add(tempServiceObj[position + 1].asJsonObject)
                                servicesArrayToShow = (tempArrayServices)
                            }

                            Log.e(
                                "serviceObj_edit_1",
                                "position = ${position} \nservicearray = ${servicesArrayToShow.get(servicesArrayToShow.size()-1)} \nsize = ${servicesArrayToShow.size()}"
                            )
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            // Once the preview exists it is rebuilt and recorded under this
                            // question's id as ordersummery, apart from the datetime answer.
                            if(isConfirmPaymentShowing) {
                                setUpServiceOrderPreview()
                                updateChatInputParams(
                                    questionID,
                                    finalpreviewDetails,
                                    "ordersummery",
                                    JsonArray()
                                )
                            }
                        }else{
                        servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                        currentPos = position
                        nextPos = position + 1
                        val question_type =
                            servicesArrayToShow[position].asJsonObject["question_type"].asString
                        val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                        // Add mode: closes the box, then updateChatInfo appends backup entry
                        // position + 1.
                        configureTypedOptions(question_type, answerType)
                        updateChatInfo()
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val answer = estimatedDateTime
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"datetime",ansArrayNew)
                    }
                }
                    } else {
                    //if it's after current'
                    if(type == "edit"){
                        // Same edit steps as the same-day branch, reached when the day numbers
                        // differ.
                        servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val answer = estimatedDateTime
                        val ansArrayNew = JsonArray()

                        currentPos = position
                        nextPos = position + 1

                        updateChatInputParams(questionID,answer,"datetime",ansArrayNew)

                        val hasDependency =
                            servicesArrayToShow[position].asJsonObject["has_dependency"].asString
                        if (hasDependency == "1") {
                            // If the object at currentPos has dependency, add the dependent question
                            // at the next position to the final list
                            val tempServiceObj =getTempCopy(bkServicesArrayToShowClone)
                            val finalArrayServices = getTempCopy(servicesArrayToShow)
                            val tempArrayServices = JsonArray()
                            servicesArrayToShow = JsonArray()
                            for ((index, item) in finalArrayServices.withIndex()) {
                                if (position >= index) {
                                    tempArrayServices.add(item.asJsonObject)
                                }
                            }

                            tempArrayServices.add(tempServiceObj[position + 1].asJsonObject)
                            servicesArrayToShow = (tempArrayServices)
                        }

                        Log.e(
                            "serviceObj_edit_1",
                            "position = ${position} \nservicearray = ${servicesArrayToShow.get(servicesArrayToShow.size()-1)} \nsize = ${servicesArrayToShow.size()}"
                        )
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        if(isConfirmPaymentShowing) {
                            setUpServiceOrderPreview()
                            updateChatInputParams(
                                questionID,
                                finalpreviewDetails,
                                "ordersummery",
                                JsonArray()
                            )
                        }
                    }else{
                    // Same add steps as the same-day branch.
                    servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                    currentPos = position
                    nextPos = position + 1
                    val question_type =
                        servicesArrayToShow[position].asJsonObject["question_type"].asString
                    val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                    configureTypedOptions(question_type, answerType)
                    updateChatInfo()
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val answer = estimatedDateTime
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"datetime",ansArrayNew)
                }
                }
                    },
                    mHour,
                    mMinute,
                    false
                ).show()
            },
            mYear,
            mMonth,
            mDay
        )
        // Days before today cannot be picked.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Date-only answer in MM/dd/yyyy form. The picker always opens at today, the answer is written
     * before the mode is checked, and edit mode never resets later entries.
     */
    private fun pickDate(position:Int,type: String) {
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                val calSet = Calendar.getInstance()
                val dateTimeNew = SimpleDateFormat("MM/dd/yyyy")
                dateTimeNew.format(calSet.time)
                // Only the date fields are set; the time of day stays at now.
                calSet.set(year, monthOfYear, dayOfMonth)
                val answer = dateTimeNew.format(calSet.time).uppercase()
                servicesArrayToShow[position].asJsonObject.addProperty("answer", answer)
                servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                // Edit: the list refreshes and the preview is rebuilt when shown; add mode below
                // moves the chat on.
                if(type == "edit"){
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"date",ansArrayNew)
                    if(isConfirmPaymentShowing) {
                        setUpServiceOrderPreview()
                        updateChatInputParams(
                            questionID,
                            finalpreviewDetails,
                            "ordersummery",
                            JsonArray()
                        )
                    }
                }else{
                    currentPos = position
                    nextPos = position + 1
                    val question_type =
                        servicesArrayToShow[position].asJsonObject["question_type"].asString
                    val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                    configureTypedOptions(question_type, answerType)
                    updateChatInfo()
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"date",ansArrayNew)
                }
            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Today's date with the chosen hour and minute is compared with the moment the picker opened.
     * Example: opened at 14:30:20, choosing 14:29 is refused and 14:30 is accepted, because the
     * callback's seconds are not earlier.
     */
    private fun pickTime(position:Int,type: String) {
        // Get Current Date
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]
        val dateTimeNew = SimpleDateFormat("MM/dd/yyyy h:mm a")
        dateTimeNew.format(c.time)
        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, hourOfDay, minute ->
                val calSet = Calendar.getInstance()

                calSet[Calendar.HOUR_OF_DAY] = hourOfDay
                calSet[Calendar.MINUTE] = minute

                val selectedTaskDate = dateTimeNew.format(calSet.time).uppercase()
                val answerTime = SimpleDateFormat("h:mm a")
                // Answer text such as 2:30 PM.
                val answer = answerTime.format(calSet.time).uppercase()

                if (c.timeInMillis > calSet.timeInMillis) {
                    showToastFailure("Select future time to continue.")
                } else {
                    servicesArrayToShow[position].asJsonObject.addProperty("answer", answer)
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                    // Edit updates in place and rebuilds the preview when shown; add closes the
                    // box and appends the next question.
                    if(type == "edit"){
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"time",ansArrayNew)
                        if(isConfirmPaymentShowing) {
                            setUpServiceOrderPreview()
                            updateChatInputParams(
                                questionID,
                                finalpreviewDetails,
                                "ordersummery",
                                JsonArray()
                            )
                        }
                    }else{
                        currentPos = position
                        nextPos = position + 1
                        val question_type =
                            servicesArrayToShow[position].asJsonObject["question_type"].asString
                        val answerType =
                            servicesArrayToShow[position].asJsonObject["ans_type"].asString
                        configureTypedOptions(question_type, answerType)
                        updateChatInfo()
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"time",ansArrayNew)
                }
                }
            },
            mHour,
            mMinute,
            false
        )
        timePickerDialog.show()
    }

    /**
     * Sends the chosen option to the question's api_fun endpoint. A reply with chatInfo stores it
     * as selectedUserDetails and writes the answer, id and opType onto the question; a reply
     * without it changes nothing in the chat.
     */
    private fun userSelectionApi(apifun: String, parentPos: Int, answer: String, id: String, opType: String, qnType: String, ansType: String, apitype: String) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("type", opType)
            data.addProperty("id", id)
            data.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(data, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String,
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {

                        currentPos = parentPos
                        nextPos = currentPos + 1
                        selectedUserDetails = response.get("chatInfo").asString

                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)

                        // Edit: rewrites the already shown next message from its backup copy with
                        // the new details on top, so servicesArrayToShow must already hold an
                        // entry at nextPos.
                        if (apitype == "edit") {

                            val nextItemMsg = getTempCopy(bkServicesArrayToShowClone)[nextPos].asJsonObject["message"].asString

                            val choosenMsg = "$selectedUserDetails\n\n$nextItemMsg"

                            servicesArrayToShow[nextPos].asJsonObject.addProperty("message", choosenMsg)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))

                            Log.e("servicesArrayToShow_s", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                        } else {
                            // Add: configureTypedOptions appends the next question, which for
                            // user_selection carries the new details on top.
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            Log.e("servicesArrayToShow_t", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())
                            configureTypedOptions(qnType, ansType)
                        }

                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    // A failed customer request opens the profile popup so the data can be
                    // corrected.
                    if(selectedUserType == "customer"){getProfileApi()}
                }
            })
        } catch (ex:Exception){
            hideProgressDialog()
        }
    }

    /**
     * Appends a fresh copy of the first backup entry whose question_id equals nextChatId; with no
     * match nothing is appended.
     */
    fun checkAndUpdateQuestionArrayOnSkip(nextChatId: String) {

        val servicesTempCopy = getTempCopy(bkServicesArrayToShowClone)

        // Every backup entry must have a question_id string or this lambda throws.
        val foundIndex = servicesTempCopy.indexOfFirst { it.asJsonObject["question_id"].asString == nextChatId }

        val lastProd = servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject
        Log.e("servicesArrayToShow_cf", lastProd.toString())

        if (foundIndex != -1) {
            val nextQnObj = getTempCopy(bkServicesArrayToShowClone).get(foundIndex).asJsonObject
            servicesArrayToShow.add(nextQnObj)

            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
        }

        // Reads the second-to-last entry, so the shown list needs at least two entries here.
        val lastProducts = servicesArrayToShow[servicesArrayToShow.size()-2].asJsonObject
        Log.e("servicesArrayToShow_cg", lastProducts.toString())
    }

    /**
     * Builds a summary from shown entries whose preview_config has show_in_preview 1 and writes it
     * as the message of the last shown entry. Example: labels Service for and Time with answer
     * 2:30 PM give the title, a blank line, Service for : details, then Time : 2:30 PM.
     */
    fun setUpServiceOrderPreview() {
        var previewDetails = ""
        for (i in 0 until servicesArrayToShow.size()) {
            val preViewObj = servicesArrayToShow[i].asJsonObject
            // Every shown entry needs a preview_config object, and each flagged entry an answer,
            // or this throws.
            val previewConfigObj = preViewObj["preview_config"].asJsonObject

            if (UtilityMethods.isValidJsonStringData(previewConfigObj, "show_in_preview") && previewConfigObj["show_in_preview"].asString == "1") {

                // Labels containing service for, in any letter case, show selectedUserDetails
                // instead of the stored answer.
                if(previewConfigObj["preview_label"].asString.contains("service for",true)){
                    previewDetails += "\n" + previewConfigObj["preview_label"].asString + " : " + selectedUserDetails
                } else {
                    previewDetails += "\n" + previewConfigObj["preview_label"].asString + " : " + preViewObj["answer"].asString
                }
            }
        }
        // Each piece starts with a newline, which puts a blank line between the title and the
        // first label.
        finalpreviewDetails = "$previewDetailsTitle\n$previewDetails"
        // Assumes the last shown entry is the confirm_payment question.
        currentPos = servicesArrayToShow.size() - 1

        servicesArrayToShow[currentPos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable", "1")

        binding.serviceChatRecycler.post {
            // Entries were changed in place, so a full refresh redraws them.
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("previewDetails_", finalpreviewDetails.toString())
    }

    /**
     * Asks servicepaymentinfodetails for the cost and balance of category_uuid and shows them in
     * paymentConfirmPopUp.
     */
    private fun serviceInfoDetailsApi(category_uuid: String) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(data, "servicepaymentinfodetails", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) { hideProgressDialog()
                        paymentConfirmPopUp(response, category_uuid)
                    }

                    override fun responsefailure(failuremessage: String) { hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
            })
        } catch (ex:Exception){hideProgressDialog() }
    }

    /**
     * Sends the request to servicerequest with chatArrForTempInput and updatedFinalImageArr as
     * they are at call time, so checkAndUpdateResponseWithImageArray must run first.
     */
    private fun servicePointPaymentApi(category_uuid: String, chatResponseIn: JsonArray) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("category_uuid", category_uuid)
            data.add("chat_image_path", updatedFinalImageArr)
            data.add("chat_response", chatArrForTempInput)

            webmanager.Sessionrequestforuser(data, "servicerequest", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {hideProgressDialog()
                        // The reply fills the status popup.
                        paymentStatusPopUp(response)
                    }

                    override fun responsefailure(failuremessage: String) { hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
            })
        } catch (ex:Exception){hideProgressDialog() }
    }

    /**
     * Shows the cost and wallet balance from creaditpoint and customerWalletpoint, setting each
     * text only when that value is present.
     */
    fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {

        pointsdialog = Dialog(this@ServiceChatBot, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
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

        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response["creaditpoint"].asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                titleText.text = creaditpoint["message"].asString
            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint["point"].asString
            }
        }

        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val customerWalletpoint = response["customerWalletpoint"].asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.text = customerWalletpoint["message"].asString
            }
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.text = customerWalletpoint["point"].asString
            }
        }

        val window = pointsdialog.window
        window!!.attributes.gravity = Gravity.CENTER
        pointsdialog.show()

        // Pay now strips the file marker from the recorded answers, then sends the request for
        // selected_cat_id.
        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3", chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            servicePointPaymentApi(selected_cat_id,chatArrForTempInput)
        }

        // Cancel leaves for NavHome; the close button only hides the popup and keeps the chat.
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        closeButton.setOnClickListener { pointsdialog.dismiss() }
    }

    /**
     * Processes only entries of type files whose answer is an array; updatedFinalImageArr ends up
     * as the last such array. Every entry has a type because updateChatInputParams always sets
     * one.
     */
    fun checkAndUpdateResponseWithImageArray() {
        var arrayToUpdate = JsonArray()

        for(i in 0..< chatArrForTempInput.size()){
            val respObj = chatArrForTempInput.get(i).asJsonObject
            if(respObj["type"].asString == "files"){

                if (UtilityMethods.isValidJsonArrayData(respObj, "answer")) {
                    val chatImageArr = respObj["answer"].asJsonArray
                    // the trailing "addfile" marker of a files answer is dropped before sending
                    UtilityMethods.removeTrailingAddFile(chatImageArr)
                    // The processed array is put back as that entry's answer.
                    chatArrForTempInput.get(i).asJsonObject.add("answer", chatImageArr)
                    updatedFinalImageArr = chatImageArr
                }

            }
        }

        Log.e("chat_response_final", chatArrForTempInput.toString())

    }



    /**
     * Shows the server's title, message and button label when present; the button leads to
     * NavHome.
     */
    fun paymentStatusPopUp(response: JsonObject) {
        successDialog = Dialog(this, R.style.DialogFragmentTheme)
        successDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(1)
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val returnToMainBtn = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
       val popImage = successDialog.findViewById<ImageView>(R.id.popImage)

        if (UtilityMethods.isValidJsonStringData(response, "successtittle")){
            paymentSuccessTitle.text = response["successtittle"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "successmsg")){
           paymentSuccessDesc.text = response["successmsg"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")){
            returnToMainBtn.text = response["btnLabel"].asString
        }
        successDialog.window!!.attributes.gravity = Gravity.CENTER
        successDialog.show()
        returnToMainBtn.setOnClickListener {
            successDialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
    }

    //endregion -------- Save Proxy -----------




    //region ---------------- Update params to store inputs in [chatArrForTempInput] array ----------------
    fun updateChatInputParams(question_id: String, answer: String, type: String, arrayAns: JsonArray) {

        // Example: with [{qn_id q5, type empty, answer A}], calling (q5, B, empty, []) removes A's
        // entry and appends B; calling (q5, summary, ordersummery, []) keeps B and replaces only
        // an older summary for q5.
        val paramsObj = JsonObject()
        paramsObj.addProperty("answer"   , answer)
        paramsObj.addProperty("qn_id"    , question_id)
        paramsObj.addProperty("type"     , type)

        // A non-empty file list replaces the answer of the entry that already has this qn_id, or
        // is stored as a new entry if there is none. Any other answer first removes earlier
        // entries for this qn_id, keeping order summaries apart from answers.
        if (arrayAns.size() != 0) {
            // The stored list is fileArrayToShow, not arrayAns; arrayAns only chooses this branch.
            // The first entry with the same qn_id receives the list whatever its type.
            var alreadyExist = false
            for (i in 0 until chatArrForTempInput.size()){
                // Every stored entry must hold qn_id and type strings for these reads.
                if (chatArrForTempInput[i].asJsonObject["qn_id"].asString == question_id){
                    alreadyExist = true
                    chatArrForTempInput[i].asJsonObject.add("answer", fileArrayToShow)
                    break
                }
            }
            if (!alreadyExist) {
                paramsObj.add("answer", fileArrayToShow)
                chatArrForTempInput.add(paramsObj)
            }
        }
        else{
            // Walks backwards so removing an entry does not shift the ones still to check. An
            // empty file list lands here as an empty answer of type files and replaces the old
            // files entry.
            for (i in chatArrForTempInput.size() - 1 downTo 0) {
                val oldObj = chatArrForTempInput[i].asJsonObject
                if (oldObj["qn_id"].asString == question_id
                    && (oldObj["type"].asString == "ordersummery") == (type == "ordersummery")) {
                    chatArrForTempInput.remove(i)
                }
            }
            paramsObj.addProperty("answer"   , answer)
            chatArrForTempInput.add(paramsObj)
        }

        Log.e("chatArrForTempInput_", chatArrForTempInput.toString())

    }

    /**
     * Library picks and camera shots both end in uploadAttachmet, which attaches the result to the
     * question at currentPos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {

            if (data != null) {val selectedFileData = data.data}
            if (data != null) {
                // A library result without a URI throws here.
                val fileUri: Uri = data.data!!
                val file = FileUtils.from(applicationContext, fileUri)
                // The upload starts only when a request body is reported. onError shows the error
                // message instead.
                FileUploadUtilClass(
                    applicationContext,
                    fileUri,
                    object : FileUploadUtilClass.OnRequestBodyCallBack {
                        override fun onGettingRequestBody(requestBody: RequestBody) {
                            uploadAttachmet(file)
                        }
                        override fun onError(error: String) {
                            runOnUiThread { showToastFailure(error) }
                        }
                    }
                ).createRequestBody()
                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", ""+data.toString())
        }
        else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            // Reads the full photo the camera wrote to imageUri, halves both sides, then rotates
            // it 90 degrees. Example: 4000 x 3000 becomes 2000 x 1500, then 1500 x 2000.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
            val imageWidth = bitmap.width
            val imageHeight = bitmap.height
            val matrix = Matrix()
            matrix.setRotate(90f)
            val bitmap2 = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageHeight / 2, false)
            val rotatedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, true)
            // The rotated image is saved as a new gallery image so it has a URI to upload from.
            val tempUri = getImageUri(this, rotatedBitmap)!!
            val file = FileUtils.from(this, tempUri)
            FileUploadUtilClass(
                this,
                tempUri,
                object : FileUploadUtilClass.OnRequestBodyCallBack {
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }

                    override fun onError(error: String) {
                    }
                }
            ).createRequestBody()

            Log.d("fileUri_cam_a", tempUri.toString())

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // imageUri is lateinit and set only once the camera has been started, so it is saved only
        // after that.
        if (::imageUri.isInitialized) outState.putParcelable("image_uri", imageUri)
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked; the recheck opens the picker only when camera
            // permission is now held.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    private fun cameraNewIntent(camera: Int) {

        // Permissions are requested here only when both camera and storage are missing on API 23
        // or later; otherwise the camera is started.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), camera
            )
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // The new MediaStore row supplies the output URI for the photo; a null result throws.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // The photo returns to onActivityResult under the camera request code.
            startActivityForResult(cameraIntent, camera)
        }

    }

    /**
     * Camera goes through cameraNewIntent; library opens a chooser for a single file of any type.
     */
    private fun showPickerDialog(camera: Int, library: Int) {

        AlertDialog.Builder(this)
            .setTitle("Select File")
            .setPositiveButton("Camera") { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(camera)
            }
            .setNegativeButton("From Library") { dialog, which ->
                dialog.dismiss()
                val intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                startActivityForResult(Intent.createChooser(intent, "Select a file"), library)
            }
            .show()
    }

    /**
     * Checks camera only. When it is missing this starts the request and returns false, leaving
     * the picker to onRequestPermissionsResult.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cam: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (cam != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_PERMISSION
            )
            return false
        }
        return true
    }

    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage saves the bitmap under the title image and returns its content URI as a
        // string, which is parsed back into a Uri.
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "image", null)
        return Uri.parse(path)
    }

    /**
     * Uploads one file to uploadphotos as the multipart part image plus a text part holding the
     * file name; name and extension also go in the JSON params.
     */
    fun uploadAttachmet(file: File) {
       try {
           showProgressDialog("")
           val requestBody_params = JsonObject()
           val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
           val body        = MultipartBody.Part.createFormData("image", file.name, requestFile)
           val userIdBody  = RequestBody.create(MediaType.parse("text/plain"), file.name)

           requestBody_params.addProperty("file_name", file.name)
           requestBody_params.addProperty("file_extension", file.extension)
           Log.e("UploadAttachment_in", ""+requestBody_params)

           webmanager.SessionUploadfile(requestBody_params, body, userIdBody, "uploadphotos", object :
               webservicelistener {
               override fun responseSuccess(
                   response: JsonObject,
                   responsedata: Response<JsonObject>,
                   sucessmessage: String
               ) {
                   Log.e("UploadAttachment_S", ""+response)
                   hideProgressDialog()
                   // Only a reply with imageDetails changes the chat.
                   if (UtilityMethods.isValidJsonObjData(response, "imageDetails")){
                       val imageDetails = response["imageDetails"].asJsonObject
                       addFileToArray(imageDetails)
                   }
               }

               override fun responsefailure(failuremessage: String) {
                   Log.e("UploadAttachment_F", ""+failuremessage)
                   hideProgressDialog()
                   showToastFailure(failuremessage)
               }
           })
       }catch (e: Exception) {
           Log.e("UploadAttachment_Exc", ""+e)
           hideProgressDialog()
       }
    }



    /**
     * Adds the uploaded file to the shared list, moves the addfile marker to the end, attaches the
     * list to the question at currentPos and records it. Example: [img1, addfile] plus img2
     * becomes [img1, addfile, img2], then [img1, img2, addfile].
     */
    fun addFileToArray(imageDetails: JsonObject) {
        // image_path is required on imageDetails.
        val imageName = imageDetails["image_path"].asString
        fileArrayToShow.add(imageDetails)
        var matchFound = false
        for (i in 0 until fileArray.size()) {
            // fileArray skips a path it already holds, while fileArrayToShow takes every upload.
            if (fileArray[i].asString == imageName) {
                matchFound = true
                break
            }
        }
        if (!matchFound) {
            fileArray.add(imageName)
        }

        if (fileArrayToShow.size() == 1) {   // adds the next question as well
           if (servicesArrayToShow.size() -1 == currentPos) {    // checks only if the current position is the last index
                // The next entry is backup entry currentPos + 1; a question that is not last
                // already has its successor shown.
                servicesArrayToShow.add(getTempCopy(bkServicesArrayToShowClone)[currentPos + 1].asJsonObject)
           }
        }

        appendAddFileInLastIndex()
        // The same array object goes onto the question, so later changes to the list show there
        // too.
        servicesArrayToShow[currentPos].asJsonObject.add("filesArray", fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size()-1)
        }


        val qn_id = servicesArrayToShow[currentPos].asJsonObject["question_id"].asString
        // A non-empty list takes the file branch of updateChatInputParams.
        updateChatInputParams(qn_id, "", "files", fileArrayToShow)
    }

    /**
     * localArray is the same object as fileArrayToShow, so the removal and add change it directly,
     * and the two assignments at the end leave that same object in place. Only the first marker
     * found is removed.
     */
    fun appendAddFileInLastIndex() {
        val localArray = fileArrayToShow
        var alreadyFound = false
        var foundIndex = -1

        for (i in 0 until localArray.size()) {
            val jsonObject = localArray[i].asJsonObject
            if (UtilityMethods.isValidJsonStringData(jsonObject, "type")){
                if (jsonObject.get("type").asString == "addfile") {
                    foundIndex = i
                    alreadyFound = true
                    break
                }
            }
        }

        if (alreadyFound && foundIndex != -1) {
            localArray.remove(foundIndex)
        }
        val add = JsonObject()
        add.addProperty("type", "addfile")
        localArray.add(add)
        fileArrayToShow = JsonArray()
        fileArrayToShow = localArray

        Log.e("updateFilesArray_1", localArray.toString())
    }


    /**
     * arrayPos indexes both lists, which match because the marker is last in fileArrayToShow.
     * Example: [img1, img2, addfile] and [p1, p2] minus index 0 give [img2, addfile] and [p2].
     */
    fun removeFileFromArray(arrayPos: Int, parentPos: Int) {
        fileArrayToShow.remove(arrayPos)
        fileArray.remove(arrayPos)

        // With no files left the marker is dropped too, so the empty list is recorded as an empty
        // answer of type files.
        if (fileArray.size() == 0){
            fileArrayToShow = JsonArray()
        }
        servicesArrayToShow[parentPos].asJsonObject.add("filesArray", fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size()-1)
        }
        Log.e("updateFilesArray_2", fileArray.toString()+"\n"+fileArrayToShow)

       val qn_id = servicesArrayToShow[parentPos].asJsonObject["question_id"].asString
        updateChatInputParams(qn_id, "", "files", fileArrayToShow)
    }

	fun getPhonerawText(): String {
		// phoneEditText exists only after showAddProxyPopup has run.
		val s = phoneEditText!!.text

		// Falls back to the raw text when there is no watcher or it cannot unformat
		return formattedTextWatcher?.unformat(s) ?: s.toString()
	}

	/**
	 * @param key Get Proxy Edit from API
	 */
	private fun getEditProxyApi(key: String) {
		// Loads the proxy behind key from editproxy and opens the popup in edit mode; the popup
		// does not use its two position arguments.
		try {
			showProgressDialog("")
			val obj = JsonObject()
			obj.addProperty("user_proxy_key", key)
			webmanager.Sessionrequestforuser(obj, "editproxy", object : webservicelistener {
				override fun responseSuccess(
					response: JsonObject,
					responsedata: Response<JsonObject>,
					sucessmessage: String
				) {
					hideProgressDialog()
					setProxySaveType("edit")
					showAddProxyPopup(response, -1, -1)
				}

				override fun responsefailure(failuremessage: String) {
					hideProgressDialog()
					showToastFailure(failuremessage.toString())
				}
			})
		} catch (ex: Exception) {
			hideProgressDialog()
		}
	}

	/**
	 * @param obj Get Proxy from API
	 */
	private fun getProxyDataFromApi(obj: JsonObject) {
		// Customer replies are passed whole; proxy replies only when they hold a proxyData object.
		if (selectedUserType == "customer") {
			updateEditProxyDataUI(obj)
		} else {
			if (UtilityMethods.isValidJsonObjData(obj, "proxyData")) {
				updateEditProxyDataUI(obj["proxyData"].asJsonObject)
			}
		}
		// Selected ids not yet in addNeedsArr are appended to it, which is not cleared here, so
		// repeat calls add no copies. checkArray must be assigned before this runs, or the lateinit read throws.
		for (i in 0 until checkArray.size()) {
			val checkObject = checkArray[i].asJsonObject
			// Ids already present are not added again, so repeat loads keep one copy of each.
			if (checkObject["isselected"].asString == "1" && !addNeedsArr.contains(checkObject["id"].asString)) {
				addNeedsArr.add(checkObject["id"].asString)
			}
			// The need with id 4, when selected, shows the free-text field.
			if (checkObject["id"].asString == "4" && checkObject["isselected"].asString == "1") {
				if (checkObject["isselected"].asString == "1") {
					otherEditText!!.visibility = View.VISIBLE
				} else {
					otherEditText!!.visibility = View.GONE
					otherEditText!!.setText("")
				}
			}
		}
	}

	/**
	 * @param responsedata Get Proxy Edit API Part
	 * Get JsonObject format data from API
	 */
	private fun updateEditProxyDataUI(responsedata: JsonObject) {
		// Customer data comes from userdetails, with every field empty when that object is
		// missing; proxy data is read from the object directly and each of its keys must be
		// present.
		if (selectedUserType == "customer") {
			val otherInfo: String
			val customerDataObj: JsonObject
			val firstName: String
			val lastName: String
			val phoneNumber: String
			val email: String
			val state: String
			val zip: String
			val city: String
			val address: String
			if (UtilityMethods.isValidJsonObjData(responsedata, "userdetails")) {
				customerDataObj = responsedata["userdetails"].asJsonObject
				firstName = customerDataObj["first_name"].asString
				lastName = customerDataObj["last_name"].asString
				phoneNumber = customerDataObj["phone_number"].asString
				email = customerDataObj["email"].asString
				state = customerDataObj["state"].asString
				// Seeds the state list's preselection.
				stateName = state
				zip = customerDataObj["zip"].asString
				city = customerDataObj["city"].asString
				// Key spelled addrerss, as in the reply.
				address = customerDataObj["addrerss"].asString
			} else {
				firstName = ""
				lastName = ""
				phoneNumber = ""
				email = ""
				state = ""
				zip = ""
				city = ""
				address = ""
			}
			otherInfo = if (UtilityMethods.isValidJsonStringData(
					responsedata,
					"otherinfo"
				)
			) responsedata["otherinfo"].asString else ""

			if (UtilityMethods.isValidJsonArrayData(responsedata, "additionalneeds")) {
				needsArray = responsedata["additionalneeds"].asJsonArray
				Log.e("checkarray", "getProfileDataFromApi: $checkArray ")
				// updateNeedsArray points checkArray at this list before getProxyDataFromApi reads
				// its flags.
				updateNeedsArray()
			}

			this.firstName!!.setText(firstName)
			this.lastName!!.setText(lastName)
			this.phoneEditText!!.setText(phoneNumber)
			this.state!!.setText(state)
			this.email!!.setText(email)
			this.zip!!.setText(zip)
			this.city!!.setText(city)
			this.address!!.setText(address)
			this.otherEditText!!.setText(otherInfo)
		} else {
			val firstName: String
			val lastName: String
			val nickName: String
			val phoneNumber: String
			val state: String
			val zip: String
			val city: String
			val address: String
			val otherInfo: String
			firstName = responsedata["first_name"].asString
			lastName = responsedata["last_name"].asString
			nickName = responsedata["nick_name"].asString
			phoneNumber = responsedata["phone_number"].asString
			state = responsedata["state"].asString
			stateName = state
			zip = responsedata["postal_code"].asString
			city = responsedata["city"].asString
			address = responsedata["address"].asString
			otherInfo = responsedata["otherinfo"].asString
			val proxytype =
				if (UtilityMethods.isValidJsonStringData(responsedata, "proxy_type")) responsedata["proxy_type"].asString else ""
			if (UtilityMethods.isValidJsonStringData(responsedata, "proxy_type_id")) {
				// Kept so the proxy-type list marks it and saving sends it.
				proxyTypeId = responsedata["proxy_type_id"].asString
			}
			if (UtilityMethods.isValidJsonArrayData(responsedata, "proxytypeDetails")) {
				proxyTypeArray = responsedata["proxytypeDetails"].asJsonArray
				Log.e("proxyArray", "proxytype : $proxyTypeArray ")
			}

			if (UtilityMethods.isValidJsonArrayData(responsedata, "additionalneeds")) {
				needsArray = responsedata["additionalneeds"].asJsonArray
				Log.e("checkarray", "getProxyDataFromApi: $checkArray ")
				updateNeedsArray()
			}

			this.firstName!!.setText(firstName)
			this.lastName!!.setText(lastName)
			this.nickName!!.setText(nickName)
			this.phoneEditText!!.setText(phoneNumber)
			this.state!!.setText(state)
			this.zip!!.setText(zip)
			this.proxyType!!.setText(proxytype)
			this.city!!.setText(city)
			this.address!!.setText(address)
			this.otherEditText!!.setText(otherInfo)
		}
	}

  fun getProxySaveType(): String? {
    return proxySaveType
  }

  fun setProxySaveType(proxySaveType: String) {
    this.proxySaveType = proxySaveType
  }

  /**
   * checkArray becomes the same object as needsArray, so othersClick's flag changes reach the
   * adapter's data. An empty list hides the section; otherwise a new adapter is set in either
   * case.
   */
  private fun updateNeedsArray(){
    Log.e("needs_1", "updateNeedsArray: $needsArray", )
    checkArray = needsArray
    if (checkArray!!.size() == 0 ){
      additionalNeedsLayout!!.visibility = View.GONE
    }else{
      additionalNeedsLayout!!.visibility = View.VISIBLE
      if (needsAdapter == null){
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,needsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }else{
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,needsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }
    }

  }

  /**
   * Builds the customer or proxy popup, binds its views to the class properties other methods
   * read, and fills it from response; an empty response loads the needs and proxy-type lists
   * instead.
   */
  private fun showAddProxyPopup(response : JsonObject,childPos : Int,parentPos : Int) {
          editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
          editAddProxyPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
          )
          editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
          editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
          // ADJUST_RESIZE shrinks the dialog window while the keyboard is open, so lower fields
          // stay reachable.
          editAddProxyPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        editAddProxyPopupDialog!!.setCancelable(false)
          editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
          editAddProxyPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
          firstName = editAddProxyPopupDialog!!.findViewById(R.id.firstName)
          lastName = editAddProxyPopupDialog!!.findViewById(R.id.lastName)
          nickName = editAddProxyPopupDialog!!.findViewById(R.id.nickName)
          address = editAddProxyPopupDialog!!.findViewById(R.id.address)
          city = editAddProxyPopupDialog!!.findViewById(R.id.city)
          emailLayer = editAddProxyPopupDialog!!.findViewById(R.id.emailLayer)
          email = editAddProxyPopupDialog!!.findViewById(R.id.email)
          state = editAddProxyPopupDialog!!.findViewById(R.id.state)
          zip = editAddProxyPopupDialog!!.findViewById(R.id.zip)
          otherEditText = editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
          phoneEditText = editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
          closeButton = editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
          saveAccount = editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
          additionalNeedsLayout = editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
          needsRecycler = editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
          proxyTypeLayer = editAddProxyPopupDialog!!.findViewById(R.id.proxyTypeLayer)
          nickNameLayer = editAddProxyPopupDialog!!.findViewById(R.id.nickNameLayer)
          popupTitleText = editAddProxyPopupDialog!!.findViewById(R.id.popupTitleText)
          proxyType = editAddProxyPopupDialog!!.findViewById(R.id.proxyType)
          formattedTextWatcher =
            FormattedTextWatcher(phoneEditText!!, "(###) ###-####")
          phoneEditText!!.addTextChangedListener(formattedTextWatcher)


          // Let the address field scroll its own text while it is being touched
          address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer index bits so only the action is compared. Returning
            // false lets the field handle the touch as usual.
            if(event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP){
              v.parent.requestDisallowInterceptTouchEvent(false)
            }

            return@setOnTouchListener false
          }

        // Customers edit name, email and address under Profile Info; proxies get nickname and type
        // under Proxy Info, without email.
        if (selectedUserType.equals("customer")){
          proxyTypeLayer!!.visibility = View.GONE
          nickNameLayer!!.visibility = View.GONE
          emailLayer!!.visibility = View.VISIBLE
          popupTitleText!!.setText("Profile Info")
        }else{
          nickNameLayer!!.visibility = View.VISIBLE
          proxyTypeLayer!!.visibility = View.VISIBLE
          emailLayer!!.visibility = View.GONE
          popupTitleText!!.setText("Proxy Info")
        }
          if (!editAddProxyPopupDialog!!.isShowing){
            editAddProxyPopupDialog!!.show()}


          state!!.setOnClickListener{
            // Disabled until the list opens or loading ends, so repeated taps cannot start several
            // requests.
            state!!.isClickable = false
            if (statesArray!!.size() == 0){
              getStatesApi(true)
            }else{
              getStatesListDialog()
            }
          }
          closeButton!!.setOnClickListener{
            editAddProxyPopupDialog!!.dismiss() }

          saveAccount!!.setOnClickListener{
            validateData()}

        proxyType!!.setOnClickListener{
          getProxyTypeListDialog()
        }




      if (response.size() != 0){
        // valid data
        getProxyDataFromApi(response)
      }else{
        // get additional needs api
        getAdditionalNeedsApi()
      }
      }

  /**
   * Loads additionalNeed into additionalNeedsArray and checkArray as one object, and proxyType
   * into proxyTypeArray.
   */
  private fun getAdditionalNeedsApi() {
    try {
          showProgressDialog("")
          var request = JsonObject()
          webmanager.Sessionrequestforuser(
            request,
            "getadditionalneeds",
            object : webservicelistener {
              override fun responseSuccess(
                response: JsonObject,
                responsedata: Response<JsonObject>,
                sucessmessage: String
              ) {
                hideProgressDialog()
                if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                  additionalNeedsArray = JsonArray()
                  var newArray: JsonArray = response.get("additionalNeed").asJsonArray
                  additionalNeedsArray = newArray
                  checkArray = additionalNeedsArray
                  getAdditionalNeeds()
                }
                if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
                  var newArray1 : JsonArray = response.get("proxyType").asJsonArray
                  proxyTypeArray = newArray1
                  Log.e("proxyarray13", "responseSuccess: ${proxyTypeArray}" )
                }

              }

              override fun responsefailure(failuremessage: String) {
                hideProgressDialog()
                showToastFailure(failuremessage)
              }
            })
        }catch (exceptions: Exception){
      hideProgressDialog()
    }
  }

  /**
   * Same display rules as updateNeedsArray, for the list from getadditionalneeds.
   */
  private fun getAdditionalNeeds(){
    Log.e("needs_2", "updateNeedsArray: $additionalNeedsArray", )
    if (additionalNeedsArray!!.size() == 0 ){
      additionalNeedsLayout!!.visibility = View.GONE
    }else{
      additionalNeedsLayout!!.visibility = View.VISIBLE
      if (needsAdapter == null){
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,additionalNeedsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }else{
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,additionalNeedsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }
    }

  }

  /**
   * Loads the state list; show true opens it right after. Both success and failure make the state
   * field clickable again.
   */
  private fun getStatesApi(show : Boolean) {
    try {
      showProgressDialog("")
      var request = JsonObject()
      webmanager.Sessionrequestforuser(request, "getstates", object : webservicelistener {
        override fun responseSuccess(
          response: JsonObject,
          responsedata: Response<JsonObject>,
          sucessmessage: String
        ) {
          hideProgressDialog()
          state!!.isClickable = true
          if (UtilityMethods.isValidJsonArrayData(response, "state")) {
            var newArray: JsonArray = response.get("state").asJsonArray
            statesArray = newArray
            if (show){
              getStatesListDialog()
            }
          }
        }
        override fun responsefailure(failuremessage: String) {
          hideProgressDialog()
          showToastFailure(failuremessage)
          state!!.isClickable = true
        }
      })
    } catch (exceptions: Exception) {
    }
  }

    /**
     * Reuses the state list layout with search hidden. The adapter gets proxyTypeId to mark the
     * current type, and OK writes proxyTypeName, set by proxyTpeClick, into the field.
     */
    private fun getProxyTypeListDialog(){

        alertDialogProxyType = Dialog(this@ServiceChatBot)
        alertDialogProxyType!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogProxyType!!.setCancelable(false)
        alertDialogProxyType!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)

        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton)
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this@ServiceChatBot, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        // Fixed list height of 750 pixels.
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER

        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
        if(!alertDialogProxyType!!.isShowing){
            alertDialogProxyType!!.show()
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray!!, this@ServiceChatBot, proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }

        okButton!!.setOnClickListener {
            proxyType!!.setText(proxyTypeName)
            alertDialogProxyType!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogProxyType!!.dismiss()
        }
    }

    /**
     * Shows statesArray with stateName preselected; OK copies stateName into the field and any
     * dismissal makes it clickable again.
     */
    private fun getStatesListDialog() {

        alertDialogStates = Dialog(this@ServiceChatBot)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setOnDismissListener { state!!.isClickable = true }
        alertDialogStates!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        statesLayout = LinearLayoutManager(this@ServiceChatBot, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if(!alertDialogStates!!.isShowing){
            alertDialogStates!!.show()
            statesAdapter = StatesAdapterPopup(applicationContext, statesArray!!, this@ServiceChatBot , stateName)
            statesRecycler!!.adapter = statesAdapter
        }

        searchBox!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Case-insensitive substring match on state_name, rebuilding the adapter on each
            // change. Example: ne keeps every name containing ne.
            override fun onTextChanged(searchText: CharSequence?, start: Int, before: Int, count: Int) {
                // Keep only the states whose name contains the typed text
                var text = searchText.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for(i in 0 until statesArray!!.size()){
                    var dbText = statesArray!![i].asJsonObject["state_name"].asString.lowercase(Locale.getDefault())
                    if(dbText.contains(text)){
                        tempArray!!.add(statesArray!![i].asJsonObject)
                    }
                }
                statesAdapter = StatesAdapterPopup(applicationContext, tempArray!!, this@ServiceChatBot , stateName)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }
        })
        Log.e("statename", "state: $stateName ")
        okButton!!.setOnClickListener {
            state!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }

    //Validating data before updating the user profile or the proxy
    private fun validateData() {
        // Checks run in order and stop at the first failure. Zip must be exactly five characters
        // after trimming, so 1234 is refused. The other-details field is required only while
        // visible.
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
                // Proxies go to saveproxy or updateproxy by proxySaveType; customers always go to
                // updateprofile.
                if (proxySaveType == "add") saveProxyApi()
                else updateProxyApi(selectedUserKey)
            }
        }
    }

    //Api to add a new proxy
    private fun saveProxyApi() {
        // The body uses the popup fields, the unmasked phone and addNeedsArr. A reply with id
        // closes the popup and sends that proxy as the chosen person; without id the popup closes
        // and the chat stays as it was.
        try {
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
                    editAddProxyPopupDialog!!.dismiss()

                    if (UtilityMethods.isValidJsonStringData(response, "id")) {
                        proxyId = response["id"].asString
                        Log.e("proxyId", "proxyid: $proxyId")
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
        // Same body as saveProxyApi plus user_proxy_key; success refreshes the chosen person
        // through updateDataOnProxyEdit.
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
        // Sends the chosen option again in edit mode, so the next message's details are refreshed
        // without appending, then records the id and clears addNeedsArr for the next popup.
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
        updateChatInputParams(card_question_id, id, type, answersJsonArr)

        //Assigning values to class variables when using/sending them later
        addNeedsArr = ArrayList()
        selectedUserKey = id
        selectedUserType = type
    }

    //Function to update data in class variables on saving new proxy data
    fun updateDataOnProxyNew() {
        // Sends the new proxyId as type proxy in add mode, so the chat moves on to the next
        // question with the new details.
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
        // Recorded under the option's own type rather than proxy.
        updateChatInputParams(card_question_id, id, type, answersJsonArr)

        //Assigning values to class variables when using/sending them later
        selectedUserKey = id
        selectedUserType = "proxy"
    }

    //Function to update data in class variables on profile edit
    fun updateDataOnProfileEdit() {
        // Customer counterpart of updateDataOnProxyEdit; addNeedsArr is left as it is.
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

    override fun onStateSelected(view: View, position: Int) {
        // position indexes statesArray; stateName takes that state's prefix and the adapter is
        // rebuilt to mark it.
        stateName =  statesArray!![position].asJsonObject.get("state_prefix").asString
        statesAdapter = StatesAdapterPopup(applicationContext,statesArray!!,this,stateName)
        statesRecycler!!.adapter = statesAdapter

    }

    /**
     * Flips isselected on the tapped need and toggles its id in addNeedsArr. isselected keeps the
     * value from before the flip, so 0 means the item is being turned on.
     */
    override fun othersClick(view: View, id: String, position: Int) {
        val asJsonObject = checkArray[position].asJsonObject
        val additional_need = asJsonObject.get("additional_need").asString
        val id = asJsonObject.get("id").asString
        val isselected = asJsonObject.get("isselected").asString
        if (isselected == "1") {
            checkArray[position].asJsonObject.addProperty("isselected", "0")
        } else {
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        }
        // Show the free-text field when "other" gets selected, hide and clear it when deselected
        when (additional_need.lowercase(Locale.ROOT)) {
            "other" -> if (isselected == "0") {
                otherEditText!!.setVisibility(View.VISIBLE)
            }

            "others" -> if (isselected == "0") {
                otherEditText!!.setVisibility(View.VISIBLE)
            }
        }
        when (additional_need.lowercase(Locale.ROOT)) {
            "other" -> if (isselected == "1") {
                hideKeyboard()
                otherEditText!!.setVisibility(View.GONE)
                otherEditText!!.setText("")
            }

            "others" -> if (isselected == "1") {
                hideKeyboard()
                otherEditText!!.setVisibility(View.GONE)
                otherEditText!!.setText("")
            }
        }
        // Adds the id when absent and removes it when present.
        if (addNeedsArr.contains(id)) {
            addNeedsArr.remove(id)
        } else {
            addNeedsArr.add(id)
        }
        Log.e("addNeedsArr", "addNeedsArr: $addNeedsArr")
        // checkArray is the same object the adapter was built with, so passing it back shows the
        // new flags.
        needsAdapter!!.updateNeedsArray(checkArray)
    }

    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {
        // proxy Type
        proxyTypeId = id
        proxyTypeName = proxyType
    }


    /**
     * Edits a text answer in a popup: shows the question and current answer, then on update writes
     * the new text onto the clicked entry and records it. Later entries stay, and
     * configureTypedOptions for user_input opens the chat box again.
     */
    fun userInputEditPopUp(response : JsonObject,clickedPos: Int) {
        userInputEditDialog =
            Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        userInputEditDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)
        val updateAnsButton =
            userInputEditDialog.findViewById<Button>(R.id.updateAnsButton)
        val closeButton = userInputEditDialog.findViewById<ImageView>(R.id.closeButton)
        val headingText = userInputEditDialog.findViewById<TextView>(R.id.headingTextview)
        val questionText = userInputEditDialog.findViewById<TextView>(R.id.questionText)
        var inputEditText = userInputEditDialog.findViewById<EditText>(R.id.answerInputEditText)
        if (UtilityMethods.isValidJsonStringData(response, "message"))
        {
            questionText.text = response.get("message").asString
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(response, "answer"))
        {
            inputEditText.setText(response.get("answer").asString)
        }
        userInputEditDialog.window!!.attributes.gravity = Gravity.CENTER
        userInputEditDialog.show()
        updateAnsButton.setOnClickListener {
            // Blank input is refused and the popup stays open.
            if(inputEditText.text.toString().trim().isEmpty()){
                showToastFailure("Please enter an input to proceed.")
            } else {
                if (UtilityMethods.isValidJsonStringData(response, "question_type"))
                {
                    val question_type = response.get("question_type").asString
                    val ans_type = response.get("ans_type").asString
                    if(question_type == "user_input" && ans_type == "text_input")
                    {
                        val text = inputEditText.text.toString()
                        this@ServiceChatBot.servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer",text)
                        this@ServiceChatBot.servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable","1")
                        configureTypedOptions(question_type,ans_type)
                        val question_id = response.get("question_id").asString
                        // Empty type and file list replace the previous answer for this question.
                        this@ServiceChatBot.updateChatInputParams(question_id,text,"",JsonArray())
                       binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.notifyDataSetChanged()
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }

                }
                userInputEditDialog.dismiss()
            }
        }
        closeButton.setOnClickListener {
            userInputEditDialog.dismiss()
        }
    }



    @SuppressLint("CheckResult")
    private fun getProfileApi() {
        // Loads myprofile and opens the popup with it; with selectedUserType customer the popup
        // reads userdetails.
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "myprofile", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showAddProxyPopup(response,-1,-1)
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

    @SuppressLint("CheckResult")
    private fun updateProfileApi() {
        // Sends the customer fields, unmasked phone and addNeedsArr to updateprofile; success
        // closes the popup and refreshes the chosen person in edit mode.
        try {
            val firstName = firstName!!.text.toString()
            val lastName = lastName!!.text.toString()
            val address = address!!.text.toString()
            val email = email!!.text.toString()
            val state = state!!.text.toString()
            val city = city!!.text.toString()
            val zip = zip!!.text.toString()
            val otherEdit = otherEditText!!.text.toString()
            val addNeedsArray = JsonArray()
            val size = addNeedsArr.size
            for (i in 0 until size) {
                addNeedsArray.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("first_name", firstName)
            params.addProperty("last_name", lastName)
            params.addProperty("email", email)
            params.addProperty("phone_number", getPhonerawText())
            params.addProperty("address", address)
            params.add("additionalneeds", addNeedsArray)
            params.addProperty("city", city)
            params.addProperty("state", state)
            params.addProperty("zip", zip)
            params.addProperty("others", otherEdit)
            webmanager.Sessionrequestforuser(params, "updateprofile", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    val editAddProxyPopupDialog = editAddProxyPopupDialog
                    editAddProxyPopupDialog!!.dismiss()
                    updateDataOnProfileEdit()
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
     * Hours 0 to 24 and minutes in quarter steps. Both pickers start at 0 and their listeners keep
     * hours and mins current for the confirm button.
     */
    private fun showDurationPopup(position: Int, type: String) {
        var hours = 0
        var mins = 0
        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        durationPopupDialog!!.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
        val headingTextView = durationPopupDialog!!.findViewById<TextView>(R.id.headingTextView)
        val hoursLayout = durationPopupDialog!!.findViewById<LinearLayout>(R.id.hoursPickerLayout)
        val minLayout = durationPopupDialog!!.findViewById<LinearLayout>(R.id.minsPickerLayout)
        val hoursPicker = durationPopupDialog!!.findViewById<NumberPicker>(R.id.durationHoursPicker)
        val minPicker = durationPopupDialog!!.findViewById<NumberPicker>(R.id.durationMinsPicker)
        val closeImage = durationPopupDialog!!.findViewById<ImageView>(R.id.closeButton)
        val confirmButton = durationPopupDialog!!.findViewById<Button>(R.id.confirmButton)
        val hoursArray = arrayOf(
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"
        )
        val minArray = arrayOf("0", "15", "30", "45")
        setNumberPicker(hoursPicker, hoursArray)
        setNumberPicker(minPicker, minArray)
        // newVal is an index into the labels set by setNumberPicker, so the label is looked up and
        // parsed.
        hoursPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            hours = hoursArray[newVal].toInt()
        }
        minPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            mins = minArray[newVal].toInt()
        }
        if (!durationPopupDialog!!.isShowing) durationPopupDialog!!.show()
        closeImage.setOnClickListener { durationPopupDialog!!.dismiss() }
        confirmButton.setOnClickListener { view ->
            // Send the picked duration as the answer to the question at this position
            val selectedHour = Ref.IntRef()
            selectedHour.element = hours
            val selectedMin = Ref.IntRef()
            selectedMin.element = mins
            onDurationPopupConfirm(selectedHour, selectedMin, position, type, view)
        }
    }

    /**
     * Example: 0 h 0 min is refused; 0 h 30 min gives 30 mins; 2 h 0 min gives 2 hr 0 mins. The
     * dialog closes only on success.
     */
    private fun onDurationPopupConfirm(selectedHour: Ref.IntRef, selectedMin: Ref.IntRef, position: Int, type: String, view: View) {

        if (selectedHour.element == 0 && selectedMin.element == 0) {
            // Show error
            showToastFailure("Please select duration")
        } else if (selectedHour.element == 0) {
            // only min
            val msg = "${selectedMin.element} mins"
            showToastSuccess(msg)
            updateDurationInChat(position, type, msg)
            durationPopupDialog!!.dismiss()

        } else {
            // hour + min
            val msg = "${selectedHour.element} hr ${selectedMin.element} mins"
            showToastSuccess(msg)
            updateDurationInChat(position, type, msg)
            durationPopupDialog!!.dismiss()
        }
    }

    /**
     * Records the duration as type time. Edit updates in place and rebuilds the preview when
     * shown; add closes the box and appends the next question.
     */
    private fun updateDurationInChat(position: Int, type: String, selectedDuration: String) {
        servicesArrayToShow[position].asJsonObject.addProperty("answer", selectedDuration)
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

        if (type == "edit") {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            val current_question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            val arrayAns = JsonArray()
            updateChatInputParams(current_question_id, selectedDuration, "time", arrayAns)
            if (isConfirmPaymentShowing) {
                setUpServiceOrderPreview()
                updateChatInputParams(
                    current_question_id,
                    finalpreviewDetails,
                    "ordersummery",
                    JsonArray()
                )
            }
        } else {
            currentPos = position
            nextPos = currentPos + 1
            val qnType = servicesArrayToShow[position].asJsonObject["question_type"].asString
            val ansType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
            configureTypedOptions(qnType, ansType)
            updateChatInfo()

            val current_question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            val arrayAns = JsonArray()
            updateChatInputParams(current_question_id, selectedDuration, "time", arrayAns)
        }
    }

    /**
     * Picker values are indexes 0 to size - 1, shown through displayedValues, and the wheel stops
     * at both ends. NumberPicker's text colour and size setters exist from API 29, which is why
     * both callers check the SDK.
     */
    private fun setNumberPicker(numberPicker: NumberPicker, numberArray: Array<String>) {
        numberPicker.minValue = 0
        numberPicker.maxValue = numberArray.size - 1
        numberPicker.displayedValues = numberArray
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = 0
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50F
    }

    /**
     * Builds a copy of the shown list without entries for current_question_id; every entry needs a
     * question_id string for this read.
     */
    private fun checkArrayForDuplication(current_question_id: String) {
        val servicesArrayToShowNew = getTempCopy(servicesArrayToShow)
        var finalArray = JsonArray()

        for (ii in 0 until servicesArrayToShowNew.size()) {
            val jsonObject = servicesArrayToShowNew[ii].asJsonObject

            val question_id_compared = jsonObject["question_id"].asString
            if (question_id_compared != current_question_id) {
                finalArray.add(jsonObject)
            }
        }
    }

    override fun onServiceChatMainClicked(view: View, position: Int) {

    }

    private class MyListener : NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            val value = "" + newVal
        }
    }
}
