package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.galnelor.app.servicechat.adapters.RecurringRepeatWeeklyListAdapter
import com.galnelor.app.servicechat.adapters.RecurringTypeAdapter
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods

// Recurring-service settings: builds the recurrence summary and its configuration, updates the
// repeat and end-date layouts and popup content, and handles the recurrence type and weekday clicks.
class ServiceChatBotNew: BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {
    private lateinit var editAddRecurringPopupDialog: Dialog
    private lateinit var selectedRecurrenceTypeId: String
    private lateinit var selectedRecurrenceType: String
    private lateinit var recurrenceEndType: String
    private lateinit var titleTextView: TextView
    private lateinit var subTitleTextView: TextView
    private lateinit var recurringTypePickerLayout: LinearLayout
    private lateinit var recurringTypeEditText: EditText
    private lateinit var recurringRepeatEditText: EditText
    private lateinit var repeatWeeklySubLayout: LinearLayout
    private lateinit var repeatMonthlySubLayout: RelativeLayout
    private lateinit var repeatSubMainLayer: LinearLayout
    private lateinit var repeatWeeklyRecycler: RecyclerView
    private lateinit var repeatMonthlyDateEditText: EditText
    private lateinit var serviceTimeEditText: EditText
    private lateinit var startDateEditText: EditText
    private lateinit var endDateSubLayout: RelativeLayout
    private lateinit var endsNeverIcon: ImageView
    private lateinit var endsOnDateIcon: ImageView
    private lateinit var endsOnDateEditText: EditText
    private lateinit var recurringConfigurationString: String
    private lateinit var recurringConfiguration: JsonObject

    private var servicesArrayToShow: JsonArray = JsonArray()

    private lateinit var recurringTypeRecycler: RecyclerView
    private lateinit var recurringTypes: JsonArray
    private lateinit var recurringTypeAdapter: RecurringTypeAdapter

    private lateinit var recurringRepeatWeekly: JsonArray
    private lateinit var recurringRepeatWeeklyListAdapter: RecurringRepeatWeeklyListAdapter

    /**
     * Rebuilds the configuration and summary from scratch, so keys from an earlier recurrence type
     * never carry over. selectedRecurrenceTypeId, selectedRecurrenceType and recurrenceEndType
     * must already be set, or the lateinit reads throw.
     */
    private fun fetchAndUpdateRecurringConfig(
        parentPos: Int, childPos: Int
    ) {
        recurringConfiguration = JsonObject()
        recurringConfiguration.addProperty("recurrence_type_id", selectedRecurrenceTypeId)
        recurringConfiguration.addProperty("repeat_every", recurringRepeatEditText.text.toString())
        recurringConfiguration.addProperty("recurrence_end_type", recurrenceEndType)
        recurringConfiguration.addProperty("recurrence_start_date", startDateEditText.text.toString())
        recurringConfiguration.addProperty("recurrence_preferred_time", serviceTimeEditText.text.toString())

        recurringConfigurationString = "Start date : ${startDateEditText.text}"
        recurringConfigurationString += "\nRepeat every : ${recurringRepeatEditText.text} $selectedRecurrenceType"
        recurringConfigurationString += "\nPreferred time : ${serviceTimeEditText.text}"

        // "Day" adds no repeat-on data. Any type other than "Day", "Week" or "Month" adds none
        // either.
        if (!(selectedRecurrenceType == "Day")) {
            if (selectedRecurrenceType == "Week") {
                val reccurenceServiceDays = JsonArray()
                val reccurenceServiceDaysString = JsonArray()

                // Days without a valid "is_selected" count as unselected. Only entries marked "1"
                // contribute their "id" and "type".
                for (i in 0 until recurringRepeatWeekly.size()) {
                    val recurringRepeatWeeklyMainObj = recurringRepeatWeekly.get(i).asJsonObject
                    if (UtilityMethods.isValidJsonStringData(recurringRepeatWeeklyMainObj, "is_selected")) {
                        if (recurringRepeatWeeklyMainObj.get("is_selected").asString == "1") {
                            reccurenceServiceDays.add(recurringRepeatWeeklyMainObj.get("id").asString)
                            reccurenceServiceDaysString.add(recurringRepeatWeeklyMainObj.get("type").asString)
                        }
                    }
                }

                recurringConfiguration.add("frequency_weeks", reccurenceServiceDays)
                // Joins the day names with commas and no spaces, e.g. ["Mon","Wed"] gives
                // "Mon,Wed". With no day selected the line ends empty and "frequency_weeks" is an
                // empty array.
                var reccurenceDaysString = ""
                for (j in 0 until reccurenceServiceDaysString.size()) {
                    reccurenceDaysString += if (j != (reccurenceServiceDaysString.size() -1)) {
                        "${reccurenceServiceDaysString.get(j).asString},"
                    } else {
                        reccurenceServiceDaysString.get(j).asString
                    }
                }

                recurringConfigurationString += "\nRepeat on : $reccurenceDaysString"

            } else if (selectedRecurrenceType == "Month") {
                recurringConfiguration.addProperty("repeated_on", repeatMonthlyDateEditText.text.toString())
                recurringConfigurationString += "\nRepeat on : ${repeatMonthlyDateEditText.text}"
            }
        }

        // Only the exact value "on" adds an end date. Anything else, including "never", is
        // summarised as "Until Cancelled".
        if (recurrenceEndType == "on") {
            recurringConfiguration.addProperty("recurrence_end_date", endsOnDateEditText.text.toString())
            recurringConfigurationString += "\nEnds : ${endsOnDateEditText.text}"
        } else {
            recurringConfigurationString += "\nEnds : Until Cancelled"
        }

        Log.e(
            "recurringConfiguration_",
            "$recurringConfigurationString\n$recurringConfiguration",
        )

        // The popup closes before the answer is stored and the next question is chosen.
        editAddRecurringPopupDialog.dismiss()

        updateRecurringAnsData(parentPos, childPos)
    }

