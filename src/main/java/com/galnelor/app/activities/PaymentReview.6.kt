package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import java.text.DecimalFormat
import java.util.Calendar

class PaymentReview : BaseActivity(),StatesListener, CardInfoListener, SubscriptionListener, PointsListener, PlacesAutoCompleteAdapter.ClickListener {
    private var valid = false
    private var stateId=""
    private var titleText: TextView?=null
    private var numberPicker: NumberPicker?=null
    private var cancel: Button?=null
    private var cancelButton:Button?=null
    private var select:Button?=null
    private var alertPickerDialog:Dialog?=null
    private var selected = 0
    private var selected1 = 0
    private var text=""
    private var text1=""
    private var newCard = ""
    private var expDate: EditText?=null
    private var okButton: Button?=null
    private var expYear: EditText?=null
    private var monthValidate=0
    private var month = 0;
    private val formatter = DecimalFormat("00")
    private var formattedMonth = ""
    private var cardName :EditText?=null
    private var cvv:EditText?=null
    private var addressEdit:EditText?=null
    private var cityEdit:EditText?=null
    private var stateEdit:EditText?=null
    private var zipEdit:EditText?=null
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var cardNumber:EditText?=null
    var isAddressInitialLoading = true
    var placesRecyclerView: RecyclerView? = null

    private fun validateCards(string:String){
        Log.e("vslid", "validateCards: inside", )

        val cardn:String=cardNumber!!.text.toString()
        val numbers = cardn.replace(" ","")
        val len1:Int = numbers.length

        val expVal:String = expDate!!.text.toString()
        // Maps the month name to a zero-based index to match Calendar.MONTH; any other text,
        // including "December", becomes 11.
        when (expVal) {
            "January" -> monthValidate =0
            "February" -> monthValidate=1
            "March" -> monthValidate=2
            "April" -> monthValidate = 3
            "May" -> monthValidate = 4
            "June" -> monthValidate =5
            "July" -> monthValidate =6
            "August" -> monthValidate = 7
            "September" -> monthValidate = 8
            "October" -> monthValidate = 9
            "November" -> monthValidate=10
            else -> monthValidate = 11
        }
        val calendar = Calendar.getInstance()
        val month  = calendar.get(Calendar.MONTH); // note: zero based!
        val year = calendar.get(Calendar.YEAR);

        if (cardNumber!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card number.")
        }
        else if (cardName!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card name.")
        }
        else if (expDate!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card expiry month.")
        }
        else if(expYear!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter card expiry year.")
        }

        else if((year ==expYear!!.text.toString().toInt()) && (monthValidate<month))
        {
            showToastFailure("Please select valid expiry month and year.")

            valid = false;
        }
        else if(cvv!!.text.toString().trim().isEmpty())
        {
            showToastFailure("Please enter CVV")
        }
        else if(cardNumber!!.text.toString().trim().isNotEmpty() && len1 != 16)
        {
            showToastFailure("The card number is not a valid credit card number")
        }
        else
        {
            // Set before proceeding so the next step treats this as newly entered card data.
            newCard = "1"
            initiateParamsAndProceed("cardInfo")

        }

    }
    /**
     * Builds a new dialog on every call; "expiryDate" shows a month picker, any other type shows a
     * year picker.
     */
    private fun setupDialogPicker(type: Any?) {
        alertPickerDialog = Dialog(this)

        alertPickerDialog!!.window!!.setLayout(
            Toolbar.LayoutParams.MATCH_PARENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        alertPickerDialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Must come before setContentView, which Android requires for window features.
        alertPickerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPickerDialog!!.setCancelable(false)
        alertPickerDialog!!.setContentView(R.layout.alert_numberpicker)
        // The view with id okButton is used as Cancel and cancelButton as Select; the labels set
        // below match these handlers, not the ids.
        cancel = alertPickerDialog!!.findViewById(R.id.okButton)
        select = alertPickerDialog!!.findViewById(R.id.cancelButton)
        numberPicker = alertPickerDialog!!.findViewById(R.id.numberPicker)
        titleText = alertPickerDialog!!.findViewById(R.id.titleText)
        numberPicker!!.visibility = View.VISIBLE;
        select!!.text = "Select"
        cancel!!.text = "Cancel"
        Log.e("picker_e", "type : $type   $selected")

        if (type == "expiryDate") {
            if (!alertPickerDialog!!.isShowing) {
                alertPickerDialog!!.show()
            }
            titleText!!.text = " Select a month"
            val months = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 11
            numberPicker!!.displayedValues = months
            numberPicker!!.wrapSelectorWheel = true
            // selected keeps the last chosen index, so reopening the picker restores the previous
            // month.
            numberPicker!!.value = selected
            // Seeded from the current value so pressing Select without scrolling still uses the
            // shown month.
            text = months[(numberPicker!!.value)]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text = months[newVal]
                selected = newVal
            }

            select!!.setOnClickListener {
                // Converts the zero-based index to a calendar month, e.g. March is index 2, so
                // month is 3 and formattedMonth is "03".
                month = selected+1
                formattedMonth = formatter.format(month)
                expDate!!.setText(text)

                alertPickerDialog!!.dismiss()
            }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        }
        else
        {
            if (!alertPickerDialog!!.isShowing) {
                alertPickerDialog!!.show()
            }

            var calendar = Calendar.getInstance()
            var startYear = calendar.get(Calendar.YEAR)
            // Thirty years starting at the current year: index 0 is this year and index 29 is this
            // year plus 29.
            val numbers = Array(30) { "" }
            for (i in 0..29)
            {
                numbers[i] = (startYear+i).toString()
            }

            titleText!!.text = " Select year"
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 29
            numberPicker!!.displayedValues = numbers
            numberPicker!!.wrapSelectorWheel = true
            // selected1 is an index into numbers, not a year value.
            numberPicker!!.value = selected1
            text1 = numbers[(numberPicker!!.value)]
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text1 = numbers[newVal]
                selected1 = newVal
            }

            select!!.setOnClickListener {

                expYear!!.setText(text1)
                alertPickerDialog!!.dismiss()

            }
            cancel!!.setOnClickListener { alertPickerDialog!!.dismiss() }
        }

