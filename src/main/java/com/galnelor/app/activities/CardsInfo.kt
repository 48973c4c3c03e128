/*
 * Runs the card step of a subscription or points purchase. It asks the server for the pending
 * transaction and the user's saved cards, then shows either the saved card list or a form for a
 * new card. `selectedType` records which of the two is showing, and both the continue button and
 * the back button branch on it. `cardInfo` is rebuilt whenever a saved card is chosen or a new
 * card is submitted, and the update call sends it with the transaction key from the first
 * response. On success the update call opens PaymentReview. `typePoints` picks the points endpoint
 * or the subscription endpoint for both the load call and the submit call.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.DecimalFormat
import java.util.Calendar
import retrofit2.Response

/*
 * Cards info screen: lists the user's saved cards or takes a new card,
 * and sends the chosen card with the subscription or points transaction.
 * Makes the calls to the web end points and updates the views
 * when the responses are received.
 *
 * */

class CardsInfo : BaseActivity(), CardInfoListener {


    private lateinit var binding: CardsInfoBinding
    var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Subscription id taken from the starting intent; it is sent to the subscription endpoint and
     * passed on to PaymentReview.
     */
    var subscription_uuid: String = ""
    /**
     * Starts as the key from the intent. The load response replaces it with the transaction uuid,
     * so the submit call and PaymentReview use the server's value.
     */
    var transkey: String = ""
    /**
     * Either "cardinfolist" or "cardinfocreate", kept in step with the visible layer by
     * updateCardLayer; the continue and back handlers branch on it.
     */
    var selectedType = "cardinfolist"
    var selectedCardId = ""
    var cardsInfoAdapter: CardsInfoAdapter? = null
    /**
     * Index of the highlighted saved card. It is handed to the adapter when the adapter is built
     * and changed by onCardClicked.
     */
    var selectedCardPos: Int = 0;

    var webmanager: WebManager = WebManager()
    var billingInfo: JsonObject = JsonObject()
    /**
     * Card payload for the submit call: a saved card from setCardInputFromList ("newcard" "0"), or
     * form values from initiateParamsAndProceed ("newcard" "1").
     */
    var cardInfo: JsonObject = JsonObject()
    var subscriptionDetails: JsonObject = JsonObject()
    var customerDetails: JsonObject = JsonObject()
    /**
     * Saved cards from the last load response; onBackPressed checks whether it is empty to decide
     * whether the list can be shown.
     */
    var cardsArray: JsonArray = JsonArray()
    /**
     * Pads to two digits, so a month of 3 becomes "03" and 11 stays "11".
     */
    val formatter = DecimalFormat("00")
    /**
     * Set to 1..12 by the month picker's select button and again in initiateParamsAndProceed.
     */
    var month = 0
    /**
     * Two-digit expiry month sent as exp_month; it is only set when a month is picked in the
     * dialog.
     */
    var formattedMonth = ""
    /**
     * Zero-based month index that validateCards reads from the expiry field, compared with
     * Calendar.MONTH.
     */
    var monthName:Int=0;
    /**
     * Result of the last validateCards run; each branch of that method assigns it before
     * returning.
     */
    var valid=false
    /**
     * Which picker was last opened, "expiryDate" or "expiryYear"; it is passed straight into
     * setupDialogPicker.
     */
    var type: String = ""

    var alertPickerDialog: Dialog? = null
    var titleText: TextView? = null
    var text: String = ""
    var text1: String = ""
    var cancel: Button? = null
    var select: Button? = null
    var numberPicker: NumberPicker? = null

    /**
     * Zero-based index of the month in the picker. onCreate sets it to the current month and it
     * persists between dialog openings, so the picker reopens on the last choice.
     */
    var selected = 0
    /**
     * Index into the year list built by the picker (0 is the current year); it persists like
     * `selected`.
     */
    var selected1 = 0

    /**
     * "buyPoints" switches both the load call and the submit call to the purchasepointtransaction
     * endpoint.
     */
    var typePoints = ""
    /**
     * Number of points to buy, sent as purchasepoint and forwarded to PaymentReview.
     */
    var valuePoints = ""


