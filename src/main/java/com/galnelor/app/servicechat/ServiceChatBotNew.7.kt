package com.galnelor.app.servicechat

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.TimePicker
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapterNew
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Chat screen that collects service answers question by question. Date, time and date-time picks
 * are written back into servicesArrayToShow.
 */
class ServiceChatBotNew : BaseActivity(),
    ServiceChatListener,
    ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup,
    AdditionalNeedsListener,
    ProxyTypeListener,
    RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener,
    RecurringRepeatDaysListener {

    /**
     * Each element is a JsonObject whose flags ("has_next_question", "is_service_date") are
     * strings compared to "1".
     */
    private var servicesArrayToShow = JsonArray()
    private var serviceChatAdapter: ServiceChatAdapterNew? = null

    private var selYear = 0
    private var selMonth: Int = 0
    private var selDay = 0
    private var selHour = 0
    private var selMin: Int = 0
    private var isConfirmPaymentShowing = false
    private var isDataEdited = false
    private var isAnswerEditingActive = false
    private var estimatedDateTime: String? = null
    private var selectedServiceDate: String? = null
    var selectedUserDetails: String = ""
    var selectedUserID: String = ""

    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0

    private var finalpreviewDetails: String = ""
    /**
     * 0 means no pickup or drop time has been chosen yet.
     */
    private var pickUpDateTimeInMilliSec = 0L
    private var dropDateTimeInMilliSec = 0L

    private fun pickDate(position: Int, type: String) {
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { view, year, monthOfYear, dayOfMonth ->
                var dateTime = Calendar.getInstance()
                var dateFormat: SimpleDateFormat =
                    SimpleDateFormat("MM/dd/yyyy")
                var currentTime = dateFormat.format(dateTime.time)
                dateTime.set(year, monthOfYear, dayOfMonth)
                var dateString = dateFormat.format(dateTime.time)

                var formattedDate = dateString.uppercase(Locale.getDefault())
                // The answer is stored on the question object itself. The adapter reads it from
                // the array.
                servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    formattedDate
                )
                // is_ans_editable is always the string "1", never a boolean.
                servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                // "edit" changes an earlier answer in place and never moves to a next question.
                // Any other type answers the current question and may move the chat on.
                if (type == "edit") {
                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                    var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    ).asString
                    var hasDependencey = servicesArrayToShow.get(position).asJsonObject.get(
                        "has_dependency"
                    ).asString

                    // The whole array is replaced, so the adapter is refreshed again with the new
                    // instance. question_id was read from the old array before this call.
                    servicesArrayToShow = checkDependacyAndGetArray(hasDependencey, position)

                    serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                    updateChatInputParams(
                        question_id,
                        formattedDate,
                        "date",
                        JsonArray()
                    )

                    // setUpServiceOrderPreview runs before finalpreviewDetails is sent, so the
                    // summary message follows the rebuilt preview. The summary goes only while the
                    // payment confirmation is on screen.
                    if (isConfirmPaymentShowing) {
                        setUpServiceOrderPreview()

                        updateChatInputParams(
                            question_id,
                            finalpreviewDetails,
                            "ordersummery",
                            JsonArray()
                        )
                    }
                    // Cleared only after the answer and any summary have been sent, and only on
                    // the edit path.
                    isAnswerEditingActive = false

                }
                else {
                    val questionType = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_type"
                    ).asString

                    var ansType = servicesArrayToShow.get(position).asJsonObject.get(
                        "ans_type"
                    ).asString

                    // A missing or invalid has_next_question leaves the chat where it is. The
                    // answer is still posted below.
                    if (UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(position).asJsonObject, "has_next_question")) {

                        if(servicesArrayToShow.get(position).asJsonObject.get(
                                "has_next_question"
                            ).asString.equals("1"))
                        {
                            var nextQnId = servicesArrayToShow.get(position).asJsonObject.get(
                                "next_question_id"
                            ).asString

                            // questionType and ansType belong to the question just answered and
                            // are passed with the id of the next one. The next question is set up
                            // before this answer is posted.
                            configureTypedOptions(questionType, ansType, nextQnId)
                            updateChatInfo(nextQnId)
                        }
                    }

                    var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    ).asString

                    updateChatInputParams(
                        question_id,
                        formattedDate,
                        "date",
                        JsonArray()
                    )
                }


            },
            mYear,
            mMonth,
            mDay,
        )
        datePickerDialog.show()

        // Today stays selectable and earlier days are disabled, with the limit one second before
        // now.
        datePickerDialog.datePicker.minDate = (System.currentTimeMillis()) -1000
        datePickerDialog.show()
    }

    /**
     * The same edit or advance flow as pickDate, but for the time of day only, with a 12-hour
     * dialog and no date picked.
     */
    private fun pickTime(position: Int, type: String) {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime[Calendar.HOUR_OF_DAY]
        val minute = mcurrentTime[Calendar.MINUTE]

        val simpleDateFormat: SimpleDateFormat =
            SimpleDateFormat("MM/dd/yyyy h:mm a")
        var currentTime = simpleDateFormat.format(mcurrentTime.time)

        val timePickerDialog =
            TimePickerDialog(this,
                R.style.DialogThemeTimePicker,
                { view, hourOfDay, minute ->
                    var dateTime = Calendar.getInstance()
                    dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    dateTime.set(Calendar.MINUTE, minute)
                    // The AM/PM marker is forced to upper case here because some locales print it
                    // in lower case.
                    var dateString = simpleDateFormat.format(dateTime.time).uppercase(
                        Locale.getDefault()
                    )

                    val simpleDateFormatNew: SimpleDateFormat =
                        SimpleDateFormat("h:mm a")
                    var currentTimeNew = simpleDateFormatNew.format(dateTime.time)

                    var formattedDate = currentTimeNew.uppercase(Locale.getDefault())

                    // mcurrentTime is taken when the dialog opens, and dateTime is today at the
                    // picked hour and minute but keeps the seconds from when the callback runs.
                    // Opened at 10:15:30, picking 10:15 passes while 10:14 is rejected. The
                    // calendar date is never compared, only today's clock.
                    if(mcurrentTime.timeInMillis > dateTime.timeInMillis)
                    {
                        showToastFailure("Select future time to continue.")
                    }
                    else {

                        servicesArrayToShow.get(position).asJsonObject.addProperty(
                            "answer",
                            formattedDate
                        )
                        servicesArrayToShow.get(position).asJsonObject.addProperty(
                            "is_ans_editable",
                            "1"
                        )

                        if (type == "edit") {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                            var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_id"
                            ).asString

                            var hasDependencey = servicesArrayToShow.get(position).asJsonObject.get(
                                "has_dependency"
                            ).asString

                            servicesArrayToShow = checkDependacyAndGetArray(hasDependencey, position)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                            updateChatInputParams(
                                question_id,
                                formattedDate,
                                "time",
                                JsonArray()
                            )
                            if (isConfirmPaymentShowing) {
                                setUpServiceOrderPreview()

                                updateChatInputParams(
                                    question_id,
                                    finalpreviewDetails,
                                    "ordersummery",
                                    JsonArray()
                                )
                            }
                            isAnswerEditingActive = false

                        }
                        else
                        {
                            val questionType = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_type"
                            ).asString

                            var ansType = servicesArrayToShow.get(position).asJsonObject.get(
                                "ans_type"
                            ).asString

                            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(position).asJsonObject, "has_next_question")) {
                                if(servicesArrayToShow.get(position).asJsonObject.get(
                                        "has_next_question"
                                    ).asString.equals("1"))
                                {
                                    var nextQnId = servicesArrayToShow.get(position).asJsonObject.get(
                                        "next_question_id"
                                    ).asString

                                    configureTypedOptions(questionType, ansType, nextQnId)
                                    updateChatInfo(nextQnId)

                                }
                            }

                            var question_id = servicesArrayToShow.get(position).asJsonObject.get(
                                "question_id"
                            ).asString

                            updateChatInputParams(
                                question_id,
                                formattedDate,
                                "time",
                                JsonArray()
                            )

                        }

                    }


                }

                , hour, minute, false
            )
        timePickerDialog.show()
    }

    /**
     * The parameters shadow the fields of the same names, so the fields are written through
     * activity and the bare names always mean the picked values.
     */
    private fun pickDateTimeResult(
        selYear: Int,
        selMonth: Int,
        selDay: Int,
        activity: ServiceChatBotNew,
        position: Int,
        c: Calendar,
        type: String,
        time: TimePicker,
        selHour: Int,
        selMin: Int,
    ) {
        var newDate = Calendar.getInstance()
        var simpleDateFormat = SimpleDateFormat("MM/dd/yyyy h:mm a")
        var selectedDateTime = simpleDateFormat.format(newDate.time)

        // Calendar months are 0-based, as the picker supplies them. Seconds and milliseconds stay
        // those of now, and MM prints month 0 as "01".
        newDate.set(selYear, selMonth, selDay, selHour, selMin)

        // Stored before validation, so a rejected pick still replaces the previous selection.
        activity.selYear = selYear
        activity.selMonth = selMonth
        activity.selDay = selDay
        activity.selHour = selHour
        activity.selMin = selMin

        var selectedTime = ""
        // Locale.ROOT keeps the AM/PM upper-casing the same whatever the device language.
        selectedTime = simpleDateFormat.format(newDate.time).uppercase(Locale.ROOT)

        activity.estimatedDateTime = selectedTime

        // These timestamps are stored before the checks below, so a value that is then rejected is
        // still kept and is used by the next drop comparison.
        if(activity.checkIfTransportationAndPickUpDate(position))
        {
            activity.pickUpDateTimeInMilliSec = newDate.timeInMillis
        }
        else if(activity.checkIfTransportationAndDropDate(position))
        {
            activity.dropDateTimeInMilliSec = newDate.timeInMillis
        }
        // A drop earlier than the stored pickup is rejected. pickUpDateTimeInMilliSec stays 0
        // until a pickup is chosen, so before that any drop time passes this check.
        if(activity.checkIfTransportationAndDropDate(position) && (newDate.timeInMillis < activity.pickUpDateTimeInMilliSec))
        {
            activity.showToastFailure("Select future date to continue.")
        }
        else if(c.getTime().getDate() == activity.selDay && (c.getTimeInMillis() > newDate.timeInMillis) )
        {
            activity.showToastFailure("Select future date to continue.")
        }
        else {


            if (type == "edit") {
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    selectedTime
                )
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                val hasDependencey =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "has_dependency"
                    )
                        .asString

                activity.servicesArrayToShow =
                    activity.checkDependacyAndGetArray(hasDependencey, position)

                activity.serviceChatAdapter!!.updateSelectedData(
                    activity.servicesArrayToShow,
                    activity.isDataEdited
                )

                // Read after the array has been replaced by checkDependacyAndGetArray, so it comes
                // from whatever now sits at position.
                val questionId =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    )
                        .asString

                activity.updateChatInputParams(
                    questionId,
                    selectedTime,
                    "datetime",
                    JsonArray()
                )
                if (activity.isConfirmPaymentShowing) {
                    activity.setUpServiceOrderPreview()



                    activity.updateChatInputParams(
                        questionId,
                        activity.finalpreviewDetails,
                        "ordersummery",
                        JsonArray()
                    )
                }


                // Only a question flagged is_service_date "1" sets selectedServiceDate. A missing
                // flag leaves it unchanged.
                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "is_service_date"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "is_service_date"
                        ).asString.equals("1")
                    ) {
                        activity.selectedServiceDate = selectedTime
                    }
                }

                activity.isAnswerEditingActive = false

            } else {

                // On a first answer the dependency check is skipped and the array keeps its
                // instance.
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "answer",
                    selectedTime
                )
                activity.servicesArrayToShow.get(position).asJsonObject.addProperty(
                    "is_ans_editable",
                    "1"
                )

                val questionType =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_type"
                    )
                        .asString

                val ansType =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "ans_type"
                    )
                        .asString
                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "has_next_question"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "has_next_question"
                        ).asString.equals("1")
                    ) {
                        val nextQnId =
                            activity.servicesArrayToShow.get(position).asJsonObject.get(
                                "next_question_id"
                            )
                                .asString

                        activity.configureTypedOptions(questionType, ansType, nextQnId)
                        activity.updateChatInfo(nextQnId)
                    }
                }

                val questionId =
                    activity.servicesArrayToShow.get(position).asJsonObject.get(
                        "question_id"
                    )
                        .asString

                activity.updateChatInputParams(
                    questionId,
                    selectedTime,
                    "datetime",
                    JsonArray()
                )

                if (UtilityMethods.isValidJsonStringData(
                        activity.servicesArrayToShow.get(position).asJsonObject, "is_service_date"
                    )
                ) {
                    if (activity.servicesArrayToShow.get(position).asJsonObject.get(
                            "is_service_date"
                        ).asString.equals("1")
                    ) {
                        activity.selectedServiceDate = selectedTime
                    }
                }
            }
        }

    }

}
