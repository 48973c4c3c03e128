/*
 * Lets the user choose a wallet top-up amount and hands it to PaymentSummary for payment. On
 * creation it requests "wallettopupinfo" once, shows the returned balance banner and a horizontal
 * list of preset amounts, and keeps that JSON array for both the list and a pop-up picker. The
 * user can tap a preset, pick one in the pop-up, or type into rechargeAmountEdiText. Each path
 * ends in that field, and its TextWatcher writes the value back into the shared selection fields.
 * Continue checks the typed amount and launches the payment screen, and a "payment_success" result
 * closes this screen.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.RechargeAmountListAdapter
import com.galnelor.app.adapters.RechargeAmountListAdapterNew
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.WalletTopupBinding
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.RechargeAmountListenerNew
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

/**
 * Acts as the click listener for both amount adapters, which report a position in
 * rechargeAmountsArray.
 */
class WalletTopUp : BaseActivity(), PointsListener, RechargeAmountListenerNew {
    private lateinit var binding: WalletTopupBinding
    private var isApiRunning = false

    private val webManager: WebManager = WebManager()

    private lateinit var rechargeAmountAdapter: RechargeAmountListAdapterNew
    /**
     * Starts empty and is replaced by the server's "amounts" array in updateUI, so any position
     * from either adapter is read from the latest response.
     */
    private var rechargeAmountsArray: JsonArray = JsonArray()

    private lateinit var amountsLinearLayoutManager: LinearLayoutManager

    /**
     * selectedAmount/selectedAmountVal hold the committed choice, while the Temp pair holds an
     * in-progress pick in the pop-up that OK commits and Cancel reverts.
     */
    private var selectedAmount = ""
    private var selectedTempAmount = ""

    private var alertDialogPointsPickerPopup: Dialog? = null
    private var alertDialogPointsPickerPopupShowing = false
    private var pointsRecycler: RecyclerView? = null
    private lateinit var pointsLayout: LinearLayoutManager
    private lateinit var pointsAdapter: RechargeAmountListAdapter
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    private lateinit var titleText: TextView
    private lateinit var descText: TextView

    private var oldValue = 0
    private var selectedAmountVal = 0
    private var selectedTempAmountVal = 0