    /**
     * Sets up the list, reads the intent extras and wires the handlers. It then starts the load
     * call; the response later decides which layer is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardsInfoBinding.inflate(layoutInflater)
        setContentView(binding.getRoot());
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.cardsInfoRecycler.layoutManager = mLinearLayoutManager;
        binding.cardsInfoRecycler.itemAnimator = DefaultItemAnimator();

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Expects the starting intent to carry an extras bundle. A key is only copied when its
        // value is non-empty, so missing keys leave the defaults above.
        var extras = intent.extras
        if (!extras!!.getString("subscription_uuid").isNullOrEmpty()) {
            subscription_uuid = extras!!.getString("subscription_uuid")!!

        }
        if (!extras!!.getString("transactionkey").isNullOrEmpty()) {
            transkey = extras!!.getString("transactionkey")!!
        }
        if (!extras!!.getString("type").isNullOrEmpty()) {
            typePoints = extras!!.getString("type")!!
        }
        if (!extras!!.getString("value").isNullOrEmpty()) {
            valuePoints = extras!!.getString("value")!!
        }
        // In list mode the card chosen from the list is already in cardInfo, so the call proceeds
        // at once. In create mode the form must pass validateCards first.
        binding.continueButton.setOnClickListener {
            if (selectedType == "cardinfolist") {
                initiateParamsAndProceed()
            } else if (selectedType == "cardinfocreate") {
                if (validateCards()){
                    initiateParamsAndProceed()
                }
            }
        }

        binding.addNewCard.setOnClickListener {
            updateCardLayer("cardinfocreate")
        }

        binding.cardNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps the card number as digits in groups of four
            override fun afterTextChanged(s: Editable?) {
                // Replacing the text below fires this watcher again. Once the text equals
                // `current`, the second pass does nothing, which ends the loop.
                if (s.toString() != current) {
                    var userInput = s.toString()
                        .replace(nonDigits, "")
                    // Non-digits are stripped and the rest is grouped in fours, e.g. "12345"
                    // becomes "1234 5". Past 16 digits `current` keeps its old value, so the
                    // replace below puts the previous text back and the extra digit is rejected.
                    if (userInput.length <= 16) {
                        current = userInput.chunked(4)
                            .joinToString(separator = " ")
                        // Removes every input filter on the field before the formatted text, which
                        // includes spaces, is written back.
                        s!!.setFilters(arrayOfNulls<InputFilter>(0))
                    }
                    s!!.replace(0, s.length, current, 0, current.length)
                }
            }
        })


        binding.expiryDate.setOnClickListener {
            type = "expiryDate"
            setupDialogPicker(type);
        }

        binding.expiryYear.setOnClickListener {
            type = "expiryYear"
            setupDialogPicker(type);
        }
        // Loads the pending transaction and the saved cards from the endpoint that matches the
        // purchase type.
        if (typePoints ==  "buyPoints") {
            getCardsInfoApiForPoints()
        } else {
            getCardsInfoApi()
        }

        // Starts the month picker on the current zero-based month, e.g. April gives 3.
        val calendar = Calendar.getInstance()
        selected = calendar.get(Calendar.MONTH)
    }

    /**
     * Last formatted card number written by the watcher; the watcher compares against it to detect
     * its own edits.
     */
    private var current = ""
    /**
     * Matches any single character that is not a digit.
     */
    private val nonDigits = Regex("[^\\d]")

   

