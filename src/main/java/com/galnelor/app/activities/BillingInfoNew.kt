/*
 * Collects billing details for a card payment, either a membership subscription or a points
 * purchase, and then opens CardsInfoNew. onCreate reads the intent extras, wires up form
 * validation, the same-as-profile toggle, the state picker and address autocomplete, and then
 * calls getBillingInfoApi or getBillingInfoApiForPoints. Their success callbacks fill the shared
 * fields transkey, billingInfo, cardInfo, subscriptionDetails and customerDetails, prefill the
 * form and preload states through getStatesApi(false). Continue validates the form,
 * initiateParamsAndProceed rebuilds billingInfo from it, and the matching update call posts that
 * to the same endpoint before starting CardsInfoNew. stateId is written by the profile prefill,
 * the state dialog's OK button and place picks, and it is what gets submitted as "state".
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.BillingInfoCreateBinding
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

/**
 * Implements StatesListener so StatesAdapter rows report taps through statesClick, and the places
 * adapter's ClickListener so a chosen suggestion arrives in click.
 */
class BillingInfoNew : BaseActivity(), StatesListener,
    PlacesAutoCompleteAdapter.ClickListener {

    private lateinit var binding: BillingInfoCreateBinding
    /**
     * Set in onCreate; while it is null, phonerawText falls back to the field's plain text.
     */
    var formattedTextWatcher: FormattedTextWatcher? = null
    /**
     * Sent with both transaction calls and forwarded to CardsInfoNew in the subscription flow.
     */
    var subscription_uuid = ""
    /**
     * Starts as the "transkey" extra and is replaced by the server's transaction uuid once the
     * initial fetch succeeds.
     */
    var transkey = ""
    /**
     * Keeps the launch extra unchanged; in the points flow, being non-empty selects prefill from
     * saved billing info over the profile.
     */
    var sharedTransKey = ""
    var webmanager = WebManager()
    /**
     * Holds the server's billing_info after the fetch, then is rebuilt from the form in
     * initiateParamsAndProceed and sent as "billinginfo".
     */
    var billingInfo = JsonObject()
    var cardInfo = JsonObject()
    var subscriptionDetails = JsonObject()
    var customerDetails = JsonObject()
    /**
     * Empty until getStates succeeds; a size of 0 makes a tap on the state field fetch before it
     * opens the dialog.
     */
    var statesArray = JsonArray()
    /**
     * Filtered subset of statesArray built by the dialog's search watcher.
     */
    var tempArray = JsonArray()
    /**
     * Committed state value that is submitted; stateId1 and stateName hold the tapped dialog row
     * until OK copies them over.
     */
    var stateId = ""
    var stateId1 = ""
    var stateName = ""
    var type = ""
    var from = ""
    var valuePoints = ""
    /**
     * Defaults to true, so the first successful fetch fills the form from customerDetails.
     */
    var isSameAsProfileChecked = true
    var alertDialogStates: Dialog? = null
    var searchBox: EditText? = null
    var statesRecycler: RecyclerView? = null
    var okButton: Button? = null
    var cancelButton: Button? = null
    var statesLayoutManager: LinearLayoutManager? = null
    var statesAdapter: StatesAdapter? = null
    /**
     * Stays true until the first afterTextChanged on the address field, so the first text change,
     * such as the prefill's setText, hides suggestions and does not search.
     */
    var isAddressInitialLoading = true
    var selectedServiceUUID: String = ""
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null

    /**
     * Phone digits without mask characters as returned by FormattedTextWatcher.unformat; the
     * Continue check requires a length of 10.
     */
    val phonerawText: String
        get() {
            val text = binding.phoneEditText.text
            return formattedTextWatcher?.unformat(text) ?: text.toString()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BillingInfoCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The mask has ten # slots, which matches the 10-character raw length that validation
        // requires.
        formattedTextWatcher = FormattedTextWatcher(binding.phoneEditText, "(###) ###-####")
        binding.phoneEditText.addTextChangedListener(formattedTextWatcher)
        // Alias for the activity, used inside the click lambdas below.
        val bin = this

        binding.backButton.setOnClickListener {
            bin.onBackPressed()
        }

        // Lets the address field scroll inside its scrolling parent while touched.
        binding.addressEditText.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Releases the parent on ACTION_UP so outer scrolling works again after the touch;
            // returning false lets the EditText still handle the touch itself.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                view.parent.requestDisallowInterceptTouchEvent(false)
            false
        }

        // The suggestion list is shown only while the address field has focus.
        binding.addressEditText.setOnFocusChangeListener { _, b ->
            if (!b) {
                binding.placesRecyclerView.visibility = View.GONE
            } else {
                binding.placesRecyclerView.visibility = View.VISIBLE
            }
        }


        // Every read assumes the launching intent has extras; keys that are missing or empty leave
        // the "" defaults in place.
        if (!intent.extras!!.getString("subscription_uuid").isNullOrEmpty()) {
            subscription_uuid = intent.extras!!.getString("subscription_uuid")!!
        }

        // sharedTransKey is only set here, so it stays "" when no transkey was passed.
        if (!intent.extras!!.getString("transkey").isNullOrEmpty()) {
            transkey = intent.extras!!.getString("transkey")!!
            sharedTransKey = transkey
        }

        if (!intent.extras!!.getString("type").isNullOrEmpty()) {
            type = intent.extras!!.getString("type")!!
        }


        if (!intent.extras!!.getString("from").isNullOrEmpty()) {
            from = intent.extras!!.getString("from")!!
        }

        if (!intent.extras!!.getString("value").isNullOrEmpty()) {
            valuePoints = intent.extras!!.getString("value")!!
        }

        if (!intent.extras!!.getString("service_uuid").isNullOrEmpty()) {
            selectedServiceUUID = intent.extras!!.getString("service_uuid")!!
        }


        // Checks run in order and stop at the first failure, which gets focus and a toast, so one
        // tap shows at most one message. Zip must be exactly 5 characters ("1234" or "123456"
        // fails), and the unformatted phone must be 10 characters.
        binding.continueButton.setOnClickListener {
            if (binding.nameEditText.text.trim().isEmpty()) {
                bin.showToastFailure("Please enter billing name.")
                binding.nameEditText.requestFocus()
            } else if (binding.emailEditText.text.trim().isEmpty()) {
                binding.emailEditText.requestFocus()
                bin.showToastFailure("Please enter billing email.")
            } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEditText.text.trim())
                    .matches()
            ) {
                binding.emailEditText.requestFocus()
                bin.showToastFailure("Please enter valid email.")
            } else if (binding.addressEditText.text.trim().isEmpty()) {
                binding.addressEditText.requestFocus()
                bin.showToastFailure("Please enter billing address.")
            } else if (binding.cityEditText.text.trim().isEmpty()) {
                binding.cityEditText.requestFocus()
                bin.showToastFailure("Please enter city.")
            } else if (binding.stateEditTExt.text.trim().isEmpty()) {
                binding.stateEditTExt.requestFocus()
                bin.showToastFailure("Please enter state.")
            } else if (binding.zipEditText.text.trim().isEmpty()) {
                binding.zipEditText.requestFocus()
                bin.showToastFailure("Please enter zip.")
            } else if (binding.zipEditText.text.toString().trim().isNotEmpty()
            && binding.zipEditText.text.toString().trim().length != 5) {
                binding.zipEditText.requestFocus()
                bin.showToastFailure("Please enter valid zip.")
            } else if (binding.phoneEditText.text.toString().trim().isEmpty()) {
                binding.phoneEditText.requestFocus()
                bin.showToastFailure("Please enter phone number.")
            } else if (bin.phonerawText.length != 10) {
                binding.phoneEditText.requestFocus()
                bin.showToastFailure("Please enter valid phone number.")
            } else {
                bin.initiateParamsAndProceed()
            }


        }


        // The first tap with no states loaded fetches them with showDialog=true, which opens the
        // dialog on success; later taps open it directly.
        binding.stateEditTExt.setOnClickListener {
            if (statesArray.size() == 0) {
                this.getStatesApi(true)
            } else {
                this.getStatesListDialog()
            }
        }

        // The row and the icon toggle the same flag; turning it on refills the form from
        // customerDetails, and turning it off clears every field and stateId.
        binding.checkBoxLayer.setOnClickListener {
            if (isSameAsProfileChecked) {
                isSameAsProfileChecked = false
                binding.checkbox.setImageResource(R.drawable.checkbox_inactive)
            } else {
                isSameAsProfileChecked = true
                binding.checkbox.setImageResource(R.drawable.checkbox_active)
            }
            this.updateBillingAddress(isSameAsProfileChecked)
        }

        binding.checkbox.setOnClickListener {
            if (isSameAsProfileChecked) {
                isSameAsProfileChecked = false
                binding.checkbox.setImageResource(R.drawable.checkbox_inactive)
            } else {
                isSameAsProfileChecked = true
                binding.checkbox.setImageResource(R.drawable.checkbox_active)
            }
            this.updateBillingAddress(isSameAsProfileChecked)
        }

        // A "buyPoints" type goes through the points transaction; any other type uses the
        // membership subscription transaction.
        if (type == "buyPoints") {
            this.getBillingInfoApiForPoints()
        } else if (type == "buyPoints") {
            this.getBillingInfoApiForPoints()
        } else {
            this.getBillingInfoApi()
        }


        // The !! throws if no key is stored; Places is initialized before the autocomplete adapter
        // is created below.
        val googlePlacesApiKey: String = appref.googlePlacesApiKey!!

        Places.initialize(this@BillingInfoNew, googlePlacesApiKey)

        // The fetch above is asynchronous, so its prefill setText normally runs after this watcher
        // is attached and is absorbed by the isAddressInitialLoading flag.
        binding.addressEditText.addTextChangedListener(filterTextWatcher)

        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this@BillingInfoNew)
        binding.placesRecyclerView.layoutManager =
            LinearLayoutManager(this@BillingInfoNew, LinearLayoutManager.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this@BillingInfoNew)
        binding.placesRecyclerView.adapter = mAutoCompleteAdapter
    }


    /**
     * Opens or loads a points transaction by sending transkey and the point value with empty
     * service_uuid, billinginfo and cardinfo; updateBillingInfoApiForPoints later posts to the
     * same endpoint with billinginfo filled.
     */
    private fun getBillingInfoApiForPoints() {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("service_uuid", "")
            params.addProperty("purchasepoint", valuePoints)
            params.addProperty("billinginfo", "")
            params.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(params, "purchasepointtransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactionDetails = response["transactiondetails"].asJsonObject
                        if (UtilityMethods.isValidJsonStringData(
                                transactionDetails,
                                "point_transaction_uuid"
                            )
                        ) {
                            // From here on transkey is the server's point transaction uuid, which
                            // the update call and CardsInfoNew receive.
                            transkey = transactionDetails["point_transaction_uuid"].asString
                        }

                        if (UtilityMethods.isValidJsonObjData(
                                transactionDetails,
                                "billing_info"
                            )
                        ) {
                            billingInfo = JsonObject()
                            billingInfo = transactionDetails["billing_info"].asJsonObject

                        }

                        if (UtilityMethods.isValidJsonObjData(
                                transactionDetails,
                                "card_info"
                            )
                        ) {
                            cardInfo = JsonObject()
                            cardInfo = transactionDetails["card_info"].asJsonObject

                        }
                    }


                    if (UtilityMethods.isValidJsonObjData(
                            response,
                            "subscriptionDetails"
                        )
                    ) {
                        subscriptionDetails = response["subscriptionDetails"].asJsonObject
                    }

                    if (UtilityMethods.isValidJsonObjData(
                            response,
                            "customerDetails"
                        )
                    ) {
                        customerDetails = response["customerDetails"].asJsonObject

                    }


                    // Launched with a transkey extra, the form is filled from the transaction's
                    // saved billing_info; otherwise it is filled from the profile according to the
                    // checkbox.
                    if (sharedTransKey.isNotEmpty()) {
                        updateBillingAddressEdit()
                    } else {
                        updateBillingAddress(isSameAsProfileChecked)
                    }
                    // Preloads states without opening the dialog, so the first state tap opens it
                    // directly.
                    getStatesApi(false)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            this.hideProgressDialog()
        }
    }


    /**
     * Subscription variant of the fetch, sent with paymenttype "card"; on success it always
     * prefills from the profile according to the checkbox, with no saved-billing path.
     */
    private fun getBillingInfoApi() {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("subscription_uuid", subscription_uuid)
            params.addProperty("paymenttype", "card")
            params.addProperty("billinginfo", "")
            params.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(params, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactionDetails = response["transactiondetails"].asJsonObject
                        if (UtilityMethods.isValidJsonStringData(
                                transactionDetails,
                                "subscription_transaction_uuid"
                            )
                        ) {
                            // Replaces transkey with the subscription transaction uuid that the
                            // update call and CardsInfoNew use.
                            transkey =
                                transactionDetails["subscription_transaction_uuid"].asString
                        }

                        if (UtilityMethods.isValidJsonObjData(
                                transactionDetails,
                                "billing_info"
                            )
                        ) {
                            billingInfo = JsonObject()
                            billingInfo = transactionDetails["billing_info"].asJsonObject

                        }

                        if (UtilityMethods.isValidJsonObjData(
                                transactionDetails,
                                "card_info"
                            )
                        ) {
                            cardInfo = JsonObject()
                            cardInfo = transactionDetails["card_info"].asJsonObject

                        }

                    }
                    if (UtilityMethods.isValidJsonObjData(
                            response,
                            "subscriptionDetails"
                        )
                    ) {
                        subscriptionDetails = response["subscriptionDetails"].asJsonObject

                    }
                    if (UtilityMethods.isValidJsonObjData(
                            response,
                            "customerDetails"
                        )
                    ) {
                        customerDetails = response["customerDetails"].asJsonObject

                    }


                    updateBillingAddress(isSameAsProfileChecked)
                    getStatesApi(false)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            this.hideProgressDialog()
        }
    }


    /**
     * Posts an empty body; if the response has no valid "state" array, statesArray keeps its
     * previous contents and the dialog is not opened.
     */
    private fun getStatesApi(showDialog: Boolean) {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "getstates", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                        statesArray = response["state"].asJsonArray
                        if (showDialog) {
                            getStatesListDialog()
                        }

                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {

        }
    }


    /**
     * Sends the billingInfo built by initiateParamsAndProceed for the current points transaction,
     * and on success hands the point value, transkey and origin to CardsInfoNew with type fixed to
     * "buyPoints".
     */
    private fun updateBillingInfoApiForPoints() {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("service_uuid", "")
            params.addProperty("purchasepoint", valuePoints)
            params.add("billinginfo", billingInfo)
            params.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(params, "purchasepointtransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    val intent = Intent(applicationContext, CardsInfoNew::class.java)
                    intent.putExtra("value", valuePoints)
                    // transkey by now holds the server uuid set during the initial fetch, passed
                    // under the "transactionkey" extra.
                    intent.putExtra("transactionkey", transkey)
                    intent.putExtra("type", "buyPoints")
                    intent.putExtra("service_uuid", selectedServiceUUID)
                    intent.putExtra("from",from)
                    startActivity(intent)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            this.hideProgressDialog()
        }
    }

    /**
     * Sends the form's billingInfo for the subscription transaction, this time with an empty
     * paymenttype, and on success forwards the subscription uuid, transkey, type and origin to
     * CardsInfoNew.
     */
    private fun updateBillingInfoApi() {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey", transkey)
            params.addProperty("subscription_uuid", subscription_uuid)
            params.addProperty("paymenttype", "")
            params.add("billinginfo", billingInfo)
            params.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(params, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    val intent = Intent(applicationContext, CardsInfoNew::class.java)
                    intent.putExtra("subscription_uuid", subscription_uuid)
                    intent.putExtra("transactionkey", transkey)
                    intent.putExtra("type", type)
                    intent.putExtra("service_uuid", selectedServiceUUID)
                    intent.putExtra("from",from)
                    startActivity(intent)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            this.hideProgressDialog()
        }
    }

    /**
     * When checked, copies each profile key that holds a valid string into its field; with empty
     * customerDetails (for example before the fetch returns) nothing changes. When unchecked, it
     * blanks every field and stateId.
     */
    fun updateBillingAddress(checked: Boolean) {
        if (checked) {
            if (customerDetails.size() != 0) {
                if (UtilityMethods.isValidJsonStringData(customerDetails, "name")) {
                    binding.nameEditText.setText(customerDetails["name"].asString)
                }

                if (UtilityMethods.isValidJsonStringData(customerDetails, "email")) {
                    binding.emailEditText.setText(customerDetails["email"].asString)
                }

                if (UtilityMethods.isValidJsonStringData(customerDetails, "address")) {
                    binding.addressEditText.setText(customerDetails["address"].asString)
                }

                if (UtilityMethods.isValidJsonStringData(customerDetails, "phone_number")) {
                    binding.phoneEditText.setText(customerDetails["phone_number"].asString)
                }

                if (UtilityMethods.isValidJsonStringData(customerDetails, "city")) {
                    binding.cityEditText.setText(customerDetails["city"].asString)
                }
                if (UtilityMethods.isValidJsonStringData(customerDetails, "state")) {
                    binding.stateEditTExt.setText(customerDetails["state"].asString)
                }

                // The profile's "state" value serves both as the displayed text and as the stateId
                // that is submitted.
                if (UtilityMethods.isValidJsonStringData(customerDetails, "state")) {
                    stateId = customerDetails["state"].asString
                }


                if (UtilityMethods.isValidJsonStringData(customerDetails, "zip")) {
                    binding.zipEditText.setText(customerDetails["zip"].asString)
                }
            }
        } else {
            binding.nameEditText.setText("")
            binding.emailEditText.setText("")
            binding.addressEditText.setText("")
            binding.phoneEditText.setText("")
            binding.cityEditText.setText("")
            binding.stateEditTExt.setText("")
            binding.zipEditText.setText("")
            stateId = ""
        }
    }


    /**
     * Fills the form from the transaction's saved billing_info and does nothing when it is empty;
     * the state field's text is left alone, and stateId is taken from "state_prefix".
     */
    fun updateBillingAddressEdit() {
        Log.e("inside", "updateBillingAddressEdit: ")
        if (billingInfo.size() != 0) {
            if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
                binding.nameEditText.setText(billingInfo["name"].asString)
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "email")) {
                binding.emailEditText.setText(billingInfo["email"].asString)
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "address")) {
                binding.addressEditText.setText(billingInfo["address"].asString)
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "phone_number")) {
                binding.phoneEditText.setText(billingInfo["phone_number"].asString)
            }

            if (UtilityMethods.isValidJsonStringData(billingInfo, "city")) {
                binding.cityEditText.setText(billingInfo["city"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "state")) {
                // The guard tests "state" but the read uses "state_prefix", so the read depends on
                // both keys being present.
                stateId = billingInfo["state_prefix"].asString
                Log.e("stateidbilingapi", "check:  $stateId")
            }


            if (UtilityMethods.isValidJsonStringData(billingInfo, "zip")) {
                binding.zipEditText.setText(billingInfo["zip"].asString)
            }
        }

    }

    /**
     * Builds billingInfo from scratch, so no keys from the fetched billing_info carry over;
     * "state" comes from stateId, not from the state field's text.
     */
    fun initiateParamsAndProceed() {
        Log.e("stateidbiling", "initiateParamsAndProceed:  $stateId")
        Log.e("phoneno", "initiateParamsAndProceed:  $phonerawText")
        billingInfo = JsonObject()
        billingInfo.addProperty("name", binding.nameEditText.text.toString())
        billingInfo.addProperty("address", binding.addressEditText.text.toString())
        // Sends the unformatted digits rather than the masked text shown in the field.
        billingInfo.addProperty("phone_number", phonerawText)
        billingInfo.addProperty("email", binding.emailEditText.text.toString())
        billingInfo.addProperty("city", binding.cityEditText.text.toString())
        billingInfo.addProperty("state", stateId)
        billingInfo.addProperty("zip", binding.zipEditText.text.toString())


        // cardInfo is reset to empty values; neither update call sends it.
        cardInfo = JsonObject()
        cardInfo.addProperty("newcard", "")
        cardInfo.addProperty("card_num", "")
        cardInfo.addProperty("exp_month", "")
        cardInfo.addProperty("exp_year", "")
        cardInfo.addProperty("nameoncard", "")
        cardInfo.addProperty("usercardkey", "")
        cardInfo.addProperty("cvv", "")

        Log.e("buypoints", "poitns: $type ")
        // Uses the same type split as onCreate, so the update goes to the endpoint the fetch used.
        if (type == "buyPoints") {
            this.updateBillingInfoApiForPoints()
        } else {
            this.updateBillingInfoApi()
        }
    }


    /**
     * Builds a new full-screen, non-cancelable Dialog on each call, so only the OK and Cancel
     * buttons close it; the list height is fixed at 750 pixels.
     */
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this@BillingInfoNew)
        alertDialogStates!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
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
            this@BillingInfoNew, LinearLayoutManager.VERTICAL, false
        )
        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        // The dialog is always new here, so it is shown and the adapter is given statesArray and
        // the current stateId.
        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter = StatesAdapter(applicationContext, statesArray, this, stateId)
            statesRecycler!!.adapter = statesAdapter
        }
        // Case-insensitive substring match on state_name that rebuilds the adapter on every
        // change; "ne", for example, keeps every state whose name contains "ne".
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val enteredText = s.toString().lowercase()
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    val name =
                        statesArray[i].asJsonObject["state_name"].asString.lowercase()
                    if (name.contains(enteredText)) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                statesAdapter = StatesAdapter(
                    this@BillingInfoNew.applicationContext,
                    tempArray,
                    this@BillingInfoNew,
                    stateId
                )
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // OK commits the pending row: stateId from stateId1 and the field text from stateName.
        // With no row tapped since launch, both are "" and the state is blanked. Cancel leaves
        // stateId as it was.
        okButton!!.setOnClickListener {
            stateId = stateId1
            binding.stateEditTExt.setText(stateName)
            alertDialogStates!!.dismiss()
        }
        cancelButton!!.setOnClickListener { alertDialogStates!!.dismiss() }
    }

    /**
     * Stores the adapter's city argument as both the pending id and the display name; nothing is
     * committed until the dialog's OK.
     */
    override fun statesClick(
        view: View,
        position: Int,
        state: String,
        city: String,
        id: String
    ) {
        stateId1 = city
        stateName = city
        Log.e("stateid", "statesClick: $stateId")
    }


    /**
     * Controls the places suggestion list as the address text changes.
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
            // The first change after launch only hides the list; afterwards, non-empty text runs
            // the places filter and shows results, and empty text hides them.
            if (isAddressInitialLoading) {
                binding.placesRecyclerView.visibility = View.GONE
            } else {
                if (s.toString() != "") {
                    mAutoCompleteAdapter!!.filter.filter(s.toString())
                    binding.placesRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.placesRecyclerView.visibility = View.GONE
                }
            }
        }
    }
    /**
     * Clears address, zip, city and state, then rebuilds them from the place's address components,
     * chosen by each component's first type.
     */
    override fun click(place: Place?) {
        binding.addressEditText.setText("")
        binding.zipEditText.setText("")
        binding.cityEditText.setText("")
        binding.stateEditTExt.setText("")
        val addressComponents = place!!.addressComponents
        var routeName = ""
        var streetNumber = ""
        val mName = place.name.toString()

        Log.e("fulldata_", place.toString())

        // With no components, the fields stay cleared and only the list is hidden.
        if (addressComponents != null)
            for (addressComponent in addressComponents.asList()) {
                // The result depends on component order, because street_number uses setText and
                // replaces anything a route appended before it, while route appends to what is
                // already there.
                when (addressComponent.types[0]) {


                    "route" -> {
                        routeName = addressComponent.name

                        // If the route name contains the place name, the place name is appended;
                        // otherwise the route name is.
                        if (routeName.contains(mName))
                            binding.addressEditText.append(mName)
                        else
                            binding.addressEditText.append(addressComponent.name)

                    }
                    "street_number" -> {
                        streetNumber = addressComponent.name
                        Log.e("street", "click: $streetNumber")

                        // When the place name contains the number, the address starts with the
                        // number and a tab; otherwise it starts with the place name, a newline,
                        // the number and ",\t", ready for the route to be appended.
                        if (mName.contains(streetNumber)) {
                            binding.addressEditText.setText(streetNumber)
                            binding.addressEditText.append("\t")
                        } else {
                            binding.addressEditText.setText(mName)
                            binding.addressEditText.append("\n")
                            binding.addressEditText.append(streetNumber)
                            binding.addressEditText.append(",\t")
                        }

                    }

                    "postal_code" -> {
                        binding.zipEditText.setText(addressComponent.name)
                    }

                    "administrative_area_level_1" -> {
                        // The state field and stateId both take the area's short name, so a place
                        // pick replaces any state chosen in the dialog.
                        binding.stateEditTExt.setText(addressComponent.shortName)
                        stateId = addressComponent.shortName
                    }

                    "locality" -> {
                        binding.cityEditText.setText(addressComponent.name)
                    }

                }

            }
        // The setText and append calls above run the address watcher, which shows the list for
        // non-empty text, so the list is hidden again after the pick.
        binding.placesRecyclerView.visibility = View.GONE

    }

}
