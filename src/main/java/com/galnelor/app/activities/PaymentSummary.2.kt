package com.galnelor.app.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.PaymentSummaryBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Checkout screen for three flows chosen by the "type" extra: "service_request", "membership" and
 * "wallet_top_up". Any other value loads nothing and leaves the confirm button inert.
 */
class PaymentSummary : BaseActivity(), SubscriptionListener,
    StatesListener, CardInfoListener, PlacesAutoCompleteAdapter.ClickListener {

    private lateinit var binding: PaymentSummaryBinding
    private var subscription_uuid = ""

    var points: TextView? = null
    var coinIcon: ImageView? = null

    // Reads the purchase details from the intent extras, wires up the buttons and loads the payment info for the selected flow.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // The activity requires extras and fails on launch without them. "subscription_uuid" wins
        // over "selected_cat_id"; if both are empty, the id stays "".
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

        // Only runs when tapped, after onCreate has filled inputParams below. An unknown type does
        // nothing here.
        binding.confirmButton.setOnClickListener {
            if(type == "service_request") {
                servicePaymentApi(subscription_uuid, inputParams)
            } else if (type == "membership") {
                confirmPaymentApi()
            } else if(type == "wallet_top_up") {
                confirmTopUpPaymentApi()
            }
        }

        // The JSON extras are parsed before the fetch so the service flow has its images, inputs
        // and recurring settings ready. asJsonArray or asJsonObject throws if the string holds a
        // different JSON kind.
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
            if(!intent.extras!!.getString("amount").isNullOrEmpty()) {
                // toInt accepts whole numbers only, so "10.50" throws. An absent amount leaves
                // topUpAmount at 0.
                topUpAmount = intent.extras!!.getString("amount")!!.toInt()
            }

            getPaymentInfoForTopUpApi()
        }

        val instance = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January gives 0 and December 11.
        selected = instance.get(Calendar.MONTH)
    }

    var cardsArray = JsonArray()
    private var selected = 0
    var selected1 = 0
    var monthValidate: Int = 0
    var valid: Boolean = false
    var selectedCardPos = 0
    /**
     * Pads to at least two digits, so 3 formats as "03" and 12 stays "12".
     */
    val formatter = DecimalFormat("00")
    private var fromPage = ""
    var formattedMonth = ""
    private var transkey = ""
    var addNewButton = ""
    private var type = ""
    var monthName = ""
    private var updatedFinalImageArr = JsonArray()
    private var inputParams = JsonArray()
    private var recurringConfiguration = JsonObject()
    var valuePoints = ""
    private var selectedUserID = ""
    private var topUpAmount = 0

    var myCardsRecycler: RecyclerView? = null
    var expDate: EditText? = null
    var expYear: EditText? = null
    var phoneEdit: EditText? = null
    var nameEdit: EditText? = null
    var emailEdit: EditText? = null
    var cityEdit: EditText? = null
    var addressEdit: EditText? = null
    var zipEdit: EditText? = null
    var stateEdit: EditText? = null
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    var placesRecyclerView: RecyclerView? = null

    private var formattedTextWatcher: FormattedTextWatcher? = null

    ////////Phone field///////////////////////////////////////
    fun getPhonerawTextAlert(): String {
        val phoneEdittext = phoneEdit!!.text
        // Without a watcher, this returns the field text as typed, formatting included.
        return formattedTextWatcher?.unformat(phoneEdittext) ?: phoneEdittext.toString()
    }

    var isAddNew = 0
    var text1 = ""
    var selectedServiceUUID: String = ""
    private var selectedServiceDate: String = ""

    var isAddressInitialLoading = true

}