    /*
    * 
    * Called on user tapping continue while entering a new card.
    * Validates the new card form before the payment is made.
    * 
    * */
    private fun validateCards(): Boolean {
        val card_num = binding.cardNumberEditText.getText().toString()
        val name_on_card = binding.nameCardEditText.getText().toString()
        val exp_month = binding.expiryDate.getText().toString()
        val exp_year = binding.expiryYear.getText().toString()
        val card_cvv = binding.cvvEditText.getText().toString()

        val month: Int
        val year: Int
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January is 0 and December is 11.
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
        Log.e("currentmonth", "month = $month ")
        // Expiry month should not be in the past when the current year is selected
        var with  = binding.expiryDate.text.toString()
        // Maps the shown month name to the same zero-based index. Any text not listed, including
        // "December", falls to 11.
        var monthNum: Int =  when(with){
            "January" -> 0
            "February" -> 1
            "March" -> 2
            "April" -> 3
            "May" -> 4
            "June" -> 5
            "July" -> 6
            "August" -> 7
            "September" -> 8
            "October" -> 9
            "November" -> 10
            else ->
            {
                11
            }
        }
        monthName=monthNum;

        if (card_num.trim().isEmpty()) {
            showToastFailure("Please enter card number.")
            valid=false;

        } else if (name_on_card.trim().isEmpty()) {
            showToastFailure("Please enter card name.")
            valid=false;

        } else if (exp_month.trim().isEmpty()) {
            showToastFailure("Please enter card expiry month.")
            valid=false;

        } else if (exp_year.trim().isEmpty()) {
            showToastFailure("Please enter card expiry year.")
            valid=false;

        } else if (year==exp_year.toInt() && monthName<month) {
            // Reached when the chosen year is the current year and the month index is below the
            // current one. For example, with the current month at 3 (April), picking "March" (2)
            // fails here. Later years accept any month.
            showToastFailure("Please select valid expiry month and year.")
            valid=false;

        } else if (card_cvv.trim().isEmpty()) {
            showToastFailure("Please enter CVV")
            valid=false;

        } else if (card_cvv.trim().length<3) {
            showToastFailure("Please enter correct CVV")
            valid=false;

        }
        else if (card_num.trim().isNotEmpty()){
            // Counts the digits after the group spaces are removed; only exactly 16 passes.
            var length: Int =  binding.cardNumberEditText.text.toString().replace(" ", "").length
            if(length!=16){
                showToastFailure("The card number is not a valid credit card number")
                valid=false;
            }else{
                valid=true
            }
            
        }else{
            valid=true
        }
        return  valid
    }

    /**
     * Opens or looks up the points transaction, with an empty cardinfo and service_uuid, and fills
     * the screen from the response.
     */
    private fun getCardsInfoApiForPoints() {
        try {
            showProgressDialog("")
            var params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("service_uuid", "")
            params.addProperty("purchasepoint", valuePoints)
            params.addProperty("cardinfo", "");
            webmanager.Sessionrequestforuser(
                params,
                "purchasepointtransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // Missing response sections are skipped, so fields keep their earlier
                        // values, e.g. transkey stays the intent's key.
                        if (!UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        } else {
                            var transactiondetails: JsonObject =
                                response.get("transactiondetails").getAsJsonObject()
                            if (!UtilityMethods.isValidJsonStringData(
                                    transactiondetails,
                                    "point_transaction_uuid"
                                )
                            ) {
                            } else {
                                // Later calls use this uuid as the transaction key.
                                transkey =
                                    transactiondetails.get("point_transaction_uuid").getAsString()
                            }
                            if (!UtilityMethods.isValidJsonObjData(
                                    transactiondetails,
                                    "billing_info"
                                )
                            ) {
                            } else {
                                billingInfo = JsonObject()
                                billingInfo =
                                    transactiondetails.get("billing_info").getAsJsonObject()
                            }
                            if (!UtilityMethods.isValidJsonObjData(
                                    transactiondetails,
                                    "card_info"
                                )
                            ) {
                            } else {
                                cardInfo = JsonObject()
                                cardInfo = transactiondetails.get("card_info").getAsJsonObject()
                            }
                        }
                        if (!UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        } else {
                            customerDetails = response.get("customerDetails").getAsJsonObject()
                        }
                        // If "usercards" is missing, neither layer is switched here.
                        if (!UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        } else {
                            cardsArray = response.get("usercards").getAsJsonArray()
                            // A non-empty list shows the list layer and preloads cardInfo from the
                            // first card, so continue works without a tap. An empty list opens the
                            // new-card form.
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray,
                                    selectedCardPos,
                                    this@CardsInfo
                                )
                                binding.cardsInfoRecycler.adapter = cardsInfoAdapter
                                updateCardLayer("cardinfolist")
                                setCardInputFromList(0)
                            } else {
                                updateCardLayer("cardinfocreate")
                            }
                        }
                    }

