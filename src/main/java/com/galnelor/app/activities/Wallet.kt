/*
 * Runs the wallet screen, which has three tabs (subscriptions, point purchases and transactions),
 * each showing a paged server listing, plus a plan banner and a chain of dialogs for buying
 * points. Each resume or tab tap goes through updateTabs to getWalletApi. Its success handler can
 * open the points popup, then starts the first-page listing request for the selected tab, then
 * fills the banner from the wallet reply. Scrolling a list until its last loaded row is fully
 * visible asks for the next page using that row's id, and the reply is appended. The shared
 * isApiRunning flag keeps a new request from starting while one is in flight. Buying points goes
 * from the chooser or points popup through a picker dialog to BillingInfo, and activity fields
 * carry the picked option's values from one dialog to the next.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.adapters.MyPurchasPointsAdapter
import com.galnelor.app.adapters.MySubscriptionsAdapter
import com.galnelor.app.adapters.OrderHistoryAdapter
import com.galnelor.app.adapters.PointsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.WalletBinding
import com.galnelor.app.interfaces.MyPurchasePointsListener
import com.galnelor.app.interfaces.MySubscriptionListener
import com.galnelor.app.interfaces.OrderHistoryListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

/**
 * Implements the click callbacks of all four list adapters. Each adapter is built with this@Wallet
 * and reports taps by position, and the callback reads that position from the matching JsonArray
 * field.
 */
class Wallet : BaseActivity(),PointsListener, MySubscriptionListener, MyPurchasePointsListener, OrderHistoryListener {

    /**
     * Assigned in onCreate before any listener is attached or request sent; every later method
     * reaches its views through it.
     */
    private lateinit var binding: WalletBinding


    /**
     * Chooser dialog offering points or a subscription; showPurchasePopup builds a new one on
     * every call.
     */
    var alertPurchasePopup: Dialog? = null
    /**
     * Set true when the chooser is shown and set false again by its dismiss and cancel listeners;
     * show runs only while it is false.
     */
    var alertPurchasePopupShowing = false
    var purchasePointsButton: Button? = null
    var oneTimeButton: Button? = null
    var purchaseSubscriptionButton: Button? = null
    /**
     * Used by both the chooser and the points popup; each builder reassigns it to the close view
     * of its own dialog.
     */
    var closeButton: ImageView? = null

    /**
     * Points popup holding the selection field, amount row and Continue button;
     * showPurchasePointsPopup builds a new one on every call.
     */
    var alertPurchasePointsPopup: Dialog? = null
    /**
     * Guards show() for the points popup. Dismissing it, including the dismiss at the start of
     * setupPointsPicker, sets it false.
     */
    var alertPurchasePointsPopupShowing = false
    var selectPointsEditText: EditText? = null
    var amountTextView: TextView? = null
    var downArrow: ImageView? = null
    var totalPointsLinearLayout: LinearLayout? = null
    /**
     * Holds the launching intent's "from" extra. While it equals "categories", every successful
     * wallet load opens the points popup, not only the first one.
     */
    var showPointsPopup = ""



    /**
     * Picker dialog built by setupPointsPicker; the fields below are its views and are rebound
     * each time the picker opens.
     */
    var alertDialogPoints:Dialog?=null
    var pointsRecycler: RecyclerView? = null
    var okButton:Button?=null
    var cancelButton: Button? = null
    var titleText: TextView? = null
    var descText: TextView? = null

    /**
     * Shared by all five request methods. Each sets it before sending and clears it on success,
     * failure or a throw. updateTabs, the points field and the scroll listeners skip their request
     * while it is set.
     */
    var isApiRunning: Boolean = false
    var webmanager: WebManager = WebManager()
    var showBanner: String = ""
    var showBuyPoints = ""
    var isShowBuyPointsInPopup = ""

    /**
     * Point options from "pointlisting". The field only sends that request while this array is
     * empty, so a non-empty list is reused by every later picker.
     */
    var pointsArray = JsonArray()
    /**
     * The committed choice shown in the selection field. It is passed to PointsAdapter as the
     * current selection and cleared when the field is empty.
     */
    var pointsSelected = ""
    /**
     * Amount of the last tapped option. It is reset each time the picker opens, so pressing OK
     * without a tap hides the amount row.
     */
    var totalAmnt = ""
    /**
     * The tapped option's "value" field, sent to BillingInfo as the "value" extra. The picker does
     * not reset it, so it keeps the last option tapped in any picker.
     */
    var valuepoints = ""
    /**
     * Tentative choice written by pointsClick; only the picker's OK button copies it into
     * pointsSelected.
     */
    var pointsLocalSelected: String = ""
    /**
     * One of "mysubscriptions", "purchasepoints" or "transactions". It is kept across resumes and
     * decides both which layout is visible and which listing tag the requests use.
     */
    var selectedTab = "mysubscriptions"

    /**
     * Picker dialog; its flag below is set on show and cleared by its dismiss and cancel
     * listeners.
     */
    var alertDialogPointsPickerPopup: Dialog? = null
    var alertDialogPointsPickerPopupShowing = false
    var continueBtnPopup: AppCompatButton? = null
    /**
     * The wallet reply's "isShowPurchase". With "1", the buy button opens the chooser popup; with
     * any other value, including none yet, it goes straight to the points popup.
     */
    var showPurchase = ""



