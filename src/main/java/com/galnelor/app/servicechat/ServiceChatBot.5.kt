package com.galnelor.app.servicechat

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.InputType
import android.util.Log
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Activity that runs the service question chat. servicesArrayToShow holds the rows on screen.
 * bkServicesArrayToShowClone supplies the next question when an edited answer has a dependency.
 */
class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup,AdditionalNeedsListener,
    ProxyTypeListener {

    private lateinit var binding: ChatBinding //viewbinding
    private var currentPos = 0
    /**
     * In the code shown, nextPos is always set to currentPos + 1.
     */
    private var nextPos = 1
    /**
     * These stay 0 until a date and time is picked in pickDateTime. selMonth is 0-based, as in
     * Calendar.MONTH.
     */
    var selYear = 0
    var selMonth = 0
    var selDay = 0
    var selHour = 0
    var selMin = 0
    private var mDay = 0
    private var mMonth = 0
    private var mYear = 0
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var inputChatState = false
    private var isConfirmPaymentShowing = false
    private var servicesArrayToShow = JsonArray()
    private var bkServicesArrayToShowClone = JsonArray()
    internal var estimatedDateTime = ""
    var selectedUserDetails = ""
    private var finalpreviewDetails = ""

    /**
     * Turns the free-text box on or off. TYPE_NULL stops keyboard input, and alpha 0.5 dims the
     * box while it is off.
     */
    fun updateChatInputBox(enableInput: Boolean) {
        if (enableInput) {
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            showKeyboard(binding.chatInputEditText)
            // The scroll runs 100 ms later, after the keyboard request, and targets the last shown
            // row.
            binding.serviceChatRecycler.postDelayed({
                binding.serviceChatRecycler.smoothScrollToPosition(servicesArrayToShow.size() - 1)
            }, 100)
        } else {
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
            hideKeyboard(binding.chatInputEditText)
        }
        Log.e("servicesArrayToShow_2", inputChatState.toString())
    }

    /**
     * Shows a date picker and then a time picker. With type "edit", an answered question is
     * changed in place. Otherwise the chat moves on from this position.
     */
    private fun pickDateTime(position:Int,type: String) {
        val currentDate = Calendar.getInstance()
        var mYear: Int
        var mMonth: Int
        var mDay: Int
        var mHour: Int
        var mMinute: Int
        // A zero year means nothing has been picked yet, so the dialogs open at now. After a pick,
        // they reopen at the last chosen values.
        if (selYear == 0) {
            mYear = currentDate.get(Calendar.YEAR)
            mMonth = currentDate.get(Calendar.MONTH)
            mDay = currentDate.get(Calendar.DAY_OF_MONTH)
            mHour = currentDate.get(Calendar.HOUR_OF_DAY)
            mMinute = currentDate.get(Calendar.MINUTE)
        } else {
            mYear = selYear
            mMonth = selMonth
            mDay = selDay
            mHour = selHour
            mMinute = selMin
        }
        val datePickerDialog = DatePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                // After the date is chosen, ask for the time
                TimePickerDialog(
                    this,
                    R.style.DialogThemeTimePicker,
                    { timeView, hourOfDay, minute ->
                val calSet = Calendar.getInstance()
                // The result looks like "MM/dd/yyyy 9:05 PM". uppercase() makes the am/pm marker
                // upper case whatever casing the locale uses.
                val dateTimeNew = SimpleDateFormat("MM/dd/yyyy h:mm a")
                dateTimeNew.format(calSet.time)
                // The Kotlin indexed set maps to Calendar.set(year, month, day, hourOfDay,
                // minute). Seconds and milliseconds keep the values from when the time was picked.
                calSet[year, monthOfYear, dayOfMonth, hourOfDay] = minute
                selYear = year
                selMonth = monthOfYear
                selDay = dayOfMonth
                selHour = hourOfDay
                selMin = minute
                estimatedDateTime = dateTimeNew.format(calSet.time).uppercase()
                // Only the day of the month is compared, so the past-time check below runs only
                // when the picked day number equals today's. Otherwise the answer is taken as it
                // is, because minDate already blocks earlier days.
                if (currentDate.time.date == selDay) {
                    // currentDate was captured when the date dialog opened, so a time earlier than
                    // that moment is rejected.
                    if (currentDate.timeInMillis > calSet.timeInMillis) {
                        //it's before current'
                        showToastFailure("Select future date to continue.")
                    } else {
                        //it's after current'
                        if(type.equals("edit")){
                            servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                            // Marks the answered row as editable.
                            servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                            val answer = estimatedDateTime
                            val ansArrayNew = JsonArray()

                            currentPos = position
                            nextPos = position + 1

                            updateChatInputParams(questionID,answer,"datetime",ansArrayNew)


                            val hasDependency =
                                servicesArrayToShow[position].asJsonObject["has_dependency"].asString
                            // For a dependent question, the shown list is cut to items 0..position
                            // and the clone's item position + 1 is appended. Everything after
                            // position is dropped. For example, position 2 with 5 shown leaves
                            // items 0, 1, 2 plus clone[3]. The clone must have an index position +
                            // 1, or JsonArray.get throws IndexOutOfBoundsException.
                            if (hasDependency == "1") {
                                // If the object at currentPos has dependency, add the dependent question
                                // at the next position to the final list
                                val tempServiceObj =getTempCopy(bkServicesArrayToShowClone)
                                val finalArrayServices = getTempCopy(servicesArrayToShow)
                                val tempArrayServices = JsonArray()
                                // The list is cleared here but rebuilt from finalArrayServices,
                                // which was read before the clear.
                                servicesArrayToShow = JsonArray()
                                for ((index, item) in finalArrayServices.withIndex()) {
                                    if (position >= index) {
                                        tempArrayServices.add(item.asJsonObject)
                                    }
                                }

                                tempArrayServices.add(tempServiceObj[position + 1].asJsonObject)
                                servicesArrayToShow = (tempArrayServices)
                            }

                            Log.e(
                                "serviceObj_edit_1",
                                "position = ${position} \nservicearray = ${servicesArrayToShow.get(servicesArrayToShow.size()-1)} \nsize = ${servicesArrayToShow.size()}"
                            )
                            // This is the second adapter update, made after the list may have been
                            // trimmed. The one above only carried the new answer.
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            // While the payment confirmation is open, the preview is rebuilt and
                            // sent again as an "ordersummery" entry under the same question id, so
                            // it reflects the edited answer.
                            if(isConfirmPaymentShowing) {
                                setUpServiceOrderPreview()
                                updateChatInputParams(
                                    questionID,
                                    finalpreviewDetails,
                                    "ordersummery",
                                    JsonArray()
                                )
                            }
                        }else{
                        servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                        currentPos = position
                        nextPos = position + 1
                        val question_type =
                            servicesArrayToShow[position].asJsonObject["question_type"].asString
                        val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                        configureTypedOptions(question_type, answerType)
                        updateChatInfo()
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val answer = estimatedDateTime
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"datetime",ansArrayNew)
                    }
                }
                    } else {
                    //if it's after current'
                    if(type == "edit"){
                        servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val answer = estimatedDateTime
                        val ansArrayNew = JsonArray()

                        currentPos = position
                        nextPos = position + 1

                        updateChatInputParams(questionID,answer,"datetime",ansArrayNew)

                        val hasDependency =
                            servicesArrayToShow[position].asJsonObject["has_dependency"].asString
                        if (hasDependency == "1") {
                            // If the object at currentPos has dependency, add the dependent question
                            // at the next position to the final list
                            val tempServiceObj =getTempCopy(bkServicesArrayToShowClone)
                            val finalArrayServices = getTempCopy(servicesArrayToShow)
                            val tempArrayServices = JsonArray()
                            servicesArrayToShow = JsonArray()
                            for ((index, item) in finalArrayServices.withIndex()) {
                                if (position >= index) {
                                    tempArrayServices.add(item.asJsonObject)
                                }
                            }

                            tempArrayServices.add(tempServiceObj[position + 1].asJsonObject)
                            servicesArrayToShow = (tempArrayServices)
                        }

                        Log.e(
                            "serviceObj_edit_1",
                            "position = ${position} \nservicearray = ${servicesArrayToShow.get(servicesArrayToShow.size()-1)} \nsize = ${servicesArrayToShow.size()}"
                        )
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        if(isConfirmPaymentShowing) {
                            setUpServiceOrderPreview()
                            updateChatInputParams(
                                questionID,
                                finalpreviewDetails,
                                "ordersummery",
                                JsonArray()
                            )
                        }
                    }else{
                    servicesArrayToShow[position].asJsonObject.addProperty("answer", estimatedDateTime)
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                    currentPos = position
                    nextPos = position + 1
                    val question_type =
                        servicesArrayToShow[position].asJsonObject["question_type"].asString
                    val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                    configureTypedOptions(question_type, answerType)
                    updateChatInfo()
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val answer = estimatedDateTime
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"datetime",ansArrayNew)
                }
                }
                    },
                    mHour,
                    mMinute,
                    false
                ).show()
            },
            mYear,
            mMonth,
            mDay
        )
        // Past days are disabled. Today stays selectable because the limit is one second before
        // now.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }
    /**
     * Date-only answer. The dialog always opens at today and stores the start values in the mYear,
     * mMonth and mDay fields.
     */
    private fun pickDate(position:Int,type: String) {
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                val calSet = Calendar.getInstance()
                val dateTimeNew = SimpleDateFormat("MM/dd/yyyy")
                dateTimeNew.format(calSet.time)
                // The time of day is left at the current time, but only the date part is
                // formatted.
                calSet.set(year, monthOfYear, dayOfMonth)
                val answer = dateTimeNew.format(calSet.time).uppercase()
                // The answer is written before the type check, so both paths save it.
                servicesArrayToShow[position].asJsonObject.addProperty("answer", answer)
                servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                if(type == "edit"){
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"date",ansArrayNew)
                    if(isConfirmPaymentShowing) {
                        setUpServiceOrderPreview()
                        updateChatInputParams(
                            questionID,
                            finalpreviewDetails,
                            "ordersummery",
                            JsonArray()
                        )
                    }
                }else{
                    currentPos = position
                    nextPos = position + 1
                    val question_type =
                        servicesArrayToShow[position].asJsonObject["question_type"].asString
                    val answerType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
                    configureTypedOptions(question_type, answerType)
                    updateChatInfo()
                    val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                    val ansArrayNew = JsonArray()
                    updateChatInputParams(questionID,answer,"date",ansArrayNew)
                }
            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
        // Past days are disabled, with today kept selectable as in pickDateTime.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Time-only answer for today, saved as "h:mm a", such as "9:05 PM".
     */
    private fun pickTime(position:Int,type: String) {
        // Get Current Date
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]
        val dateTimeNew = SimpleDateFormat("MM/dd/yyyy h:mm a")
        dateTimeNew.format(c.time)
        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            this,
