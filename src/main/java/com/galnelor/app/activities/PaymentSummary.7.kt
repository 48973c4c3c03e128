package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.PaymentSummaryBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods

// Billing-info dialog setup: binds the dialog views, fills them from saved
// billing data, and wires up the field handlers and validation.
// Members used here but declared elsewhere in the class:
//   filterTextWatcher: TextWatcher
//   phonerawTextAlert: String?
//   fun initiateParamsAndProceed(from: String)
//   fun getStatesApi(showDialog: Boolean)
//   fun getStatesListDialog()
class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener,
    PlacesAutoCompleteAdapter.ClickListener {

    private var addressEdit: EditText? = null
    private var alertEditBillingInfo: Dialog? = null
    private lateinit var binding: PaymentSummaryBinding
    private var cityEdit: EditText? = null
    private var closeButton: ImageView? = null
    private var continueBtnPopup: AppCompatButton? = null
    private var emailEdit: EditText? = null
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var nameEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var placesRecyclerView: RecyclerView? = null
    private var stateEdit: EditText? = null
    private var zipEdit: EditText? = null
    private var billingInfo: JsonObject = JsonObject()
    private var stateId = ""
    private var stateName = ""
    private var statesArray = JsonArray()
    var text = ""
    private var text1 = ""
    private var isAddressInitialLoading = true

    fun updateBillingAddressEdit()
    {
        getStatesApi(false)
        isAddressInitialLoading = true
        Log.e("inside","updateBillingAddressEdit: ")
        // A new Dialog is built on every call, and all the view fields below are rebound to this
        // dialog's views.
        alertEditBillingInfo = Dialog(this@PaymentSummary, R.style.DialogFragmentTheme)
        alertEditBillingInfo!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditBillingInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Resizing for the keyboard keeps the lower fields and the suggestion list reachable while
        // typing.
        alertEditBillingInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Window features must be requested before setContentView on the next line, or Android
        // throws an exception.
        alertEditBillingInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key and outside taps won't dismiss the dialog, so closeButton is the only way
        // out besides proceeding.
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
        // The mask has ten # places, matching the ten-character check on phonerawTextAlert at
        // Continue. For example, typing 5551234567 shows "(555) 123-4567".
        formattedTextWatcher = FormattedTextWatcher(phoneEdit!!, "(###) ###-####")
        phoneEdit!!.addTextChangedListener(formattedTextWatcher)

        // Place suggestions are shown only while the address field has focus.
        addressEdit!!.setOnFocusChangeListener { v, hasFocus->
            if (!hasFocus){
                placesRecyclerView!!.visibility=View.GONE

            }
            else{
                placesRecyclerView!!.visibility=View.VISIBLE
            }
        }

        // Places is set up before the address watcher and autocomplete adapter are attached.
        Places.initialize(this@PaymentSummary, appref.googlePlacesApiKey)
        addressEdit!!.addTextChangedListener(filterTextWatcher)
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this@PaymentSummary)
        placesRecyclerView!!.layoutManager = LinearLayoutManager(this@PaymentSummary, LinearLayout.VERTICAL, false)
        // Suggestion taps come back to this activity through its
        // PlacesAutoCompleteAdapter.ClickListener implementation.
        mAutoCompleteAdapter!!.setClickListener(this)
        placesRecyclerView!!.adapter = mAutoCompleteAdapter

        val window = alertEditBillingInfo!!.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER

        if (!alertEditBillingInfo!!.isShowing) {
            alertEditBillingInfo!!.show()
        }

        // Fields are prefilled only when saved billing data has entries. Otherwise the form opens
        // blank.
        if (billingInfo != null && billingInfo.size() != 0) {
            // "fullname" takes priority, and "name" is read only when "fullname" is absent or
            // invalid.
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
            // Looks for a states entry whose state_prefix equals the saved state. With an empty
            // statesArray this loop does nothing.
            for (i in 0 until statesArray.size()) {
                if (statesArray[i].asJsonObject["state_prefix"].asString==billingInfo["state"].asString){
                    stateName=statesArray[i].asJsonObject["state_prefix"].asString
                    Log.e("statename","updateBillingAddressEdit: "+stateName)
                    stateEdit!!.setText(stateName)
                }
            }

            // Any valid saved state is written here after the loop, so this value is what the
            // field ends up showing.
            if (UtilityMethods.isValidJsonStringData(billingInfo, "state")) {
                stateEdit!!.setText(billingInfo["state"].asString)
            }
            // stateId holds the saved state string itself, not a value looked up from statesArray.
            if (UtilityMethods.isValidJsonStringData(billingInfo, "state")) {
                stateId=billingInfo["state"].asString
                Log.e("stateidbilingapi","check:  "+stateId)

            }
            if (UtilityMethods.isValidJsonStringData(billingInfo, "zip")) {
                zipEdit!!.setText(billingInfo["zip"].asString)
            }
        }

        // If states haven't loaded yet, they are fetched with a progress dialog. Otherwise the
        // picker opens right away.
        stateEdit!!.setOnClickListener {
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }
        }



        // Checks run top to bottom. The first failing field gets focus and a toast, and later
        // fields are not checked. Only when all of them pass does
        // initiateParamsAndProceed("billing") run.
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
}
