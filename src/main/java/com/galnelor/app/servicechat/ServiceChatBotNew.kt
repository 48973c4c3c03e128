package com.galnelor.app.servicechat

import android.app.Dialog
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.MembershipPopupListAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.RelationshipsListAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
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
import com.galnelor.app.utils.FormattedTextWatcher
import java.util.ArrayList
import java.util.Calendar

class ServiceChatBotNew : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener {

    private lateinit var binding: ChatBinding
    /**
     * Nullable because it is assigned after construction; the address watcher asserts it is
     * non-null when it runs.
     */
    private var placesRecyclerView: RecyclerView? = null
    /**
     * Used by filterTextWatcherChat in place of binding.placesRecyclerViewChat while
     * isPopupInputEditShowing is true.
     */
    private var places_recycler_view_chat_pop: RecyclerView? = null

    private var webmanager = WebManager()

    private lateinit var closeButton: ImageView
    lateinit var pointsdialog: Dialog
    /**
     * Each Dialog below is lateinit and throws if read before it is assigned, so these flags
     * record visibility and can be checked before the dialog exists.
     */
    private var pointsdialogShowing = false
    private var membershipPopupDialogShowing = false

    lateinit var successDialog: Dialog
    private var successDialogShowing = false

    private lateinit var serviceChatAdapter: ServiceChatAdapterNew

    /**
     * Each of these arrays starts empty, not null, so it can be read before any data is loaded.
     */
    private var servicesDetailsArray = com.google.gson.JsonArray()
    private var servicesArrayToShow = com.google.gson.JsonArray()

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    private var service_uuid = ""
    private var selected_cat_id = ""
    private var isApiRunning = false

    private var type = ""

    private val gson = Gson()

    var bkServicesArrayToShow = com.google.gson.JsonArray()
    var bkServicesArrayToShowClone = com.google.gson.JsonArray()

    private val chatEditErrorMsg = "Update previously edited question first then try again."

    /**
     * This code is a String, while the codes below are Ints.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = "222"

    // membership popup
    private lateinit var membershipPopupDialog: Dialog
    private lateinit var membershipDescListAdapter: MembershipPopupListAdapter
    /**
     * Default message text for the points purchase popup.
     */
    private var POPUPMESSAGE =
        "Please move forward with purchasing points to submit the request"

    private var selectedUserKey = ""
    private var selectedUserType = ""
    /**
     * -1 in either position means no user is selected.
     */
    private var selectedUserParentPos = -1
    /**
     * -1 means no child entry is selected.
     */
    private var selectedUserChildPos = -1

    private var selectedServiceHours = ""
    private var selectedServiceHourId = ""

    private var estimatedDateTime = ""
    private var selectedServiceDate = ""

    private var selectedUserDetails = ""
    private var selectedUserID = ""

    /**
     * Header text placed above the order summary.
     */
    private var previewDetailsTitle = "Confirm the details below\n\nORDER SUMMARY"
    private var finalpreviewDetails = ""
    private var finalpreviewDetailsForInput = ""
    private var updatedFinalImageArr = com.google.gson.JsonArray()
    private var chatArrForTempInput = com.google.gson.JsonArray()

    /**
     * The request codes must differ from each other so that results can be told apart.
     */
    private val REQUEST_CAMERA_PIC: Int = 888
    private val REQUEST_LIB_PIC: Int = 111
    private val REQUEST_PERMISSION: Int = 222
    lateinit var imageUri: Uri

    //attachments
    private var fileArray = com.google.gson.JsonArray()
    private var fileArrayToShow = com.google.gson.JsonArray()
    /**
     * -1 means no attachment slot is targeted.
     */
    private var fileAttachmentPos = -1

    private lateinit var alertDialogExit: Dialog
    private var alertDialogExitIsShowing = false

    //saved additional needs
    private var saveAdditionalNeedsArray = com.google.gson.JsonArray()

    private var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var mAutoCompleteAdapterChat: PlacesAutoCompleteAdapterChat? = null

    //additional needs
    private lateinit var additionalNeedsLayout: LinearLayout
    private lateinit var needsRecycler: RecyclerView
    private lateinit var needsAdapter: AdditionalNeedsAdapter
    private var additionalNeedsArray = com.google.gson.JsonArray()
    private var needsArray = com.google.gson.JsonArray()
    private lateinit var otherEditText: EditText

    // Alert dialog states selection
    private lateinit var alertDialogStates: Dialog
    private lateinit var statesRecycler: RecyclerView
    private lateinit var statesLayout: LinearLayoutManager
    private var statesArray = com.google.gson.JsonArray()
    private var tempArray = com.google.gson.JsonArray()
    private var checkArray = JsonArray()
    private lateinit var statesAdapter: StatesAdapterPopup
    private var selectedStateName = ""
    private var clickedState = ""
    private var alertDialogStatesShowing = false