    /**
     * Appends to the configuration and summary built by fetchAndUpdateRecurringConfig, which must
     * have run first. A later rebuild replaces both and drops this hour. updateRecurringAnsData
     * copies the summary when it runs, so the hour appears in the stored answer only if it was
     * added before that copy.
     */
    private fun updateRecurringHour(serviceHour: String, answer: String) {
        recurringConfiguration.addProperty("reccurence_service_hour" , serviceHour)
        recurringConfigurationString += "\nHours required : $answer"
    }

    /**
     * parentPos and childPos must index existing entries, or get() throws. The summary text
     * becomes the answer for that question.
     */
    private fun updateRecurringAnsData(parentPos: Int, childPos: Int) {
        val serviceObj = servicesArrayToShow.get(parentPos).asJsonObject
        val chatOptionsArray = serviceObj.get("options").asJsonArray
        val chatOptionObj = chatOptionsArray.get(childPos).asJsonObject
        val jumbToQuestion = chatOptionObj.get("jumbToQuestion").asString

        val ansString = recurringConfigurationString
        val ansType = chatOptionObj.get("type").asString
        val question_id: String = serviceObj.get("question_id").asString
        val answer = ansString
        val selected_option_id: String = chatOptionObj.get("id").asString

        servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", answer)
        // Marks the stored answer as editable.
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty(
            "selected_option_id",
            selected_option_id
        )
        servicesArrayToShow.get(parentPos).asJsonObject.addProperty(
            "selected_option_type",
            ansType
        )

        val inputParamsArray = JsonArray()

        // No extra input params are sent for a recurring answer; the array stays empty.
        updateChatInputParams(
            question_id,
            answer.toString(),
            "",
            inputParamsArray
        )

        Log.e("servicesArrayToShow_cc", servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())

        // Moves the chat on to the question named by the chosen option's "jumbToQuestion".
        checkAndUpdateQuestionArray(
                jumbToQuestion
        )
    }

