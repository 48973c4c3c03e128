/*
 * Runs the payment-card step of a checkout: the user picks a saved card or types a new one, and
 * the chosen card is sent to the server to continue a points purchase or a membership subscription
 * transaction. onCreate reads the intent extras, wires the listeners and loads the user's cards
 * through one of two fetch methods, chosen by the "type" extra. The fetch response fills
 * cardsArray and the adapter, then shows either the card list or the new-card form. selectedType
 * tracks which of the two is visible and decides whether Continue validates the form first.
 * cardInfo is shared state: setCardInputFromList or initiateParamsAndProceed fills it, and the
 * update methods post it before opening the next screen.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.CardsInfoBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.utils.UtilityMethods
import java.text.DecimalFormat
import java.util.Calendar
import retrofit2.Response

/**
 * Activity that receives card taps from CardsInfoAdapter through CardInfoListener and owns the
 * month and year picker dialog used by the new-card form.
 */
class CardsInfoNew : BaseActivity(), CardInfoListener {
    var alertPickerDialog: Dialog? = null
    var titleText: TextView? = null
    var cancel: Button? = null
    var select: Button? = null
    var numberPicker: NumberPicker? = null
    /**
     * Zero-based month index (0 to 11) that validateCards derives from the month text for its
     * expiry check.
     */
    var monthName = 0
    /**
     * Last grouped card number written by the text watcher; afterTextChanged compares against it
     * so its own replace call does not reformat again.
     */
    private var current = ""
    var valuePoints: String = ""
    /**
     * One-based month (1 to 12), set by the month picker as selected + 1.
     */
    var month = 0
    /**
     * Zero-based index of the month picker; onCreate starts it at the current month, and the
     * picker updates it as the wheel turns.
     */
    var selected = 0
    /**
     * Index into the year picker's list, which starts at the current year, so index 0 is this
     * year.
     */
    var selected1 = 0
    private lateinit var binding: CardsInfoBinding
    var mLinearLayoutManager: LinearLayoutManager? = null
    var cardsInfoAdapter: CardsInfoAdapter? = null
    var valid = false
    var subscription_uuid = ""
    var transkey = ""
    /**
     * Either "cardinfolist" or "cardinfocreate"; only updateCardLayer changes it, and Continue and
     * back handling branch on it.
     */
    var selectedType = "cardinfolist"
    /**
     * Position of the highlighted saved card, passed to the adapter and used to restore cardInfo
     * when leaving the form.
     */
    var selectedCardPos = 0
    var selectedCardId = ""
    var webmanager: WebManager =
        WebManager()
    var billingInfo: JsonObject = JsonObject()
    /**
     * Card payload that the update methods send under "cardinfo"; it holds either a saved card
     * (newcard "0") or the typed card (newcard "1").
     */
    var cardInfo: JsonObject  = JsonObject()
    var subscriptionDetails: JsonObject  = JsonObject()
    var customerDetails: JsonObject  = JsonObject()
    /**
     * Saved cards from the fetch response; it stays empty when the server returns none, which
     * keeps the form as the only view.
     */
    var cardsArray: JsonArray  = JsonArray()
    /**
     * Pads to two digits, so month 3 is formatted as "03".
     */
    val formatter = DecimalFormat("00")
    /**
     * Two-digit expiry month sent as exp_month; only the month picker's Select button sets it, so
     * it stays empty until a month is chosen.
     */
    var formattedMonth: String = ""
    /**
     * Matches any non-digit, so spaces and other characters are stripped before the card number is
     * regrouped.
     */
    private val nonDigits = Regex("[^\\d]")
    var type: String = ""
    var text: String = ""
    var text1: String = ""
    var fromType: String = ""
    var from: String = ""
    var selectedServiceUUID: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardsInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mLinearLayoutManager = LinearLayoutManager(this,
            RecyclerView.VERTICAL, false)
        binding.cardsInfoRecycler.setLayoutManager(mLinearLayoutManager)
        binding.cardsInfoRecycler.setItemAnimator(DefaultItemAnimator())

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Each extra replaces its field's default only when present and non-empty; the extras
        // bundle itself must exist, or the !! throws.
        if (!intent.extras!!.getString("subscription_uuid")
                .isNullOrEmpty()
        ) {
            subscription_uuid = intent.extras!!.getString("subscription_uuid")!!
        }
        if (!intent.extras!!.getString("transactionkey")
                .isNullOrEmpty()
        ) {
            transkey = intent.extras!!.getString("transactionkey")!!
        }
        if (!intent.extras!!.getString("type")
                .isNullOrEmpty()
        ) {
            fromType = intent.extras!!.getString("type")!!
        }
        if (!intent.extras!!.getString("from")
                .isNullOrEmpty()
        ) {
            from = intent.extras!!.getString("from")!!
        }
        if (!intent.extras!!.getString("value")
                .isNullOrEmpty()
        ) {
            valuePoints = intent.extras!!.getString("value")!!
        }
        if (!intent.extras!!.getString("service_uuid")
                .isNullOrEmpty()
        ) {
            selectedServiceUUID = intent.extras!!.getString("service_uuid")!!
        }

