package com.galnelor.app.servicechat

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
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

class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    lateinit var pointsdialog: Dialog
    lateinit var successDialog: Dialog
    private lateinit var binding: ChatBinding
    var webmanager = WebManager()
    var servicesDetailsArray = JsonArray()
    var servicesArrayToShow = JsonArray()
    var service_uuid = ""
    var selected_cat_id = ""
    var type = ""
    /**
     * The questions are shown from this copy, and its objects get "answer" and "is_ans_editable"
     * written into them as the user replies.
     */
    var servicesDetailsArrayBk = JsonArray()
    /**
     * currentPos is the row in servicesArrayToShow being answered, and nextPos is the index in
     * servicesDetailsArrayBk of the question to add next.
     */
    var currentPos = 0
    var nextPos = 1

    var mLinearLayoutManager: LinearLayoutManager? = null
    var serviceChatAdapter: ServiceChatAdapter? = null
    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    private var estimatedDateTime = ""
    private var previewDetailsTitle = "Confirm the details below"
    private var finalpreviewDetails = ""
    private var updatedFinalImageArr = JsonArray()
    private var chatArrForTempInput = JsonArray()

    /**
     * These request codes tell the camera, library and permission results apart, so they must stay
     * distinct.
     */
    private val REQUEST_CAMERA_PIC = 888
    private val REQUEST_LIB_PIC = 111
    private val REQUEST_PERMISSION = 222
    private var fileArray = JsonArray()
    private var fileArrayToShow = JsonArray()
    private var saveAccount: AppCompatButton? = null
    private var saveAdditionalNeedsArray = JsonArray()
    private var additionalNeedsArray = JsonArray()
    private var needsArray = JsonArray()
    private var statesArray = JsonArray()
    private var tempArray = JsonArray()
    private var checkArray = JsonArray()

    private var alertDialogStates: Dialog? = null

    private var statesAdapter: StatesAdapterPopup? = null

    private var statesLayout: LinearLayoutManager? = null

    private var statesRecycler: RecyclerView? = null

    private var alertDialogPaymentCancel: Dialog? = null

    private var alertDialogProxyType: Dialog? = null
    lateinit var imageUri: Uri
    private var state: EditText? = null

    private var stateName = ""
    private var closeButton: ImageView? = null

    private var editAddProxyPopupDialog: Dialog? = null

    private var mYear: Int = 0

    private var mMonth: Int = 0

    private var mDay: Int = 0
    private var selYear: Int = 0

    private var selMonth: Int = 0

    private var selDay: Int = 0
    private var mHour: Int = 0
    private var mMinute: Int = 0
    private var selHour: Int = 0

    private var selMin: Int = 0
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var proxyId = ""
    private var proxyTypeId = ""
    private var proxyTypeArray = JsonArray()
    private var proxyTypeName = ""
    private var proxyType: EditText? = null

    private var proxyTypeRecycler: RecyclerView? = null

    private var proxyTypeLayout: LinearLayoutManager? = null

    private var proxyTypeAdapter: ProxyTypeAdapter? = null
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
    private var proxySaveType = "add"

    private var inputChatState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Extras must be present because the !! throws without them. Missing or empty values keep
        // the "" defaults.
        if (intent.extras!!.getString("service_uuid") != null && intent.extras!!.getString("service_uuid")!!
                .isNotEmpty()
        ) service_uuid = intent.extras!!.getString("service_uuid")!!
        if (intent.extras!!.getString("type") != null && intent.extras!!.getString("type")!!.isNotEmpty()
        ) type = intent.extras!!.getString("type")!!

        /*=======Layout manager setting===========*/

        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()
        // The request is asynchronous. The chat list and adapter are set only in the success
        // callback.
        getServiceChatApi()

        binding.backButton.setOnClickListener { onBackPressed() }

        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                // currentPos can also be set by onUploadFileClicked, so the answer goes to
                // whichever row was used last.
                val qType = servicesArrayToShow[currentPos].asJsonObject
                // Only question_type is checked. ans_type and question_id are read directly and
                // must exist whenever it does.
                if (UtilityMethods.isValidJsonStringData(qType, "question_type")) {
                    val qnType = qType["question_type"].asString
                    val ansType = qType["ans_type"].asString

                    if (qnType == "user_input" && ansType == "text_input") {
                        val input = binding.chatInputEditText.text.toString()
                        // Stored on the shown object, which is shared with servicesDetailsArrayBk.
                        servicesArrayToShow[currentPos].asJsonObject.addProperty("answer", input)
                        servicesArrayToShow[currentPos].asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        // Order matters here: configure the answered question, then append the
                        // next one, then send the input, then scroll and clear the box.
                        configureTypedOptions(qnType, ansType)
                        updateChatInfo()
                        val question_id = qType["question_id"].asString
                        updateChatInputParams(question_id, input, "", JsonArray())
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        binding.chatInputEditText.setText("")
                    }
                }
            }
        }
    }

    /**
     * Serializes to JSON and parses it back, so the result shares no nested objects with the
     * input. Returns null if either step throws.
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
                        // If servicesDetails is not a valid array, the progress dialog closes and
                        // nothing is shown, with no message.
                        if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray = response["servicesDetails"].asJsonArray
                            // Copy the response array so that answers written into the shown
                            // questions change only servicesDetailsArrayBk. servicesDetailsArray
                            // keeps the values as received.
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
            hideProgressDialog()
        }
    }

    /*========Add first service chat layout=======*/

    private fun initiateChat() {
        updateChatInputBox(false)
        // Index 0 must exist, so the response has to hold at least one question.
        val serviceObj = servicesDetailsArrayBk[0].asJsonObject
        // Adds the same JsonObject, not a copy, so later addProperty calls on this row also change
        // servicesDetailsArrayBk.
        servicesArrayToShow.add(serviceObj)
        serviceChatAdapter =
            ServiceChatAdapter(this, servicesArrayToShow, this, this, this)
        binding.serviceChatRecycler.adapter = serviceChatAdapter

        currentPos = 0
        nextPos = currentPos + 1
    }


    /*========Update chat layout========*/

    private fun updateChatInfo() {
        // nextPos must be below the size of servicesDetailsArrayBk, or the get throws.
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
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_edit", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val qnType = serviceObj["question_type"].asString
            val ansType = serviceObj["ans_type"].asString
            // answer and has_dependency are read without checks, so every edited list_selector or
            // user_selection object must carry them.
            val currentAnswer = serviceObj["answer"].asString
            val hasDependency = serviceObj["has_dependency"].asString

            if (qnType == "list_selector") {

                if (hasDependency == "1") {
                    val serviceOptions = serviceObj["options"].asJsonArray
                    val subCategory = serviceOptions[0].asJsonObject
                    // The chat is trimmed only when the first option is not of type "subcategory".
                    // A missing "type" counts as not a subcategory.
                    if (!UtilityMethods.isValidJsonStringData(subCategory, "type")
                        || subCategory["type"].asString != "subcategory"
                    ) {

                        // Keep the chat only up to the edited question
                        val positionTemp = JsonArray()

                        // Keeps rows 0..position inclusive. For example, editing row 2 of 5 leaves
                        // 3 rows.
                        for (i in 0 until servicesArrayToShow.size()) {

                            if (i <= position) {
                                val serObj = servicesArrayToShow[i].asJsonObject
                                positionTemp.add(serObj)
                            }

                        }

                        servicesArrayToShow = JsonArray()
                        servicesArrayToShow = positionTemp

                        // Posted so the refresh and scroll run on the UI thread after the current
                        // click has been handled.
                        binding.serviceChatRecycler.post {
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
                // Uses the stored selectedUserKey, not a value from the clicked row.
                getEditProxyApi(selectedUserKey)
            }
        }
    }

    /*=======On add attachment clicked=======*/

    override fun onUploadFileClicked(view: View, position: Int) {
        // Remember the row so that the picked file can be attached to it.
        currentPos = position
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

}