    /**
     * Sets up tab and button listeners and the three list recyclers. It sends no request; the
     * first load comes from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Each tab stores selectedTab before calling updateTabs, because the listing request that
        // follows reads selectedTab to pick its tag.
        binding.mySubTab.setOnClickListener {
            selectedTab = "mysubscriptions"
            updateTabs("mysubscriptions")
        }

        binding.purchasePointTab.setOnClickListener {
            selectedTab = "purchasepoints"
            updateTabs("purchasepoints")
        }

        binding.transactionsTab.setOnClickListener {
            selectedTab = "transactions"
            updateTabs("transactions")
        }

        // When extras exist, the !! calls need them to include a "from" string. An empty value
        // leaves showPointsPopup empty.
        if (intent.extras != null) {
            if (intent.extras!!.getString("from")!!.isNotEmpty()) {
                showPointsPopup = intent.extras!!.getString("from")!!
            }
        }

        binding.backButton.setOnClickListener{
            onBackPressed()
        }
        binding.seeAllButton.setOnClickListener{
            val intent = Intent(this, AllTransactions::class.java)
            startActivity(intent)
        }
        // showPurchase comes from the latest wallet reply. Before any reply arrives it is "", so
        // the points popup opens directly.
        binding.buyPurchaseButton.setOnClickListener {
            if (showPurchase == "1") {
                showPurchasePopup()
            } else {
                showPurchasePointsPopup()
            }
        }
        binding.mySubPurchaseButton.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
        }
        binding.mySubPurchaseButton.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
        }
        binding.pointsPurchaseButton.setOnClickListener {
            showPurchasePointsPopup()
        }

        // Kept in fields because the scroll listeners ask these managers for the last completely
        // visible row.
        subLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.mySubRecycler.layoutManager = subLinearLayoutManager
        binding.mySubRecycler.itemAnimator = DefaultItemAnimator()

        // These adapters start on the still-empty arrays and are not attached to a recycler here.
        // updateListingUI builds new adapters on the downloaded arrays and attaches those.
        mySubscriptionsAdapter = MySubscriptionsAdapter(applicationContext, mySubscriptions, this@Wallet)

        pointsLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.purchasePointRecycler.layoutManager = pointsLinearLayoutManager
        binding.purchasePointRecycler.itemAnimator = DefaultItemAnimator()

        myPurchasPointsAdapter = MyPurchasPointsAdapter(applicationContext, myPurchasePoints, this@Wallet)

        orderHistoryLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.transactionRecycler.layoutManager = orderHistoryLayoutManager
        binding.transactionRecycler.itemAnimator = DefaultItemAnimator()

        orderHistoryAdapter = OrderHistoryAdapter(applicationContext, orderHistoryArray, this@Wallet)
        // Listeners are added once; they read the arrays and totals as they are at scroll time.
        initiateScrollListener()
    }

    // On Resume
    override fun onResume() {
        // Reloads the wallet summary and the selected tab on every return to this screen, for
        // example after BillingInfo or Subscriptions, unless a request is running.
        super.onResume()
        updateTabs(selectedTab)
    }

    /**
     * Gives the chosen tab the highlight color on its text and underline, gives the other two
     * white, and shows only the chosen tab's layout. Any value other than the first two falls
     * through to the transactions branch. It then starts the wallet load, whose reply reloads the
     * selected tab from its first page, so switching tabs fetches the rows again.
     */
    private fun updateTabs(type: String) {
        // Change the appearance of the selected tab
        if (type == "mysubscriptions") {
            binding.mySubTabText.setTextColor(Color.parseColor("#7166D6"))
            binding.mySubTabBottomView.setBackgroundColor(Color.parseColor("#7166D6"))
            binding.purchasePointText.setTextColor(Color.parseColor("#ffffff"))
            binding.purchasePointBottomView.setBackgroundColor(Color.parseColor("#ffffff"))
            binding.transactionsText.setTextColor(Color.parseColor("#ffffff"))
            binding.transactionsBottomView.setBackgroundColor(Color.parseColor("#ffffff"))

            binding.mySubscriptionLayout.visibility = View.VISIBLE
            binding.purchasePointsLayout.visibility = View.GONE
            binding.transactionsLayout.visibility = View.GONE
        } else if (type == "purchasepoints") {
            binding.purchasePointText.setTextColor(Color.parseColor("#7166D6"))
            binding.purchasePointBottomView.setBackgroundColor(Color.parseColor("#7166D6"))
            binding.mySubTabText.setTextColor(Color.parseColor("#ffffff"))
            binding.mySubTabBottomView.setBackgroundColor(Color.parseColor("#ffffff"))
            binding.transactionsText.setTextColor(Color.parseColor("#ffffff"))
            binding.transactionsBottomView.setBackgroundColor(Color.parseColor("#ffffff"))

            binding.mySubscriptionLayout.visibility = View.GONE
            binding.purchasePointsLayout.visibility = View.VISIBLE
            binding.transactionsLayout.visibility = View.GONE

        } else {
            binding.transactionsText.setTextColor(Color.parseColor("#7166D6"))
            binding.transactionsBottomView.setBackgroundColor(Color.parseColor("#7166D6"))
            binding.purchasePointText.setTextColor(Color.parseColor("#ffffff"))
            binding.purchasePointBottomView.setBackgroundColor(Color.parseColor("#ffffff"))
            binding.mySubTabText.setTextColor(Color.parseColor("#ffffff"))
            binding.mySubTabBottomView.setBackgroundColor(Color.parseColor("#ffffff"))

            binding.mySubscriptionLayout.visibility = View.GONE
            binding.purchasePointsLayout.visibility = View.GONE
            binding.transactionsLayout.visibility = View.VISIBLE
        }
        // If a request is in flight, the switch only changes visibility; the newly shown layout
        // keeps whatever rows it last had.
        if (!isApiRunning) {
            getWalletApi()
        }
    }


