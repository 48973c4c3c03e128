package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

class PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener, PointsListener, PlacesAutoCompleteAdapter.ClickListener {

    private var alertEditBillingInfo: Dialog? = null
    private var billingInfo: JsonObject = JsonObject()
    private var stateId = ""

    private var statesArray: JsonArray? = JsonArray()
    private var continueBtnPopup: androidx.appcompat.widget.AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var stateEdit: EditText? = null
    private var nameEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var addressEdit: EditText? = null
    private var cityEdit: EditText? = null
    private var zipEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var placesRecyclerView: RecyclerView? = null
    private var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var formattedTextWatcher: FormattedTextWatcher? = null
    var text = ""
    private var text1 = ""
    private var isAddressInitialLoading = true

    /**
     * Builds and shows the billing-info dialog, prefills it from billingInfo when that object has
     * entries, and checks the fields in order before proceeding with "billing".
     */
    fun updateBillingAddressEdit() {
        // The states are requested up front. The state field's click handler fetches them again if
        // statesArray is still empty by then.
        getStatesApi(false)
        // Reset before the address field may be prefilled further down.
        isAddressInitialLoading = true
        Log.e("inside","updateBillingAddressEdit: ")
        alertEditBillingInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditBillingInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditBillingInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditBillingInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Android requires window features to be requested before setContentView, or it throws.
        alertEditBillingInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close the dialog, so closeButton is the only way
        // out that skips validation.
        alertEditBillingInfo!!.setCancelable(false)
        alertEditBillingInfo!!.setContentView(R.layout.popup_billinginfo)
        continueBtnPopup = alertEditBillingInfo!!.findViewById(R.id.continueButton) as androidx.appcompat.widget.AppCompatButton
        closeButton = alertEditBillingInfo!!.findViewById(R.id.closeButton) as ImageView
        nameEdit = alertEditBillingInfo!!.findViewById(R.id.nameEditText) as EditText
        emailEdit = alertEditBillingInfo!!.findViewById(R.id.emailEditText) as EditText
        addressEdit = alertEditBillingInfo!!.findViewById(R.id.addressEditText) as EditText
        cityEdit = alertEditBillingInfo!!.findViewById(R.id.cityEditText) as EditText
        stateEdit = alertEditBillingInfo!!.findViewById(R.id.stateEditTExt) as EditText
        zipEdit = alertEditBillingInfo!!.findViewById(R.id.zipEditText) as EditText
        phoneEdit = alertEditBillingInfo!!.findViewById(R.id.phoneEditText) as EditText
        placesRecyclerView = alertEditBillingInfo!!.findViewById(R.id.places_recycler_view)

        // The mask has ten digit slots, so "(555) 123-4567" holds the ten raw digits that the
        // phone check expects.
        formattedTextWatcher = FormattedTextWatcher(phoneEdit!!, "(###) ###-####")
        phoneEdit!!.addTextChangedListener(formattedTextWatcher as TextWatcher)

        // The place suggestions are only shown while the address field has focus
        addressEdit!!.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                placesRecyclerView!!.visibility = View.GONE


            }  //No Focus
            else {

                placesRecyclerView!!.visibility = View.VISIBLE



            }  //Has Focus
        }

        // The Places SDK must be initialized before a Places client is used, so this runs before
        // the autocomplete adapter is built.
        Places.initialize(this, appref.googlePlacesApiKey);

        addressEdit!!.addTextChangedListener(filterTextWatcher)
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)

        placesRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAutoCompleteAdapter!!.setClickListener(this);
        placesRecyclerView!!.adapter = mAutoCompleteAdapter;


        alertEditBillingInfo!!.window!!.getAttributes().gravity = Gravity.CENTER
        // Guards against showing the same dialog twice.
        if (!alertEditBillingInfo!!.isShowing) {
            alertEditBillingInfo!!.show()
        }
        // Prefilling happens only when billingInfo has at least one entry. Each key is copied only
        // if isValidJsonStringData accepts it.
        if(billingInfo != null && billingInfo.size() !=0)
        {
            if(isValidJsonStringData(billingInfo,"name"))
            {
                nameEdit!!.setText(billingInfo["name"].asString)
            }
            if(isValidJsonStringData(billingInfo,"email"))
            {
                emailEdit!!.setText(billingInfo["email"].asString)
            }
            if(isValidJsonStringData(billingInfo,"address"))
            {
                addressEdit!!.setText(billingInfo["address"].asString)
            }
            if(isValidJsonStringData(billingInfo,"phone_number"))
            {
                phoneEdit!!.setText(billingInfo["phone_number"].asString)
            }
            if(isValidJsonStringData(billingInfo,"city"))
            {
                cityEdit!!.setText(billingInfo["city"].asString)
            }
            if(isValidJsonStringData(billingInfo,"state"))
            {
                stateEdit!!.setText(billingInfo["state"].asString)
            }

            // stateId keeps the raw "state" string, the same value shown in stateEdit.
            if(isValidJsonStringData(billingInfo,"state"))
            {
                stateId = billingInfo["state"].asString
                Log.e("stateidbilingapi","check:  "+stateId)
            }
            if(isValidJsonStringData(billingInfo,"zip"))
            {
                zipEdit!!.setText(billingInfo["zip"].asString)
            }
        }


        // Tapping the field fetches the states only when the list is still empty. Otherwise it
        // opens the picker right away.
        stateEdit!!.setOnClickListener(View.OnClickListener {
            if(statesArray!!.size() == 0)
            {
                getStatesApi(true)
            }
            else
            {
                getStatesListDialog()
            }

        })

        // The checks run in the order the fields appear. The first failure focuses that field and
        // shows a toast. Only when every check passes does the dialog proceed with "billing".
        continueBtnPopup!!.setOnClickListener(View.OnClickListener {
            if (nameEdit!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter billing name.")
                nameEdit!!.requestFocus()
            }
            else if (emailEdit!!.text.toString().trim().isEmpty()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter billing email.")
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit!!.text.toString().trim())
                            .matches()) {
                emailEdit!!.requestFocus()
                showToastFailure("Please enter valid email.")
            }
            else if (addressEdit!!.text.toString().trim().isEmpty()) {
                addressEdit!!.requestFocus()
                showToastFailure("Please enter billing address.")
            }
            else if (cityEdit!!.text.toString().trim().isEmpty()) {
                cityEdit!!.requestFocus()
                showToastFailure("Please enter city.")
            }
            else if (stateEdit!!.text.toString().trim().isEmpty()) {
                stateEdit!!.requestFocus()
                showToastFailure("Please enter state.")
            }
            else if (zipEdit!!.text.toString().trim().isEmpty()) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter zip.")
            }
            else if (zipEdit!!.text.toString().trim().length > 0  && zipEdit!!.text.toString().trim().length != 5) {
                zipEdit!!.requestFocus()
                showToastFailure("Please enter valid zip.")
            }
            else if (phoneEdit!!.text.toString().trim().isEmpty()) {
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter phone number.")
            }
            else if(phonerawTextAlert!!.trim().length != 10)
            {

                Log.e("phone", "phoneraw:  "+phonerawTextAlert )
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")
            }
            else if(!UtilityMethods.isUSValidPhone(phonerawTextAlert!!))
            {
                Log.e("phoneElse", "phoneraw:  "+phonerawTextAlert )
                phoneEdit!!.requestFocus()
                showToastFailure("Please enter valid phone number.")
            }
            else {
                initiateParamsAndProceed("billing")
            }
        })

        // Closes the dialog without proceeding.
        closeButton!!.setOnClickListener(View.OnClickListener {
            alertEditBillingInfo!!.dismiss()
        })
    }
}
