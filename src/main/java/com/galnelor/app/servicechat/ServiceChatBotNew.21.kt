package com.galnelor.app.servicechat

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.BillingInfoNew
import com.galnelor.app.adapters.MembershipPopupListAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {
    private var selected_cat_id: String? = ""
    private var startDateEditText: EditText? = null
    private var endsOnDateEditText: EditText? = null
    private var repeatMonthlyDateEditText: EditText? = null
    private var serviceTimeEditText: EditText? = null
    private var mMonthRC = 0
    private var mYearRC = 0
    private var mDayRC = 0
    private var selectedPreferredTimeInMillis = 0L
    private var descriptionRecycler: RecyclerView? = null
    private var membershipDescListAdapter: MembershipPopupListAdapter? = null
    private var webmanager = WebManager()
    private var descriptionPointsArray: JsonArray? = null
    private var subscriptionTitleText: TextView? = null
    private var subscriptionAmountText: TextView? = null
    private var offerText: TextView? = null
    private var subscriptionUUID: String? = ""
    private var isApiRunning = false
    private var RecDateTypeStart = ""
    private var RecDateTypeEnd = ""
    private var RecDateTypeRepeat = ""
    private var service_uuid = ""
    /**
     * Only runs when default_subscription_type is present. If the chosen plan's payment info is
     * missing, paymentInfo stays an empty object, every check below fails and the labels keep
     * their previous text. The description array is reset but the adapter is only replaced when
     * new points exist.
     */
    private fun updatePopupDataOnToggle(membershipDetails: JsonObject?, isMonthly: Boolean) {
        if (UtilityMethods.isValidJsonStringData(membershipDetails, "default_subscription_type")) {
            var paymentInfo = JsonObject()
            descriptionPointsArray = JsonArray()
            if (!isMonthly) {
                if (UtilityMethods.isValidJsonObjData(membershipDetails, "yearly_payment_info")) {
                    paymentInfo = membershipDetails!!["yearly_payment_info"].asJsonObject
                }
            } else {
                if (UtilityMethods.isValidJsonObjData(membershipDetails, "monthly_payment_info")) {
                    paymentInfo = membershipDetails!!["monthly_payment_info"].asJsonObject
                }
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_title")) {
                subscriptionTitleText!!.text = paymentInfo["subscription_title"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_amount")) {
                subscriptionAmountText!!.text = paymentInfo["subscription_amount"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "offer_text")) {
                offerText!!.text = paymentInfo["offer_text"].asString
            }
            if (UtilityMethods.isValidJsonStringData(paymentInfo, "subscription_uuid")) {
                subscriptionUUID = paymentInfo["subscription_uuid"].asString
            }
            if (UtilityMethods.isValidJsonArrayData(paymentInfo, "subscription_description")) {
                descriptionPointsArray = paymentInfo["subscription_description"].asJsonArray
                membershipDescListAdapter = MembershipPopupListAdapter(applicationContext, descriptionPointsArray)
                descriptionRecycler!!.adapter = membershipDescListAdapter
            }
        }
    }

    /**
     * Creates a card membership transaction and opens BillingInfoNew with its key. Empty
     * transactionkey, billinginfo and cardinfo are sent at this stage.
     */
    private fun getBillingInfoApi(subUUID: String) {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", "")
            `object`.addProperty("subscription_uuid", subUUID)
            `object`.addProperty("paymenttype", "card")
            `object`.addProperty("billinginfo", "")
            `object`.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(`object`, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // If the response lacks transactiondetails or its uuid, the dialog closes and
                    // nothing else happens.
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactionObj = response["transactiondetails"].asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactionObj, "subscription_transaction_uuid")) {
                            val transKey = transactionObj["subscription_transaction_uuid"].asString
                            val i = Intent(this@ServiceChatBotNew, BillingInfoNew::class.java)
                            i.putExtra("subscription_uuid", subUUID)
                            i.putExtra("transkey", transKey)
                            i.putExtra("type", "membership")
                            i.putExtra("service_uuid", service_uuid)
                            startActivity(i)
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
     * Formats the current time in the default locale and time zone.
     */
    private fun getCurrentDate(dateFormat: String): String {
        val sdf = SimpleDateFormat(dateFormat)
        val c = Calendar.getInstance()
        val date = c.time
        return sdf.format(date)
    }

    //Recurring
    private fun pickRecurringDate(dateType: String) {
        val c = Calendar.getInstance()
        // Opens the picker on today's date.
        mYearRC = c[Calendar.YEAR]
        mMonthRC = c[Calendar.MONTH]
        mDayRC = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this,
            R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                val mDate = Calendar.getInstance()
                val formatter = SimpleDateFormat("MM/dd/yyyy")
                formatter.format(mDate.time)
                // Calendar.set(year, month, day); the picker's month is zero-based like
                // Calendar's, so it is passed unchanged. The time of day stays at the current
                // moment.
                mDate[year, monthOfYear] = dayOfMonth
                var dateStr = formatter.format(mDate.time)
                dateStr = dateStr.uppercase(Locale.getDefault())
                // Branches are checked in order, so if two type fields hold the same value only
                // the first matching field is filled; a dateType matching none writes nothing.
                if (dateType == RecDateTypeStart) {
                    startDateEditText!!.setText(dateStr)
                } else if (dateType == RecDateTypeEnd) {
                    endsOnDateEditText!!.setText(dateStr)
                } else if (dateType == RecDateTypeRepeat) {
                    repeatMonthlyDateEditText!!.setText(dateStr)
                }
            }, mYearRC, mMonthRC, mDayRC)
        datePickerDialog.show()
        // minDate is one second before now, so today stays selectable while earlier days are
        // disabled.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    private fun pickRecurringTime() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val sdf = SimpleDateFormat("MM/dd/yyyy h:mm a")
        sdf.format(calendar.time)
        // false requests the 12-hour picker, matching the "h:mm a" display format.
        TimePickerDialog(this, R.style.DialogThemeTimePicker, { timePicker, hourOfDay, minuteOfHour ->
            val mTimes = Calendar.getInstance()
            mTimes[Calendar.HOUR_OF_DAY] = hourOfDay
            mTimes[Calendar.MINUTE] = minuteOfHour
            val timeFormat = SimpleDateFormat("h:mm a")
            var timeString = timeFormat.format(mTimes.time)
            // Upper-cases the AM/PM marker, e.g. "3:05 pm" becomes "3:05 PM"; the marker text
            // depends on the default locale.
            timeString = timeString.uppercase(Locale.getDefault())
            serviceTimeEditText!!.setText(timeString)
            // Today's date with the chosen hour and minute; seconds and milliseconds keep the
            // values from when the dialog returned.
            selectedPreferredTimeInMillis = mTimes.timeInMillis
        }, hour, minute, false).show()
    }


    /**
     * isApiRunning is set before the request and cleared on success, failure and exception alike,
     * so every path must reset it. The request uses selected_cat_id as service_uuid.
     */
    private fun recurringSelectionApi(apifun: String, parentPos: Int, childPos: Int, answer: String, id: String, op_type: String, qn_type: String, ans_type: String, apitype: String) {
        isApiRunning = true
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("type", op_type)
            `object`.addProperty("id", id)
            `object`.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(`object`, apifun, object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    // The add/edit popup opens only when recurrenceConfigDetails is an object in
                    // the response; otherwise success ends silently.
                    if (UtilityMethods.isValidJsonObjData(response, "recurrenceConfigDetails")) {
                        showRecurringAddEditPopup(response["recurrenceConfigDetails"].asJsonObject, parentPos, childPos)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    isApiRunning = false
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }
    }
}
