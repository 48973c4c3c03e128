package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Screen that picks a card expiry month and year and sends either a subscription payment or a
 * top-up payment built from billingInfo and cardInfo.
 */
class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener,
    PlacesAutoCompleteAdapter.ClickListener {

    private var alertPickerDialog: Dialog? = null
    lateinit var dialog: Dialog

    private var titleText: TextView? = null
    private var numberPicker: NumberPicker? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    private var topUpAmount: Int = 0
    private var month: Int = 0
    private var subscription_uuid: String = ""
    private var transkey: String = ""
    private var webmanager: WebManager = WebManager()
    private var billingInfo = JsonObject()
    private var cardInfo = JsonObject()
    private var expDate: EditText? = null
    private var expYear: EditText? = null

    var text: String = ""

    private var cancel: Button? = null
    private var select: Button? = null
    private var text1: String = ""

    private var selected: Int = 0
    private var selected1: Int = 0

    /**
     * Pads the month to two digits, so month 9 formats as "09".
     */
    private val formatter = DecimalFormat("00")
    private var formattedMonth: String = ""

    /**
     * A type equal to "expiryDate" opens the month picker; any other value, including null, opens
     * the year picker. Each call builds a new Dialog.
     */
    private fun setupDialogPicker(type: Any?) {
        alertPickerDialog = Dialog(this)
        alertPickerDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertPickerDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before setContentView, or Android throws.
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
            // selected survives between openings, so the picker reopens on the last chosen month.
            numberPicker!!.value = selected

            // Seeded from the current value so pressing Select without scrolling still writes a
            // month.
            text = ss[numberPicker!!.value] // initial value
            numberPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
                text = ss[newVal]
                selected = newVal
            }
            select!!.setOnClickListener {
                // Picker indexes run 0 to 11, so index 0 becomes month 1 and formattedMonth "01".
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

            // Thirty years starting at the current year: index 0 is year Y, index 29 is Y + 29.
            val ss = Array(30) { "" }
            for (i in 0 until 30) ss[i] = (year + i).toString()

            titleText!!.text = " Select year"
            numberPicker!!.minValue = 0
            numberPicker!!.maxValue = 29
            numberPicker!!.displayedValues = ss
            numberPicker!!.wrapSelectorWheel = true
            // selected1 is an index, not a year, so the same index shows a later year once the
            // calendar year changes.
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
        alertPickerDialog!!.setCanceledOnTouchOutside(true)
    }

    /**
     * A missing phone_number makes asString throw. The catch only hides the progress dialog opened
     * above.
     */
    private fun confirmPaymentApi() {
        try {
            showProgressDialog("")
            val ph: String = billingInfo.get("phone_number").asString
            // Keeps digits only, so "(555) 123-4567" is sent as "5551234567".
            val phone = ph.filter { it.isDigit() }
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $phone")
            val body = JsonObject()
            body.addProperty("transactionkey", transkey)
            body.addProperty("subscription_uuid", subscription_uuid)
            body.addProperty("paymenttype", "card")

            var name = ""
            // Prefers fullname and falls back to name. If neither holds valid string data, an
            // empty name is sent.
            if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
                name = billingInfo.get("fullname").asString
            } else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
                name = billingInfo.get("name").asString
            }

            // These writes change billingInfo itself, so the normalized phone and name remain for
            // any later call.
            billingInfo.addProperty("fullname", name)
            billingInfo.addProperty("phone_number", phone)
            body.add("billinginfo", billingInfo)
            body.add("cardinfo", cardInfo)

            webmanager.Sessionrequestforuser(body, "membershipsubscriptionpayment", object : webservicelistener {

                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    // Both callbacks close the progress dialog before showing the result, so it
                    // never stays over the popup or toast.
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

    private fun confirmTopUpPaymentApi() {
        try {
            showProgressDialog("")
            val ph: String = billingInfo.get("phone_number").asString
            val phone = ph.filter { it.isDigit() }
            val body = JsonObject()
            body.addProperty("transactionkey", transkey)
            // The amount is sent as a string, not a JSON number.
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
}