                    // The progress dialog is hidden on every path, including an exception thrown
                    // while the request is set up.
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
     * Same flow as the points version, but against subscriptiontransaction. It sends
     * subscription_uuid with empty paymenttype and cardinfo, and it also keeps
     * subscriptionDetails.
     */
    private fun getCardsInfoApi() {
        try {
            showProgressDialog("")
            var params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("subscription_uuid", subscription_uuid)
            params.addProperty("paymenttype", "");
            params.addProperty("cardinfo", "");
            webmanager.Sessionrequestforuser(
                params,
                "subscriptiontransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (!UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        } else {
                            var transactiondetails: JsonObject =
                                response.get("transactiondetails").getAsJsonObject()
                            if (!UtilityMethods.isValidJsonStringData(
                                    transactiondetails,
                                    "subscription_transaction_uuid"
                                )
                            ) {
                            } else {
                                // Replaces the intent's key with the server's subscription
                                // transaction uuid.
                                transkey =
                                    transactiondetails.get("subscription_transaction_uuid")
                                        .getAsString()
                            }
                            if (!UtilityMethods.isValidJsonObjData(
                                    transactiondetails,
                                    "billing_info"
                                )
                            ) {
                            } else {
                                billingInfo = JsonObject()
                                billingInfo =
                                    transactiondetails.get("billing_info").getAsJsonObject()
                            }
                            if (!UtilityMethods.isValidJsonObjData(
                                    transactiondetails,
                                    "card_info"
                                )
                            ) {
                            } else {
                                cardInfo = JsonObject()
                                cardInfo = transactiondetails.get("card_info").getAsJsonObject()
                            }
                        }
                        if (!UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                        } else {
                            subscriptionDetails =
                                response.get("subscriptionDetails").getAsJsonObject()
                        }
                        if (!UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        } else {
                            customerDetails = response.get("customerDetails").getAsJsonObject()
                        }
                        if (!UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        } else {
                            cardsArray = response.get("usercards").getAsJsonArray()
                            // An adapter is only created for a non-empty list, which onCardClicked
                            // relies on when it uses `!!`.
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray,
                                    selectedCardPos,
                                    this@CardsInfo
                                )
                                binding.cardsInfoRecycler.adapter = cardsInfoAdapter
                                updateCardLayer("cardinfolist")
                                setCardInputFromList(0)
                            } else {
                                updateCardLayer("cardinfocreate")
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
     * Submits the chosen card with the points purchase. The response body is not read: any success
     * opens PaymentReview with the points value, the transaction key and type "buyPoints".
     */
    private fun updateCardsInfoApiForPoints() {
        try {
            showProgressDialog("")
            var params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("service_uuid", "")
            params.addProperty("purchasepoint", valuePoints)
            // Sends cardInfo as a nested object, unlike the empty string used by the load call.
            params.add("cardinfo", cardInfo);
            webmanager.Sessionrequestforuser(
                params,
                "purchasepointtransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        var mintent = Intent(applicationContext, PaymentReview::class.java)
                        mintent.putExtra("value", valuePoints)
                        mintent.putExtra("transactionkey", transkey)
                        mintent.putExtra("type", "buyPoints")
                        startActivity(mintent)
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
     * Submits the chosen card for the subscription with paymenttype "card"; on success it opens
     * PaymentReview with the subscription id and transaction key.
     */
    private fun updateCardsInfoApi() {
        try {
            showProgressDialog("")
            var params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("subscription_uuid", subscription_uuid)
            params.addProperty("paymenttype", "card")
            params.add("cardinfo", cardInfo);
            webmanager.Sessionrequestforuser(
                params,
                "subscriptiontransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        var mintent = Intent(applicationContext, PaymentReview::class.java)
                        mintent.putExtra("subscription_uuid", subscription_uuid)
                        mintent.putExtra("transactionkey", transkey)
                        startActivity(mintent)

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

    /*
    * 
    * 
    * Called on user tapping continue button.
    * Builds the card params from the form when a new card is entered,
    * then submits the transaction.
    *
    * 
    * */
    fun initiateParamsAndProceed() {
        // In create mode it builds a fresh cardInfo from the form; in list mode it keeps the
        // cardInfo set by setCardInputFromList. Either way it then calls the submit endpoint that
        // matches the purchase type.
        if (selectedType == "cardinfocreate") {
            cardInfo = JsonObject()
            var with  = binding.expiryDate.text.toString()
            // One-based mapping (January is 1), assigned to the `month` field. The payload's
            // exp_month comes from formattedMonth instead.
            month =  when(with){
                "January" -> 1
                "February" -> 2
                "March" -> 3
                "April" -> 4
                "May" -> 5
                "June" -> 6
                "July" -> 7
                "August" -> 8
                "September" -> 9
                "October" -> 10
                "November" -> 11
                else ->
                {
                    12
                }
            }

            cardInfo.addProperty("newcard", "1")
            cardInfo.addProperty(
                "card_num",
                binding.cardNumberEditText.text.toString().replace(" ", "")
            )
            // For example, picking March sets selected 2, month 3 and formattedMonth "03". If the
            // month field was never filled through the picker, this stays at its initial value.
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", binding.expiryYear.text.toString())
            cardInfo.addProperty("nameoncard", binding.nameCardEditText.text.toString())
            cardInfo.addProperty("usercardkey", "")
            cardInfo.addProperty("cvv", binding.cvvEditText.text.toString())
        }
        // The same purchase-type switch as onCreate, so loading and submitting use the same
        // endpoint.
        if (typePoints ==  "buyPoints") {
            updateCardsInfoApiForPoints()
        } else {
            updateCardsInfoApi()
        }
    }

    /**
     * From the new-card form with saved cards, back returns to the list instead of leaving. With
     * no saved cards, or from the list, the activity closes.
     */
    override fun onBackPressed() {
        if (selectedType == "cardinfocreate") {
            if (cardsArray.size() != 0) {
                updateCardLayer("cardinfolist")
            } else {
                super.onBackPressed()
            }
        } else {
            updateCardLayer("cardinfocreate")
            super.onBackPressed()
        }
    }

    /*
    * 
    * 
    * Shows the saved card list for "cardinfolist",
    * or else the new card entry section.
    *
    * 
    * */

    fun updateCardLayer(type: String) {
        // Any value other than "cardinfolist" selects the create layer. The add-card button is
        // hidden while the form is open.
        if (type.equals("cardinfolist")) {
            selectedType = "cardinfolist"
            binding.createCardLayer.visibility = View.GONE
            binding.cardListLayer.visibility = View.VISIBLE
            binding.addNewCard.visibility = View.VISIBLE
        } else {
            selectedType = "cardinfocreate"
            binding.createCardLayer.visibility = View.VISIBLE
            binding.cardListLayer.visibility = View.GONE
            binding.addNewCard.visibility = View.GONE

        }
    }

    /**
     * Called by the adapter when a card is tapped; it moves the highlight and rebuilds cardInfo
     * for that card.
     */
    override fun onCardClicked(view: View, position: Int) {

        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)
        setCardInputFromList(selectedCardPos)
    }

    /*
    * 
    * 
    * called on creating the params from the selected item from the cardListing Array.
    *
    * 
    * */
    fun setCardInputFromList(pos: Int) {
        // Expects `pos` to be inside cardsArray and each entry to be an object with string fields
        // card_num, exp_month, exp_year, name_on_card and user_card_uuid.
        var selectedCardInfo = cardsArray.get(pos).getAsJsonObject()
        cardInfo = JsonObject()
        Log.e("cardInfo_", "position = $pos")
        // "0" marks a saved card. The server field names are renamed to the payload keys, e.g.
        // name_on_card becomes nameoncard and user_card_uuid becomes usercardkey, and cvv is sent
        // empty.
        cardInfo.addProperty("newcard", "0")
        cardInfo.addProperty("card_num", selectedCardInfo.get("card_num").getAsString())
        cardInfo.addProperty("exp_month", selectedCardInfo.get("exp_month").getAsString())
        cardInfo.addProperty("exp_year", selectedCardInfo.get("exp_year").getAsString())
        cardInfo.addProperty("nameoncard", selectedCardInfo.get("name_on_card").getAsString())
        cardInfo.addProperty("usercardkey", selectedCardInfo.get("user_card_uuid").getAsString())
        cardInfo.addProperty("cvv", "")
    }

    /**
     * Builds a new full-screen picker dialog on each call and shows it before filling it. The
     * month branch or the year branch then sets the wheel, the title and the button handlers.
     */
    private fun setupDialogPicker(type: String) {

        alertPickerDialog = Dialog(this)
        alertPickerDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertPickerDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertPickerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPickerDialog!!.setCancelable(false)
        alertPickerDialog!!.setContentView(R.layout.alert_numberpicker)

        // The view with id okButton is held as `cancel` and labelled Cancel; the view with id
        // cancelButton is held as `select` and labelled Select.
        cancel = alertPickerDialog!!.findViewById(R.id.okButton)
        select = alertPickerDialog!!.findViewById(R.id.cancelButton)
        numberPicker = alertPickerDialog!!.findViewById(R.id.numberPicker)
        titleText = alertPickerDialog!!.findViewById(R.id.titleText)
        numberPicker!!.visibility = View.VISIBLE
        select!!.text = "Select"
        cancel!!.text = "Cancel"

        Log.e("picker_e", "type : " + type + "   " + selected1)
        if (type == "expiryDate") {

            if (alertPickerDialog != null && !alertPickerDialog!!.isShowing()) {
                alertPickerDialog!!.show()
            }
            titleText!!.text = " Select a month"


            val months = arrayOf<String>(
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

            numberPicker!!.setMinValue(0)
            numberPicker!!.setMaxValue(months.size - 1)
            numberPicker!!.setDisplayedValues(months)
            numberPicker!!.setWrapSelectorWheel(true)
            // Opens on the stored index, and `text` is set at once, so tapping Select without
            // scrolling still fills the field with the shown month.
            numberPicker!!.setValue(selected)
            text = months[numberPicker!!.getValue()]

            numberPicker!!.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                    // Keeps the name and the index in step as the wheel moves; the index survives
                    // for the next opening.
                    text = months[newVal]
                    selected = newVal
                }
            })

            select!!.setOnClickListener(View.OnClickListener {
                // Converts the zero-based index to a two-digit month, e.g. index 10 gives 11 and
                // "11", for the card payload.
                month = selected + 1

                val monthy = formatter.format(month)
                formattedMonth = monthy

                binding.expiryDate.setText(text)
                alertPickerDialog!!.dismiss()
            })
            cancel!!.setOnClickListener(View.OnClickListener { alertPickerDialog!!.dismiss() })
        } else {

            if (alertPickerDialog != null && !alertPickerDialog!!.isShowing()) {
                alertPickerDialog!!.show()
            }

            // Offers 30 years, from the current year through the current year plus 29. Index 0 is
            // the current year, which validateCards compares against.
            val year = Calendar.getInstance().get(Calendar.YEAR)
            var years = Array(30, { i -> "" })
            for (i in 0..29) {
                years[i] = (year + i).toString()
            }


            titleText!!.text = " Select year"

            numberPicker!!.setMinValue(0)
            numberPicker!!.setMaxValue(years.size - 1)
            numberPicker!!.setDisplayedValues(years)
            numberPicker!!.setWrapSelectorWheel(true)
            // Restores the last chosen year index; text1 gets its value so Select works without
            // scrolling.
            numberPicker!!.setValue(selected1)
            text1 = years[numberPicker!!.getValue()]

            numberPicker!!.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                    text1 = years[newVal]
                    selected1 = newVal
                }
            })

            // Writes only the year text; the year is read back from this field in validateCards
            // and initiateParamsAndProceed.
            select!!.setOnClickListener(View.OnClickListener {
                binding.expiryYear.setText(text1)
                alertPickerDialog!!.dismiss()
            })
            cancel!!.setOnClickListener(View.OnClickListener { alertPickerDialog!!.dismiss() })
        }

        // On Android's Dialog, enabling outside-touch cancel also makes the dialog cancelable
        // again. Back or a tap outside closes it without changing the fields.
        alertPickerDialog!!.setCanceledOnTouchOutside(true)
    }
}