        // In the list view cardInfo already holds the highlighted card, so the screen proceeds
        // directly; in the form, the typed fields must pass validation first.
        binding.continueButton.setOnClickListener {
            if(selectedType == "cardinfolist"){
                initiateParamsAndProceed()
            }else if(selectedType == "cardinfocreate"){
                if(validateCards()){
                    initiateParamsAndProceed()
                }
            }
        }

        binding.addNewCard.setOnClickListener {
            updateCardLayer("cardinfocreate")
        }

        binding.cardNumberEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The replace below fires this listener again, but by then the text equals
                // current, so the second pass does nothing.
                if (s.toString() != current) {
                    val cleanString: String = nonDigits.replace(s.toString(), "")
                    // Group digits in blocks of four; longer input keeps the previous text
                    if (cleanString.length <= 16) {
                        // For example, "4111111111111111" becomes "4111 1111 1111 1111"; with five
                        // digits the result is "4111 1".
                        current = cleanString.chunked(4).joinToString(" ")
                        s!!.filters = arrayOfNulls<InputFilter>(0)
                    }
                    s!!.replace(0, s.length, current, 0, current.length)
                }
            }
        })
        binding.expiryDate.setOnClickListener {
            type = "expiryDate"
            setupDialogPicker(type)
        }

        binding.expiryYear.setOnClickListener {
            type = "expiryYear"
            setupDialogPicker(type)
        }

        // The "type" extra chooses between the points-purchase endpoint and the subscription
        // endpoint for loading cards; the same choice is made again when proceeding.
        if(fromType == "buyPoints"){
            getCardsInfoApiForPoints()
        }else{
            getCardsInfoApi()
        }


        val c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, matching the picker indices, so the month picker first
        // opens on the current month.
        selected = c[Calendar.MONTH]
    }

    /**
     * Checks the new-card form in a fixed order, shows a toast for the first problem found, and
     * returns false; returns true only when every check passes. The result is also kept in the
     * valid field.
     */
    private fun validateCards(): Boolean {
        val cardNo: String = binding.cardNumberEditText.text.toString()
        val nameOfCard: String = binding.nameCardEditText.text.toString()
        val expiryMonth: String = binding.expiryDate.text.toString()
        val expiryYear: String = binding.expiryYear.text.toString()
        val cvv: String = binding.cvvEditText.text.toString()

        // current month 0-11 and current year
        val c = Calendar.getInstance()
        val month = c[Calendar.MONTH]
        val year = c[Calendar.YEAR]
        Log.e("currentmonth", "month = $month ")
        // Turns the month name shown in the form into a zero-based index. Any other text,
        // including an empty field, falls through to 11; an empty month is rejected later by the
        // expiryMonth check.
        when (binding.expiryDate.text.toString()) {
            "January" -> {
                monthName = 0
            }
            "February" -> {
                monthName = 1
            }
            "March" -> {
                monthName = 2
            }
            "April" -> {
                monthName = 3
            }
            "May" -> {
                monthName = 4
            }
            "June" -> {
                monthName = 5
            }
            "July" -> {
                monthName = 6
            }
            "August" -> {
                monthName = 7
            }
            "September" -> {
                monthName = 8
            }
            "October" -> {
                monthName = 9
            }
            "November" -> {
                monthName = 10
            }
            else -> {
                monthName = 11
            }
        }

        // The order matters: the year is converted to a number only after the empty-year check has
        // passed.
        if (cardNo.trim().isEmpty()) {
            showToastFailure("Please enter card number.")
            valid = false
        } else if (nameOfCard.trim().isEmpty()) {
            showToastFailure("Please enter card name.")
            valid = false
        } else if (expiryMonth.trim().isEmpty()) {
            showToastFailure("Please enter card expiry month.")
            valid = false
        } else if (expiryYear.trim().isEmpty()) {
            showToastFailure("Please enter card expiry year.")
            valid = false
        } else if (year == expiryYear.toInt() && monthName < month) {
            showToastFailure("Please select valid expiry month and year.")
            valid = false
        } else if (cvv.trim().isEmpty()) {
            showToastFailure("Please enter CVV")
            valid = false
        } else if (cvv.trim().length < 3) {
            showToastFailure("Please enter correct CVV")
            valid = false
        } else if (cardNo.trim().isNotEmpty()) {
            if (binding.cardNumberEditText.text.toString().replace(" ", "").length != 16) {
                showToastFailure("The card number is not a valid credit card number")
                valid = false
            } else {
                valid = true
            }

        } else {
            valid = true
        }
        return valid
    }

    /**
     * Starts or loads the points-purchase transaction with an empty cardinfo and fills the screen
     * with the user's saved cards. It shares its response handling with getCardsInfoApi, apart
     * from the transaction key field.
     */
    private fun getCardsInfoApiForPoints() {
        try {
            showProgressDialog("")
            // The purchase amount comes from the "value" extra; cardinfo stays empty because no
            // card has been chosen yet.
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", transkey)
            `object`.addProperty("service_uuid", "")
            `object`.addProperty("purchasepoint", valuePoints)
            `object`.addProperty("cardinfo","")

            // Call to server
            webmanager.Sessionrequestforuser(
                `object`,
                "purchasepointtransaction",
                object :
                    webservicelistener {
                    // Runs when the server call succeeds; the progress dialog is closed first,
                    // whatever the response contains.
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject?>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        /*
                         * If response is success
                         */
                        // parse the response data
                        if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                            val transactionDetails = response["transactiondetails"].asJsonObject
                            if (UtilityMethods.isValidJsonStringData(transactionDetails, "point_transaction_uuid")) {
                                // The server's transaction id replaces transkey, so the later
                                // update call and the next screen use it.
                                transkey = transactionDetails["point_transaction_uuid"].asString
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetails, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transactionDetails["billing_info"].asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetails, "card_info")) {
                                cardInfo  = JsonObject()
                                cardInfo = transactionDetails["card_info"].asJsonObject
                            }
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response["customerDetails"].asJsonObject
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response["usercards"].asJsonArray
                            // With saved cards, the list is shown and cardInfo is preset from the
                            // first card, so Continue works without a tap; with none, the new-card
                            // form is shown instead.
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray, selectedCardPos, this@CardsInfoNew
                                )
                                binding.cardsInfoRecycler.setAdapter(cardsInfoAdapter)
                                updateCardLayer("cardinfolist")
                                setCardInputFromList(0)
                            }else{
                                updateCardLayer("cardinfocreate")
                            }

                        }

                    }

                    // On a server failure the message is shown and the screen stays where it was.
                    override fun responsefailure(failuremessage: String) {
                        /*
                         * If Response is failure
                         */
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            /*
             * Handling exceptions
             */
            hideProgressDialog()
        }
    }

    /**
     * Same flow as getCardsInfoApiForPoints, but against the subscription endpoint keyed by
     * subscription_uuid, with an empty paymenttype. It also stores subscriptionDetails from the
     * response.
     */
    private fun getCardsInfoApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", transkey)
            `object`.addProperty("subscription_uuid", subscription_uuid)
            `object`.addProperty("paymenttype", "")
            `object`.addProperty("cardinfo","")

            // Call to server
            webmanager.Sessionrequestforuser(
                `object`,
                "membershipsubscriptiontransaction",
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject?>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        /*
                         * If response is success
                         */
                        // parse the response data
                        if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                            val transactionDetails = response["transactiondetails"].asJsonObject
                            if (UtilityMethods.isValidJsonStringData(transactionDetails, "subscription_transaction_uuid")) {
                                // The subscription transaction id becomes transkey for the update
                                // call.
                                transkey = transactionDetails["subscription_transaction_uuid"].asString
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetails, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transactionDetails["billing_info"].asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetails, "card_info")) {
                                cardInfo  = JsonObject()
                                cardInfo = transactionDetails["card_info"].asJsonObject
                            }
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                            subscriptionDetails = response["subscriptionDetails"].asJsonObject
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response["customerDetails"].asJsonObject
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response["usercards"].asJsonArray
                            // Same rule as the points flow: saved cards mean the list view with
                            // the first card preloaded, and none means the form.
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray, selectedCardPos, this@CardsInfoNew
                                )
                                binding.cardsInfoRecycler.setAdapter(cardsInfoAdapter)
                                updateCardLayer("cardinfolist")
                                setCardInputFromList(0)
                            }else{
                                updateCardLayer("cardinfocreate")
                            }

                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        /*
                         * If Response is failure
                         */
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            /*
             * Handling exceptions
             */
            hideProgressDialog()
        }
    }

    /**
     * Sends the chosen card for the points purchase and, on success, opens PaymentReview with the
     * amount, key, service and origin extras.
     */
    private fun updateCardsInfoApiForPoints() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", transkey)
            `object`.addProperty("service_uuid", "")
            `object`.addProperty("purchasepoint", valuePoints)
            // cardInfo is attached as a nested JSON object rather than a string, unlike the empty
            // string sent by the initial fetch.
            `object`.add("cardinfo",cardInfo)

            // Call to server
            webmanager.Sessionrequestforuser(
                `object`,
                "purchasepointtransaction",
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject?>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // The type extra is fixed to "buyPoints" here, so the review screen knows
                        // this is a points purchase.
                        val intent = Intent(applicationContext, PaymentReview::class.java)
                        intent.putExtra("value",valuePoints)
                        intent.putExtra("transactionkey",transkey)
                        intent.putExtra("type","buyPoints")
                        intent.putExtra("service_uuid",selectedServiceUUID)
                        intent.putExtra("from",from)
                        startActivity(intent)
                    }

                    override fun responsefailure(failuremessage: String) {
                        /*
                         * If Response is failure
                         */
                        hideProgressDialog()
                        showToastFailure(failuremessage)

                    }
                })
        } catch (e: Exception) {
            /*
             * Handling exceptions
             */
            hideProgressDialog()
        }
    }

    /**
     * Sends the chosen card for the subscription with paymenttype "card" and, on success, opens
     * PaymentSummary.
     */
    private fun updateCardsInfoApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", transkey)
            `object`.addProperty("subscription_uuid", subscription_uuid)
            `object`.addProperty("paymenttype", "card")
            `object`.add("cardinfo",cardInfo)

            // Call to server
            webmanager.Sessionrequestforuser(
                `object`,
                "membershipsubscriptiontransaction",
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject?>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        val intent = Intent(applicationContext, PaymentSummary::class.java)
                        intent.putExtra("subscription_uuid",subscription_uuid)
                        intent.putExtra("transactionkey",transkey)
                        // The type extra received by this screen is passed on unchanged.
                        intent.putExtra("type",fromType)
                        intent.putExtra("service_uuid",selectedServiceUUID)
                        intent.putExtra("from",from)
                        startActivity(intent)
                    }

                    override fun responsefailure(failuremessage: String) {
                        /*
                         * If Response is failure
                         */
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            /*
             * Handling exceptions
             */
            hideProgressDialog()
        }
    }

    /**
     * Builds cardInfo from the form when a new card is being entered, then calls the update method
     * that matches fromType. In the list view, cardInfo is whatever setCardInputFromList last
     * stored.
     */
    private fun initiateParamsAndProceed(){
        if(selectedType == "cardinfocreate"){
            cardInfo = JsonObject()
            when(binding.expiryDate.text.toString()){
                "January" -> month = 1
                "February" -> month = 2
                "March" -> month = 3
                "April" -> month = 4
                "May" -> month = 5
                "June" -> month = 6
                "July" -> month = 7
                "August" -> month = 8
                "September" -> month = 9
                "October" -> month = 10
                "November" -> month = 11
                else -> month = 12
            }
            // The flag "1" together with an empty usercardkey marks the payload as a new card;
            // setCardInputFromList uses "0" and the saved card's key.
            cardInfo.addProperty("newcard", "1")
            // Spaces inserted by the text watcher are removed, so only the 16 digits are sent.
            cardInfo.addProperty("card_num", binding.cardNumberEditText.text.toString().replace(" ", ""))
            // Comes from the month picker, for example "March" gives selected 2, month 3 and then
            // "03".
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", binding.expiryYear.text.toString())
            cardInfo.addProperty("nameoncard", binding.nameCardEditText.text.toString())
            cardInfo.addProperty("usercardkey", "")
            cardInfo.addProperty("cvv", binding.cvvEditText.text.toString())
        }
        if(fromType == "buyPoints"){
            updateCardsInfoApiForPoints()
        }else{
            updateCardsInfoApi()
        }

    }

    /**
     * Leaving the form with saved cards returns to the list and restores cardInfo from the
     * highlighted card instead of closing the screen; in any other case the activity handles back
     * as usual.
     */
    override fun onBackPressed() {
        if(selectedType == "cardinfocreate"){
            if(cardsArray.size() != 0){
                updateCardLayer("cardinfolist")
                setCardInputFromList(selectedCardPos)
            }else{
                super.onBackPressed()
            }
        }else{
            updateCardLayer("cardinfocreate")
            super.onBackPressed()
        }
    }

    /**
     * Sets selectedType and switches which of the two views is visible; the add-card button is
     * shown only alongside the list.
     */
    fun updateCardLayer(type: String){
        if(type == "cardinfolist"){
            selectedType = "cardinfolist"
            binding.createCardLayer.visibility = View.GONE
            binding.cardListLayer.visibility = View.VISIBLE


            binding.addNewCard.visibility = View.VISIBLE
        }else{
            selectedType = "cardinfocreate"
            binding.createCardLayer.visibility = View.VISIBLE
            binding.cardListLayer.visibility = View.GONE
            binding.addNewCard.visibility = View.GONE
        }
    }

    /**
     * Adapter callback for a card tap: it moves the highlight and reloads cardInfo from the tapped
     * card. The adapter exists here because the list is only filled after it is created.
     */
    override fun onCardClicked(view: View, position: Int) {
        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)

        setCardInputFromList(selectedCardPos)
    }

    /**
     * Copies one saved card into cardInfo, mapping the server's names (name_on_card,
     * user_card_uuid) to the request's names, with an empty cvv. The card at pos must exist and
     * carry each of these fields as a string.
     */
    fun setCardInputFromList(pos: Int){
        val cardsObj: JsonObject  = cardsArray.get(pos).asJsonObject
        cardInfo  = JsonObject()
        cardInfo.addProperty("newcard", "0")
        cardInfo.addProperty("card_num", cardsObj["card_num"].asString)
        cardInfo.addProperty("exp_month", cardsObj["exp_month"].asString)
        cardInfo.addProperty("exp_year", cardsObj["exp_year"].asString)
        cardInfo.addProperty("nameoncard", cardsObj["name_on_card"].asString)
        cardInfo.addProperty("usercardkey", cardsObj["user_card_uuid"].asString)
        cardInfo.addProperty("cvv", "")
    }

    /**
     * Builds a new full-screen, non-cancelable dialog with a number picker for either the expiry
     * month or the expiry year and shows it. Select writes the picked value into the matching form
     * field; the chosen index is kept in selected or selected1 so the next opening starts on it.
     */
    private fun setupDialogPicker(type: String) {

        val dialog = Dialog(this)
        // Kept in a field so the button listeners below can dismiss it.
        alertPickerDialog = dialog
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_numberpicker)
        cancel = dialog.findViewById<View>(R.id.okButton) as Button?
        select = dialog.findViewById<View>(R.id.cancelButton) as Button?
        numberPicker = dialog.findViewById<View>(R.id.numberPicker) as NumberPicker?
        titleText = dialog.findViewById<View>(R.id.titleText) as TextView?
        numberPicker!!.setVisibility(View.VISIBLE)
        select!!.setText("Select")
        cancel!!.setText("Cancel")
        Log.e("picker_e", "type : $type   $selected1")
        if (type == "expiryDate") {
            if (!dialog.isShowing) {
                dialog.show()
            }
            titleText!!.text = " Select a month"
            val arVal = arrayOf(
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
            )
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = arVal.size - 1
            numberPicker!!.displayedValues = arVal
            numberPicker!!.wrapSelectorWheel = true
            // The picker opens on the last chosen month, or on the current month the first time.
            numberPicker!!.value = selected
            // Preset from the value shown, so pressing Select without turning the wheel still
            // takes that month.
            text = arVal[numberPicker!!.value]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text = arVal[newVal]
                selected = newVal
            }
            select!!.setOnClickListener {
                    // Converts the zero-based index to a calendar month and its two-digit form,
                    // for example index 11 gives 12 and "12".
                    month = selected + 1
                    formattedMonth = formatter.format(month)
                    binding.expiryDate.setText(text)
                    alertPickerDialog!!.dismiss()
                }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        } else {
            if (!dialog.isShowing) {
                dialog.show()
            }
            val cal = Calendar.getInstance()
            val year: Int = cal.get(Calendar.YEAR) // this year
            // the next 30 years starting with the current one
            val arVal2 = Array(30) { i -> (year + i).toString() }
            titleText!!.text = " Select year"
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = arVal2.size - 1
            numberPicker!!.displayedValues = arVal2
            numberPicker!!.wrapSelectorWheel = true
            // Restores the stored index, so it points to a year relative to the current year.
            numberPicker!!.value = selected1
            text1 = arVal2[numberPicker!!.value]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text1 = arVal2[newVal]
                selected1 = newVal
            }
            select!!.setOnClickListener {
                    // Only the field text is set; validateCards reads the year back from it.
                    binding.expiryYear.setText(text1)
                    alertPickerDialog!!.dismiss()
                }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        }
        // Set after both branches, so tapping outside closes either picker without changing any
        // value.
        alertPickerDialog!!.setCanceledOnTouchOutside(true)
    }

}