    /**
     * Registered as a field initialiser because activity result launchers must be registered
     * before the activity is started.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            // Kotlin's nullable String.equals returns false for a null intent or a missing
            // "result" extra, so only an explicit "payment_success" closes the screen.
            if (intent?.getStringExtra("result").equals("payment_success")) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletTopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.amountPickerEditText.setOnClickListener {
            setupAmountPicker()
        }

        // Every route that sets the amount, whether typed, a preset tap or the pop-up's OK, passes
        // through this watcher, which keeps the selection fields in step with the text.
        binding.rechargeAmountEdiText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Not used for this functionality (handled in afterTextChanged)
            }

            override fun afterTextChanged(editable: Editable?) {
                val newValue = editable.toString()
                if (newValue.isNotEmpty()) {
                    // Empty text, or text that does not parse as an Int, leaves the selection as
                    // it is. Only a value different from oldValue reaches
                    // updatePickerAmount.
                    val parsedValue = newValue.toIntOrNull()
                    if (parsedValue != null && parsedValue != oldValue) {
                        updatePickerAmount(newValue)
                    }
                }
            }
        })

        binding.continueButton.setOnClickListener {
            // Uses the trimmed text, so "  " counts as empty; "99.5" gets the minimum-amount
            // message and "100" continues.
            if(binding.rechargeAmountEdiText.text.toString().trim().isEmpty()) showToastFailure("Please enter recharge amount")
            else if(binding.rechargeAmountEdiText.text.toString().trim().toFloat() <  100f) showToastFailure("Please enter minimum amount of $100 for recharge")
            else {
                val returnIntent =
                    Intent(this@WalletTopUp, PaymentSummary::class.java)
                // The trimmed text is sent as typed, not selectedAmountVal, so what the user sees
                // is what is paid.
                returnIntent.putExtra("amount", binding.rechargeAmountEdiText.text.toString().trim())
                returnIntent.putExtra("type", "wallet_top_up")
                startForResult.launch(returnIntent)
            }
        }

        amountsLinearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.amountsRecycler.layoutManager = amountsLinearLayoutManager
        binding.amountsRecycler.itemAnimator = DefaultItemAnimator()
        // This adapter is not attached to the RecyclerView; updateUI builds and attaches a new one
        // once amounts arrive.
        rechargeAmountAdapter = RechargeAmountListAdapterNew(applicationContext, rechargeAmountsArray, this)

        getWalletTopUpInfoApi()
    }

    /**
     * Sends an empty request body; the progress dialog and isApiRunning are cleared on success, on
     * failure and when the call throws, and only failure shows a message.
     */
    private fun getWalletTopUpInfoApi() {
        try {
            isApiRunning = true
            showProgressDialog("")
            val requestObject = JsonObject()
            webManager.Sessionrequestforuser(requestObject, "wallettopupinfo",object:
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    isApiRunning = false
                    updateUI(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    showToastFailure(failuremessage)
                }
            })

        } catch (e: java.lang.Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * The banner card is shown only when "is_show_bannerdetails" is the string "1"; title and
     * balance are each set only if present, so a missing field keeps the layout's text.
     */
    private fun updateUI (response: JsonObject) {
        if(UtilityMethods.isValidJsonStringData(response, "is_show_bannerdetails")
            && response["is_show_bannerdetails"].asString == "1") {
            if(UtilityMethods.isValidJsonObjData(response,"wallet_banner")) {
                val walletBannerObj = response["wallet_banner"].asJsonObject
                if(UtilityMethods.isValidJsonStringData(walletBannerObj, "title")) {
                    binding.walletCardTitle.text = walletBannerObj["title"].asString
                }
                if(UtilityMethods.isValidJsonStringData(walletBannerObj, "balance_amount")) {
                    binding.walletCardAmount.text = walletBannerObj["balance_amount"].asString
                }
            }
            binding.walletTopCard.visibility = View.VISIBLE
        } else {
            binding.walletTopCard.visibility = View.GONE
        }
        // If "amounts" is missing or invalid, the previous array and adapter stay and the list
        // remains unattached on first load.
        if(UtilityMethods.isValidJsonArrayData(response,"amounts")) {
            rechargeAmountsArray = response["amounts"].asJsonArray

            rechargeAmountAdapter = RechargeAmountListAdapterNew(applicationContext, rechargeAmountsArray, this)
            binding.amountsRecycler.adapter = rechargeAmountAdapter
        }
        // Content is revealed on every successful response, even when the banner and amount list
        // were skipped.
        binding.content.visibility = View.VISIBLE
    }

    /**
     * Builds a new Dialog on each tap of amountPickerEditText and rebinds every view field to it,
     * so those lateinit fields always refer to the latest pop-up.
     */
    private fun setupAmountPicker() {
        alertDialogPointsPickerPopup = Dialog(this)
        alertDialogPointsPickerPopup!!.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT, // width
            LinearLayout.LayoutParams.MATCH_PARENT // height
        )
        alertDialogPointsPickerPopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPointsPickerPopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With cancelling and outside touches disabled, only the OK and Cancel buttons close the
        // pop-up.
        alertDialogPointsPickerPopup!!.setCancelable(false)
        alertDialogPointsPickerPopup!!.setContentView(R.layout.alert_states)
        alertDialogPointsPickerPopup!!.setCanceledOnTouchOutside(false)
        pointsRecycler = alertDialogPointsPickerPopup!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogPointsPickerPopup!!.findViewById(R.id.okButton)
        cancelButton = alertDialogPointsPickerPopup!!.findViewById(R.id.cancelButton)
        titleText = alertDialogPointsPickerPopup!!.findViewById(R.id.titleText)
        descText = alertDialogPointsPickerPopup!!.findViewById(R.id.descText)

        titleText.text = "Select Recharge Amount"

        pointsLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        pointsRecycler!!.layoutManager = pointsLayout
        pointsRecycler!!.itemAnimator = DefaultItemAnimator()
        // Layout params are in pixels, so the list height is fixed at 750 px whatever the screen
        // density.
        pointsRecycler!!.layoutParams.height = 750
        pointsRecycler!!.setMotionEventSplittingEnabled(false)
        alertDialogPointsPickerPopup!!.window!!.attributes.gravity = Gravity.CENTER
        // The flag stops show() from running again while a pop-up is open; the dismiss and cancel
        // listeners reset it.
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

        // Receives the committed selectedAmount rather than the temporary one, so reopening after
        // a Cancel starts from the last confirmed choice.
        pointsAdapter = RechargeAmountListAdapter(applicationContext, rechargeAmountsArray, this, selectedAmount)
        pointsRecycler!!.adapter = pointsAdapter

        // Commits the temporary pick, then writes its numeric value into both fields. Setting
        // rechargeAmountEdiText fires the watcher, which calls updatePickerAmount and replaces
        // selectedAmount with that numeric text.
        okButton.setOnClickListener {
            selectedAmount = selectedTempAmount
            selectedAmountVal = selectedTempAmountVal
            binding.amountPickerEditText.setText(selectedAmountVal.toString())
            binding.rechargeAmountEdiText.setText(selectedAmountVal.toString())
            alertDialogPointsPickerPopup!!.dismiss()
        }

        // Restores the temporary pair from the committed pair so the next pop-up does not carry
        // over an unconfirmed pick.
        cancelButton.setOnClickListener {
            alertDialogPointsPickerPopup!!.dismiss()
            selectedTempAmount = selectedAmount
            selectedTempAmountVal = selectedAmountVal
            alertDialogPointsPickerPopup!!.dismiss()
        }
    }

    /**
     * A pop-up row tap changes only the temporary pair; nothing is shown or committed until OK.
     * "amount" is kept as a string and "value" is parsed as an Int.
     */
    override fun pointsClick(view: View, position: Int) {
        val amountObj = rechargeAmountsArray[position].asJsonObject
        selectedTempAmount = amountObj["amount"].asString
        selectedTempAmountVal = amountObj["value"].asString.toInt()
    }

    /**
     * Reached only from the watcher with text already parsed as an Int, so toInt() here gets a
     * valid number. Typing "250" sets all four fields to "250"/250, so the pop-up opens with 250
     * as the committed choice.
     */
    private fun updatePickerAmount(value: String) {
        selectedAmount = value
        selectedAmountVal = selectedAmount.toInt()
        selectedTempAmount = value
        selectedTempAmountVal = selectedAmount.toInt()
    }

    /**
     * A preset tap in the horizontal list sets only the temporary pair directly.
     */
    override fun onRechargeAmountClicked(view: View, position: Int) {
        val amountObj = rechargeAmountsArray[position].asJsonObject
        selectedTempAmount = amountObj["amount"].asString
        selectedTempAmountVal = amountObj["value"].asString.toInt()
        // Writing the text triggers the watcher, so a preset tap also becomes the committed
        // selection without any OK step.
        binding.rechargeAmountEdiText.setText(selectedTempAmountVal.toString())
    }
}
