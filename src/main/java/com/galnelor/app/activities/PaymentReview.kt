/*
 * Runs a payment review screen in one of two modes: a point purchase when the "type" extra is
 * "buyPoints", and a subscription otherwise. onCreate fetches the transaction, and the fetch
 * callback stores the transaction key, billing info, card info and saved cards in fields before
 * rendering them. Billing and card dialogs post their change against that key and then fetch
 * again, and the plan and points dialogs also finish with a fresh fetch, so the screen is redrawn
 * from the server's reply. Dialogs share view fields such as continueBtnPopup and closeButton,
 * which point at whichever dialog bound them last. Confirm posts billing and card data and ends in
 * a status popup that leads to NavHome.
 */
package com.galnelor.app.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PointsAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.PaymentReviewBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import retrofit2.Response

/**
 * The states, cards, plans and points adapters call back into this activity, and those callbacks
 * store the tapped item in fields that a dialog button acts on later. The places callback instead
 * fills the billing address fields at once.
 */
class PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener,
    PointsListener, PlacesAutoCompleteAdapter.ClickListener {
    /**
     * Phone mask watcher, created each time the billing dialog opens. phonerawTextAlert asks it to
     * strip the mask, and while it is null the raw field text is used instead.
     */
    var formattedTextWatcher :FormattedTextWatcher? = null
    private lateinit var binding: PaymentReviewBinding
    var valid = false
    /**
     * Payment status popup, assigned in paymentStatusPopUp. Being lateinit, it must not be read
     * before a payment reply has arrived.
     */
    lateinit var dialog: Dialog
    /**
     * State value sent as "state" in billing updates. It is seeded from the saved billing info and
     * then replaced by a place's short state name or by a tap in the state list.
     * initiateParamsAndProceed sends this value, not the text of the state field.
     */
    var stateId = ""
    /**
     * Text shown in the state field. It is either the matching state_prefix found in getStatesApi
     * or the value stored by statesClick, which OK in the state list writes into the field.
     */
    var stateName = ""
    /**
     * States from the getstates call. While it is empty, a tap on the state field fetches them
     * first; otherwise the list dialog opens at once.
     */
    var statesArray = JsonArray()
    var statesRecycler: RecyclerView? = null
    var statesLayoutManager: LinearLayoutManager? = null
    /**
     * Subset of statesArray whose state_name holds the search text. It is rebuilt on each search
     * change and handed to a fresh StatesAdapter.
     */
    var tempArray = JsonArray()
    /**
     * Zero-based month index for the month picker, with January as 0. onCreate seeds it with the
     * current month and each scroll of the wheel updates it, so it also remembers the last pick
     * between openings.
     */
    var selected = 0
    /**
     * Index into cardsArray of the saved card tapped last. It starts at 0, so the first saved card
     * is used when a list card is sent without any tap.
     */
    var selectedCardPos = 0
    //popup views
    var cancelButton: Button? = null
    /**
     * Shared by the points picker and the state list, which both inflate alert_states. Each dialog
     * rebinds these when it opens, so they refer to whichever of the two was shown last.
     */
    var okButton: Button? = null
    var stateEdit: EditText? = null
    private var downArrow: ImageView? = null
    //states
    var alertDialogStates: Dialog? = null
    /**
     * Adapter over statesArray, or over tempArray after a search. A search replaces the adapter
     * rather than updating it, and each adapter is also given stateId.
     */
    var statesAdapter: StatesAdapter? = null

    //CardInfo Recycler views
    var cardName: EditText? = null
    var cardNumber: EditText? = null
    var expDate: EditText? = null
    var expYear: EditText? = null
    var cvv: EditText? = null
    var cardInfoClass = CardsInfo()
    /**
     * Card dialog. The card update callbacks dismiss it once the server accepts the new card info.
     */
    var alertEditCardInfo: Dialog? = null
    var myCardsRecycler: RecyclerView? = null
    var cardsInfoAdapter: CardsInfoAdapter? = null
    /**
     * Saved cards from the usercards array of the last transaction fetch. Its size picks the card
     * dialog's starting layout, and setCardInputFromList reads the entry at selectedCardPos.
     */
    var cardsArray = JsonArray()
    //subscription plans
    lateinit var subscriptionRecycler: RecyclerView
    var subscriptionsAdapter: SubscriptionsAdapterEdit? = null
    /**
     * Plans from the "wallet" array of the subscriptionlisting reply. onSubscriptionClicked reads
     * the tapped row from it by position.
     */
    var subscriptionsArray = JsonArray()
    /**
     * Mode tag for the card dialog's toggle link, either "Select" or "Add". Each click reads it to
     * decide which section to show and then flips it.
     */
    var addNewButton: String = ""
    //billing info edit textfields
    var nameEdit: EditText? = null
    var phoneEdit: EditText? = null
    var cityEdit: EditText? = null
    var zipEdit: EditText? = null
    var addressEdit: EditText? = null
    var emailEdit: EditText? = null
    var alertEditBillingInfo: Dialog? = null
    var alertEditSubscriptionInfo: Dialog? = null
    /**
     * Set when the plans popup is shown. Both transaction fetch callbacks check it, close that
     * popup and clear it, so the popup stays open until a fetch succeeds.
     */
    var isAlertEditSubscriptionShowing = false
    /**
     * Month or year picker dialog. A new one is built on every tap of an expiry field.
     */
    var alertPickerDialog: Dialog? = null
    var alertAddNewCardPopup: Dialog? = null
    var addNewLayer: LinearLayout? = null
    private lateinit var bottomLayer: RelativeLayout
    var addNewCard: TextView? = null
    var cardLayer: LinearLayout? = null
    var numberPicker: NumberPicker? = null
    var selectedType = "cardinfolist"
    /**
     * One WebManager serves every request here. Each call names an endpoint and passes a
     * webservicelistener whose callbacks run the follow-up step.
     */
    var webmanager = WebManager()
    /**
     * Transaction key, first taken from the "transactionkey" extra. Each fetch replaces it with
     * the transaction uuid from the reply, and every update and payment request sends it so that
     * all of them address the same transaction.
     */
    var transkey = ""
    /**
     * Billing info as last returned by the server or as built by initiateParamsAndProceed. The
     * confirm calls add fullname and a digit-only phone_number to this same object.
     */
    var billingInfo = JsonObject()
    /**
     * Card info for the payment. It is filled from the server's card_info, by setCardInputFromList
     * for a saved card, or from the form by initiateParamsAndProceed.
     */
    var cardInfo = JsonObject()
    /**
     * Plan summary from subscriptionDetails in the last fetch. updateUIInfo reads
     * subscription_point, plan_name and totalamount from it.
     */
    var subscriptionDetails = JsonObject()
    /**
     * Points summary from pointDetails. updateUIInfoForPoints shows purchasepoint and amount, and
     * copies purchasepoint into pointsSelected.
     */
    var pointsDetails = JsonObject()
    var customerDetails = JsonObject()
    /**
     * Plan uuid from the "subscription_uuid" extra. A tap in the plans list replaces it, and the
     * next getPaymentInfoApi call sends the new value.
     */
    var subscription_uuid = ""
    /// points popup
    var alertDialogPoints: Dialog? = null
    /**
     * Points purchase popup. Its text field opens the points picker, and the picker's OK writes
     * the chosen points back into that field.
     */
    var alertPurchasePointsPopup: Dialog? = null
    var closeButton: ImageView? = null
    var cancel: Button? = null
    var select: Button? = null
    //popup views
    private lateinit var coinIcon: ImageView
    private var totalPointsLinearLayout: LinearLayout? = null
    private var amountTextView: TextView? = null
    private lateinit var points: TextView
    var titleText: TextView? = null
    private var descText: TextView? = null
    private var selectPointsLayout: RelativeLayout? = null
    private var selectPointsEditText: EditText? = null
    /**
     * Continue button of whichever dialog bound it last: points, plans, card or billing. Its click
     * listener is set right after binding, so each dialog gets its own handler.
     */
    var continueBtnPopup: AppCompatButton? = null
    private lateinit var subscriptionLayer: RelativeLayout
    private lateinit var currentPlanTitleLayer: RelativeLayout
    private lateinit var planTypeBg: ImageView
    private lateinit var planNameText: TextView
    private lateinit var expiryDateText: TextView
    private lateinit var subPlanAmount: TextView
    private lateinit var subTenureType: TextView
    /**
     * Uuid of the plan tapped last. It is copied into subscription_uuid and passed to the adapter
     * to move its selection.
     */
    var sub_uuid = ""
    private var pointsRecycler: RecyclerView? = null
    var pointsAdapter: PointsAdapter? = null
    private var pointsLayout:  LinearLayoutManager? = null

    var selPos = -1
    /**
     * Labels currently shown by the month picker (text) and the year picker (text1). Select copies
     * them into the expiry fields.
     */
    var text = ""
    var text1 = ""
    /**
     * Month number from 1 to 12. The month picker's Select sets it to selected plus one, and
     * initiateParamsAndProceed sets it from the month name.
     */
    var month = 0
    /**
     * Zero-based expiry month parsed back from the month name in validateCards, so it can be
     * compared with Calendar.MONTH.
     */
    var monthValidate = 0
    /**
     * Month name shown in the expiry field, derived from the server's two-digit exp_month.
     */
    var monthName = ""
    /**
     * Which picker was opened last, "expiryDate" or "expiryYear".
     */
    var type = ""
    /**
     * Flag taken from the server's card_info "newcard"; validateCards also sets it to "1" once the
     * form passes. Whether it equals "1" decides the card dialog's layout and what Continue does.
     */
    var newCard:String = ""
    /**
     * Saved card key from card_info's usercardkey, sent back inside a cardInfo built from the
     * form.
     */
    var usercardkey = ""
    var point = ""
    /**
     * Last formatted card number. The card watcher compares the text against it, so the replace
     * the watcher makes does not trigger a second round of formatting.
     */
    var current = ""
    /**
     * Matches any character that is not a digit, used to strip spaces and other input before the
     * digits are regrouped.
     */
    private val nonDigits = Regex("[^\\d]")
    var searchBox: EditText? = null
    /**
     * Offset of the picked expiry year from the current year, where 0 is the current year. It
     * keeps the last pick across openings.
     */
    var selected1 = 0
    //points
    var typePoints = ""
    /**
     * Point value from the "value" extra, sent as "purchasepoint" in every points request.
     */
    var valuePoints = ""
    /**
     * Amount of the points row tapped last. It is shown under the points field when the picker's
     * OK is pressed.
     */
    var totalAmnt = ""
    /**
     * Pads a month to two digits, so 3 becomes "03" and 11 stays "11", matching the exp_month
     * strings mapped elsewhere in this class.
     */
    private val formatter = DecimalFormat("00")
    /**
     * Card dialog flag, 0 or 1, flipped by the toggle link. What Continue does with each value
     * depends on which branch of updateCardInfoEdit set up the dialog.
     */
    var isAddNew = 0

    /**
     * Two-digit exp_month sent with a card built from the form. It is seeded from the server's
     * card_info when the dialog opens in the newCard "1" layout, and the month picker's Select
     * replaces it.
     */
    var formattedMonth = ""

    var pointsArray = JsonArray()
    /**
     * Points shown in the purchase popup's field. It follows the server's purchasepoint and is
     * replaced by pointsLocalSelected when the picker's OK is pressed.
     */
    var pointsSelected = ""
    /**
     * Points of the row tapped in the picker, held until OK so that Cancel leaves pointsSelected
     * unchanged.
     */
    var pointsLocalSelected = ""
    var valuepoints = ""

    var placesRecyclerView: RecyclerView? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * True while the billing dialog loads its saved address. The first text change after the
     * dialog is built only hides the suggestions, and afterTextChanged then clears the flag so
     * that later typing queries places.
     */
    var isAddressInitialLoading = true

    /**
     * Place suggestion adapter, built each time the billing dialog opens. Its filter runs on the
     * address text, and a tap on a row calls back into click().
     */
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // The prefill's setText passes through here first. Returning keeps the list hidden,
            // and afterTextChanged, which runs after this method, then clears the flag.
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
                return
            } else if (s.toString() != "") {
                mAutoCompleteAdapter!!.filter.filter(s.toString())
                placesRecyclerView!!.visibility = View.VISIBLE
            } else {
                placesRecyclerView!!.visibility = View.GONE
            }

        }
    }

    // Phone number without the formatting added by formattedTextWatcher
    val phonerawTextAlert: String
        get() {
            // Read when the billing form is submitted, so phoneEdit must already be bound, which
            // updateBillingAddressEdit does.
            val phone: Editable = this.phoneEdit!!.text
            return this.formattedTextWatcher?.unformat(phone) ?: phone.toString()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View binding for the main screen. The dialogs below do not use it and look up their
        // views by id instead.
        binding = PaymentReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras bundle must be present, because each read asserts it. An extra replaces a
        // field's default only when it is non-empty, so a missing key leaves the empty string.
        with(binding) {
            backButton.setOnClickListener { onBackPressed() }

            // Check for subscription uuid.
            if (!(intent.extras!!.getString("subscription_uuid").isNullOrEmpty())) {
                subscription_uuid = intent.extras!!.getString("subscription_uuid")!!
            }

            // Check for transaction key.
            if (!(intent.extras!!.getString("transactionkey").isNullOrEmpty())) {
                transkey = intent.extras!!.getString("transactionkey")!!
            }

            // Check for type if buying points or subscribing.
            if (!(intent.extras!!.getString("type").isNullOrEmpty())) {
                typePoints = intent.extras!!.getString("type")!!
            }

            // Check for value if buying points or subscribing.
            if (!(intent.extras!!.getString("value").isNullOrEmpty())) {
                valuePoints = intent.extras!!.getString("value")!!
            }

            // The edit dialogs prefill from billingInfo, cardInfo and cardsArray, which the first
            // fetch fills.
            editBillingButton.setOnClickListener { updateBillingAddressEdit() }
            editCardButton.setOnClickListener { updateCardInfoEdit() }
            // Confirm and the plan button both branch on typePoints. Points mode posts the points
            // payment or opens the points popup; any other mode posts the subscription payment or
            // loads the plans list.
            confirmButton.setOnClickListener {
                if (typePoints == "buyPoints") {
                    confirmPaymentApiForPoints()
                }
                else {
                    confirmPaymentApi()
                }
            }

            editSubscriptionButton.setOnClickListener {
                if (typePoints == "buyPoints") {
                    showPurchasePointsPopup()
                }
                else {
                    getSubscriptionsApi()
                }
            }
        }

        // The first fetch also makes the main layout visible, through updateUIInfo or
        // updateUIInfoForPoints.
        if (typePoints == "buyPoints") {
            getPaymentInfoApiForPoints()
        }
        else {
            getPaymentInfoApi()
        }

        // Calendar.MONTH is zero-based, so in April this stores 3, the index the month picker
        // first opens on.
        val c: Calendar = Calendar.getInstance()
        selected = c.get(Calendar.MONTH)
    }

    // PopUp Buy Points.
    private fun showPurchasePointsPopup() {
        // Builds the popup anew on each call, so the views bound from any earlier popup are
        // replaced and the listeners below attach to this one.
        alertPurchasePointsPopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePointsPopup!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertPurchasePointsPopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertPurchasePointsPopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPurchasePointsPopup!!.setCancelable(false)
        alertPurchasePointsPopup!!.setContentView(R.layout.popup_purchase_select_points)
        alertPurchasePointsPopup!!.window!!.attributes.gravity = Gravity.CENTER
        selectPointsEditText = alertPurchasePointsPopup!!.findViewById(R.id.selectPointsEditText)
        amountTextView = alertPurchasePointsPopup!!.findViewById(R.id.amountTextView)
        downArrow = alertPurchasePointsPopup!!.findViewById(R.id.downArrow)
        closeButton = alertPurchasePointsPopup!!.findViewById(R.id.closeButton)
        continueBtnPopup = alertPurchasePointsPopup!!.findViewById(R.id.continueButton)
        totalPointsLinearLayout = alertPurchasePointsPopup!!.findViewById(R.id.totalPointsLinearLayout)
        selectPointsLayout = alertPurchasePointsPopup!!.findViewById(R.id.selectPointsLayout)

        if (!alertPurchasePointsPopup!!.isShowing) { alertPurchasePointsPopup!!.show() }

        // Prefills the field with pointsSelected, which comes from the server's last purchasepoint
        // or from a picker confirmation.
        selectPointsEditText!!.setText(pointsSelected)

        // Each tap on the field loads the point options again and opens the picker once they
        // arrive.
        selectPointsEditText!!.setOnClickListener { getPointListingApi() }
        closeButton!!.setOnClickListener { alertPurchasePointsPopup!!.dismiss() }
        // An empty field blocks Continue. Otherwise the transaction is fetched again with
        // valuePoints, and the popup closes without waiting for the reply.
        continueBtnPopup!!.setOnClickListener {
            if (selectPointsEditText!!.text.toString() == "") {
                showToastFailure("Please select a point to continue.")
            }
            else {
                getPaymentInfoApiForPoints()
                alertPurchasePointsPopup!!.dismiss()
            }
        }
    }

    // API for points listing.
    private fun getPointListingApi() {
        // Posts an empty body to pointlisting. pointsArray is replaced only when the reply holds a
        // valid points array, so any other reply keeps the previous list.
        try {
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(
                params,
                "pointlisting",
                object : webservicelistener {
                    override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                        hideProgressDialog()

                        if (UtilityMethods.isValidJsonArrayData(response, "points")) {
                            pointsArray = response["points"].asJsonArray
                        }

                        // With no options at all, the picker is not opened.
                        if (pointsArray.size() != 0) {
                            setupPointsPicker()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) { hideProgressDialog() }
    }

    // Points Dialog
    private fun setupPointsPicker() {
        // Reuses the alert_states layout: its states recycler hosts the points rows, and its title
        // is changed to match.
        alertDialogPoints = Dialog(this)
        alertDialogPoints!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogPoints!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPoints!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPoints!!.setCancelable(false)
        alertDialogPoints!!.setContentView(R.layout.alert_states)
        alertDialogPoints!!.setCanceledOnTouchOutside(true)

        pointsRecycler = alertDialogPoints!!.findViewById<View>(R.id.statesRecycler) as RecyclerView
        okButton = alertDialogPoints!!.findViewById<View>(R.id.okButton) as Button
        cancelButton = alertDialogPoints!!.findViewById<View>(R.id.cancelButton) as Button
        titleText = alertDialogPoints!!.findViewById<View>(R.id.titleText) as TextView
        descText = alertDialogPoints!!.findViewById<View>(R.id.descText) as TextView

        titleText!!.text = "Select Points"

        pointsLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        pointsRecycler!!.layoutManager = pointsLayout
        pointsRecycler!!.itemAnimator = DefaultItemAnimator()
        // Fixes the list height at 750 pixels, so a long list scrolls inside the dialog.
        pointsRecycler!!.layoutParams.height = 750
        pointsRecycler!!.isMotionEventSplittingEnabled = false
        alertDialogPoints!!.window!!.attributes.gravity = Gravity.CENTER

        // The adapter receives pointsSelected for the current choice and reports taps through
        // pointsClick.
        if (!alertDialogPoints!!.isShowing) {
            alertDialogPoints!!.show()
            pointsAdapter = PointsAdapter(applicationContext, pointsArray,this@PaymentReview,pointsSelected)
            pointsRecycler!!.adapter = pointsAdapter
        }

        // OK commits the staged choice: the points go into the popup field and the staged amount
        // is shown below it.
        okButton!!.setOnClickListener {
            pointsSelected =  pointsLocalSelected
            selectPointsEditText!!.setText( pointsSelected)
            totalPointsLinearLayout!!.visibility = View.VISIBLE
            amountTextView!!.text = totalAmnt
            alertDialogPoints!!.dismiss()
        }

        cancelButton!!.setOnClickListener { alertDialogPoints!!.dismiss()}
    }

    // Plans Dialog
    private fun updateSubscriptionInfoEdit(response: JsonObject) {

        // Built from a subscriptionlisting reply. updateCurrentSubDetails fills the current plan
        // card first and then the plan list.
        alertEditSubscriptionInfo = Dialog(this@PaymentReview, R.style.DialogFragmentTheme)
        alertEditSubscriptionInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditSubscriptionInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditSubscriptionInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditSubscriptionInfo!!.setCancelable(false)
        alertEditSubscriptionInfo!!.setContentView(R.layout.popup_subscription)
        alertEditSubscriptionInfo!!.window!!.attributes.gravity = Gravity.CENTER

        continueBtnPopup =alertEditSubscriptionInfo!!.findViewById(R.id.continueButton) as AppCompatButton
        closeButton =alertEditSubscriptionInfo!!.findViewById(R.id.closeButton) as ImageView
        subscriptionRecycler =alertEditSubscriptionInfo!!.findViewById<View>(R.id.subscriptionRecycler) as RecyclerView
        planNameText =alertEditSubscriptionInfo!!.findViewById(R.id.planNameText) as TextView
        subPlanAmount =alertEditSubscriptionInfo!!.findViewById(R.id.subPlanAmount) as TextView
        subTenureType =alertEditSubscriptionInfo!!.findViewById(R.id.subTenureType) as TextView
        points =alertEditSubscriptionInfo!!.findViewById(R.id.points) as TextView
        expiryDateText =alertEditSubscriptionInfo!!.findViewById(R.id.expiryDateText) as TextView
        coinIcon =alertEditSubscriptionInfo!!.findViewById(R.id.coinIcon) as ImageView
        planTypeBg =alertEditSubscriptionInfo!!.findViewById(R.id.planTypeBg) as ImageView
        bottomLayer =alertEditSubscriptionInfo!!.findViewById<View>(R.id.bottomLayer) as RelativeLayout
        subscriptionLayer =alertEditSubscriptionInfo!!.findViewById(R.id.subscriptionLayer) as RelativeLayout
        currentPlanTitleLayer =alertEditSubscriptionInfo!!.findViewById<View>(R.id.currentPlanTitleLayer) as RelativeLayout

        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        subscriptionRecycler!!.layoutManager = mLinearLayoutManager
        subscriptionRecycler!!.itemAnimator = DefaultItemAnimator()

        // Must run after the views above are bound, because it writes to the lateinit fields they
        // fill.
        updateCurrentSubDetails(response)


        // The flag lets the next successful getPaymentInfoApi close this popup.
        if (!alertEditSubscriptionInfo!!.isShowing) {
            alertEditSubscriptionInfo!!.show()
            isAlertEditSubscriptionShowing = true
        }

        // Continue fetches the subscription transaction again with subscription_uuid, which a tap
        // in the list may have changed. The popup closes in that fetch's callback.
        continueBtnPopup!!.setOnClickListener {
            getPaymentInfoApi()
        }

        closeButton!!.setOnClickListener {
            alertEditSubscriptionInfo!!.dismiss()
        }

    }

    /**
     * Loads the plan list from subscriptionlisting and opens the plans popup with the reply. A
     * failure shows a toast and opens no popup.
     */
    private fun getSubscriptionsApi(){
        try {
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "subscriptionlisting",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        updateSubscriptionInfoEdit(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                }
            )
        }catch (e:Exception){
            hideProgressDialog()
        }
    }



    /**
     * The current plan card shows only when currentsubscriptionplan is the string "1" and
     * currentsubscription is an object; in every other case both plan layers are hidden. Each
     * field is set only when its key is present, so a missing key leaves the layout's default
     * text.
     */
    private fun updateCurrentSubDetails(validateResp: JsonObject) {
        var subscriptionDataObj: JsonObject
        subscriptionDataObj = JsonObject()

        if (UtilityMethods.isValidJsonStringData(validateResp, "currentsubscriptionplan") && validateResp.get("currentsubscriptionplan").asString == "1") {
            if (UtilityMethods.isValidJsonObjData(validateResp, "currentsubscription")) {

                subscriptionDataObj = validateResp.get("currentsubscription").asJsonObject

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_name")) {
                    val displayName = subscriptionDataObj.get("subscription_name").asString
                    planNameText.text = displayName
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_amount")) {
                    val displayBrand = subscriptionDataObj.get("subscription_amount").asString
                    subPlanAmount.text = displayBrand
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_tenure_type")) {
                    val displayType = subscriptionDataObj.get("subscription_tenure_type").asString
                    subTenureType.text = displayType
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_point")) {
                    val displayExpiryMonth = subscriptionDataObj.get("subscription_point").asString
                    points.text = displayExpiryMonth
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_expiry_on")) {
                    val displayExpiryYear = subscriptionDataObj.get("subscription_expiry_on").asString
                    expiryDateText.text = displayExpiryYear
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_icon")) {
                    val logoIconPath = subscriptionDataObj.get("subscription_icon").asString
                    // Icon and banner both go through the shared image loader with the no_bg
                    // option from BaseApplication.
                    imageLoadingWithOptions(logoIconPath, coinIcon, BaseApplication.no_bg, BaseApplication.imageLoader)
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_banner")) {
                    val witcherLogoPath = subscriptionDataObj.get("subscription_banner").asString
                    imageLoadingWithOptions(witcherLogoPath, planTypeBg, BaseApplication.no_bg, BaseApplication.imageLoader)
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "bottomcolorcode")) {
                    val colorpath = subscriptionDataObj.get("bottomcolorcode").asString

                    // The colour code may come without its leading '#'
                    if (colorpath.contains("#")) {
                        bottomLayer.setBackgroundColor(Color.parseColor(colorpath))
                    } else {
                        bottomLayer.setBackgroundColor(Color.parseColor("#"+colorpath))
                    }
                }

                subscriptionLayer.visibility = View.VISIBLE
                currentPlanTitleLayer.visibility = View.VISIBLE
            }else {
                subscriptionLayer.visibility = View.GONE
                currentPlanTitleLayer.visibility = View.GONE
            }
        } else {
                subscriptionLayer.visibility = View.GONE
                currentPlanTitleLayer.visibility = View.GONE
        }

        // The plan list is filled whether or not a current plan exists.
        updateRecyclerUI(validateResp)
    }

    /**
     * A new adapter over the wallet array gets subscription_uuid and this activity as its tap
     * listener. Without a valid wallet array, the recycler keeps no adapter.
     */
    private fun updateRecyclerUI(validateResp: JsonObject){


        if (UtilityMethods.isValidJsonArrayData(validateResp, "wallet")){


            subscriptionsArray = validateResp.get("wallet").asJsonArray

            subscriptionsAdapter = SubscriptionsAdapterEdit(
                    this,
                    subscriptionsArray,
                    subscription_uuid,
                    this
            )

            subscriptionRecycler.adapter = subscriptionsAdapter
        }
    }

    /**
     * Builds the card dialog from scratch each time it opens. Its layout and the meaning of
     * Continue depend on newCard and on whether any saved cards exist, and the toggle link
     * switches between the saved cards list and the entry form.
     */
    private fun updateCardInfoEdit() {
        alertEditCardInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditCardInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditCardInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditCardInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditCardInfo!!.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        alertEditCardInfo!!.setCancelable(false)
        alertEditCardInfo!!.setContentView(R.layout.popup_card_new)
        alertEditCardInfo!!.window!!.attributes.gravity = Gravity.CENTER

        continueBtnPopup = alertEditCardInfo!!.findViewById(R.id.continueButton)
        closeButton = alertEditCardInfo!!.findViewById(R.id.closeButton)
        addNewCard = alertEditCardInfo!!.findViewById(R.id.addNewCardTextView)
        addNewLayer = alertEditCardInfo!!.findViewById(R.id.addNewLayer)

        cardNumber = alertEditCardInfo!!.findViewById(R.id.cardNumberEditText)
        cardName = alertEditCardInfo!!.findViewById(R.id.nameCardEditText)
        expDate = alertEditCardInfo!!.findViewById(R.id.expiryDate)
        expYear = alertEditCardInfo!!.findViewById(R.id.expiryYear)
        cvv = alertEditCardInfo!!.findViewById(R.id.cvvEditText)
        cardLayer = alertEditCardInfo!!.findViewById(R.id.cardsLayer)
        myCardsRecycler = alertEditCardInfo!!.findViewById(R.id.mycardRecycler)

        if (!alertEditCardInfo!!.isShowing)
            alertEditCardInfo!!.show()

        // Set up card number formatting
        cardNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Reformats after each edit. With the digits 12345 typed, clean becomes "1234 5" and
            // replaces the text. That replace runs this method again, but the text now equals
            // current, so it stops. Past 16 digits current is left unchanged and the text is reset
            // to it, so a 17th digit is dropped. The filters are cleared so that no input filter
            // cuts the replace short.
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != current) {
                    var clean = nonDigits.replace(s.toString(), "")
                    if (clean.length <= 16) {
                        clean = clean.chunked(4).joinToString(" ")
                        current = clean
                        s.filters = arrayOfNulls<InputFilter>(0)
                    }
                    s.replace(0, s.length, current, 0, current.length)
                }
            }
        })

        Log.e("newcard", "newcard = : $newCard" )
        // Layout used when the stored card has newcard "1". The form is shown prefilled from
        // cardInfo, and if saved cards exist the link offers a switch to them.
        if (newCard == "1") {
            if (cardsArray.size() != 0) {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.text = "Select a card"
                addNewButton = "Select"
                addNewCard!!.visibility = View.VISIBLE
                isAddNew = 0
            } else {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.visibility = View.GONE
                isAddNew = 1
            }

            // Requires cardInfo to hold exp_month, which the fetch puts there. The two-digit value
            // is kept for the request and also mapped to the name shown, with any value other than
            // "01" to "11" shown as December.
            formattedMonth = cardInfo.get("exp_month").asString
            monthName = when (formattedMonth) {
                "01" -> "January"
                "02" -> "February"
                "03" -> "March"
                "04" -> "April"
                "05" -> "May"
                "06" -> "June"
                "07" -> "July"
                "08" -> "August"
                "09" -> "September"
                "10" -> "October"
                "11" -> "November"
                else -> "December"
            }
            // Each tap opens a new picker, and type records which one.
            expDate!!.setOnClickListener {
                type = "expiryDate"
                setupDialogPicker("expiryDate")
            }
            expYear!!.setOnClickListener {
                type = "expiryYear"
                setupDialogPicker("expiryYear")
            }

            //set cardInfo Data
            cardNumber!!.setText(cardInfo.get("card_num").asString)
            cardName!!.setText(cardInfo.get("nameoncard").asString)
            expDate!!.setText(monthName)
            expYear!!.setText(cardInfo.get("exp_year").asString)
            cvv!!.setText(cardInfo.get("cvv").asString)

            // In "Select" mode the link shows the saved list and hides the form. In "Add" mode it
            // clears every form field and shows the form again.
            addNewCard!!.setOnClickListener {
                if (addNewButton == "Select") {
                    cardLayer!!.visibility = View.VISIBLE
                    addNewLayer!!.visibility = View.GONE
                    addNewCard!!.text = "Add New Card"
                    addNewButton = "Add"
                    if (cardsArray.size() != 0) {
                        myCardsRecycler!!.adapter = cardsInfoAdapter
                    }

                    isAddNew = 1
                } else {
                    cardLayer!!.visibility = View.GONE
                    addNewLayer!!.visibility = View.VISIBLE
                    cardNumber!!.setText("")
                    cardName!!.setText("")
                    expDate!!.setText("")
                    expYear!!.setText("")
                    cvv!!.setText("")
                    isAddNew = 0

                    addNewButton = "Select"
                    addNewCard!!.text = "Select a card"
                }
            }

            // In this layout, isAddNew 1 means the list is showing, so the card at selectedCardPos
            // is sent. A value of 0 means the form is showing, and it must pass validateCards.
            continueBtnPopup!!.setOnClickListener {
                Log.e("conti", "updateCardInfoEdit: ")

                if (isAddNew == 1) {
                    setCardInputFromList(selectedCardPos)
                    if (typePoints == "buyPoints")
                        updateCardInfoApiForPoints()
                    else
                        updateCardInfoApi()
                } else {
                    validateCards("cardinfo")
                }
            }
        } else {
            // Layout for any other newCard value. With saved cards the list is shown and the link
            // offers a new card; without them only the form appears.
            if (cardsArray.size() != 0) {
                addNewLayer!!.visibility = View.GONE
                addNewCard!!.text = "Add New"
                addNewButton = "Add"
                addNewCard!!.visibility = View.VISIBLE
                cardLayer!!.visibility = View.VISIBLE
                addNewLayer!!.visibility = View.GONE
                myCardsRecycler!!.adapter = cardsInfoAdapter
                isAddNew = 0

            } else {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.visibility = View.GONE
                isAddNew = 1
            }

            // In "Add" mode the link switches to the form, and in "Select" mode back to the list.
            // In this layout the form fields are not cleared on the switch.
            addNewCard!!.setOnClickListener {
                if (addNewButton == "Add") {
                    addNewLayer!!.visibility = View.VISIBLE
                    addNewCard!!.visibility = View.VISIBLE
                    addNewCard!!.text = "Select a card"
                    cardLayer!!.visibility = View.GONE
                    isAddNew = 1
                    addNewButton = "Select"
                } else {
                    cardLayer!!.visibility = View.VISIBLE
                    addNewLayer!!.visibility = View.GONE
                    addNewCard!!.visibility = View.VISIBLE
                    addNewCard!!.text = "Add new card"
                    addNewButton = "Add"
                    if (cardsArray.size() != 0) {
                        myCardsRecycler!!.adapter = cardsInfoAdapter
                    }
                    isAddNew = 0

                }
            }
            expDate!!.setOnClickListener {
                type = "expiryDate"
                setupDialogPicker("expiryDate")
            }
            expYear!!.setOnClickListener {
                type = "expiryYear"
                setupDialogPicker("expiryYear")
            }

            // Here isAddNew 1 means the form is showing and must pass validateCards, while 0 sends
            // the saved card at selectedCardPos.
            continueBtnPopup!!.setOnClickListener {
                if (isAddNew == 1) {
                    validateCards("cardinfo")
                } else {
                    setCardInputFromList(selectedCardPos)
                    if (typePoints == "buyPoints")
                        updateCardInfoApiForPoints()
                    else
                        updateCardInfoApi()
                }
            }
        }

        closeButton!!.setOnClickListener {
            alertEditCardInfo!!.dismiss()
        }
    }

    /**
     * Checks the form in order and stops at the first failure with a toast: number, name, month,
     * year, then expiry, then CVV, then a length of 16 digits once spaces are removed. If every
     * check passes, it sets newCard to "1" and hands off to initiateParamsAndProceed.
     */
    private fun validateCards(string:String){
        Log.e("vslid", "validateCards: inside", )

        val cardn:String=cardNumber!!.text.toString()
        val numbers = cardn.replace(" ","")
        val len1:Int = numbers.length

        val expVal:String = expDate!!.text.toString()
        // Turns the month name back into a zero-based index. An empty or unknown name lands on 11.
        when (expVal) {
            "January" -> monthValidate =0
            "February" -> monthValidate=1
            "March" -> monthValidate=2
            "April" -> monthValidate = 3
            "May" -> monthValidate = 4
            "June" -> monthValidate =5
            "July" -> monthValidate =6
            "August" -> monthValidate = 7
            "September" -> monthValidate = 8
            "October" -> monthValidate = 9
            "November" -> monthValidate=10
            else -> monthValidate = 11
        }
        val calendar = Calendar.getInstance()
        val month  = calendar.get(Calendar.MONTH); // note: zero based!
        val year = calendar.get(Calendar.YEAR);

        if (cardNumber!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card number.")
        }
        else if (cardName!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card name.")
        }
        else if (expDate!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card expiry month.")
        }
        else if(expYear!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card expiry year.")
        }

        else if((year ==expYear!!.text.toString().toInt()) && (monthValidate<month))
        {
            showToastFailure("Please select valid expiry month and year.")

            valid = false;
        }
        else if(cvv!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter CVV")
        }
        else if(cardNumber!!.text.toString().trim().isNotEmpty() && len1 != 16)
        {
            showToastFailure("The card number is not a valid credit card number")
        }
        else
        {
            newCard = "1"
            initiateParamsAndProceed("cardInfo")

        }

    }

    /**
     * Builds a new picker dialog for the month, or for the year when type is anything else. The
     * wheel starts at the remembered index, and the label is seeded from it so that Select works
     * without any scrolling.
     */
    private fun setupDialogPicker(type: Any?) {
        alertPickerDialog = Dialog(this)

        alertPickerDialog!!.window!!.setLayout(
            Toolbar.LayoutParams.MATCH_PARENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        alertPickerDialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        alertPickerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPickerDialog!!.setCancelable(false)
        alertPickerDialog!!.setContentView(R.layout.alert_numberpicker)
        cancel = alertPickerDialog!!.findViewById(R.id.okButton)
        select = alertPickerDialog!!.findViewById(R.id.cancelButton)
        numberPicker = alertPickerDialog!!.findViewById(R.id.numberPicker)
        titleText = alertPickerDialog!!.findViewById(R.id.titleText)
        numberPicker!!.visibility = View.VISIBLE;
        // The labels are set here so that each button's text matches the handler attached to it
        // below.
        select!!.text = "Select"
        cancel!!.text = "Cancel"
        Log.e("picker_e", "type : $type   $selected")

        if (type == "expiryDate") {
            if (!alertPickerDialog!!.isShowing) {
                alertPickerDialog!!.show()
            }
            titleText!!.text = " Select a month"
            val months = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 11
            numberPicker!!.displayedValues = months
            numberPicker!!.wrapSelectorWheel = true
            // selected survives between openings, so the wheel reopens on the last month chosen.
            numberPicker!!.value = selected
            text = months[(numberPicker!!.value)]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text = months[newVal]
                selected = newVal
            }

            select!!.setOnClickListener {
                // Converts the zero-based pick into a month number and two digits: index 8 gives 9
                // and "09", which initiateParamsAndProceed sends as exp_month.
                month = selected+1
                formattedMonth = formatter.format(month)
                expDate!!.setText(text)

                alertPickerDialog!!.dismiss()
            }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        }
        else
        {
            if (!alertPickerDialog!!.isShowing) {
                alertPickerDialog!!.show()
            }

            var calendar = Calendar.getInstance()
            var startYear = calendar.get(Calendar.YEAR)
            // Thirty years starting from the current one: index 0 is this year and index 29 is 29
            // years later. selected1 is an offset into this list.
            val numbers = Array(30) { "" }
            for (i in 0..29)
            {
                numbers[i] = (startYear+i).toString()
            }

            titleText!!.text = " Select year"
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 29
            numberPicker!!.displayedValues = numbers
            numberPicker!!.wrapSelectorWheel = true
            numberPicker!!.value = selected1
            text1 = numbers[(numberPicker!!.value)]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text1 = numbers[newVal]
                selected1 = newVal
            }

            select!!.setOnClickListener {

                expYear!!.setText(text1)
                alertPickerDialog!!.dismiss()

            }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        }

        // Tapping outside closes the picker without changing the field.
        alertPickerDialog!!.setCanceledOnTouchOutside(true)

    }

    /**
     * Fills the billing address from a picked place. The fields are cleared first, and then each
     * address component is routed by its first type. Street number uses setText while route uses
     * append, so when the number is listed before the route, the address reads number, tab, route.
     */
    override fun click(place: Place?) {
        // Clear the address form before filling it from the selected place
        addressEdit!!.setText("")
        zipEdit!!.setText("")
        cityEdit!!.setText("")
        stateEdit!!.setText("")
        val addressComponents:AddressComponents? =place!!.addressComponents
        val streetName:String = place.name.toString()
        Log.e("fulldata_",place.toString())

        if (addressComponents != null) {
            for (eachAA in addressComponents.asList())
            {
                when (eachAA.types[0]) {
                    "postal_code" -> {
                        zipEdit!!.setText(eachAA.name)
                    }
                    "route" -> {
                        // When the route name already contains the place name, the place name is
                        // appended; otherwise the route name is appended.
                        if (eachAA.name.contains(streetName))
                        {
                            addressEdit!!.append(streetName)
                        }
                        else {
                            addressEdit!!.append(eachAA.name)
                        }
                    }
                    "street_number" -> {
                        var streetNumber= eachAA.name
                        Log.e("street", "click: $streetNumber", )
                        // If the place name includes the street number, the address gets the
                        // number and a tab. Otherwise the place name goes first, then the number
                        // on a new line followed by a comma and a tab.
                        if (streetName.contains(streetNumber))
                        {
                            addressEdit!!.setText(streetNumber)
                            addressEdit!!.append("\t")
                        }
                        else {
                            addressEdit!!.setText(streetName)
                            addressEdit!!.append("\n")
                            addressEdit!!.append(streetNumber)
                            addressEdit!!.append(",\t")

                        }
                    }
                    "administrative_area_level_1" -> {
                        // The short name is both shown and kept as stateId, which is the value the
                        // billing update sends.
                        stateEdit!!.setText(eachAA.shortName)
                        stateId = eachAA.shortName
                    }
                    "locality" -> {
                        cityEdit!!.setText(eachAA.name)
                    }
                }

            }
        }
        // Hides the suggestions once a place has been chosen.
        placesRecyclerView!!.visibility=View.GONE

    }

    /**
     * Starts a states fetch without opening the list, so the saved state id can be matched to its
     * prefix. It then builds the billing dialog, prefills it from billingInfo, and wires up the
     * state picker, place suggestions and validation.
     */
    fun updateBillingAddressEdit() {
        getStatesApi(false)
        // Set before the prefill below, so that setting the saved address does not query places.
        isAddressInitialLoading = true
        Log.e("inside","updateBillingAddressEdit: ")
        alertEditBillingInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditBillingInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditBillingInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditBillingInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        alertEditBillingInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditBillingInfo!!.setCancelable(false)
        alertEditBillingInfo!!.setContentView(R.layout.popup_billinginfo)
        continueBtnPopup = alertEditBillingInfo!!.findViewById(R.id.continueButton) as androidx.appcompat.widget.AppCompatButton
        closeButton = alertEditBillingInfo!!.findViewById(R.id.closeButton) as ImageView
        nameEdit = alertEditBillingInfo!!.findViewById(R.id.nameEditText) as EditText
        emailEdit = alertEditBillingInfo!!.findViewById(R.id.emailEditText) as EditText
        addressEdit = alertEditBillingInfo!!.findViewById(R.id.addressEditText) as EditText
        cityEdit = alertEditBillingInfo!!.findViewById(R.id.cityEditText) as EditText
        stateEdit = alertEditBillingInfo!!.findViewById(R.id.stateEditTExt) as EditText
        zipEdit = alertEditBillingInfo!!.findViewById(R.id.zipEditText) as EditText
        phoneEdit = alertEditBillingInfo!!.findViewById(R.id.phoneEditText) as EditText
        placesRecyclerView = alertEditBillingInfo!!.findViewById(R.id.places_recycler_view)

        // The mask holds ten digit slots, which is why the unmasked phone must have a length of 10
        // to pass.
        formattedTextWatcher = FormattedTextWatcher(phoneEdit!!, "(###) ###-####")
        phoneEdit!!.addTextChangedListener(formattedTextWatcher as TextWatcher)

        // The place suggestions are only shown while the address field has focus
        addressEdit!!.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                placesRecyclerView!!.visibility = View.GONE


            }  //No Focus
            else {

                placesRecyclerView!!.visibility = View.VISIBLE



            }  //Has Focus
        }

        // Initialises Places with the key from appref each time the dialog opens.
        Places.initialize(this, appref.googlePlacesApiKey);

        // The watcher is added before the prefill, so the saved address passes through it while
        // isAddressInitialLoading is still true.
        addressEdit!!.addTextChangedListener(filterTextWatcher)
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)

        placesRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAutoCompleteAdapter!!.setClickListener(this);
        placesRecyclerView!!.adapter = mAutoCompleteAdapter;


        alertEditBillingInfo!!.window!!.getAttributes().gravity = Gravity.CENTER
        if (!alertEditBillingInfo!!.isShowing) {
            alertEditBillingInfo!!.show()
        }
        // Each saved value is copied only when present as a string, so an absent key leaves its
        // field empty.
        if(billingInfo != null && billingInfo.size() !=0)
        {
            if(isValidJsonStringData(billingInfo,"name"))
            {
                nameEdit!!.setText(billingInfo["name"].asString)
            }
            if(isValidJsonStringData(billingInfo,"email"))
            {
                emailEdit!!.setText(billingInfo["email"].asString)
            }
            if(isValidJsonStringData(billingInfo,"address"))
            {
                addressEdit!!.setText(billingInfo["address"].asString)
            }
            if(isValidJsonStringData(billingInfo,"phone_number"))
            {
                phoneEdit!!.setText(billingInfo["phone_number"].asString)
            }
            if(isValidJsonStringData(billingInfo,"city"))
            {
                cityEdit!!.setText(billingInfo["city"].asString)
            }
            if(isValidJsonStringData(billingInfo,"state"))
            {
                stateEdit!!.setText(billingInfo["state"].asString)
            }

            // Keeps the saved state as stateId, so submitting without touching the state field
            // resends the same value.
            if(isValidJsonStringData(billingInfo,"state"))
            {
                stateId = billingInfo["state"].asString
                Log.e("stateidbilingapi","check:  "+stateId)
            }
            if(isValidJsonStringData(billingInfo,"zip"))
            {
                zipEdit!!.setText(billingInfo["zip"].asString)
            }
        }


        // The first tap fetches the states and then shows the list; later taps open the list from
        // the cached array.
        stateEdit!!.setOnClickListener(View.OnClickListener {
            if(statesArray!!.size() == 0)
            {
                getStatesApi(true)
            }
            else
            {
                getStatesListDialog()
            }

        })

        // Checks the fields from top to bottom, focusing the first bad one and showing a toast:
        // name, email presence and format, address, city, state, a zip of exactly five characters,
        // then phone. The phone must reduce to ten characters without the mask and then pass
        // isUSValidPhone.
        continueBtnPopup!!.setOnClickListener(View.OnClickListener {
            if (nameEdit!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter billing name.")
                nameEdit!!.requestFocus()
            }
            else if (emailEdit!!.text.toString().trim().isEmpty()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter billing email.")
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit!!.text.toString().trim())
                            .matches()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter valid email.")
            }
            else if (addressEdit!!.text.toString().trim().isEmpty()) {
                addressEdit!!.requestFocus()
                showToastFailure("Please enter billing address.")
            }
            else if (cityEdit!!.text.toString().trim().isEmpty()) {
                cityEdit!!.requestFocus()
                showToastFailure("Please enter city.")
            }
            else if (stateEdit!!.text.toString().trim().isEmpty()) {
                stateEdit!!.requestFocus()
                showToastFailure("Please enter state.")
            }
            else if (zipEdit!!.text.toString().trim().isEmpty()) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter zip.")
            }
            else if (zipEdit!!.text.toString().trim().length > 0  && zipEdit!!.text.toString().trim().length != 5) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter valid zip.")
            }
            else if (phoneEdit!!.text.toString().trim().isEmpty()) {
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter phone number.")
            }
            else if(phonerawTextAlert!!.trim().length != 10)
            {

                Log.e("phone", "phoneraw:  "+phonerawTextAlert )
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")
            }
            else if(!UtilityMethods.isUSValidPhone(phonerawTextAlert!!))
            {
                Log.e("phoneElse", "phoneraw:  "+phonerawTextAlert )
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")
            }
            else {
                initiateParamsAndProceed("billing")
            }
        })

        closeButton!!.setOnClickListener(View.OnClickListener {
            alertEditBillingInfo!!.dismiss()
        })
    }

    /**
     * Turns dialog input into billingInfo or cardInfo and sends it to the update call for the
     * current mode. Any value of from other than "billing" takes the card path.
     */
    private fun initiateParamsAndProceed(from : String){
        Log.e("insideinit", "initiateParamsAndProceed: inside")
        if(from == "billing"){
            // A fresh object replaces the server's copy, so keys not set here, such as
            // formattedaddress, are absent until the next fetch returns them.
            billingInfo = JsonObject()
            billingInfo.addProperty("name", nameEdit!!.text.toString())
            billingInfo.addProperty("address", addressEdit!!.text.toString())
            // The phone is sent without its mask, as returned by the watcher's unformat.
            billingInfo.addProperty("phone_number", phonerawTextAlert)
            billingInfo.addProperty("email", emailEdit!!.text.toString())
            billingInfo.addProperty("city", cityEdit!!.text.toString())
            // Sends stateId, not the text of the state field.
            billingInfo.addProperty("state", stateId)
            billingInfo.addProperty("zip", zipEdit!!.text.toString())
            if (typePoints == "buyPoints"){
                updateBillingInfoApiForPoints()
            }else{
                updateBillingInfoApi()
            }



        }else{
            cardInfo = JsonObject()
            val month = expDate!!.text.toString()
            Log.e("monthcard", "initiateParamsAndProceed: $formattedMonth ")

            // Maps the month name to 1 through 12 in the month field, with an empty or unknown
            // name giving 12. The request itself takes exp_month from formattedMonth.
            when(month) {
                "January" -> this.month = 1
                "February" -> this.month = 2
                "March" -> this.month = 3
                "April" -> this.month = 4
                "May" -> this.month = 5
                "June" -> this.month = 6
                "July" -> this.month = 7
                "August" -> this.month = 8
                "September" -> this.month = 9
                "October" -> this.month = 10
                "November" -> this.month = 11
                else -> this.month = 12
            }

            cardInfo.addProperty("newcard", newCard)
            // The spaces added by the card watcher are removed, so only the digits are sent.
            cardInfo.addProperty("card_num", cardNumber!!.text.toString().replace(" ", ""))
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", expYear!!.text.toString())
            cardInfo.addProperty("nameoncard", cardName!!.text.toString())
            if (usercardkey == ""){
                cardInfo.addProperty("usercardkey", "")
            }else{
                cardInfo.addProperty("usercardkey", usercardkey)
            }
            cardInfo.addProperty("cvv", cvv!!.text.toString())
            if (typePoints == "buyPoints") {
                updateCardInfoApiForPoints()
            }else{
                updateCardInfoApi()
            }

        }
    }

    /**
     * Sends the card change on the points transaction endpoint that the fetch also uses:
     * billinginfo is an empty string and cardinfo carries the card. On success it closes the card
     * dialog and fetches the transaction again, so the screen shows the stored card.
     */
    private fun updateCardInfoApiForPoints(){
        try {
            showProgressDialog("")
            Log.e("cardinfo11", "updateCardInfoApi: ")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("service_uuid","")
            params.addProperty("purchasepoint",valuePoints)
            params.addProperty("billinginfo","")
            params.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(params,"purchasepointtransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditCardInfo!!.dismiss()
                    getPaymentInfoApiForPoints()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }


    /**
     * Subscription counterpart: posts the card to subscriptiontransaction along with
     * subscription_uuid. On success it closes the card dialog and fetches the subscription
     * transaction again.
     */
    private fun updateCardInfoApi(){
        try {
            Log.e("cardinfo11", "updateCardInfoApi: ")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("subscription_uuid",subscription_uuid)
            params.addProperty("paymenttype","")
            params.addProperty("billinginfo","")
            params.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(params,"subscriptiontransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    alertEditCardInfo!!.dismiss()
                    getPaymentInfoApi()
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
        }
    }

    /**
     * Sends billingInfo with an empty cardinfo on the points transaction endpoint. On success it
     * closes the billing dialog and fetches again.
     */
    private fun updateBillingInfoApiForPoints(){
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("service_uuid","")
            params.addProperty("purchasepoint",valuePoints)
            params.add("billinginfo",billingInfo)
            params.addProperty("cardinfo","")

            webmanager.Sessionrequestforuser(params,"purchasepointtransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoApiForPoints()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }


    /**
     * Subscription counterpart of the billing update, posted to subscriptiontransaction along with
     * subscription_uuid.
     */
    private fun updateBillingInfoApi(){
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("subscription_uuid",subscription_uuid)
            params.addProperty("paymenttype","")
            params.add("billinginfo",billingInfo)
            params.addProperty("cardinfo","")

            webmanager.Sessionrequestforuser(params,"subscriptiontransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }

    /**
     * Fetches the states and, for the entry whose id equals the saved billing state, puts its
     * state_prefix into the state field. With showDialog true, the list opens once the reply has
     * been handled.
     */
    private fun getStatesApi(showDialog : Boolean){
        try {
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params,"getstates",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response,"state")){
                        statesArray = response["state"].asJsonArray
                        for (i in 0 until statesArray.size()) {
                            val obj = statesArray[i].asJsonObject
                            // The match compares id against billingInfo's "state", so billingInfo
                            // must already hold that key when the reply arrives.
                            if (obj["id"].asString == billingInfo["state"].asString) {
                                val statesArray = statesArray[i].asJsonObject
                                stateName = statesArray["state_prefix"].asString
                                stateEdit!!.setText(stateName)
                            }
                        }
                    }
                    if (showDialog){
                        getStatesListDialog()
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
        }
    }

    /**
     * Builds the state list in the alert_states layout with the search box hidden. Taps on rows go
     * to statesClick, and OK writes stateName into the state field.
     */
    private fun getStatesListDialog(){
        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)

        searchBox!!.visibility = View.GONE
        statesLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750

        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogStates!!.isShowing){
            alertDialogStates!!.show()
            statesAdapter = StatesAdapter(applicationContext,statesArray,this,stateId)
            statesRecycler!!.adapter = statesAdapter
        }

        // Case-insensitive substring filter on state_name, in the default locale. On each change
        // it swaps in a new adapter over the matching states.
        searchBox!!.addTextChangedListener(object : TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    if (statesArray[i].asJsonObject["state_name"].asString.lowercase(Locale.getDefault()).contains(text)) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                statesAdapter = StatesAdapter(applicationContext,tempArray,this@PaymentReview,stateId)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        // OK copies the stored stateName into the field; the tap on a row has already set stateId.
        okButton!!.setOnClickListener {
            stateEdit!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }


    /**
     * Loads or reloads the points transaction. The reply's transaction uuid becomes transkey, and
     * billing, card, points and saved cards are stored before updateUIInfoForPoints renders them.
     * Keys missing from the reply leave the previous values in place, and an open plans popup is
     * closed.
     */
    private fun getPaymentInfoApiForPoints() {
        try {
            showProgressDialog("")
            var vvalue =  valuePoints
            Log.e("purchasepoints"," newpoint: "+ vvalue+ " ")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("service_uuid", "")
            request.addProperty("purchasepoint",vvalue)
            webmanager.Sessionrequestforuser(
                request,
                "purchasepointtransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                            response: JsonObject,
                            responsedata: Response<JsonObject?>,
                            sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        if (isValidJsonObjData(response, "transactiondetails")) {
                            val transaction = response.get("transactiondetails").asJsonObject
                            if (isValidJsonStringData(transaction, "point_transaction_uuid")) {
                                transkey = transaction.get("point_transaction_uuid").asString
                            }
                            if (isValidJsonObjData(transaction, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transaction.get("billing_info").asJsonObject
                            }
                            if (isValidJsonObjData(transaction, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transaction.get("card_info").asJsonObject
                                // card_info must hold newcard and usercardkey as strings. They
                                // decide the card dialog's layout and supply the saved card key.
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: $cardInfo")
                            }
                        }
                        if (isValidJsonObjData(response, "pointDetails")) {
                            pointsDetails = response.get("pointDetails").asJsonObject
                        }
                        if (isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            // The card adapter is rebuilt only for a non-empty list, and it starts
                            // with selectedCardPos marked.
                            if(cardsArray.size()!=0){
                                cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentReview)
                            }
                        }
                        updateUIInfoForPoints()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })

        }catch (e:java.lang.Exception){
            hideProgressDialog()
        }
    }

    /**
     * Subscription counterpart: sends subscription_uuid, takes subscription_transaction_uuid as
     * the new transkey, and renders through updateUIInfo.
     */
    private fun getPaymentInfoApi() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("subscription_uuid", subscription_uuid)
            webmanager.Sessionrequestforuser(
                request,
                "subscriptiontransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                            response: JsonObject,
                            responsedata: Response<JsonObject?>,
                            sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        if (isValidJsonObjData(response, "transactiondetails")) {
                            val transaction = response.get("transactiondetails").asJsonObject
                            if (isValidJsonStringData(transaction, "subscription_transaction_uuid")) {
                                transkey = transaction.get("subscription_transaction_uuid").asString
                            }
                            if (isValidJsonObjData(transaction, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transaction.get("billing_info").asJsonObject
                            }
                            if (isValidJsonObjData(transaction, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transaction.get("card_info").asJsonObject
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: $cardInfo")
                            }
                        }
                        if (isValidJsonObjData(response, "subscriptionDetails")) {
                            subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                        }
                        if (isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentReview)
                            }
                        }
                        updateUIInfo()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Points layout: hides the plan name row, retitles the heading, and shows the purchased points
     * and the amount in the plan's slots.
     */
    fun updateUIInfoForPoints(){
        binding.mainLayout.visibility = View.VISIBLE
        binding.planNameTextview.visibility = View.GONE
        binding.headingTextview.text = "Points Details"

        if (isValidJsonStringData(pointsDetails, "purchasepoint")) {
            binding.subscriptionId.text = pointsDetails.get("purchasepoint").asString
        }
        if (isValidJsonStringData(pointsDetails, "amount")) {
            binding.total.text = pointsDetails.get("amount").asString
        }
        // Keeps pointsSelected in step with the server, so the purchase popup reopens on this
        // value.
        if (isValidJsonStringData(pointsDetails, "purchasepoint")) {
            pointsSelected = pointsDetails.get("purchasepoint").asString
        }
        if (isValidJsonStringData(billingInfo, "name")) {
            binding.billingName.text = billingInfo.get("name").asString
        }
        if (isValidJsonStringData(billingInfo, "formattedaddress")) {
            binding.billingAddress.text = billingInfo.get("formattedaddress").asString
        }
        if (isValidJsonStringData(billingInfo, "email")) {
            binding.billingEmail.text = billingInfo.get("email").asString
        }
        if (isValidJsonStringData(billingInfo, "phone_number")) {
            Log.e("billingPhone", "updateUIInfoForPoints: " + billingInfo.get("phone_number").asString)
            binding.billingPhone.text = billingInfo.get("phone_number").asString
        }
        if (isValidJsonStringData(cardInfo, "nameoncard")) {
            binding.cardName.text = cardInfo.get("nameoncard").asString
        }

        if (isValidJsonStringData(cardInfo, "imageLink")) {
            val imageLink = cardInfo.get("imageLink").asString
            imageLoading(imageLink, binding.cardImage, BaseApplication.imageLoader)
        }
        if (isValidJsonStringData(cardInfo, "card_num")) {
            val testString = cardInfo.get("card_num").asString
            var finalString = cardInfo.get("card_num").asString
            // Show only the last four digits of the card number
            val pattern = Pattern.compile("(\\d{4})$")
            val matcher = pattern.matcher(testString)
            // Only a number that ends in four digits is masked: one ending in 1234 shows as
            // ****1234. Any other stored text is shown as it is.
            if (matcher.find()) {
                finalString = "****" + matcher.group(matcher.groupCount())
            }
            binding.cardNumber.text = finalString
        }
        // Reads exp_month and exp_year without checking they exist, so cardInfo must hold both.
        binding.expiryDate.text =
            "Expiry : " + cardInfo.get("exp_month").asString + "/" + cardInfo.get("exp_year").asString
    }

    /**
     * Subscription layout: fills the plan, total, billing and card rows from the last fetch, each
     * one only when its key is a valid string.
     */
    fun updateUIInfo() {

        binding.mainLayout.visibility = View.VISIBLE

        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "subscription_point")) {
            binding.subscriptionId.text =
                subscriptionDetails.get("subscription_point").asString
        }
        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "plan_name")) {
            binding.planName.text = subscriptionDetails.get("plan_name").asString
        }
        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "totalamount")) {
            binding.total.text = subscriptionDetails.get("totalamount").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
            binding.billingName.text = billingInfo.get("name").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "formattedaddress")) {
            binding.billingAddress.text = billingInfo.get("formattedaddress").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "email")) {
            binding.billingEmail.text = billingInfo.get("email").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "phone_number")) {
            binding.billingPhone.text = billingInfo.get("phone_number").asString
        }
        if (UtilityMethods.isValidJsonStringData(cardInfo, "nameoncard")) {
            binding.cardName.text = cardInfo.get("nameoncard").asString
        }

        // set the cardImage
        if (UtilityMethods.isValidJsonStringData(cardInfo, "imageLink")) {
            val cardImageLink = cardInfo.get("imageLink").asString
            imageLoading(cardImageLink, binding.cardImage, BaseApplication.imageLoader)
        }

        // set the card number
        if (UtilityMethods.isValidJsonStringData(cardInfo, "card_num")) {
            val cardNumber = cardInfo.get("card_num").asString
            var lastFourDigits = cardInfo.get("card_num").asString
            val pattern = Pattern.compile("(\\d{4})$")
            val matcher = pattern.matcher(cardNumber)
            if (matcher.find()) {
                val lastFour = matcher.group(matcher.groupCount()) // Retrieves the last 4 digits
                lastFourDigits = "****$lastFour"
            }
            binding.cardNumber.text = lastFourDigits
        }

        // With exp_month "09", the text starts "Expiry : 09/", followed by exp_year.
        binding.expiryDate.text = "Expiry : ${cardInfo.get("exp_month").asString}" +
            "/${cardInfo.get("exp_year").asString}"
    }

    /**
     * Posts the points payment. The phone in billingInfo is reduced to digits, so "(555) 123-4567"
     * becomes "5551234567". That value is written back into the same billingInfo along with
     * fullname, copied from name, before the billing and card info are added to the payload. The
     * reply goes to paymentStatusPopUp.
     */
    private fun confirmPaymentApiForPoints() {
        try {
            showProgressDialog("")
            val unformattedPhone = billingInfo.get("phone_number").asString
                .filter { it.isDigit() }
                .toString()
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $unformattedPhone")
            val inputPayload = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("paymenttype", "card")
                addProperty("purchasepoint", valuePoints)
                // apply runs on billingInfo itself, so these keys remain in the shared object
                // after the call.
                billingInfo.apply {
                    addProperty("fullname", billingInfo.get("name").asString)
                    addProperty("phone_number", unformattedPhone)
                }
                add("billinginfo", billingInfo)
                add("cardinfo", cardInfo)
            }

            webmanager.Sessionrequestforuser(
                inputPayload,
                "purchasepointpayment",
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
                        showToastFailure(failuremessage.toString())
                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }


    /**
     * Subscription payment: the same payload shape, with subscription_uuid in place of
     * purchasepoint, posted to subscriptionpayment.
     */
    private fun confirmPaymentApi() {
        try {
            showProgressDialog("")
            val unformattedPhone = billingInfo.get("phone_number").asString
                .filter { it.isDigit() }
                .toString()
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $unformattedPhone")
            val inputPayload = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("subscription_uuid", subscription_uuid)
                addProperty("paymenttype", "card")
                billingInfo.apply {
                    addProperty("fullname", billingInfo.get("name").asString)
                    addProperty("phone_number", unformattedPhone)
                }
                add("billinginfo", billingInfo)
                add("cardinfo", cardInfo)
            }

            webmanager.Sessionrequestforuser(
                inputPayload,
                "subscriptionpayment",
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
                        showToastFailure(failuremessage.toString())
                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Shows the outcome using successtittle, successmsg and btnLabel from the reply where present,
     * and the layout's text otherwise. The popup cannot be cancelled, so its button is the way
     * out, and that button starts NavHome.
     */
    fun paymentStatusPopUp(response: JsonObject) {
        dialog = Dialog(this, R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_status_popup)
        val returnToMainbutton = dialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = dialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = dialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val imageView = dialog.findViewById<ImageView>(R.id.popImage)
        if (UtilityMethods.isValidJsonStringData(response, "successtittle")) {
            paymentSuccessTitle.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "successmsg")) {
            paymentSuccessDesc.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")) {
            returnToMainbutton.text = response.get("btnLabel").asString
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.show()

        returnToMainbutton.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(applicationContext, NavHome::class.java)
            startActivity(intent)
        }
    }

    /**
     * The value passed as city is stored both as the id sent with billing and as the text that OK
     * shows.
     */
    override fun statesClick(
        view: View,
        position: Int,
        state: String,
        city: String,
        id: String,
    ) {
        stateId = city
        stateName = city
    }

    /**
     * Records the tapped saved card and moves the adapter's highlight to it; Continue later sends
     * the card at this position.
     */
    override fun onCardClicked(
        view: View,
        position: Int,
    ) {
        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)
    }

    /**
     * Builds cardInfo from the saved card at pos, with newcard "0", its user_card_uuid as
     * usercardkey and an empty CVV. pos must lie within cardsArray. With no saved cards, it falls
     * back to validating the form.
     */
    fun setCardInputFromList(pos: Int) {
        if (cardsArray.size() > 0) {
            val cardDetails = cardsArray[pos].asJsonObject
            cardInfo = JsonObject()
            Log.e("cardInfo_", cardDetails.toString())
            cardInfo.addProperty("newcard", "0")
            cardInfo.addProperty("card_num", cardDetails.get("card_num").asString)
            cardInfo.addProperty("exp_month", cardDetails.get("exp_month").asString)
            cardInfo.addProperty("exp_year", cardDetails.get("exp_year").asString)
            cardInfo.addProperty("nameoncard", cardDetails.get("name_on_card").asString)
            cardInfo.addProperty(
                "usercardkey",
                cardDetails.get("user_card_uuid").asString,
            )
            cardInfo.addProperty("cvv", "")
        } else {
            validateCards("CardInfo")
        }
    }

    /**
     * Takes the tapped plan's uuid, when present, as the plan for the next fetch and moves the
     * list's highlight to it.
     */
    override fun onSubscriptionClicked(
        view: View,
        position: Int,
    ) {
        val subscriptionInfo = subscriptionsArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(subscriptionInfo, "subscription_uuid")) {
            sub_uuid = subscriptionInfo.get("subscription_uuid").asString
            subscriptionsAdapter!!.updateSelectedData(sub_uuid)
            subscription_uuid = sub_uuid
        }
    }

    /**
     * Stages the tapped row's amount, points and value. Nothing changes on screen until OK is
     * pressed in the picker.
     */
    override fun pointsClick(
        view: View,
        position: Int,
    ) {
        val obj = pointsArray[position].asJsonObject
        totalAmnt = obj.get("amount").asString
        pointsLocalSelected = obj.get("points").asString
        valuepoints = obj.get("value").asString
    }
}