    /**
     * Builds a full-screen, non-cancelable chooser. The points button moves to the points popup,
     * the subscription button opens Subscriptions, and close just dismisses.
     */
    private fun showPurchasePopup() {
        alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePopup!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        alertPurchasePopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertPurchasePopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPurchasePopup!!.setCancelable(false)
        alertPurchasePopup!!.setContentView(R.layout.popup_purchase_points)
        alertPurchasePopup!!.window!!.attributes.gravity = Gravity.CENTER

        purchasePointsButton = alertPurchasePopup!!.findViewById(R.id.purchasePointsButton)
        oneTimeButton = alertPurchasePopup!!.findViewById(R.id.oneTimeButton)
        purchaseSubscriptionButton = alertPurchasePopup!!.findViewById(R.id.purchaseSubscriptionButton)
        closeButton = alertPurchasePopup!!.findViewById(R.id.closeButton)

        // The one-time option is hidden on every call, so only the points and subscription choices
        // are offered.
        oneTimeButton!!.visibility = View.GONE
        purchasePointsButton!!.visibility = View.VISIBLE

        //showing dialog
        if (!alertPurchasePopupShowing) {
            alertPurchasePopupShowing = true
            alertPurchasePopup!!.show()
        }

        alertPurchasePopup!!.setOnDismissListener { alertPurchasePopupShowing = false }
        alertPurchasePopup!!.setOnCancelListener { alertPurchasePopupShowing = false }

        // The points popup is shown first and the chooser is dismissed afterwards; the chooser's
        // dismiss listener then clears its flag.
        purchasePointsButton!!.setOnClickListener {
            showPurchasePointsPopup()
            alertPurchasePopup!!.dismiss()
        }

        purchaseSubscriptionButton!!.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
            alertPurchasePopup!!.dismiss()
        }

