/*
 * Drives a checkout screen for three purchase flows, picked by the "type" intent extra:
 * "membership", "service_request" and "wallet_top_up". onCreate reads the extras and calls that
 * flow's fetch method. Its success callback copies the transaction key, billing info, summary
 * text, card info and saved cards into shared fields, and updateUIInfo renders them. The card and
 * billing dialogs rebuild cardInfo or billingInfo, post it to the same transaction endpoint and
 * then fetch again so the screen shows the server's values. The confirm button sends the payment
 * request with transkey, billingInfo and cardInfo, and paymentStatusPopUp then chooses where to go
 * next, again by type.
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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.PaymentSummaryBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import retrofit2.Response

/**
 * Implements the listeners for the subscription list, the state list, the saved-card list and the
 * place suggestions, so the adapters report choices straight back into this activity's fields.
 * Almost every network call and navigation step branches on the type string read in onCreate. A
 * type other than the three handled ones loads nothing, and the confirm button then does nothing.
 */
class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener,
    CardInfoListener, PlacesAutoCompleteAdapter.ClickListener {

    /**
     * Inflated in onCreate before any listener touches a view; every binding access before that
     * throws.
     */
    private lateinit var binding: PaymentSummaryBinding
    /**
     * Assigned only in paymentStatusPopUp, so reading it before a payment has succeeded throws an
     * uninitialized-property exception.
     */
    lateinit var dialog: Dialog

    /**
     * Taken from the "subscription_uuid" extra, or from "selected_cat_id" when the first is empty.
     * Membership requests send it as subscription_uuid, and service requests send it as
     * category_uuid.
     */
    var subscription_uuid: String = ""
    /**
     * Starts from the "transactionkey" extra. Each fetch callback replaces it with the transaction
     * uuid the server returns, and every later update and payment request sends the current value.
     */
    var transkey: String = ""
    var webmanager = WebManager()

    var addNewCard: TextView? = null
    var alertEditSubscriptionInfo: Dialog? = null
    var alertEditBillingInfo: Dialog? = null
    var alertEditCardInfo: Dialog? = null
    var alertPickerDialog: Dialog? = null
    var alertDialogStates: Dialog? = null
    var subscriptionsAdapter: SubscriptionsAdapterEdit? = null
    var cardsInfoAdapter: CardsInfoAdapter? = null
    var statesAdapter: StatesAdapter? = null
    /**
     * The three fetch callbacks dismiss alertEditSubscriptionInfo only while this is true, and
     * then reset it to false.
     */
    var isAlertEditSubscriptionShowing = false
    var statesLayoutManager: LinearLayoutManager? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    private var stateEdit: EditText? = null
    private var zipEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var nameEdit: EditText? = null
    private var cityEdit: EditText? = null
    var cardName: EditText? = null
    var cardNumber: EditText? = null
    private var addressEdit: EditText? = null
    private var expDate: EditText? = null
    var cvv: EditText? = null
    var continueBtnPopup: AppCompatButton? = null
    var cancel: Button? = null
    var descText: TextView? = null
    var searchBox: EditText? = null
    var closeButton: ImageView? = null
    var select: Button? = null
    var cancelButton: Button? = null
    var okButton: Button? = null
    var numberPicker: NumberPicker? = null
    var cardLayer: LinearLayout? = null
    var addNewLayer: LinearLayout? = null
    private var expYear: EditText? = null
    /**
     * Shared billing data. A fetch response fills it, the billing dialog rebuilds it, updateUIInfo
     * shows it, and the confirm calls send it.
     */
    var billingInfo = JsonObject()
    /**
     * Display strings from the response's "summery_details" object. updateUIInfo reads them by
     * key.
     */
    var summaryDetails = JsonObject()
    /**
     * Card used for payment. A fetch fills it, and the card dialog rebuilds it either from a saved
     * card or from typed fields. Both paths produce the same keys: newcard, card_num, exp_month,
     * exp_year, nameoncard, usercardkey and cvv.
     */
    var cardInfo = JsonObject()
    var subscriptionDetails = JsonObject()
    var customerDetails = JsonObject()
    /**
     * Value sent as "state" in billing info. It is set from the saved billing state, from a picked
     * place's short state name, or from statesClick.
     */
    var stateId: String = ""
    var stateName: String = ""
    /**
     * States loaded by getStatesApi. While it is empty, a tap on the state field loads the list
     * before opening the picker.
     */
    var statesArray = JsonArray()
    /**
     * Subset of statesArray whose state_name contains the search text. It is rebuilt on every
     * keystroke in the state search box.
     */
    var tempArray = JsonArray()
    /**
     * Indexed by onSubscriptionClicked with the position the subscriptions adapter reports.
     */
    var subscriptionsArray = JsonArray()
    var sub_uuid: String = ""
    var text: String = ""
    var type: String = ""
    var fromPage: String = ""
    var pickerType: String = ""
    /**
     * "1" once a typed card passes validateCards. Otherwise it holds the "newcard" value from the
     * fetched card_info.
     */
    var newCard: String = ""
    /**
     * Saved-card key from the fetched card_info. initiateParamsAndProceed sends it with a newly
     * typed card.
     */
    var usercardkey: String = ""
    var point: String = ""
    var titleText: TextView? = null
    private var points: TextView? = null
    /**
     * Parsed from the "updatedFinalImageArr" extra in the service flow and sent as chat_image_path
     * in servicePaymentApi.
     */
    var updatedFinalImageArr = JsonArray()

    private var coinIcon: ImageView? = null
    private var planTypeBg: ImageView? = null
    /**
     * Parsed from the "inputParams" extra and sent as chat_response when a service payment is
     * confirmed.
     */
    var inputParams = JsonArray()
    /**
     * Parsed from the "recurringConfiguration" extra. Every service-flow fetch, update and payment
     * request sends it as recurrence_config_details.
     */
    var recurringConfiguration = JsonObject()

    /**
     * Saved cards from the response's "usercards". Whether it is empty decides whether the card
     * dialog opens on the saved-card list or on the new-card form.
     */
    private var cardsArray = JsonArray()
    /**
     * Last formatted card-number text. The card watcher compares against it to tell its own
     * replace from user typing.
     */
    private var current = ""
    private var myCardsRecycler: RecyclerView? = null
    var statesRecycler: RecyclerView? = null
    var placesRecyclerView: RecyclerView? = null
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    /**
     * Parsed with toInt from the "amount" extra. The top-up fetch sends it as a number, and the
     * update and payment calls send it as a string.
     */
    private var topUpAmount = 0
    private val nonDigits = "[^\\d]".toRegex()
    /**
     * Sent as purchasepoint in the service billing update.
     */
    private var valuePoints = ""
    var formattedTextWatcher: FormattedTextWatcher? = null

    /**
     * Index into cardsArray of the highlighted saved card. It is 0 until the user taps a card. The
     * Continue button on the list path copies this card.
     */
    var selectedCardPos: Int = 0
    var valid: Boolean = false
    /**
     * Pads the month to two digits, so 3 becomes "03" and 11 stays "11".
     */
    val formatter: DecimalFormat = DecimalFormat("00")
    /**
     * Two-digit month written by the month picker's Select button. It is sent as exp_month, so it
     * stays empty until a month has been picked.
     */
    private var formattedMonth = ""
    /**
     * 1 while the card dialog shows the new-card form, 0 while it shows the saved list. The
     * Continue button branches on it.
     */
    private var isAddNew = 0
    /**
     * Holds "Add" or "Select", the action the add-new link performs next. Each tap flips it.
     */
    private var addNewButton = ""
    private var monthName = ""
    private var text1 = ""
    var month = 0
    /**
     * Zero-based month from the expiry field, January 0 through December 11. It is compared with
     * Calendar.MONTH, which counts the same way.
     */
    private var monthValidate = 0
    /**
     * Month picker index, 0 to 11. onCreate sets it to the current month, and the picker keeps it
     * between openings.
     */
    var selected = 0
    /**
     * Year picker index, counted in years from the current year, 0 to 29. It starts at 0, so the
     * picker opens on this year.
     */
    var selected1 = 0

    // Shows address suggestions matching the typed text, unless the field is being filled initially
    private val filterTextWatcher = object : TextWatcher {
        // onTextChanged runs before this. The first change after the dialog opens, which is the
        // setText of the saved address, is therefore still treated as initial loading and keeps
        // the list hidden. The flag is cleared only afterwards, so later edits filter.
        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Non-empty text runs the adapter's filter and shows the list. Empty text hides the list,
        // so clearing the field removes stale suggestions.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
            } else if (s.toString() != "") {
                mAutoCompleteAdapter!!.filter.filter(s.toString())
                placesRecyclerView!!.visibility = View.VISIBLE
            } else {
                placesRecyclerView!!.visibility = View.GONE
            }
        }

    }
    /**
     * Set true each time the billing dialog opens, before the address watcher is attached. The
     * watcher reads it and then clears it.
     */
    var isAddressInitialLoading = true
    /**
     * From the "service_uuid" extra. After a membership payment, a non-empty value sends the user
     * to the chat screen with it.
     */
    private var selectedServiceUUID: String = ""
    /**
     * From the "selected_service_date" extra and sent as service_date in servicePaymentApi.
     */
    private var selectedServiceDate: String = ""
    /**
     * From the "selectedUserID" extra and sent as proxy_id in servicePaymentApi.
     */
    private var selectedUserID: String = ""

    // Reads the purchase details from the intent extras, wires up the buttons and loads the payment info for the selected flow.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // intent.extras!! throws if the activity is started without any extras. Each optional key
        // below is read only when it is non-empty, so the field keeps its default otherwise.
        if(!intent.extras!!.getString("subscription_uuid").isNullOrEmpty()) {
            subscription_uuid = intent.extras!!.getString("subscription_uuid").toString()
        } else if(!intent.extras!!.getString("selected_cat_id").isNullOrEmpty()) {
            subscription_uuid = intent.extras!!.getString("selected_cat_id").toString()
        }

        if(!intent.extras!!.getString("transactionkey").isNullOrEmpty()) {
            transkey = intent.extras!!.getString("transactionkey").toString()
        }

        if(!intent.extras!!.getString("selectedUserID").isNullOrEmpty()) {
            selectedUserID = intent.extras!!.getString("selectedUserID").toString()
        }

        if(!intent.extras!!.getString("service_uuid").isNullOrEmpty()) {
            selectedServiceUUID = intent.extras!!.getString("service_uuid").toString()
        }

        // The three flows are keyed on this exact string. It decides both the fetch below and the
        // confirm action.
        if(!intent.extras!!.getString("type").isNullOrEmpty()) {
            type = intent.extras!!.getString("type").toString()
        }

        if(!intent.extras!!.getString("from").isNullOrEmpty()) {
            fromPage = intent.extras!!.getString("from").toString()
        }

        if(!intent.extras!!.getString("selected_service_date").isNullOrEmpty()) {
            selectedServiceDate = intent.extras!!.getString("selected_service_date").toString()
        }

        binding.editCardButton.setOnClickListener {
            updateCardInfoEdit()
        }

        binding.editBillingButton.setOnClickListener {
            updateBillingAddressEdit()
        }

        // Dispatch happens when the button is clicked, so it uses the type held at that moment.
        // The service flow passes inputParams as the chat responses.
        binding.confirmButton.setOnClickListener {
            if(type == "service_request") {
                servicePaymentApi(subscription_uuid, inputParams)
            } else if (type == "membership") {
                confirmPaymentApi()
            } else if(type == "wallet_top_up") {
                confirmTopUpPaymentApi()
            }
        }

        // Gson throws on malformed JSON, and asJsonArray or asJsonObject throws if the extra holds
        // the other JSON kind. Either would abort onCreate.
        if(type == "service_request") {
            var parser = JsonParser()
            if(!intent.extras!!.getString("updatedFinalImageArr").isNullOrEmpty()) {
                updatedFinalImageArr =
                    parser.parse(intent.extras!!.getString("updatedFinalImageArr")!!).asJsonArray
            }

            if(!intent.extras!!.getString("inputParams").isNullOrEmpty()) {
                inputParams = parser.parse(intent.extras!!.getString("inputParams")!!).asJsonArray
            }

            if(!intent.extras!!.getString("recurringConfiguration").isNullOrEmpty()) {
                recurringConfiguration = parser.parse(intent.extras!!.getString("recurringConfiguration")!!).asJsonObject
            }

            getPaymentInfoForServiceApi()
        } else if(type == "membership") {
            getPaymentInfoApi()
        } else if(type == "wallet_top_up") {
            // toInt throws NumberFormatException for a non-integer string such as "10.5".
            if(!intent.extras!!.getString("amount").isNullOrEmpty()) {
                topUpAmount = intent.extras!!.getString("amount")!!.toInt()
            }

            getPaymentInfoForTopUpApi()
        }

        // Calendar.MONTH is zero-based, so in March this gives 2 and the month picker opens on
        // "March".
        val instance = Calendar.getInstance()
        selected = instance.get(Calendar.MONTH)
    }

    ////////Phone field///////////////////////////////////////
    val phonerawTextAlert: String get() {
        val phoneEdittext = phoneEdit!!.text
        return formattedTextWatcher?.unformat(phoneEdittext) ?: phoneEdittext.toString()
    }


    /**
     * Posts the transaction key and subscription uuid to "membershipsubscriptiontransaction" and
     * copies the reply into the shared fields before rendering. A key missing from the response
     * leaves the earlier field value in place, so a refresh overwrites only what the server
     * returns.
     */
    private fun getPaymentInfoApi() {
        try {
            showProgressDialog("")
            val statusInfo = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("subscription_uuid", subscription_uuid)
            }

            webmanager.Sessionrequestforuser(statusInfo, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (isAlertEditSubscriptionShowing) {
                        alertEditSubscriptionInfo!!.dismiss()
                        isAlertEditSubscriptionShowing = false
                    }
                    // The summary check sits inside this block, so the summary text updates only
                    // when "transactiondetails" is present as well.
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactiondetails = response.get("transactiondetails").asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactiondetails, "subscription_transaction_uuid")) {
                            // Replaces transkey so later update and payment calls refer to the
                            // server's transaction.
                            transkey = transactiondetails.get("subscription_transaction_uuid").asString
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transactiondetails.get("billing_info").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                            summaryDetails = JsonObject()
                            summaryDetails = response.get("summery_details").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transactiondetails.get("card_info").asJsonObject
                            newCard = cardInfo.get("newcard").asString
                            usercardkey = cardInfo.get("usercardkey").asString
                            Log.e("cardInfo12", "responseSuccess")
                        }
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                        subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        customerDetails = response.get("customerDetails").asJsonObject
                    }
                    // The adapter is rebuilt only for a non-empty list and starts with
                    // selectedCardPos highlighted. An empty list keeps any earlier adapter.
                    if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        cardsArray = response.get("usercards").asJsonArray!!
                        if (cardsArray.size() != 0) {
                            cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentSummary)
                        }
                    }
                    updateUIInfo()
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
     * Service-flow counterpart of getPaymentInfoApi. It sends category_uuid and the recurrence
     * configuration to "servicetransaction", and reads the key from service_transaction_uuid.
     */
    private fun getPaymentInfoForServiceApi() {
        try {
            showProgressDialog("")
            val statusInfo = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("category_uuid", subscription_uuid)
                add("recurrence_config_details", recurringConfiguration)
            }

            webmanager.Sessionrequestforuser(statusInfo, "servicetransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (isAlertEditSubscriptionShowing) {
                        alertEditSubscriptionInfo!!.dismiss()
                        isAlertEditSubscriptionShowing = false
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactiondetails = response.get("transactiondetails").asJsonObject
                        // The key field name differs per flow: service_transaction_uuid here,
                        // subscription_transaction_uuid for membership and amount_transaction_uuid
                        // for top-up.
                        if (UtilityMethods.isValidJsonStringData(transactiondetails, "service_transaction_uuid")) {
                            transkey = transactiondetails.get("service_transaction_uuid").asString
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transactiondetails.get("billing_info").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                            summaryDetails = JsonObject()
                            summaryDetails = response.get("summery_details").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transactiondetails.get("card_info").asJsonObject
                            newCard = cardInfo.get("newcard").asString
                            usercardkey = cardInfo.get("usercardkey").asString
                            Log.e("cardInfo12", "responseSuccess")
                        }
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                        subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        customerDetails = response.get("customerDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        cardsArray = response.get("usercards").asJsonArray!!
                        if (cardsArray.size() != 0) {
                            cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentSummary)
                        }
                    }
                    updateUIInfo()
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
     * Top-up counterpart. It sends the amount as a number to "purchaseamounttransaction" and reads
     * the key from amount_transaction_uuid.
     */
    private fun getPaymentInfoForTopUpApi() {
        /* api purchaseamounttransaction */
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("transactionkey", transkey)
            jsonObject.addProperty("purchaseamount", topUpAmount)
            webmanager.Sessionrequestforuser(
                jsonObject,
                "purchaseamounttransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")){
                            val transactionDetailsObj = response.get("transactiondetails").asJsonObject
                            if (UtilityMethods.isValidJsonStringData(transactionDetailsObj, "amount_transaction_uuid")) {
                                transkey = transactionDetailsObj.get("amount_transaction_uuid").asString
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetailsObj, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transactionDetailsObj.get("billing_info").asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                                summaryDetails = JsonObject()
                                summaryDetails = response.get("summery_details").asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetailsObj, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transactionDetailsObj.get("card_info").asJsonObject
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: card info received")

                            }
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                            subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray,
                                    selectedCardPos,
                                    this@PaymentSummary
                                )
                            }
                        }
                        updateUIInfo()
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
     * Shows the main layout and copies the shared fields into it. The billing name prefers
     * "fullname" over "name". The service, discount and type rows are hidden when their title key
     * is absent, and a row's value is set only when its own key is valid. Text views whose key is
     * missing keep their previous text.
     */
    fun updateUIInfo() {
        binding.mainLayout.visibility = View.VISIBLE
        if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
            binding.billingName.text = billingInfo.get("fullname").asString
        } else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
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

        /* Get summary details */
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle")) {
            binding.summarySubTitleText.text = summaryDetails.get("subtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "maintittle")) {
            binding.summaryTitleText.text = summaryDetails.get("maintittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "billtittle")) {
            binding.billTitleText.text = summaryDetails.get("billtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle1")) {
            binding.summaryAmountText.text = summaryDetails.get("subtittle1").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle1")) {
            binding.amountLayerLabel.text = summaryDetails.get("tittle1").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "total_amount")) {
            binding.totalAmountText.text = summaryDetails.get("total_amount").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "type")) {
            binding.serviceSubText.text = summaryDetails.get("type").asString
            binding.serviceSubText.visibility = View.VISIBLE
        } else {
            binding.serviceSubText.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle2")) {
            binding.tittle2.text = summaryDetails.get("tittle2").asString
            binding.serviceAmountLayer.visibility = View.VISIBLE
            if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle2")) {
                binding.title2Value.text = summaryDetails.get("subtittle2").asString
            }
        } else {
            binding.serviceAmountLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle3")) {
            binding.tittle3.text = summaryDetails.get("tittle3").asString
            binding.discountLayer.visibility = View.VISIBLE
            if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle3")) {
                binding.title3Value.text = summaryDetails.get("subtittle3").asString
            }
        } else {
            binding.discountLayer.visibility = View.GONE
        }

        // An empty cardInfo skips the whole card section, so the card image, number and expiry
        // keep their previous content.
        if (cardInfo.size() != 0) {
            if (UtilityMethods.isValidJsonStringData(cardInfo, "imageLink")) {
                val cardImageLink = cardInfo.get("imageLink").asString
                imageLoading(cardImageLink, binding.cardImage, BaseApplication.imageLoader)
            }
            if (UtilityMethods.isValidJsonStringData(cardInfo, "card_num")) {
                val cardNum = cardInfo.get("card_num").asString
                var modifiedNum = cardInfo.get("card_num").asString
                // Show only the last four digits of the card number
                val pattern = Pattern.compile("(\\d{4})$")
                val matcher = pattern.matcher(cardNum)
                if (matcher.find()) {
                    // The pattern has a single group, so groupCount() is 1 and this reads the four
                    // captured digits.
                    modifiedNum = "****" + matcher.group(matcher.groupCount())
                }
                binding.cardNumber.text = modifiedNum
                // The expiry line is written only when card_num is valid and both expiry keys
                // exist. It reads, for example, "Expiry : 07/2030".
                if (cardInfo.has("exp_month") &&
                    cardInfo.has("exp_year")) {
                    binding.expiryDate.text =
                        "Expiry : " + cardInfo.get("exp_month").asString + "/" + cardInfo.get("exp_year").asString
                }
            }
        }

    }


    /**
     * Builds a new full-screen card dialog on every tap and rebinds all of its fields. It opens on
     * the saved-card list when cardsArray has entries, otherwise on the new-card form. Continue
     * then either validates typed input or copies the highlighted saved card. Either way it posts
     * cardInfo with the update call for the current type, which dismisses the dialog and fetches
     * again.
     */
    private fun updateCardInfoEdit() {
        alertEditCardInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditCardInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditCardInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditCardInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditCardInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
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
        if (!alertEditCardInfo!!.isShowing) {
            alertEditCardInfo!!.show()
        }

        // Formats the card number as groups of four digits, up to 16 digits
        cardNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The replace below fires this watcher again. Comparing against current makes that
                // second pass a no-op instead of a loop.
                if (s.toString() != current) {
                    var text = s.toString()
                    text = text.replace(nonDigits,"")

                    // For "12345678" the chunks are "1234" and "5678", giving "1234 5678". With
                    // more than 16 digits current is not updated, so the replace puts back the
                    // previous formatted text and the extra digit is dropped.
                    if(text.length <= 16) {
                        val chunks = text.chunked(4)
                        current = chunks.joinToString(" ")
                        // Clears any input filters on the Editable so that none of them can
                        // shorten the spaced text inserted by the replace below.
                        s!!.filters = emptyArray<InputFilter>()
                    }
                    s!!.replace(0, s.length, current, 0, current.length)
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        Log.e("newcard", "newcard = : " + newCard)


        // With saved cards the dialog opens on the list and the link offers adding a card. With
        // none, only the new-card form is shown, and isAddNew is 1 so Continue validates typed
        // input.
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
        // Switches between the two panels. isAddNew and addNewButton change together, so the link
        // text, the visible panel and the Continue path stay in step.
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
        // Both expiry fields are filled only through the pickers. pickerType selects the month or
        // the year list.
        expDate!!.setOnClickListener {
            pickerType = "expiryDate"
            setupDialogPicker(pickerType)
        }
        expYear!!.setOnClickListener {
            pickerType = "expiryYear"
            setupDialogPicker(pickerType)
        }
        // The new-card path validates and posts through initiateParamsAndProceed. The list path
        // copies the card at selectedCardPos into cardInfo and then posts it for the current type.
        continueBtnPopup!!.setOnClickListener {
            Log.e("continue_2", "isAddNew: $isAddNew ")
            if (isAddNew == 1) {
                validateCards("cardinfo")
            } else {
                setCardInputFromList(selectedCardPos)
                when (type) {

                    "wallet_top_up" ->

                        updateCardInfoApiForTopUp()
                    "service_request" ->

                        updateCardInfoApiForService()
                    "membership" ->

                        updateCardInfoApi()
                }
            }

        }
        closeButton!!.setOnClickListener {
            alertEditCardInfo!!.dismiss()
        }
    }

    /**
     * Sends the new cardInfo with an empty billinginfo to "servicetransaction". On success it
     * closes the card dialog and fetches again, so the summary reflects the chosen card.
     */
    private fun updateCardInfoApiForService() {

        try {
            showProgressDialog("")
            val requestdata: JsonObject = JsonObject()

            requestdata.addProperty("transactionkey", transkey)
            requestdata.addProperty("billinginfo", "")
            requestdata.addProperty("category_uuid", subscription_uuid)
            requestdata.add("cardinfo", cardInfo)
            requestdata.add("recurrence_config_details", recurringConfiguration)

            webmanager.Sessionrequestforuser(requestdata, "servicetransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditCardInfo!!.dismiss()
                    getPaymentInfoForServiceApi()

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
     * Membership card update. Unlike the service and top-up update calls it shows no progress
     * dialog, and an exception thrown while building or sending is caught with no message.
     */
    private fun updateCardInfoApi() {

        try {
            val requestdata: JsonObject = JsonObject()

            requestdata.addProperty("transactionkey", transkey)
            requestdata.addProperty("subscription_uuid", subscription_uuid)
            requestdata.addProperty("paymenttype", "")
            requestdata.addProperty("billinginfo", "")
            requestdata.add("cardinfo", cardInfo)

            webmanager.Sessionrequestforuser(
                requestdata, "membershipsubscriptiontransaction", object : webservicelistener {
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
        } catch (e: Exception) {
        }

    }

    /**
     * Top-up card update. It sends the amount as a string, and on success it closes the card
     * dialog and fetches the top-up info again.
     */
    private fun updateCardInfoApiForTopUp() {

        try {
            val parameter = JsonObject()
            parameter.addProperty("transactionkey", transkey)
            parameter.addProperty("purchaseamount", topUpAmount.toString())
            parameter.addProperty("paymenttype", "")
            parameter.addProperty("billinginfo", "")
            parameter.add("cardinfo", cardInfo)
            webmanager.Sessionrequestforuser(
                parameter,
                "purchaseamounttransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>, sucessmessage: String
                    ) {
                        alertEditCardInfo!!.dismiss()
                        getPaymentInfoForTopUpApi()
                    }

                    override fun responsefailure(failuremessage: String) {
                        showToastFailure(failuremessage)
                    }
                }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Turns a saved card into the request shape: name_on_card becomes nameoncard, user_card_uuid
     * becomes usercardkey, newcard is "0" and cvv is empty. pos must be a valid index into
     * cardsArray.
     */
    fun setCardInputFromList(pos: Int) {
        if (cardsArray.size() > 0) {
            val card = cardsArray.get(pos).asJsonObject
            cardInfo = JsonObject()
            cardInfo.addProperty("newcard", "0")
            cardInfo.addProperty("card_num", card.get("card_num").asString)
            cardInfo.addProperty("exp_month", card.get("exp_month").asString)
            cardInfo.addProperty("exp_year", card.get("exp_year").asString)
            cardInfo.addProperty("nameoncard", card.get("name_on_card").asString)
            cardInfo.addProperty("usercardkey", card.get("user_card_uuid").asString)
            cardInfo.addProperty("cvv", "")
        } else {
            validateCards("CardInfo")

        }

    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. The month name becomes a
     * zero-based index to compare with the current month. If it is March now (2), a February
     * expiry (1) in this year fails, while any month in a later year passes. The card must have
     * exactly 16 digits once spaces are removed. Passing marks the card as new and builds
     * cardInfo.
     */
    private fun validateCards(from: String) {
        Log.e("vslid", "validateCards: inside" )
        var cardnumberlength = cardNumber!!.text.toString().replace(" ", "").length
        when (expDate!!.text.toString()) {
            "January" -> monthValidate = 0
            "February" -> monthValidate = 1
            "March" -> monthValidate = 2
            "April" -> monthValidate = 3
            "May" -> monthValidate = 4
            "June" -> monthValidate = 5
            "July" -> monthValidate = 6
            "August" -> monthValidate = 7
            "September" -> monthValidate = 8
            "October" -> monthValidate = 9
            "November" -> monthValidate = 10
            else -> monthValidate = 11
        }
        val calendar = Calendar.getInstance()

        // zero-based month, compared against monthValidate
        val currentMonth = (calendar[Calendar.MONTH])
        val YEAR=calendar.get(Calendar.YEAR)

        if (cardNumber!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card number.")
        } else if (cardName!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card name.")
        } else if (expDate!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card expiry month.")
        } else if (expYear!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card expiry year.")
        } else if (YEAR==expYear!!.text.toString().toInt() && monthValidate<currentMonth) {
            showToastFailure("Please select valid expiry month and year.")
            valid= false
        } else if (cvv!!.text.trim().isEmpty()) {
            showToastFailure("Please enter CVV")
        } else if (cardNumber!!.text.trim().isNotEmpty() && cardnumberlength != 16) {
            showToastFailure("The card number is not a valid credit card number")
        } else {
            newCard = "1"
            initiateParamsAndProceed("cardInfo")
        }


    }

    /**
     * With "billing" it rebuilds billingInfo from the dialog fields, using stateId for the state
     * and the unmasked phone digits. Any other value rebuilds cardInfo from the card fields. Both
     * paths then call the update method for the current type.
     */
    private fun initiateParamsAndProceed(from: String) {
        if (from == "billing") {
            billingInfo = JsonObject()
            billingInfo.addProperty("name", nameEdit!!.text.toString())
            billingInfo.addProperty("address", addressEdit!!.text.toString())
            billingInfo.addProperty("phone_number", phonerawTextAlert)
            billingInfo.addProperty("email", emailEdit!!.text.toString())
            billingInfo.addProperty("city", cityEdit!!.text.toString())
            billingInfo.addProperty("state", stateId)
            billingInfo.addProperty("zip", zipEdit!!.text.toString())

            when (type) {
                "membership" -> {
                    updateBillingInfoApi()
                }
                "wallet_top_up" -> {
                    updateBillingInfoApiForTopUp()
                }
                "service_request" -> {
                    updateBillingInfoApiForService()
                }
            }

        } else {

            cardInfo = JsonObject()

            when (expDate!!.text.toString()) {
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
            Log.e("monthcard", "initiateParamsAndProceed: ${formattedMonth} ")

            cardInfo.addProperty("newcard", newCard)
            cardInfo.addProperty("card_num", cardNumber!!.text.toString().replace(" ",""))
            // Sent exactly as the picker stored it, for example "07" for July. It stays empty if
            // no month was picked.
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", expYear!!.text.toString())
            cardInfo.addProperty("nameoncard", cardName!!.text.toString())
            // A typed card still carries the key of the fetched card when there is one, otherwise
            // an empty key.
            if (usercardkey == "") {
                cardInfo.addProperty("usercardkey", "")
            } else {
                cardInfo.addProperty("usercardkey", usercardkey)
            }
            cardInfo.addProperty("cvv", cvv!!.text.toString())

            Log.e("final_data", "type = $type")


            when (type) {
                "membership" -> {
                    updateCardInfoApi()
                }
                "wallet_top_up" -> {
                    updateCardInfoApiForTopUp()
                }
                "service_request" -> {
                    updateCardInfoApiForService()
                }
            }

        }
    }

    /**
     * Starts a state load without opening the list, so the saved state id can be shown by its
     * prefix. It sets the initial-loading flag before the address watcher is attached and builds a
     * new billing dialog. The fields are prefilled from billingInfo. Continue validates and posts
     * the new billingInfo for the current type, and a successful update closes the dialog and
     * fetches again.
     */
    fun updateBillingAddressEdit()
    {
        getStatesApi(false)
        isAddressInitialLoading = true
        Log.e("inside","updateBillingAddressEdit: ")
        alertEditBillingInfo = Dialog(this@PaymentSummary, R.style.DialogFragmentTheme)
        alertEditBillingInfo!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditBillingInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        alertEditBillingInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        alertEditBillingInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditBillingInfo!!.setCancelable(false)
        alertEditBillingInfo!!.setContentView(R.layout.popup_billinginfo)
        continueBtnPopup = alertEditBillingInfo!!.findViewById(R.id.continueButton)
        closeButton = alertEditBillingInfo!!.findViewById(R.id.closeButton)
        nameEdit = alertEditBillingInfo!!.findViewById(R.id.nameEditText)
        emailEdit = alertEditBillingInfo!!.findViewById(R.id.emailEditText)
        addressEdit = alertEditBillingInfo!!.findViewById(R.id.addressEditText)
        cityEdit = alertEditBillingInfo!!.findViewById(R.id.cityEditText)
        stateEdit = alertEditBillingInfo!!.findViewById(R.id.stateEditTExt)
        zipEdit = alertEditBillingInfo!!.findViewById(R.id.zipEditText)
        phoneEdit = alertEditBillingInfo!!.findViewById(R.id.phoneEditText)
        placesRecyclerView = alertEditBillingInfo!!.findViewById(R.id.places_recycler_view)
        // The mask "(###) ###-####" holds ten digit slots, matching the ten-digit check on the
        // unmasked value below.
        formattedTextWatcher = FormattedTextWatcher(phoneEdit!!, "(###) ###-####")
        phoneEdit!!.addTextChangedListener(formattedTextWatcher)

        // Suggestions show while the address field has focus and hide when focus moves away.
        addressEdit!!.setOnFocusChangeListener { v, hasFocus->
            if (!hasFocus){
                placesRecyclerView!!.visibility=View.GONE

            }
            else{
                placesRecyclerView!!.visibility=View.VISIBLE
            }
        }

        // The Places SDK must be initialized before the autocomplete adapter below sends its
        // queries.
        Places.initialize(this@PaymentSummary, appref.googlePlacesApiKey)
        addressEdit!!.addTextChangedListener(filterTextWatcher)
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this@PaymentSummary)
        placesRecyclerView!!.layoutManager = LinearLayoutManager(this@PaymentSummary, LinearLayout.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this)
        placesRecyclerView!!.adapter = mAutoCompleteAdapter

        val window = alertEditBillingInfo!!.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER

        if (!alertEditBillingInfo!!.isShowing) {
            alertEditBillingInfo!!.show()
        }

        if (billingInfo != null && billingInfo.size() != 0) {
            if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
                nameEdit!!.setText(billingInfo["fullname"].asString)
            }

            else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
                binding.billingName.setText(billingInfo["name"].asString)
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "email")) {
                emailEdit!!.setText(billingInfo["email"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "address")) {
                addressEdit!!.setText(billingInfo["address"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "phone_number")) {
                phoneEdit!!.setText(billingInfo["phone_number"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "city")) {
                cityEdit!!.setText(billingInfo["city"].asString)
            }
            // Looks for a state whose prefix equals the saved state and shows it. The raw saved
            // state written just below then replaces this text whenever it is valid.
            for (i in 0 until statesArray.size()) {
                if (statesArray[i].asJsonObject["state_prefix"].asString==billingInfo["state"].asString){
                    stateName=statesArray[i].asJsonObject["state_prefix"].asString
                    Log.e("statename","updateBillingAddressEdit: "+stateName)
                    stateEdit!!.setText(stateName)
                }
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "state")) {
                stateEdit!!.setText(billingInfo["state"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "state")) {
                // Keeps the saved state as stateId, so submitting without picking a state sends
                // the same value back.
                stateId=billingInfo["state"].asString
                Log.e("stateidbilingapi","check:  "+stateId)

            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "zip")) {
                zipEdit!!.setText(billingInfo["zip"].asString)
            }
        }

        // The first tap before the states have loaded fetches them, and getStatesApi opens the
        // list when the response arrives. Later taps open it at once.
        stateEdit!!.setOnClickListener {
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }
        }



        // Fields are checked top to bottom, and the first failing one gets focus and a toast. The
        // zip must be exactly five characters, so "1234" fails. The phone must unmask to ten
        // digits and then pass UtilityMethods.isUSValidPhone.
        continueBtnPopup!!.setOnClickListener {
            if (nameEdit!!.text.trim().isEmpty()) {
                showToastFailure("Please enter billing name.")
                nameEdit!!.requestFocus()
            } else if (emailEdit!!.text.trim().isEmpty()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter billing email.")
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit!!.text.trim()
                    .toString()).matches()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter valid email.")
            } else if (addressEdit!!.text.trim().isEmpty()) {
                addressEdit!!.requestFocus()
                showToastFailure("Please enter billing address.")
            } else if (cityEdit!!.text.trim().isEmpty()) {
                cityEdit!!.requestFocus()
                showToastFailure("Please enter city.")
            } else if (stateEdit!!.text.trim().isEmpty()) {
                stateEdit!!.requestFocus()
                showToastFailure("Please enter state.")
            } else if (zipEdit!!.text.trim().isEmpty()) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter zip.")
            } else if (zipEdit!!.text.toString().trim().length > 0 && zipEdit!!.text.toString()
                    .trim().length != 5) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter valid zip.")
            }             else if (phoneEdit!!.text.toString().trim().isEmpty()) {
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter phone number.")

            }else if (phonerawTextAlert!!.trim().length!=10) {

                Log.e("phone","phoneraw:  "+phonerawTextAlert)
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")

            } else if (!UtilityMethods.isUSValidPhone(phonerawTextAlert!!)) {

                Log.e("phoneElse", "phoneraw:  " + phonerawTextAlert)
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")

            }

            else {
                initiateParamsAndProceed("billing")
            }
        }
        closeButton!!.setOnClickListener {
            alertEditBillingInfo!!.dismiss()
        }
    }


    /**
     * Sends an empty request to "getstates" and stores the list. It shows the prefix of the entry
     * whose id equals the saved billing state. With showDialog true it opens the state list once
     * the data is in, which is how a tap on an unloaded state field reaches the picker.
     */
    private fun getStatesApi(showDialog: Boolean){
        try {
            showProgressDialog("")
            val header = JsonObject()

            webmanager.Sessionrequestforuser(header,"getstates", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                        statesArray = response["state"].asJsonArray

                        for (statePos in 0 until statesArray.size()) {
                            val stateSelect = statesArray[statePos].asJsonObject["id"].asString
                            if (stateSelect == billingInfo["state"].asString) {
                                stateName =
                                    statesArray[statePos].asJsonObject["state_prefix"].asString
                                stateEdit!!.setText(stateName)
                            }
                        }
                    }

                    if(showDialog)
                            getStatesListDialog()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    /**
     * Builds a new state picker dialog each time, with the current stateId passed to the adapter.
     * A choice reaches statesClick, and OK copies stateName into the state field, so the field
     * changes only on OK.
     */
    private fun getStatesListDialog(){

        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)


        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)

        searchBox!!.visibility = View.GONE


        statesLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        // This height is in pixels, so the list's on-screen size varies with screen density.
        statesRecycler!!.layoutParams.height = 750

        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter =
                StatesAdapter(
                    applicationContext,
                    statesArray,
                    this,
                    stateId
                )

            statesRecycler!!.adapter = statesAdapter
        }



        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Case-insensitive substring match on state_name, so "new" matches every name
            // containing "New". A new adapter is built over the matches each time.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val text1 = s.toString().lowercase(Locale.getDefault())

                tempArray = JsonArray()
                for (postition in 0 until statesArray.size()) {
                    val text2: String =
                        statesArray[postition].asJsonObject["state_name"].asString
                            .lowercase(Locale.getDefault())
                    if (text2.contains(text1)) {
                        tempArray.add(statesArray[postition].asJsonObject)
                    }
                }

                statesAdapter =
                    StatesAdapter(
                        applicationContext,
                        tempArray,
                        this@PaymentSummary,
                        stateId
                    )

                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()

            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // stateName was set by the last statesClick. If no state was tapped, the field gets
        // whatever stateName already held.
        okButton!!.setOnClickListener {
            stateEdit!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }

    /**
     * Sends billingInfo with an empty cardinfo and an empty service_uuid to "servicetransaction".
     * On success it closes the billing dialog and fetches the service info again.
     */
    private fun updateBillingInfoApiForService(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            header.addProperty("service_uuid", "")
            header.addProperty("purchasepoint", valuePoints)
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")
            header.add("recurrence_config_details", recurringConfiguration)

            webmanager.Sessionrequestforuser(header,"servicetransaction", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoForServiceApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    /**
     * Top-up billing update. It sends the amount as a string to "purchaseamounttransaction" and
     * fetches again on success.
     */
    private fun updateBillingInfoApiForTopUp(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            header.addProperty("purchaseamount", topUpAmount.toString())
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")

            webmanager.Sessionrequestforuser(header,"purchaseamounttransaction", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoForTopUpApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    /**
     * Membership billing update. It sends billingInfo with empty paymenttype and cardinfo and
     * fetches again on success.
     */
    private fun updateBillingInfoApi(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            header.addProperty("subscription_uuid", subscription_uuid)
            header.addProperty("paymenttype", "")
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")


            webmanager.Sessionrequestforuser(header,"membershipsubscriptiontransaction", object :
                webservicelistener {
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
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    /**
     * A single picker dialog serves both expiry fields. "expiryDate" shows the twelve month names,
     * and any other value shows a year list. Each mode stores its scroll position in selected or
     * selected1, so the next opening starts where the user left it.
     */
    private fun setupDialogPicker(type: Any?) {
        alertPickerDialog = Dialog(this)
        alertPickerDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertPickerDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertPickerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPickerDialog!!.setCancelable(false)
        alertPickerDialog!!.setContentView(R.layout.alert_numberpicker)

        cancel = alertPickerDialog!!.findViewById(R.id.okButton)
        select = alertPickerDialog!!.findViewById(R.id.cancelButton)
        numberPicker = alertPickerDialog!!.findViewById(R.id.numberPicker)
        titleText = alertPickerDialog!!.findViewById(R.id.titleText)

        numberPicker!!.visibility = View.VISIBLE
        select!!.text = "Select"
        cancel!!.text = "Cancel"

        Log.e("picker_e", "type : $type   $selected")
        if (type == "expiryDate") {
            if (!alertPickerDialog!!.isShowing) alertPickerDialog!!.show()
            titleText!!.text = " Select a month"
            val ss = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 11

            numberPicker!!.displayedValues = ss
            numberPicker!!.wrapSelectorWheel = true
            numberPicker!!.value = selected

            // Seeded from the starting position, so Select without scrolling still writes that
            // month.
            text = ss[numberPicker!!.value] // initial value
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text = ss[newVal]
                selected = newVal
            }
            select!!.setOnClickListener {
                // Converts the zero-based index to a month number: index 6 becomes 7, which the
                // formatter turns into "07".
                month = selected + 1
                formattedMonth = formatter.format(month)
                expDate!!.setText(text)
                alertPickerDialog!!.dismiss()
            }
            cancel!!.setOnClickListener {
                alertPickerDialog!!.dismiss()
            }
        } else {
            if (!alertPickerDialog!!.isShowing) alertPickerDialog!!.show()

            val c: Calendar = Calendar.getInstance()
            val year: Int = c.get(Calendar.YEAR)

            // Thirty consecutive years starting with the current one: index 0 is this year and
            // index 29 is 29 years later.
            val ss = Array(30) { "" }
            for (i in 0 until 30) ss[i] = (year + i).toString()

            titleText!!.text = " Select year"
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 29
            numberPicker!!.displayedValues = ss
            numberPicker!!.wrapSelectorWheel = true
            numberPicker!!.value = selected1
            text1 = ss[numberPicker!!.value] // initial value
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text1 = ss[newVal]
                selected1 = newVal
            }
            select!!.setOnClickListener {
                expYear!!.setText(text1)
                alertPickerDialog!!.dismiss()
            }
            cancel!!.setOnClickListener {
                alertPickerDialog!!.dismiss()
            }
        }
        // Lets a tap outside the picker dismiss it without writing a value.
        alertPickerDialog!!.setCanceledOnTouchOutside(true)
    }

    /**
     * Strips the stored phone to digits and writes both fullname and the bare phone back into
     * billingInfo itself before sending. It posts with paymenttype "card" to
     * "membershipsubscriptionpayment". Without a phone_number key the lookup throws inside the
     * try, so no request is sent and only the progress dialog is hidden.
     */
    private fun confirmPaymentApi() {
        try {
            showProgressDialog("")
            val ph: String = billingInfo.get("phone_number").asString
            val phone = ph.filter { it.isDigit() }
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $phone")
            val body = JsonObject()
            body.addProperty("transactionkey", transkey)
            body.addProperty("subscription_uuid", subscription_uuid)
            body.addProperty("paymenttype", "card")

            var name = ""
            if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
                name = billingInfo.get("fullname").asString
            } else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
                name = billingInfo.get("name").asString
            }

            billingInfo.addProperty("fullname", name)
            billingInfo.addProperty("phone_number", phone)
            body.add("billinginfo", billingInfo)
            body.add("cardinfo", cardInfo)

            webmanager.Sessionrequestforuser(body, "membershipsubscriptionpayment", object : webservicelistener {

                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    paymentStatusPopUp(response)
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
     * Same as confirmPaymentApi for a top-up. It adds purchaseamount as a string and posts to
     * "purchaseamountpayment", and success opens the status popup.
     */
    private fun confirmTopUpPaymentApi() {
        try {
            showProgressDialog("")
            val ph: String = billingInfo.get("phone_number").asString
            val phone = ph.filter { it.isDigit() }
            val body = JsonObject()
            body.addProperty("transactionkey", transkey)
            body.addProperty("purchaseamount", topUpAmount.toString())
            body.addProperty("paymenttype", "card")
            var name = ""
            if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
                name = billingInfo.get("fullname").asString
            } else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
                name = billingInfo.get("name").asString
            }
            billingInfo.addProperty("fullname", name)
            billingInfo.addProperty("phone_number", phone)
            body.add("billinginfo", billingInfo)
            body.add("cardinfo", cardInfo)
            webmanager.Sessionrequestforuser(body, "purchaseamountpayment", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    paymentStatusPopUp(response)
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
     * Shows the server's title, message and button label. Without a label, the button reads
     * "Return to Main Menu" for a service request and "Continue" otherwise. The dialog cannot be
     * cancelled, so the button is the only way out, and it picks the next screen by type. For a
     * type outside the three handled ones, the button only closes the dialog.
     */
    fun paymentStatusPopUp(response: JsonObject){
        dialog = Dialog(this,R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_status_popup)
        val returnToMainButton = dialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = dialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = dialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val imageView = dialog.findViewById<ImageView>(R.id.popImage)

        if (UtilityMethods.isValidJsonStringData(response,"successtittle")){
            paymentSuccessTitle.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(response,"successmsg")){
            paymentSuccessDesc.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(response,"btnLabel")){
            returnToMainButton.text = response.get("btnLabel").asString
        }else{
            if (type == "service_request"){
                returnToMainButton.text = "Return to Main Menu"
            }else{
                returnToMainButton.text = "Continue"

            }
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER

        dialog.show()
        returnToMainButton.setOnClickListener {
            dialog.dismiss()

            when(type){
                "wallet_top_up" -> {
                    val intent = Intent(applicationContext, WalletNew::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                "service_request" -> {
                    val intent  = Intent(applicationContext, NavHome::class.java)
                    startActivity(intent)
                }
                "membership" -> {
                    // After a membership payment, a service uuid from the intent continues to the
                    // chat screen. Without one, a visit from the wallet returns to it, and any
                    // other entry simply closes this screen.
                    if (selectedServiceUUID.length == 0){
                        if (fromPage == "wallet"){
                            val intent  = Intent(applicationContext, WalletNew::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }else{
                            finish()
                        }
                    }
                    else{
                        val intent = Intent(applicationContext, ServiceChatBotNew::class.java)
                        intent.putExtra("service_uuid", selectedServiceUUID)
                        intent.putExtra("type", "service")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Stores the tapped subscription's uuid as subscription_uuid, so later membership requests use
     * it. It has no effect if that uuid is missing or blank.
     */
    override fun onSubscriptionClicked(view: View, position: Int) {
        val sub_obj = subscriptionsArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(sub_obj,"subscription_uuid")){
            sub_uuid = sub_obj.get("subscription_uuid").asString
            subscriptionsAdapter!!.updateSelectedData(sub_uuid)
            subscription_uuid = sub_uuid
        }

    }

    /**
     * Clears the four address fields, then fills them from the place's components, matched by
     * their first type. street_number uses setText, so it overwrites anything a route added
     * earlier in the list. With name "12 Oak Road", number "12" and route "Oak Road": the number
     * is inside the name, giving "12\t", and the route does not contain the name, so it is
     * appended to give "12\tOak Road".
     */
    override fun click(place: Place?) {
        addressEdit!!.setText("")
        zipEdit!!.setText("")
        cityEdit!!.setText("")
        stateEdit!!.setText("")
        val addressComponents = place!!.addressComponents
        var name= place.name.toString()

        Log.e("fulldata_", place.toString())


        if (addressComponents != null) {
            for(items in addressComponents.asList()){
                when(items.types.get(0)){
                    "route" ->{
                        if (items.name.contains(name)){
                            addressEdit!!.append(name)
                        }else{
                            addressEdit!!.append(items.name)
                        }
                    }
                    "postal_code" ->{
                        zipEdit!!.setText(items.name)
                    }
                    "locality" ->{
                        cityEdit!!.setText(items.name)
                    }
                    "street_number" -> {
                        val streetName = items.name
                        Log.e("street", "click: $streetName")
                        if (name.contains(streetName)){
                            addressEdit!!.setText(streetName)
                            addressEdit!!.append("\t")
                        }else{
                            addressEdit!!.setText(name)
                            addressEdit!!.append("\n")
                            addressEdit!!.append(streetName)
                            addressEdit!!.append(",\t")
                        }

                    }

                    "administrative_area_level_1" ->{
                        // The state uses the short name and becomes stateId as well, so it is what
                        // billing info sends.
                        stateEdit!!.setText(items.shortName)
                        stateId = items.shortName
                    }
                }
            }
        }
        placesRecyclerView!!.visibility = View.GONE

    }

    /**
     * Remembers the tapped position and asks the adapter to redraw its highlight. Continue on the
     * list path later copies this card.
     */
    override fun onCardClicked(view: View, position: Int) {
        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)
    }

    /**
     * Both fields take the value the adapter passes as city. OK shows it in the state field, and
     * billing then sends it as state.
     */
    override fun statesClick(view: View, position: Int, state: String, city: String, id: String) {
        stateId = city
        stateName = city
    }

    /**
     * Collects the service request data from the intent (chat images, chat responses, recurrence,
     * date and proxy id) together with transkey, billingInfo and cardInfo, and posts it to
     * "servicerquestpayment". billingInfo is sent as stored, without the phone stripping that the
     * membership and top-up confirm calls apply.
     */
    private fun servicePaymentApi(category_uuid:String,chatResponse:JsonArray){
        try {
            showProgressDialog("")
            
            val jsonObject = JsonObject()
            jsonObject.addProperty("category_uuid",category_uuid)
            jsonObject.add("chat_image_path",updatedFinalImageArr)
            jsonObject.add("chat_response",chatResponse)
            jsonObject.add("recurrence_config_details",recurringConfiguration)
            jsonObject.addProperty("service_date",selectedServiceDate)
            jsonObject.addProperty("proxy_id",selectedUserID)
            jsonObject.addProperty("transactionkey",transkey)
            jsonObject.addProperty("paymenttype","card")
            jsonObject.add("billinginfo",billingInfo)
            jsonObject.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(jsonObject,"servicerquestpayment", object:webservicelistener{
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    paymentStatusPopUp(response)
                }
                override fun responsefailure(failuremessage: String){
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (ex:Exception){
            hideProgressDialog()
        }
    }
}
