/*
 * Shows the user's wallet screen. It loads a balance banner, the auto-recharge state and a paged
 * transaction list from the "walletlistingnew" request, and offers dialogs to set or turn off
 * auto-recharge, pick a threshold amount, and start a membership purchase when the user has none.
 * Every server call goes through WebManager.Sessionrequestforuser with a webservicelistener
 * callback that hides the progress dialog, clears isApiRunning where set, and then updates views
 * or opens another activity. isApiRunning gates reloads in onResume and paging on scroll, and
 * isInitLoading mutes the auto-recharge toggle's listener while the code sets the toggle itself.
 * The membership path runs from the top-up alert to membership details, then the plan popup, then
 * the billing request, and finally BillingInfoNew.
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
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.adapters.MembershipPopupListAdapter
import com.galnelor.app.adapters.RechargeAmountListAdapter
import com.galnelor.app.adapters.WalletTransactionAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.WalletNewBinding
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.WalletTransactionListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

import retrofit2.Response

/**
 * Serves as the WalletTransactionListener for taps on transaction rows and as the PointsListener
 * for taps on rows in the recharge-amount picker; both callbacks receive an adapter position that
 * indexes the arrays held in this class.
 */
class WalletNew : BaseActivity(), WalletTransactionListener, PointsListener {

    private lateinit var binding: WalletNewBinding

    /**
     * Set true when a request starts and false in its callbacks or catch block. While it is true,
     * onResume skips its reload and the scroll listener skips paging, so two wallet loads are not
     * started at once.
     */
    private var isApiRunning: Boolean = false
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mLinearLayoutManagerSub: LinearLayoutManager? = null
    private var webManager = WebManager()
    /**
     * Backs the transaction adapter, and the click handlers index it by position. A full reload
     * replaces it and paging appends to it.
     */
    private var transactionHistoryArray = JsonArray()
    /**
     * While true, the auto-recharge toggle's change listener does nothing. It starts true so that
     * the first listing response can set the toggle without calling getautorechargeinfo or
     * disableautorecharge.
     */
    private var isInitLoading: Boolean = true
    /**
     * Holds the last has_membership string. "0" routes the top-up button to the membership alert
     * and hides the auto-recharge layer; any other value opens WalletTopUp. It starts at "0", so
     * before the first response arrives the alert is shown.
     */
    private var hasMemberShip: String = "0"
    /**
     * Only the value "1" lets the scroll listener request another page. Both the full listing and
     * each later page refresh it from is_loadmore.
     */
    private var hasLoadMore: String = "0"
    /**
     * Holds the picker rows from getautorechargeinfo. Each object is read for "amount", the text
     * shown, and "value", an integer string. The previous rows are kept if a response has no
     * amounts.
     */
    private var rechargeAmountsArray = JsonArray()
    private var descriptionPointsArray = JsonArray()
    /**
     * Holds the committed threshold. selectedAmount is the display text written into the limit
     * field, and selectedAmountVal is the integer that the confirm button checks and sends.
     */
    private var selectedAmount: String = "0"
    private var selectedAmountVal: Int = 0
    /**
     * Holds a picker row the user has tapped but not yet confirmed. OK copies these into the
     * committed pair, and Cancel copies the committed pair back here.
     */
    private var selectedTempAmount: String = "0"
    private var selectedTempAmountVal: Int = 0
    private var alertDialogPointsPickerPopup: Dialog? = null
    /**
     * Prevents a second show() on the picker dialog; the dismiss and cancel listeners clear it.
     */
    private var alertDialogPointsPickerPopupShowing = false
    private var pointsRecycler: RecyclerView? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var pointsAdapter: RechargeAmountListAdapter? = null
    private var pointsLayout: LinearLayoutManager? = null
    private var descriptionRecycler: RecyclerView? = null
    private var membershipDescListAdapter: MembershipPopupListAdapter? = null

    /**
     * Only showAutoRechargePopup assigns this. updateAutoRechargeApi dismisses it on success, and
     * that method is only reached from this dialog's confirm button, so the dialog exists by then.
     */
    lateinit var autoRechargeDialog: Dialog
    /**
     * Kept as a field so the picker's OK button, built in another method, can write the chosen
     * amount into the popup's limit field.
     */
    var limitAmountEditText: EditText? = null