        // On a Dialog this also turns cancelable back on, so back and outside touches dismiss the
        // picker despite setCancelable(false) above.
        alertPickerDialog!!.setCanceledOnTouchOutside(true)

    }

    override fun click(place: Place?) {
        // Clear the address form before filling it from the selected place
        addressEdit!!.setText("")
        zipEdit!!.setText("")
        cityEdit!!.setText("")
        stateEdit!!.setText("")
        // Requires a non-null place.
        val addressComponents:AddressComponents? =place!!.addressComponents
        val streetName:String = place.name.toString()
        Log.e("fulldata_",place.toString())

        if (addressComponents != null) {
            for (eachAA in addressComponents.asList())
            {
                // Each component is classified by its first type only.
                when (eachAA.types[0]) {
                    "postal_code" -> {
                        zipEdit!!.setText(eachAA.name)
                    }
                    "route" -> {
                        if (eachAA.name.contains(streetName))
                        {
                            addressEdit!!.append(streetName)
                        }
                        else {
                            addressEdit!!.append(eachAA.name)
                        }
                    }
                    "street_number" -> {
                        // Uses setText, so whatever a route component appended earlier is
                        // overwritten; the result depends on street_number coming before route.
                        var streetNumber= eachAA.name
                        Log.e("street", "click: $streetNumber", )
                        // When the place name already holds the number, only the number goes in
                        // here and the route supplies the street, e.g. "10" then "Main Street"
                        // gives "10\tMain Street".
                        if (streetName.contains(streetNumber))
                        {
                            addressEdit!!.setText(streetNumber)
                            addressEdit!!.append("\t")
                        }
                        else {
                            addressEdit!!.setText(streetName)
                            addressEdit!!.append("\n")
                            addressEdit!!.append(streetNumber)
                            addressEdit!!.append(",\t")

                        }
                    }
                    "administrative_area_level_1" -> {
                        stateEdit!!.setText(eachAA.shortName)
                        // Keeps the short form of the state, such as "CA", for later use.
                        stateId = eachAA.shortName
                    }
                    "locality" -> {
                        cityEdit!!.setText(eachAA.name)
                    }
                }

            }
        }
        // Hides the suggestion list once a place has been chosen.
        placesRecyclerView!!.visibility=View.GONE

    }

}
