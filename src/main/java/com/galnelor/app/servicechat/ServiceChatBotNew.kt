/*
 * Runs a scripted service-request chat. The question script comes from the "servicechatdummy"
 * endpoint and is kept as a deep-copied template in bkServicesArrayToShowClone; questions are
 * copied one at a time into servicesArrayToShow, which ServiceChatAdapterNew draws. Adapter
 * callbacks for option taps, typed input, pickers, uploads and edit taps write the answer and
 * selection keys into the shown question, append the next question by question_id, and log the
 * reply in chatArrForTempInput through updateChatInputParams. Reopening an earlier answer either
 * cuts the list after it (has_dependency "1") or blanks it in place, and isAnswerEditingActive
 * blocks other input until it is answered again. Side popups edit customer or proxy details,
 * collect a recurrence configuration, check ZIPs and offer membership. The confirm_payment
 * question then builds an order summary, fetches payment info and either opens PaymentSummary or
 * posts the request itself.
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
import android.widget.RelativeLayout
import android.widget.Switch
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
import com.galnelor.app.activities.BillingInfoNew
import com.galnelor.app.activities.CountyWebView
import com.galnelor.app.activities.PaymentSummary
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.MembershipPopupListAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.RelationshipsListAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.RecurringRepeatWeeklyListAdapter
import com.galnelor.app.servicechat.adapters.RecurringTypeAdapter
import com.galnelor.app.servicechat.adapters.ServiceChatAdapterNew
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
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
 * The activity is the listener for every adapter, picker and popup it creates. The eleven
 * interfaces it implements all call back into methods below, so option taps, attachment events,
 * state, need, proxy-type, relation, recurrence and Places picks all read and write the same
 * fields declared here. The ServiceChatListener callbacks are the only way the conversation moves
 * forward; nothing else appends questions.
 */
class ServiceChatBotNew : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener {

    /**
     * Inflated in onCreate before any other view access; the chat list, the bottom input, its
     * suggestion list and the title are all reached through it.
     */
    private lateinit var binding: ChatBinding
    /**
     * Assigned after construction, when the proxy popup is built, before the address watcher runs.
     */
    private lateinit var placesRecyclerView: RecyclerView
    /**
     * Suggestion list inside the answer-edit popup. It stays null until userInputEditPopUp binds
     * it, and filterTextWatcherChat and clickPlaceClicked use it only while
     * isPopupInputEditShowing is true.
     */
    private var places_recycler_view_chat_pop: RecyclerView? = null

    /**
     * One client for every request in this screen; each call passes its own webservicelistener,
     * whose success and failure methods carry the follow-up work.
     */
    private var webmanager = WebManager()

    private lateinit var closeButton: ImageView
    /**
     * Rebuilt by paymentConfirmPopUp on each call; pointsdialogShowing stops a second show while
     * one is open and is cleared by the dismiss and cancel listeners.
     */
    lateinit var pointsdialog: Dialog
    private var pointsdialogShowing = false
    /**
     * Set when the membership popup shows and cleared by its dismiss listener, so a second
     * membership response while it is open does not show another one.
     */
    private var membershipPopupDialogShowing = false

    /**
     * Built by paymentStatusPopUp after a direct payment request; successDialogShowing guards its
     * show call the same way as the other popups.
     */
    lateinit var successDialog: Dialog
    private var successDialogShowing = false

    /**
     * Created in initiateChat with servicesArrayToShow. Later changes reach it through
     * updateSelectedData or notifyDataSetChanged, so initiateChat must have run before any
     * callback that refreshes the list.
     */
    private lateinit var serviceChatAdapter: ServiceChatAdapterNew

    /**
     * Latest raw servicesDetails from a script response; the chat never reads it directly, only
     * the deep copies made from it.
     */
    private var servicesDetailsArray = com.google.gson.JsonArray()
    /**
     * Questions currently shown, in chat order. Entries are copies from the template, so answers
     * written into them never reach the template. Several methods replace this field with a new
     * array, so code holding the old reference must not expect it to stay current.
     */
    private var servicesArrayToShow = com.google.gson.JsonArray()

    /**
     * Vertical manager for the chat list, set once in onCreate.
     */
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * Id passed in the launching intent; sent with the first script request and forwarded to
     * BillingInfoNew.
     */
    private var service_uuid = ""
    /**
     * Category or subcategory id sent with selection, ZIP and payment requests. A "category"
     * launch starts it at service_uuid; picking an option with has_api "1" or type "subcategory"
     * replaces it with that option's id.
     */
    private var selected_cat_id = ""
    /**
     * Guard against overlapping requests. It is set before a call and cleared on success, failure
     * and exception, and several taps check it before calling again.
     */
    private var isApiRunning = false

    /**
     * Launch type from the intent. "category" makes the launch id the category, and also makes
     * closing the membership popup finish the screen while joining keeps it open.
     */
    private var type = ""

    private val gson = Gson()

    var bkServicesArrayToShow = com.google.gson.JsonArray()
    /**
     * Template holding every question in server order. getTempCopy copies it before any entry is
     * shown or read, and getPositionOfQuestion searches it by question_id;
     * getServiceChatQnUpdateApi is the only place that replaces it after start-up.
     */
    var bkServicesArrayToShowClone = com.google.gson.JsonArray()

    /**
     * Shown when a new answer or option tap arrives while isAnswerEditingActive still waits for a
     * reopened answer.
     */
    private val chatEditErrorMsg = "Update previously edited question first then try again."

    private val AUTOCOMPLETE_REQUEST_CODE = "222"

    // membership popup
    private lateinit var membershipPopupDialog: Dialog
    private lateinit var membershipDescListAdapter: MembershipPopupListAdapter
    /**
     * Message for showPurchasePopup when a tapped option carries showPopupAlert "1".
     */
    private var POPUPMESSAGE =
        "Please move forward with purchasing points to submit the request"

    /**
     * The last chosen user option. Key and type pick the popup on edit (type "customer" opens the
     * profile, anything else loads the proxy by key), and the parent and child positions find the
     * same option again after a popup saves.
     */
    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1

    /**
     * Title and id of the picked service_hour option; cleared when recurring_needed is tapped.
     */
    private var selectedServiceHours = ""
    private var selectedServiceHourId = ""

    /**
     * Formatted value of the last datetime pick; written in pickDateTimeResult.
     */
    private var estimatedDateTime = ""
    /**
     * Set from a datetime answer whose question has is_service_date "1"; sent as service_date with
     * the payment request and passed to PaymentSummary.
     */
    private var selectedServiceDate = ""

    /**
     * chatInfo text returned for the chosen user. It prefixes the following question's message,
     * fills the "service for" line of the summary and is sent as the customer_proxy answer.
     */
    private var selectedUserDetails = ""
    /**
     * Proxy id sent as proxy_id; userSelectionApi clears it to empty when the chosen option type
     * is not "proxy".
     */
    private var selectedUserID = ""

    /**
     * Heading placed before the summary body in the confirm_payment message.
     */
    private var previewDetailsTitle = "Confirm the details below\n\nORDER SUMMARY"
    /**
     * Full summary (heading plus body) shown in the confirm_payment question and logged as its
     * reply.
     */
    private var finalpreviewDetails = ""
    /*orderData*/private val ORDERSUMMERY = "ordersummery"
    /**
     * Summary body without the heading; getChatInputParams sends it as the confirm_payment answer.
     */
    private var finalpreviewDetailsForInput = ""
    /**
     * Uploaded file entries after the addfile placeholder is removed; sent as chat_image_path and
     * as every file_upload answer.
     */
    private var updatedFinalImageArr = com.google.gson.JsonArray()
    /**
     * Running reply log keyed by qn_id; see updateChatInputParams for how repeated entries are
     * handled.
     */
    private var chatArrForTempInput = com.google.gson.JsonArray()

    /**
     * Request codes for camera capture, library pick and the permission prompt; onActivityResult
     * and onRequestPermissionsResult branch on them.
     */
    private val REQUEST_CAMERA_PIC: Int = 888
    private val REQUEST_LIB_PIC: Int = 111
    private val REQUEST_PERMISSION: Int = 222
    /**
     * Media store entry created by cameraNewIntent for the camera to write into. It must be set
     * before a REQUEST_CAMERA_PIC result arrives, because onActivityResult reads the picture back
     * from it.
     */
    lateinit var imageUri: Uri

    //attachments
    private var fileArray = com.google.gson.JsonArray()
    /**
     * fileArray keeps unique image_path strings; fileArrayToShow keeps every returned image object
     * plus a trailing addfile placeholder, and is what the file_upload question displays and logs.
     */
    private var fileArrayToShow = com.google.gson.JsonArray()
    /**
     * Position of the file_upload question receiving uploads; -1 after clearFilesArray.
     */
    private var fileAttachmentPos = -1

    /**
     * Exit confirmation built by onBackPressed; the flag keeps a second back press from stacking
     * another copy.
     */
    private lateinit var alertDialogExit: Dialog
    private var alertDialogExitIsShowing = false

    //saved additional needs
    private var saveAdditionalNeedsArray = com.google.gson.JsonArray()

    private lateinit var mAutoCompleteAdapter: PlacesAutoCompleteAdapter
    /**
     * Suggestion adapter for the chat input and the edit popup; a new instance is made on every
     * initializePlacesApiForChatInput call.
     */
    private var mAutoCompleteAdapterChat: PlacesAutoCompleteAdapterChat? = null

    //additional needs
    private lateinit var additionalNeedsLayout: LinearLayout
    private lateinit var needsRecycler: RecyclerView
    private lateinit var needsAdapter: AdditionalNeedsAdapter
    /**
     * Needs list from getadditionalneeds for a new user; it also becomes checkArray so taps edit
     * it in place.
     */
    private var additionalNeedsArray = com.google.gson.JsonArray()
    /**
     * Needs list that came with saved user data; updateNeedsArray shares it with checkArray and
     * the adapter.
     */
    private var needsArray = com.google.gson.JsonArray()
    private lateinit var otherEditText: EditText

    // Alert dialog states selection
    private lateinit var alertDialogStates: Dialog
    private lateinit var statesRecycler: RecyclerView
    private lateinit var statesLayout: LinearLayoutManager
    /**
     * Cached states list; the state field loads it once with getStatesApi and reuses it
     * afterwards.
     */
    private var statesArray = com.google.gson.JsonArray()
    private var tempArray = com.google.gson.JsonArray()
    /**
     * Needs list currently on screen. othersClick flips isselected in it, and getProxyDataFromApi
     * rebuilds addNeedsArr from it, so it must be assigned before either runs.
     */
    private var checkArray = JsonArray()
    private lateinit var statesAdapter: StatesAdapterPopup
    /**
     * Two-step selection: clickedState follows row taps, selectedStateName changes only on OK, and
     * Cancel copies the selected value back. Proxy type and relationship use the same
     * clicked/selected pairs.
     */
    private var selectedStateName = ""
    private var clickedState = ""
    /**
     * Guards the states dialog; cleared by its dismiss listener.
     */
    private var alertDialogStatesShowing = false

    // proxy type
    private lateinit var alertDialogProxyType: Dialog
    private var isAlertDialogProxyTypeShowing = false
    private lateinit var proxyTypeRecycler: RecyclerView
    private lateinit var proxyTypeAdapter: ProxyTypeAdapter
    /**
     * Confirmed proxy type sent as proxy_type_id; clickedProxyTypeId holds the pending tap until
     * OK.
     */
    private var selectedProxyTypeId = ""
    private var selectedProxyTypeName = ""
    private var clickedProxyTypeId = ""
    private var clickedProxyTypeName = ""
    /**
     * Id returned by saveproxy for a newly added proxy.
     */
    private var proxyId = ""
    /**
     * Proxy type rows for getProxyTypeListDialog, loaded either with a proxy's saved data or by
     * getAdditionalNeedsApi.
     */
    private var proxyTypeArray = com.google.gson.JsonArray()
    /**
     * Ids of selected needs sent as additionalneeds. Taps toggle an id in or out, so each id
     * appears at most once.
     */
    private var addNeedsArr = ArrayList<String>()

    //relationship
    private lateinit var alertDialogRelation: Dialog
    private var isAlertDialogRelationShowing = false
    /**
     * Relationship rows; loaded by getAdditionalNeedsApi or getRelationsArrApi before the list
     * dialog opens.
     */
    private var relationArray = com.google.gson.JsonArray()
    private lateinit var relationshipsListAdapter: RelationshipsListAdapter
    private lateinit var relationshipsLayoutManager: LinearLayoutManager
    /**
     * Confirmed relation id, name and type, filled from saved proxy data or set by OK in the
     * relation list; validateData requires id and name for proxies.
     */
    private var selectedRelId = ""
    private var clickedRelId = ""
    private var selectedRelationName = ""
    private var selectedRelationType = ""
    private var clickedRelationName = ""
    private var clickedRelationType = ""
    private lateinit var relationRecyclerView: RecyclerView