R.style.DialogThemeTimePicker,
            { view, hourOfDay, minute ->
                val calSet = Calendar.getInstance()

                // Only hour and minute change, so the date stays today. Any time earlier than when
                // the dialog opened fails the check below.
                calSet[Calendar.HOUR_OF_DAY] = hourOfDay
                calSet[Calendar.MINUTE] = minute

                val selectedTaskDate = dateTimeNew.format(calSet.time).uppercase()
                val answerTime = SimpleDateFormat("h:mm a")
                // Only this time string is stored as the answer.
                val answer = answerTime.format(calSet.time).uppercase()

                // c was taken when the dialog was built. Picking the current minute passes,
                // because calSet is created later.
                if (c.timeInMillis > calSet.timeInMillis) {
                    showToastFailure("Select future time to continue.")
                } else {
                    servicesArrayToShow[position].asJsonObject.addProperty("answer", answer)
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                    if(type == "edit"){
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"time",ansArrayNew)
                        if(isConfirmPaymentShowing) {
                            setUpServiceOrderPreview()
                            updateChatInputParams(
                                questionID,
                                finalpreviewDetails,
                                "ordersummery",
                                JsonArray()
                            )
                        }
                    }else{
                        currentPos = position
                        nextPos = position + 1
                        val question_type =
                            servicesArrayToShow[position].asJsonObject["question_type"].asString
                        val answerType =
                            servicesArrayToShow[position].asJsonObject["ans_type"].asString
                        configureTypedOptions(question_type, answerType)
                        updateChatInfo()
                        val questionID =servicesArrayToShow[position].asJsonObject.get("question_id").asString
                        val ansArrayNew = JsonArray()
                        updateChatInputParams(questionID,answer,"time",ansArrayNew)
                }
                }
            },
            mHour,
            mMinute,
            false
        )
        timePickerDialog.show()
    }

}
