package com.galnelor.app.servicechat.interfaces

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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    private var isConfirmPaymentShowing: Boolean = false
    private var inputChatState = false


    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var currentPos = 0
    private var servicesArrayToShow: JsonArray = JsonArray()
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private var nextPos = 1
    private var finalpreviewDetails = ""
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * inputChatState mirrors whether the text box currently accepts typing.
     */
    fun updateChatInputBox(enableInput: Boolean) {
        if (enableInput) {
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            showKeyboard(binding.chatInputEditText)
            // The scroll runs 100 ms later, on the recycler's queue, so the list shows the last
            // entry once the keyboard is up.
            binding.serviceChatRecycler.postDelayed({
                binding.serviceChatRecycler.smoothScrollToPosition(servicesArrayToShow.size() - 1)
            },100)
        }
        else {
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            // TYPE_NULL together with half alpha leaves the box visible but unable to accept
            // typing.
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
            hideKeyboard(binding.chatInputEditText)
        }
        Log.e("servicesArrayToShow_2",inputChatState.toString())
    }

    var selYear = 0
    var selMonth = 0
    var selDay = 0
    var selHour = 0
    var selMin = 0

    internal var estimatedDateTime = ""

    private fun pickDateTime(position: Int, type: String) {
        val currentDateTime = Calendar.getInstance()

        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val minute: Int
        // selYear stays 0 until a date and time are first chosen. After that, the picker reopens
        // on the last choice instead of now.
        if (selYear == 0) {
            year = currentDateTime.get(Calendar.YEAR)
            month = currentDateTime.get(Calendar.MONTH)
            day = currentDateTime.get(Calendar.DAY_OF_MONTH)
            hour = currentDateTime.get(Calendar.HOUR_OF_DAY)
            minute = currentDateTime.get(Calendar.MINUTE)
        }
        else {
            year = selYear
            month = selMonth
            day = selDay
            hour = selHour
            minute = selMin


        }
        DatePickerDialog(this, R.style.DialogThemeTimePicker,
            { _, xyear, xmonth, xday ->
                TimePickerDialog(this, R.style.DialogThemeTimePicker, { _, xhour, xminute ->
                    val selectedDate = Calendar.getInstance()
                    // Uses the 12-hour month/day/year format with an AM/PM marker, and the result
                    // is uppercased before storing.
                    val sdf1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
                    sdf1.format(selectedDate.time)
                    // Seconds and milliseconds are not reset here, so they keep the values from
                    // the moment of picking.
                    selectedDate.set(xyear, xmonth, xday, xhour, xminute)
                    selYear = xyear
                    selMonth = xmonth
                    selDay = xday
                    selHour = xhour
                    selMin = xminute

                    val finalValue = sdf1.format(selectedDate.time)

                    // This is assigned before the future check, so it also keeps a choice that is
                    // then rejected. The sel fields above do the same, so the picker reopens on
                    // the rejected value.
                    estimatedDateTime = finalValue.uppercase(Locale.getDefault())
                    // The past-time rejection applies only when the picked day of month equals
                    // today's and the picked moment is earlier than when this dialog opened. Any
                    // other day passes this check.
                    if (currentDateTime.time.date == selDay && currentDateTime.timeInMillis > selectedDate.timeInMillis) {
                        showToastFailure("Select future date to continue.")

                    } else {

                        // "edit" re-answers an earlier question in place. Any other type answers
                        // the current question and advances the conversation.
                        if (type == "edit"){
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "answer",
                                finalValue.uppercase(Locale.getDefault())
                            )
                            servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)



                            val qType = servicesArrayToShow[position].asJsonObject.get(
                                "question_id").asString
                            val arrayAns = JsonArray()
                            currentPos = position
                            nextPos = position + 1
                            updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "datetime",arrayAns)
                            // Check dependency
                            if(servicesArrayToShow[position].asJsonObject.get("has_dependency").asString == "1") {
                                // The edited answer changes which questions follow. Everything
                                // after position is dropped, and the next question is taken from
                                // the backup clone. For example, with position 2 and six shown
                                // entries, entries 0–2 remain and backup[3] is appended, giving 4.
                                // The backup needs at least position + 2 entries, or the JsonArray
                                // lookup throws.
                                val tempBkCopyQues  =  getTempCopy(bkServicesArrayToShowClone)
                                val tempCopyQues  =  getTempCopy(servicesArrayToShow)
                                val finalArray  = JsonArray()
                                servicesArrayToShow = JsonArray()
                                // Keep the questions up to the edited one, then append the next question from the backup
                                for(i in 0 until tempCopyQues.size()){
                                    if(position >= i ){
                                        finalArray.add(tempCopyQues[i].asJsonObject)
                                    }
                                }

                                finalArray.add(tempBkCopyQues[position + 1].asJsonObject)
                                servicesArrayToShow = finalArray

                            }


                            Log.e("serviceObj_edit_1", "position = "+position+" \nservicearray = "+servicesArrayToShow[servicesArrayToShow.size() - 1]+" \nsize = "+servicesArrayToShow.size())



                            // This is the second adapter refresh. The first one shows the new
                            // answer, and this one shows the list after any truncation above.
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)

                            // When the order preview is already on screen, it is rebuilt so the
                            // summary reflects the edited answer.
                            if (isConfirmPaymentShowing){
                                setUpServiceOrderPreview()
                                val arrayAns = JsonArray()
                                updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                            }
                        }
                        else{
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "answer",
                                finalValue.uppercase(Locale.getDefault())
                            )
                            servicesArrayToShow[position].asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            // The conversation advances to the question after the one just
                            // answered. Input options are then configured from this question's
                            // question_type and ans_type.
                            currentPos = position
                            nextPos = position + 1
                            val quesType = servicesArrayToShow[position].asJsonObject.get(
                                "question_type").asString
                            val ansType = servicesArrayToShow[position].asJsonObject.get(
                                "ans_type").asString
                            configureTypedOptions(quesType,ansType)
                            updateChatInfo()
                            val qType = servicesArrayToShow[position].asJsonObject.get(
                                "question_id").asString
                            val arrayAns = JsonArray()
                            updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "datetime",arrayAns)
                        }

                    }

                }, hour, minute, false).show()
            },
            year,
            month,
            day
        ).apply {

            // The calendar blocks days before today. The one-second margin keeps the minimum at or
            // before the current moment.
            datePicker.minDate = System.currentTimeMillis() - 1000
        }.show()
    }

    private fun pickDate(position: Int, type: String) {


        // Unlike pickDateTime, this always opens on today and ignores earlier choices. Only the
        // calendar minimum limits the choice.
        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { _, year, monthOfYear, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                val sdf1 = SimpleDateFormat("MM/dd/yyyy")
                sdf1.format(selectedDate.getTime())
                selectedDate.set(year, monthOfYear, dayOfMonth)
                val finalValue = sdf1.format(selectedDate.getTime())
                servicesArrayToShow[position].asJsonObject.addProperty(
                    "answer",
                    finalValue.uppercase(Locale.getDefault())
                )
                // The answer is stored for both paths before branching on type.
                servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")
                if(type == "edit") {
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                    val qType = servicesArrayToShow[position].asJsonObject.get(
                        "question_id").asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "date",arrayAns)
                    if (isConfirmPaymentShowing){
                        setUpServiceOrderPreview()
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                    }
                }
                else{
                    currentPos = position
                    nextPos = position + 1
                    val quesType = servicesArrayToShow[position].asJsonObject.get(
                        "question_type").asString
                    val ansType = servicesArrayToShow[position].asJsonObject.get(
                        "ans_type").asString
                    configureTypedOptions(quesType,ansType)
                    updateChatInfo()
                    val qType = servicesArrayToShow[position].asJsonObject.get(
                        "question_id").asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "date", arrayAns)
                }

            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()

        datePickerDialog.datePicker.setMinDate(System.currentTimeMillis() - 1000)
        datePickerDialog.show()



    }
    private fun pickTime(position: Int, type: String) {

        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]
        val sdf1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
        sdf1.format(c.time)

        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            this, R.style.DialogThemeTimePicker,
            { view, hourOfDay, minute ->
                val selectedDate = Calendar.getInstance()
                selectedDate.set(Calendar.HOUR_OF_DAY,hourOfDay)
                selectedDate.set(Calendar.MINUTE,minute)
                val finalDateTime = sdf1.format(selectedDate.time)
                finalDateTime.uppercase(Locale.getDefault())

                val sdf = SimpleDateFormat("h:mm a")
                // Only the time is kept, on a 12-hour clock with an AM/PM marker, and it is
                // uppercased below.
                val finalValue = sdf.format(selectedDate.time)

                // There is no date part, so the chosen time is compared with today at the moment
                // this method was called. Earlier times are rejected and nothing is stored.
                if (c.timeInMillis > selectedDate.timeInMillis) {
                    showToastFailure("Select future time to continue.")
                }
                else {
                    servicesArrayToShow[position].asJsonObject.addProperty(
                        "answer",
                        finalValue.uppercase(Locale.getDefault())
                    )
                    servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

                    if(type == "edit") {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        val qType = servicesArrayToShow[position].asJsonObject.get(
                            "question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "time", arrayAns)
                        if (isConfirmPaymentShowing){
                            setUpServiceOrderPreview()
                            val arrayAns = JsonArray()
                            updateChatInputParams(qType, finalpreviewDetails, "ordersummery",arrayAns)

                        }
                    }
                    else{
                        currentPos = position
                        nextPos = position + 1
                        val quesType = servicesArrayToShow[position].asJsonObject.get(
                            "question_type").asString
                        val ansType = servicesArrayToShow[position].asJsonObject.get(
                            "ans_type").asString
                        configureTypedOptions(quesType,ansType)
                        updateChatInfo()
                        val qType = servicesArrayToShow[position].asJsonObject.get(
                            "question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(qType, finalValue.uppercase(Locale.getDefault()), "time",arrayAns)
                    }

                }


            }, mHour, mMinute, false
        )

        timePickerDialog.show()

    }

    var selectedUserDetails = ""

}
