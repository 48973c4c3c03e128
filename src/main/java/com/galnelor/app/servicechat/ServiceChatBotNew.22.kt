package com.galnelor.app.servicechat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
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
import java.util.Calendar

class ServiceChatBotNew : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener {

    private var closeButton: ImageView? = null
    private var isEditAddProxyPopupDialogShowing = false

    // Recurring service Popup Init Start
    private var editAddRecurringPopupDialog: Dialog? = null
    /**
     * This is true from show() until the dismiss listener runs.
     */
    private var isRecurringPopupDialogShowing = false
    private var titleTextView: TextView? = null
    private var subTitleTextView: TextView? = null
    private var recurringRepeatEditText: EditText? = null
    private var recurringTypeEditText: EditText? = null
    private var recurringTypePickerLayout: LinearLayout? = null
    private var repeatSubMainLayer: LinearLayout? = null
    private var repeatMonthlySubLayout: RelativeLayout? = null
    private var repeatWeeklySubLayout: LinearLayout? = null
    private var repeatMonthlyDateEditText: EditText? = null
    private var endsNeverLayout: LinearLayout? = null
    private var endsOnDateLayout: LinearLayout? = null
    private var endsNeverIcon: ImageView? = null
    private var endsOnDateIcon: ImageView? = null
    private var endDateSubLayout: RelativeLayout? = null
    private var endsOnDateEditText: EditText? = null
    private var startDateLayout: LinearLayout? = null
    private var startDateEditText: EditText? = null
    private var serviceTimeEditText: EditText? = null
    private lateinit var RecDateTypeRepeat: String
    private lateinit var RecDateTypeStart: String
    private lateinit var RecDateTypeEnd: String
    private var recurringTypeRecycler: RecyclerView? = null
    private var mLinearLayoutManagerRecType: LinearLayoutManager? = null
    private var repeatWeeklyRecycler: RecyclerView? = null
    private var mLinearLayoutManagerRepeatWeek: LinearLayoutManager? = null
    private var submitRecurringButton: Button? = null
    private var closeButtonRecurring: ImageView? = null
    private var repeatCountUp: ImageView? = null
    private var repeatCountDown: ImageView? = null
    /**
     * This must be assigned before a Week submit, since the submit handler walks it without a
     * check.
     */
    private lateinit var recurringRepeatWeekly: JsonArray

    /**
     * The submit handler compares this with "Week" and "Month". A null value passes neither
     * branch.
     */
    private var selectedRecurrenceType: String? = null

    /**
     * Only the value "on" makes the end date required on submit.
     */
    private var recurrenceEndType: String? = null
    /**
     * This holds the chosen service time in milliseconds. It stays 0 until the popup first opens.
     */
    private var selectedPreferredTimeInMillis: Long = 0

    // Recurring service Popup Init End