    private var subscriptionTitleText: TextView? = null
    private var subscriptionAmountText: TextView? = null
    private var offerText: TextView? = null
    private var paymentSwitch: Switch? = null
    /**
     * Set from the plan currently shown in the membership popup and sent by the join button. If
     * the chosen plan has no subscription_uuid, the earlier value remains.
     */
    private var subscriptionUUID: String = ""
    private var walletTransactionAdapter: WalletTransactionAdapter? = null
    private var membershipPopupDialog: Dialog? = null
    private var membershipPopupDialogShowing: Boolean = false
    /**
     * Holds the server's auto-recharge state from the last listing. resetAutoRechargeToggle puts
     * the toggle back to this value when a flow is abandoned or fails.
     */
    private var isAutoRechargeEnabled: Boolean = false
    /**
     * This is the default alert text; updateListingUI replaces it when the listing includes
     * topup_warning_message.
     */
    private var topUpWarningMessage: String =
        "Please note that adding funds to your wallet requires an active membership. Would you like to activate a membership now?"
    private var alertDialogTopUp: Dialog? = null
    private var isAlertDialogTopUpShowing: Boolean = false

    /**
     * Wires the buttons, the list and the scroll paging but loads no data. The first listing
     * request comes from onResume, which runs after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.seeAllButton.setOnClickListener {
            startActivity(Intent(this, AllTransactions::class.java))
        }
        binding.walletTopUpButton.setOnClickListener {
            // Without a membership, the top-up button asks whether to start one instead of opening
            // the top-up screen.
            if (hasMemberShip == "0") {
                showTopUpAlert(topUpWarningMessage)
            } else {
                val i = Intent(this, WalletTopUp::class.java)
                startActivity(i)
            }
        }
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.transactionRecycler.layoutManager = mLinearLayoutManager
        binding.transactionRecycler.itemAnimator = DefaultItemAnimator()
        binding.transactionRecycler.isNestedScrollingEnabled = true
        // Created now so walletTransactionAdapter is non-null before any page arrives, because
        // updateListingMoreUI dereferences it. It is attached to the recycler only when
        // updateListingUI builds one over a non-empty history.
        walletTransactionAdapter =
            WalletTransactionAdapter(applicationContext, transactionHistoryArray, this)
        // Switching the toggle on asks the server for the settings and opens the popup, and
        // switching it off disables auto-recharge. Both are skipped while isInitLoading is true,
        // that is, whenever the code sets the toggle rather than the user.
        binding.autoRechargeToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isInitLoading) {
                if (isChecked) {
                    getRechargeInfoApi()
                } else {
                    disableAutoRechargeApi()
                }
            }
        }
        // Editing reopens the same settings popup without touching the toggle.
        binding.editAutoRecharge.setOnClickListener {
            getRechargeInfoApi()
        }

        initiateScrollListener()
    }

    /**
     * Fetches the picker amounts and popup texts. On every failure path the toggle is put back to
     * the saved state, so a toggle the user switched on does not stay on with nothing saved.
     */
    private fun getRechargeInfoApi() {
        try {
            isApiRunning = true;
            showProgressDialog("")
            val params = JsonObject()

            webManager.Sessionrequestforuser(
                params,
                "getautorechargeinfo",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        isApiRunning = false
                        // This must be stored before showAutoRechargePopup runs, because the popup
                        // looks up the current threshold among these rows.
                        if (isValidJsonArrayData(response, "amounts")) {
                            rechargeAmountsArray = response.get("amounts").asJsonArray
                        }
                        // The popup opens only when autoRechargeDetails is present. Without it the
                        // toggle goes back to the saved state.
                        if (isValidJsonObjData(response, "autoRechargeDetails")) {
                            val details = response.get("autoRechargeDetails").asJsonObject
                            showAutoRechargePopup(details)
                        } else {
                            resetAutoRechargeToggle()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        showToastFailure(failuremessage)
                        resetAutoRechargeToggle()

                    }
                },
            )
        } catch (e: Exception) {
            isApiRunning = false;
            hideProgressDialog()
            resetAutoRechargeToggle()
        }
    }

    /**
     * Sets the toggle back to isAutoRechargeEnabled with isInitLoading forced true, so the
     * listener makes no request. Afterwards it restores the previous flag rather than false, so it
     * is also correct if called during a load. For example, the user switches on, the request
     * fails, and the saved state is false, so the toggle goes quietly back off.
     */
    private fun resetAutoRechargeToggle() {
        val wasInitLoading = isInitLoading
        isInitLoading = true
        binding.autoRechargeToggle.isChecked = isAutoRechargeEnabled
        isInitLoading = wasInitLoading
    }

    /**
     * Reloads on every return to the screen, for example after WalletTopUp or BillingInfoNew,
     * unless a request is still in flight.
     */
    override fun onResume() {
        super.onResume()
        if (!isApiRunning) {
            getWalletNewApi("")
        }
    }

    private fun initiateScrollListener() {

        // Loads the next page of transactions once the scroll view reaches its bottom
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {

            // diff is the last child's bottom edge minus the bottom of the visible area. For
            // example, a bottom of 2400, a height of 1600 and a scrollY of 800 give 0, which means
            // the view is scrolled exactly to the end.
            val view: View = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
            val diff: Int = view.bottom - (binding.scrollView.height + binding.scrollView.scrollY)

            if (diff == 0) {

                Log.e(
                    "lastVisiblePos_",
                    "hasLoadMore = $hasLoadMore \n transactionHistoryArray.size() = ${transactionHistoryArray.size()}"
                )
                // The cursor is the "id" of the last row already loaded, and get(size - 1) needs
                // at least one loaded row when is_loadmore is "1".
                if (hasLoadMore == "1") {
                    val lastvisible =
                        transactionHistoryArray.get(transactionHistoryArray.size() - 1).asJsonObject
                    val lastid = lastvisible.get("id").asString
                    if (!isApiRunning) {
                        getWalletNewMoreApi(lastid)
                    }
                }
            }

        }

    }

    /**
     * Performs a full reload with a progress dialog. Every caller here passes "" as lastid, which
     * asks for the first page.
     */
    private fun getWalletNewApi(lastid: String) {
        try {
            isApiRunning = true;
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("lastid", lastid)

            webManager.Sessionrequestforuser(
                params,
                "walletlistingnew",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        isApiRunning = false;
                        // Emptied first so that a reload replaces the list rather than extending
                        // it; updateListingUI then assigns the new history.
                        transactionHistoryArray = JsonArray()
                        updateListingUI(response)


                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        showToastFailure(failuremessage)

                    }
                },
            )
        } catch (e: Exception) {
            isApiRunning = false;
            hideProgressDialog()
        }
    }

    /**
     * Requests the next page from the same endpoint, using the last row id as the cursor. It shows
     * no progress dialog, so paging does not block the screen, and the result is appended.
     */
    private fun getWalletNewMoreApi(lastid: String) {
        try {
            isApiRunning = true
            val params = JsonObject()
            params.addProperty("lastid", lastid)

            webManager.Sessionrequestforuser(
                params,
                "walletlistingnew",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        isApiRunning = false
                        updateListingMoreUI(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        isApiRunning = false
                        showToastFailure(failuremessage)

                    }
                },
            )
        } catch (e: Exception) {
            isApiRunning = false;
        }
    }

    /**
     * Applies a full listing response to the screen. Each field changes only if the response
     * carries it; otherwise the earlier value or text stays.
     */
    fun updateListingUI(response: JsonObject) {

        if (isValidJsonStringData(response, "has_membership")) {

            hasMemberShip = response.get("has_membership").asString
        }
        if (isValidJsonStringData(response, "is_loadmore")) {

            hasLoadMore = response.get("is_loadmore").asString
        }

        if (isValidJsonStringData(response, "topup_warning_message")) {
            topUpWarningMessage = response.get("topup_warning_message").asString
        }

        // The auto-recharge section is shown only to members.
        if (hasMemberShip == "0") {

            binding.autoRechargeLayer.visibility = View.GONE
        } else {
            binding.autoRechargeLayer.visibility = View.VISIBLE
        }

        // The banner appears only when the flag is exactly "1". If banner_details is missing, the
        // card is still shown with its earlier texts.
        if (isValidJsonStringData(
                response,
                "is_show_bannerdetails"
            ) && response.get("is_show_bannerdetails").asString == "1"
        ) {
            if (isValidJsonObjData(response, "banner_details")) {
                val walletDetails = response.get("banner_details").asJsonObject

                if (isValidJsonStringData(walletDetails, "title")) {
                    binding.walletCardTitle.text = walletDetails.get("title").asString
                }
                if (isValidJsonStringData(walletDetails, "balance_amount")) {
                    binding.walletCardAmount.text = walletDetails.get("balance_amount").asString
                }
            }

            binding.walletTopCard.visibility = View.VISIBLE
        } else {
            binding.walletTopCard.visibility = View.GONE
        }

        // Set true before both branches below, so that setting the toggle from the server state
        // never reaches the requests in its listener; it is cleared once the toggle is set.
        isInitLoading = true
        if (isValidJsonStringData(response, "is_autorecharge_enabled") && response.get("is_autorecharge_enabled").asString == "1"
        ) {
            if (isValidJsonObjData(response, "autorecharge_info")) {
                val rechargedetails = response.get("autorecharge_info").asJsonObject

                if (isValidJsonStringData(rechargedetails, "auto_recharge_limit")) {
                    // The "$ " prefix is joined to the server string exactly as received, with no
                    // number formatting.
                    binding.limitAmount.text =
                        "$ " + rechargedetails.get("auto_recharge_limit").asString
                }

                if (isValidJsonStringData(rechargedetails, "auto_wallet_recharge_amount")) {
                    binding.rechargeAmount.text =
                        "$ " + rechargedetails.get("auto_wallet_recharge_amount").asString
                }

            }
            isAutoRechargeEnabled = true
            // This runs while isInitLoading is true, so the toggle listener makes no API call.
            binding.autoRechargeToggle.isChecked = isAutoRechargeEnabled

            binding.autoRechargeCard.visibility = View.VISIBLE
        } else {
            isAutoRechargeEnabled = false
            binding.autoRechargeToggle.isChecked = isAutoRechargeEnabled

            binding.autoRechargeCard.visibility = View.GONE
        }
        isInitLoading = false


        // A full load builds a new adapter over the new array. An empty history shows the
        // no-record view instead. If transaction_history is absent, both views keep their current
        // visibility.
        if (isValidJsonArrayData(response, "transaction_history")) {
            transactionHistoryArray = response.get("transaction_history").asJsonArray
            if (transactionHistoryArray.size() != 0) {
                walletTransactionAdapter =
                    WalletTransactionAdapter(
                        applicationContext,
                        transactionHistoryArray,
                        this
                    )
                binding.transactionRecycler.adapter = walletTransactionAdapter
                binding.transactionRecycler.visibility = View.VISIBLE
                binding.noRecord.visibility = View.GONE
            } else {
                binding.noRecord.visibility = View.VISIBLE
                binding.transactionRecycler.visibility = View.GONE
            }

        }

        // The content is hidden until the first successful listing reaches this point.
        binding.content.visibility = View.VISIBLE

    }

    /**
     * Appends a page to the same array the click handlers index, then gives the combined array to
     * the adapter. For example, 20 loaded rows plus a page of 10 give 30 rows.
     */
    fun updateListingMoreUI(response: JsonObject) {

        if (isValidJsonStringData(response, "is_loadmore")) {

            hasLoadMore = response.get("is_loadmore").asString
        }

        if (isValidJsonArrayData(response, "transaction_history")) {
            val moreHistoryArray = response.get("transaction_history").asJsonArray
            transactionHistoryArray.addAll(moreHistoryArray)
            walletTransactionAdapter!!.updateArrayLoadMore(transactionHistoryArray)

        }
    }

    /**
     * Opens the row's receipt in OrderHistoryWebView. The title comes from "title", then
     * "webviewtittle", and otherwise is "Payment Report". Nothing happens when receipt_url is
     * missing or empty.
     */
    override fun onTransactionMainClicked(view: View, position: Int) {

        val transaction = transactionHistoryArray.get(position).asJsonObject

        if (isValidJsonStringData(transaction, "receipt_url")) {
            val weburl: String = transaction.get("receipt_url").asString
            if (weburl.isNotEmpty()) {
                val url = transaction.get("receipt_url").asString
                val i = Intent(this, OrderHistoryWebView::class.java)
                i.putExtra("url", url)
                if (isValidJsonStringData(transaction, "title")) {
                    i.putExtra("title", transaction.get("title").asString)
                } else if (isValidJsonStringData(transaction, "webviewtittle")) {
                    i.putExtra("title", transaction.get("webviewtittle").asString)
                } else {
                    i.putExtra("title", "Payment Report")
                }
                startActivity(i)

            }
        }
    }

    /**
     * Opens the support chat for the row's service_key, passed as the "servicekey" extra. Rows
     * without a key do nothing.
     */
    override fun onSupportButtonClicked(view: View, position: Int) {
        val transaction = transactionHistoryArray.get(position).asJsonObject

        if (isValidJsonStringData(transaction, "service_key")) {
            val key: String = transaction.get("service_key").asString

            val i = Intent(this, AdminChatNew::class.java)
            i.putExtra("servicekey", key)
            startActivity(i)
        }
    }

    override fun onTransactionReceiptDownloadClicked(view: View, position: Int) {
        val transaction = transactionHistoryArray.get(position).asJsonObject

        if (isValidJsonStringData(transaction, "receipt_url")) {
            val weburl: String = transaction.get("receipt_url").asString
            if (weburl.isNotEmpty()) {
                transaction.get("receipt_url").asString
            }
        }
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled, so back and outside taps are ignored;
     * only the close button or a successful submit dismisses it.
     */
    private fun showAutoRechargePopup(response: JsonObject) {

        autoRechargeDialog = Dialog(this, R.style.DialogFragmentTheme)
        autoRechargeDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        autoRechargeDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        autoRechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        autoRechargeDialog.setCancelable(false)
        autoRechargeDialog.setContentView(R.layout.wallet_automatic_recharge_popup)

        val closeButton: ImageView = autoRechargeDialog.findViewById(R.id.closeButton)
        val confirmButton: Button = autoRechargeDialog.findViewById(R.id.confirmButton)
        val titleTextView: TextView = autoRechargeDialog.findViewById(R.id.titleText)
        val subTitleTextView: TextView = autoRechargeDialog.findViewById(R.id.subTitleText)
        val limitAmountTitle: TextView = autoRechargeDialog.findViewById(R.id.limitAmountTitle)
        val rechargeAmount: TextView = autoRechargeDialog.findViewById(R.id.rechargeAmountTitle)
        // Tapping the limit field opens the amount picker rather than accepting typed text.
        limitAmountEditText = autoRechargeDialog.findViewById(R.id.limitAmountEditText)
        val rechargeAmountEditText: EditText =
            autoRechargeDialog.findViewById(R.id.rechargeAmountEditText)

        limitAmountEditText!!.setOnClickListener {
            setupAmountPicker()
        }

        if (isValidJsonStringData(response, "title")) {
            titleTextView.text = response.get("title").asString
        }
        if (isValidJsonStringData(response, "description")) {
            subTitleTextView.text = response.get("description").asString
        }
        if (isValidJsonStringData(response, "title1")) {
            limitAmountTitle.text = response.get("title1").asString
        }
        if (isValidJsonStringData(response, "title2")) {
            rechargeAmount.text = response.get("title2").asString
        }
        if (isValidJsonStringData(response, "amount_limit")) {
            val amountLimit = response.get("amount_limit").asString
            limitAmountEditText?.setText(amountLimit)
            // The threshold shown is the committed picker choice too, so it is what is checked and sent.
            selectedAmountVal = amountLimit.toIntOrNull() ?: 0
            // Finds the row whose "value" equals amount_limit and takes its "amount" as the
            // display text. For example, amount_limit "50" and the row {value "50", amount
            // "50.00"} give selectedAmount "50.00" and selectedAmountVal 50. With no matching row
            // the text is "0", and a non-numeric limit gives a value of 0.
            selectedAmount = rechargeAmountsArray.map { it.asJsonObject }.firstOrNull { it.get("value").asString == amountLimit }?.get("amount")?.asString ?: "0"
            // The pending fields match the committed ones, so Cancel, or OK without tapping a row,
            // keeps this threshold.
            selectedTempAmount = selectedAmount
            selectedTempAmountVal = selectedAmountVal
        }
        if (isValidJsonStringData(response, "recharge_amount")) {
            rechargeAmountEditText.setText(response.get("recharge_amount").asString)
        }

        val window: Window? = autoRechargeDialog.window;
        window?.attributes?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER

        autoRechargeDialog.show()

        // Checks run in order: empty text, then a non-numeric or zero amount (toFloatOrNull gives
        // null, read as 0), then an amount below the threshold. With a threshold of 50: "" asks
        // for an amount, "abc" gives the non-zero message, "30" is rejected, and "50" passes
        // because only a strictly smaller amount fails.
        confirmButton.setOnClickListener {
            if (rechargeAmountEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter amount for recharge")
            } else if ((rechargeAmountEditText.text.toString().trim().toFloatOrNull() ?: 0f) == 0f) {
                showToastFailure("Please add non zero amount for recharge")
            } else if (rechargeAmountEditText.text.toString().trim().toFloat() < selectedAmountVal) {
                showToastFailure("Recharge amount must be greater than threshold amount")
            }else{
                // The limit sent is selectedAmountVal, the integer from the pre-filled threshold or
                // the last confirmed picker row, not the text in the limit field.
                updateAutoRechargeApi(
                    selectedAmountVal.toString(),
                    rechargeAmountEditText.text.toString().trim().toFloat()
                )
            }
        }

        // Closing reloads the listing with the toggle listener muted, so the toggle returns to the
        // server's state. For example, if the user switched it on and then closed the popup
        // without saving, it goes back off.
        closeButton.setOnClickListener {
            autoRechargeDialog.dismiss()
            isInitLoading = true
            getWalletNewApi("")
        }


    }

    /**
     * Sends the limit as a string and the recharge amount as Float.toString, so 75 is sent as
     * "75.0". On success it closes the popup and reloads; on failure the popup stays open for
     * another try.
     */
    private fun updateAutoRechargeApi(limitAmount: String, rechargeAmount: Float) {
        try {
            isApiRunning = true;
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("amount_limit", limitAmount)
            params.addProperty("recharge_amount", rechargeAmount.toString())

            webManager.Sessionrequestforuser(
                params,
                "submitautorecharge",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        isApiRunning = false;
                        autoRechargeDialog.dismiss()
                        getWalletNewApi("")


                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        showToastFailure(failuremessage)

                    }
                },
            )
        } catch (e: Exception) {
            isApiRunning = false;
            hideProgressDialog()
        }
    }

    /**
     * Builds a new picker dialog on every open, reusing the alert_states layout. The adapter
     * receives selectedAmount to mark the current choice, and tapping a row calls pointsClick.
     */
    private fun setupAmountPicker() {

        alertDialogPointsPickerPopup = Dialog(this@WalletNew)
        alertDialogPointsPickerPopup!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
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


        titleText?.text = "Select Recharge Amount"
        pointsLayout = LinearLayoutManager(this@WalletNew, LinearLayoutManager.VERTICAL, false)
        pointsRecycler?.layoutManager = pointsLayout
        pointsRecycler?.itemAnimator = DefaultItemAnimator()
        // The recycler height is fixed at 750 pixels, since LayoutParams.height is in pixels.
        pointsRecycler?.layoutParams?.height = (750)


        pointsRecycler?.isMotionEventSplittingEnabled = false

        val localWindow: Window? = alertDialogPointsPickerPopup!!.window
        localWindow?.attributes?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER

        // Shows the dialog only when no picker is flagged as already open.
        if (alertDialogPointsPickerPopupShowing == false) {
            alertDialogPointsPickerPopupShowing = true
            alertDialogPointsPickerPopup!!.show()
        }

        alertDialogPointsPickerPopup!!.setOnDismissListener {
            alertDialogPointsPickerPopupShowing = false
        }
        alertDialogPointsPickerPopup!!.setOnCancelListener {
            alertDialogPointsPickerPopupShowing = false
        }
        pointsAdapter = RechargeAmountListAdapter(
            applicationContext, rechargeAmountsArray, this,
            selectedAmount
        )
        pointsRecycler?.adapter = pointsAdapter

        // Commits the pending row and writes its display text into the popup's limit field. The
        // numeric value is what the confirm button later sends.
        okButton?.setOnClickListener {

            selectedAmount = selectedTempAmount
            selectedAmountVal = selectedTempAmountVal
            limitAmountEditText?.setText(selectedAmount)

            alertDialogPointsPickerPopup!!.dismiss()


        }
        // Drops the pending row by copying the committed threshold back into it.
        cancelButton?.setOnClickListener {
            alertDialogPointsPickerPopup!!.dismiss()
            selectedTempAmount = selectedAmount
            selectedTempAmountVal = selectedAmountVal
            alertDialogPointsPickerPopup!!.dismiss()
        }
    }

    /**
     * Records the tapped row only as a pending choice. A "value" that is not an integer string
     * makes toInt throw NumberFormatException.
     */
    override fun pointsClick(view: View, position: Int) {

        val point = rechargeAmountsArray.get(position).asJsonObject

        selectedTempAmount = point.get("amount").asString
        selectedTempAmountVal = point.get("value").asString.toInt()
    }

    /**
     * On success it shows the server message and reloads, and the reload sets the toggle from the
     * server's state. On failure only a toast is shown.
     */
    private fun disableAutoRechargeApi() {
        try {
            isApiRunning = true;
            showProgressDialog("")
            val params = JsonObject()

            webManager.Sessionrequestforuser(
                params,
                "disableautorecharge",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        isApiRunning = false;
                        showToastSuccess(sucessmessage)
                        getWalletNewApi("")


                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        showToastFailure(failuremessage)

                    }
                },
            )
        } catch (e: Exception) {
            isApiRunning = false;
            hideProgressDialog()
        }
    }

    /**
     * Fetches the membership plans and opens the popup only when membership_details is present;
     * otherwise nothing appears once the progress dialog hides.
     */
    private fun getMembershipDetailsApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()

            webManager.Sessionrequestforuser(
                params,
                "getmembershipsubscription",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        isApiRunning = false;
                        if (isValidJsonObjData(response, "membership_details")) {
                            val details = response.get("membership_details").asJsonObject
                            showMembershipPopup(details)
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        isApiRunning = false;

                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
            isApiRunning = false;
        }
    }

    /**
     * Builds the plan popup. The payment switch picks the plan shown, where checked means monthly.
     * The join button sends the UUID of whichever plan is shown at that moment.
     */
    private fun showMembershipPopup(membershipDetails: JsonObject) {

        Log.e("descriptionPointsArray", "$membershipDetails")

        membershipPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        membershipPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        membershipPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        membershipPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        membershipPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        membershipPopupDialog!!.setCancelable(false)
        membershipPopupDialog!!.setContentView(R.layout.popup_membership)

        membershipPopupDialog!!.window!!.attributes.gravity = Gravity.FILL_HORIZONTAL

        val closeButton: ImageView = membershipPopupDialog!!.findViewById(R.id.closeButton)
        val joinButton: AppCompatButton = membershipPopupDialog!!.findViewById(R.id.joinButton)
        val membershipTitle: TextView = membershipPopupDialog!!.findViewById(R.id.titleText)
        val membershipSubTitle: TextView = membershipPopupDialog!!.findViewById(R.id.subTitleText)
        val descriptionTitle: TextView =
            membershipPopupDialog!!.findViewById(R.id.descriptionTittleText)
        val paymentTypeText: TextView =
            membershipPopupDialog!!.findViewById(R.id.paymentTypeSwitchText)
        subscriptionTitleText =
            membershipPopupDialog!!.findViewById(R.id.subscriptionTitleText)
        subscriptionAmountText =
            membershipPopupDialog!!.findViewById(R.id.subscriptionAmountText)
        offerText = membershipPopupDialog!!.findViewById(R.id.offerText)
        paymentSwitch = membershipPopupDialog!!.findViewById(R.id.paymentSwitch)
        descriptionRecycler =
            membershipPopupDialog!!.findViewById(R.id.descriptionRecycler)

        // Registered before the switch is set from default_subscription_type, so changing that
        // value also refreshes the plan fields.
        paymentSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            updatePopupDataOnToggle(membershipDetails, isChecked)
        }

        mLinearLayoutManagerSub =
            LinearLayoutManager(this@WalletNew, LinearLayoutManager.VERTICAL, false)
        descriptionRecycler!!.layoutManager = mLinearLayoutManagerSub
        descriptionRecycler!!.itemAnimator = DefaultItemAnimator()

        if (membershipPopupDialogShowing == false) {
            membershipPopupDialogShowing = true
            membershipPopupDialog!!.show()
        }

        if (isValidJsonStringData(membershipDetails, "title")) {
            membershipTitle.text = membershipDetails.get("title").asString
        }
        if (isValidJsonStringData(membershipDetails, "subtitle")) {
            membershipSubTitle.text = membershipDetails.get("subtitle").asString
        }
        if (isValidJsonStringData(membershipDetails, "descriptiontittle")) {
            descriptionTitle.text = membershipDetails.get("descriptiontittle").asString
        }
        if (isValidJsonStringData(membershipDetails, "payamenttypeText")) {
            paymentTypeText.text = membershipDetails.get("payamenttypeText").asString
        }

        if (isValidJsonStringData(membershipDetails, "default_subscription_type")) {
            // Every value other than the exact spelling "anually" checks the switch and selects
            // monthly.
            paymentSwitch!!.isChecked =
                membershipDetails.get("default_subscription_type").asString != "anually"

            // Called directly as well, because setting isChecked to the value it already has does
            // not fire the listener.
            updatePopupDataOnToggle(membershipDetails, paymentSwitch!!.isChecked)
        }

        closeButton.setOnClickListener {
            membershipPopupDialog!!.dismiss()
        }
        // Closes the popup and starts the billing request for the currently shown plan.
        joinButton.setOnClickListener {
            membershipPopupDialog!!.dismiss()
            getBillingInfoApi(subscriptionUUID)
        }
        membershipPopupDialog!!.setOnDismissListener {
            membershipPopupDialogShowing = false
        }

    }

    /**
     * Fills the popup from the yearly or the monthly info object. A missing object becomes an
     * empty one, so no field changes and the previous plan's texts remain. Nothing runs when
     * default_subscription_type is absent.
     */
    private fun updatePopupDataOnToggle(membershipDetails: JsonObject, isMonthly: Boolean) {
        if (isValidJsonStringData(membershipDetails, "default_subscription_type")) {

            val selectedInfo: JsonObject
            descriptionPointsArray = JsonArray()


            if (!isMonthly) {
                if (isValidJsonObjData(membershipDetails, "yearly_payment_info")) {
                    selectedInfo =
                        membershipDetails.get("yearly_payment_info").asJsonObject
                } else {
                    selectedInfo = JsonObject()
                }
            } else {
                if (isValidJsonObjData(membershipDetails, "monthly_payment_info")) {
                    selectedInfo =
                        membershipDetails.get("monthly_payment_info").asJsonObject
                } else {
                    selectedInfo = JsonObject()
                }
            }

            if (isValidJsonStringData(selectedInfo, "subscription_title")) {
                subscriptionTitleText!!.text =
                    selectedInfo.get("subscription_title").asString
            }

            if (isValidJsonStringData(selectedInfo, "subscription_amount")) {
                subscriptionAmountText!!.text =
                    selectedInfo.get("subscription_amount").asString
            }
            if (isValidJsonStringData(selectedInfo, "offer_text")) {
                offerText!!.text = selectedInfo.get("offer_text").asString
            }
            if (isValidJsonStringData(selectedInfo, "subscription_uuid")) {
                subscriptionUUID = selectedInfo.get("subscription_uuid").asString
            }

            // The description list is replaced only when the chosen plan has a
            // subscription_description array.
            if (isValidJsonArrayData(selectedInfo, "subscription_description")) {
                descriptionPointsArray =
                    selectedInfo.get("subscription_description").asJsonArray

                membershipDescListAdapter = MembershipPopupListAdapter(
                    applicationContext, descriptionPointsArray
                )
                descriptionRecycler!!.adapter = membershipDescListAdapter
            }
        }
    }

    /**
     * Requests a membership transaction with paymenttype "card" and empty strings for
     * transactionkey, billinginfo and cardinfo. Only a response that holds
     * subscription_transaction_uuid opens BillingInfoNew, with the plan and transaction keys and
     * "wallet" as the "from" extra.
     */
    private fun getBillingInfoApi(subUUID: String) {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey", "")
            params.addProperty("subscription_uuid", subUUID)
            params.addProperty("paymenttype", "card")
            params.addProperty("billinginfo", "")
            params.addProperty("cardinfo", "")

            webManager.Sessionrequestforuser(
                params,
                "membershipsubscriptiontransaction",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        if (isValidJsonObjData(response, "transactiondetails")) {
                            val details = response.get("transactiondetails").asJsonObject
                            if (isValidJsonStringData(details, "subscription_transaction_uuid")) {
                                val key =
                                    details.get("subscription_transaction_uuid").asString
                                val i = Intent(this@WalletNew, BillingInfoNew::class.java)
                                i.putExtra("subscription_uuid", subUUID)
                                i.putExtra("transkey", key)
                                i.putExtra("type", "membership")
                                i.putExtra("service_uuid", "")
                                i.putExtra("from", "wallet")
                                startActivity(i)
                            }
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)

                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Reuses the alert_signout layout with new title, message and button texts. Yes starts the
     * membership flow, and Cancel only closes the alert.
     */
    private fun showTopUpAlert(message: String) {
        alertDialogTopUp = Dialog(this, R.style.DialogFragmentTheme)
        alertDialogTopUp!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogTopUp!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogTopUp!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogTopUp!!.setCancelable(false)
        alertDialogTopUp!!.setContentView(R.layout.alert_signout)

        val yesButton = alertDialogTopUp!!.findViewById<Button>(R.id.okButton)
        val cancelButton = alertDialogTopUp!!.findViewById<Button>(R.id.cancelButton)
        val descText = alertDialogTopUp!!.findViewById<TextView>(R.id.descriptionText)
        val titleText = alertDialogTopUp!!.findViewById<TextView>(R.id.titleText)

        titleText.text = "Alert!"
        descText.text = message
        yesButton.text = "Yes"
        cancelButton.text = "Cancel"

        val localWindow: Window? = alertDialogTopUp!!.window
        localWindow!!.attributes.gravity = Gravity.FILL_HORIZONTAL
        if (!alertDialogTopUp!!.isShowing) {
            alertDialogTopUp!!.show()
            isAlertDialogTopUpShowing = true
        }



        yesButton.setOnClickListener {
            alertDialogTopUp!!.dismiss()
            getMembershipDetailsApi()

        }

        cancelButton.setOnClickListener {
            alertDialogTopUp!!.dismiss()
        }

        alertDialogTopUp!!.setOnCancelListener { isAlertDialogTopUpShowing = false }

        alertDialogTopUp!!.setOnCancelListener { isAlertDialogTopUpShowing = false }
    }


}