        closeButton!!.setOnClickListener { alertPurchasePopup!!.dismiss() }
    }

    /**
     * Builds the points popup. The selection field works as a trigger rather than free input:
     * tapping it loads options or opens the picker. Continue needs non-empty text and sends
     * valuepoints to BillingInfo as a "buyPoints" purchase with an empty subscription_uuid.
     */
    private fun showPurchasePointsPopup() {
        alertPurchasePointsPopup = Dialog(this, R.style.DialogFragmentTheme)

        alertPurchasePointsPopup!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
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

        // show() runs before the flag is set, but both are inside the same check, so a call made
        // while the flag is true builds the dialog without showing it.
        if (!alertPurchasePointsPopupShowing) {
            alertPurchasePointsPopup!!.show()
            alertPurchasePointsPopupShowing = true
        }

        alertPurchasePointsPopup!!.setOnDismissListener { alertPurchasePointsPopupShowing = false }
        alertPurchasePointsPopup!!.setOnCancelListener { alertPurchasePointsPopupShowing = false }

        // The first tap with no options loaded fetches them, and the reply opens the picker. Later
        // taps open the picker directly. If a request is running while pointsArray is empty, the
        // picker opens with no rows.
        selectPointsEditText!!.setOnClickListener {
            if (!isApiRunning && pointsArray.size() == 0) {
                getPointListingApi()
            } else {
                setupPointsPicker()
            }
            // The field is disabled after the tap; the picker's OK and Cancel buttons enable it
            // again.
            selectPointsEditText!!.isEnabled = false
        }

        closeButton!!.setOnClickListener { alertPurchasePointsPopup!!.dismiss() }

        continueBtnPopup!!.setOnClickListener {
            // Checks the field's text, not pointsSelected; only the picker's OK button writes that
            // text.
            if (selectPointsEditText!!.text.toString() == "") {
                showToastFailure("Please select points to continue.")
            } else {
                val intent = Intent(this, BillingInfo::class.java)
                intent.putExtra("subscription_uuid", "")
                intent.putExtra("type", "buyPoints")
                // valuepoints is already a String, so toString returns the same text; an empty
                // value is sent when no option was ever tapped.
                intent.putExtra("value", valuepoints.toString())
                startActivity(intent)
                alertPurchasePointsPopup!!.dismiss()
            }
        }
    }

    /**
     * Sends an empty body under "pointlisting". On success it stores the "points" array and opens
     * the picker. If the reply's array is missing, invalid or empty, pointsArray stays empty and
     * no picker opens.
     */
    private fun getPointListingApi() {
        try {
            isApiRunning = true
            showProgressDialog("")
            val jsonObject = JsonObject()

            webmanager.Sessionrequestforuser(jsonObject, "pointlisting", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response, "points")) {
                        pointsArray = response["points"].asJsonArray
                    }
                    if (pointsArray.size() != 0) {
                        setupPointsPicker()
                    }
                    // Cleared only after setupPointsPicker returns, so the flag is still set while
                    // the picker is being built.
                    isApiRunning = false
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * Replaces the points popup with a list picker over pointsArray. Tapping a row only records it
     * through pointsClick. OK commits the choice into the field and amount row, Cancel drops it,
     * and both show again the points popup that was dismissed at the start.
     */
    private fun setupPointsPicker() {
        // Dismissing runs the popup's dismiss listener, which leaves
        // alertPurchasePointsPopupShowing false while the picker is up.
        if (alertPurchasePointsPopup!!.isShowing) {
            alertPurchasePointsPopup!!.dismiss()
        }

        // Clears the previous tentative choice, so pressing OK without tapping a row commits an
        // empty selection.
        pointsLocalSelected = ""
        totalAmnt = ""

        alertDialogPointsPickerPopup = Dialog(this)
        alertDialogPointsPickerPopup!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        alertDialogPointsPickerPopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPointsPickerPopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPointsPickerPopup!!.setCancelable(false)
        alertDialogPointsPickerPopup!!.setContentView(R.layout.alert_states)
        alertDialogPointsPickerPopup!!.setCanceledOnTouchOutside(false)

        pointsRecycler = alertDialogPointsPickerPopup!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogPointsPickerPopup!!.findViewById(R.id.okButton)
        cancelButton = alertDialogPointsPickerPopup!!.findViewById(R.id.cancelButton)
        titleText = alertDialogPointsPickerPopup!!.findViewById(R.id.titleText)
        descText = alertDialogPointsPickerPopup!!.findViewById(R.id.descText)

        titleText!!.text = "Select Points"

        pointsLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        pointsRecycler!!.layoutManager = pointsLayout
        pointsRecycler!!.itemAnimator = DefaultItemAnimator()

        // Fixes the list height in pixels on its layout params, so a long option list scrolls
        // inside the dialog.
        pointsRecycler!!.layoutParams.height = 750

        // Turns off split touches, so two fingers cannot deliver taps to two rows at the same
        // time.
        pointsRecycler!!.setMotionEventSplittingEnabled(false)

        alertDialogPointsPickerPopup!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogPointsPickerPopupShowing) {
            alertDialogPointsPickerPopupShowing = true
            alertDialogPointsPickerPopup!!.show()
        }

        alertDialogPointsPickerPopup!!.setOnDismissListener {
            alertDialogPointsPickerPopupShowing = false
        }
        alertDialogPointsPickerPopup!!.setOnCancelListener {
            alertDialogPointsPickerPopupShowing = false
        }

        // An empty field means nothing was committed, so the adapter gets no current selection;
        // otherwise it gets the last committed one.
        if (selectPointsEditText!!.text.isEmpty()) {
            pointsSelected = ""
        }

        // Built with this activity as its PointsListener, so row taps come back through
        // pointsClick.
        pointsAdapter = PointsAdapter(applicationContext, pointsArray, this, pointsSelected)
        pointsRecycler!!.adapter = pointsAdapter

        okButton!!.setOnClickListener {
            Log.e("pointSelected", "setupPointsPicker:$pointsLocalSelected ")
            // Example: tapping a row whose "points" is "500" sets pointsLocalSelected to "500" and
            // totalAmnt to that row's amount. OK copies "500" into pointsSelected and the field
            // and shows the amount row. OK with no tap writes "" and hides the row.
            pointsSelected = pointsLocalSelected
            selectPointsEditText!!.setText(pointsSelected)
            if (totalAmnt.isNotEmpty()) {
                totalPointsLinearLayout!!.visibility = View.VISIBLE
                amountTextView!!.text = totalAmnt
            } else {
                totalPointsLinearLayout!!.visibility = View.GONE
            }
            alertDialogPointsPickerPopup!!.dismiss()
            selectPointsEditText!!.isEnabled = true
            // Calls show() directly without checking alertPurchasePointsPopupShowing, which the
            // earlier dismiss left false.
            alertPurchasePointsPopup!!.show()
        }

        cancelButton!!.setOnClickListener {
            alertDialogPointsPickerPopup!!.dismiss()
            selectPointsEditText!!.isEnabled = true
            alertPurchasePointsPopup!!.show()
        }
    }



    /**
     * Sends an empty body under "walletlisting". On success it first opens the points popup if
     * requested, then starts the selected tab's first-page listing, then fills the banner and
     * purchase flags from this reply. On failure it shows the server message.
     */
    private fun getWalletApi() {
        try {
            isApiRunning = true
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "walletlisting", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // Cleared before the check below, so the check passes and the listing request
                    // is started from this handler.
                    isApiRunning = false
                    if (showPointsPopup == "categories") {
                        showPurchasePointsPopup()
                    }
                    if (!isApiRunning) {
                        // An empty lastid asks for the first page, and updateListingUI replaces
                        // the tab's rows with the reply.
                        getWalletNewApi("")
                    }
                    updateWalletData(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * Replaced by updateListingUI whenever a non-empty first page arrives; updateListingMoreUI
     * feeds appended rows to the current instance.
     */
    var mySubscriptionsAdapter: MySubscriptionsAdapter? = null
    var myPurchasPointsAdapter: MyPurchasPointsAdapter? = null
    var orderHistoryAdapter: OrderHistoryAdapter? = null
    var pointsAdapter: PointsAdapter? = null

    /**
     * The three list managers are set in onCreate. pointsLayout is set anew each time the picker
     * opens.
     */
    var subLinearLayoutManager: LinearLayoutManager? = null
    var pointsLayout: LinearLayoutManager? = null
    var pointsLinearLayoutManager: LinearLayoutManager? = null
    var orderHistoryLayoutManager: LinearLayoutManager? = null

    /**
     * Rows of each tab. updateListingUI replaces them whole and updateListingMoreUI adds to them
     * in place. The click callbacks read these arrays by adapter position.
     */
    var mySubscriptions = JsonArray()
    var myPurchasePoints = JsonArray()
    var orderHistoryArray = JsonArray()

    /**
     * Server-reported totals per tab; paging stops once a tab's array size reaches its total. They
     * start at 0, so no page-two request fires until a count has arrived.
     */
    var totalSubCount = 0
    var totalMyPointsCount = 0
    var totalOrderCount = 0


    /**
     * Looked up in the points popup on each showPurchasePointsPopup call.
     */
    var selectPointsLayout: RelativeLayout? = null


    /**
     * Adds one listener per tab list. On each scroll state change, a listener checks whether the
     * last completely visible row is the last loaded row and the total says more rows exist; if
     * so, it asks for the next page after that row's "id". Example: 10 subscriptions loaded,
     * totalSubCount 25, last fully visible position 9, so getWalletNewMoreApi gets row 9's id. The
     * request tag comes from selectedTab, which matches the scrolled list because only the
     * selected tab's layout is visible.
     */
    fun initiateScrollListener() {
        binding.mySubRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                subLinearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = subLinearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                if (lastVisiblePosition == mySubscriptions.size() - 1 && mySubscriptions.size() < totalSubCount) {
                    // Every row must have an "id" that can be read as a string, because it becomes
                    // the next page's lastid.
                    val lastId = mySubscriptions[mySubscriptions.size() - 1].asJsonObject["id"].asString
                    if (!isApiRunning) {
                        getWalletNewMoreApi(lastId)
                    }
                }
            }
        })

        binding.purchasePointRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                pointsLinearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = pointsLinearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                Log.e("pointsLast", "onScrollStateChanged: $lastVisiblePosition")
                // Same check as the subscription list, split into nested ifs around the log calls.
                if (lastVisiblePosition == myPurchasePoints.size() - 1) {
                    Log.e("TotalPoints", "onScrollStateChanged: $totalMyPointsCount ")
                    if (myPurchasePoints.size() < totalMyPointsCount) {
                        val lastId = myPurchasePoints[myPurchasePoints.size() - 1].asJsonObject["id"].asString
                        if (!isApiRunning) {
                            getWalletNewMoreApi(lastId)
                        }
                    }
                }
            }
        })

        binding.transactionRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisiblePosition = orderHistoryLayoutManager!!.findLastCompletelyVisibleItemPosition()

                // Example: orderHistoryArray holds 20 rows with totalOrderCount 20, so the size
                // check fails and scrolling to row 19 sends nothing.
                if (lastVisiblePosition == orderHistoryArray.size() - 1) {
                    Log.e("totalorder", "onScrollStateChanged: $totalOrderCount ")
                    if (orderHistoryArray.size() < totalOrderCount) {
                        val lastId = orderHistoryArray[orderHistoryArray.size() - 1].asJsonObject["id"].asString
                        if (!isApiRunning) {
                            getWalletNewMoreApi(lastId)
                        }
                    }
                }
            }
        })
    }

    /**
     * Asks for the selected tab's listing after lastid; the reply replaces that tab's rows. Unlike
     * the wallet and points requests, it shows no progress dialog.
     */
    private fun getWalletNewApi(lastid: String) {
        try {
            isApiRunning = true
            val jsonObject = JsonObject()
            jsonObject.addProperty("lastid", lastid)

            // Example: "purchasepoints" maps to "mypointpurchase"; "transactions", or any value
            // other than the first two, maps to "orderhistory".
            val apiTag = when {
                selectedTab == "mysubscriptions" -> "mysubscription"
                selectedTab == "purchasepoints" -> "mypointpurchase"
                else -> "orderhistory"
            }

            webmanager.Sessionrequestforuser(jsonObject, apiTag, object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    isApiRunning = false
                    updateListingUI(response)
                }

                override fun responsefailure(failuremessage: String) {
                    isApiRunning = false
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            isApiRunning = false
        }
    }

    /**
     * Same body and tag mapping as getWalletNewApi, but updateListingMoreUI appends the reply
     * instead of replacing rows.
     */
    private fun getWalletNewMoreApi(lastid: String) {
        try {
            isApiRunning = true
            val jsonObject = JsonObject()
            jsonObject.addProperty("lastid", lastid)

            val apiTag = when {
                selectedTab == "mysubscriptions" -> "mysubscription"
                selectedTab == "purchasepoints" -> "mypointpurchase"
                else -> "orderhistory"
            }

            webmanager.Sessionrequestforuser(jsonObject, apiTag, object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    isApiRunning = false
                    updateListingMoreUI(response)
                }

                override fun responsefailure(failuremessage: String) {
                    isApiRunning = false
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            isApiRunning = false
        }
    }

    /**
     * Checks selectedTab when the reply arrives, not when the request was sent, so the reply fills
     * whichever tab is selected at that moment. Each branch sets the tab's total, its purchase
     * button and its rows. A key missing from the reply leaves the earlier value and views as they
     * were.
     */
    fun updateListingUI(response: JsonObject) {
        if (selectedTab == "mysubscriptions") {
            if (UtilityMethods.isValidJsonStringData(response, "mysubscriptioncount")) {
                // The count comes as a string and is converted with toInt, which throws on
                // non-numeric text.
                totalSubCount = response["mysubscriptioncount"].asString.toInt()
            }

            // Check if the "showPurchaseButton" field exists
            if (response.has("showPurchaseButton")) {
                // Show the button only if "showPurchaseButton" is a valid string with a value of "1"
                if (UtilityMethods.isValidJsonStringData(response, "showPurchaseButton") && response["showPurchaseButton"].asString.equals("1")) {
                    binding.mySubPurchaseButton.visibility = View.VISIBLE

                    if (UtilityMethods.isValidJsonStringData(response, "puchaseButtonLabel")) {
                        binding.mySubPurchaseButton.text = response["puchaseButtonLabel"].asString
                    }
                } else {
                    binding.mySubPurchaseButton.visibility = View.GONE
                }
            }

            // Check if the "mysubscription" field exists and is not empty
            if (UtilityMethods.isValidJsonArrayData(response, "mysubscription")) {
                // A new adapter is built on the new array and attached; the adapter made in
                // onCreate is no longer used once this runs.
                mySubscriptions = response["mysubscription"].asJsonArray
                if (mySubscriptions.size() != 0) {
                    mySubscriptionsAdapter = MySubscriptionsAdapter(applicationContext, mySubscriptions, this@Wallet)
                    // Without a server flag, the button text depends on the list: "Change
                    // Subscription" when subscriptions exist, "Buy Subscription" when the array is
                    // empty.
                    if (!response.has("showPurchaseButton")) {
                        binding.mySubPurchaseButton.text = "Change Subscription"
                    }
                    binding.mySubRecycler.adapter = mySubscriptionsAdapter
                    binding.mysubNoRecord.visibility = View.GONE
                    binding.mySubRecycler.visibility = View.VISIBLE
                } else {
                    if (!response.has("showPurchaseButton")) {
                        binding.mySubPurchaseButton.text = "Buy Subscription"
                    }
                    binding.mySubRecycler.visibility = View.GONE
                    binding.mysubNoRecord.visibility = View.VISIBLE
                }
            }

        } else if (selectedTab == "purchasepoints") {
            if (UtilityMethods.isValidJsonStringData(response, "mypurchasepointcount")) {
                totalMyPointsCount = response["mypurchasepointcount"].asString.toInt()
            }

            // Check if the "showPurchaseButton" field exists
            if (response.has("showPurchaseButton")) {
                // Show the button only if "showPurchaseButton" is a valid string with a value of "1"
                if (UtilityMethods.isValidJsonStringData(response, "showPurchaseButton") && response["showPurchaseButton"].asString.equals("1")) {
                    binding.pointsPurchaseButton.visibility = View.VISIBLE

                    if (UtilityMethods.isValidJsonStringData(response, "puchaseButtonLabel")) {
                        binding.pointsPurchaseButton.text = response["puchaseButtonLabel"].asString
                    }
                } else {
                    binding.pointsPurchaseButton.visibility = View.GONE
                }
            }

            // Same replace-or-show-empty pattern as subscriptions, with purchasePointNoRecord as
            // the empty view.
            if (UtilityMethods.isValidJsonArrayData(response, "mypurchasepointdetails")) {
                myPurchasePoints = response["mypurchasepointdetails"].asJsonArray
                if (myPurchasePoints.size() != 0) {
                    myPurchasPointsAdapter = MyPurchasPointsAdapter(applicationContext, myPurchasePoints, this@Wallet)
                    binding.purchasePointRecycler.adapter = myPurchasPointsAdapter
                    binding.purchasePointRecycler.visibility = View.VISIBLE
                    binding.purchasePointNoRecord.visibility = View.GONE
                } else {
                    binding.purchasePointNoRecord.visibility = View.VISIBLE
                    binding.purchasePointRecycler.visibility = View.GONE
                }
            }

        } else {
            // The transactions tab has no purchase button, so only the total and rows are updated.
            if (UtilityMethods.isValidJsonStringData(response, "orderhistorycount")) {
                totalOrderCount = response["orderhistorycount"].asString.toInt()
            }
            if (UtilityMethods.isValidJsonArrayData(response, "orderhistory")) {
                orderHistoryArray = response["orderhistory"].asJsonArray
                if (orderHistoryArray.size() != 0) {
                    orderHistoryAdapter = OrderHistoryAdapter(applicationContext, orderHistoryArray, this@Wallet)
                    binding.transactionRecycler.adapter = orderHistoryAdapter
                    binding.transactionRecycler.visibility = View.VISIBLE
                    binding.noRecord.visibility = View.GONE
                } else {
                    binding.noRecord.visibility = View.VISIBLE
                    binding.transactionRecycler.visibility = View.GONE
                }
            }
        }
        // The content view becomes visible after the first listing reply for any tab and stays
        // visible.
        binding.content.visibility = View.VISIBLE
    }


    /**
     * Appends a page to the selected tab's array and passes the grown array to that adapter's
     * updateArrayLoadMore. The total is also refreshed, so a changed count moves the point where
     * paging stops.
     */
    fun updateListingMoreUI(response: JsonObject) {
        if (selectedTab == "mysubscriptions") {
            if (UtilityMethods.isValidJsonStringData(response, "mysubscriptioncount")) {
                totalSubCount = response["mysubscriptioncount"].asString.toInt()
            }
            if (UtilityMethods.isValidJsonArrayData(response, "mysubscription")) {
                val jsonArray = response["mysubscription"].asJsonArray
                // Rows are added to the same array that the click callbacks index, so positions
                // stay matched with what the adapter is given.
                mySubscriptions.addAll(jsonArray)
                mySubscriptionsAdapter!!.updateArrayLoadMore(mySubscriptions)
            }
        } else if (selectedTab == "purchasepoints") {
            if (UtilityMethods.isValidJsonStringData(response, "mypurchasepointcount")) {
                totalMyPointsCount = response["mypurchasepointcount"].asString.toInt()
            }
            if (UtilityMethods.isValidJsonArrayData(response, "mypurchasepointdetails")) {
                val jsonArray = response["mypurchasepointdetails"].asJsonArray
                myPurchasePoints.addAll(jsonArray)
                myPurchasPointsAdapter!!.updateArrayLoadMore(myPurchasePoints)
            }
        } else {
            if (UtilityMethods.isValidJsonStringData(response, "orderhistorycount")) {
                totalOrderCount = response["orderhistorycount"].asString.toInt()
            }
            if (UtilityMethods.isValidJsonArrayData(response, "orderhistory")) {
                val jsonArray = response["orderhistory"].asJsonArray
                orderHistoryArray.addAll(jsonArray)
                orderHistoryArray.distinct()
                orderHistoryAdapter!!.updateArrayLoadMore(orderHistoryArray)
            }
        }
    }

    /**
     * Reads four flags, each only when present and valid; a missing flag keeps its previous value.
     * Example: isShowPurchase "1" and isShowBannerdetails "1" call updateBannerList twice with the
     * same banner_details. isShowPurchase "0" with isShowBannerdetails "1" still shows the banner
     * through the second path.
     */
    private fun updateWalletData(response: JsonObject) {
        // Check if "isShowBuypoints" exists and is valid
        if (UtilityMethods.isValidJsonStringData(response, "isShowBuypoints")) {
            showBuyPoints = response["isShowBuypoints"].asString
            Log.e("showbuypoints", "show = $showBuyPoints")
        }

        // Check if "isShowBuyPointsInPopup" exists and is valid
        if (UtilityMethods.isValidJsonStringData(response, "isShowBuyPointsInPopup")) {
            isShowBuyPointsInPopup = response["isShowBuyPointsInPopup"].asString
            Log.e("isShowBuyPointsInPopup", "isShowBuyPointsInPopup = $isShowBuyPointsInPopup")
        }

        // Check if "isShowPurchase" exists and is valid
        if (UtilityMethods.isValidJsonStringData(response, "isShowPurchase")) {
            showPurchase = response["isShowPurchase"].asString
            if (showPurchase == "1") {
                // The wallet layout is shown here even when banner_details is missing;
                // updateBannerList also sets it visible.
                binding.walletLayout.visibility = View.VISIBLE

                // Check if "banner_details" exists and is valid
                if (UtilityMethods.isValidJsonObjData(response, "banner_details")) {
                    val bannerDetails = response["banner_details"].asJsonObject
                    updateBannerList(bannerDetails)
                }
            }
            Log.e("showpurchase", "showpurchase = $showPurchase")
        }

        // Check if "isShowBannerdetails" exists and is valid
        if (UtilityMethods.isValidJsonStringData(response, "isShowBannerdetails")) {
            showBanner = response["isShowBannerdetails"].asString
            if (showBanner == "1") {
                // Check if "upcomingplan_details" exists and is valid
                if (UtilityMethods.isValidJsonObjData(response, "upcomingplan_details")) {
                    val upcomingPlanDetails = response["upcomingplan_details"].asJsonObject
                    updateUpcomingPlanList(upcomingPlanDetails)
                } else {
                    // Hidden when the banner flag is "1" but no plan object came back; with the
                    // flag off, the row keeps its previous visibility.
                    binding.upcomingPlanRow.visibility = View.GONE
                }

                // Check if "banner_details" exists and is valid
                if (UtilityMethods.isValidJsonObjData(response, "banner_details")) {
                    val bannerDetails = response["banner_details"].asJsonObject
                    updateBannerList(bannerDetails)
                }
            }
        }
    }


    /**
     * Fills the upcoming-plan row from the plan object. Each key read below must be present,
     * because asString is called directly on the lookup result.
     */
    private fun updateUpcomingPlanList(obj: JsonObject) {
        // The plan object's own flag "1" shows the row. Any other value hides it.
        val showBanner = obj["isShowBannerdetails"].asString == "1"
        if (showBanner) {
            binding.upcomingPlanRow.visibility = View.VISIBLE
        } else {
            binding.upcomingPlanRow.visibility = View.GONE
        }

        // Text and images are filled even when the flag above hides the row.
        val plan = obj["planname"].asString
        val points = obj["points"].asString
        val msg = obj["message"].asString
        val icon = obj["icon"].asString
        val bannericon = obj["bannericon"].asString

        binding.planUpcomingTextView.text = plan
        binding.pointsUpcomingTextView.text = points
        binding.afterCurrentPlan.visibility = View.VISIBLE
        // Example: a message of "starts next month" shows as " ( starts next month )".
        binding.afterCurrentPlan.text = " ( $msg )"

        // Both images are loaded with the shared BaseApplication loader and no_bg.
        imageLoadingWithOptions(icon, binding.coinUpcomingPlanImageView, BaseApplication.no_bg, BaseApplication.imageLoader)
        imageLoadingWithOptions(bannericon, binding.bannerUpcomingImageView, BaseApplication.no_bg, BaseApplication.imageLoader)
    }

    /**
     * Fills the current-plan banner and shows the wallet layout. All seven keys must be present;
     * the plan and expiry views are hidden when their text is empty.
     */
    private fun updateBannerList(obj: JsonObject) {
        val message = obj["message"].asString
        val points_left = obj["points_left"].asString
        val subpoint = obj["creditpoint"].asString
        val pname = obj["plan_name"].asString
        val c_code = obj["colorcode"].asString
        val endOn = obj["expirydate"].asString
        val icon = obj["icon"].asString

        binding.planTypeMain.visibility = View.VISIBLE

        Log.e("showbuypointsfunc", "show = $showBuyPoints")

        // The top buy button is hidden every time a banner is drawn, whatever showBuyPoints holds.
        binding.buyPurchaseButton.visibility = View.GONE

        if (pname.isNullOrEmpty()) {
            binding.plan.visibility = View.GONE
        } else {
            binding.plan.visibility = View.VISIBLE
        }

        if (endOn.isNullOrEmpty()) {
            binding.date.visibility = View.GONE
        } else {
            binding.date.visibility = View.VISIBLE
        }

        // Example: "abc123" is parsed as "#abc123", while "#abc123" is used as given. parseColor
        // throws on text that is not a valid color after this step.
        if (c_code.contains("#")) {
            binding.plan.setTextColor(Color.parseColor(c_code))
        } else {
            binding.plan.setTextColor(Color.parseColor("#$c_code"))
        }

        binding.totalText.text = message
        binding.plan.text = pname
        binding.points.text = points_left
        // The expiry view gets its text even when it is hidden, for example "Expire on " followed
        // by an empty date.
        binding.date.text = "Expire on $endOn"
        binding.totalAmount.text = subpoint

        imageLoadingWithOptions(icon, binding.coin, BaseApplication.no_bg, BaseApplication.imageLoader)
        binding.walletLayout.visibility = View.VISIBLE
    }

    /**
     * Records the tapped option without committing it; OK in setupPointsPicker does the commit.
     * Each option needs "amount", "points" and "value".
     */
    override fun pointsClick(view: View, position: Int) {
        val jsonObject: JsonObject = pointsArray[position].asJsonObject

        totalAmnt = jsonObject.get("amount").asString
        pointsLocalSelected = jsonObject.get("points").asString
        valuepoints = jsonObject.get("value").asString

    }

    /**
     * Opens the receipt web view only when the row has a receipturl; taps on rows without one do
     * nothing. The title falls back to "View Receipt".
     */
    override fun onSubscriptionItemClicked(view: View, position: Int) {
        val jsonObject: JsonObject = mySubscriptions[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(jsonObject, "receipturl")) {
            val url  = jsonObject.get("receipturl").asString
            val intent = Intent(this, OrderHistoryWebView::class.java)
            intent.putExtra("url", url)
            if (UtilityMethods.isValidJsonStringData(jsonObject, "webviewtittle")) {
                intent.putExtra("title", jsonObject["webviewtittle"].asString)
            } else {
                intent.putExtra("title", "View Receipt")
            }
            startActivity(intent)
        }
    }

    /**
     * Same receipt handling as the subscription tap, reading from myPurchasePoints.
     */
    override fun onPurchaseListItemClicked(view: View, position: Int) {

            val jsonObject: JsonObject =  myPurchasePoints[position].asJsonObject
            if (UtilityMethods.isValidJsonStringData(jsonObject, "receipturl")) {
                val url  = jsonObject.get("receipturl").asString
                val intent = Intent(this, OrderHistoryWebView::class.java)
                intent.putExtra("url", url)
                if (UtilityMethods.isValidJsonStringData(jsonObject, "webviewtittle")) {
                    intent.putExtra("title", jsonObject["webviewtittle"].asString)
                } else {
                    intent.putExtra("title", "View Receipt")
                }
                startActivity(intent)
            }

    }

    /**
     * The url comes from the adapter rather than the row. The title is chosen in order: "title",
     * then "webviewtittle", then "Order History".
     */
    override fun orderHistoryClick(view: View, position: Int, url: String) {
        val jsonObject: JsonObject = orderHistoryArray[position].asJsonObject;
        val intent = Intent(this, OrderHistoryWebView::class.java);
        intent.putExtra("url", url);
        if (UtilityMethods.isValidJsonStringData(jsonObject, "title")) {
            intent.putExtra("title", jsonObject["title"].asString);
        } else if (UtilityMethods.isValidJsonStringData(jsonObject, "webviewtittle")) {
            intent.putExtra("title", jsonObject["webviewtittle"].asString);
        } else {
            intent.putExtra("title", "Order History");
        }
        startActivity(intent);
    }

    /**
     * servicekey is "" when the row lacks it, and AdminChatNew receives the extra either way.
     */
    override fun supportButtonClick(view: View, position: Int) {
        val jsonObject: JsonObject = orderHistoryArray[position].asJsonObject;
        var servicekey: String = ""
        if (UtilityMethods.isValidJsonStringData(jsonObject, "servicekey")){
            servicekey = jsonObject["servicekey"].asString;

        }
        val intent: Intent = Intent(this, AdminChatNew::class.java)
        intent.putExtra("servicekey", servicekey)
        startActivity(intent);
    }


}