    //Mark:- Init Recurring Service Popup View
    //------------------------------------------------------------------
    @SuppressLint("ClickableViewAccessibility")
    private fun showRecurringAddEditPopup(
        jsonObject: JsonObject,
        parentPos: Int,
        childPos: Int
    ) {
        editAddRecurringPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddRecurringPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The transparent window lets the layout's own background show instead of the default
        // dialog frame.
        editAddRecurringPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window feature has to be requested before setContentView on the next lines, or
        // Android throws when the content is already added.
        editAddRecurringPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window resizes for the keyboard, so the lower fields stay reachable while typing.
        editAddRecurringPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back presses and outside touches do not close the popup. Only an explicit dismiss closes
        // it, such as the close button.
        editAddRecurringPopupDialog!!.setCancelable(false)
        editAddRecurringPopupDialog!!.setContentView(R.layout.recurring_service_popup)
        // Together with MATCH_PARENT above, this makes the popup span the full width.
        editAddRecurringPopupDialog!!.window!!.attributes.gravity = Gravity.FILL_HORIZONTAL
        titleTextView = editAddRecurringPopupDialog!!.findViewById(R.id.titleTextView)
        subTitleTextView = editAddRecurringPopupDialog!!.findViewById(R.id.subTitleTextView)
        recurringRepeatEditText =
            editAddRecurringPopupDialog!!.findViewById(R.id.recurringRepeatEditText)
        recurringTypeEditText = editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypeEditText)
        recurringTypePickerLayout =
            editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypePickerLayout)
        recurringTypeRecycler = editAddRecurringPopupDialog!!.findViewById(R.id.recurringTypeRecycler)
        repeatSubMainLayer = editAddRecurringPopupDialog!!.findViewById(R.id.repeatSubMainLayer)
        repeatMonthlySubLayout =
            editAddRecurringPopupDialog!!.findViewById(R.id.repeatMonthlySubLayout)
        repeatWeeklySubLayout = editAddRecurringPopupDialog!!.findViewById(R.id.repeatWeeklySubLayout)
        repeatWeeklyRecycler = editAddRecurringPopupDialog!!.findViewById(R.id.repeatWeeklyRecycler)
        repeatMonthlyDateEditText =
            editAddRecurringPopupDialog!!.findViewById(R.id.repeatMonthlyDateEditText)
        endsNeverLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endsNeverLayout)
        endsOnDateLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateLayout)
        endsNeverIcon = editAddRecurringPopupDialog!!.findViewById(R.id.endsNeverIcon)
        endsOnDateIcon = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateIcon)
        endDateSubLayout = editAddRecurringPopupDialog!!.findViewById(R.id.endDateSubLayout)
        endsOnDateEditText = editAddRecurringPopupDialog!!.findViewById(R.id.endsOnDateEditText)
        startDateLayout = editAddRecurringPopupDialog!!.findViewById(R.id.startDateLayout)
        startDateEditText = editAddRecurringPopupDialog!!.findViewById(R.id.startDateEditText)
        serviceTimeEditText = editAddRecurringPopupDialog!!.findViewById(R.id.serviceTimeEditText)
        closeButtonRecurring = editAddRecurringPopupDialog!!.findViewById(R.id.closeButton)
        submitRecurringButton = editAddRecurringPopupDialog!!.findViewById(R.id.submitRecurringButton)
        repeatCountUp = editAddRecurringPopupDialog!!.findViewById(R.id.repeatCountUp)
        repeatCountDown = editAddRecurringPopupDialog!!.findViewById(R.id.repeatCountDown)
        // The flag only guards show(). The dialog and all view fields above are still rebuilt on
        // each call.
        if (!isRecurringPopupDialogShowing) {
            isRecurringPopupDialogShowing = true
            editAddRecurringPopupDialog!!.show()
        }

        // Update Popup Content
        if (jsonObject.size() != 0) {
            // An empty object skips the update, so the views keep their layout defaults. The date
            // and time fields are still set below.
            updateRecurringPopupContent(jsonObject)
        }
        mLinearLayoutManagerRecType = LinearLayoutManager(
            this@ServiceChatBotNew,
            LinearLayoutManager.VERTICAL, false
        )
        recurringTypeRecycler!!.layoutManager = mLinearLayoutManagerRecType
        recurringTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        // Week days scroll sideways, while recurrence types are listed vertically.
        mLinearLayoutManagerRepeatWeek = LinearLayoutManager(
            this@ServiceChatBotNew,
            LinearLayoutManager.HORIZONTAL, false
        )
        repeatWeeklyRecycler!!.layoutManager = mLinearLayoutManagerRepeatWeek
        repeatWeeklyRecycler!!.itemAnimator = DefaultItemAnimator()


        /*======================================================================================*/
        // Ends
        /*======================================================================================*/
        endsNeverLayout!!.setOnClickListener { updateRecurringEndLayer("no_end_date") }
        endsOnDateLayout!!.setOnClickListener { updateRecurringEndLayer("end_date") }


        /*======================================================================================*/
        // Init Date Time Pickers
        /*======================================================================================*/
        startDateEditText!!.setText(getCurrentDate("MM/dd/yyyy"))
        // RecDateTypeStart is lateinit and is read only at click time. It must be assigned before
        // the first tap, or the tap throws.
        startDateEditText!!.setOnClickListener { pickRecurringDate(RecDateTypeStart) }
        // For example, 15:05 shows as "3:05 PM". Uppercasing keeps the AM/PM marker in capitals
        // whatever case the locale gives.
        var getTimeStr = getCurrentDate("h:mm a").uppercase()
        serviceTimeEditText!!.setText(getTimeStr)
        // This starts at now, so a submit without opening the time picker still has a value that
        // matches the time shown in the field.
        selectedPreferredTimeInMillis = Calendar.getInstance().timeInMillis
        serviceTimeEditText!!.setOnClickListener { view: View? ->
            pickRecurringTime()
        }

        //--------------------------------------------------------------
        // End Date
        endsOnDateEditText!!.setOnClickListener {
            pickRecurringDate(RecDateTypeEnd)
        }
        // Repeat Monthly Date
        repeatMonthlyDateEditText!!.setOnClickListener {
            pickRecurringDate(RecDateTypeRepeat)
        }
        /*======================================================================================*/
        recurringTypeEditText!!.setOnClickListener {
            // Each tap toggles the type list between shown and gone.
            if (recurringTypePickerLayout!!.visibility == View.VISIBLE) {
                recurringTypePickerLayout!!.visibility = View.GONE
            } else {
                recurringTypePickerLayout!!.visibility = View.VISIBLE
            }
        }
        repeatCountUp!!.setOnClickListener {
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            // Empty text is left as it is, and there is no upper limit. For example, 4 becomes 5.
            if (getStr.isNotEmpty()) {
                recurringRepeatEditText!!.setText((getStr.toInt() + 1).toString())
            }
        }
        // Decrease count
        repeatCountDown!!.setOnClickListener {
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            // The count never drops below 1: 3 becomes 2, and 1 stays 1. Empty text is left as it
            // is.
            if (getStr.isNotEmpty() && getStr.toInt() > 1) {
                recurringRepeatEditText!!.setText((getStr.toInt() - 1).toString())
            }
        }
        repeatCountDown!!.setOnClickListener {
            var getStr = recurringRepeatEditText!!.text.toString().trim()
            if (getStr.isNotEmpty() && getStr.toInt() > 1) {
                recurringRepeatEditText!!.setText((getStr.toInt() - 1).toString())
            }
        }
        closeButtonRecurring!!.setOnClickListener {
            isEditAddProxyPopupDialogShowing = false
            editAddRecurringPopupDialog!!.dismiss()
        }

        // Submit Btn
        submitRecurringButton!!.setOnClickListener {

            val currentTimeInMillis = Calendar.getInstance().timeInMillis

            // Get Service Time
            val getSelectedServiceTime = serviceTimeEditText!!.text.toString().trim()
            // The time field is filled when the popup opens, so this fails only if the text has
            // been cleared.
            if (getSelectedServiceTime.isEmpty()) {
                showToastFailure("Please select your preferred time of service")
                return@setOnClickListener
            }

            // Week needs at least one selected day and Month needs a repeat-on date. Any other
            // type skips both checks and goes straight to fetchAndUpdateRecurringConfig.
            if (selectedRecurrenceType == "Week") {

                val getDaysArr = JsonArray()
                for (i in 0 until recurringRepeatWeekly.size()) {
                    val getRepeatObj =
                        recurringRepeatWeekly[i].asJsonObject
                    // A day counts only when "is_selected" is present and equals "1". Its "id" is
                    // collected as a string.
                    if (UtilityMethods.isValidJsonStringData(getRepeatObj, "is_selected")) {
                        val isSelectedStatus = getRepeatObj["is_selected"].asString
                        if (isSelectedStatus == "1") {
                            getDaysArr.add(getRepeatObj["id"].asString)
                        }
                    }
                }
                // With no day selected, the submit stops here and nothing is fetched or updated.
                if (getDaysArr.size() == 0) {
                    showToastFailure("Please select at least one repeat day")
                    return@setOnClickListener
                }
                // The end date is required only when the end type is "on". Any other end type
                // submits with the end date field empty.
                if (recurrenceEndType == "on") {
                    if (endsOnDateEditText!!.text.toString().trim().isEmpty()) {
                        showToastFailure("Please select end date")
                        return@setOnClickListener
                    }
                }
            } else if (selectedRecurrenceType == "Month") {
                if (repeatMonthlyDateEditText!!.text.toString().trim().isEmpty()) {
                    showToastFailure("Please select repeat on date")
                    return@setOnClickListener
                }
                if (recurrenceEndType == "on") {
                    if (endsOnDateEditText!!.text.toString().trim().isEmpty()) {
                        showToastFailure("Please select end date")
                        return@setOnClickListener
                    }
                }
            }
            //------------------------------------------------------------------
            fetchAndUpdateRecurringConfig(parentPos, childPos)
            //------------------------------------------------------------------

        }
        // Clearing the flag on every dismiss, however it happens, lets the next call show the
        // popup again.
        editAddRecurringPopupDialog!!.setOnDismissListener { dialog: DialogInterface? ->
            isRecurringPopupDialogShowing = false
        }
    }
}
