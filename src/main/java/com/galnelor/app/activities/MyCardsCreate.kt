/*
 * Lets the user add a payment card: the card number field regroups its digits as they are typed,
 * the expiry month and year are picked in a shared number-picker dialog, and the continue button
 * validates the form before posting it. The month picker keeps its index in selected and its
 * two-digit form in formattedMonth, and the year picker keeps its index in selected1.
 * getMyCardsApi sends formattedMonth, not the month text, so the month only reaches the request
 * after it is chosen through the dialog. A successful response closes the screen, and failures are
 * shown as toasts.
 */
package com.galnelor.app.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.MycardsCreateBinding
import java.text.DecimalFormat
import java.util.Calendar
import retrofit2.Response

/**
 * Screen state lives in fields, so each picker dialog reopens at the last chosen index.
 */
class MyCardsCreate : BaseActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var binding: MycardsCreateBinding
    var alertDialogMonth: Dialog? = null
    var cancel: Button? = null
    var select: Button? = null
    var pickerCommon: NumberPicker? = null
    var pickerYear: NumberPicker? = null
    var description: TextView? = null
    var titleText: TextView? = null
    /**
     * Zero-based month index parsed back from the expiry month text during validation.
     */
    var monthName: Int = 0
    /**
     * Zero-based month index last chosen in the month picker, starting at the current month.
     */
    var selected: Int = 0
    /**
     * Index into the year list, where 0 is the current year.
     */
    var selected1: Int = 0

    var valid: Boolean = false

    var webmanager: WebManager = WebManager()

    /**
     * One-based month number derived from selected when a month is confirmed.
     */
    var month: Int = 1

    var type: String = ""
    var text: String = ""
    var text1: String = ""

    /**
     * Pads to two digits, so month 3 becomes "03".
     */
    val formatter: DecimalFormat = DecimalFormat("00")
    var formattedMonth: String = ""
    /**
     * Matches every non-digit character, spaces included.
     */
    private val nonDigits = ("[^\\d]").toRegex()
    /**
     * Last formatted card text, which the watcher compares against to spot its own edits.
     */
    private var current: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MycardsCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.phoneNumber.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reformats the card number into groups of four digits
            override fun afterTextChanged(s: Editable?) {
                // Writing the formatted text back fires this callback again, so seeing our own
                // output ends the loop.
                if (s.toString() == current) {
                    return
                }
                // Strips everything but digits, so a pasted "1234-5678" becomes "12345678".
                val clean: String = s.toString().replace(nonDigits, "")
                // Above 16 digits current keeps its old value, so the replace below restores the
                // previous text and the extra digit is dropped. Typing "12345" yields "1234 5".
                if (clean.length <= 16) {
                    current = clean.chunked(4).joinToString(" ")
                    // Clears any input filters so they cannot reject or trim the spaced text
                    // written next.
                    s?.filters = emptyArray()
                }
                // Replaces the whole field with the grouped text.
                s?.replace(0, s.length, current, 0, current.length)

            }
        })
        binding.expiryDate.setOnClickListener {
            type = "expiryDate"
            setupNumberPicker("expiryDate")
        }
        binding.expiryYear.setOnClickListener {
            type = "expiryYear"
            setupNumberPicker("expiryYear")
        }

        binding.continueButton.setOnClickListener {
            if (validateCards()) {
                getMyCardsApi()
            }
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        var c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, matching the picker indices, so the month picker first
        // opens at the current month.
        selected = c.get(Calendar.MONTH)
    }

    @SuppressLint("SetTextI18n")
    private fun setupNumberPicker(name: String) {
        // A fresh dialog is built on each tap, and the buttons and picker below are looked up in
        // it again.
        alertDialogMonth = Dialog(this)
        alertDialogMonth!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        alertDialogMonth!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        alertDialogMonth!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogMonth!!.setCancelable(false)
        alertDialogMonth!!.setContentView(R.layout.alert_numberpicker)

        // These field names are assigned crosswise to the layout ids; the text set below decides
        // which label each button shows.
        cancel = alertDialogMonth!!.findViewById(R.id.okButton)
        select = alertDialogMonth!!.findViewById(R.id.cancelButton)
        pickerCommon = alertDialogMonth!!.findViewById(R.id.numberPicker)
        titleText = alertDialogMonth!!.findViewById(R.id.titleText)

        pickerCommon!!.visibility = View.VISIBLE

        select!!.setText("Select")
        cancel!!.setText("Cancel")

        Log.e("picker_e", "name : " + name + "   " + selected1)


        // Any name other than "expiryDate" opens the year picker.
        if (name.equals("expiryDate")) {

            if (!alertDialogMonth!!.isShowing) alertDialogMonth!!.show()

            titleText!!.setText(" Select a month")
            val data =
                arrayOf(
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
            // Picker values are indices into data, so 0 to 11 show January to December.
            pickerCommon!!.setMinValue(0)
            pickerCommon!!.setMaxValue(data.size - 1)
            pickerCommon!!.setDisplayedValues(data)
            pickerCommon!!.setWrapSelectorWheel(true)
            // Restores the last chosen month index.
            pickerCommon!!.setValue(selected)
            // text starts as the month shown on open, so confirming without scrolling still fills
            // the field.
            text = data.get(pickerCommon!!.getValue())
            pickerCommon!!.setOnValueChangedListener(object :
                NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                    text = data[newVal]
                    selected = newVal
                }
            })
            select!!.setOnClickListener {
                // Turns the zero-based index into a month number, so index 2 (March) gives month 3
                // and formattedMonth "03".
                month = selected + 1
                formattedMonth = formatter.format(month)
                Log.e("month", "setupNumberPicker: " + formattedMonth)
                binding.expiryDate.setText(text)
                alertDialogMonth!!.dismiss()
            }

            cancel!!.setOnClickListener {
                alertDialogMonth!!.dismiss()
            }
        } else {
            if (!alertDialogMonth!!.isShowing) alertDialogMonth!!.show()
            val c: Calendar = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val yearsAgoMax = 15
            // Fifteen years starting at the current one: if the current year is Y, index 0 shows Y
            // and index 14 shows Y + 14.
            val data = arrayOfNulls<String>(yearsAgoMax)
            for (i in 0 until yearsAgoMax) {
                data.set(i, "" + (year + i))
            }
            titleText!!.setText(" Select year")
            pickerCommon!!.setMinValue(0)
            pickerCommon!!.setMaxValue(data.size - 1)
            pickerCommon!!.setDisplayedValues(data)
            pickerCommon!!.setWrapSelectorWheel(true)
            // selected1 persists across openings, so the last chosen year is shown again.
            pickerCommon!!.setValue(selected1)
            text1 = data.get(pickerCommon!!.getValue()).toString()
            pickerCommon!!.setOnValueChangedListener(object :
                NumberPicker.OnValueChangeListener {
                override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                    text1 = data[newVal].toString()
                    selected1 = newVal
                }
            })
            select!!.setOnClickListener {
                binding.expiryYear.setText(text1)
                alertDialogMonth!!.dismiss()
            }

            cancel!!.setOnClickListener {
                alertDialogMonth!!.dismiss()
            }
        }

        alertDialogMonth!!.setCanceledOnTouchOutside(true)

    }

    /**
     * Checks run in order and only the first failing one shows a toast. The result is also kept in
     * valid.
     */
    private fun validateCards(): Boolean {
        val cardNumber = binding.phoneNumber.text.toString()
        // The binding named address holds the name on the card.
        val expiryMonth = binding.address.text.toString()
        val expiryDate = binding.expiryDate.text.toString()
        val expiryYear = binding.expiryYear.text.toString()
        val cvv = binding.cvv.text.toString()

        val c: Calendar = Calendar.getInstance()
        val monthc = c.get(Calendar.MONTH)
        val year = c.get(Calendar.YEAR)

        val month = binding.expiryDate.text.toString()
        // Maps the month text back to its zero-based index.
        when (month) {
            "January" -> monthName = 0
            "February" -> monthName = 1
            "March" -> monthName = 2
            "April" -> monthName = 3
            "May" -> monthName = 4
            "June" -> monthName = 5
            "July" -> monthName = 6
            "August" -> monthName = 7
            "September" -> monthName = 8
            "October" -> monthName = 9
            "November" -> monthName = 10
            else -> {
                monthName = 11
            }
        }

        if (cardNumber.trim().isEmpty()) {
            valid = false
            showToastFailure("Please enter card number.")
        } else if (expiryMonth.trim().isEmpty()) {
            valid = false
            showToastFailure("Please enter card name.")
        } else if (expiryDate.trim().isEmpty()) {
            valid = false
            showToastFailure("Please enter card expiry month.")
        } else if (expiryYear.trim().isEmpty()) {
            valid = false
            showToastFailure("Please enter card expiry year.")
        } else if (year == expiryYear.toInt() && monthName < monthc) {
            valid = false
            showToastFailure("Please select valid expiry month and year.")
        } else if (cvv.trim().isEmpty()) {
            valid = false
            showToastFailure("Please enter CVV")
        } else if (cvv.trim().length < 3) {
            valid = false
            showToastFailure("Please enter correct CVV")
        } else {
            if (cardNumber.trim().length > 0) {
                // Card length is counted without the spaces the watcher inserts, so "1234 5678 90"
                // counts as 10 digits.
                val ccnum = binding.phoneNumber.text.toString().replace(" ", "")
                val cc = ccnum.length
                // Accepts 10 to 16 digits; the watcher already stops input at 16.
                if (cc < 10 || cc > 16) {
                    valid = false
                    showToastFailure("The card number is not a valid credit card number")
                } else valid = true
            } else valid = true
        }
        return valid
    }

    private fun getMyCardsApi() {
        try {


            // Spaces are removed so the request carries only digits.
            val cardNumber = binding.phoneNumber.text.toString().replace(" ", "")
            val expiryMonth = binding.address.text.toString()
            val expiryDate = binding.expiryDate.text.toString()
            val expiryYear = binding.expiryYear.text.toString()
            val cvv = binding.cvv.text.toString()
            Log.e("monthapi", "getMyCardsApi: " + month)
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("card_num", cardNumber)
            // The month goes out as the two-digit value set by the month picker, and the year as
            // the picker's four-digit text.
            params.addProperty("exp_month", formattedMonth)
            params.addProperty("exp_year", expiryYear)
            params.addProperty("nameoncard", expiryMonth)
            params.addProperty("cvv", cvv)

            // The progress dialog shown above is hidden in both callbacks.
            webmanager.Sessionrequestforuser(params, "addcards", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    // Success leaves the screen and returns to the previous one.
                    onBackPressed()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })

        } catch (e: Exception) {
            // Hides the progress dialog if building or sending the request throws.
            hideProgressDialog()

        }
    }


    private fun loadMyCards(response: JsonObject) {
        startActivity(
            Intent(this, MyCards::class.java)
        )

    }

    /**
     * Both spinner callbacks do nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


}