    /**
     * Each field changes only when the response carries it. Absent keys keep earlier values, and
     * lateinit fields stay unset if they were never sent.
     */
    private fun updateRecurringPopupContent(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "title")) {
            titleTextView.text = response.get("title").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "description")) {
            subTitleTextView.text = response.get("description").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "selected_recurrence_type_id")) {
            selectedRecurrenceTypeId = response.get("selected_recurrence_type_id").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "selected_recurrence_type")) {
            selectedRecurrenceType = response.get("selected_recurrence_type").asString
            recurringTypeEditText.setText(selectedRecurrenceType)
            updateRecurringRepeatLayout()
        }

        if (UtilityMethods.isValidJsonArrayData(response, "recurrence_type")) {
            recurringTypes = response.get("recurrence_type").asJsonArray
            recurringTypeAdapter = RecurringTypeAdapter(
                this@ServiceChatBotNew,
                recurringTypes,
                this
            )
            recurringTypeRecycler.adapter = recurringTypeAdapter
        }

        // The adapter holds this same JsonArray, so the toggles in onRecurringDaysSelected edit
        // the list it shows.
        if (UtilityMethods.isValidJsonArrayData(response, "recurrence_repeat_weekly")) {
            recurringRepeatWeekly = response.get("recurrence_repeat_weekly").asJsonArray
            recurringRepeatWeeklyListAdapter = RecurringRepeatWeeklyListAdapter(
                this@ServiceChatBotNew,
                recurringRepeatWeekly,
                this
            )
            repeatWeeklyRecycler.adapter = recurringRepeatWeeklyListAdapter
        }
    }

    /**
     * Leaving "Month" clears the monthly date, so switching back to it starts empty. Weekly
     * selections are kept across type changes. Unknown types leave the layout unchanged.
     */
    private fun updateRecurringRepeatLayout() {
        if (selectedRecurrenceType == "Day") {
            repeatSubMainLayer.visibility = View.GONE

            repeatMonthlyDateEditText.setText("")
        } else if (selectedRecurrenceType == "Week") {
            repeatSubMainLayer.visibility = View.VISIBLE

            repeatWeeklySubLayout.visibility = View.VISIBLE
            repeatMonthlySubLayout.visibility = View.GONE

            repeatMonthlyDateEditText.setText("")
        } else if (selectedRecurrenceType == "Month") {
            repeatSubMainLayer.visibility = View.VISIBLE

            repeatMonthlySubLayout.visibility = View.VISIBLE
            repeatWeeklySubLayout.visibility = View.GONE
        }
    }

    /**
     * Any type other than "no_end_date" switches to an explicit end date. Choosing "no_end_date"
     * also clears any date already entered.
     */
    private fun updateRecurringEndLayer(type: String) {
        if (type == "no_end_date") {
            endDateSubLayout.visibility = View.GONE

            endsOnDateEditText.setText("")

            endsNeverIcon.setImageResource(R.drawable.on)
            endsOnDateIcon.setImageResource(R.drawable.off)

            recurrenceEndType = "never"
        } else {
            endDateSubLayout.visibility = View.VISIBLE

            endsNeverIcon.setImageResource(R.drawable.off)
            endsOnDateIcon.setImageResource(R.drawable.on)

            recurrenceEndType = "on"
        }
    }

    /**
     * An entry without a valid "recurrence_type" is ignored and the picker stays open. A valid
     * entry must also carry "id", which is read without a check.
     */
    override fun onRecurringTypeClicked(
        view: View, pos: Int
    ) {
        val recurringTypeMainObj = recurringTypes.get(pos).asJsonObject

        if (UtilityMethods.isValidJsonStringData(recurringTypeMainObj, "recurrence_type")) {
            selectedRecurrenceType = recurringTypeMainObj.get("recurrence_type").asString
            selectedRecurrenceTypeId = recurringTypeMainObj.get("id").asString

            recurringTypeEditText.setText(selectedRecurrenceType)
            updateRecurringRepeatLayout()

            recurringTypePickerLayout.visibility = View.GONE
        }
    }

    /**
     * Toggles one day. A missing or invalid "is_selected" counts as unselected, so the first tap
     * selects the day.
     */
    override fun onRecurringDaysSelected(
        view: View, pos: Int
    ) {
        val recurringRepeatWeeklyObj = recurringRepeatWeekly.get(pos).asJsonObject

        if (UtilityMethods.isValidJsonStringData(recurringRepeatWeeklyObj, "is_selected")) {
            if (recurringRepeatWeeklyObj.get("is_selected").asString == "1") {
                recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "0")
            } else {
                recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "1")
            }
        } else {
            recurringRepeatWeekly.get(pos).asJsonObject.addProperty("is_selected", "1")
        }

        // Passes the whole edited array so the adapter redraws every day's state.
        recurringRepeatWeeklyListAdapter.updateSelectedData(recurringRepeatWeekly)
    }

    override fun onServiceChatMainClicked(view: View, position: Int) {
    }
}
