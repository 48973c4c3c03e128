package com.galnelor.app.servicechat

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
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.util.ArrayList

class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    var serviceChatAdapter: ServiceChatAdapter? = null
    var mLinearLayoutManager: LinearLayoutManager? = null

    var webmanager: WebManager = WebManager()
    var servicesDetailsArray = JsonArray()
    var servicesArrayToShow = JsonArray()

    var service_uuid = ""
    var selected_cat_id = ""
    var type = ""
    val gson = Gson()

    // Instance
    var bkServicesArrayToShow = JsonArray()
    var bkServicesArrayToShowClone = JsonArray()
    /**
     * currentPos indexes servicesArrayToShow while nextPos indexes bkServicesArrayToShowClone;
     * initiateChat sets them to 0 and 1, the subcategory update to 2 and 3.
     */
    var currentPos = 0
    var nextPos = 1

    @JvmField
    var successDialog: Dialog? = null
    @JvmField
    var userInputEditDialog: Dialog? = null
    @JvmField
    var pointsdialog: Dialog? = null

    private var isConfirmPaymentShowing = false
    private var alertPurchasePopup: Dialog? = null
    private var alertDialogPaymentCancel: Dialog? = null


    private var POPUPMESSAGE = "Please move forward with purchasing points to submit the request"

    // Multi SelectorAns
    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1

    // seekbar & datepicker values
    private var estimatedDateTime = ""
    private var selectedUserDetails = ""
    private var previewDetailsTitle = "Confirm the details below"

    // Final details
    private var finalpreviewDetails = ""
    private var updatedFinalImageArr = JsonArray()
    private var additionalNeedsArray = JsonArray()
    private var chatArrForTempInput = JsonArray()


    // Chat Input
    @JvmField
    var imageUri: Uri? = null
    /**
     * The request codes differ so results for camera, library and permission requests can be told
     * apart.
     */
    val REQUEST_CAMERA_PIC: Int = 888
    val REQUEST_LIB_PIC: Int = 111
    private val REQUEST_PERMISSION = 222
    private var fileArray = JsonArray()
    private var fileArrayToShow = JsonArray()

    private var saveAdditionalNeedsArray = JsonArray()


    // Popup

    private var durationPopupDialog: Dialog? = null
    private var popupTitleText: TextView? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null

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

    private var alertDialogStates: Dialog? = null
    private var statesRecycler: RecyclerView? = null
    private var statesAdapter: StatesAdapterPopup? = null
    private var statesLayout: LinearLayoutManager? = null

    private var needsArray = JsonArray()
    private var needsRecycler: RecyclerView? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null

    private var editAddProxyPopupDialog: Dialog? = null
    private var saveAccount: AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var emailLayer: LinearLayout? = null
    private var nickNameLayer: LinearLayout? = null
    private var proxyType: EditText? = null
    private var proxyTypeLayer: LinearLayout? = null

    private var additionalNeedsLayout: LinearLayout? = null
    private var statesArray = JsonArray()
    private var tempArray = JsonArray()
    private var checkArray = JsonArray()
    private var stateName = ""
    private var formattedTextWatcher: FormattedTextWatcher? = null

    private var proxyTypeLayout: LinearLayoutManager? = null
    private var proxyTypeRecycler: RecyclerView? = null
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    private var alertDialogProxyType: Dialog? = null

    private var proxyId = ""
    private var proxyTypeId = ""
    private var proxyTypeArray = JsonArray()

    private var proxyTypeName = ""

    private var addNeedsArr = ArrayList<String>()
    var proxySaveType = "add"

    private var alertDialogAttachmentRemove: Dialog? = null

    private var inputChatState = false
    private var editChatQnPos = -1
    private var editChatQnId = ""
    private var selHour = 0
    private var selMin = 0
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
        // extras!! throws if the activity is started with no extras at all; a missing or empty
        // "service_uuid" or "type" only leaves the field as "".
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
        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {

                // currentPos indexes servicesArrayToShow, so it must point at the question now
                // waiting for an answer. data is that same JsonObject, so the answer added below
                // is visible through data as well.
                val data = servicesArrayToShow[currentPos].asJsonObject
                // Only question_type is checked here; ans_type and question_id are read unchecked,
                // so every question object must carry both as strings.
                if (UtilityMethods.isValidJsonStringData(data, "question_type")) {
                    // This local type shadows the activity's type field, which holds the request
                    // type sent to the API.
                    val type = data.get("question_type").asString
                    val ans = data.get("ans_type").asString

                    // Any other question or answer type leaves the typed text in the box and does
                    // nothing.
                    if (type == "user_input" && ans == "text_input") {
                        val text = binding.chatInputEditText.text.toString()
                        // The answer is stored on the shown question before the next one is
                        // appended, so the adapter renders the reply when updateChatInfo refreshes
                        // it.
                        servicesArrayToShow[currentPos].asJsonObject.addProperty("answer", text)
                        servicesArrayToShow[currentPos].asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        configureTypedOptions(type, ans)

                        // Appends the next question from the backup, so the list grows by one and
                        // the scroll below lands on it.
                        updateChatInfo()

                        val qstId = data.get("question_id").asString
                        updateChatInputParams(qstId, text, "", JsonArray())
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

                        // Cleared and disabled only after the text has been read and sent, since
                        // reading it later would give "".
                        binding.chatInputEditText.setText("")
                        updateChatInputBox(false)

                    }
                }
            }
        }


    }

    // Get Chat api Datas
    private fun getServiceChatApi() {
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

                        hideProgressDialog()

                        // Header name
                        if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                            binding.titleText.text =
                                response["tittleLabel"].asString
                        }

                        // Chat Details
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray =
                                response["servicesDetails"].asJsonArray

                            // Messages Backup
                            bkServicesArrayToShowClone = JsonArray()
                            // deepCopy gives the backup its own objects, so edits to it do not
                            // change servicesDetailsArray.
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
                        showToastFailure(failuremessage.toString())
                    }

                })
        } catch (e: java.lang.Exception) {
            // Clears the progress dialog shown above when building or sending the request throws.
            hideProgressDialog()
        }
    }

    // Get Chat api Datas for AutoUpdate(Questions Only)
    private fun getServiceChatQnUpdateApi(subId: String) {
        try {
            showProgressDialog("")
            val jsonRequestValues = JsonObject()
            // The subcategory id is sent as service_uuid with type "subcategory".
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
                            // Questions 0 and 1 are taken as already shown, so the reply must hold
                            // at least three entries or arr[2] throws.
                            nextPos = currentPos + 1

                            // Message to update
                            val nmsg = arr[2].asJsonObject

                            // Add selections to Chat
                            servicesArrayToShow.add(nmsg)

                            // Remaining Msgs
                            val msgCount = arr.size()
                            // Appends every entry from index 2 on to the backup; with 5 entries,
                            // indexes 2, 3 and 4 are added, and index 2 is also the one just
                            // shown.
                            for (i in 0 until msgCount) {
                                if (i > 1) {
                                    bkServicesArrayToShowClone.add(
                                        arr[i].asJsonObject
                                    )
                                }
                            }
                            // Needs initiateChat to have run first, because the adapter is only
                            // created there.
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

        binding.serviceChatRecycler.adapter = serviceChatAdapter

        // Reset after the first backup entry is shown: position 0 is that entry in
        // servicesArrayToShow, and 1 is the next entry to take from the backup. The backup must
        // not be empty, or get(0) throws.
        currentPos = 0
        nextPos = currentPos + 1

        Log.e("servicesArray_2", bkServicesArrayToShow.toString())

    }

    // Update Chat Info
    private fun updateChatInfo() {

        // nextPos must be below the backup's size or get throws; this method reads it but never
        // moves currentPos or nextPos.
        val lastIndex =
            getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject

        servicesArrayToShow.add(lastIndex)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        Log.e(
            "servicesArrayToShow_up",
            servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
        )

    }

}