    // address suggestions stay hidden until the user changes the text
    private var isAddressInitialLoading = true
    /**
     * Drives address suggestions in the add/edit user popup. TextWatcher calls onTextChanged
     * before afterTextChanged, so the first change after the flag is reset still hides the list
     * and only later changes filter. e.g. an edit popup fills the saved address once and the list
     * stays hidden; the next typed letter filters and shows it. In an add popup nothing is filled,
     * so the first typed letter is the hidden one.
     */
    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
            } else {
                // Clearing the field hides the list instead of filtering on an empty query.
                if (s.toString() != "") {
                    // mAutoCompleteAdapter is created right after this watcher is attached in
                    // showAddProxyPopup, before any text can change.
                    mAutoCompleteAdapter!!.getFilter().filter(s.toString())
                    placesRecyclerView!!.visibility = View.VISIBLE
                } else {
                    placesRecyclerView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shared by the bottom chat input and the answer-edit popup field.
     * initializePlacesApiForChatInput attaches it to one of them and initializeNormalChatInput
     * detaches it, while isPopupInputEditShowing decides which suggestion list it drives, so that
     * flag must be true before the popup field changes.
     */
    private val filterTextWatcherChat: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // This writes the same isAddressInitialLoading flag as the popup watcher, so a change
            // in either field ends the hidden phase for both.
            isAddressInitialLoading = false

        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Any change to the text drops an earlier suggestion pick, so the stored selection
            // only stands while the text is unchanged. Typed text drops the picked ZIP too; the
            // field cleared after a check keeps it, for an unchanged answer edited later.
            isEditInputItemSelected = false
            if (s.isNotEmpty()) selZip = ""
            // While the shared flag is still true nothing is filtered; showAddProxyPopup and
            // showMembershipPopup set it back to true.
            if (isAddressInitialLoading) {
                if (isPopupInputEditShowing) {
                    places_recycler_view_chat_pop!!.visibility = View.GONE
                } else {
                    binding.placesRecyclerViewChat.visibility = View.GONE
                }
            } else {
                // The adapter filters only on non-empty text, and the list matching the active
                // field is then shown.
                if (s.toString() != "") {
                    mAutoCompleteAdapterChat!!.getFilter().filter(s.toString())
                    if (isPopupInputEditShowing) {
                        places_recycler_view_chat_pop!!.visibility = View.VISIBLE
                    } else {
                        binding.placesRecyclerViewChat.visibility = View.VISIBLE
                    }
                } else {
                    if (isPopupInputEditShowing) {
                        places_recycler_view_chat_pop!!.visibility = View.GONE
                    } else {
                        binding.placesRecyclerViewChat.visibility = View.GONE
                    }
                }
            }
        }
    }

    // additional needs
    private lateinit var answerInputEditText: EditText
    private var inputChatState = false // false - normal input, true - additional needs input
    /**
     * True while a reopened answer has not been answered again. The send button, edit taps and
     * option taps refuse other work while it is set; each answer path clears it once the reopened
     * question is answered.
     */
    private var isAnswerEditingActive = false
    /**
     * Display name saved by updateUserOptionsArrayOnEdit; the edit-mode userSelectionApi success
     * writes it into the second-to-last entry's answer and then resets it to empty.
     */
    private var prevUserAnswer = ""
    /**
     * Passed to the adapter on every refresh. Profile and proxy saves set it to true; opening the
     * user popup or the membership popup sets it back to false.
     */
    private var isDataEdited = false
    /**
     * Pickup and drop moments for transportation chats, defaulting to now. A drop pick is refused
     * when it falls before pickUpDateTimeInMilliSec, and the drop date picker starts from it.
     */
    private var pickUpDateTimeInMilliSec = Calendar.getInstance().timeInMillis
    private var dropDateTimeInMilliSec = Calendar.getInstance().timeInMillis

    private lateinit var alertPurchasePopup: Dialog
    /**
     * Guards the purchase popup; cleared by its dismiss and cancel listeners.
     */
    private var alertPurchasePopupShowing = false

    private lateinit var alertDialogAttachmentRemove: Dialog
    private var alertDialogAttachmentRemoveShowing = false

    /**
     * Postal code of the last picked address suggestion. The googleplace send path refuses an
     * empty value, userInputApi sends it as zipcode, and filterTextWatcherChat clears it when
     * non-empty text changes.
     */
    private var selZip = ""

    lateinit var userInputEditDialog: Dialog
    /**
     * True while the answer-edit popup is open; filterTextWatcherChat and clickPlaceClicked use it
     * to choose the popup field over the bottom input.
     */
    var isPopupInputEditShowing = false
    /**
     * Set by a suggestion pick in the popup and cleared by any text change, so it is true only
     * while the picked text is untouched.
     */
    private var isEditInputItemSelected = false

    //membership description list
    private var descriptionPointsArray = com.google.gson.JsonArray()

    //Payment confirm popup
    private lateinit var alertDialogPaymentCancel: Dialog
    private var alertDialogPaymentCancelShowing = false
    /**
     * Set once the order summary has been built. While true, each edited answer rebuilds and logs
     * the summary; dependency resets clear it because they remove the summary question from the
     * list.
     */
    private var isConfirmPaymentShowing = false

    /**
     * subscription_uuid of the monthly or yearly plan shown in the membership popup; sent by the
     * join button.
     */
    private var subscriptionUUID = ""

    //Edit add proxy popup dialogs
    private lateinit var editAddProxyPopupDialog: Dialog
    private var isEditAddProxyPopupDialogShowing = false
    /**
     * "add" makes validateData check the phone and post saveproxy, and makes the phone field
     * editable; "edit" checks the ZIP and posts updateproxy. Set before each popup opens and
     * cleared to empty after a save.
     */
    private var proxySaveType = "add"
    private var isUserProfileEdited = false
    /**
     * Set when userSelectionApi fails for a customer. After the profile is saved, updateProfileApi
     * sees it, clears it and replays the selection through getIncompleteProfileApi.
     */
    private var isUserProfileIncomplete = false

    private lateinit var firstName: EditText
    private lateinit var lastName: EditText
    private lateinit var nickName: EditText
    private lateinit var proxyTypeLayer: LinearLayout
    private lateinit var proxyType: EditText
    private lateinit var relationship: EditText
    private lateinit var relationOther: EditText
    private lateinit var relationLayer: LinearLayout
    private lateinit var relatioshipLayer: RelativeLayout
    private lateinit var city: EditText
    private lateinit var state: EditText
    private lateinit var zip: EditText
    private lateinit var email: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var address: EditText
    private lateinit var nickNameLayer: LinearLayout
    private lateinit var emailLayer: LinearLayout
    private lateinit var saveAccount: AppCompatButton

    //recurring form
    private lateinit var titleTextView: TextView
    private lateinit var subTitleTextView: TextView
    private lateinit var closeButtonRecurring: ImageView
    private lateinit var popupTitleText: TextView
    private lateinit var searchBox: EditText
    private var isRecurringPopupDialogShowing = false
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button

    private lateinit var editAddRecurringPopupDialog: Dialog
    private lateinit var durationPopupDialog: Dialog

    private lateinit var proxyTypeLayout: LinearLayoutManager
    /**
     * Phone mask watcher attached in showAddProxyPopup; getPhonerawText uses it to strip the mask.
     */
    var formattedTextWatcher: FormattedTextWatcher? = null

    /**
     * Picker positions kept across duration popups so the last choice reappears. Index maps to
     * hours 0 through 24 and to minutes 0, 15, 30 and 45.
     */
    private var selectedHourPos = 0
    private var selectedMinPos = 0
    private lateinit var serviceTimeEditText: EditText

    private lateinit var descriptionRecycler: RecyclerView

    //recurring type
    private lateinit var recurringTypePickerLayout: LinearLayout
    private lateinit var recurringTypeEditText: EditText
    private lateinit var recurringTypeRecycler: RecyclerView
    private lateinit var recurringTypeAdapter: RecurringTypeAdapter
    private lateinit var startDateLayout: LinearLayout
    private lateinit var startDateEditText: EditText

    //Start date
    private var mLinearLayoutManagerRecType: LinearLayoutManager? = null
    private var mDay = 0
    private var mMonth = 0
    private var mYear = 0
    /**
     * Millis of the preferred time in the recurring popup; defaults to now and is replaced by
     * pickRecurringTime.
     */
    private var selectedPreferredTimeInMillis = 0L

    //repeat weekly
    private var mLinearLayoutManagerRepeatWeek: LinearLayoutManager? = null
    private lateinit var repeatWeeklyRecycler: RecyclerView
    private lateinit var recurringRepeatWeeklyListAdapter: RecurringRepeatWeeklyListAdapter

    //recurring list to send
    private var recurringRepeatWeekly = JsonArray()

    //end date
    private lateinit var endsNeverLayout: LinearLayout
    private lateinit var endsNeverIcon: ImageView
    private lateinit var endsOnDateLayout: LinearLayout
    private lateinit var endsOnDateIcon: ImageView
    private lateinit var endsOnDateEditText: EditText
    private lateinit var endDateSubLayout: RelativeLayout

    /**
     * Either "never" or "on", set by updateRecurringEndLayer. "on" makes submit require an end
     * date and adds recurrence_end_date to the configuration.
     */
    private var recurrenceEndType = "never"

    //recurring button
    private lateinit var submitRecurringButton: Button

    //config
    private var recurringConfiguration: JsonObject = JsonObject()
    /**
     * recurringConfiguration holds the structured settings sent with payment info and payment;
     * this string is the readable summary that becomes the recurring answer. recurring_notneeded
     * resets both.
     */
    private var recurringConfigurationString = ""

    //recurring details text
    private lateinit var subscriptionTitleText: TextView
    private lateinit var subscriptionAmountText: TextView
    private lateinit var paymentSwitch: Switch

    //recurring type
    private var selectedRecurrenceTypeId = ""
    /**
     * Chosen recurrence type and id; the type text ("Day", "Week" or "Month") decides which repeat
     * controls show and what submit validates.
     */
    private var selectedRecurrenceType = ""
    private var recurringTypes: JsonArray = JsonArray()

    //repeat next
    private var mDayRC = 0
    private var mMonthRC = 0
    private var mYearRC = 0
    private var mLinearLayoutManagerSub: LinearLayoutManager? = null

    //repeat section
    private lateinit var repeatSubMainLayer: LinearLayout
    private lateinit var repeatWeeklySubLayout: LinearLayout
    private lateinit var recurringRepeatEditText: EditText
    private lateinit var repeatCountUp: ImageView
    private lateinit var repeatCountDown: ImageView
    private lateinit var repeatMonthlySubLayout: RelativeLayout
    private lateinit var offerText: TextView
    private lateinit var repeatMonthlyDateEditText: EditText

    //date and time selection
    private var mHour = 0
    private var mMinute = 0
    /**
     * Last date and time chosen in pickDateTime, written by pickDateTimeResult; selYear 0 means
     * nothing has been picked yet, so the dialog starts at now.
     */
    private var selYear = 0
    private var selMonth = 0
    private var selDay = 0
    private var selMin = 0
    private var selHour = 0
    private var pickUpYear = 0
    private var pickUpMonth = 0
    private var pickUpDay = 0
    private var pickUpHour = 0
    private var pickUpMin = 0

    /**
     * Tags telling pickRecurringDate which field receives the picked date.
     */
    private val RecDateTypeStart = "recurring_date_start"
    private val RecDateTypeEnd = "recurring_date_end"
    private val RecDateTypeRepeat = "recurring_date_repeat"

    /**
     * Reads the launch extras, sets up the chat list, loads the script and wires the send button.
     * The intent must carry extras, since they are read with a non-null assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.extras!!.getString("service_uuid")?.isNotEmpty() == true) {
            service_uuid = intent.extras!!.getString("service_uuid")!!
        }

        if (intent.extras!!.getString("type")?.isNotEmpty() == true) {
            type = intent.extras!!.getString("type")!!
            // A category launch means the launch id already names the category, so selection and
            // payment requests use it as selected_cat_id.
            if (type == "category") {
                selected_cat_id = service_uuid
            }
        }

        mLinearLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        binding.serviceChatRecycler.layoutManager = mLinearLayoutManager
        binding.serviceChatRecycler.itemAnimator = DefaultItemAnimator()


        // The guard is always false here; setting it first keeps later taps from starting a second
        // load before this one answers.
        if (!isApiRunning) {
            isApiRunning = true
            getServiceChatApi()
        }

        // Back Touch
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.chatSendButton.setOnClickListener {
            // A reopened answer must be finished through its own path before anything new can be
            // typed.
            if (isAnswerEditingActive) {
                // An answer is currently being edited, prevent other actions
                showToastFailure(chatEditErrorMsg)
            } else {
                if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                    showToastFailure("Please enter an input to proceed.")
                } else {
                    // The question being answered is the last shown entry; typed input never
                    // targets an earlier one.
                    val lastPos = servicesArrayToShow.size() - 1
                    val lastAnsQd: JsonObject = servicesArrayToShow[lastPos].asJsonObject
                    val qnType: String
                    val ansType: String
                    val questionID: String
                    // Entries without question_type, such as plain messages, end the click without
                    // doing anything.
                    if (UtilityMethods.isValidJsonStringData(lastAnsQd, "question_type")) {
                        qnType = lastAnsQd["question_type"].asString
                        ansType = lastAnsQd["ans_type"].asString
                    } else {
                        return@setOnClickListener
                    }

                    // Only user_input questions with text_input or text_input_googleplace answers
                    // are handled here; other types leave the click without effect.
                    if (qnType == "user_input") {
                        if (ansType == "text_input" || ansType == "text_input_googleplace") {
                            if (ansType == "text_input_googleplace") {
                                // Call Backend API to validate before proceeding
                                if (UtilityMethods.isValidJsonStringData(lastAnsQd, "has_api") &&
                                    lastAnsQd["has_api"].asString == "1"){
                                    val api_fun = lastAnsQd["api_fun"].asString
                                    if (selZip.isEmpty()) {
                                        showToastFailure("Invalid address or address not in serviceable area.")
                                    } else {
                                        userInputApi(api_fun, selZip, lastPos, "add")
                                    }
                                } else {
                                    // No server check: store the text, append the next question,
                                    // log the reply, then clear and hide the input.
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
                                        // For a user_input question configureTypedOptions only
                                        // opens the input box; updateChatInfo is what appends the
                                        // next question, and the box is closed again below.
                                        configureTypedOptions(qnType, ansType, nextQnId )
                                        updateChatInfo(nextQnId)
                                    }
                                    questionID = lastAnsQd["question_id"].asString
                                    val optionsArray = JsonArray()
                                    // Record the typed answer for this question
                                    updateChatInputParams(questionID, ans, "", optionsArray)
                                    // Scroll uses the new size so the appended question is
                                    // visible.
                                    binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() -1)
                                    binding.chatInputEditText.setText("")
                                    updateChatInputBox(false)
                                }

                            } else {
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

    /**
     * Loads the question script. On success it sets the title, may open the membership offer,
     * stores servicesDetails, builds the template and starts the chat. isApiRunning is cleared on
     * every exit path, and a failure shows an alert instead of a toast.
     */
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
                        // The response key is spelled "tittleLabel"; a missing label leaves the
                        // layout's title text.
                        if (UtilityMethods.isValidJsonStringData(response, "tittleLabel")) {
                            binding.titleText.text = response["tittleLabel"].asString
                        }
                        // The membership popup is requested alongside the chat, not instead of it,
                        // so both can appear.
                        if (UtilityMethods.isValidJsonStringData(response, "isShowMembershippopUp") &&
                            (response["isShowMembershippopUp"].asString == "1")
                        ) {
                            getMembershipDetailsApi()
                        }
                        if (UtilityMethods.isValidJsonArrayData(
                                response,
                                "servicesDetails"
                            )
                        ) {
                            servicesDetailsArray = response["servicesDetails"].asJsonArray
                            bkServicesArrayToShowClone = JsonArray()

                            // Round-tripping through Gson and deepCopy gives the template objects
                            // of its own, so answers later written into shown entries cannot alter
                            // it.
                            val bkSDA : JsonArray =
                                gson.fromJson(servicesDetailsArray,JsonArray::class.java)
                            bkServicesArrayToShowClone = bkSDA.deepCopy()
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
            hideProgressDialog()
            isApiRunning = false
        }
    }

    /**
     * Fetches membership offer details and opens showMembershipPopup when membership_details is
     * present. It also clears isApiRunning on every exit.
     */
    private fun getMembershipDetailsApi() {
        try {
            showProgressDialog("")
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

    /**
     * Reloads the script for a picked subcategory. A membership flag short-circuits to the
     * membership offer and nothing else changes. Otherwise the third response entry is shown at
     * once, and for a "service" launch the template becomes the local first two entries followed
     * by the response from index 2. e.g. a five-entry response gives local[0], local[1], resp[2],
     * resp[3], resp[4].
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
                        isApiRunning = false
                        if (UtilityMethods.isValidJsonStringData(response, "isShowMembershippopUp") && response.get("isShowMembershippopUp").asString == "1") {
                            getMembershipDetailsApi()
                        } else if (UtilityMethods.isValidJsonArrayData(response, "servicesDetails")) {
                            servicesDetailsArray = JsonArray()
                            servicesDetailsArray = response.get("servicesDetails").asJsonArray
                            val modifiedPrefSubCat =
                                gson.fromJson(servicesDetailsArray, JsonArray::class.java)
                            // The response must hold at least three entries; index 2 is appended
                            // before the template is rebuilt, so it comes straight from the
                            // response.
                            servicesArrayToShow.add(modifiedPrefSubCat.get(2).asJsonObject)
                            val modifiedServicesArray =
                                getTempCopy(bkServicesArrayToShowClone)
                            val modifiedServicesArraylist =
                                JsonArray()
                            // The first two entries come from the local copy, the rest from the response
                            for (i in 0 until modifiedPrefSubCat.size()) {
                                // Entries 0 and 1 come from the local copy, so the local template
                                // must also have at least two entries.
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
                            // Only a "service" launch stores the merged template and refreshes the
                            // list; for other launch types the appended entry is in
                            // servicesArrayToShow but the template keeps its old questions.
                            if (type == "service") { // If selected type is Service
                                // Response entry 1's note is copied onto shown entry 1 as
                                // average_note, so at least two entries must already be shown.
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
         * Starts a conversation: hides the input, shows a copy of the template's first entry and
         * binds a new adapter. It only appends, so callers restarting the chat empty
         * servicesArrayToShow first, as the category edit path does.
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

    /**
     * Appends a fresh copy of the question whose id is nextQnId. The id must exist in the
     * template, since the copy is read at the position getPositionOfQuestion returns.
     */
    private fun updateChatInfo(nextQnId: String) {
        val pos = getPositionOfQuestion(nextQnId)
        val array = getTempCopy(bkServicesArrayToShowClone)
        val object1: JsonObject = array.get(pos).asJsonObject
        servicesArrayToShow.add(object1)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e("servicesArrayToShow_up", servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
    }

    /**
     * Like updateChatInfo, but prefixes the chosen user's chatInfo to the appended question. e.g.
     * details "D" and message "M" give "D\n\nM"; the template keeps "M".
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
     * Returns an independent copy; callers can change the result without touching the source
     * array.
     */
    private fun getTempCopy(initialArray: JsonArray): JsonArray {
        return (gson.fromJson(initialArray, JsonArray::class.java)).deepCopy()
    }

    /**
     * Reopens an answered question. list_selector and user_selection answers are cleared through
     * checkDependacyAndGetArrayOnEdit, text answers open the edit popup, date, time and duration
     * answers reopen their pickers, and user options open the matching profile popup. Nothing
     * happens while another answer is still being edited.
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
                // ans_type and has_dependency are read without a check, so every editable question
                // must carry them.
                val queType: String = serviceObj.get("question_type").asString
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
                    // Dependent answer: later questions are dropped and this answer cleared, so
                    // the chat resumes from here and editing is not blocked.
                    if (hasDependency == "1") {
                        updateChatInputBox(false)
                        isAnswerEditingActive = false
                        when (selectedType) {
                            "proxyyes", "proxyno" -> {
                                Log.e("serviceObj_edit_b", "$position - $serviceObj")
                                servicesArrayToShow =
                                    checkDependacyAndGetArrayOnEdit(hasDependency, position)
                                // The refresh is posted to the list so it runs after the current
                                // layout pass; scrolling in the same runnable targets the
                                // shortened list.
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
                            "category", "subcategory" -> {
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
                    // Text answers are edited in a popup so the chat behind it stays unchanged
                    // until the new text is accepted.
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
                    // The duration popup opens only on Android 10 and above; elsewhere this tap
                    // only clears the editing flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showDurationPopup(position, "edit")
                    }
                } else {
                    isAnswerEditingActive = false
                }
            }
        }
    }


    ////////////////////////////////// SERVICES ///////////////////////////////////////////////

    private fun showPurchasePopup(message: String) {
        // Builds the purchase prompt each time it is called. Points opens Wallet with from
        // "categories", the subscription button opens Subscriptions, and close only dismisses;
        // every button closes the prompt first.
        alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePopup!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertPurchasePopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertPurchasePopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPurchasePopup!!.setCancelable(false)
        alertPurchasePopup!!.setContentView(R.layout.popup_purchase_points)
        alertPurchasePopup!!.window!!.attributes.gravity = Gravity.CENTER

        val purchasePoints = alertPurchasePopup!!.findViewById<Button>(R.id.purchasePointsButton)
        val onetSimeButton =  alertPurchasePopup!!.findViewById<Button>(R.id.oneTimeButton)
        val purchaseSubscription =  alertPurchasePopup!!.findViewById<Button>(R.id.purchaseSubscriptionButton)
        val closeButton = alertPurchasePopup!!.findViewById<ImageView>(R.id.closeButton)
        val description = alertPurchasePopup!!.findViewById<TextView>(R.id.description)

        purchasePoints.visibility = View.VISIBLE

        description.text = message

        // Dialog Shows
        if (!alertPurchasePopupShowing) {
            alertPurchasePopupShowing = true
            alertPurchasePopup!!.show()
        }

        // Dialog cancel
        alertPurchasePopup!!.setOnDismissListener { alertPurchasePopupShowing = false }
        alertPurchasePopup!!.setOnCancelListener { alertPurchasePopupShowing = false }

        purchasePoints.setOnClickListener {
            alertPurchasePopup!!.dismiss()

            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from", "categories")
            startActivity(intent)
        }


        purchaseSubscription.setOnClickListener {

            alertPurchasePopup!!.dismiss()
            startActivity(Intent(this, Subscriptions::class.java))
        }

        closeButton.setOnClickListener {

            alertPurchasePopup!!.dismiss()
        }
    }

    /**
     * Starts a fresh attachment set for the tapped question; clearing first keeps files from
     * another question out of it. With camera permission the picker opens at once; otherwise the
     * system prompt has been started and onRequestPermissionsResult opens the picker after a
     * grant.
     */
    override fun onUploadFileClicked(view: View, position: Int) {
        clearFilesArray()
        fileAttachmentPos = position
        if (checkAndRequestPermissions()) {
            // permission already granted
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
            }
        }
    }

    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        // Adds to the current set without clearing, so earlier uploads for the question stay in
        // fileArray and fileArrayToShow.
        fileAttachmentPos = parentPos
        if (checkAndRequestPermissions()) {
            // permission already granted
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
            }
        }
    }

    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        showRemoveAttachmentAlert(childPos, parentPos)
    }

    /**
     * Asks before deleting an attachment; only the positive button removes it, and both buttons
     * dismiss, which clears the showing flag through the listeners.
     */
    private fun showRemoveAttachmentAlert(childPos: Int, parentPos: Int){

        alertDialogAttachmentRemove = Dialog(this)
        alertDialogAttachmentRemove!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)
        val positiveButton: Button = alertDialogAttachmentRemove!!.findViewById(R.id.positiveButton)
        val negativeButton = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.negativeButton)
        val message: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.descriptionText)

        message.text = "Are you sure you want to delete this file?"

        alertDialogAttachmentRemove!!.window!!.attributes.gravity = Gravity.CENTER

        // Dialog Shows
        if (!alertDialogAttachmentRemoveShowing) {
            alertDialogAttachmentRemoveShowing = true
            alertDialogAttachmentRemove!!.show()
        }

        // Dialog Close and remove the file
        positiveButton.setOnClickListener {

            alertDialogAttachmentRemove!!.dismiss()

            removeFileFromArray(childPos, parentPos)

        }

        // Dialog Close
        negativeButton.setOnClickListener {

            alertDialogAttachmentRemove!!.dismiss()
        }

        // Dialog cancel
        alertDialogAttachmentRemove!!.setOnDismissListener { alertDialogAttachmentRemoveShowing = false }
        alertDialogAttachmentRemove!!.setOnCancelListener { alertDialogAttachmentRemoveShowing = false }

    }

    /**
     * Marks a message that needs no reply as answered with "no_answer" and shows the template
     * entry right after it. position + 1 indexes the template directly, so shown positions must
     * still match template positions at this point.
     */
    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {

        servicesArrayToShow[position].asJsonObject.addProperty("answer", "no_answer")

        var localArray = getTempCopy(bkServicesArrayToShowClone)

        val localObj2 = localArray[position + 1].asJsonObject

        servicesArrayToShow.add(localObj2)

        binding.serviceChatRecycler.post(Runnable {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
        })
    }

    /**
     * Called when a question comes into view. Text questions open the input and get the right
     * watcher; any other typed question hides the input. Entries without question_type are left
     * alone.
     */
    override fun onServiceChatQuestionAsked(view: View, position: Int) {

        val serviceObj = servicesArrayToShow[position].asJsonObject

        Log.e("serviceObj_df",serviceObj.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            if (questionType == "user_input"
                && (questionAnsType == "text_input" || questionAnsType == "text_input_googleplace")) {

                if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[position].asJsonObject, "has_next_question")) {

                    if (servicesArrayToShow[position].asJsonObject.get("has_next_question").asString == "1") {

                        var nextQuestionID = servicesArrayToShow[position].asJsonObject.get("next_question_id").asString
                        // This passes the question's own type, so for user_input
                        // configureTypedOptions only opens the input box; the next question is
                        // appended later by the send path.
                        configureTypedOptions(questionType, questionAnsType, nextQuestionID)
                    }
                }

                // Address answers get the Places watcher; plain text removes it so no suggestions
                // appear for ordinary answers.
                if (questionAnsType == "text_input_googleplace") {
                    initializePlacesApiForChatInput("main")
                } else {
                    initializeNormalChatInput("main")
                }

            } else {

                updateChatInputBox(false)
            }
        }
    }

    /**
     * Focus is requested first because showSoftInput works on the focused view; SHOW_IMPLICIT lets
     * the system decline to show it.
     */
    private fun View.showKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun View.hideKeyboard() {
        // Uses the view's window token, so it has effect only while the view is attached.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * When the confirm_payment question comes into view, builds the order summary into it and logs
     * the full summary as that question's reply. isConfirmPaymentShowing is set first so later
     * edits keep the summary current.
     */
    override fun setServiceChatPreview(view: View, position: Int) {


        val serviceObj = servicesArrayToShow[position].asJsonObject

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            if (questionType == "confirm_payment"){

                isConfirmPaymentShowing = true

                setUpServiceOrderPreview()

                var question_id = serviceObj.get("question_id").asString
                val answerArray = JsonArray()

                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", answerArray)

            }

        }


    }


    // Show DateTime Picker
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {

        // Opens the picker that matches a date, time, datetime or hourminute question in add mode;
        // the picked value becomes the answer and the next question is appended. Durations need
        // Android 10 or above; older systems do nothing for them.
        val serviceObj = servicesArrayToShow[position].asJsonObject

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            if (questionType == "datetime" && questionAnsType == "picker") {

                pickDateTime(position, "add")

            } else if (questionType == "date" && questionAnsType == "picker") {

                pickDate(position, "add")
            } else if (questionType == "time" && questionAnsType == "picker") {

                pickTime(position, "add")
            } else if (questionType == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                showDurationPopup(position, "add")
            }

        }

    }

    // Handles a tapped chat option: branches on the question type, answer type and option type,
    // then updates the shown questions, calls the matching API or shows a popup.
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {

        val serviceObj: JsonObject = servicesArrayToShow[parentPos].asJsonObject
        // options[childPos] is read before question_type is checked, so every entry whose options
        // can be tapped must carry an options array.
        val chatoptionObj: JsonObject = serviceObj.get("options").asJsonArray[childPos].asJsonObject

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val qn_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            // has_api and api_fun are read for every typed question, so the script must include
            // both keys on each of them.
            val has_api = serviceObj["has_api"].asString
            val apiFun = serviceObj["api_fun"].asString

            when (qn_type) {
                "list_selector" -> {
                    when (ans_type) {
                        "single_selection" -> {

                            if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                    "showPopupAlert") && chatoptionObj["showPopupAlert"].asString == "1"
                            ) {

                                // A showPopupAlert option only opens the purchase prompt; no
                                // answer is recorded.
                                showPurchasePopup(POPUPMESSAGE)

                            } else {

                                // Editing mode: the tap counts only when the last shown question
                                // already has an answer or the tapped question is not the last
                                // one. Otherwise the reopened question is still pending and the
                                // error toast shows, unless a request is running.
                                if (isAnswerEditingActive) {

                                    val lastIndex: Int = servicesArrayToShow.size() - 1
                                    val lastObj: JsonObject =
                                        servicesArrayToShow[lastIndex].asJsonObject
                                    val lastObjAns: String = lastObj.get("answer").asString

                                    if (lastObjAns.trim().isNotEmpty() || parentPos != lastIndex) {

                                        // Choosing "proxyno" while editing reopens the chosen
                                        // user's details rather than recording an answer.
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


                                        } else {

                                            // Option with its own API while editing: records the
                                            // choice and clears editing, but no script reload is
                                            // requested and nothing is logged.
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

                                                // A jump option while editing records and logs the
                                                // title and, when the summary exists, rebuilds and
                                                // logs it too. No question is appended, since the
                                                // later questions are still shown.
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


                                                    val tempServiceObj = JsonArray()


                                                    updateChatInputParams(
                                                        chatoption_quesid,
                                                        chatoptionObj_title,
                                                        "",
                                                        tempServiceObj
                                                    )

                                                    // The summary is rebuilt so the changed answer
                                                    // appears in it.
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


                                                    // Subcategory picks log the option id with type
                                                    // "category" instead of the title;
                                                    // getChatInputParams later sends such answers with
                                                    // type "category".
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

                                        if (!isApiRunning) {

                                            showToastFailure(chatEditErrorMsg)
                                        }
                                    }

                                    // The bottom input stays closed after any option tap in
                                    // editing mode.
                                    updateChatInputBox(false)

                                } else {

                                    // Normal mode: the tapped option answers the question for the
                                    // first time.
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


                                        // Recurring needed: hours are reset and
                                        // recurringSelectionApi fetches the configuration that
                                        // opens the recurring popup. The popup's submit writes the
                                        // answer and appends the next question; the option id and
                                        // type are logged now and also stored as selectedUserKey
                                        // and selectedUserType.
                                        Log.e("chat_op_click_rcy", "serviceObj - $serviceObj")

                                        val op_type = chatoptionObj["type"].asString
                                        val op_id = chatoptionObj["id"].asString
                                        val op_ans = chatoptionObj["title"].asString

                                        val op_title = chatoptionObj["type"].asString

                                        selectedServiceHours = ""

                                        if (!isApiRunning) {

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

                                        selectedUserKey = op_id
                                        selectedUserType = op_type


                                    } else if (UtilityMethods.isValidJsonStringData(
                                            chatoptionObj,
                                            "type") && chatoptionObj["type"].asString == "recurring_notneeded"
                                    ) {


                                        Log.e("chat_op_click_rcn", "serviceObj - $serviceObj")

                                        // Recurring not needed drops any earlier configuration, so
                                        // payment info and payment send an empty recurrence
                                        // object.
                                        recurringConfiguration = JsonObject()
                                        recurringConfigurationString = ""

                                        if (UtilityMethods.isValidJsonStringData(chatoptionObj,
                                                "isJumbQuestion") && chatoptionObj["isJumbQuestion"].asString == "1"
                                        ) {

                                            Log.e("chat_op_click_j", "serviceObj - $serviceObj")

                                            // A jump option skips next_question_id and appends
                                            // jumbToQuestion through checkAndUpdateQuestionArray,
                                            // which does nothing when that id is not in the
                                            // template.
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


                                            // For list_selector, configureTypedOptions appends the
                                            // next question through updateChatInfo; no other step
                                            // here adds one.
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

                                        // Category-style option: records the choice and reloads
                                        // the script for it through getServiceChatQnUpdateApi,
                                        // which appends the next question from the response. A tap
                                        // while a request runs still records the answer but loads
                                        // nothing.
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


                                            // A service_hour pick also stores its title and id and
                                            // adds its value to the recurrence configuration.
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

                            // Stored so the user popups can find this option again after a save.
                            selectedUserParentPos = parentPos
                            selectedUserChildPos = childPos

                            // Opens an empty add popup; the empty object makes showAddProxyPopup
                            // load the needs lists instead of filling fields.
                            if (op_type == "addproxy") {

                                Log.e("chat_user_sel_a", "serviceObj - $serviceObj")

                                val currentObj = JsonObject()

                                proxySaveType = "add"

                                clearUserPopupData()

                                selectedUserType = op_type
                                if (!isEditAddProxyPopupDialogShowing) {

                                    showAddProxyPopup(currentObj, childPos, parentPos)
                                }


                            } else {

                                // The reply is logged at once, but the answer, selectedUserDetails
                                // and the next question are applied only when userSelectionApi
                                // succeeds. A tap while a request runs logs the reply without
                                // sending anything.
                                if (has_api == "1") {

                                    Log.e("chat_user_sel_b", "serviceObj - $serviceObj")

                                    val op_type = chatoptionObj["type"].asString
                                    val op_id = chatoptionObj["id"].asString
                                    val op_ans = chatoptionObj["title"].asString

                                    val op_title =
                                        chatoptionObj["type"].asString

                                    if (!isApiRunning) {

                                        userSelectionApi(apiFun,
                                            parentPos, op_ans, op_id, op_type, qn_type, ans_type, "add")
                                    }


                                    val chatoptionObj_qn_id =
                                        serviceObj.get("question_id").asString

                                    val ansobj = JsonArray()

                                    updateChatInputParams(
                                        chatoptionObj_qn_id, op_id, op_type, ansobj
                                    )

                                    selectedUserKey = op_id
                                    selectedUserType = op_type


                                } else {

                                    // Without an API the choice is written, the next question is
                                    // appended with the current details and the reply is logged in
                                    // one step.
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

                    // Payment confirmation: "paymentyes" fetches payment info for selected_cat_id
                    // and "paymentno" asks before leaving for home. In editing mode this is
                    // refused until the reopened answer is answered again.
                    if (isAnswerEditingActive) {

                        val lastIndex: Int = servicesArrayToShow.size() - 1
                        val lastObj: JsonObject = servicesArrayToShow[lastIndex].asJsonObject

                        val lastObjAns: String = lastObj.get("answer").asString

                        if (lastObjAns.trim().isNotEmpty() || parentPos != lastIndex) {

                            val chatoptionObj_type = chatoptionObj["type"].asString

                            if (chatoptionObj_type == "paymentyes") {

                                serviceInfoDetailsApi(selected_cat_id)

                            } else if (chatoptionObj_type == "paymentno") {

                                showCancelPaymentAlert()

                            } else {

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

    /**
     * Confirms leaving the payment step. The positive button dismisses and opens NavHome; this
     * screen is not finished by it. The negative button only dismisses.
     */
    private fun showCancelPaymentAlert() {
        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!
            .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveBtn = alertDialogPaymentCancel!!.findViewById<View>(R.id.positiveButton) as Button
        val negativeBtn = alertDialogPaymentCancel!!.findViewById<View>(R.id.negativeButton) as TextView

        alertDialogPaymentCancel!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogPaymentCancelShowing) {
            alertDialogPaymentCancelShowing = true
            alertDialogPaymentCancel!!.show()
        }

        positiveBtn.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        negativeBtn.setOnClickListener { alertDialogPaymentCancel!!.dismiss() }

        alertDialogPaymentCancel!!.setOnDismissListener { alertDialogPaymentCancelShowing = false }

        alertDialogPaymentCancel!!.setOnCancelListener { alertDialogPaymentCancelShowing = false }
    }

    /**
     * qnType is the type of the question just answered. list_selector and user_selection append
     * the next question here; other types only toggle the input box, so their callers append it
     * themselves, and non_answerable leaves the box unchanged.
     */
    private fun configureTypedOptions(qnType: String, ansType: String, nextQnID: String) {
        Log.e("servicesArrayObj_type_", "qnType = $qnType | nextQnID = $nextQnID")
        when (qnType) {
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo(nextQnID)
            }

            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser(nextQnID)
            }

            "date" -> updateChatInputBox(false)
            "time" -> updateChatInputBox(false)
            "non_answerable" -> {}
            "datetime" -> updateChatInputBox(false)
            "user_input" -> updateChatInputBox(true)
            "file_upload" -> updateChatInputBox(false)
            else -> updateChatInputBox(false)
        }
    }

    /**
     * One switch for the bottom input. Enabling restores text entry with sentence caps, focuses it
     * and scrolls to the end after 300 ms. Disabling hides the container, sets inputType 0 so the
     * field takes no typing, and clears the text, which also fires any attached watcher.
     */
    private fun updateChatInputBox(isEnable: Boolean) {
        if (isEnable) {
            binding.chatContainer.visibility = View.VISIBLE
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            binding.chatInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            binding.chatInputEditText.showKeyboard()
            binding.serviceChatRecycler.postDelayed(
                { binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1) }, 300
            )
        } else {
            hideSoftKeyboardNew()
            binding.chatContainer.visibility = View.GONE
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = 0
            binding.chatInputEditText.hideKeyboard()
            binding.chatInputEditText.setText("")
        }
        Log.e("servicesArrayToShow_2", inputChatState.toString())
    }

    /**
     * Used after a picker edit. With dependency "1" it keeps entries 0 through editPos and appends
     * the template's question that follows the edited one; otherwise it returns the live list
     * untouched. e.g. shown [A,B,C,D], editPos 1 and B's next is C give [A,B,C]. It empties
     * servicesArrayToShow, so callers must assign the result back.
     */
    private fun checkDependacyAndGetArray(hasDependencey: String, editPos: Int): JsonArray {
        var jsonArray = JsonArray()

        if (hasDependencey == "1") {
            isConfirmPaymentShowing = false
            val tempServicesArray = getTempCopy(bkServicesArrayToShowClone)
            val tempServicesArrayTwo = getTempCopy(servicesArrayToShow)
            servicesArrayToShow = JsonArray()

            for (i in 0 until tempServicesArrayTwo.size()) {
                if (editPos >= i) {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                }
            }

            val objSub = jsonArray[jsonArray.size() - 1].asJsonObject
            val nextQnId = if (UtilityMethods.isValidJsonStringData(objSub, "has_next_question") &&
                objSub["has_next_question"].asString == "1"
            ) {
                objSub["next_question_id"].asString
            } else ""

            jsonArray.add(tempServicesArray[getPositionOfQuestion(nextQnId)].asJsonObject)
        } else {
            jsonArray = servicesArrayToShow
        }
        return jsonArray
    }

    /**
     * Keeps entries 0 through editPos and blanks the edited entry's answer and selection keys.
     * Without dependency the same keys are blanked in the live list and later entries stay. e.g.
     * [A,B,C,D] with editPos 2 gives [A,B,C] with C blank. Callers must assign the result to
     * servicesArrayToShow.
     */
    private fun checkDependacyAndGetArrayOnEdit(hasDependencey: String, editPos: Int): JsonArray {
        var jsonArray = JsonArray()

        if (hasDependencey == "1") {
            isConfirmPaymentShowing = false
            val tempServicesArrayTwo = getTempCopy(servicesArrayToShow)
            servicesArrayToShow = JsonArray()

            for (i in 0 until tempServicesArrayTwo.size()) {
                if (editPos == i) {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                    break
                } else {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                }
            }

            jsonArray[editPos].asJsonObject.addProperty("answer", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_id", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_type", "")
        } else {
            jsonArray = servicesArrayToShow
            jsonArray[editPos].asJsonObject.addProperty("answer", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_id", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_type", "")
        }
        return jsonArray
    }

    /**
     * Shows a date dialog, then a time dialog, and hands both to pickDateTimeResult. A drop
     * question in a transportation chat cannot start before the stored pickup time; every other
     * question cannot start before now.
     */
    private fun pickDateTime(position: Int, type: String) {
        val calendar = Calendar.getInstance()
        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val min: Int

        // Start from the current date and time until a value has been picked once
        if (selYear == 0) {
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            min = calendar.get(Calendar.MINUTE)
        } else {
            year = selYear
            month = selMonth
            day = selDay
            hour = selHour
            min = selMin
        }

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { view1, year1, monthOfYear, dayOfMonth ->
                val timePickerDialog = TimePickerDialog(this, R.style.DialogThemeTimePicker,
                    { view, hourOfDay, minute ->
                        pickDateTimeResult(year1, monthOfYear, dayOfMonth, this, position, calendar, type, view, hourOfDay, minute)
                    }, hour, min, false)
                timePickerDialog.show()
            }, year, month, day
        )

        if (checkIfTransportationAndDropDate(position)) {
            datePickerDialog.datePicker.minDate = pickUpDateTimeInMilliSec - 1000
        } else {
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }

        datePickerDialog.show()
    }

    /**
     * Asks for a date and answers with MM/dd/yyyy. Edit mode rebuilds the following questions
     * through checkDependacyAndGetArray and refreshes the summary; add mode appends the next
     * question. Both log the answer with type "date", and dates before today cannot be picked.
     */
    private fun pickDate(position: Int, type: String) {
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                var dateTime = Calendar.getInstance()
                var dateFormat: SimpleDateFormat =
                    SimpleDateFormat("MM/dd/yyyy")
                var currentTime = dateFormat.format(dateTime.time)
                dateTime.set(year, monthOfYear, dayOfMonth)
                var dateString = dateFormat.format(dateTime.time)

                var formattedDate = dateString.uppercase(Locale.getDefault())
                servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    formattedDate
                )
                servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                if (type == "edit") {
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                    var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    ).asString
                    var hasDependencey = servicesArrayToShow.get(position).asJsonObject.get(
                        "has_dependency"
                    ).asString

                    // The edit result replaces the live list; position stays valid because entries
                    // up to it are kept.
                    servicesArrayToShow = checkDependacyAndGetArray(hasDependencey, position)

                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                    updateChatInputParams(
                        question_id,
                        formattedDate,
                        "date",
                        JsonArray()
                    )

                    if (isConfirmPaymentShowing) {
                        setUpServiceOrderPreview()

                        updateChatInputParams(
                            question_id,
                            finalpreviewDetails,
                            "ordersummery",
                            JsonArray()
                        )
                    }
                    isAnswerEditingActive = false

                }
                else {
                    val questionType = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_type"
                    ).asString

                    var ansType = servicesArrayToShow.get(position).asJsonObject.get(
                        "ans_type"
                    ).asString

                    if (UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(position).asJsonObject, "has_next_question")) {

                        if(servicesArrayToShow.get(position).asJsonObject.get(
                                "has_next_question"
                            ).asString.equals("1"))
                        {
                            var nextQnId = servicesArrayToShow.get(position).asJsonObject.get(
                                "next_question_id"
                            ).asString

                            configureTypedOptions(questionType, ansType, nextQnId)
                            updateChatInfo(nextQnId)
                        }
                    }

                    var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    ).asString

                    updateChatInputParams(
                        question_id,
                        formattedDate,
                        "date",
                        JsonArray()
                    )
                }


            },
            mYear,
            mMonth,
            mDay,
        )
        datePickerDialog.show()

        datePickerDialog.datePicker.minDate = (System.currentTimeMillis()) -1000
        datePickerDialog.show()
    }

    /**
     * Asks for a time today and answers with h:mm a in upper case, e.g. 14:05 becomes "2:05 PM". A
     * time earlier than when the dialog opened is refused with a toast and nothing changes.
     */
    private fun pickTime(position: Int, type: String) {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime[Calendar.HOUR_OF_DAY]
        val minute = mcurrentTime[Calendar.MINUTE]

        val simpleDateFormat: SimpleDateFormat =
            SimpleDateFormat("MM/dd/yyyy h:mm a")
        var currentTime = simpleDateFormat.format(mcurrentTime.time)

        val timePickerDialog =
            TimePickerDialog(this,
                R.style.DialogThemeTimePicker,
                { view, hourOfDay, minute ->
                    var dateTime = Calendar.getInstance()
                    dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    dateTime.set(Calendar.MINUTE, minute)
                    var dateString = simpleDateFormat.format(dateTime.time).uppercase(
                        Locale.getDefault()
                    )

                    val simpleDateFormatNew: SimpleDateFormat =
                        SimpleDateFormat("h:mm a")
                    var currentTimeNew = simpleDateFormatNew.format(dateTime.time)

                    var formattedDate = currentTimeNew.uppercase(Locale.getDefault())

                    // The check uses the calendar from when the dialog opened, so the current
                    // minute stays selectable.
                    if(mcurrentTime.timeInMillis > dateTime.timeInMillis)
                    {
                        showToastFailure("Select future time to continue.")
                    }
                    else {

                        servicesArrayToShow.get(position).asJsonObject.addProperty(
                            "answer",
                            formattedDate
                        )
                        servicesArrayToShow.get(position).asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        if (type == "edit") {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                            var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_id"
                            ).asString

                            var hasDependencey = servicesArrayToShow.get(position).asJsonObject.get(
                                "has_dependency"
                            ).asString

                            servicesArrayToShow = checkDependacyAndGetArray(hasDependencey, position)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                            updateChatInputParams(
                                question_id,
                                formattedDate,
                                "time",
                                JsonArray()
                            )
                            if (isConfirmPaymentShowing) {
                                setUpServiceOrderPreview()

                                updateChatInputParams(
                                    question_id,
                                    finalpreviewDetails,
                                    "ordersummery",
                                    JsonArray()
                                )
                            }
                            isAnswerEditingActive = false

                        }
                        else
                        {
                            val questionType = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_type"
                            ).asString

                            var ansType = servicesArrayToShow.get(position).asJsonObject.get(
                                "ans_type"
                            ).asString

                            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(position).asJsonObject, "has_next_question")) {
                                if(servicesArrayToShow.get(position).asJsonObject.get(
                                        "has_next_question"
                                    ).asString.equals("1"))
                                {
                                    var nextQnId = servicesArrayToShow.get(position).asJsonObject.get(
                                        "next_question_id"
                                    ).asString

                                    configureTypedOptions(questionType, ansType, nextQnId)
                                    updateChatInfo(nextQnId)

                                }
                            }

                            var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_id"
                            ).asString

                            updateChatInputParams(
                                question_id,
                                formattedDate,
                                "time",
                                JsonArray()
                            )

                        }

                    }


                }

                , hour, minute, false
            )
        timePickerDialog.show()
    }

    /**
     * The parameters shadow the sel* fields, so only the activity-prefixed writes reach the
     * fields. It stores the pick for the next dialog, records pickup or drop time, refuses a drop
     * before pickup or a past time on the same day, and writes the value as MM/dd/yyyy h:mm a in
     * upper case.
     */
    private fun pickDateTimeResult(
        selYear: Int,
        selMonth: Int,
        selDay: Int,
        activity: ServiceChatBotNew,
        position: Int,
        c: Calendar,
        type: String,
        time: TimePicker,
        selHour: Int,
        selMin: Int,
    ) {
        var newDate = Calendar.getInstance()
        var simpleDateFormat = SimpleDateFormat("MM/dd/yyyy h:mm a")
        var selectedDateTime = simpleDateFormat.format(newDate.time)

        newDate.set(selYear, selMonth, selDay, selHour, selMin)

        activity.selYear = selYear
        activity.selMonth = selMonth
        activity.selDay = selDay
        activity.selHour = selHour
        activity.selMin = selMin

        var selectedTime = ""
        selectedTime = simpleDateFormat.format(newDate.time).uppercase(Locale.ROOT)

        activity.estimatedDateTime = selectedTime

        // Pickup and drop times are stored before the checks, so a refused drop pick still
        // replaces dropDateTimeInMilliSec.
        if(activity.checkIfTransportationAndPickUpDate(position))
        {
            activity.pickUpDateTimeInMilliSec = newDate.timeInMillis
        }
        else if(activity.checkIfTransportationAndDropDate(position))
        {
            activity.dropDateTimeInMilliSec = newDate.timeInMillis
        }
        if(activity.checkIfTransportationAndDropDate(position) && (newDate.timeInMillis < activity.pickUpDateTimeInMilliSec))
        {
            activity.showToastFailure("Select future date to continue.")
        }
        else if(c.getTime().getDate() == activity.selDay && (c.getTimeInMillis() > newDate.timeInMillis) )
        {
            activity.showToastFailure("Select future date to continue.")
        }
        else {


            // Edit mode writes the answer, rebuilds the following questions and refreshes the
            // summary when it exists; add mode appends the next question.
            if (type == "edit") {
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    selectedTime
                )
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                val hasDependencey =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "has_dependency"
                    )
                        .asString

                activity.servicesArrayToShow =
                    activity.checkDependacyAndGetArray(hasDependencey, position)

                activity.serviceChatAdapter!!.updateSelectedData(
                    activity.servicesArrayToShow,
                    activity.isDataEdited
                )

                val questionId =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    )
                        .asString

                activity.updateChatInputParams(
                    questionId,
                    selectedTime,
                    "datetime",
                    JsonArray()
                )
                if (activity.isConfirmPaymentShowing) {
                    activity.setUpServiceOrderPreview()



                    activity.updateChatInputParams(
                        questionId,
                        activity.finalpreviewDetails,
                        "ordersummery",
                        JsonArray()
                    )
                }


                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "is_service_date"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "is_service_date"
                        ).asString.equals("1")
                    ) {
                        activity.selectedServiceDate = selectedTime
                    }
                }

                activity.isAnswerEditingActive = false

            } else {

                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    selectedTime
                )
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                val questionType =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_type"
                    )
                        .asString

                val ansType =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "ans_type"
                    )
                        .asString
                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "has_next_question"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "has_next_question"
                        ).asString.equals("1")
                    ) {
                        val nextQnId =
                            activity.servicesArrayToShow.get(position).asJsonObject.get(
                                "next_question_id"
                            )
                                .asString

                        activity.configureTypedOptions(questionType, ansType, nextQnId)
                        activity.updateChatInfo(nextQnId)
                    }
                }

                val questionId =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    )
                        .asString

                activity.updateChatInputParams(
                    questionId,
                    selectedTime,
                    "datetime",
                    JsonArray()
                )

                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "is_service_date"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "is_service_date"
                        ).asString.equals("1")
                    ) {
                        activity.selectedServiceDate = selectedTime
                    }
                }
            }
        }

    }

    /**
     * Sends the chosen user option to api_fun. isserviciablearea "0" shows the service-area alert
     * and changes nothing; a chatInfo reply stores the details, writes the choice and then
     * refreshes the following message (edit) or appends the next question (add). A reply with
     * neither key only hides the progress.
     */
    private fun userSelectionApi(
        apifun: String, parentPos: Int, answer: String, id: String,
        opType: String, optionQnType: String, optionAnsType: String, apitype: String,
    ) {
        isApiRunning = true
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", opType)
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(jsonObject, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject, responsedata: Response<JsonObject>,
                    sucessmessage: String,
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "isserviciablearea") &&
                        response["isserviciablearea"].asString == "0"
                    ) {
                        val msg = response["serviciableareamsg"].asString

                        Log.e("test_b","test.....")
                        showAlertDialogNew("Alert", msg)
                    } else if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {
                        // selectedUserID is set only for proxies; a customer sends an empty
                        // proxy_id later.
                        selectedUserID = if (opType == "proxy") id else ""
                        selectedUserDetails = response["chatInfo"].asString

                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)
                        if (apitype == "edit") {
                            val questionArrayToUpdate = servicesArrayToShow[parentPos].asJsonObject
                            Log.e("servicesArrayToShow_s","isAnswerEditingActive = ${isAnswerEditingActive}\n${questionArrayToUpdate}")
                            // Editing with a pending reopened answer: the entry after parentPos
                            // gets the new details prefixed to the template's next message, and a
                            // saved display name is written back as an answer.
                            if (isAnswerEditingActive) {
                                Log.e("servicesArrayToShow_s1",questionArrayToUpdate.toString())

                                // The template is searched for the next question so its message
                                // can be rebuilt from the original, not from an already prefixed
                                // copy.
                                val positionOfQuestion =
                                    if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                            "has_next_question") &&
                                        questionArrayToUpdate["has_next_question"].asString == "1")
                                        getPositionOfQuestion(
                                            questionArrayToUpdate["next_question_id"].asString
                                        )
                                    else getPositionOfQuestion("")

                                isAnswerEditingActive = false

                                val nextQn = getTempCopy(bkServicesArrayToShowClone)[positionOfQuestion]
                                    .asJsonObject["message"].asString

                                val updatedQuestionMsg = "${selectedUserDetails}\n\n$nextQn"
                                servicesArrayToShow[parentPos + 1].asJsonObject.addProperty("message", updatedQuestionMsg)

                                if(prevUserAnswer.isNotEmpty()){
                                    val idx = servicesArrayToShow.size() - 2
                                    servicesArrayToShow[idx].asJsonObject.addProperty("answer", prevUserAnswer)
                                }

                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                                prevUserAnswer = "" //reset

                                binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            } else {
                                // Not blocked by an edit: the message of the chosen question
                                // itself is rebuilt from the details and the next template
                                // message; a missing next id falls back to the template entry
                                // after parentPos.
                                Log.e("servicesArrayToShow_s2",servicesArrayToShow[(servicesArrayToShow.size() - 1)].asJsonObject.toString())

                                var nextQuestionId = ""
                                if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                        "has_next_question") &&
                                    questionArrayToUpdate["has_next_question"].asString == "1") {
                                    nextQuestionId =
                                        servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString
                                }
                                val position =
                                    if (nextQuestionId.isEmpty())
                                        parentPos + 1 else getPositionOfQuestion(nextQuestionId)

                                val nextQn = getTempCopy(bkServicesArrayToShowClone)[position]
                                    .asJsonObject["message"].asString

                                val updatedQuestionMsg = "${selectedUserDetails}\n\n$nextQn"
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("message", updatedQuestionMsg)

                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                                binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            }
                        } else {
                            // Add mode: refresh first, then configureTypedOptions with the
                            // user_selection type appends the next question prefixed by the
                            // details.
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))

                            Log.e("servicesArrayToShow_t",servicesArrayToShow[(servicesArrayToShow.size() - 1)].asJsonObject.toString())


                            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[parentPos].asJsonObject,
                                    "has_next_question") &&
                                servicesArrayToShow[parentPos].asJsonObject["has_next_question"].asString == "1") {
                                val nextQuestionId =
                                    servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString

                                configureTypedOptions(optionQnType, optionAnsType, nextQuestionId)
                            }
                        }
                    }
                    isApiRunning = false
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    // A failed customer selection is taken as incomplete profile data; the profile
                    // popup opens and updateProfileApi replays the selection after a save.
                    if (selectedUserType == "customer") {
                        isUserProfileIncomplete = true
                        getProfileApi()
                    }
                    isApiRunning = false
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }
    }


    /**
     * Replay of a customer selection after the profile was completed. The answer is fixed to "Me"
     * and the next question is appended with the new details. It leaves isApiRunning untouched,
     * and a repeated failure reopens the profile popup again.
     */
    private fun userSelectionForProfileApi(
        apifun: String, parentPos: Int, answer: String, id: String, opType: String,
        optionQnType: String, optionAnsType: String, apitype: String,
    ) {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", opType)
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(jsonObject, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String,
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "isserviciablearea") &&
                        response["isserviciablearea"].asString == "0"
                    ) {
                        val msg = response["serviciableareamsg"].asString


                        Log.e("test_a","test.....")
                        showAlertDialogNew("Alert", msg)
                    } else {
                        if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {
                            selectedUserDetails = response["chatInfo"].asString

                            servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", "Me")
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)

                            val questionArrayToUpdate = servicesArrayToShow[parentPos].asJsonObject

                            if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                    "has_next_question") &&
                                questionArrayToUpdate["has_next_question"].asString == "1") {
                                val nextQuestionId = questionArrayToUpdate["next_question_id"].asString
                                updateChatInfoUser(nextQuestionId)
                            }
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    if (selectedUserType == "customer") {
                        isUserProfileIncomplete = true
                        getProfileApi()
                    }
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    // Returns the index of the first question with the given id, or -1 if there is none.
    private fun getPositionOfQuestion(questionID: String): Int {
        val tempServiceArrayQuestionsOnly = getTempCopy(bkServicesArrayToShowClone)
        for (i in 0..<tempServiceArrayQuestionsOnly.size()) {
            if (tempServiceArrayQuestionsOnly[i].asJsonObject["question_id"].asString == questionID) return i
        }
        return -1
    }


    /**
     * Appends a copy of the question with nextChatId; an id not in the template leaves the chat
     * unchanged.
     */
    private fun checkAndUpdateQuestionArray(nextChatId: String) {

        val findQuestion = getPositionOfQuestion(nextChatId)

        if (findQuestion != -1) {
            val question = getTempCopy(bkServicesArrayToShowClone)[findQuestion].asJsonObject
            servicesArrayToShow.add(question)

            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
        }
    }

    /**
     * Walks the shown entries and, for each whose preview_config has show_in_preview "1", adds its
     * label and answer. Labels containing "service for" (any case) print selectedUserDetails
     * instead of the answer. e.g. a label "L" with answer "X" adds "\nL\nX\n"; an empty label adds
     * just "X\n". Every shown entry must carry a preview_config object.
     */
    private fun setUpServiceOrderPreview() {
        var previewDetails = ""
        for (k in 0 until servicesArrayToShow.size()) {
            val currentQObj = servicesArrayToShow[k].asJsonObject
            val preview_config = currentQObj["preview_config"].asJsonObject

            if (UtilityMethods.isValidJsonStringData(preview_config, "show_in_preview")) {
                if (preview_config["show_in_preview"].asString == "1") {
                    if (preview_config["preview_label"].asString.contains("service for", true)) {
                        if (preview_config["preview_label"].asString.trim().isEmpty())
                            previewDetails =
                                "$previewDetails\n$selectedUserDetails\n"
                        else
                            previewDetails =
                                "$previewDetails\n${preview_config["preview_label"].asString}\n$selectedUserDetails\n"
                    } else {
                        if (preview_config["preview_label"].asString.trim().isEmpty())
                            previewDetails =
                                "$previewDetails${currentQObj["answer"].asString}\n"
                        else
                            previewDetails =
                                "$previewDetails\n${preview_config["preview_label"].asString}\n${currentQObj["answer"].asString}\n"

                    }
                }
            }
        }

        // The full text becomes the last entry's message, and the body alone is kept for
        // getChatInputParams.
        finalpreviewDetails = "$previewDetailsTitle$previewDetails"
        finalpreviewDetailsForInput = previewDetails
        val pos: Int = servicesArrayToShow.size() - 1
        servicesArrayToShow[pos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable", "1")

        // notifyDataSetChanged is posted so it runs after the current layout pass.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
        }
        Log.e("previewDetails_", finalpreviewDetails.toString())
    }

    /**
     * Fetches points and wallet info for the chosen category, sending the current recurrence
     * configuration, and shows the confirmation popup with the reply.
     */
    private fun serviceInfoDetailsApi(category_uuid: String) {
        try {
            showProgressDialog("")
            val requestData = JsonObject()
            requestData.addProperty("category_uuid", category_uuid)
            requestData.add("recurrence_config_details", recurringConfiguration)
            webmanager.Sessionrequestforuser(requestData, "servicepaymentinfodetails", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentConfirmPopUp(response, category_uuid)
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

    /**
     * Builds chat_response from the shown entries, one object per answerable question with answer,
     * type and qn_id. Category selections send type "category", user selections send
     * selectedUserDetails as "customer_proxy", confirm_payment sends the summary body, and
     * file_upload sends the uploaded file array. non_answerable entries are left out.
     */
    private fun getChatInputParams(): JsonArray {
        val chatArray = JsonArray()
        // The log reads entries 0 and 1, so at least two questions must be shown when this runs.
        Log.e(
            "dataArr_obj_",
            servicesArrayToShow[0].asJsonObject.toString() + "\n" + servicesArrayToShow[1].asJsonObject.toString()
        )
        for (k in 0 until servicesArrayToShow.size()) {
            val currentQObj = servicesArrayToShow[k].asJsonObject
            val ans = if (UtilityMethods.isValidJsonStringData(currentQObj, "answer"))
                currentQObj["answer"].asString
            else
                ""
            val qnId = if (UtilityMethods.isValidJsonStringData(currentQObj, "question_id"))
                currentQObj["question_id"].asString
            else
                ""

            val qnType = if (UtilityMethods.isValidJsonStringData(currentQObj, "question_type"))
                currentQObj["question_type"].asString
            else
                ""

            val selected_option_type =
                if (UtilityMethods.isValidJsonStringData(currentQObj, "selected_option_type"))
                    currentQObj["selected_option_type"].asString
                else
                    ""

            val ansObj = JsonObject()
            if (selected_option_type == "subcategory" || selected_option_type == "category") {
                ansObj.addProperty("answer", ans)
                ansObj.addProperty("type", "category")
            } else if (selected_option_type == "proxy" || selected_option_type == "customer") {
                ansObj.addProperty("answer", selectedUserDetails)
                ansObj.addProperty("type", "customer_proxy")
            } else {
                if (qnType == "confirm_payment") {
                    ansObj.addProperty("answer", finalpreviewDetailsForInput)
                    ansObj.addProperty("type", "ordersummery")
                } else if (qnType == "file_upload") {
                    ansObj.add("answer", updatedFinalImageArr)
                    ansObj.addProperty("type", qnType)
                } else {
                    ansObj.addProperty("answer", ans)
                    ansObj.addProperty("type", qnType)
                }
            }

            ansObj.addProperty("qn_id", qnId)

            if (qnType != "non_answerable") {
                chatArray.add(ansObj)
            }
        }
        Log.e("inputParams_", chatArray.toString())
        return chatArray
    }

    /**
     * Posts the request directly when no payment step is needed: category, files, chat answers,
     * recurrence, service date and proxy id. Success shows the status popup and failure a toast.
     */
    private fun servicePaymentApi(category_uuid: String, chatResponseIn: JsonArray) {
        try {
            showProgressDialog("")
            val requestData = JsonObject()
            requestData.addProperty("category_uuid", category_uuid)
            requestData.add("chat_image_path", updatedFinalImageArr)
            requestData.add("chat_response", chatResponseIn)
            requestData.add("recurrence_config_details", recurringConfiguration)
            requestData.addProperty("service_date", selectedServiceDate)
            requestData.addProperty("proxy_id", selectedUserID)
            webmanager.Sessionrequestforuser(requestData, "servicerquestpayment", object :
                webservicelistener {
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
                    showToastFailure(failuremessage)
                }
            })
        } catch (ex: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Shows points needed, wallet balance and an optional message from the payment info reply;
     * absent keys keep the layout's texts. Pay now continues, cancel dismisses and opens NavHome,
     * and close only dismisses.
     */
    private fun paymentConfirmPopUp(
        response: JsonObject,
        category_uuid: String
    ) {

        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)

        val txt_title = pointsdialog.findViewById<TextView>(R.id.titleText)
        val txtClose = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)
        val messageText = pointsdialog.findViewById<TextView>(R.id.messageText)

        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                txt_title.text = creaditpoint["message"].asString
            }

            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint["point"].asString
            }
        }
        if (UtilityMethods.isValidJsonStringData(response, "button_name")) {
            payNowButton.text = response["button_name"].asString
        }

        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val customerWalletpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.text = customerWalletpoint["message"].asString
            }

            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.text = customerWalletpoint["point"].asString
            }
        }
        if (UtilityMethods.isValidJsonStringData(response, "message")) {
            messageText.text = response["message"].asString
            messageText.visibility = View.VISIBLE
        } else
            messageText.visibility = View.GONE
        val window = pointsdialog.window
        window!!.attributes.gravity = Gravity.CENTER
        if (!pointsdialogShowing) {
            pointsdialogShowing = true
            pointsdialog.show()
        }

        pointsdialog.setOnDismissListener {
            pointsdialogShowing = false
        }

        pointsdialog.setOnCancelListener {
            pointsdialogShowing = false
        }

        // Pay now strips the addfile placeholder first so updatedFinalImageArr is final before the
        // params are built. is_need_payment "1" hands everything to PaymentSummary as JSON extras;
        // otherwise servicePaymentApi posts it at once.
        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3", chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            val chatArrForInput = getChatInputParams()
            if (UtilityMethods.isValidJsonStringData(response, "is_need_payment")
                && response["is_need_payment"].asString == "1"
            ) {
                val mintent = Intent(this, PaymentSummary::class.java)
                mintent.putExtra(
                    "updatedFinalImageArr",
                    gson.toJson(updatedFinalImageArr)
                )
                mintent.putExtra(
                    "inputParams",
                    gson.toJson(chatArrForInput)
                )
                mintent.putExtra(
                    "recurringConfiguration",
                    gson.toJson(recurringConfiguration)
                )
                mintent.putExtra(
                    "selected_cat_id",
                    selected_cat_id
                )
                mintent.putExtra(
                    "selected_service_date",
                    selectedServiceDate
                )
                mintent.putExtra(
                    "selectedUserID",
                    selectedUserID
                )
                mintent.putExtra(
                    "type",
                    "service_request"
                )
                startActivity(mintent)
            } else
                servicePaymentApi(selected_cat_id, chatArrForInput)
        }
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(
                Intent(
                    applicationContext, NavHome::class.java
                )
            )

        }
        txtClose.setOnClickListener {
            pointsdialog.dismiss()
        }
    }

    /**
     * Removes the trailing "addfile" entry of every "files" answer array in chatArrForTempInput,
     * in place. A second call finds no such entry and leaves the array as it is.
     */
    private fun checkAndUpdateResponseWithImageArray() {
        val chatArr = JsonArray()
        for (i in 0 until chatArrForTempInput.size()) {
            val currentObj = chatArrForTempInput[i].asJsonObject
            val qnType = currentObj["type"].asString
            // Only entries logged with type "files" by addFileToArray or removeFileFromArray carry
            // file arrays.
            if (qnType == "files") {
                if (UtilityMethods.isValidJsonArrayData(currentObj, "answer")) {
                    val arr = currentObj["answer"].asJsonArray
                    UtilityMethods.removeTrailingAddFile(arr)
                    chatArrForTempInput[i].asJsonObject.add("answer", arr)
                    // When several questions hold uploads, the last one in the log becomes
                    // updatedFinalImageArr.
                    updatedFinalImageArr = arr
                }
            }
        }
        Log.e("chat_response_final", chatArrForTempInput.toString())
    }

    private fun paymentStatusPopUp(response:JsonObject){
        successDialog = Dialog(this@ServiceChatBotNew, R.style.DialogFragmentTheme)
        successDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val movetoHome = successDialog.findViewById<View>(R.id.returnToMainButton) as Button
        val titleTv = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val subTitleTv = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage = successDialog.findViewById<ImageView>(R.id.popImage)

        if (UtilityMethods.isValidJsonStringData(
                response,
                "successtittle"
            )
        ) {
            titleTv.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                response,
                "successmsg"
            )
        ) {
            subTitleTv.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                response,
                "btnLabel"
            )
        ) {
            movetoHome.text = response.get("btnLabel").asString
        }

        successDialog.window!!.attributes.gravity = Gravity.CENTER

        if (!successDialogShowing) {
            successDialogShowing = true
            successDialog.show()
        }

        successDialog.setOnDismissListener {
            successDialogShowing = false
        }

        successDialog.setOnCancelListener {
            successDialogShowing = false
        }


        movetoHome.setOnClickListener {
            successDialog.dismiss()
            val intent_obj = Intent(getApplicationContext(), NavHome::class.java)
            startActivity(intent_obj)
        }
    }

    /**
     * A non-empty arrayAns adds at most one entry per question_id; later uploads for the same
     * question point that entry's answer at fileArrayToShow. An empty arrayAns appends an entry on
     * every call, so text answers can repeat.
     */
    private fun updateChatInputParams(question_id : String, answer : String, type : String, arrayAns : JsonArray) {
        val reply = JsonObject()
        reply.addProperty("answer", answer)
        reply.addProperty("qn_id", question_id)
        reply.addProperty("type", type)
        // arrayAns only acts as a flag: its contents are never stored, and fileArrayToShow is used
        // instead.
        if(arrayAns.size()!=0){
            var isFileExists = false
            for (i in 0 until chatArrForTempInput.size()) {
                if(chatArrForTempInput.get(i).asJsonObject.get("qn_id").asString==question_id){
                    chatArrForTempInput.get(i).asJsonObject.add("answer", fileArrayToShow)
                    isFileExists = true
                    break
                }
            }
            if(!isFileExists){
                reply.add("answer", fileArrayToShow)
                chatArrForTempInput.add(reply)
            }
        }else{
            reply.addProperty("answer", answer)
            chatArrForTempInput.add(reply)
        }

        Log.e("chatArrForTempInput_",chatArrForTempInput.toString());
    }

    /**
     * Library picks and camera captures both end in uploadAttachmet once FileUploadUtilClass
     * reports a request body; that body is not used, and onError leaves everything unchanged. A
     * cancelled or failed activity result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LIB_PIC && resultCode === RESULT_OK) {
            if (data != null) {
                val fileUri = data.data!!
                val file = FileUtils.from(applicationContext, fileUri)
                val fileUploadUtils = object : FileUploadUtilClass.OnRequestBodyCallBack {
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }
                    override fun onError(error: String) {

                    }
                }
                val fileUplaodUtil = FileUploadUtilClass(applicationContext, fileUri, fileUploadUtils)
                fileUplaodUtil.createRequestBody()
                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", "" + data)
        } else if (requestCode == REQUEST_CAMERA_PIC && resultCode === RESULT_OK) {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)//CAPTURE IMAGE RETURNS NULL FOR DATA INTENT SO NEED TO FETCH FROM FILE URI
            //rotating image
            val bitmapWidth = bitmap.width / 2
            val bitmapHeight = bitmap.height / 2
            val matrix = Matrix()
            matrix.setRotate(90f)
            //Scaling the bitmap
            val newBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false)
            //Creating rotated bitmap out of scaled bitmap
            val rotatedBitmap: Bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true)

            // The rotated bitmap is saved back to the media store so it can be uploaded through
            // the same uri-based path as a library pick.
            val fileUri = getImageUri(this,rotatedBitmap)!!
            val file = FileUtils.from(this, fileUri)
            val fileUplaodUtil = FileUploadUtilClass(this, fileUri, object:FileUploadUtilClass.OnRequestBodyCallBack{
                override fun onGettingRequestBody(requestBody: RequestBody) {
                    uploadAttachmet(file)
                }
                override fun onError(error: String) {

                }
            })
            fileUplaodUtil.createRequestBody()
            Log.d("fileUri_cam_a", fileUri.toString())
        }
    }

    /**
     * After a grant the picker opens only if checkAndRequestPermissions now passes; a denial only
     * logs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.isNotEmpty()  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC,REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    /**
     * Requests both permissions only when storage and camera are both missing; otherwise it
     * inserts an empty media store row and asks the camera to write into imageUri. The result
     * comes back through onActivityResult.
     */
    private fun cameraNewIntent(camera : Int) {
        val cameraPermission: Int = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cameraPermission2: Int = ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED && cameraPermission2 != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE), camera)
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, camera)
        }
    }

    /**
     * Camera goes through cameraNewIntent; library accepts any MIME type, one file at a time. Both
     * reuse the request codes passed in.
     */
    private fun showPickerDialog(camera: Int, library : Int) {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).setTitle("Select File")
            .setPositiveButton("Camera", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(camera)
            }).setNegativeButton("From Library", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                val intent: Intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false)
                startActivityForResult(Intent.createChooser(intent, "Select a file"), library)
            }).show()
    }

    /**
     * Returns true only when camera permission is held; otherwise it starts the system prompt and
     * returns false, so callers wait for onRequestPermissionsResult.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val camera: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        return if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_PERMISSION)
            false
        } else true
    }

    // Saves the bitmap to the media store and returns its uri
    private fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        // insertImage writes the bitmap itself; the path it returns is turned into the uri used
        // for upload.
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String? = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "image", null)
        return Uri.parse(path)
    }

    //-------use when select files from device----------//
    // Uploads the file to "uploadphotos" and adds the returned image details to the chat
    internal fun uploadAttachmet(file: File) {
        try {
            showProgressDialog("")
            var inVal = JsonObject()
            val fileToUpload = RequestBody.create(MediaType.parse("*/*"), file)
            val filename = RequestBody.create(MediaType.parse("text/plain"), file.name)
            val fileToUpload1 = MultipartBody.Part.createFormData("image", file.name, fileToUpload)
            inVal.addProperty("file_name",file.name)
            inVal.addProperty("file_extension",file.extension)
            Log.e("UploadAttachment_in",""+inVal)
            webmanager.SessionUploadfile(inVal, fileToUpload1, filename,"uploadphotos", object : webservicelistener {
                override fun responseSuccess(jsonArray: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    Log.e("UploadAttachment_S",""+jsonArray)
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonObjData(jsonArray, "imageDetails")) {
                        val imgGalleryDataObj = jsonArray.get("imageDetails").asJsonObject
                        addFileToArray(imgGalleryDataObj)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    Log.e("UploadAttachment_F",""+failuremessage)
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (ex: Exception) {
            Log.e("UploadAttachment_Exc",""+ex)
            hideProgressDialog()
        }
    }

    /**
     * Resets attachment state; fileAttachmentPos goes back to -1 until a question is tapped.
     */
    private fun clearFilesArray() {
        fileArray = JsonArray()
        fileArrayToShow = JsonArray()
        fileAttachmentPos = -1
    }

    /**
     * fileArrayToShow gets every returned object, fileArray only new paths. The first file for the
     * last shown question also appends the next question; later files only refresh. e.g. first
     * upload gives [f1, addfile] and the next question; a second gives [f1, f2, addfile].
     */
    private fun addFileToArray(node: JsonObject) {
        val filePath = node.get("image_path").asString
        fileArrayToShow.add(node)
        var fileAlreadyExists = false
        for (i in 0 until fileArray.size()) {
            if(fileArray.get(i).asString==filePath){
                fileAlreadyExists = true
                break
            }
        }
        if(!fileAlreadyExists){
            fileArray.add(filePath)
        }

        Log.e("file_ab_a","last pos = "+(servicesArrayToShow.size()-1)
                + "\nfileAttachmentPos = "+fileAttachmentPos
                + "\nfileArrayToShow = "+ fileArrayToShow)
        // The size check happens before the placeholder is added, so size 1 means this is the
        // first file since the list was cleared.
        if(fileArrayToShow.size()==1 && servicesArrayToShow.size()-1 ==fileAttachmentPos){
            val clickedPos = servicesArrayToShow.size()-1
            fun insertSubsequentQuestion(){
                fun insertSubsequentQnRes(isNextValid : Boolean){
                    if(isNextValid){
                        // insertSubsequentQnRes(false) does nothing; true appends the template
                        // question named by next_question_id.
                        val posToA = fileAttachmentPos
                        val objNextQn = servicesArrayToShow.get(posToA).asJsonObject.get("next_question_id").asString
                        val nextQuestionPos = getPositionOfQuestion(objNextQn)
                        val responseNextQns = getTempCopy(bkServicesArrayToShowClone).get(nextQuestionPos).asJsonObject

                        servicesArrayToShow.add(responseNextQns)
                    }
                }

                if (!UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(clickedPos).asJsonObject, "has_next_question")) {
                    insertSubsequentQnRes(false)
                }
                else if (servicesArrayToShow.get(clickedPos).asJsonObject.get("has_next_question").asString=="1") {
                    insertSubsequentQnRes(true)
                } else {
                    insertSubsequentQnRes(false)
                }
            }
            insertSubsequentQuestion()
            appendAddFileInLastIndex()
            servicesArrayToShow.get(fileAttachmentPos).asJsonObject.add("filesArray",fileArrayToShow)
            // update list to show
            binding.serviceChatRecycler.post {
                serviceChatAdapter!!.notifyDataSetChanged()
                binding.serviceChatRecycler.smoothScrollToPosition(clickedPos)
            }
        }else{
            appendAddFileInLastIndex()
            servicesArrayToShow.get(fileAttachmentPos).asJsonObject.add("filesArray",fileArrayToShow)
            binding.serviceChatRecycler.post {
                serviceChatAdapter!!.notifyDataSetChanged()
            }
        }

        // The reply is logged with type "files" so checkAndUpdateResponseWithImageArray can find
        // it later.
        val clickedQuesId = servicesArrayToShow.get(fileAttachmentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(clickedQuesId, "", "files",fileArrayToShow)
    }

    // Keeps exactly one "addfile" placeholder entry, always at the end of the list
    private fun appendAddFileInLastIndex() {
        // tempArray is the same object as fileArrayToShow, so the removal and add happen in place.
        // e.g. [a, addfile, b] becomes [a, b, addfile].
        var tempArray = fileArrayToShow
        var foundPos = -1
        var isPresent = false
        for (i in 0 until tempArray.size()) {
            val item = tempArray.get(i).asJsonObject
            if (UtilityMethods.isValidJsonStringData(item, "type")) {
                if (item.get("type").asString == "addfile") {
                    foundPos = i
                    isPresent = true
                    break
                }
            }
        }
        if (isPresent && foundPos != -1) {
            tempArray.remove(foundPos)
        }

        val item = JsonObject()
        item.addProperty("type", "addfile")
        tempArray.add(item)
        fileArrayToShow = JsonArray()
        fileArrayToShow = tempArray
        Log.e("updateFilesArray_1", tempArray.toString())
    }

    /**
     * Removes the same index from both lists and refreshes the question. The updated list is
     * logged for the question either way.
     */
    private fun removeFileFromArray(positionTorefreshChild: Int, parentPosition: Int) {

        fileArrayToShow.remove(positionTorefreshChild)
        fileArray.remove(positionTorefreshChild)

        // With no paths left the placeholder is dropped too, so the question shows no files at
        // all.
        if (fileArray.size() == 0)
            fileArrayToShow = JsonArray()

        servicesArrayToShow.get(parentPosition).asJsonObject.add("filesArray", fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
        }
        Log.e("updateFilesArray_2", fileArray.toString() + "\n" + fileArrayToShow)

        val questionid = servicesArrayToShow.get(parentPosition).asJsonObject.get("question_id").asString
        // No files left: rebuild the visible questions for the dependency change
        if (fileArrayToShow.size() == 0) {
            // Dependency "1" is forced here, which drops every question after the upload question
            // and blanks its answer.
            servicesArrayToShow = checkDependacyAndGetArrayOnEdit("1", parentPosition)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

        }
        updateChatInputParams(questionid, "", "files", fileArrayToShow)
    }

    /**
     * Digits without the "(###) ###-####" mask when the formatter can unformat; otherwise the text
     * as shown.
     */
    private fun getPhonerawText(): String {
        val phoneEtet = phoneEditText!!.getText()
        val unFormattedStr: String? = formattedTextWatcher?.unformat(phoneEtet)
        if (unFormattedStr != null) {
            return unFormattedStr
        }
        return phoneEtet.toString()
    }

    /**
     * Loads a proxy by key and opens the popup in edit mode. The whole reply is passed on, and
     * getProxyDataFromApi reads proxyData from it.
     */
    private fun getEditProxyApi(userProxyKey: String) {
        try {
            showProgressDialog("")
            val jsonObjectNew = JsonObject()
            jsonObjectNew.addProperty("user_proxy_key", userProxyKey)
            webmanager.Sessionrequestforuser(jsonObjectNew, "editproxy", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {

                    hideProgressDialog()

                    proxySaveType = "edit"
                    if (!isEditAddProxyPopupDialogShowing) {
                        showAddProxyPopup(response, -1, -1)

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

    /**
     * Fills the popup from saved data. A customer reply is read whole; a proxy reply must hold a
     * proxyData object.
     */
    private fun getProxyDataFromApi(response: JsonObject) {


        if (selectedUserType == "customer") {
            updateEditProxyDataUI(response)
        } else {
            if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {
                updateEditProxyDataUI(response.get("proxyData").asJsonObject)
            }
        }


        // checkArray must be non-null here. addNeedsArr is rebuilt from the selected ids, so
        // opening the popup again keeps the same selection.
        addNeedsArr.clear()
        for (i in 0 until checkArray!!.size()) {
            val obj = checkArray!![i].asJsonObject
            if (obj.get("isselected").asString == "1") {
                if (addNeedsArr.contains(obj.get("id").asString)) {
                    addNeedsArr.remove(obj.get("id").asString)
                }
                else {
                    addNeedsArr.add(obj.get("id").asString)
                }
            }
            // An entry with id "4" selected makes otherEditText visible.
            if (obj.get("id").asString == "4" && (obj.get("isselected").asString) == "1") {
                if ((obj.get("isselected").asString) == "1") {
                    otherEditText!!.visibility = View.VISIBLE
                } else {
                    otherEditText!!.visibility = View.GONE
                    otherEditText!!.setText("")
                }
            }
        }


    }

    /**
     * Customer data sits under userdetails (address key "addrerss") and fills email; proxy data is
     * flat with nick_name and postal_code, plus type, relation and relation-other. State is stored
     * in both selectedStateName and clickedState so the states list starts on it.
     */
    private fun updateEditProxyDataUI(proxyDataObj: JsonObject) {
        var fname = ""
        var lname = ""
        var nickname = ""
        var PhoneNo = ""
        var email = ""
        var st_id = ""
        var zip = ""
        var cityName = ""
        var address = ""
        var otherInfo = ""
        var proxyTypeName = ""

        if (selectedUserType == "customer") {
            if (UtilityMethods.isValidJsonObjData(proxyDataObj, "userdetails")) {
                val userdetails = proxyDataObj.get("userdetails").asJsonObject
                fname = userdetails.get("first_name").asString
                lname = userdetails.get("last_name").asString
                PhoneNo = userdetails.get("phone_number").asString
                email = userdetails.get("email").asString
                st_id = userdetails.get("state").asString
                selectedStateName = st_id
                clickedState = st_id
                zip = userdetails.get("zip").asString
                cityName = userdetails.get("city").asString
                address = userdetails.get("addrerss").asString
            }

            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "otherinfo")) {
                otherInfo = proxyDataObj.get("otherinfo").asString
            }

            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "additionalneeds")) {
                needsArray = proxyDataObj.get("additionalneeds").asJsonArray
                Log.e("checkarray", "getProfileDataFromApi: " + checkArray + " ")
                updateNeedsArray()
            }
            firstName!!.setText(fname)
            lastName!!.setText(lname)
            phoneEditText!!.setText(PhoneNo)
            state!!.setText(st_id)
            this.email!!.setText(email)
            this.zip!!.setText(zip)
            city!!.setText(cityName)
            this.address!!.setText(address)
            otherEditText!!.setText(otherInfo)
        } else {
            fname = proxyDataObj.get("first_name").asString
            lname = proxyDataObj.get("last_name").asString
            nickname = proxyDataObj.get("nick_name").asString
            PhoneNo = proxyDataObj.get("phone_number").asString
            st_id = proxyDataObj.get("state").asString
            selectedStateName = st_id
            clickedState = st_id
            zip = proxyDataObj.get("postal_code").asString
            cityName = proxyDataObj.get("city").asString
            address = proxyDataObj.get("address").asString
            // Proxy keys are read without checks, so a proxy reply must carry every one of these.
            otherInfo = proxyDataObj.get("otherinfo").asString

            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_type")) {
                proxyTypeName = proxyDataObj.get("proxy_type").asString
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_type_id")) {
                selectedProxyTypeId = proxyDataObj.get("proxy_type_id").asString
                clickedProxyTypeId = proxyDataObj.get("proxy_type_id").asString
            }
            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "proxytypeDetails")) {
                proxyTypeArray = proxyDataObj.get("proxytypeDetails").asJsonArray
                Log.e("proxyArray", "proxytype : " + proxyTypeArray + " ")
            }

            if (UtilityMethods.isValidJsonArrayData(proxyDataObj, "additionalneeds")) {
                needsArray = proxyDataObj.get("additionalneeds").asJsonArray
                Log.e("checkarray", "getProxyDataFromApi: " + checkArray + " ")
                updateNeedsArray()
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation")) {
                selectedRelationName = proxyDataObj.get("proxy_relation").asString
                clickedRelationName = proxyDataObj.get("proxy_relation").asString
                relationship!!.setText(selectedRelationName.toString())

            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_id")) {
                clickedRelId = proxyDataObj.get("proxy_relation_id").asString
                selectedRelId = proxyDataObj.get("proxy_relation_id").asString
            }
            if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_type")) {
                selectedRelationType = proxyDataObj.get("proxy_relation_type").asString
                clickedRelationType = proxyDataObj.get("proxy_relation_type").asString
            }
            if (selectedRelationType == "other") {
                if (UtilityMethods.isValidJsonStringData(proxyDataObj, "proxy_relation_other")) {
                    relationOther!!.setText(proxyDataObj.get("proxy_relation_other").asString)
                }
                relationOther!!.visibility = View.VISIBLE
            } else {
                relationOther!!.visibility = View.GONE
            }
            firstName!!.setText(fname)
            lastName!!.setText(lname)
            nickName!!.setText(nickname)
            phoneEditText!!.setText(PhoneNo)
            state!!.setText(st_id)
            this.zip!!.setText(zip)
            proxyType!!.setText(proxyTypeName)
            city!!.setText(cityName)
            this.address!!.setText(address)
            otherEditText!!.setText(otherInfo)
        }
    }

    /**
     * checkArray becomes the same object as needsArray, so othersClick edits the list the adapter
     * shows. An empty list hides the needs section.
     */
    private fun updateNeedsArray(){
        Log.e("needs_1", "updateNeedsArray: ${needsArray}" )

        checkArray = needsArray

        if (checkArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, needsArray,this)
            needsRecycler!!.adapter = needsAdapter
        }

    }

    /**
     * Relation list dialog. The adapter is made only when the dialog actually shows, and starts on
     * selectedRelId. OK confirms the tap and shows the relation-other field for type "other";
     * Cancel rolls back.
     */
    private fun getRelationshipListDialog(){
        alertDialogRelation = android.app.Dialog(this)
        alertDialogRelation!!.window!!.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )

        alertDialogRelation!!.window!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialogRelation!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        alertDialogRelation!!.setCancelable(false)
        alertDialogRelation!!.setContentView(R.layout.alert_relations)

        val header = alertDialogRelation!!.findViewById(R.id.titleText) as TextView?
        val searchStates = alertDialogRelation!!.findViewById(R.id.searchStates) as android.widget.EditText?
        relationRecyclerView = alertDialogRelation!!.findViewById(R.id.relationRecyclerView) as androidx.recyclerview.widget.RecyclerView
        val relationsOk = alertDialogRelation!!.findViewById(R.id.okButton) as android.widget.Button?
        val relationsCancel = alertDialogRelation!!.findViewById(R.id.cancelButton) as android.widget.Button?

        searchStates!!.visibility = View.GONE

        header!!.text = "Select Relationship"

        relationshipsLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this,
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            false
        )
        relationRecyclerView!!.layoutManager = relationshipsLayoutManager
        relationRecyclerView!!.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        relationRecyclerView!!.layoutParams.height = 750
        alertDialogRelation!!.window!!.attributes.gravity = android.view.Gravity.CENTER
        Log.e("relationArray_",relationArray.toString())
        if (!isAlertDialogRelationShowing) {
            isAlertDialogRelationShowing = true
            alertDialogRelation!!.show()
            relationshipsListAdapter = RelationshipsListAdapter(applicationContext, relationArray, this,selectedRelId)
            relationRecyclerView!!.adapter = relationshipsListAdapter
        }

        relationsOk!!.setOnClickListener {
            if (selectedRelationType == "other") {
                relationOther!!.visibility = View.VISIBLE
            } else {
                relationOther!!.visibility = View.GONE
                relationOther!!.setText("")
            }
            updatePopupRelationTypeOnclick("ok")
            isAlertDialogRelationShowing= false
            alertDialogRelation.dismiss()
        }

        relationsCancel!!.setOnClickListener {
            updatePopupRelationTypeOnclick("cancel")
            isAlertDialogRelationShowing= false
            alertDialogRelation.dismiss()
        }

        // The relationship field is disabled on tap; dismissing re-enables it, so only one list
        // can open at a time.
        alertDialogRelation.setOnDismissListener {
            relatioshipLayer!!.isEnabled = true
            relationship!!.isEnabled = true
            isAlertDialogRelationShowing= false
        }

    }

    /**
     * OK copies the pending tap into the confirmed values and shows the name once a relation id
     * exists.
     */
    private fun updatePopupRelationTypeOnclick(selType:String){
        if (selType == "ok"){

            selectedRelId = clickedRelId
            selectedRelationName = clickedRelationName
            selectedRelationType = clickedRelationType

            if (selectedRelId!!.isNotEmpty()) {
                relationship!!.setText(selectedRelationName)
            }

        }else{
            // Cancel: roll the pending choice back to the confirmed one
            clickedRelId = selectedRelId
            clickedRelationType = selectedRelationType
            clickedRelationName = selectedRelationName
        }
    }

    /**
     * Only the pending clicked* values and the highlighted row change; the form field waits for
     * OK.
     */
    override fun onRelationShipSelected(view: android.view.View, position: Int) {
        val relObj = relationArray!!.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(relObj, "id")) {
            clickedRelId = relObj.get("id").asString
            relationshipsListAdapter!!.updateSelectedID(clickedRelId!!)
        }
        if (UtilityMethods.isValidJsonStringData(relObj, "relation")) {
            clickedRelationName = relObj.get("relation").asString
        }
        if (UtilityMethods.isValidJsonStringData(relObj, "type")) {
            clickedRelationType = relObj.get("type").asString
        }
    }

    /**
     * Fetches relations from getadditionalneeds and opens the list. On failure no dialog will
     * re-enable the field, so this path does it.
     */
    private fun getRelationsArrApi(){
        try {
            showProgressDialog("")
            var requestObj: com.google.gson.JsonObject = com.google.gson.JsonObject()
            webmanager!!.Sessionrequestforuser(
                requestObj,
                "getadditionalneeds",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: retrofit2.Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
                            relationArray = response.get("relations").asJsonArray
                            getRelationshipListDialog()
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                        relatioshipLayer.isEnabled = true
                        relationship.isEnabled = true
                    }
                })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Rebuilds address, city, state and zip from the picked place in the popup. When the place
     * name contains the street number, the address gets the number and a tab; otherwise the name,
     * a newline, the number and ",\t". A route is appended to whatever the address holds at that
     * point.
     */
    override fun click(place: Place?) {
        address!!.setText("")
        zip!!.setText("")
        city!!.setText("")
        state!!.setText("")
        val addressComponents = place!!.addressComponents
        val desc = place!!.name.toString()
        Log.e("fulldata_", place.toString())
        if (addressComponents != null) {
            addressComponents!!.asList().forEach {
                var type: String? = null
                // Only the first type of each component is checked; components whose first type is
                // not listed are skipped.
                type = it.types.get(0)
                if (type != null) {
                    when (type) {
                        "postal_code" -> {
                            zip!!.setText(it.name)
                        }
                        "route" -> {
                            if (it.name.contains(desc)) {
                                address!!.append(desc)
                            } else {
                                address!!.append(it.name)
                            }
                        }
                        "street_number" -> {
                            val street = it.name
                            Log.e("street", "click: $street")
                            if (desc.contains(street)) {
                                address!!.setText(street)
                                address!!.append("\t")
                            } else {
                                address!!.setText(desc)
                                address!!.append("\n")
                                address!!.append(street)
                                address!!.append(",\t")
                            }
                        }
                        "administrative_area_level_1" -> {

                            state!!.setText(it.shortName)
                        }
                        "locality" -> {
                            city!!.setText(it.name)
                        }
                    }
                }
            }
        }
        placesRecyclerView!!.visibility = View.GONE

    }

    /**
     * Builds the add/edit user popup and rebinds every form field to its new views, so code that
     * reads those fields must run after this. A customer shows email and locks the phone; a proxy
     * shows nickname, type and relation, with the phone editable only when adding. A non-empty
     * reply fills the fields; an empty one loads the needs lists.
     */
    private fun showAddProxyPopup(response: JsonObject, childPos: Int, parentPos: Int) {
        isDataEdited = false
        isAddressInitialLoading = true

        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddProxyPopupDialog.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        editAddProxyPopupDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        editAddProxyPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddProxyPopupDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        editAddProxyPopupDialog.setCancelable(false)

        editAddProxyPopupDialog.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog.window!!.attributes.gravity = Gravity.CENTER

        firstName = editAddProxyPopupDialog.findViewById(R.id.firstName)
        lastName = editAddProxyPopupDialog.findViewById(R.id.lastName)
        nickName = editAddProxyPopupDialog.findViewById(R.id.nickName)
        address = editAddProxyPopupDialog.findViewById(R.id.address)
        city = editAddProxyPopupDialog.findViewById(R.id.city)
        emailLayer=editAddProxyPopupDialog.findViewById(R.id.emailLayer)
        email = editAddProxyPopupDialog.findViewById(R.id.email)
        state = editAddProxyPopupDialog.findViewById(R.id.state)
        zip = editAddProxyPopupDialog.findViewById(R.id.zip)
        otherEditText = editAddProxyPopupDialog.findViewById(R.id.otherEditText)
        phoneEditText = editAddProxyPopupDialog.findViewById(R.id.phoneNumber)
        closeButton = editAddProxyPopupDialog.findViewById(R.id.closeButton)
        saveAccount = editAddProxyPopupDialog.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout=editAddProxyPopupDialog.findViewById(R.id.additionalNeedsLayout)
        needsRecycler=editAddProxyPopupDialog.findViewById(R.id.needsRecycler)
        proxyTypeLayer=editAddProxyPopupDialog.findViewById(R.id.proxyTypeLayer)
        nickNameLayer=editAddProxyPopupDialog.findViewById(R.id.nickNameLayer)
        popupTitleText=editAddProxyPopupDialog.findViewById(R.id.popupTitleText)
        proxyType=editAddProxyPopupDialog.findViewById(R.id.proxyType)
        relatioshipLayer=editAddProxyPopupDialog.findViewById(R.id.relatioshipLayer)
        relationOther=editAddProxyPopupDialog.findViewById(R.id.relationOther)
        relationship=editAddProxyPopupDialog.findViewById(R.id.relationship)
        relationLayer=editAddProxyPopupDialog.findViewById(R.id.relationLayer)
        placesRecyclerView=editAddProxyPopupDialog.findViewById(R.id.places_recycler_view)

        formattedTextWatcher = FormattedTextWatcher(phoneEditText, "(###) ###-####")
        phoneEditText.addTextChangedListener(formattedTextWatcher)

        //Setup the places recycler view for Address line
        address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Suggestions show while the address has focus and hide when focus leaves.
        address!!.setOnFocusChangeListener { view, hasFocus ->

            if (!hasFocus) {
                placesRecyclerView.visibility = View.GONE
            } else {
                placesRecyclerView.visibility = View.VISIBLE
            }
        }

        // Initialize Places.
        Places.initialize(this, appref.googlePlacesApiKey)
        address!!.addTextChangedListener(filterTextWatcher)

        //Setup the adapter for places recycler view
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        placesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAutoCompleteAdapter.setClickListener(this)
        placesRecyclerView.adapter = mAutoCompleteAdapter


        if (selectedUserType == "customer"){
            proxyTypeLayer!!.visibility=View.GONE
            nickNameLayer!!.visibility=View.GONE
            relationLayer!!.visibility=View.GONE
            emailLayer!!.visibility=View.VISIBLE
            popupTitleText!!.setText("User Info")
            phoneEditText.isEnabled=false
        }else{
            nickNameLayer!!.visibility=View.VISIBLE
            proxyTypeLayer!!.visibility=View.VISIBLE
            relationLayer!!.visibility=View.VISIBLE
            emailLayer!!.visibility=View.GONE
            popupTitleText!!.setText("Relationship Info")
            phoneEditText.isEnabled = proxySaveType == "add"
        }

        if (!isEditAddProxyPopupDialogShowing) {
            isEditAddProxyPopupDialogShowing = true
            editAddProxyPopupDialog.show()
        }

        // The field is disabled until the states dialog is dismissed, so repeated taps cannot open
        // a second list.
        state!!.setOnClickListener {
            state!!.isEnabled=false
            if (statesArray.size()==0){
                getStatesApi(true)
            }else{
                getStatesListDialog()
            }
        }

        // Closing throws away pending selections and needs and ends any edit that opened the
        // popup.
        closeButton!!.setOnClickListener {
            clearUserPopupData()
            additionalNeedsArray=JsonArray()
            addNeedsArr=ArrayList()
          isAnswerEditingActive=false
          isEditAddProxyPopupDialogShowing = false
          editAddProxyPopupDialog.dismiss()
        }

        saveAccount!!.setOnClickListener {
            validateData()
        }

        proxyType!!.setOnClickListener{
            proxyType!!.isEnabled=false
            getProxyTypeListDialog()
        }
        relationship!!.setOnClickListener{
            relatioshipLayer!!.isEnabled=false
            relationship!!.isEnabled=false
            if (relationArray.size()!=0) {
                getRelationshipListDialog()
            }else{
                getRelationsArrApi()
            }
        }


        // Saved data fills the form; for a new user the needs, types and relations come from
        // getAdditionalNeedsApi unless another request is running.
        if (response.size()!=0) {
            getProxyDataFromApi(response)
        } else if (!isApiRunning) {
            getAdditionalNeedsApi()
        }

        editAddProxyPopupDialog.setOnDismissListener { di ->
            isEditAddProxyPopupDialogShowing = false
        }
    }

  /**
   * Loads needs, proxy types and relations in one call. Needs become checkArray so taps edit them
   * in place; the other lists are kept for their dialogs.
   */
  private fun getAdditionalNeedsApi() {
    isApiRunning = true
    try {
      this.showProgressDialog("")
      val jsonObject = JsonObject()
      webmanager.Sessionrequestforuser(jsonObject, "getadditionalneeds", object : webservicelistener {
        override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
          this@ServiceChatBotNew.hideProgressDialog()
          if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
            additionalNeedsArray = JsonArray()
            additionalNeedsArray = response.get("additionalNeed").asJsonArray
            checkArray = additionalNeedsArray
            getAdditionalNeeds()
          }

          if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
            proxyTypeArray = response.get("proxyType").asJsonArray
            Log.e("proxyarray13", "responseSuccess: "+proxyTypeArray)
          }
          if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
            relationArray = response.get("relations").asJsonArray
          }
          isApiRunning = false
        }

        override fun responsefailure(failuremessage: String) {
          this@ServiceChatBotNew.hideProgressDialog()
          this@ServiceChatBotNew.showToastFailure(failuremessage)
          isApiRunning = false
        }
      })
    } catch (e: Exception) {
      this.hideProgressDialog()
      isApiRunning = false
    }
  }

  /**
   * Shows the needs section only when there is at least one need.
   */
  private fun getAdditionalNeeds() {
    Log.e("needs_2", "updateNeedsArray: " + additionalNeedsArray)
    if (additionalNeedsArray!!.size() == 0) {
      additionalNeedsLayout!!.visibility = View.GONE
    } else {

      additionalNeedsLayout!!.visibility = View.VISIBLE
      needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray as JsonArray, this)
      needsRecycler!!.adapter = needsAdapter
    }
  }

  /**
   * Loads states; showDialog opens the list as soon as they arrive. A failure re-enables the state
   * field.
   */
  private fun getStatesApi(showDialog: Boolean) {
    try {
      this.showProgressDialog("")
      val jsonObject = JsonObject()
      webmanager.Sessionrequestforuser(jsonObject,"getstates",object: webservicelistener {
        override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String)
        {
          this@ServiceChatBotNew.hideProgressDialog()
          if(UtilityMethods.isValidJsonArrayData(response,"state")){
            statesArray = response.get("state").asJsonArray
            if( showDialog) {
              getStatesListDialog()
            }
          }
        }
        override fun responsefailure(failuremessage: String)
        {
          this@ServiceChatBotNew.hideProgressDialog()
          this@ServiceChatBotNew.showToastFailure(failuremessage)
          state.isEnabled = true
        }
      })
    } catch (e: Exception) {
    }
  }

  /**
   * Proxy type list, reusing the states layout with search hidden. The adapter is made only when
   * the dialog shows and starts on selectedProxyTypeId; OK confirms and Cancel rolls back.
   */
  private fun getProxyTypeListDialog(){
    this.alertDialogProxyType = Dialog(this)
    alertDialogProxyType!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    alertDialogProxyType!!.setCancelable(false)
    alertDialogProxyType!!.setContentView(R.layout.alert_states)
    searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)
    proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)
    okButton = alertDialogProxyType!!.findViewById(R.id.okButton)
    cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)
    val titleText = alertDialogProxyType!!.findViewById<TextView>(R.id.titleText)
    searchBox!!.visibility = View.GONE
    proxyTypeLayout = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
    proxyTypeRecycler!!.layoutManager = proxyTypeLayout
    proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
    proxyTypeRecycler!!.layoutParams.height = 750
    val window: Window? = alertDialogProxyType!!.window
    val wlp = window!!.attributes
    wlp.gravity = Gravity.CENTER
    Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
    titleText.text = "Select Relationship Type"
    if(!isAlertDialogProxyTypeShowing) {
      isAlertDialogProxyTypeShowing = true
      alertDialogProxyType!!.show()
      proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray as JsonArray, this@ServiceChatBotNew, selectedProxyTypeId)
      proxyTypeRecycler!!.adapter = proxyTypeAdapter
    }
    okButton!!.setOnClickListener {
      updatePopupProxyTypeOnclick("ok")
      isAlertDialogProxyTypeShowing = false
      alertDialogProxyType!!.dismiss()
    }
    cancelButton!!.setOnClickListener {
      updatePopupProxyTypeOnclick("cancel")
      isAlertDialogProxyTypeShowing = false
      alertDialogProxyType!!.dismiss()
    }
    alertDialogProxyType!!.setOnDismissListener {
      proxyType!!.isEnabled = true
      isAlertDialogProxyTypeShowing = false
    }
  }

  /**
   * OK shows the name once a type id exists; Cancel restores the pending values from the confirmed
   * ones.
   */
  private fun updatePopupProxyTypeOnclick(selType: String){
    if(selType.equals("ok")) {
      selectedProxyTypeId = clickedProxyTypeId
      selectedProxyTypeName = clickedProxyTypeName
      if(!selectedProxyTypeId.isNullOrEmpty()){
        proxyType!!.setText(selectedProxyTypeName)
      }
    } else {
      clickedProxyTypeId = selectedProxyTypeId
      clickedProxyTypeName = selectedProxyTypeName
    }
  }

  /**
   * States list starting on selectedStateName. The adapter is rebound on every call, even when the
   * dialog was already showing.
   */
  private fun getStatesListDialog() {
    alertDialogStates = Dialog(this)
    alertDialogStates!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    alertDialogStates!!.setCancelable(false)
    alertDialogStates!!.setContentView(R.layout.alert_states)
    searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
    statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
    okButton = alertDialogStates!!.findViewById(R.id.okButton)
    cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
    searchBox!!.visibility = View.GONE
    statesLayout = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
    statesRecycler!!.layoutManager = statesLayout
    statesRecycler!!.itemAnimator = DefaultItemAnimator()
    statesRecycler!!.layoutParams.height = 750
    val window: Window? = alertDialogStates!!.window
    val wlp = window!!.attributes
    wlp.gravity = Gravity.CENTER
    if(!alertDialogStatesShowing){
      alertDialogStatesShowing = true
      alertDialogStates!!.show()
    }
    statesAdapter = StatesAdapterPopup(applicationContext, statesArray as JsonArray, this@ServiceChatBotNew, selectedStateName)
    statesRecycler!!.adapter = statesAdapter
    okButton!!.setOnClickListener {
      updatePopupStateOnclick("ok")
      alertDialogStates!!.dismiss()
    }
    cancelButton!!.setOnClickListener {
      updatePopupStateOnclick("cancel")
      alertDialogStates!!.dismiss()
    }
    alertDialogStates!!.setOnDismissListener {
      state!!.isEnabled = true
      alertDialogStatesShowing = false
    }
  }

    /**
     * OK writes the state prefix into the field; Cancel restores the pending value.
     */
    private fun updatePopupStateOnclick(selType: String) {
        if (selType == "ok") {
            selectedStateName = clickedState
            if (!selectedStateName.isNullOrEmpty()) {
                state!!.setText(selectedStateName)
            }
        } else {
            clickedState = selectedStateName
        }
    }

    /**
     * Checks fields in order and reports only the first problem. The ZIP must be exactly five
     * characters after trimming, so "1234" fails. Customers check the ZIP and then update the
     * profile; new proxies check the phone and save; edited proxies check the ZIP and then update.
     * The save button stays disabled until the request ends.
     */
    private fun validateData() {
        if (selectedUserType == "customer") {
            if (firstName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (address!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.trim().toString().isNotEmpty() && zip!!.text.trim()
                    .toString().length != 5
            ) {
                showToastFailure("Please enter a valid zip.")
            } else if (otherEditText!!.text.trim().toString()
                    .isEmpty() && otherEditText!!.visibility == View.VISIBLE
            ) {
                showToastFailure("Please specify the details.")
            } else {
                saveAccount!!.isEnabled = false
                checkZipCodeForProxyUpdate("me", zip!!.text.trim().toString())
            }
        } else {
            if (firstName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (lastName!!.text.trim().toString().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (selectedRelId.orEmpty().trim().isEmpty() || selectedRelationName.orEmpty()
                    .trim().isEmpty()
            ) {
                showToastFailure("Please select your relationship.")
            } else if (selectedRelationType == "other" && relationOther!!.text.trim()
                    .toString().isEmpty()
            ) {
                showToastFailure("Please enter your relationship.")
            } else if (address!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (city!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (state!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (zip!!.text.trim().toString().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else if (zip!!.text.trim().toString().isNotEmpty() && zip!!.text.trim()
                    .toString().length != 5
            ) {
                showToastFailure("Please enter a valid zip.")
            } else if (otherEditText!!.text.trim().toString()
                    .isEmpty() && otherEditText!!.visibility == View.VISIBLE
            ) {
                showToastFailure("Please specify the details.")
            } else {
                if (proxySaveType == "add") {
                    if (getPhonerawText().trim().isEmpty()) {
                        showToastFailure("Please enter phone number.")
                    } else if (!UtilityMethods.isUSValidPhone(
                            getPhonerawText()
                        )
                    ) {
                        showToastFailure("Please enter a valid phone number.")
                    } else {
                        saveAccount!!.isEnabled = false
                        saveProxyApi()
                    }
                } else {
                    saveAccount!!.isEnabled = false
                    checkZipCodeForProxyUpdate("proxy", zip!!.text.trim().toString())
                }
            }
        }
    }

    /**
     * Posts the new proxy with clickedRelId as its relation. On success the popup closes and the
     * proxy is added as an option; the user still has to tap it.
     */
    private fun saveProxyApi() {
        try {
            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray")
            val firstNameValue = firstName!!.text.toString()
            val lastNameValue = lastName!!.text.toString()
            val nickNameValue = nickName!!.text.toString()
            val addressValue = address!!.text.toString()
            val cityValue = city!!.text.toString()
            val zipValue = zip!!.text.toString()
            val stateValue = state!!.text.toString()
            val otherValue = otherEditText!!.text.toString()

            val needsJsonArr = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                needsJsonArr.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("first_name", firstNameValue)
            paramObject.addProperty("last_name", lastNameValue)
            paramObject.addProperty("nick_name", nickNameValue)
            paramObject.addProperty("phone_number", getPhonerawText())
            paramObject.addProperty("address", addressValue)
            paramObject.addProperty("city", cityValue)
            paramObject.addProperty("state", stateValue)
            paramObject.addProperty("postal_code", zipValue)
            paramObject.addProperty("proxy_type_id", selectedProxyTypeId)
            paramObject.add("additionalneeds", needsJsonArr)
            paramObject.addProperty("others", otherValue)
            paramObject.addProperty("proxy_relation_id", clickedRelId)
            paramObject.addProperty("proxy_relation_other", relationOther!!.text.trim().toString())
            webmanager.Sessionrequestforuser(paramObject, "saveproxy", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // Clearing the save type means the next popup must set it again.
                    proxySaveType = ""
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    editAddProxyPopupDialog!!.dismiss()
                    if (UtilityMethods.isValidJsonStringData(response, "id")) {
                        proxyId = response["id"].asString
                        // Fall back to the first name when no nickname comes back
                        var proxyNickName = firstNameValue
                        if (UtilityMethods.isValidJsonStringData(response, "nickname")) {
                            proxyNickName =
                                if (response["nickname"].asString.isNotEmpty()) response["nickname"].asString else firstNameValue
                        }
                        Log.e("proxyId", "proxyid: $proxyId")
                        updateDataOnProxyNew2(proxyId.orEmpty(), proxyNickName)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    saveAccount!!.isEnabled = true
                }

            })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
            saveAccount!!.isEnabled = true
        }
    }


    /**
     * Sends the same fields as saveProxyApi plus user_proxy_key, using the confirmed
     * selectedRelId. The sent object is reused after success to rename the option.
     */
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
            data.addProperty("proxy_relation_other", relationOther!!.text.toString().trim())

            webmanager.Sessionrequestforuser(data, "updateproxy", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    editAddProxyPopupDialog!!.dismiss()
                    isDataEdited = true
                    updateDataOnProxyEdit(data)
                }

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
     * Renames the chosen option, re-runs userSelectionApi in edit mode for it so the details and
     * following message refresh, and logs the reply again.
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
        updateUserOptionsArrayOnEdit(qId, data)
        if (!isApiRunning) {
            userSelectionApi(al, selectedUserParentPos, option, id, sc_id, qt, at, "edit")
        }
        val jsonArray = JsonArray()
        updateChatInputParams(qId, id, type, jsonArray)
        addNeedsArr = ArrayList()
        selectedUserKey = id
        selectedUserType = sc_id
    }

    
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
     * Adds the new proxy as a selectable option. The last option is removed and re-added after the
     * new one, e.g. [A, B, Add] becomes [A, B, N, Add]; no answer is written.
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
        optionsArray.remove(optionsArray.size() - 1)
        servicesArrayToShow[selectedUserParentPos].asJsonObject.get("options").asJsonArray.add(opt)
        servicesArrayToShow[selectedUserParentPos].asJsonObject.get("options").asJsonArray.add(addProxy)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        isAnswerEditingActive = false
        addNeedsArr = ArrayList()
    }

    /**
     * The display name is nick_name when non-empty, else first_name. It becomes the answer and the
     * title of the option whose id matches selected_option_id.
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
     * After a profile save, re-runs userSelectionApi in edit mode for the chosen customer option
     * and logs the reply again.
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

    override fun onStateSelected(view: View, position: Int) {
        // The list stores the state_prefix, not the full name, as the pending choice.
        val stateName = statesArray[position].asJsonObject["state_prefix"].asString
        clickedState = stateName
        statesAdapter!!.updateSelectedData(clickedState)
    }

    override fun othersClick(view: View, id: String, position: Int) {
        // isselected in checkArray and the id in addNeedsArr are both flipped, so they stay in
        // step while they start in agreement.
        val currentNeeds = checkArray[position].asJsonObject
        val needName = currentNeeds["additional_need"].asString
        val needId = currentNeeds["id"].asString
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
        if (addNeedsArr.contains(needId)) {
            addNeedsArr.remove(needId)
        } else {
            addNeedsArr.add(needId)
        }
        Log.e("addNeedsArr", "addNeedsArr: " + addNeedsArr)
        needsAdapter!!.updateNeedsArray(checkArray)
    }

    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {
        // Only the pending choice changes; the field waits for OK.
        clickedProxyTypeId = id
        clickedProxyTypeName = proxyType
    }

    /**
     * Popup for re-answering a text question. Watchers attach only on the first show. For has_api
     * answers, submit goes to userInputApi only when the text is unchanged or a suggestion was
     * just picked; plain answers are saved at once, the next question follows via
     * configureTypedOptions, and the summary is rebuilt when shown.
     */
    private fun userInputEditPopUp(response: JsonObject, clickedPos: Int) {
        isEditInputItemSelected = false
        userInputEditDialog = Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        userInputEditDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)

        val submit_button = userInputEditDialog.findViewById<Button>(R.id.updateAnsButton)
        val closeButton = userInputEditDialog.findViewById<ImageView>(R.id.closeButton)
        val headingTextview = userInputEditDialog.findViewById<TextView>(R.id.headingTextview)
        val questionText = userInputEditDialog.findViewById<TextView>(R.id.questionText)
        // answerInputEditText is rebound here; userInputApi reads it later in edit mode.
        answerInputEditText = userInputEditDialog.findViewById(R.id.answerInputEditText)
        places_recycler_view_chat_pop = userInputEditDialog.findViewById(R.id.places_recycler_view_chat_pop)


        if (isValidJsonStringData(response, "message")) {
            questionText.text = response["message"].asString
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }
        if (isValidJsonStringData(response, "answer")) {
            answerInputEditText!!.setText(response["answer"].asString)
        }

        val window = userInputEditDialog.window
        window!!.attributes.gravity = Gravity.CENTER

        if (!isPopupInputEditShowing) {
            isPopupInputEditShowing = true
            val ansType = response["ans_type"].asString
            Log.e("serviceObj_edit_pop",response.toString())
                if (ansType == "text_input_googleplace") {
                    initializePlacesApiForChatInput("popupedit")
                } else {
                    initializeNormalChatInput("popupedit")
                }
                userInputEditDialog.show()
        }

        submit_button.setOnClickListener {
            if (answerInputEditText!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                var newQnType = ""
                var newAnsType = ""
                if (isValidJsonStringData(response, "question_type")) {
                    newQnType = response["question_type"].asString
                    newAnsType = response["ans_type"].asString
                    if (newQnType == "user_input") {
                        if (newAnsType == "text_input" || newAnsType == "text_input_googleplace") {
                            if (isValidJsonStringData(response, "has_api") && response["has_api"].asString == "1") {
                                val userApiFun = response["api_fun"].asString
                                val ansToChk = response["answer"].asString
                                val dataTochk = answerInputEditText!!.text.toString()
                                Log.e("updates_", "$dataTochk \n$ansToChk \nisPrevAns - ${ansToChk != dataTochk} | isEditInputItemSelected =  $isEditInputItemSelected")
                                // Any change without a pick is refused; an unchanged answer is
                                // sent with the selZip left from before.
                                if ((ansToChk != dataTochk && !isEditInputItemSelected)) {
                                    showToastFailure("Invalid address or address not in serviceable area.")
                                } else {
                                    userInputApi(userApiFun,selZip, clickedPos, "edit")
                                }
                            } else {
                                val ansToChk = answerInputEditText!!.text.toString()
                                servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer",ansToChk )
                                servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable", "1")
                                val resobj = servicesArrayToShow[clickedPos].asJsonObject
                                if (isValidJsonStringData(resobj,"has_next_question") && servicesArrayToShow[clickedPos].asJsonObject["has_next_question"].asString == "1"){
                                    val nextqnid = servicesArrayToShow[clickedPos].asJsonObject["next_question_id"].asString
                                    configureTypedOptions(newQnType, newAnsType, nextqnid)
                                }
                                val clickedQnID =response["question_id"].asString
                                val arrayAns = JsonArray()
                                updateChatInputParams(clickedQnID, ansToChk , "", arrayAns)
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.notifyDataSetChanged()
                                }
                                isPopupInputEditShowing = false
                                userInputEditDialog.dismiss()
                                if (isConfirmPaymentShowing) {
                                    setUpServiceOrderPreview()
                                    val arrayAns = JsonArray()
                                    updateChatInputParams(clickedQnID,finalpreviewDetails,ORDERSUMMERY,arrayAns)

                                }

                            }
                        }
                    }
                }
                // After submit the bottom input opens only when the last shown question is
                // user_input.
                if (isClickedPosQnUserInput(servicesArrayToShow.size()-1)){
                    updateChatInputBox(true)
                }else{
                    updateChatInputBox(false)
                }
            }
        }
        closeButton!!.setOnClickListener {
            isAnswerEditingActive = false
            isPopupInputEditShowing = false
            userInputEditDialog.dismiss()
        }
    }

    /**
     * Reads question_type without a check, so the entry must carry it.
     */
    private fun isClickedPosQnUserInput(pos: Int): Boolean {
        return servicesArrayToShow[pos]!!.asJsonObject!!["question_type"].asString == "user_input"
    }

    /*profileApi*/
    private fun getProfileApi() {
        // Loads the signed-in profile and opens the user popup with the whole reply, unless it is
        // already open.
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "myprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    if (!isEditAddProxyPopupDialogShowing) {
                        showAddProxyPopup(response,-1,-1)
                    }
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

    /**
     * After an incomplete profile is saved, replays the saved user choice through
     * userSelectionForProfileApi and logs it again. selectedUserType is set to "customer" before
     * the call, then to the option's own type.
     */
    private fun getIncompleteProfileApi() {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "myprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    val parentItemObj = servicesArrayToShow[selectedUserParentPos].asJsonObject
                    val clickedChildItemObj = parentItemObj!!["options"].asJsonArray[selectedUserChildPos].asJsonObject
                    val clickedQnType = parentItemObj["question_type"].asString
                    val clickedAnsType = parentItemObj["ans_type"].asString
                    val clickedQnAPIFunction = parentItemObj["api_fun"].asString
                    val clickedAnswerType = clickedChildItemObj["type"].asString
                    val clickedAnswerID = clickedChildItemObj["id"].asString
                    val clickedAnswerTitle = clickedChildItemObj["title"].asString
                    selectedUserType = "customer"
                    userSelectionForProfileApi(clickedQnAPIFunction, selectedUserParentPos,clickedAnswerTitle,clickedAnswerID,clickedAnswerType, clickedQnType, clickedAnsType,"edit")

                    val clickedQnID = parentItemObj["question_id"].asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(clickedQnID, clickedAnswerID, clickedAnswerType, arrayAns)
                    selectedUserKey = clickedAnswerID
                    selectedUserType = clickedAnswerType
                    isAnswerEditingActive = false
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


    /**
     * Sends the edited profile. On success the popup closes; an incomplete profile replays the
     * selection, otherwise updateDataOnProfileEdit refreshes it.
     */
    private fun updateProfileApi() {
        try {
            val firstname = firstName!!.text.toString()
            val lastname = lastName!!.text.toString()
            val add = address!!.text.toString()
            val mail = email!!.text.toString()
            val stt = state!!.text.toString()
            val cit = city!!.text.toString()
            val zi = zip!!.text.toString()
            val other = otherEditText!!.text.toString()
            val additionalNeedsArray = JsonArray()
            var needs = 0
            while (needs < addNeedsArr.size) {
                additionalNeedsArray.add(addNeedsArr[needs])
                needs++
            }
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", firstname)
            jsonObject.addProperty("last_name", lastname)
            jsonObject.addProperty("email", mail)
            jsonObject.addProperty("phone_number", getPhonerawText())
            jsonObject.addProperty("address", add)
            jsonObject.add("additionalneeds", additionalNeedsArray as JsonElement)
            jsonObject.addProperty("city", cit)
            jsonObject.addProperty("state", stt)
            jsonObject.addProperty("zip", zi)
            jsonObject.addProperty("others", other)
            webmanager.Sessionrequestforuser(jsonObject, "updateprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    editAddProxyPopupDialog!!.dismiss()
                    isDataEdited = true
                    if (isUserProfileIncomplete) {
                        isUserProfileIncomplete = false
                        getIncompleteProfileApi()
                    } else {
                        updateDataOnProfileEdit()
                    }

                }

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
     * Duration picker: hours 0 to 24 and minutes in 15-minute steps, with positions kept in
     * selectedHourPos and selectedMinPos. 0 h 30 m gives "30 mins", 2 h 0 m gives "2 hr", 1 h 45 m
     * gives "1 hr 45 mins"; 0 and 0 is refused.
     */
    private fun showDurationPopup(position: Int, type: String){


        var selectedHour = 0
        var selectedMin = 0

        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        durationPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER


        val headingTextView = durationPopupDialog!!.findViewById(R.id.headingTextView) as TextView
        val hoursLayout = durationPopupDialog!!.findViewById(R.id.hoursPickerLayout) as LinearLayout
        val minsLayout = durationPopupDialog!!.findViewById(R.id.minsPickerLayout) as LinearLayout
        val hoursPicker = durationPopupDialog!!.findViewById(R.id.durationHoursPicker) as NumberPicker
        val minsPicker = durationPopupDialog!!.findViewById(R.id.durationMinsPicker) as NumberPicker


        val closeButton = durationPopupDialog!!.findViewById<ImageView>(R.id.closeButton)
        val confirmButton = durationPopupDialog!!.findViewById(R.id.confirmButton) as Button



        val hoursList = Array(25){""}

        for (i in hoursList.indices) {
            hoursList[i] = (1 * i).toString()
        }


        val minsList = Array(4){""}

        for (i in minsList.indices) {
            minsList[i] = (15 * i).toString()
        }




        // Values start from the saved positions so confirming without scrolling keeps the previous
        // choice.
        selectedHour = hoursList[selectedHourPos].toInt()
        selectedMin = minsList[selectedMinPos].toInt()




        setNumberPicker(hoursPicker,hoursList,selectedHourPos)
        setNumberPicker(minsPicker,minsList,selectedMinPos)


        hoursPicker.setOnValueChangedListener { _, _, newVal ->
            selectedHour = hoursList[newVal].toInt()
            selectedHourPos = newVal
        }


        minsPicker.setOnValueChangedListener { _, _, newVal ->
            selectedMin = minsList[newVal].toInt()
            selectedMinPos = newVal
        }

        if (!durationPopupDialog!!.isShowing) durationPopupDialog!!.show()
        closeButton!!.setOnClickListener {
            durationPopupDialog!!.dismiss()
        }




        confirmButton.setOnClickListener {


            if (selectedHour == 0 && selectedMin == 0){
                showToastFailure("Please select duration")
            }
            else if (selectedHour == 0){
                updateDurationInChat(position, type, "${selectedMin} mins")
                durationPopupDialog!!.dismiss()
            }
            else if (selectedMin == 0){
                updateDurationInChat(position, type, "${selectedHour} hr")
                durationPopupDialog!!.dismiss()
            }
            else{
                updateDurationInChat(position, type, "${selectedHour} hr ${selectedMin} mins")
                durationPopupDialog!!.dismiss()
            }


        }

    }




    /**
     * Writes the duration and logs it with type "time". Edit mode refreshes and rebuilds the
     * summary without any dependency reset; add mode appends the next question.
     */
    private fun updateDurationInChat(position: Int, type: String, selectedDuration: String){
        servicesArrayToShow[position].asJsonObject.addProperty("answer",selectedDuration)
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable","1")

        if (type == "edit"){
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
            val question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            updateChatInputParams(question_id, selectedDuration,"time", JsonArray())

            if (isConfirmPaymentShowing){
                setUpServiceOrderPreview()
                updateChatInputParams(question_id, finalpreviewDetails,"ordersummery", JsonArray())
            }

        }
        else{
            val question_type = servicesArrayToShow[position].asJsonObject["question_type"].asString
            val ans_type = servicesArrayToShow[position].asJsonObject["ans_type"].asString


            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[position].asJsonObject,"has_next_question") && servicesArrayToShow[position].asJsonObject["has_next_question"].asString == "1"){
                val nextqnid = servicesArrayToShow[position].asJsonObject["next_question_id"].asString
                configureTypedOptions(question_type, ans_type, nextqnid)
                updateChatInfo(nextqnid)
            }


            val question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            updateChatInputParams(question_id, selectedDuration,"time", JsonArray())
        }


    }


    /**
     * displayedValues must have maxValue - minValue + 1 entries, which size - 1 guarantees.
     * NumberPicker's text colour and size setters need Android 10, and both callers check SDK_INT
     * first.
     */
    private fun setNumberPicker(numberPicker: NumberPicker, numberArray:Array<String>, currentVal:Int) {

        numberPicker.minValue = 0
        numberPicker.maxValue = numberArray.size - 1
        numberPicker.displayedValues = numberArray
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = currentVal
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50F
    }







    /**
     * Clears pending and confirmed state, type and relation so a new popup starts empty.
     */
    private fun clearUserPopupData(){
        selectedStateName = ""
        clickedState = ""

        selectedProxyTypeId = ""
        selectedProxyTypeName = ""
        clickedProxyTypeId = ""
        clickedProxyTypeName = ""

        selectedRelId = ""
        clickedRelId = ""
        selectedRelationName = ""
        clickedRelationName = ""
        selectedRelationType = ""
        clickedRelationType = ""

    }






    /**
     * True only when the screen title contains "transportation" (any case) and the question's
     * preview_label contains one of the pickup phrases, e.g. a label with "pick up" in it.
     */
    private fun checkIfTransportationAndPickUpDate(parentPos: Int):Boolean{

        val ifTransportationPickUpDate = arrayOf("pickup", "pick up", "pickup date and time", "pick up date and time", "Pick Up Date & Time", "Pick Up Date & Time")

        val loweredTitle = binding.titleText.text.toString().lowercase()

        return if (loweredTitle.contains("transportation")){
            val json = servicesArrayToShow[parentPos].asJsonObject

            if (UtilityMethods.isValidJsonObjData(json, "preview_config")){
                val subjsonObj = json["preview_config"].asJsonObject

                if (UtilityMethods.isValidJsonStringData(subjsonObj,"preview_label")){
                    val perviewLabelText = subjsonObj["preview_label"].asString.lowercase()

                    var isTextFound = false

                    for (i in 0..5){
                        if (perviewLabelText.contains(ifTransportationPickUpDate[i].lowercase())){
                            isTextFound = true
                            break
                        }
                    }

                    isTextFound
                } else false
            } else false

        } else false
    }






    /**
     * Same test with drop phrases; a label containing "drop" anywhere matches.
     */
    private fun checkIfTransportationAndDropDate(parentPos: Int):Boolean{

        val ifTransportationDropDate = arrayOf("drop", "drop date and time", "drop date", "drop date & time", "drop time")

        val loweredTitle = binding.titleText.text.toString().lowercase()

        return if (loweredTitle.contains("transportation")){
            val json = servicesArrayToShow[parentPos].asJsonObject

            if (UtilityMethods.isValidJsonObjData(json, "preview_config")){
                val subjsonObj = json["preview_config"].asJsonObject

                if (UtilityMethods.isValidJsonStringData(subjsonObj,"preview_label")){
                    val perviewLabelText = subjsonObj["preview_label"].asString.lowercase()

                    var isTextFound = false

                    for (i in 0..4){
                        if (perviewLabelText.contains(ifTransportationDropDate[i].lowercase())){
                            isTextFound = true
                            break
                        }
                    }

                    isTextFound
                } else false
            } else false

        } else false
    }



    /**
     * Checks the ZIP for the chosen category. On success proxies continue to updateProxyApi with
     * selectedUserKey and customers to updateProfileApi; on failure the service-area alert shows
     * and nothing is saved.
     */
    private fun checkZipCodeForProxyUpdate(usertype: String, zipcode:String){

        isApiRunning = true
        try {
            showProgressDialog("")


            val request_data = JsonObject()
            request_data.addProperty("zipcode", zipcode)
            request_data.addProperty("service_uuid", selected_cat_id)

            webmanager.Sessionrequestforuser(request_data,"checkifservisable", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {


                    hideProgressDialog()
                    isApiRunning = false
                    saveAccount!!.isEnabled = true

                    if (usertype == "proxy") updateProxyApi(selectedUserKey) else updateProfileApi()

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showAlertDialogNew("Alert", failuremessage)
                    isApiRunning = false
                    saveAccount!!.isEnabled = true
                }
            })
        }catch (e:Exception){
            hideProgressDialog()
            isApiRunning = false
            saveAccount!!.isEnabled = true
        }
    }

    /**
     * Checks a picked address's ZIP with apifun. Edit mode takes the popup text and closes the
     * popup; add mode answers the last question from the bottom input and appends the next one. A
     * failure shows the alert and clears the field in use.
     */
    private fun userInputApi(
        apifun: String,
        zipcode: String,
        pos: Int,
        apitype: String
    ) {
        isApiRunning = true
        try {
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("zipcode", zipcode)
            paramObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(
                paramObject,
                apifun,
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (apitype == "edit") {
                            val itemAns = answerInputEditText!!.text.toString()
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "answer",
                                itemAns
                            )
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            val ansId = servicesArrayToShow.get(pos).asJsonObject.get("question_id").asString
                            val arrayAns = JsonArray()
                            updateChatInputParams(ansId,itemAns,"",arrayAns)

                            binding.serviceChatRecycler.post(java.lang.Runnable {

                                serviceChatAdapter!!.notifyDataSetChanged()
                            });
                            isPopupInputEditShowing = false
                            userInputEditDialog.dismiss()
                            if(isConfirmPaymentShowing){
                                setUpServiceOrderPreview()
                                val arrayAnsConfirm = JsonArray()
                                updateChatInputParams(ansId,finalpreviewDetails,"ordersummery",arrayAnsConfirm)


                            }
                        } else {
                            // This pos shadows the parameter: add mode always answers the last
                            // shown question.
                            val pos = servicesArrayToShow.size() - 1
                            val questionType =
                                servicesArrayToShow.get(pos).asJsonObject.get("question_type").asString
                            val answer_type =
                                servicesArrayToShow.get(pos).asJsonObject.get("ans_type").asString

                            val itemAns = binding.chatInputEditText.text.toString()
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "answer",
                                itemAns
                            )
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )

                            val allLastParams =
                                servicesArrayToShow.get(pos).asJsonObject
                            if (UtilityMethods.isValidJsonStringData(
                                    allLastParams,
                                    "has_next_question"
                                )
                            ) {
                                if (servicesArrayToShow.get(pos).asJsonObject.get("has_next_question").asString=="1") {
                                    val next_question_id =
                                        servicesArrayToShow.get(pos).asJsonObject.get("next_question_id").asString

                                    configureTypedOptions(
                                        questionType,
                                        answer_type,
                                        next_question_id
                                    )


                                    //Next question update
                                    updateChatInfo(next_question_id)

                                }
                            }

                            val ansId = servicesArrayToShow.get(pos).asJsonObject.get("question_id").asString
                            val arrayAns = JsonArray()


                            updateChatInputParams(ansId,itemAns,"",arrayAns)
                            binding.serviceChatRecycler.scrollToPosition(
                                servicesArrayToShow.size() - 1
                            )
                            binding.chatInputEditText.setText("")
                            updateChatInputBox(false)
                        }
                        isApiRunning = false
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        Log.e("test_c", "test.....")
                        showAlertDialogNew("Alert", failuremessage)
                        if (apitype == "edit") {
                            answerInputEditText!!.setText("")
                        } else {
                            binding.chatInputEditText.setText("")
                        }
                        isApiRunning = false

                    }
                }
            )
        } catch (ex: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }

    }

    /**
     * Creates a new suggestion adapter for the chosen field; removing before adding keeps one
     * registration of the shared watcher on it.
     */
    private fun initializePlacesApiForChatInput(type: String) {
        Log.e("filterText_gplace","" + filterTextWatcherChat)
        if (type == "main") {
            Places.initialize(this, appref.googlePlacesApiKey)
            binding.chatInputEditText.removeTextChangedListener(filterTextWatcherChat)
            binding.chatInputEditText.addTextChangedListener(filterTextWatcherChat)

            mAutoCompleteAdapterChat = PlacesAutoCompleteAdapterChat(this)
            binding.placesRecyclerViewChat.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
            mAutoCompleteAdapterChat!!.setClickListener(this)
            binding.placesRecyclerViewChat.adapter = mAutoCompleteAdapterChat
        } else {
            Places.initialize(this, appref.googlePlacesApiKey)

            answerInputEditText!!.removeTextChangedListener(filterTextWatcherChat)
            answerInputEditText!!.addTextChangedListener(filterTextWatcherChat)

            mAutoCompleteAdapterChat = PlacesAutoCompleteAdapterChat(this)
            places_recycler_view_chat_pop!!.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
            mAutoCompleteAdapterChat!!.setClickListener(this)
            places_recycler_view_chat_pop!!.adapter = mAutoCompleteAdapterChat
        }
    }

    /**
     * Detaches the address watcher from the chosen field so plain text gets no suggestions.
     */
    private fun initializeNormalChatInput(type: String) {
        Log.e("filterText_normal","" + filterTextWatcherChat)
        if (type == "main") {
            binding.chatInputEditText.removeTextChangedListener(filterTextWatcherChat)

        } else {
            answerInputEditText!!.removeTextChangedListener(filterTextWatcherChat)

        }
    }

    // Fills the active input with the picked address and appends the postal code
    override fun clickPlaceClicked(place: Place, address: String) {
        var zipcode = ""
        // In the popup the postal code is always appended; in the bottom input it is appended only
        // when the text lacks it (case ignored).
        if (isPopupInputEditShowing) {
            answerInputEditText!!.setText("")
            val addressComponents = place!!.addressComponents
            var street_number = ""
            var route = ""
            var locality = ""
            var administrative_area_level_1 = ""
            var name = place!!.name!!.toString()

            Log.e("fulldata_",""+place!!.toString())
            Log.e("fulldata_b",""+address.toString())

            answerInputEditText!!.setText(address)
            if (addressComponents != null) {
                for (addressComponent in addressComponents.asList()) {
                    val type = addressComponent.types[0]
                    when (type) {
                        "street_number" -> {
                            val long_name = addressComponent.name
                            Log.e("street", "click: " + long_name)
                            if (!name.contains(long_name)) {
                                street_number = long_name
                            }
                            else {
                                street_number = ""
                            }
                        }
                        "route" -> {
                            val long_name = addressComponent.name
                            if (!long_name.contains(name)) {
                                route = long_name
                            } else {
                                route = ""
                            }
                        }
                        "locality" -> {
                            locality = addressComponent.name
                        }
                        "administrative_area_level_1" -> {
                            administrative_area_level_1 = addressComponent.shortName
                        }
                        "postal_code" -> {
                            zipcode = addressComponent.name
                            answerInputEditText!!.append(",\t")
                            answerInputEditText!!.append(zipcode)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Set after the setText and append calls, because each of them fires
            // filterTextWatcherChat, which clears both.
            selZip = zipcode

            places_recycler_view_chat_pop!!.visibility = View.GONE
            isEditInputItemSelected = true
        } else {
            binding.chatInputEditText.setText("")
            val addressComponents = place!!.addressComponents
            var street_number = ""
            var route = ""
            var locality = ""
            var administrative_area_level_1 = ""
            var name = place!!.name!!.toString()

            Log.e("fulldata_",""+place!!.toString())
            Log.e("fulldata_b",""+address.toString())

            binding.chatInputEditText.setText(address)
            if (addressComponents != null) {
                for (addressComponent in addressComponents.asList()) {
                    val type = addressComponent.types[0]
                    when (type) {
                        "street_number" -> {
                            val long_name = addressComponent.name
                            Log.e("street", "click: " + long_name)
                            if (!name.contains(long_name)) {
                                street_number = long_name
                            }
                            else {
                                street_number = ""
                            }
                        }
                        "route" -> {
                            val long_name = addressComponent.name
                            if (!long_name.contains(name)) {
                                route = long_name
                            } else {
                                route = ""
                            }
                        }
                        "locality" -> {
                            locality = addressComponent.name
                        }
                        "administrative_area_level_1" -> {
                            administrative_area_level_1 = addressComponent.shortName
                        }
                        "postal_code" -> {
                            zipcode = addressComponent.name
                            if (!binding.chatInputEditText.text.toString().contains(zipcode, true)) {
                                binding.chatInputEditText.append(",\t")
                                binding.chatInputEditText.append(zipcode)
                            }
                        }
                        else -> {
                        }
                    }

                }
            }
            selZip = zipcode
            binding.placesRecyclerViewChat.visibility = View.GONE
        }


    }


    /**
     * Back always asks first; only OK runs the default back handling.
     */
    override fun onBackPressed() {
        alertDialogExit = Dialog(this)
        alertDialogExit!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogExit!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogExit!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogExit!!.setCancelable(false)
        alertDialogExit!!.setContentView(R.layout.alert_signout)
        val okButton: Button = alertDialogExit!!.findViewById(R.id.okButton) as Button
        val cancelButton: Button = alertDialogExit!!.findViewById(R.id.cancelButton) as Button
        val descriptionText: TextView = alertDialogExit!!.findViewById(R.id.descriptionText) as TextView
        descriptionText.text = "Are you sure you want to exit?"
        alertDialogExit!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogExitIsShowing) {
            alertDialogExitIsShowing = true
            alertDialogExit!!.show()
        }
        okButton.setOnClickListener { view ->
            alertDialogExitIsShowing = false
            alertDialogExit!!.dismiss()
            super.onBackPressed()
        }
        cancelButton.setOnClickListener { view ->
            alertDialogExitIsShowing = false
            alertDialogExit!!.dismiss()
        }
    }

    /**
     * Alert with a second button labelled "Service Areas" that opens CountyWebView on
     * appref.servicearea. Empty title or message keeps the layout's text.
     */
    private fun showAlertDialogNew(title: String, msg: String) {
        alerDialog = Dialog(this, R.style.DialogFragmentTheme)
        alerDialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alerDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alerDialog!!.setCancelable(false)

        alerDialog!!.setContentView(R.layout.alert_common_dialog)
        val descriptionText: TextView = alerDialog!!.findViewById(R.id.descriptionText) as TextView
        val titleText = alerDialog!!.findViewById(R.id.titleText) as TextView
        val okButton = alerDialog!!.findViewById(R.id.okButton) as Button
        val cancelButton = alerDialog!!.findViewById(R.id.cancelButton) as TextView


        alerDialog!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alerDialog!!.isShowing) {
            alerDialog!!.show()
        }
        cancelButton.text = "Service Areas"
        cancelButton.visibility = View.VISIBLE
        if (msg.length > 0) {
            descriptionText.text = msg
        }

        if (title.length > 0) {
            titleText.text = title
        }
        okButton.setOnClickListener { view ->
            run {
                alerDialog!!.dismiss()
            }
        }
        cancelButton.setOnClickListener { view ->
            run {
                alerDialog!!.dismiss()
                val intent = Intent(this, CountyWebView::class.java)
                intent.putExtra("url", appref.servicearea)
                intent.putExtra("showclosebutton", "0")
                intent.putExtra("tittle", "Service Areas")
                startActivity(intent)
            }
        }
    }


    /**
     * Membership offer. Switch off shows yearly info and on shows monthly; "anually" as default
     * starts it off. Close finishes the screen on a category launch; join keeps the popup only on
     * a category launch and starts the transaction.
     */
    private fun showMembershipPopup(membershipDetails: JsonObject) {
        Log.e("descriptionPointsArray",membershipDetails.toString())
        isDataEdited = false
        isAddressInitialLoading = true
        membershipPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        membershipPopupDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        membershipPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        membershipPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        membershipPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        membershipPopupDialog!!.setCancelable(false)
        membershipPopupDialog!!.setContentView(R.layout.popup_membership)
        membershipPopupDialog!!.window!!.attributes.gravity = Gravity.FILL_HORIZONTAL
        val closeButton = membershipPopupDialog!!.findViewById(R.id.closeButton) as ImageView
        val joinButton = membershipPopupDialog!!.findViewById(R.id.joinButton) as AppCompatButton
        val titleText = membershipPopupDialog!!.findViewById(R.id.titleText) as TextView
        val subTitleText = membershipPopupDialog!!.findViewById(R.id.subTitleText) as TextView
        val descriptionTittleText = membershipPopupDialog!!.findViewById(R.id.descriptionTittleText) as TextView
        val paymentTypeSwitchText = membershipPopupDialog!!.findViewById(R.id.paymentTypeSwitchText) as TextView

        subscriptionTitleText = membershipPopupDialog!!.findViewById(R.id.subscriptionTitleText) as TextView
        subscriptionAmountText = membershipPopupDialog!!.findViewById(R.id.subscriptionAmountText) as TextView
        offerText = membershipPopupDialog!!.findViewById(R.id.offerText) as TextView
        paymentSwitch = membershipPopupDialog!!.findViewById(R.id.paymentSwitch) as Switch
        descriptionRecycler = membershipPopupDialog!!.findViewById(R.id.descriptionRecycler) as RecyclerView
        // The listener is set before isChecked is assigned, so the default also fires it as well
        // as the explicit call below.
        paymentSwitch!!.setOnCheckedChangeListener { _, b ->
                updatePopupDataOnToggle(membershipDetails,b)


        }
        mLinearLayoutManagerSub = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        descriptionRecycler!!.layoutManager = mLinearLayoutManagerSub
        descriptionRecycler!!.itemAnimator = DefaultItemAnimator()


        if (!membershipPopupDialogShowing) {
            membershipPopupDialogShowing = true
            membershipPopupDialog!!.show()
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"title")) {
            titleText.text = membershipDetails.get("title").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"subtitle")) {
            subTitleText.text =membershipDetails.get("subtitle").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"descriptiontittle")) {
            descriptionTittleText.text = membershipDetails.get("descriptiontittle").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"payamenttypeText")) {
            paymentTypeSwitchText.text = membershipDetails.get("payamenttypeText").asString
        }



        if(UtilityMethods.isValidJsonStringData(membershipDetails,"default_subscription_type")) {
            if(membershipDetails.get("default_subscription_type").asString == "anually"){
                paymentSwitch!!.isChecked=false
            }
            else{
                paymentSwitch!!.isChecked=true
            }
            updatePopupDataOnToggle(membershipDetails,paymentSwitch!!.isChecked)
        }

        closeButton.setOnClickListener {
            membershipPopupDialog!!.dismiss()
            if(type == "category"){
                finish()

            }

        }

        joinButton.setOnClickListener {
            if( type != "category") {
                membershipPopupDialog!!.dismiss()
            }
            getBillingInfoApi(subscriptionUUID)
        }

        membershipPopupDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            membershipPopupDialogShowing = false

        })
    }

    /**
     * Fills title, amount, offer, subscription_uuid and the feature list from the chosen plan.
     * Missing keys keep the earlier values, except the feature list, which is cleared first.
     */
    private fun updatePopupDataOnToggle(membershipDetails: JsonObject?, isMonthly: Boolean) {
        if (UtilityMethods.isValidJsonStringData(membershipDetails, "default_subscription_type")) {
            var paymentInfo = JsonObject()
            descriptionPointsArray = JsonArray()
            if (!isMonthly) {
                if (UtilityMethods.isValidJsonObjData(membershipDetails, "yearly_payment_info")) {
                    paymentInfo = membershipDetails!!["yearly_payment_info"].asJsonObject
                }
            } else {
                if (UtilityMethods.isValidJsonObjData(membershipDetails, "monthly_payment_info")) {
                    paymentInfo = membershipDetails!!["monthly_payment_info"].asJsonObject
                }
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_title")) {
                subscriptionTitleText!!.text = paymentInfo["subscription_title"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_amount")) {
                subscriptionAmountText!!.text = paymentInfo["subscription_amount"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "offer_text")) {
                offerText!!.text = paymentInfo["offer_text"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_uuid")) {
                subscriptionUUID = paymentInfo["subscription_uuid"].asString
            }
            if (UtilityMethods.isValidJsonArrayData(paymentInfo, "subscription_description")) {
                descriptionPointsArray = paymentInfo["subscription_description"].asJsonArray
                membershipDescListAdapter = MembershipPopupListAdapter(applicationContext, descriptionPointsArray)
                descriptionRecycler!!.adapter = membershipDescListAdapter
            }
        }
    }

    /**
     * Creates a membership transaction for the plan and opens BillingInfoNew with its uuid; card
     * and billing fields are sent empty.
     */
    private fun getBillingInfoApi(subUUID: String) {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", "")
            `object`.addProperty("subscription_uuid", subUUID)
            `object`.addProperty("paymenttype", "card")
            `object`.addProperty("billinginfo", "")
            `object`.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(`object`, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactionObj = response["transactiondetails"].asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactionObj, "subscription_transaction_uuid")) {
                            val transKey = transactionObj["subscription_transaction_uuid"].asString
                            val i = Intent(this@ServiceChatBotNew, BillingInfoNew::class.java)
                            i.putExtra("subscription_uuid", subUUID)
                            i.putExtra("transkey", transKey)
                            i.putExtra("type", "membership")
                            i.putExtra("service_uuid", service_uuid)
                            startActivity(i)
                        }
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
     * Formats now with the given pattern in the default locale.
     */
    private fun getCurrentDate(dateFormat: String): String {
        val sdf = SimpleDateFormat(dateFormat)
        val c = Calendar.getInstance()
        val date = c.time
        return sdf.format(date)
    }

    //Recurring
    private fun pickRecurringDate(dateType: String) {
        // Date picker for the recurring popup; dateType decides which field gets the MM/dd/yyyy
        // value, and dates before today cannot be picked.
        val c = Calendar.getInstance()
        mYearRC = c[Calendar.YEAR]
        mMonthRC = c[Calendar.MONTH]
        mDayRC = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this,
            R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                val mDate = Calendar.getInstance()
                val formatter = SimpleDateFormat("MM/dd/yyyy")
                formatter.format(mDate.time)
                mDate[year, monthOfYear] = dayOfMonth
                var dateStr = formatter.format(mDate.time)
                dateStr = dateStr.uppercase(Locale.getDefault())
                if (dateType == RecDateTypeStart) {
                    startDateEditText!!.setText(dateStr)
                } else if (dateType == RecDateTypeEnd) {
                    endsOnDateEditText!!.setText(dateStr)
                } else if (dateType == RecDateTypeRepeat) {
                    repeatMonthlyDateEditText!!.setText(dateStr)
                }
            }, mYearRC, mMonthRC, mDayRC)
        datePickerDialog.show()
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Preferred time for the recurring popup; unlike pickTime, past times are accepted.
     */
    private fun pickRecurringTime() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val sdf = SimpleDateFormat("MM/dd/yyyy h:mm a")
        sdf.format(calendar.time)
        TimePickerDialog(this, R.style.DialogThemeTimePicker, { timePicker, hourOfDay, minuteOfHour ->
            val mTimes = Calendar.getInstance()
            mTimes[Calendar.HOUR_OF_DAY] = hourOfDay
            mTimes[Calendar.MINUTE] = minuteOfHour
            val timeFormat = SimpleDateFormat("h:mm a")
            var timeString = timeFormat.format(mTimes.time)
            timeString = timeString.uppercase(Locale.getDefault())
            serviceTimeEditText!!.setText(timeString)
            selectedPreferredTimeInMillis = mTimes.timeInMillis
        }, hour, minute, false).show()
    }


    /**
     * Fetches the recurrence configuration for the tapped option and opens the recurring popup
     * with it.
     */
    private fun recurringSelectionApi(apifun: String, parentPos: Int, childPos: Int, answer: String, id: String, op_type: String, qn_type: String, ans_type: String, apitype: String) {
        isApiRunning = true
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("type", op_type)
            `object`.addProperty("id", id)
            `object`.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(`object`, apifun, object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    if (UtilityMethods.isValidJsonObjData(response, "recurrenceConfigDetails")) {
                        showRecurringAddEditPopup(response["recurrenceConfigDetails"].asJsonObject, parentPos, childPos)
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

    // Recurring service Popup Init End

    //Mark:- Init Recurring Service Popup View
    //------------------------------------------------------------------
    @SuppressLint("ClickableViewAccessibility")
    private fun showRecurringAddEditPopup(
        jsonObject: JsonObject,
        parentPos: Int,
        childPos: Int
    ) {
        // Binds the popup's views, fills them from the configuration, defaults start date and time
        // to now and wires the controls. Submit requires a time; Week needs a selected day, Month
        // a repeat date, and an "on" end an end date.
        editAddRecurringPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddRecurringPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        editAddRecurringPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        editAddRecurringPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddRecurringPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        editAddRecurringPopupDialog!!.setCancelable(false)
        editAddRecurringPopupDialog!!.setContentView(R.layout.recurring_service_popup)
        editAddRecurringPopupDialog!!.window!!.attributes.gravity = Gravity.FILL_HORIZONTAL
        titleTextView = editAddRecurringPopupDialog!!.findViewById(R.id.titleTextView)
        subTitleTextView = editAddRecurringPopupDialog!!.findViewById(R.id.subTitleTextView)
        recurringRepeatEditText =
            editAddRecurringPopupDialog!!.findViewById(R.id.recurringRepeatEditText)
        recurringTypeEditText = editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypeEditText)
        recurringTypePickerLayout =
            editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypePickerLayout)
        recurringTypeRecycler = editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypeRecycler)
        repeatSubMainLayer = editAddRecurringPopupDialog!!.findViewById(R.id.repeatSubMainLayer)
        repeatMonthlySubLayout =
            editAddRecurringPopupDialog!!.findViewById(R.id.repeatMonthlySubLayout)
        repeatWeeklySubLayout = editAddRecurringPopupDialog!!.findViewById(R.id.repeatWeeklySubLayout)
        repeatWeeklyRecycler = editAddRecurringPopupDialog!!.findViewById(R.id.repeatWeeklyRecycler)
        repeatMonthlyDateEditText =
            editAddRecurringPopupDialog!!.findViewById(R.id.repeatMonthlyDateEditText)
        endsNeverLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endsNeverLayout)
        endsOnDateLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateLayout)
        endsNeverIcon = editAddRecurringPopupDialog!!.findViewById(R.id.endsNeverIcon)
        endsOnDateIcon = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateIcon)
        endDateSubLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endDateSubLayout)
        endsOnDateEditText = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateEditText)
        startDateLayout = editAddRecurringPopupDialog!!.findViewById(R.id.startDateLayout)
        startDateEditText = editAddRecurringPopupDialog!!.findViewById(R.id.startDateEditText)
        serviceTimeEditText = editAddRecurringPopupDialog!!.findViewById(R.id.serviceTimeEditText)
        closeButtonRecurring = editAddRecurringPopupDialog!!.findViewById(R.id.closeButton)
        submitRecurringButton = editAddRecurringPopupDialog!!.findViewById(R.id.submitRecurringButton)
        repeatCountUp = editAddRecurringPopupDialog!!.findViewById(R.id.repeatCountUp)
        repeatCountDown = editAddRecurringPopupDialog!!.findViewById(R.id.repeatCountDown)
        if (!isRecurringPopupDialogShowing) {
            isRecurringPopupDialogShowing = true
            editAddRecurringPopupDialog!!.show()
        }

        // Update Popup Content
        if (jsonObject.size() != 0) {
            updateRecurringPopupContent(jsonObject)
        }
        mLinearLayoutManagerRecType = LinearLayoutManager(
            this@ServiceChatBotNew,
            LinearLayoutManager.VERTICAL, false
        )
        recurringTypeRecycler!!.layoutManager = mLinearLayoutManagerRecType
        recurringTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        mLinearLayoutManagerRepeatWeek = LinearLayoutManager(
            this@ServiceChatBotNew,
            LinearLayoutManager.HORIZONTAL, false
        )
        repeatWeeklyRecycler!!.layoutManager = mLinearLayoutManagerRepeatWeek
        repeatWeeklyRecycler!!.itemAnimator = DefaultItemAnimator()


        /*======================================================================================*/
        // Ends
        /*======================================================================================*/
        endsNeverLayout!!.setOnClickListener { updateRecurringEndLayer("no_end_date") }
        endsOnDateLayout!!.setOnClickListener { updateRecurringEndLayer("end_date") }


        /*======================================================================================*/
        // Init Date Time Pickers
        /*======================================================================================*/
        startDateEditText!!.setText(getCurrentDate("MM/dd/yyyy"))
        startDateEditText!!.setOnClickListener { pickRecurringDate(RecDateTypeStart) }
        var getTimeStr = getCurrentDate("h:mm a").uppercase()
        serviceTimeEditText!!.setText(getTimeStr)
        selectedPreferredTimeInMillis = Calendar.getInstance().timeInMillis
        serviceTimeEditText!!.setOnClickListener { view: View? ->
            pickRecurringTime()
        }

        //--------------------------------------------------------------
        // End Date
        endsOnDateEditText!!.setOnClickListener {
            pickRecurringDate(RecDateTypeEnd)
        }
        // Repeat Monthly Date
        repeatMonthlyDateEditText!!.setOnClickListener {
            pickRecurringDate(RecDateTypeRepeat)
        }
        /*======================================================================================*/
        recurringTypeEditText!!.setOnClickListener {
            if (recurringTypePickerLayout!!.visibility == View.VISIBLE) {
                recurringTypePickerLayout!!.visibility = View.GONE
            } else {
                recurringTypePickerLayout!!.visibility = View.VISIBLE
            }
        }
        repeatCountUp!!.setOnClickListener {
            // The count never goes below 1; e.g. 1 stays 1 when counting down.
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            if (getStr.isNotEmpty()) {
                recurringRepeatEditText!!.setText((getStr.toInt() + 1).toString())
            }
        }
        // Decrease count
        repeatCountDown!!.setOnClickListener {
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            if (getStr.isNotEmpty() && getStr.toInt() > 1) {
                recurringRepeatEditText!!.setText((getStr.toInt() - 1).toString())
            }
        }
        repeatCountDown!!.setOnClickListener {
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            if (getStr.isNotEmpty() && getStr.toInt() > 1) {
                recurringRepeatEditText!!.setText((getStr.toInt() - 1).toString())
            }
        }
        closeButtonRecurring!!.setOnClickListener {
            isEditAddProxyPopupDialogShowing = false
            editAddRecurringPopupDialog!!.dismiss()
        }

        // Submit Btn
        submitRecurringButton!!.setOnClickListener {

            // Checks run in order and stop at the first gap; passing them builds the
            // configuration.
            val currentTimeInMillis = Calendar.getInstance().timeInMillis

            // Get Service Time
            val getSelectedServiceTime = serviceTimeEditText!!.text.toString().trim()
            if (getSelectedServiceTime.isEmpty()) {
                showToastFailure("Please select your preferred time of service")
                return@setOnClickListener
            }

            if (selectedRecurrenceType == "Week") {

                val getDaysArr = JsonArray()
                for (i in 0 until recurringRepeatWeekly.size()) {
                    val getRepeatObj =
                        recurringRepeatWeekly[i].asJsonObject
                    if (UtilityMethods.isValidJsonStringData(getRepeatObj, "is_selected")) {
                        val isSelectedStatus = getRepeatObj["is_selected"].asString
                        if (isSelectedStatus == "1") {
                            getDaysArr.add(getRepeatObj["id"].asString)
                        }
                    }
                }
                if (getDaysArr.size() == 0) {
                    showToastFailure("Please select at least one repeat day")
                    return@setOnClickListener
                }
                if (recurrenceEndType == "on") {
                    if (endsOnDateEditText!!.text.toString().trim().isEmpty()) {
                        showToastFailure("Please select end date")
                        return@setOnClickListener
                    }
                }
            } else if (selectedRecurrenceType == "Month") {
                if (repeatMonthlyDateEditText!!.text.toString().trim().isEmpty()) {
                    showToastFailure("Please select repeat on date")
                    return@setOnClickListener
                }
                if (recurrenceEndType == "on") {
                    if (endsOnDateEditText!!.text.toString().trim().isEmpty()) {
                        showToastFailure("Please select end date")
                        return@setOnClickListener
                    }
                }
            }
            //------------------------------------------------------------------
            fetchAndUpdateRecurringConfig(parentPos, childPos)
            //------------------------------------------------------------------

        }
        editAddRecurringPopupDialog!!.setOnDismissListener { dialog: DialogInterface? ->
            isRecurringPopupDialogShowing = false
        }
    }

    /**
     * Builds the configuration and readable summary from the form, then closes the popup and
     * writes the answer. e.g. Week, every 2, types A and B selected, never ending: "...Repeat
     * every : 2 Week...Repeat on : A,B\nEnds : Until Cancelled".
     */
    private fun fetchAndUpdateRecurringConfig(
        parentPos: Int, childPos: Int
    ) {
        recurringConfiguration = JsonObject()
        recurringConfiguration.addProperty("recurrence_type_id", selectedRecurrenceTypeId)
        recurringConfiguration.addProperty("repeat_every", recurringRepeatEditText.text.toString())
        recurringConfiguration.addProperty("recurrence_end_type", recurrenceEndType)
        recurringConfiguration.addProperty("recurrence_start_date", startDateEditText.text.toString())
        recurringConfiguration.addProperty("recurrence_preferred_time", serviceTimeEditText.text.toString())

        recurringConfigurationString = "Start date : ${startDateEditText.text}"
        recurringConfigurationString += "\nRepeat every : ${recurringRepeatEditText.text} $selectedRecurrenceType"
        recurringConfigurationString += "\nPreferred time : ${serviceTimeEditText.text}"

        if (!(selectedRecurrenceType == "Day")) {
            if (selectedRecurrenceType == "Week") {
                val reccurenceServiceDays = JsonArray()
                val reccurenceServiceDaysString = JsonArray()

                for (i in 0 until recurringRepeatWeekly.size()) {
                    val recurringRepeatWeeklyMainObj = recurringRepeatWeekly.get(i).asJsonObject
                    if (UtilityMethods.isValidJsonStringData(recurringRepeatWeeklyMainObj, "is_selected")) {
                        if (recurringRepeatWeeklyMainObj.get("is_selected").asString == "1") {
                            reccurenceServiceDays.add(recurringRepeatWeeklyMainObj.get("id").asString)
                            reccurenceServiceDaysString.add(recurringRepeatWeeklyMainObj.get("type").asString)
                        }
                    }
                }

                recurringConfiguration.add("frequency_weeks", reccurenceServiceDays)
                var reccurenceDaysString = ""
                // The comma goes after every day except the last.
                for (j in 0 until reccurenceServiceDaysString.size()) {
                    reccurenceDaysString += if (j != (reccurenceServiceDaysString.size() -1)) {
                        "${reccurenceServiceDaysString.get(j).asString},"
                    } else {
                        reccurenceServiceDaysString.get(j).asString
                    }
                }

                recurringConfigurationString += "\nRepeat on : $reccurenceDaysString"

            } else if (selectedRecurrenceType == "Month") {
                recurringConfiguration.addProperty("repeated_on", repeatMonthlyDateEditText.text.toString())
                recurringConfigurationString += "\nRepeat on : ${repeatMonthlyDateEditText.text}"
            }
        }

        if (recurrenceEndType == "on") {
            recurringConfiguration.addProperty("recurrence_end_date", endsOnDateEditText.text.toString())
            recurringConfigurationString += "\nEnds : ${endsOnDateEditText.text}"
        } else {
            recurringConfigurationString += "\nEnds : Until Cancelled"
        }

        Log.e(
            "recurringConfiguration_",
            "$recurringConfigurationString\n$recurringConfiguration",
        )

        editAddRecurringPopupDialog.dismiss()

        updateRecurringAnsData(parentPos, childPos)
    }

    /**
     * Adds the hour value to the configuration sent with payment and appends a line to the summary
     * string; an answer already written from that string keeps its old text.
     */
    private fun updateRecurringHour(serviceHour: String, answer: String) {
        recurringConfiguration.addProperty("reccurence_service_hour" , serviceHour)
        recurringConfigurationString += "\nHours required : $answer"
    }

    /**
     * Writes the recurrence summary as the answer, logs it and appends the option's
     * jumbToQuestion, which the option must carry.
     */
    private fun updateRecurringAnsData(parentPos: Int, childPos: Int) {
        val serviceObj = servicesArrayToShow.get(parentPos).asJsonObject
        val chatOptionsArray = serviceObj.get("options").asJsonArray
        val chatOptionObj = chatOptionsArray.get(childPos).asJsonObject
        val jumbToQuestion = chatOptionObj.get("jumbToQuestion").asString

        val ansString = recurringConfigurationString
        val ansType = chatOptionObj.get("type").asString
        val question_id: String = serviceObj.get("question_id").asString
        val answer = ansString
        val selected_option_id: String = chatOptionObj.get("id").asString

        servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", answer)
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty(
            "selected_option_id",
            selected_option_id
        )
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty(
            "selected_option_type",
            ansType
        )

        val inputParamsArray = JsonArray()

        updateChatInputParams(
            question_id,
            answer.toString(),
            "",
            inputParamsArray
        )

        Log.e("servicesArrayToShow_cc", servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())

        checkAndUpdateQuestionArray(
                jumbToQuestion
        )
    }

    /**
     * Fills titles, the selected type and the type and weekday lists from the configuration; keys
     * that are absent leave their views as they are.
     */
    private fun updateRecurringPopupContent(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "title")) {
            titleTextView.text = response.get("title").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "description")) {
            subTitleTextView.text = response.get("description").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "selected_recurrence_type_id")) {
            selectedRecurrenceTypeId = response.get("selected_recurrence_type_id").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "selected_recurrence_type")) {
            selectedRecurrenceType = response.get("selected_recurrence_type").asString
            recurringTypeEditText.setText(selectedRecurrenceType)
            updateRecurringRepeatLayout()
        }

        if (UtilityMethods.isValidJsonArrayData(response, "recurrence_type")) {
            recurringTypes = response.get("recurrence_type").asJsonArray
            recurringTypeAdapter = RecurringTypeAdapter(
                this@ServiceChatBotNew,
                recurringTypes,
                this
            )
            recurringTypeRecycler.adapter = recurringTypeAdapter
        }

        if (UtilityMethods.isValidJsonArrayData(response, "recurrence_repeat_weekly")) {
            recurringRepeatWeekly = response.get("recurrence_repeat_weekly").asJsonArray
            recurringRepeatWeeklyListAdapter = RecurringRepeatWeeklyListAdapter(
                this@ServiceChatBotNew,
                recurringRepeatWeekly,
                this
            )
            repeatWeeklyRecycler.adapter = recurringRepeatWeeklyListAdapter
        }
    }

    /**
     * Day hides the repeat section; Week shows weekdays; Month shows the date field. Leaving Month
     * or choosing Day clears the repeat date.
     */
    private fun updateRecurringRepeatLayout() {
        if (selectedRecurrenceType == "Day") {
            repeatSubMainLayer.visibility = View.GONE

            repeatMonthlyDateEditText.setText("")
        } else if (selectedRecurrenceType == "Week") {
            repeatSubMainLayer.visibility = View.VISIBLE

            repeatWeeklySubLayout.visibility = View.VISIBLE
            repeatMonthlySubLayout.visibility = View.GONE

            repeatMonthlyDateEditText.setText("")
        } else if (selectedRecurrenceType == "Month") {
            repeatSubMainLayer.visibility = View.VISIBLE

            repeatMonthlySubLayout.visibility = View.VISIBLE
            repeatWeeklySubLayout.visibility = View.GONE
        }
    }

    /**
     * "no_end_date" maps to "never" and clears the end date; anything else maps to "on" and shows
     * it.
     */
    private fun updateRecurringEndLayer(type: String) {
        if (type == "no_end_date") {
            endDateSubLayout.visibility = View.GONE

            endsOnDateEditText.setText("")

            endsNeverIcon.setImageResource(R.drawable.on)
            endsOnDateIcon.setImageResource(R.drawable.off)

            recurrenceEndType = "never"
        } else {
            endDateSubLayout.visibility = View.VISIBLE

            endsNeverIcon.setImageResource(R.drawable.off)
            endsOnDateIcon.setImageResource(R.drawable.on)

            recurrenceEndType = "on"
        }
    }

    override fun onRecurringTypeClicked(
        view: View, pos: Int
    ) {
        // Rows without recurrence_type are ignored and the type list stays open.
        val recurringTypeMainObj = recurringTypes.get(pos).asJsonObject

        if (UtilityMethods.isValidJsonStringData(recurringTypeMainObj, "recurrence_type")) {
            selectedRecurrenceType = recurringTypeMainObj.get("recurrence_type").asString
            selectedRecurrenceTypeId = recurringTypeMainObj.get("id").asString

            recurringTypeEditText.setText(selectedRecurrenceType)
            updateRecurringRepeatLayout()

            recurringTypePickerLayout.visibility = View.GONE
        }
    }

    override fun onRecurringDaysSelected(
        view: View, pos: Int
    ) {
        // A weekday without is_selected counts as unselected, so the first tap selects it.
        val recurringRepeatWeeklyObj = recurringRepeatWeekly.get(pos).asJsonObject

        if (UtilityMethods.isValidJsonStringData(recurringRepeatWeeklyObj, "is_selected")) {
            if (recurringRepeatWeeklyObj.get("is_selected").asString == "1") {
                recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "0")
            } else {
                recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "1")
            }
        } else {
            recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "1")
        }

        recurringRepeatWeeklyListAdapter.updateSelectedData(recurringRepeatWeekly)
    }

    /**
     * Required by ServiceChatListener; taps on a main item do nothing here.
     */
    override fun onServiceChatMainClicked(view: View, position: Int) {
    }
}