    // proxy type
    private lateinit var alertDialogProxyType: Dialog
    private var isAlertDialogProxyTypeShowing = false
    private lateinit var proxyTypeRecycler: RecyclerView
    private lateinit var proxyTypeAdapter: ProxyTypeAdapter
    private var selectedProxyTypeId = ""
    private var selectedProxyTypeName = ""
    private var clickedProxyTypeId = ""
    private var clickedProxyTypeName = ""
    private var proxyId = ""
    private var proxyTypeArray = com.google.gson.JsonArray()
    private var addNeedsArr = ArrayList<String>()

    //relationship
    private var alertDialogRelation: Dialog? = null
    private var isAlertDialogRelationShowing = false
    private var relationArray = com.google.gson.JsonArray()
    private lateinit var relationshipsListAdapter: RelationshipsListAdapter
    private lateinit var relationshipsLayoutManager: LinearLayoutManager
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
     * Address suggestions for the form's address field. onTextChanged runs before
     * afterTextChanged, so the first change after creation (such as prefilled text being set) only
     * hides the list; afterTextChanged then clears isAddressInitialLoading and later edits filter
     * normally.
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
            // placesRecyclerView and mAutoCompleteAdapter must be assigned before this watcher is
            // attached, or the non-null assertions throw on the first change.
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
            } else {
                // Empty text hides the list without running the filter, so clearing the field
                // never queries for suggestions.
                if (s.toString() != "") {
                    mAutoCompleteAdapter!!.getFilter().filter(s.toString())
                    placesRecyclerView!!.visibility = View.VISIBLE
                } else {
                    placesRecyclerView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Chat variant of the address watcher. It shares isAddressInitialLoading with
     * filterTextWatcher, so whichever watcher sees a change first clears the flag for both.
     */
    private val filterTextWatcherChat: TextWatcher = object : TextWatcher {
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
            // Any change to the text drops an earlier suggestion pick, so the stored selection
            // only stands while the text is unchanged.
            isEditInputItemSelected = false
            // isPopupInputEditShowing decides which list is shown or hidden: the one in the edit
            // popup or the one in the chat layout. places_recycler_view_chat_pop must be set
            // before the popup is flagged as showing.
            if (isAddressInitialLoading) {
                if (isPopupInputEditShowing) {
                    places_recycler_view_chat_pop!!.visibility = View.GONE
                } else {
                    binding.placesRecyclerViewChat.visibility = View.GONE
                }
            } else {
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
    /**
     * Starts in normal input mode.
     */
    private var inputChatState = false // false - normal input, true - additional needs input
    /**
     * Stays false until an earlier answer is reopened for editing.
     */
    private var isAnswerEditingActive = false
    private var prevUserAnswer = ""
    private var isDataEdited = false
    /**
     * Both instants start as the time this activity object was created, in epoch milliseconds, not
     * the time a picker is opened.
     */
    private var pickUpDateTimeInMilliSec = Calendar.getInstance().timeInMillis
    private var dropDateTimeInMilliSec = Calendar.getInstance().timeInMillis

    private lateinit var alertPurchasePopup: Dialog
    private var alertPurchasePopupShowing = false

    private lateinit var alertDialogAttachmentRemove: Dialog
    private var alertDialogAttachmentRemoveShowing = false

    private var selZip = ""

    lateinit var userInputEditDialog: Dialog
    /**
     * Read by filterTextWatcherChat to pick between the popup and the inline suggestion list, so
     * it must be set before the popup's field is edited.
     */
    var isPopupInputEditShowing = false
    private var isEditInputItemSelected = false

    //membership description list
    private var descriptionPointsArray = com.google.gson.JsonArray()

    //Payment confirm popup
    private lateinit var alertDialogPaymentCancel: Dialog
    private var alertDialogPaymentCancelShowing = false
    private var isConfirmPaymentShowing = false

    private var subscriptionUUID = ""

    //Edit add proxy popup dialogs
    private lateinit var editAddProxyPopupDialog: Dialog
    private var isEditAddProxyPopupDialogShowing = false
    /**
     * Starts as "add".
     */
    private var proxySaveType = "add"
    private var isUserProfileEdited = false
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
    var formattedTextWatcher: FormattedTextWatcher? = null

    /**
     * Both positions start at 0, the first entry.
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
    /**
     * 0 in mDay, mMonth and mYear means no start date has been picked yet.
     */
    private var mDay = 0
    private var mMonth = 0
    private var mYear = 0
    /**
     * 0L means no preferred time has been chosen yet.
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
     * The recurrence end type starts as "never".
     */
    private var recurrenceEndType = "never"

    //recurring button
    private lateinit var submitRecurringButton: Button

    //config
    private var recurringConfiguration: JsonObject = JsonObject()
    /**
     * Starts empty, like recurringConfiguration above.
     */
    private var recurringConfigurationString = ""

    //recurring details text
    private lateinit var subscriptionTitleText: TextView
    private lateinit var subscriptionAmountText: TextView
    private lateinit var paymentSwitch: Switch

    //recurring type
    private var selectedRecurrenceTypeId = ""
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
     * Three distinct tags, one each for the start date, the end date and the repeat date, so each
     * recurring date selection can be told apart.
     */
    private val RecDateTypeStart = "recurring_date_start"
    private val RecDateTypeEnd = "recurring_date_end"
    private val RecDateTypeRepeat = "recurring_date_repeat"
}
