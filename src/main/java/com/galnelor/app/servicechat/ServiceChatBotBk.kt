/*
 * Runs a scripted service-request chat. It loads a list of steps from the server, shows them one
 * at a time in a RecyclerView, and collects the answers until the user confirms and pays with
 * points. The chat adapter calls back here for typed text, date and time pickers, option taps,
 * file uploads and the order preview. Each handler writes the answer onto the shown step, appends
 * the next step from a copy of the script, and records the answer in chatArrForTempInput for the
 * final servicerequest call. A popup adds or edits a proxy, whose result is sent again as the
 * user_selection answer.
 */
package com.galnelor.app.servicechat

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.ContentValues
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
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.R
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

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * One activity implements every listener it uses. The chat adapter, the states list, the
 * proxy-type list and the additional-needs list therefore all call straight back into this class
 * and share its fields, such as currentPos, selectedUserKey and checkArray.
 */
class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    /**
     * Points confirmation dialog. Each paymentConfirmPopUp call creates a new one. It is lateinit,
     * so nothing may touch it before that method has run.
     */
    lateinit var pointsdialog: Dialog
    /**
     * Result dialog that paymentStatusPopUp builds once the servicerequest call succeeds. Like
     * pointsdialog, it is lateinit and exists only after that call.
     */
    lateinit var successDialog: Dialog
    private lateinit var binding: ChatBinding
    var webmanager = WebManager()
    /**
     * Script exactly as updatedservicechatnew returns it. It is used only as the source for the
     * deep copy in servicesDetailsArrayBk, so answers never change it.
     */
    var servicesDetailsArray = JsonArray()
    /**
     * Steps shown so far, in display order, and the list the chat adapter draws. Handlers write
     * answer, is_ans_editable, message and filesArray onto these objects. Positions that the
     * adapter passes back are indexes into this array.
     */
    var servicesArrayToShow = JsonArray()
    var service_uuid = ""
    var selected_cat_id = ""
    var type = ""
    /**
     * Gson deep copy of the script that new steps are taken from. The objects added to
     * servicesArrayToShow are the same instances held in this array. Answers written onto shown
     * steps therefore also appear in this copy, but not in servicesDetailsArray.
     */
    var servicesDetailsArrayBk = JsonArray()
    /**
     * Position in servicesArrayToShow of the step being answered. Uploads, pickers and API replies
     * read it after their asynchronous work returns, so a tap on another step in the meantime
     * changes where their result lands.
     */
    var currentPos = 0
    /**
     * Index into servicesDetailsArrayBk of the step that updateChatInfo appends next. Handlers set
     * it to a servicesArrayToShow position plus one. It names the matching script step only while
     * the shown steps mirror the script one to one.
     */
    var nextPos = 1

    var mLinearLayoutManager: LinearLayoutManager? = null
    var serviceChatAdapter: ServiceChatAdapter? = null
    /**
     * Key of the proxy last chosen in a user_selection step. editproxy and updateproxy send it as
     * user_proxy_key, and updateDataOnProxyEdit replaces it with the id just saved or edited.
     */
    private var selectedUserKey = ""
    private var selectedUserType = ""
    /**
     * Parent and child positions of the last user_selection single-selection tap. Both stay at -1
     * until such a tap. updateDataOnProxyEdit reads them to find the question and option to answer
     * again after a proxy is saved.
     */
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    /**
     * Uppercased date-time text from the last pickDateTime pick. It is set before the future-time
     * check, so it also holds picks that were rejected.
     */
    private var estimatedDateTime = ""
    private var previewDetailsTitle = "Confirm the details below"
    /**
     * Preview text that setUpServiceOrderPreview builds. It is also recorded as the
     * confirm_payment answer with type "ordersummery".
     */
    private var finalpreviewDetails = ""
    /**
     * File list sent as chat_image_path. checkAndUpdateResponseWithImageArray fills it from the
     * last "files" answer entry it finds.
     */
    private var updatedFinalImageArr = JsonArray()
    /**
     * Answers collected for servicerequest, one object per recorded answer, with the keys answer,
     * qn_id and type. The shown code only ever adds to it or replaces file answers. It never
     * removes entries, including when onChatEditClicked cuts the chat back.
     */
    private var chatArrForTempInput = JsonArray()

    /**
     * Request codes passed to startActivityForResult and requestPermissions and matched again in
     * onActivityResult and onRequestPermissionsResult.
     */
    private val REQUEST_CAMERA_PIC = 888
    private val REQUEST_LIB_PIC = 111
    private val REQUEST_PERMISSION = 222
    /**
     * Server paths of the files uploaded to the current file step, without duplicates.
     * removeFileFromArray trims it at the same index as fileArrayToShow.
     */
    private var fileArray = JsonArray()
    /**
     * imageDetails objects for the current file step, followed by one addfile marker at the end.
     * The same list is stored as the step's filesArray and recorded as the step's answer.
     */
    private var fileArrayToShow = JsonArray()
    private var saveAccount: AppCompatButton? = null
    private var saveAdditionalNeedsArray = JsonArray()
    /**
     * Additional needs from getadditionalneeds, shown when a new proxy is being added.
     */
    private var additionalNeedsArray = JsonArray()
    /**
     * Additional needs from an editproxy response, shown when an existing proxy is being edited.
     */
    private var needsArray = JsonArray()
    /**
     * States from getstates, cached for the life of the activity. Later taps on the state field
     * open the list without another call.
     */
    private var statesArray = JsonArray()
    /**
     * States whose lower-cased name contains the lower-cased search text. It is rebuilt from
     * statesArray on every text change.
     */
    private var tempArray = JsonArray()
    /**
     * Needs list currently shown in the popup. It is the same instance as needsArray or
     * additionalNeedsArray, so the isselected toggles in othersClick change that list too.
     */
    private var checkArray = JsonArray()

    private var alertDialogStates: Dialog? = null

    private var statesAdapter: StatesAdapterPopup? = null

    private var statesLayout: LinearLayoutManager? = null

    private var statesRecycler: RecyclerView? = null

    private var alertDialogPaymentCancel: Dialog? = null

    private var alertDialogProxyType: Dialog? = null
    /**
     * Content Uri that cameraNewIntent creates and passes as EXTRA_OUTPUT. onActivityResult reads
     * the camera picture from it, so it must be set before a camera result arrives.
     */
    lateinit var imageUri: Uri
    private var state: EditText? = null

    /**
     * state_prefix of the last tapped state row. OK copies it into the state field, so saveproxy
     * and updateproxy send the prefix rather than the full state name.
     */
    private var stateName = ""
    private var closeButton: ImageView? = null

    private var editAddProxyPopupDialog: Dialog? = null

    /**
     * Today's date and time, loaded as the starting values by pickDate and pickTime each time they
     * open.
     */
    private var mYear: Int = 0

    private var mMonth: Int = 0

    private var mDay: Int = 0
    /**
     * Values of the last pickDateTime pick. A selYear of 0 means nothing has been picked yet.
     */
    private var selYear: Int = 0

    private var selMonth: Int = 0

    private var selDay: Int = 0
    private var mHour: Int = 0
    private var mMinute: Int = 0
    private var selHour: Int = 0

    private var selMin: Int = 0
    /**
     * Phone mask watcher attached in showAddProxyPopup. getPhonerawText uses it to strip the mask
     * before sending.
     */
    private var formattedTextWatcher: FormattedTextWatcher? = null
    /**
     * Id that saveproxy returns for a new proxy. updateDataOnProxyEdit sends it as the
     * user_selection answer when proxySaveType is "add".
     */
    private var proxyId = ""
    /**
     * Proxy type id sent with save and update. It comes from editproxy data, or from proxyTpeClick
     * as soon as a row in the type list is tapped.
     */
    private var proxyTypeId = ""
    private var proxyTypeArray = JsonArray()
    /**
     * Name of the last tapped proxy type. It is written into the proxy type field only when OK is
     * pressed.
     */
    private var proxyTypeName = ""
    private var proxyType: EditText? = null

    private var proxyTypeRecycler: RecyclerView? = null

    private var proxyTypeLayout: LinearLayoutManager? = null

    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    /**
     * Ids of the additional needs currently ticked, sent as additionalneeds. It is cleared each
     * time the popup opens and refilled from the selected needs in edit mode.
     */
    private var addNeedsArr: ArrayList<String?> = ArrayList()
    private var firstName: EditText? = null

    private var lastName: EditText? = null

    private var phoneEditText: EditText? = null

    private var address: EditText? = null

    private var city: EditText? = null

    private var zip: EditText? = null

    private var needsAdapter: AdditionalNeedsAdapter? = null
    private var otherEditText: EditText? = null

    private var okButton: Button? = null

    private var cancelButton: Button? = null

    private var needsRecycler: RecyclerView? = null

    private var additionalNeedsLayout: LinearLayout? = null

    private var searchBox: EditText? = null

    private var nickName: EditText? = null
    /**
     * "add" sends the popup's data to saveproxy and anything else sends it to updateproxy. It also
     * decides whether updateDataOnProxyEdit answers with proxyId or with the tapped option's id.
     */
    private var proxySaveType = "add"

    /**
     * True while the chat text field accepts input. Only updateChatInputBox sets it.
     */
    private var inputChatState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Each extra is copied only when present and not empty, so a missing value keeps the empty
        // default. intent.extras itself must be non-null, or the !! throws.
        if (intent.extras!!.getString("service_uuid") != null && intent.extras!!.getString("service_uuid")!!
                .isNotEmpty()
        ) service_uuid = intent.extras!!.getString("service_uuid")!!
        if (intent.extras!!.getString("type") != null && intent.extras!!.getString("type")!!.isNotEmpty()
        ) type = intent.extras!!.getString("type")!!

        /*=======Layout manager setting===========*/

        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()
        // Starts the script load. The first step appears only when the response arrives, in
        // initiateChat.
        getServiceChatApi()

        binding.backButton.setOnClickListener { onBackPressed() }

        // Send handler for typed answers. It acts only when currentPos points at a user_input step
        // with text_input. Empty or blank text shows a toast, and any other step type is ignored
        // without a message.
        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                val qType = servicesArrayToShow[currentPos].asJsonObject
                if (UtilityMethods.isValidJsonStringData(qType, "question_type")) {
                    val qnType = qType["question_type"].asString
                    // ans_type is read without a check, so every step that carries question_type
                    // must also carry ans_type.
                    val ansType = qType["ans_type"].asString

                    if (qnType == "user_input" && ansType == "text_input") {
                        val input = binding.chatInputEditText.text.toString()
                        servicesArrayToShow[currentPos].asJsonObject.addProperty("answer", input)
                        servicesArrayToShow[currentPos].asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        // For user_input this re-enables the field. updateChatInfo then appends
                        // the step at nextPos, which onServiceChatQuestionAsked set to this
                        // question's position plus one.
                        configureTypedOptions(qnType, ansType)
                        updateChatInfo()
                        val question_id = qType["question_id"].asString
                        // The empty array makes updateChatInputParams append a new entry, so
                        // sending a second answer for the same question leaves both entries in
                        // chatArrForTempInput.
                        updateChatInputParams(question_id, input, "", JsonArray())
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        // The field is cleared only after the text has been copied into the step
                        // and the answer list.
                        binding.chatInputEditText.setText("")
                    }
                }
            }
        }
    }

    /**
     * Round-trips the value through a Gson JSON string, so the result shares no objects with the
     * input. Any failure prints the stack trace and returns null, which callers here unwrap with
     * !!.
     */
    fun <T> deepCopy(`object`: T, clazz: Class<T>?): T? {
        return try {
            val gson = Gson()
            val jsonString = gson.toJson(`object`, clazz)
            gson.fromJson(jsonString, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /*============API - get service chat============*/

    private fun getServiceChatApi() {
        // Posts type and service_uuid to updatedservicechatnew. A servicesDetails array in the
        // response becomes the script and starts the chat. A response without it only closes the
        // progress dialog, leaving the chat empty.
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", type)
            jsonObject.addProperty("service_uuid", service_uuid)

            webmanager.Sessionrequestforuser(jsonObject, "updatedservicechatnew",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray = response["servicesDetails"].asJsonArray
                            // Shown steps are taken from this copy, so the raw
                            // servicesDetailsArray stays as the server sent it.
                            servicesDetailsArrayBk = deepCopy(
                                servicesDetailsArray,
                                JsonArray::class.java
                            )!!
                            initiateChat()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            // An exception while building or sending the request only closes the progress dialog.
            // No message is shown.
            hideProgressDialog()
        }
    }

    /*========Add first service chat layout=======*/

    private fun initiateChat() {
        // Shows only the first script step, with the text field disabled, and binds a new adapter
        // over servicesArrayToShow. The script must have at least one step, or index 0 fails.
        updateChatInputBox(false)
        val serviceObj = servicesDetailsArrayBk[0].asJsonObject
        servicesArrayToShow.add(serviceObj)
        serviceChatAdapter =
            ServiceChatAdapter(this, servicesArrayToShow, this, this, this)
        binding.serviceChatRecycler.adapter = serviceChatAdapter

        // Positions restart at step 0, so the first answer appends script step 1.
        currentPos = 0
        nextPos = currentPos + 1
    }


    /*========Update chat layout========*/

    private fun updateChatInfo() {
        // Appends script step nextPos and hands the list to the adapter through
        // updateSelectedData. nextPos must be below the script size, so this must not run after
        // the last script step.
        servicesArrayToShow.add(servicesDetailsArrayBk[nextPos].asJsonObject)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        Log.e(
            "servicesArrayToShow_",
            servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
        )
    }

    /*============On edit Option selected============*/

    override fun onChatEditClicked(view: View, position: Int) {
        // Edit tap handler. A list_selector step with has_dependency "1", whose first option is
        // not a subcategory, cuts the chat back to the tapped step. answer and has_dependency are
        // read as strings, so both must be present. A user_selection step reopens the proxy popup
        // for selectedUserKey, the last chosen proxy, whatever position was tapped.
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_edit", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val qnType = serviceObj["question_type"].asString
            val ansType = serviceObj["ans_type"].asString
            val currentAnswer = serviceObj["answer"].asString
            val hasDependency = serviceObj["has_dependency"].asString

            if (qnType == "list_selector") {

                if (hasDependency == "1") {
                    val serviceOptions = serviceObj["options"].asJsonArray
                    val subCategory = serviceOptions[0].asJsonObject
                    if (!UtilityMethods.isValidJsonStringData(subCategory, "type")
                        || subCategory["type"].asString != "subcategory"
                    ) {

                        // Keep the chat only up to the edited question
                        val positionTemp = JsonArray()

                        // Keeps indices 0 through position. For example, six shown steps and
                        // position 2 leave three. Answers already recorded for the dropped steps
                        // stay in chatArrForTempInput.
                        for (i in 0 until servicesArrayToShow.size()) {

                            if (i <= position) {
                                val serObj = servicesArrayToShow[i].asJsonObject
                                positionTemp.add(serObj)
                            }

                        }

                        // A new array replaces the field, so the adapter must be handed it again
                        // through updateSelectedData below.
                        servicesArrayToShow = JsonArray()
                        servicesArrayToShow = positionTemp

                        // The adapter refresh is posted to the RecyclerView, so it runs after this
                        // callback returns rather than inside it.
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            serviceChatAdapter!!.notifyDataSetChanged()
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                        Log.e("serviceObj_edit_2", position.toString() + " \n${servicesArrayToShow}")
                    }
                } else {
                    Log.e("serviceObj_edit_3", position.toString() + " \n${servicesArrayToShow}")
                }

            }

            if (qnType == "user_selection") {
                getEditProxyApi(selectedUserKey)
            }
        }
    }

    /*=======On add attachment clicked=======*/

    override fun onUploadFileClicked(view: View, position: Int) {
        // The tapped position is kept in currentPos before any dialog opens. addFileToArray runs
        // only after the picker and the upload finish, and it attaches the file to the step at
        // currentPos.
        currentPos = position
        // The picker opens only when CAMERA is granted, for the library path as well as the camera
        // path. checkAndRequestPermissions already requests the permission when it is missing, and
        // onRequestPermissionsResult reopens the picker after a grant.
        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_PERMISSION
            )
        }
    }








    /**
     * Same flow as onUploadFileClicked, for the add tile inside a step's file list. parentPos
     * names the step that receives the file, and childPos is not read.
     */
    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        this.currentPos = parentPos
        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23
        ) {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CAMERA),
                REQUEST_PERMISSION
            )
        }
    }


    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        // Removal is delegated by the tile's position in the step's file list and the step's
        // position in the chat.
        removeFileFromArray(childPos,parentPos)
    }

    //Chat Text
    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
            // Plain message steps get the answer "no_answer" and at once append the next script
            // step, without recording anything in chatArrForTempInput. Each call appends again, so
            // the adapter must call this once per message step.
            servicesArrayToShow!![position].asJsonObject.addProperty("answer", "no_answer")
            currentPos = position

            nextPos = position + 1

            servicesArrayToShow!!.add(servicesDetailsArrayBk[nextPos].asJsonObject)
            binding.serviceChatRecycler.post { serviceChatAdapter!!.notifyDataSetChanged()}
    }

    //Chat question



    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        // Called for a question step. Only user_input with text_input enables the field and sets
        // currentPos and nextPos for the send button. Any other question type disables the field.
        // ans_type must be present whenever question_type is.
        var jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
                    questionType = jsonObjectQuest["question_type"].asString
                    answerType = jsonObjectQuest["ans_type"].asString

                    if (questionType == "user_input" && answerType == "text_input") {
                        currentPos = position
                        nextPos = position + 1
                      configureTypedOptions(questionType, answerType)
                    }
                    else{
                        updateChatInputBox(false)
                    }
                }
    }




    //Chat Preview
    override fun setServiceChatPreview(view: View, position: Int) {
        // For the confirm_payment step, this builds the order preview onto the last shown step and
        // records it as an "ordersummery" answer. The answer array is empty, so every call appends
        // another entry.
        val jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
                    questionType = jsonObjectQuest["question_type"].asString
                    answerType = jsonObjectQuest["ans_type"].asString
            if (questionType == "confirm_payment") {
                setUpServiceOrderPreview()
                val question_id =
               jsonObjectQuest["question_id"].asString
                val array1 = JsonArray()
                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", array1)

            }

        }
    }


    //Chat Date Time
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        // Routes picker steps by question_type and ans_type. Only the date, time and datetime
        // types with a picker answer open a dialog, and other steps get nothing.
        val jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
            questionType = jsonObjectQuest["question_type"].asString
            answerType = jsonObjectQuest["ans_type"].asString

            if (questionType == "datetime" && answerType == "picker") {
                      pickDateTime(position)
            }
            else if (questionType == "date" && answerType == "picker") {
                    pickDate(position)
            }
            else if (questionType == "time" && answerType == "picker") {
                     pickTime(position)
            }
        }
    }

    /**
     * Option tap handler. parentPos is the question's position in servicesArrayToShow and childPos
     * the option's index in its options array. has_api and api_fun are read as strings for every
     * question with a valid question_type, so every step that reaches here must carry both.
     */
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {
        val jsonObjectQuest = servicesArrayToShow!![parentPos].asJsonObject
        val jsonObjectQuestOption = jsonObjectQuest!!.get("options").asJsonArray.get(childPos).asJsonObject
        var questionType = ""
        var answerType = ""
        var id = ""
        var title = ""
        var type = ""
        var question_id = ""
        var hasApi = ""
        var apiFun = ""
        var optionType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
            questionType = jsonObjectQuest["question_type"].asString
            answerType = jsonObjectQuest["ans_type"].asString
            hasApi = jsonObjectQuest["has_api"].asString
            apiFun = jsonObjectQuest["api_fun"].asString

            when (questionType) {
                "user_selection" -> {
                    if (answerType == "single_selection") {
                                optionType = jsonObjectQuestOption["type"].asString
                        // Stored before branching, so that a proxy saved later from the popup can
                        // find this question and option again in updateDataOnProxyEdit.
                        selectedUserParentPos = parentPos
                        selectedUserChildPos = childPos
                        if (optionType == "addproxy") {
                            val userDetails = JsonObject()
                            // An addproxy option opens an empty popup in add mode. The chat
                            // advances only after saveproxy returns an id and
                            // updateDataOnProxyEdit answers the step.
                            proxySaveType ="add"
                            showAddProxyPopup(userDetails, childPos, parentPos)
                        }
                        else {
                            if (hasApi == "1") {
                                optionType = jsonObjectQuestOption["type"].asString
                                id = jsonObjectQuestOption["id"].asString
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                // userSelectionApi answers asynchronously, while the answer entry,
                                // selectedUserKey and selectedUserType below are set at once,
                                // before any response.
                                userSelectionApi(
                                    apiFun,
                                    parentPos,
                                    id,
                                    optionType,
                                    questionType,
                                    answerType,
                                    "add"
                                )
                                question_id = jsonObjectQuest["question_id"].asString
                                val array1 = JsonArray()
                                updateChatInputParams(
                                    question_id,
                                    id,
                                    type,
                                    array1
                                )
                                selectedUserKey = id
                                selectedUserType = optionType
                            } else {

                                // Without an API call, the option title becomes the shown answer,
                                // and configureTypedOptions appends the next step. The recorded
                                // answer is the option id with the option's type.
                                currentPos = parentPos
                                nextPos = parentPos + 1
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                configureTypedOptions(questionType, answerType)
                                question_id = jsonObjectQuest["question_id"].asString
                                id = jsonObjectQuestOption["id"].asString
                                val array1 = JsonArray()
                                updateChatInputParams(
                                    question_id,
                                    id,
                                    type,
                                    array1
                                )
                                selectedUserKey = id
                                selectedUserType = jsonObjectQuestOption["type"].asString
                            }
                        }
                    }
                    else if (answerType == "multi_selection") {

                    }
                }
                "list_selector" -> {
                    if (answerType == "single_selection") {
                        // A proxyno option reopens the popup for the proxy chosen in the earlier
                        // user_selection step. Nothing is recorded here, and the chat does not
                        // advance.
                        if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "type") && jsonObjectQuestOption["type"].asString == "proxyno") {
                            getEditProxyApi(selectedUserKey)
                        }
                      else  if (hasApi == "1") {
                                optionType = jsonObjectQuestOption["type"].asString
                                id = jsonObjectQuestOption["id"].asString
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                // A list_selector with an API records the option title, not its
                                // id, with an empty type. The next step is appended only when the
                                // reply carries chatInfo.
                                userSelectionApi(
                                    apiFun,
                                    parentPos,
                                    id,
                                    optionType,
                                    questionType,
                                    answerType,
                                    "add"
                                )
                                question_id = jsonObjectQuest["question_id"].asString
                                val array1 = JsonArray()
                                updateChatInputParams(
                                    question_id,
                                    title,
                                    "",
                                    array1
                                )

                        } else if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "jumbToQuestion")) {

                            // jumbToQuestion is the key as the server sends it. The jump appends
                            // the script step whose question_id matches, instead of the one at
                            // nextPos, and leaves currentPos and nextPos unchanged.
                            val jumpToQuestion = jsonObjectQuestOption["jumbToQuestion"].asString
                            title = jsonObjectQuestOption["title"].asString
                            type = jsonObjectQuestOption["type"].asString
                            servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                            servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                            updateChatInputBox(false)
                            question_id = jsonObjectQuest["question_id"].asString
                            id = jsonObjectQuestOption["id"].asString
                            val array1 = JsonArray()
                            updateChatInputParams(
                                question_id,
                                title,
                                "",
                                array1
                            )
                            checkAndUpdateQuestionArrayOnSkip(jumpToQuestion)

                        }
                        else {
                                // Default path: the title becomes the answer, and the next script
                                // step is appended through configureTypedOptions.
                                currentPos = parentPos
                                nextPos = parentPos + 1
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")

                                configureTypedOptions(questionType, answerType)

                        if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "type") && jsonObjectQuestOption["type"].asString == "subcategory")
                        {
                            // The subcategory id becomes selected_cat_id, which is later sent as
                            // category_uuid for the payment info call and for servicerequest. The
                            // answer is recorded with type "category".
                            selected_cat_id = jsonObjectQuestOption["id"].asString
                            Log.e("selected_cat_id",selected_cat_id)
                            question_id = jsonObjectQuest["question_id"].asString
                                        val array1 = JsonArray()
                                        updateChatInputParams(
                                            question_id,
                                            title,
                                            "category",
                                            array1
                                        )
                                    }

                                    else {
                                        question_id = jsonObjectQuest["question_id"].asString
                                        id = jsonObjectQuestOption["id"].asString
                                        val array1 = JsonArray()
                                        updateChatInputParams(
                                            question_id,
                                            title,
                                            type,
                                            array1
                                        )
                                    }

                            }
                    }
                    else if (answerType == "multi_selection") {

                   }
                }

                "confirm_payment" -> {

                        // The option type decides the outcome. "paymentyes" fetches the points
                        // info for selected_cat_id, and "paymentno" asks before leaving. Other
                        // types do nothing. The type key is read without a check.
                        val itemSelected = jsonObjectQuestOption["type"].asString
                        if (itemSelected == "paymentyes") {
                            serviceInfoDetailsApi(selected_cat_id)
                        } else if (itemSelected == "paymentno") {
                            showCancelPaymentAlert()
                        }
                }
            }
        }

    }

    /**
     * Full-screen leave confirmation that back or outside taps cannot cancel. The positive button
     * dismisses it and starts NavHome without finishing this activity. The negative button only
     * dismisses it, keeping the chat where it was.
     */
    fun showCancelPaymentAlert() {

        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)
        val window: Window? = alertDialogPaymentCancel!!.window
        window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogPaymentCancel!!.isShowing) {
            alertDialogPaymentCancel!!.show()
        }


        positiveButton.setOnClickListener { v: View? ->
            alertDialogPaymentCancel!!.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
        negativeButton.setOnClickListener { v: View? -> alertDialogPaymentCancel!!.dismiss() }

    }



    /**
     * Sets the input state after a step is answered, and only qnType decides it. list_selector and
     * user_selection also append the next step. date, time, datetime, file_upload and unknown
     * types only disable the field, so their callers append on their own. user_input enables the
     * field, and non_answerable changes nothing.
     */
    private fun configureTypedOptions(qnType:String,ansType:String) {
        Log.e("servicesArrayObj_type_", qnType)

        when (qnType) {

            "list_selector" -> {

                //options on response
                updateChatInputBox(false)
                updateChatInfo()
            }
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "date" -> {
                updateChatInputBox(false)
            }
            "time" -> {
                updateChatInputBox(false)
            }
            "non_answerable" -> {

            }
            "datetime" -> {
                updateChatInputBox(false)
            }
            "user_input" -> {
                updateChatInputBox(true)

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
     * Enabled means full opacity with sentence capitalisation. Disabled hides the keyboard, dims
     * the field to half opacity and sets input type TYPE_NULL, so the field no longer offers the
     * soft keyboard.
     */
    fun updateChatInputBox(enableInput:Boolean){
        if(enableInput){
            inputChatState = true
            binding.chatInputEditText.alpha = 1f
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }else{
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
        }
        Log.e("servicesArrayToShow_2",inputChatState.toString())
    }

    /**
     * Accessors over the last pickDateTime values. pickDateTime reads its start values and stores
     * each pick through them.
     */
    fun getSelYear(): Int {
        return selYear
    }

    fun setSelYear(selYear: Int) {
        this.selYear = selYear
    }

    fun getSelMonth(): Int {
        return selMonth
    }

    fun setSelMonth(selMonth: Int) {
        this.selMonth = selMonth
    }

    fun getSelDay(): Int {
        return selDay
    }

    fun setSelDay(selDay: Int) {
        this.selDay = selDay
    }

    fun getSelHour(): Int {
        return selHour
    }

    fun setSelHour(selHour: Int) {
        this.selHour = selHour
    }

    fun getSelMin(): Int {
        return selMin
    }

    fun setSelMin(selMin: Int) {
        this.selMin = selMin
    }

    //Show DateTime Picker, starting from the last picked value if there is one
    private fun pickDateTime(pos:Int) {
        val c = Calendar.getInstance()
        var startYear = getSelYear()
        val startMonth: Int
        val startDay: Int
        var startHour: Int
        var startMinute: Int
        // A year of 0 means there is no earlier pick, so both dialogs open at the current moment.
        // Otherwise they reopen at the last pick, even one that the check below rejected.
        if (startYear == 0) {
            startYear = c[Calendar.YEAR]
            startMonth = c[Calendar.MONTH]
            startDay = c[Calendar.DAY_OF_MONTH]
            startHour = c[Calendar.HOUR_OF_DAY]
            startMinute = c[Calendar.MINUTE]
        } else {
            startMonth = getSelMonth()
            startDay = getSelDay()
            startHour = getSelHour()
            startMinute = getSelMin()
        }
        DatePickerDialog(this,R.style.DialogThemeTimePicker, {datePicker: DatePicker, year: Int, month: Int, day: Int ->
                TimePickerDialog(this,R.style.DialogThemeTimePicker,{ view: TimePicker, hourOfDay: Int, minute: Int ->
                    val newCal = Calendar.getInstance()
                    val dateFormat1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
                    val str = dateFormat1.format(newCal.time)
                    // Kotlin's indexed set calls Calendar.set(year, month, day, hour, minute), and
                    // seconds stay at the current time. For example, hour 21 and minute 5 format
                    // as 9:05 with the am/pm marker, and uppercase() makes that marker capitals.
                    newCal[year, month, day, hourOfDay] = minute
                    // Stored before the check, so a rejected time still becomes the next starting
                    // point.
                    setSelYear(year)
                    setSelMonth(month)
                    setSelDay(day)
                    setSelHour(hourOfDay)
                    setSelMin(minute)

                    val strDate = dateFormat1.format(newCal.time)
                    val upprCaseDate = strDate.uppercase()
                    estimatedDateTime = upprCaseDate

                    // The date picker already blocks earlier days, so this only has to reject a
                    // time earlier than now. It compares day of month alone, through the
                    // deprecated Date.getDate. On rejection nothing is recorded, and the step
                    // waits for another pick.
                    if(c.time.date==getSelDay() && c.timeInMillis>newCal.timeInMillis){
                        showToastFailure("Select future date to continue.")
                    }else{
                        // An accepted pick becomes the editable answer. configureTypedOptions
                        // disables the field, updateChatInfo appends the next step, and the answer
                        // is recorded with type "datetime".
                        servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                        servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                        currentPos=pos
                        nextPos = pos + 1
                        var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                        var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                        configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                        updateChatInfo()

                        var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                        var arrayAns = JsonArray()
                        updateChatInputParams(chatQuestionId,upprCaseDate,"datetime",arrayAns)

                    }
                },
                startHour,
                startMinute,
                false
            ).show()
        }, startYear, startMonth, startDay).apply {
            // minDate is set one second before now, which disables earlier days while today stays
            // selectable.
            datePicker.minDate = System.currentTimeMillis() - 1000
            show()
        }




    }

    private fun pickDate(pos:Int) {
        // Get Current Date
        val c = Calendar.getInstance()
        // Opens at today with earlier days disabled. The pick is formatted as MM/dd/yyyy, with the
        // time fields left at now, then answered, advanced and recorded with type "date".
        mYear = c[Calendar.YEAR]
        mMonth = c[Calendar.MONTH]
        mDay = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this,R.style.DialogThemeTimePicker, {datePicker: DatePicker, year: Int, month: Int, day: Int ->


                val newCal = Calendar.getInstance()
                val dateFormat1 = SimpleDateFormat("MM/dd/yyyy")
                val str = dateFormat1.format(newCal.time)
                newCal.set(year, month, day)
                val strDate = dateFormat1.format(newCal.time)
                val upprCaseDate = strDate.uppercase()

                servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                currentPos=pos
                nextPos = pos + 1
                var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                updateChatInfo()

                var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                var arrayAns = JsonArray()
                updateChatInputParams(chatQuestionId,upprCaseDate,"date",arrayAns)
            }, mYear, mMonth, mDay)
        datePickerDialog.show()
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    //Time Picker
    private fun pickTime(pos:Int) {
        // Get Current Time
        val c = Calendar.getInstance()
        // Opens at the current time in 12-hour mode. The pick is set onto today's calendar and
        // formatted as h:mm a, so 14:30 becomes 2:30 PM. Unlike pickDateTime, this method does not
        // check the time against now.
        mHour = c[Calendar.HOUR_OF_DAY]
        mMinute = c[Calendar.MINUTE]
        val timePickerDialog = TimePickerDialog(this, R.style.DialogThemeTimePicker,{ view, hourOfDay, minute ->
                val newCal = Calendar.getInstance()
                val dateFormat1 = SimpleDateFormat("h:mm a")
                val str = dateFormat1.format(newCal.time)
                newCal[Calendar.HOUR_OF_DAY] = hourOfDay
                newCal[Calendar.MINUTE] = minute
                val strDate = dateFormat1.format(newCal.time)
                val upprCaseDate = strDate.uppercase()


                servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                currentPos=pos
                nextPos = pos + 1
                var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                updateChatInfo()

                var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                var arrayAns = JsonArray()
                updateChatInputParams(chatQuestionId,upprCaseDate,"time",arrayAns)
            }, mHour, mMinute, false)
        timePickerDialog.show()
    }

    /**
     * Sends type, id and service_uuid to the endpoint named by the step's api_fun, and uses the
     * returned chatInfo string as the shown answer. In "add" mode, configureTypedOptions then
     * appends the next step. In "edit" mode the step is only redrawn, so an edited proxy replaces
     * the answer text without adding a step. A reply without chatInfo leaves the chat unchanged.
     */
    private fun userSelectionApi(apifun: String,
                                 parentPos:Int,
                                 id:String,
                                 op_type:String,
                                 qnType:String,
                                 ansType:String,
                                 apitype:String)
    {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("type", op_type)
            request.addProperty("id", id)
            request.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(
                request,
                apifun,
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if(UtilityMethods.isValidJsonStringData(response,"chatInfo")){
                            // Positions are recomputed from parentPos here because updateChatInfo,
                            // reached through configureTypedOptions, appends the step at nextPos.
                            // Other taps may have changed both fields while the request was in
                            // flight.
                            currentPos = parentPos
                            nextPos = currentPos + 1

                            var replyMessage = response.get("chatInfo").asString
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("answer",replyMessage)
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable","1")
                            if(apitype=="edit"){
                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                                binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                                Log.e("servicesArrayToShow_",servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject.toString())
                            }else{
                                configureTypedOptions(qnType,ansType)
                            }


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

    fun checkAndUpdateQuestionArrayOnSkip(nextChatId:String){

        // Linear search of the script for the first step with the given question_id. With no match
        // nothing is appended, but the log still prints the last shown step.
        var spos = -1
        for(i in 0 until servicesDetailsArrayBk.size()){
            var loopNextChatId:String = servicesDetailsArrayBk[i].asJsonObject.get("question_id").asString
            if(loopNextChatId == nextChatId){
                spos = i
                break
            }
        }

        if(spos!=-1){
            servicesArrayToShow.add(servicesDetailsArrayBk[spos].asJsonObject)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("servicesArrayToShow_",servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject.toString())
    }

    /**
     * Walks every shown step, and each one must carry a preview_config object. Steps whose
     * show_in_preview is "1" add a line of the form label, colon, answer. Two flagged steps
     * labelled A and B with answers x and y give previewDetails "\nA : x\nB : y". The final text
     * is the title, a newline, then that string, which leaves a blank line after the title.
     */
    fun setUpServiceOrderPreview(){
        var previewDetails = ""
        //show in preview
        for (i in 0 until servicesArrayToShow.size()) {
            val servicesArrayObj=servicesArrayToShow[i].asJsonObject
            var serviceConfig = servicesArrayObj.get("preview_config").asJsonObject
            if(UtilityMethods.isValidJsonStringData(serviceConfig,"show_in_preview")){
                var showInPreview = serviceConfig.get("show_in_preview").asString
                if(showInPreview=="1"){
                    previewDetails = previewDetails + "\n" + serviceConfig.get("preview_label").asString + " : "+ servicesArrayObj.get("answer").asString
                }
            }

        }

        finalpreviewDetails = previewDetailsTitle + "\n" + previewDetails

        // The preview becomes the message of the last shown step, which setServiceChatPreview
        // expects to be the confirm_payment step, and currentPos moves there too.
        currentPos = servicesArrayToShow.size()-1
        servicesArrayToShow[currentPos].asJsonObject.addProperty("message",finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable","1")

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("previewDetails_", finalpreviewDetails)
    }

    private fun serviceInfoDetailsApi(category_uuid: String) {
        // Posts category_uuid to servicepaymentinfodetails and passes the whole response to
        // paymentConfirmPopUp. A failure only shows a toast, leaving the chat on the confirm step.
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(
                request,
                "servicepaymentinfodetails",
                object : webservicelistener {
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
                        showToastFailure(failuremessage)
                    }

                })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }


    private fun servicePointPaymentApi(
        category_uuid: String,

        chatResponseIn: JsonArray
    ) {

        // Sends the category, the image list and every recorded answer to servicerequest. The body
        // reads the fields updatedFinalImageArr and chatArrForTempInput directly, so
        // checkAndUpdateResponseWithImageArray must run first, as the pay button does. A success
        // shows paymentStatusPopUp.
        try {

            showProgressDialog("")
            val jsondata = JsonObject()
            jsondata.addProperty("category_uuid", category_uuid)

            jsondata.add("chat_image_path", updatedFinalImageArr)
            jsondata.add("chat_response", chatArrForTempInput)

            webmanager.Sessionrequestforuser(
                jsondata,
                "servicerequest",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()

                        paymentStatusPopUp(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }

                }
            )
        } catch (e: Exception) {
            hideProgressDialog()

        }

    }

    fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {

        // Fills the title and points from creaditpoint, and the wallet caption and balance from
        // customerWalletpoint. Each text is set only when its key is present, otherwise the
        // layout's own text stays. The category_uuid parameter is not read, because payment uses
        // selected_cat_id.
        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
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


        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                titleText.text = creaditpoint.get("message").asString

            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint.get("point").asString
            }
        }



        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val creaditpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                walletBalTitle.text = creaditpoint.get("message").asString
            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                walletBalText.text = creaditpoint.get("point").asString
            }
        }

        val window = pointsdialog.window
        val wlp = window!!.attributes

        wlp.gravity = Gravity.CENTER
        pointsdialog.show()

        // Pay now: file answers are finalised first, then servicerequest is called. Cancel leaves
        // for NavHome, while close only dismisses the dialog and keeps the chat on the confirm
        // step.
        payNowButton.setOnClickListener {
            pointsdialog.dismiss()

            Log.e("chat_response_3", "" + chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            servicePointPaymentApi(selected_cat_id, chatArrForTempInput)
        }

        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        closeButton.setOnClickListener {
            pointsdialog.dismiss()

        }

    }

    fun updateChatInputParams(
        question_id: String,
        answer: String,
        type: String,
        arrayAns: JsonArray,
    ) {

        // A non-empty arrayAns marks a file answer. An entry is added only when no entry with the
        // same qn_id exists, and its answer is the fileArrayToShow list itself rather than
        // arrayAns. Later uploads and removals on that list therefore show up in the entry. An
        // empty arrayAns always appends, so answering a question twice leaves two entries.
        val obj = JsonObject()
        obj.addProperty("answer", answer)
        obj.addProperty("qn_id", question_id)
        obj.addProperty("type", type)

        if (arrayAns.size() != 0) {
            var isQuestionIdValid = false
            // Example: the first upload to question q1 adds an entry holding the list, and a
            // second upload finds q1 here and adds nothing.
            for (jsonObj in 0 until chatArrForTempInput.size()) {
                val itrQuestionId =
                    chatArrForTempInput.get(jsonObj).asJsonObject.get("qn_id").asString
                if (itrQuestionId == question_id) {
                    isQuestionIdValid = true
                    break
                }
            }

            if (!isQuestionIdValid) {
                obj.add("answer", fileArrayToShow)
                chatArrForTempInput.add(obj)
            }

        } else {

            obj.addProperty("answer", answer)
            chatArrForTempInput.add(obj)
        }


        Log.e("chatArrForTempInput_", "" + chatArrForTempInput.toString() + "")

    }

    fun checkAndUpdateResponseWithImageArray() {


        // Each "files" entry gets a trimmed deep copy as its answer, so the entry stops following
        // the live fileArrayToShow list. The last copy made also becomes updatedFinalImageArr, so
        // with several file steps only the last one is sent as chat_image_path.
        val updatedImgCoreArr = JsonArray()
        // This is the same instance as chatArrForTempInput, not a copy, so the writes below change
        // the field.
        val temp_chat_arr = chatArrForTempInput

        for (i in 0 until temp_chat_arr.size()) {
            val chatObj = temp_chat_arr.get(i).asJsonObject
            val chat_type = chatObj.get("type").asString
            when (chat_type) {
                "files" -> {


                    // A "files" entry's answer must be a JsonArray, which addFileToArray and
                    // removeFileFromArray guarantee through updateChatInputParams.
                    val answerArray = deepCopy(chatObj.get("answer").asJsonArray, JsonArray::class.java)!!

                    // A copy is trimmed, and only a trailing "addfile" marker is dropped, so
                    // repeated calls keep every uploaded file.
                    UtilityMethods.removeTrailingAddFile(answerArray)


                    chatArrForTempInput.get(i).asJsonObject.add("answer", answerArray)
                    updatedFinalImageArr = answerArray
                }
                else -> {

                }
            }

        }

        Log.e("chat_response_final", "" + chatArrForTempInput.toString())

    }

    fun paymentStatusPopUp(response: JsonObject) {
        // Shows successtittle, successmsg and btnLabel when present. The dialog cannot be
        // cancelled, so its button, which starts NavHome, is the only way out.
        successDialog = Dialog(this, R.style.DialogFragmentTheme)

        successDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)

        val returnToMainButton = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage = successDialog.findViewById<ImageView>(R.id.popImage)


        if (UtilityMethods.isValidJsonStringData(response, "successtittle")) {
            paymentSuccessTitle.text = response.get("successtittle").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "successmsg")) {
            paymentSuccessDesc.text = response.get("successmsg").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")) {
            returnToMainButton.text = response.get("btnLabel").asString
        }

        val window = successDialog.window
        val wlp = window!!.attributes

        wlp.gravity = Gravity.CENTER
        successDialog.show()

        returnToMainButton.setOnClickListener {
            successDialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Library result: the picked Uri is turned into a File by FileUtils.from.
        // FileUploadUtilClass reports through onGettingRequestBody, and only then is the file
        // uploaded. uploadAttachmet builds its own request body from the File. A null Intent only
        // logs.
        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {
            var selectedImage = data?.data
            if (data != null) {
                selectedImage = data.data!!

                val file = FileUtils.from(applicationContext, selectedImage)

                val fileUploadUtilClass = FileUploadUtilClass(applicationContext, selectedImage,
                    object : FileUploadUtilClass.OnRequestBodyCallBack {
                        override fun onGettingRequestBody(requestBody: RequestBody) {
                            uploadAttachmet(file)
                        }

                        override fun onError(error: String) {
                            showToastFailure(error)
                        }
                    })
                fileUploadUtilClass.createRequestBody()
                Log.d("fileUri: ", selectedImage.toString())
            }
            Log.e("selectedFileData", "" + data)
        } else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            // Camera result: the full photo is read from imageUri, halved in both sides and
            // rotated 90 degrees every time. For example, 4000×3000 becomes 2000×1500 and then
            // 1500×2000. The result is saved as a new gallery image through getImageUri, and that
            // copy is uploaded.
            var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)

            // Integer division, so an odd side rounds down, as 3001 gives 1500.
            val imgwidth = bitmap.width / 2
            val imgheight = bitmap.height / 2

            val matrix = Matrix()
            matrix.setRotate(90F)


            val resized = Bitmap.createScaledBitmap(bitmap, imgwidth, imgheight, false)
            bitmap = Bitmap.createBitmap(resized, 0, 0, resized.width, resized.height, matrix, true)

            val selectedImage = getImageUri(this@ServiceChatBotBk, bitmap)!!

            val file = FileUtils.from(this, selectedImage)

            val fileUploadUtilClass = FileUploadUtilClass(this, selectedImage,
                object : FileUploadUtilClass.OnRequestBodyCallBack {
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }

                    override fun onError(error: String) {
                        showToastFailure(error)
                    }
                })
            fileUploadUtilClass.createRequestBody()
            Log.d("fileUri_cam_a", selectedImage.toString())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only REQUEST_PERMISSION is handled. A grant of the first permission reopens the picker
        // for the step in currentPos, and a denial only logs. Results for the code that
        // cameraNewIntent uses end here without action, so the user taps again.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission was granted, yay! Do the job you need
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }

            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }


    }

    private fun cameraNewIntent(REQUEST_CAMERA_PIC: Int) {

        // Asks for CAMERA and WRITE_EXTERNAL_STORAGE together only when both are missing on API 23
        // or later, using the camera request code. Otherwise it creates an empty MediaStore image
        // entry and asks the camera app to write the full picture there. The parameter shadows the
        // field of the same name.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {

            this.requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), REQUEST_CAMERA_PIC
            )

        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // imageUri must be set before the capture starts, because onActivityResult reads the
            // picture from it rather than from the result Intent. The !! fails if the insert
            // returns null.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, REQUEST_CAMERA_PIC)

        }


    }

    private fun showPickerDialog(REQUEST_CAMERA_PIC: Int, REQUEST_LIB_PIC: Int) {

        AlertDialog.Builder(this)
            .setTitle("Select File")
            .setPositiveButton(
                "Camera"
            ) { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(REQUEST_CAMERA_PIC)

            }.setNegativeButton(
                "From Library"
            ) { dialog, which ->

                dialog.dismiss()

                val pictureIntent: Intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                startActivityForResult(Intent.createChooser(pictureIntent, "Select a file"), REQUEST_LIB_PIC)

            }.show()


    }

    private fun checkAndRequestPermissions(): Boolean {

        // Returns true only when CAMERA is already granted. Otherwise it starts the request under
        // REQUEST_PERMISSION and returns false, and the answer comes back in
        // onRequestPermissionsResult.
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        val listPermissionsNeeded: MutableList<String> = ArrayList()

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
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

    //Get image url from bitmap
    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage stores the bitmap as a new gallery image and returns its location as a
        // string, which is parsed into the returned Uri.
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            "image",
            null
        )
        return Uri.parse(path)
    }


    private fun uploadAttachmet(fileToUpload: File) {
        // Uploads to uploadphotos three things: the file as the multipart part "image" under its
        // own name, a text part with the same name, and file_name and file_extension in JSON. For
        // example, scan.pdf gives the extension pdf. An imageDetails object in the reply goes to
        // addFileToArray for the step at currentPos.
        try {
            showProgressDialog("")
            val requestBody: RequestBody = RequestBody.create(MediaType.parse("*/*"), fileToUpload)
            val body = MultipartBody.Part.createFormData("image", fileToUpload.name, requestBody)
            val imagename = RequestBody.create(MediaType.parse("text/plain"), "" + fileToUpload.name)
            val dd = JsonObject()
            dd.addProperty("file_name", fileToUpload.name)
            dd.addProperty("file_extension", fileToUpload.extension)
            Log.e("UploadAttachment_in", "" + dd)
            webmanager.SessionUploadfile(dd, body, imagename, "uploadphotos",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        Log.e("UploadAttachment_S", "" + response)
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonObjData(response, "imageDetails")) {
                            val imageDetails = response.get("imageDetails").asJsonObject
                            addFileToArray(imageDetails)
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        Log.e("UploadAttachment_F", "" + failuremessage)
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            Log.e("UploadAttachment_Exc", "" + e)
            hideProgressDialog()
        }
    }

    fun addFileToArray(imageDetails: JsonObject) {
        val imagePath = imageDetails.get("image_path").asString
        var fileExist = false
        // A step without a filesArray yet starts new lists, so files from an earlier file step are
        // not carried over. Later uploads to the same step keep adding to the existing lists.
        if (!servicesArrayToShow.get(currentPos).asJsonObject.has("filesArray")) {
            // A step with no files yet starts its own lists
            fileArrayToShow = JsonArray()
            fileArray = JsonArray()
        }
        fileArrayToShow.add(imageDetails)
        // Paths are deduplicated but detail objects are not, so uploading the same path twice adds
        // two shown entries and one path.
        for (i in 0 until fileArray.size()) {
            if (fileArray.get(i).asString == imagePath) {
                fileExist = true
                break
            }
        }
        if (!fileExist) {
            fileArray.add(imagePath)
        }

        // A size of 1 means this is the step's first file, since the marker is only appended
        // below, so the step after it is appended exactly once. It uses currentPos + 1, not
        // nextPos. A second upload sees [file1, addfile, file2] and appends nothing.
        if (fileArrayToShow.size() == 1) {
                // first file
                servicesArrayToShow.add(servicesDetailsArrayBk.get(currentPos + 1).asJsonObject)

        }

        // Moves the addfile marker back to the end, after the file just added.
        appendAddFileInLastIndex()

        servicesArrayToShow.get(currentPos).asJsonObject
            .add("filesArray", fileArrayToShow)

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        val progessQusetion = servicesArrayToShow.get(currentPos).asJsonObject.get("question_id").asString
        // The first call records the entry, and later calls find the same qn_id and add nothing,
        // since the entry already holds this list.
        updateChatInputParams(progessQusetion, "", "files",fileArrayToShow)

    }

    fun appendAddFileInLastIndex() {

        // fileArrayCopy ends up as the same instance as fileArrayToShow, not a copy. The first
        // addfile marker is removed and a new one appended, so [a, addfile, b] becomes [a, b,
        // addfile]. A list without a marker simply gains one.
        var fileArrayCopy = JsonArray()
        fileArrayCopy = fileArrayToShow
        var isAddAlreadyfile = false
        var addFileIndexPos = -1
        run {
            for (i in 0 until fileArrayCopy.size()) {
                val ansJsonObtemp = fileArrayCopy.get(i).asJsonObject
                if (UtilityMethods.isValidJsonStringData(ansJsonObtemp, "type")) {
                    if (ansJsonObtemp.get("type").asString == "addfile") {
                        isAddAlreadyfile = true
                        addFileIndexPos = i
                        return@run
                    }
                }
            }
        }
        if (isAddAlreadyfile) {
            if (addFileIndexPos != -1) {
                fileArrayCopy.remove(addFileIndexPos)
            }
        }

        val ansJsonObjt = JsonObject()
        ansJsonObjt.addProperty("type", "addfile")
        fileArrayCopy.add(ansJsonObjt)
        fileArrayToShow = fileArrayCopy
        Log.e("updateFilesArray_1", fileArrayCopy.toString())

    }

    fun removeFileFromArray(
        arrayPos: Int, parentPos: Int,
    ) {
        // The same index is removed from both lists, which assumes the i-th shown file and the
        // i-th path belong to the same upload. The step appended after the first file stays, even
        // when every file is removed.
        fileArrayToShow.remove(arrayPos)
        fileArray.remove(arrayPos)

        servicesArrayToShow.get(parentPos).asJsonObject
            .add("filesArray", fileArrayToShow)

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()

            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        Log.e("updateFilesArray_2", "" + fileArray + "\n" + fileArrayToShow)
        val progessQusetion = servicesArrayToShow.get(parentPos).asJsonObject.get("question_id").asString
        // Re-recording adds nothing when an entry for this qn_id exists, because that entry
        // already holds this list.
        updateChatInputParams(progessQusetion, "", "files",fileArrayToShow)


    }



    private fun getEditProxyApi(proxyKey: String) {
        // Fetches the saved proxy for the given key from editproxy and opens the popup filled from
        // the reply. proxySaveType becomes "edit" right after the popup opens, before the user can
        // press save. A failure only shows a toast.
        try {
            showProgressDialog("")
            val dd = JsonObject()
            dd.addProperty("user_proxy_key", proxyKey)
            webmanager.Sessionrequestforuser(dd, "editproxy",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        showAddProxyPopup(response,-1,-1)
                        proxySaveType = "edit"
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (ex: Exception) {
            hideProgressDialog()
        }
    }



    fun getPhonerawText(): String {

        // Returns the watcher's unformatted text. It falls back to the field's text when no
        // watcher is attached or unformat returns null.
        val phoneNumber = phoneEditText!!.getText()
        // Strip the formatting when a watcher is attached
        if (formattedTextWatcher != null) {
            val rawText = formattedTextWatcher!!.unformat(phoneNumber)
            if (rawText != null) {
                return rawText;
            }
        }
        return phoneNumber.toString()
    }

    private fun getProxyDataFromApi(response: JsonObject) {
        // Fills the popup from proxyData, then walks checkArray. Each need with isselected "1"
        // goes into addNeedsArr, and the need with id "4", when selected, shows the other-details
        // field. If proxyData has no additionalneeds, checkArray still holds the list from the
        // previous popup.
        if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {
            updateEditProxyDataUI(response["proxyData"].asJsonObject)
        }

        for (i in 0 until checkArray!!.size()) {
            val jsonObject: JsonObject = checkArray!![i].getAsJsonObject()
            if (jsonObject.get("isselected").getAsString().equals("1")) {
                addNeedsArr.add(jsonObject.get("id").getAsString())
            }
            if (jsonObject!!["id"].asString == "4" && jsonObject!!["isselected"].asString == "1") {
                if (jsonObject!!["isselected"].asString == "1") {
                    otherEditText!!.visibility = View.VISIBLE
                } else {
                    otherEditText!!.setVisibility(View.GONE)
                    otherEditText!!.setText("")
                }
            }
        }
    }

    private fun updateEditProxyDataUI(response: JsonObject) {
        // first_name through otherinfo must be present strings. proxy_type falls back to an empty
        // field. proxy_type_id, proxytypeDetails and additionalneeds are optional and keep their
        // earlier values when absent. showAddProxyPopup must have bound the popup views first.
        val firstNameText: String = response["first_name"].asString
        val lastNameText: String = response["last_name"].asString
        val nickNameText: String = response["nick_name"].asString
        val phoneNumberText: String = response["phone_number"].asString
        val stateText: String = response["state"].asString
        val postalCodeText: String = response["postal_code"].asString
        val CityText: String = response["city"].asString
        val addressText: String = response["address"].asString
        val otherInfo: String = response["otherinfo"].asString

        val proxyTypeText: String = if(UtilityMethods.isValidJsonStringData(response,"proxy_type")) {
          response["proxy_type"].asString
      }else ""

        if(UtilityMethods.isValidJsonStringData(response,"proxy_type_id")) {
            proxyTypeId = response["proxy_type_id"].asString
        }
        if(UtilityMethods.isValidJsonArrayData(response,"proxytypeDetails")) {
            proxyTypeArray = response["proxytypeDetails"].asJsonArray
            Log.e("proxyArray", "proxytype : " + proxyTypeArray + " ")
        }
        if(UtilityMethods.isValidJsonArrayData(response,"additionalneeds")) {
            needsArray = response["additionalneeds"].asJsonArray
            Log.e("checkarray", "getProxyDataFromApi: $checkArray ")
            updateNeedsArray()
        }

        firstName!!.setText(firstNameText)
        lastName!!.setText(lastNameText)
        nickName!!.setText(nickNameText)
        phoneEditText!!.setText(phoneNumberText)
        state!!.setText(stateText)
        zip!!.setText(postalCodeText)
        proxyType!!.setText(proxyTypeText)
        city!!.setText(CityText)
        address!!.setText(addressText)
        otherEditText!!.setText(otherInfo)
    }

    private fun updateNeedsArray() {
        Log.e("needs_1", "updateNeedsArray: $needsArray")
        // checkArray becomes the same instance as needsArray. An empty list hides the section, and
        // otherwise a new adapter is bound to it.
        checkArray = needsArray
        if (checkArray!!.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this,needsArray!!,this)
            needsRecycler!!.adapter = needsAdapter
        }
    }

    private fun showAddProxyPopup(response: JsonObject,childPos:Int,parentPos:Int) {
        // Builds the proxy popup and binds every view into fields, replacing references from any
        // earlier popup, so the field-based helpers act on the newest one. An empty response means
        // add mode, which loads needs and proxy types. Otherwise the popup is edit mode and filled
        // from the response. stateName, proxyTypeId and proxyTypeName are not reset here, so they
        // carry over from the previous popup.
        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddProxyPopupDialog!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddProxyPopupDialog!!.setCancelable(false)
        editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
        firstName = editAddProxyPopupDialog!!.findViewById(R.id.firstName)
        lastName = editAddProxyPopupDialog!!.findViewById(R.id.lastName)
        nickName = editAddProxyPopupDialog!!.findViewById(R.id.nickName)
        address = editAddProxyPopupDialog!!.findViewById(R.id.address)
        city = editAddProxyPopupDialog!!.findViewById(R.id.city)
        state = editAddProxyPopupDialog!!.findViewById(R.id.state)
        zip = editAddProxyPopupDialog!!.findViewById(R.id.zip)
        otherEditText = editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
        phoneEditText = editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
        closeButton = editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
        saveAccount = editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout = editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
        needsRecycler = editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
        proxyType = editAddProxyPopupDialog!!.findViewById(R.id.proxyType)

        // getPhonerawText strips this mask again before the number is sent.
        formattedTextWatcher = FormattedTextWatcher(phoneEditText!!, "(###) ###-####")
        phoneEditText!!.addTextChangedListener(formattedTextWatcher)
        // The address field keeps the touch stream until the finger lifts, so dragging inside it
        // moves the field's content rather than a scrolling parent. Returning false lets the field
        // handle the event as well.
        address!!.setOnTouchListener { v, event -> // Call this when you don't want the parent to intercept touch events
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        if (!editAddProxyPopupDialog!!.isShowing) {
            editAddProxyPopupDialog!!.show()
        }
        state!!.setOnClickListener {
            // The field is disabled until the states list is dismissed or the states call returns,
            // so a second tap does not start another call or dialog.
            state!!.setClickable(false)
            // States are fetched only once. Later taps open the list from the cached statesArray.
            if (statesArray!!.size() == 0) {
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
        proxyType!!.setOnClickListener { _ ->
            getProxyTypeListDialog()
        }
        // Cleared before getProxyDataFromApi refills it from the selected needs, so ticks from an
        // earlier popup do not leak in.
        addNeedsArr.clear()
        if(response.size()!=0){
            getProxyDataFromApi(response)
        }
        else{
            getAdditionalNeedsApi()
        }

    }

    private fun getAdditionalNeedsApi() {
        try {
            // Sends an empty body to getadditionalneeds. additionalNeed becomes both the shown
            // list and checkArray, and proxyType fills proxyTypeArray for the type picker. Each
            // key is used only when present.
            showProgressDialog("")
            val loginObj = JsonObject()
            webmanager.Sessionrequestforuser(
                loginObj,
                "getadditionalneeds",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                            val needArr = response["additionalNeed"].asJsonArray
                            additionalNeedsArray = needArr
                            checkArray = additionalNeedsArray
                            getAdditionalNeeds()
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
                            val needArray = response["proxyType"].asJsonArray
                            proxyTypeArray = needArray
                            Log.e("proxyarray13", "responseSuccess: "+proxyTypeArray)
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

    private fun getAdditionalNeeds() {
        Log.e("needs_2", "updateNeedsArray: $additionalNeedsArray")
        if (additionalNeedsArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this,additionalNeedsArray!!,this)
            needsRecycler!!.adapter = needsAdapter
        }
    }

    private fun getStatesApi(isOpenDialogueNeeded: Boolean) {
        try {
            // Re-enables the state field on both success and failure. A state array in the reply
            // replaces the cache and, when asked, opens the list at once.
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "getstates", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    state!!.setClickable(true)
                    if (!UtilityMethods.isValidJsonArrayData(response, "state")){
                    } else {
                        statesArray = response.get("state").asJsonArray
                        if (isOpenDialogueNeeded) {
                            getStatesListDialog()
                        }
                    }
                }
                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    state!!.setClickable(true)
                    showToastFailure(failuremessage.toString())
                }
            })
        }catch (e:Exception){ }
    }

    private fun getProxyTypeListDialog() {
        // Reuses the states layout with the search box hidden and the list fixed at 750 pixels
        // tall. The adapter gets proxyTypeId to mark the current type. Row taps reach
        // proxyTpeClick, which stores the id at once. OK copies only the name into the field, and
        // Cancel just closes the dialog.
        alertDialogProxyType = Dialog(this@ServiceChatBotBk)
        alertDialogProxyType!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogProxyType!!.setCancelable(false)
        alertDialogProxyType!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates) as EditText?
        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler) as RecyclerView?
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton) as Button?
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton) as Button?
        searchBox!!.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this@ServiceChatBotBk, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = "+proxyTypeArray+" ")
        if (!alertDialogProxyType!!.isShowing) {
            alertDialogProxyType!!.show()
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray!!, this@ServiceChatBotBk, proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }
        okButton!!.setOnClickListener {
            proxyType!!.setText(proxyTypeName)
            alertDialogProxyType!!.dismiss() }
        cancelButton!!.setOnClickListener { alertDialogProxyType!!.dismiss() }
    }

    private fun getStatesListDialog() {
        // Same layout as the proxy-type list. Dismissing it in any way re-enables the state field.
        // Row taps reach onStateSelected, and OK writes the stored stateName into the field.
        alertDialogStates = Dialog(this@ServiceChatBotBk)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setOnDismissListener { state!!.setClickable(true) }
        alertDialogStates!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogStates!!.findViewById(R.id.searchStates) as EditText?
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler) as RecyclerView?
        okButton = alertDialogStates!!.findViewById(R.id.okButton) as Button?
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton) as Button?
        searchBox!!.visibility = View.GONE
        statesLayout = LinearLayoutManager(this@ServiceChatBotBk, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter = StatesAdapterPopup(applicationContext, statesArray!!, this@ServiceChatBotBk, stateName)
            statesRecycler!!.adapter = statesAdapter
        }
        // Rebuilds the list from the states whose name contains the search text
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Lower-cases the query and every name with the default locale. An empty query
                // matches every state, so clearing the text restores the full list.
                val text = charSequence.toString().toLowerCase()
                tempArray = JsonArray()
                for (i in 0 until statesArray!!.size()) {
                    if (statesArray!!.get(i).asJsonObject.get("state_name").asString.toLowerCase().contains(text)) {
                        tempArray!!.add(statesArray!!.get(i).asJsonObject)
                    }
                }
                statesAdapter = StatesAdapterPopup(applicationContext, tempArray!!, this@ServiceChatBotBk, stateName)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        Log.e("statename", "state: "+stateName+" ")
        okButton!!.setOnClickListener {
            state!!.setText(stateName)
            alertDialogStates!!.dismiss() }
        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss() }
    }

    private fun validateData() {
        // Checks the fields in order and stops at the first failure with its toast. Data that
        // passes goes to saveproxy in add mode, or to updateproxy for selectedUserKey otherwise.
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
            // Only length is checked after trimming, so five letters pass and 1234 fails.
            zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5 -> {
                showToastFailure("Please enter a valid zip.")
            }
            proxyType!!.text.toString().trim().isEmpty() -> {
                showToastFailure("Please select a proxy type.")
            }
            // Other details are required only while their field is visible, that is, while an
            // other-type need is ticked.
            otherEditText!!.text.toString().trim().isEmpty() && otherEditText!!.visibility == View.VISIBLE -> {
                showToastFailure("Please specify the details.")
            }
            else -> {

                if (proxySaveType == "add"){
                    saveProxyApi()
                }else{
                    updateProxyApi(selectedUserKey)
                }

            }
        }
    }

    private fun saveProxyApi() {
        // On success the popup closes. A returned id becomes proxyId and is sent as the
        // user_selection answer through updateDataOnProxyEdit. Without an id, the chat is left
        // unchanged.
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
            // Copies the ticked need ids into a JSON array in the order they were ticked.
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

                            if (UtilityMethods.isValidJsonStringData(response,"id")){
                                proxyId = response.get("id").asString
                                Log.e("proxyId","proxyid: "+proxyId)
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
        // Sends the same fields as saveProxyApi plus user_proxy_key. On success it answers the
        // stored user_selection step again with the option id at selectedUserChildPos.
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
        // Needs selectedUserParentPos and selectedUserChildPos from an earlier user_selection tap,
        // or the -1 index fails. An edit opened from proxyno or onChatEditClicked still answers
        // that tapped question. userSelectionApi runs in edit mode, so the answer text is replaced
        // without a new step, and another answer entry is recorded for the same question.
        val serviceObj = servicesArrayToShow.get(selectedUserParentPos).asJsonObject

        val serviceJsonObject = serviceObj.get("options").asJsonArray.get(selectedUserChildPos).asJsonObject

        val questionType = serviceObj.get("question_type").asString
        val answerType = serviceObj.get("ans_type").asString
        val apiFun = serviceObj.get("api_fun").asString

        val ansType = serviceJsonObject.get("type").asString
        // After a new proxy is saved, its returned id is used instead of the add-proxy option's.
        val ansId = if (proxySaveType == "add") proxyId else serviceJsonObject.get("id").asString
        val optionType = serviceJsonObject.get("type").asString



        userSelectionApi(apiFun, selectedUserParentPos, ansId,
                ansType, questionType, answerType, "edit")

        val questionId = serviceObj.get("question_id").asString

        val inpArr = JsonArray()
        updateChatInputParams(questionId, ansId, optionType, inpArr)

        // The chosen id becomes the key that a later updateProxyApi sends as
        // user_proxy_key.
        selectedUserKey = ansId
        selectedUserType =  ansType

    }

    /**
     * states popup listener
     * */
    override fun onStateSelected(view: View, position: Int) {
        // Reads statesArray by row position, which matches the rows only while the unfiltered list
        // is shown.
        stateName = statesArray!![position].asJsonObject["state_prefix"].asString
    }

    /**
     * additional needs listener click of others
     * */
    override fun othersClick(view: View, id: String, position: Int) {
        // Toggles isselected on the tapped need and its id in addNeedsArr. isSelected holds the
        // value from before the toggle. A need named other or others, in any case, shows the
        // details field when turned on, and hides, clears and closes the keyboard when turned off.
        val selectedObj = checkArray!![position].asJsonObject
        val additionalName = selectedObj["additional_need"].asString
        val additionalID = selectedObj["id"].asString
        val isSelected = selectedObj["isselected"].asString

        if (isSelected=="1"){
            checkArray!![position].asJsonObject.addProperty("isselected","0")
        }else{
            checkArray!![position].asJsonObject.addProperty("isselected","1")
        }

        if (additionalName.lowercase(Locale.ROOT) == "other" || additionalName.lowercase(Locale.ROOT) == "others"){
            if (isSelected == "0"){
                otherEditText!!.visibility = View.VISIBLE
            }
        }


        if (additionalName.lowercase(Locale.ROOT) == "other" || additionalName.lowercase(Locale.ROOT) == "others"){
            if (isSelected == "1"){

                hideKeyboard()
                otherEditText!!.visibility = View.GONE
                otherEditText!!.setText("")
            }
        }

        // Membership flips on every tap, so tapping the same need twice leaves addNeedsArr as it
        // was.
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
        // The id is stored at once. The name reaches the proxy type field only when OK is pressed
        // in getProxyTypeListDialog.
        proxyTypeId = id
        proxyTypeName = proxyType
    }
}
