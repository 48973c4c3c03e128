/*
 * Collects and checks a billing address before the card step of either a subscription payment or a
 * points purchase. onCreate reads the launch extras, wires up the form, then sends the current
 * transaction to the server on the "purchasepointtransaction" or "subscriptiontransaction" action,
 * chosen by type. The reply supplies a transaction key, any stored billing info and the customer
 * profile, which prefill the form, and the states list is then preloaded. The form can also be
 * filled from the same-as-profile toggle, a states picker dialog, or Places autocomplete
 * suggestions that split a chosen place into address, city, state and zip. Continue checks the
 * fields in order, builds billingInfo, sends it on the same action with the server-issued key, and
 * on success opens CardsInfo. The state sent is stateId, not the text shown in the state field.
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
import com.google.android.libraries.places.api.model.AddressComponent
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
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import retrofit2.Response
import java.util.Locale

/**
 * Acts as its own StatesListener, so the states dialog's adapter reports picks through
 * statesClick, and as the Places adapter's ClickListener, so a tapped suggestion arrives in click.
 */
class BillingInfo : BaseActivity(), StatesListener,
    PlacesAutoCompleteAdapter.ClickListener {

    /**
     * The states picker views are rebuilt each time getStatesListDialog runs; these fields only
     * hold the most recent dialog's views.
     */
    var alertDialogStates: Dialog? = null
    var searchBox : EditText? = null
    var statesRecycler : RecyclerView? = null
    var statesLayoutManager : LinearLayoutManager? = null
    var statesAdapter: StatesAdapter? = null
    var okButton: Button? = null
    var cancelButton: Button? = null

    private lateinit var binding: BillingInfoCreateBinding
    var formattedTextWatcher: FormattedTextWatcher? = null

    /**
    transkey : create new one while creating billing and card.
    Passed one while updating billing and card
     */
    var subscription_uuid: String = ""
    /**
     * Starts as the key passed in (or empty) and is replaced by the transaction uuid from the
     * first server reply, so the update request and CardsInfo get the server's key.
     */
    var transkey: String = ""
    /**
     * Keeps the key that was passed in even after transkey is overwritten; in the points flow a
     * non-empty value means an existing transaction, so the form is prefilled from its billing
     * info rather than from the profile.
     */
    var sharedTransKey: String = ""

    var webmanager: WebManager = WebManager()
    /**
     * Holds the stored billing info from the server until Continue, when initiateParamsAndProceed
     * rebuilds it from the form and it becomes the request body.
     */
    var billingInfo = JsonObject()
    var cardInfo = JsonObject()
    /**
     * Both stay empty JsonObjects until a server reply provides them; customerDetails feeds the
     * same-as-profile prefill.
     */
    var subscriptionDetails = JsonObject()
    var customerDetails = JsonObject()

    /**
     * Filled by getStatesApi; while it is empty, tapping the state field fetches the list first
     * and opens the dialog only when the fetch succeeds.
     */
    var statesArray = JsonArray()
    /**
     * Holds the search-filtered subset of statesArray; it is rebuilt on each change of the search
     * text.
     */
    var tempArray = JsonArray()

    /**
     * The state value that is submitted; the profile prefill, the Places state component and the
     * dialog's OK button each set it along with the state field's text.
     */
    var stateId: String = ""
    /**
     * A pending pick from the dialog; it becomes stateId only when OK is pressed, so Cancel leaves
     * the committed state alone.
     */
    var stateId1: String = ""
    var stateName: String = ""
    var type: String = ""
    var valuePoints: String = ""

    /**
     * Starts true, so the first load fills the form from the profile; the checkbox toggles it.
     */
    var isSameAsProfileChecked = true

    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    /**
     * True until the first afterTextChanged on the address field, so the first text change after
     * the watcher is attached hides the suggestions instead of running a Places query.
     */
    var isAddressInitialLoading = true

    /**
     * Runs a Places autocomplete filter on each address edit and shows or hides the suggestion
     * list to match.
     */
    private val filterTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // onTextChanged fires before afterTextChanged, so the first change still sees true
            // here and never starts a query.
            if (isAddressInitialLoading) {
                binding.placesRecyclerView.visibility = View.GONE;
            } else if (s.toString() != "") {
                mAutoCompleteAdapter!!.filter.filter(s.toString())
                binding.placesRecyclerView.visibility = View.VISIBLE;
            } else {
                binding.placesRecyclerView.visibility = View.GONE;
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Any later change, typed or set in code, filters and shows suggestions for non-empty
            // text; clearing the field hides them.
            isAddressInitialLoading = false
        }
    }

    /**
     * The phone number without the mask: the formatter's unformat result if there is one,
     * otherwise the text as shown.
     */
    val phonerawText: String
        get() {
            val text = binding.phoneEditText.text
            val watcher = this.formattedTextWatcher
            if (watcher != null) {
                // If unformat returns null, or no watcher is attached, the displayed text is used
                // as it is.
                val unformattedText = watcher.unformat(text)
                if (unformattedText != null) return unformattedText
            }
            return text.toString()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BillingInfoCreateBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Each # in the mask is a digit slot, giving 10 slots; this matches the length of 10 that
        // Continue requires of phonerawText.
        formattedTextWatcher = FormattedTextWatcher(binding.phoneEditText, "(###) ###-####")
        binding.phoneEditText.addTextChangedListener(formattedTextWatcher)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Stops the parent from taking the gesture while the address field is touched, and lets it
        // take gestures again when the finger lifts.
        binding.addressEditText.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking with ACTION_MASK reduces the action to its base code, so ACTION_UP is
            // recognised whatever pointer bits the action also carries.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the
            // touch.
            false
        }

        // The suggestion list is shown on focus even before anything is typed and hidden when
        // focus leaves.
        binding.addressEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                binding.placesRecyclerView.visibility = View.GONE
            } else {
                binding.placesRecyclerView.visibility = View.VISIBLE
            }
        }

        // Uses extras!!, so an Intent launched with no extras at all throws here; a missing or
        // empty value just keeps the field's empty default.
        if (intent.extras!!.getString("subscription_uuid").isNullOrEmpty()) {
        } else {
            subscription_uuid = intent.extras!!.getString("subscription_uuid")!!
        }

        // The same key goes into sharedTransKey so it survives after transkey is replaced by the
        // server's uuid.
        if (intent.extras!!.getString("transkey").isNullOrEmpty()) {
        } else {
            transkey = intent.extras!!.getString("transkey")!!
            sharedTransKey = transkey
        }

        if (intent.extras!!.getString("type").isNullOrEmpty()) {
        } else {
            type = intent.extras!!.getString("type")!!
        }

        if (intent.extras!!.getString("value").isNullOrEmpty()) {
        } else {
            valuePoints = intent.extras!!.getString("value")!!
        }

        // Checks run in order and stop at the first failure, which gets focus and a toast; only a
        // form that passes every check reaches initiateParamsAndProceed.
        binding.continueButton.setOnClickListener {

            if (binding.nameEditText.text.trim().isEmpty()) {
                showToastFailure("Please enter billing name.")
                binding.nameEditText.requestFocus()
            } else if (binding.emailEditText.text.trim().isEmpty()) {
                binding.emailEditText.requestFocus()
                showToastFailure("Please enter billing email.")
            } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEditText.text.trim())
                    .matches()
            ) {
                binding.emailEditText.requestFocus()
                showToastFailure("Please enter valid email.")
            } else if (binding.addressEditText.text.trim().isEmpty()) {
                binding.addressEditText.requestFocus()
                showToastFailure("Please enter billing address.")
            } else if (binding.cityEditText.text.trim().isEmpty()) {
                binding.cityEditText.requestFocus()
                showToastFailure("Please enter city.")
            } else if (binding.stateEditTExt.text.trim().isEmpty()) {
                binding.stateEditTExt.requestFocus()
                showToastFailure("Please enter state.")
            } else if (binding.zipEditText.text.trim().isEmpty()) {
                binding.zipEditText.requestFocus()
                showToastFailure("Please enter zip.")
            } else if (binding.zipEditText.text.toString().trim().isNotEmpty() && binding.zipEditText.text.toString().trim().length != 5) {
                binding.zipEditText.requestFocus()
                showToastFailure("Please enter valid zip.")
            } else if (binding.phoneEditText.text.toString().trim().isEmpty()) {
                binding.phoneEditText.requestFocus()
                showToastFailure("Please enter phone number.")
            } else if (phonerawText.length != 10) {
                binding.phoneEditText.requestFocus()
                showToastFailure("Please enter valid phone number.")
            } else {
                initiateParamsAndProceed()
            }
        }

        // The first tap on the state field fetches the states and opens the dialog from the
        // success callback; later taps open it straight away with the cached list.
        binding.stateEditTExt.setOnClickListener {
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }
        }

        // Both the row and the checkbox image flip the same flag. Turning it off clears every
        // field, including text the user typed; turning it on refills the fields from the profile.
        binding.checkBoxLayer.setOnClickListener {
            if (isSameAsProfileChecked) {
                isSameAsProfileChecked = false
                binding.checkbox.setImageResource(R.drawable.checkbox_inactive)
            } else {
                isSameAsProfileChecked = true
                binding.checkbox.setImageResource(R.drawable.checkbox_active)
            }
            updateBillingAddress(isSameAsProfileChecked)
        }

        // Same toggle as the row, so tapping either one has the same effect.
        binding.checkbox.setOnClickListener {
            if (isSameAsProfileChecked) {
                isSameAsProfileChecked = false
                binding.checkbox.setImageResource(R.drawable.checkbox_inactive)
            } else {
                isSameAsProfileChecked = true
                binding.checkbox.setImageResource(R.drawable.checkbox_active)
            }
            updateBillingAddress(isSameAsProfileChecked)
        }

        // type decides which server action loads the transaction now and which one receives the
        // billing info on Continue.
        if (type == "buyPoints") {
            getBillingInfoApiForPoints()
        } else {
            getBillingInfoApi()
        }

        //initializing google places
        Places.initialize(this, appref.googlePlacesApiKey)
        // The watcher is attached only after the load request has started; the prefill setText
        // calls from its callback go through the watcher, and the first one is absorbed by
        // isAddressInitialLoading.
        binding.addressEditText.addTextChangedListener(filterTextWatcher)

        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        binding.placesRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this)
        binding.placesRecyclerView.adapter = mAutoCompleteAdapter

    }

    /**
     * Loads a points purchase transaction. Billing and card info are sent as empty strings with
     * the current key, and the reply supplies the points transaction uuid, any stored billing and
     * card info and the profile.
     */
    private fun getBillingInfoApiForPoints() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("service_uuid", "")
            request.addProperty("purchasepoint", valuePoints)
            request.addProperty("billinginfo", "")
            request.addProperty("cardinfo", "")

            // The callback fills fields in this order: key, stored info, then profile. The prefill
            // choice after it depends on those values being set first.
            webmanager.Sessionrequestforuser(request, "purchasepointtransaction", object : webservicelistener {
                override fun responseSuccess(dataResponse: JsonObject, response: retrofit2.Response<JsonObject?>, message: String) {
                    hideProgressDialog();
                    if (isValidJsonObjData(dataResponse, "transactiondetails")) {
                        val transData = dataResponse.get("transactiondetails").asJsonObject
                        if (isValidJsonStringData(transData, "point_transaction_uuid")) {
                            // From here on, transkey holds the server's uuid; this is what
                            // updateBillingInfoApiForPoints sends and what is passed to CardsInfo.
                            transkey = transData.get("point_transaction_uuid").asString
                        }
                        if (isValidJsonObjData(transData, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transData.get("billing_info").asJsonObject
                        }
                        if (isValidJsonObjData(transData, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transData.get("card_info").asJsonObject
                        }
                    }
                    if (isValidJsonObjData(dataResponse, "subscriptionDetails")) {
                        subscriptionDetails = dataResponse.get("subscriptionDetails").asJsonObject
                    }
                    if (isValidJsonObjData(dataResponse, "customerDetails")) {
                        customerDetails = dataResponse.get("customerDetails").asJsonObject
                    }

                    // A key passed in means an existing transaction, so its stored billing info is
                    // shown; otherwise the form is filled from the profile, as long as the toggle
                    // is on.
                    if(sharedTransKey.length >0) {
                        updateBillingAddressEdit()
                    }
                    else {
                        updateBillingAddress(isSameAsProfileChecked)
                    }
                    // Preloads the states with navCard false, so no dialog appears now and the
                    // first tap on the state field opens it immediately.
                    getStatesApi(false)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            // Only an exception thrown while building or sending the request lands here;
            // server-side failures come through responsefailure.
            hideProgressDialog();
        }
    }

    /**
     * Subscription counterpart of getBillingInfoApiForPoints: sends subscription_uuid and a "card"
     * payment type, and takes the key from subscription_transaction_uuid.
     */
    private fun getBillingInfoApi() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("subscription_uuid", subscription_uuid)
            request.addProperty("paymenttype", "card")
            request.addProperty("billinginfo", "")
            request.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(request, "subscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(dataResponse: JsonObject, response: Response<JsonObject?>, message: String) {
                    hideProgressDialog();
                    if (isValidJsonObjData(dataResponse, "transactiondetails")) {
                        val transData = dataResponse.get("transactiondetails").asJsonObject
                        if (isValidJsonStringData(transData, "subscription_transaction_uuid")) {
                            transkey = transData.get("subscription_transaction_uuid").asString
                        }
                        if (isValidJsonObjData(transData, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transData.get("billing_info").asJsonObject
                        }
                        if (isValidJsonObjData(transData, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transData.get("card_info").asJsonObject
                        }
                    }
                    if (isValidJsonObjData(dataResponse, "subscriptionDetails")) {
                        subscriptionDetails = dataResponse.get("subscriptionDetails").asJsonObject
                    }
                    if (isValidJsonObjData(dataResponse, "customerDetails")) {
                        customerDetails = dataResponse.get("customerDetails").asJsonObject
                    }

                    // Unlike the points flow, this always prefills from the profile, even when a
                    // key was passed in.
                    updateBillingAddress(isSameAsProfileChecked)
                    getStatesApi(false)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog();
        }
    }

    /**
     * Fetches the state list. navCard true opens the picker once the list arrives; false only
     * caches it. A reply without a valid "state" array leaves statesArray empty, so the next tap
     * fetches again.
     */
    private fun getStatesApi(navCard: Boolean) {
        try {
            showProgressDialog("")
            val request = JsonObject()
            webmanager.Sessionrequestforuser(request, "getstates", object : webservicelistener {
                override fun responseSuccess(dataResponse: JsonObject, response: Response<JsonObject?>, message: String) {
                    hideProgressDialog();
                    if (isValidJsonArrayData(dataResponse, "state")) {
                        statesArray = dataResponse.get("state").asJsonArray
                        if(navCard){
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
     * Sends the form's billingInfo as a nested JSON object on the points action, with the
     * server-issued key. On success it opens CardsInfo with the points value, the key and the
     * "buyPoints" type.
     */
    private fun updateBillingInfoApiForPoints() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("service_uuid", "")
            request.addProperty("purchasepoint", valuePoints)
            // add puts the object in as a nested JSON object, while the empty-string fields use
            // addProperty.
            request.add("billinginfo", billingInfo);
            request.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(request, "purchasepointtransaction", object : webservicelistener {
                override fun responseSuccess(dataResponse: JsonObject, response: retrofit2.Response<JsonObject?>, message: String) {
                    hideProgressDialog();
                    // This screen is not finished, so going back from CardsInfo returns to the
                    // filled form.
                    val intent = Intent(applicationContext, CardsInfo::class.java);
                    intent.putExtra("value", valuePoints)
                    intent.putExtra("transactionkey", transkey)
                    intent.putExtra("type", "buyPoints")
                    startActivity(intent)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog();
        }
    }

    /**
     * Subscription counterpart of updateBillingInfoApiForPoints: sends subscription_uuid with the
     * billing info and passes subscription_uuid and the key on to CardsInfo.
     */
    private fun updateBillingInfoApi() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("subscription_uuid", subscription_uuid)
            // The payment type is sent as an empty string here, while the initial load sends
            // "card".
            request.addProperty("paymenttype", "")
            request.add("billinginfo", billingInfo);
            request.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(request, "subscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(dataResponse: JsonObject, response: retrofit2.Response<JsonObject?>, message: String) {
                    hideProgressDialog();
                    val intent = Intent(applicationContext, CardsInfo::class.java);
                    intent.putExtra("subscription_uuid", subscription_uuid)
                    intent.putExtra("transactionkey", transkey)
                    startActivity(intent)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog();
        }
    }


    /**
     * With the flag on, each profile field that holds a valid string is copied into the form, and
     * any other field keeps its current text; an empty profile changes nothing. With the flag off,
     * every field and stateId are cleared.
     */
    fun updateBillingAddress(isSameAsProfileChecked: Boolean) {

        if (isSameAsProfileChecked) {
            if (customerDetails == null || customerDetails.size() == 0) {
            } else {
                if (isValidJsonStringData(customerDetails, "name")) {
                    binding.nameEditText.setText(customerDetails.get("name").asString)
                }

                if (isValidJsonStringData(customerDetails, "email")) {
                    binding.emailEditText.setText(customerDetails.get("email").asString)
                }

                if (isValidJsonStringData(customerDetails, "address")) {
                    binding.addressEditText.setText(customerDetails.get("address").asString)
                }

                if (isValidJsonStringData(customerDetails, "phone_number")) {
                    binding.phoneEditText.setText(customerDetails.get("phone_number").asString)
                }

                if (isValidJsonStringData(customerDetails, "city")) {
                    binding.cityEditText.setText(customerDetails.get("city").asString)
                }

                // The profile's state value serves both as the text shown and as the stateId that
                // is submitted.
                if (isValidJsonStringData(customerDetails, "state")) {
                    binding.stateEditTExt.setText(customerDetails.get("state").asString)
                }

                if (isValidJsonStringData(customerDetails, "state")) {
                    stateId = customerDetails.get("state").asString
                }


                if (isValidJsonStringData(customerDetails, "zip")) {
                    binding.zipEditText.setText(customerDetails.get("zip").asString)
                }
            }
        } else {
            // Every setText here also runs the address and phone watchers; clearing the address
            // hides the suggestion list.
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
     * Fills the form from the transaction's stored billing info; an empty object leaves the form
     * unchanged. For the state it sets only stateId, from state_prefix, and leaves the state
     * field's text as it is.
     */
    fun updateBillingAddressEdit() {
        Log.e("inside","updateBillingAddressEdit: ")
        if (billingInfo == null || billingInfo.size() == 0) {
        }
        else {
            if (isValidJsonStringData(billingInfo, "name")) {
                binding.nameEditText.setText(billingInfo.get("name").asString)
            }

            if (isValidJsonStringData(billingInfo, "email")) {
                binding.emailEditText.setText(billingInfo.get("email").asString)
            }

            if (isValidJsonStringData(billingInfo, "address")) {
                binding.addressEditText.setText(billingInfo.get("address").asString)
            }

            if (isValidJsonStringData(billingInfo, "phone_number")) {
                binding.phoneEditText.setText(billingInfo.get("phone_number").asString)
            }

            if (isValidJsonStringData(billingInfo, "city")) {
                binding.cityEditText.setText(billingInfo.get("city").asString)
            }

            if (isValidJsonStringData(billingInfo, "state")) {
                stateId = billingInfo.get("state_prefix").asString
                Log.e("stateidbilingapi","check:  "+stateId)

            }


            if (isValidJsonStringData(billingInfo, "zip")) {
                binding.zipEditText.setText(billingInfo.get("zip").asString)
            }
        }
    }


    /**
     * Runs only after every Continue check has passed. It rebuilds billingInfo from the current
     * fields and sends it with the action that matches type.
     */
    fun initiateParamsAndProceed() {
        Log.e("stateidbiling","initiateParamsAndProceed:  "+stateId)
        Log.e("phoneno","initiateParamsAndProceed:  "+phonerawText)
        billingInfo = JsonObject()
        billingInfo.addProperty("name", binding.nameEditText.text.toString())
        billingInfo.addProperty("address", binding.addressEditText.text.toString())
        billingInfo.addProperty("phone_number", phonerawText)
        billingInfo.addProperty("email", binding.emailEditText.text.toString())
        billingInfo.addProperty("city", binding.cityEditText.text.toString())
        // The stored state is stateId, whatever text the state field shows.
        billingInfo.addProperty("state", stateId)
        billingInfo.addProperty("zip", binding.zipEditText.text.toString())

        // cardInfo is reset to a set of blank card fields; both update requests send cardinfo as
        // an empty string.
        cardInfo = JsonObject()
        cardInfo.addProperty("newcard", "")
        cardInfo.addProperty("card_num", "")
        cardInfo.addProperty("exp_month", "")
        cardInfo.addProperty("exp_year", "")
        cardInfo.addProperty("nameoncard", "")
        cardInfo.addProperty("usercardkey", "")
        cardInfo.addProperty("cvv", "")

        Log.e("buypoints","poitns: "+type+" ")
        // Same type test as in onCreate, so loading and saving always go through the same server
        // action.
        if (type == "buyPoints") {
            updateBillingInfoApiForPoints();
        } else {
            updateBillingInfoApi();
        }
    }


    /**
     * The adapter calls this for each pick, and the city argument is stored as both the pending id
     * and the display name. Nothing is committed until OK is pressed in the dialog.
     */
    override fun statesClick(view: View, position: Int, state: String, city: String, id: String) {
        stateId1 = city
        stateName = city
        Log.e("stateid", "statesClick: $stateId")
    }


    /**
     * Builds a new full-screen, transparent-background dialog on every call and binds statesArray
     * through StatesAdapter, passing the committed stateId along with it.
     */
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps are ignored; only OK or Cancel closes
        // the dialog.
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)

        okButton = alertDialogStates!!.findViewById<Button>(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById<Button>(R.id.cancelButton)

        searchBox!!.visibility = View.GONE
        statesLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()

        // The height is set in raw pixels, so the list's physical size varies with screen density.
        statesRecycler!!.layoutParams.height = 750;

        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            // A new Dialog is never already showing, so the dialog is shown and the adapter is
            // bound on every call.
            statesAdapter = StatesAdapter(this.applicationContext, statesArray, this, stateId)
            statesRecycler!!.adapter = statesAdapter
        }

        // The search box is hidden, so this filter only runs if the box is made visible again.
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Case-insensitive substring match on state_name: the query "ar" keeps every state
                // whose name contains "ar", and an empty query keeps them all. A new adapter is
                // bound on each change.
                val ss = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    val ss2 = statesArray[i].asJsonObject.get("state_name").asString.lowercase(Locale.getDefault())
                    if (ss2.contains(ss)) {
                        tempArray.add(statesArray.get(i).asJsonObject)
                    }
                }
                statesAdapter = StatesAdapter(this@BillingInfo.applicationContext, tempArray, this@BillingInfo, stateId)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Commits the last pick made through statesClick. If nothing has ever been picked,
        // stateId1 and stateName are still empty, so OK clears both the state and its field.
        okButton!!.setOnClickListener {

            stateId = stateId1
            binding.stateEditTExt.setText(stateName)
            alertDialogStates!!.dismiss()
        }
        // Cancel discards the pick, but stateId1 and stateName keep it, so a later OK without a
        // new pick still commits it.
        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }


    /**
     * Callback on item click in the places adapter
     */
    override fun click(place: Place?) {
        // Clears the four fields that the place fills in, so no value from an earlier place or
        // from the profile remains; clearing the address also hides the suggestions through the
        // watcher.
        binding.addressEditText.setText("")
        binding.zipEditText.setText("")
        binding.cityEditText.setText("")
        binding.stateEditTExt.setText("")
        // place!! requires a non-null place. A place without address components leaves the four
        // fields empty.
        val addressComponentList: List<AddressComponent>? = place!!.addressComponents?.asList()
        val streetName: String = place.name.toString();
        Log.e("fulldata_",place.toString());
        if (addressComponentList != null) {
            for (addressComponent in addressComponentList) {

                // Only the first type of each component is used to decide which field it fills.
                val addressType: String? = addressComponent.types[0]

                if (addressType != null) {
                    when (addressType) {
                        "street_number" -> {
                            // If the place name already contains the street number, only the
                            // number and a tab are written, to be followed by the route. For
                            // example, with the name "12 Main St" and the number "12", the address
                            // becomes "12\t". Otherwise it becomes the name, a newline, the
                            // number, then ",\t".
                            val streetNo: String = addressComponent.name
                            Log.e("street", "click: $streetNo")
                            if (streetName.contains(streetNo)) {
                                binding.addressEditText.setText(streetNo)
                                binding.addressEditText.append("\t")
                            } else {
                                binding.addressEditText.setText(streetName)
                                binding.addressEditText.append("\n")
                                binding.addressEditText.append(streetNo)
                                binding.addressEditText.append(",\t")
                            }
                        }
                        "route" -> {
                            // The route is appended to the street number text. With the name "12
                            // Main St" and the route "Main Street", the route does not contain the
                            // name, so the address ends up "12\tMain Street". A street_number
                            // component that comes after the route overwrites this with setText.
                            val streetLast: String = addressComponent.name
                            if (streetLast.contains(streetName)) {
                                binding.addressEditText.append(streetName)
                            } else {
                                binding.addressEditText.append(addressComponent.name)
                            }

                        }
                        "locality" -> {
                            //city
                            binding.cityEditText.setText(addressComponent.name)
                        }
                        "administrative_area_level_1" -> {
                            // The short name, such as a two-letter code, is both shown and used as
                            // stateId, so no pick from the states dialog is needed.
                            binding.stateEditTExt.setText(addressComponent.shortName)
                            stateId = addressComponent.shortName
                        }
                        "postal_code" -> {
                            binding.zipEditText.setText(addressComponent.name)
                        }
                    }
                }
            }
        }
        // The setText and append calls above go through the address watcher, which shows the list
        // again for non-empty text, so it is hidden here once all fields are filled.
        binding.placesRecyclerView.visibility = View.GONE;
    }


}
