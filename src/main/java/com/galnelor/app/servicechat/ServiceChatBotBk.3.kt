package com.galnelor.app.servicechat

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.InputType
import android.util.Log
import android.widget.DatePicker
import android.widget.TimePicker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Response

class ServiceChatBotBk : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener {

    private lateinit var binding: ChatBinding
    private var currentPos = 0
    var inputChatState:Boolean=false

    /**
     * mYear to mMinute only seed pickDate and pickTime with the current time. selYear to selMin
     * remember the last pickDateTime choice, with 0 meaning none.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var selYear = 0
    private var selMonth = 0
    private var selDay = 0
    private var mHour = 0
    private var mMinute = 0
    private var selHour = 0
    private var selMin = 0



    private fun configureTypedOptions(qnType:String,ansType:String) {
        Log.e("servicesArrayObj_type_", qnType)

        // Only "user_input" enables typing. "non_answerable" leaves the input state as it was, and
        // unknown types disable it.
        when (qnType) {

            "list_selector" -> {

                //options on response
                updateChatInputBox(false)
                updateChatInfo()
            }
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "date" -> {
                updateChatInputBox(false)
            }
            "time" -> {
                updateChatInputBox(false)
            }
            "non_answerable" -> {

            }
            "datetime" -> {
                updateChatInputBox(false)
            }
            "user_input" -> {
                updateChatInputBox(true)

            }
            "file_upload" -> {
                updateChatInputBox(false)
            }
            else -> {
                updateChatInputBox(false)
            }
        }
    }
    /**
     * Disabled input is dimmed to half opacity and set to TYPE_NULL so no keyboard opens. The
     * keyboard is hidden first in case it is already showing.
     */
    fun updateChatInputBox(enableInput:Boolean){
        if(enableInput){
            inputChatState = true
            binding.chatInputEditText.alpha = 1f
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }else{
            hideSoftKeyboardNew()
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = InputType.TYPE_NULL
        }
        Log.e("servicesArrayToShow_2",inputChatState.toString())
    }
    fun getSelYear(): Int {
        return selYear
    }

    fun setSelYear(selYear: Int) {
        this.selYear = selYear
    }

    fun getSelMonth(): Int {
        return selMonth
    }

    fun setSelMonth(selMonth: Int) {
        this.selMonth = selMonth
    }

    fun getSelDay(): Int {
        return selDay
    }

    fun setSelDay(selDay: Int) {
        this.selDay = selDay
    }

    fun getSelHour(): Int {
        return selHour
    }

    fun setSelHour(selHour: Int) {
        this.selHour = selHour
    }

    fun getSelMin(): Int {
        return selMin
    }

    fun setSelMin(selMin: Int) {
        this.selMin = selMin
    }

    //Show DateTime Picker, starting from the last picked value if there is one
    private fun pickDateTime(pos:Int) {
        val c = Calendar.getInstance()
        var startYear = getSelYear()
        val startMonth: Int
        val startDay: Int
        var startHour: Int
        var startMinute: Int
        // A year of 0 means nothing has been picked yet, so the dialogs open at the current date
        // and time. Otherwise they reopen at the last pick.
        if (startYear == 0) {
            startYear = c[Calendar.YEAR]
            startMonth = c[Calendar.MONTH]
            startDay = c[Calendar.DAY_OF_MONTH]
            startHour = c[Calendar.HOUR_OF_DAY]
            startMinute = c[Calendar.MINUTE]
        } else {
            startMonth = getSelMonth()
            startDay = getSelDay()
            startHour = getSelHour()
            startMinute = getSelMin()
        }
        DatePickerDialog(this,R.style.DialogThemeTimePicker, {datePicker: DatePicker, year: Int, month: Int, day: Int ->
                TimePickerDialog(this,R.style.DialogThemeTimePicker,{ view: TimePicker, hourOfDay: Int, minute: Int ->
                    val newCal = Calendar.getInstance()
                    // Uses the default locale. The marker is uppercased below, so a time like 4:05
                    // always ends in "PM" or "AM" whatever case the locale prints.
                    val dateFormat1 = SimpleDateFormat("MM/dd/yyyy h:mm a")
                    val str = dateFormat1.format(newCal.time)
                    // Kotlin's indexed set maps to Calendar.set(year, month, day, hour, minute).
                    // Month is zero-based as the picker gives it, and seconds and milliseconds
                    // stay those of the current instant.
                    newCal[year, month, day, hourOfDay] = minute
                    setSelYear(year)
                    setSelMonth(month)
                    setSelDay(day)
                    setSelHour(hourOfDay)
                    setSelMin(minute)

                    val strDate = dateFormat1.format(newCal.time)
                    val upprCaseDate = strDate.uppercase()
                    // Keeps the formatted pick even when the check below rejects it.
                    estimatedDateTime = upprCaseDate

                    // minDate already blocks earlier days, so only a pick on the same day of the
                    // month as when the picker opened needs a time check against that opening
                    // moment. A rejected pick leaves the answer unset, but the selection fields
                    // above are already updated.
                    if(c.time.date==getSelDay() && c.timeInMillis>newCal.timeInMillis){
                        showToastFailure("Select future date to continue.")
                    }else{
                        // The answer goes into the shown question object itself, and it is marked
                        // editable so the user can change it later.
                        servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                        servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                        currentPos=pos
                        nextPos = pos + 1
                        var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                        var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                        // Applies the input rules for the type of the question just answered. For
                        // date-style questions this keeps typing disabled.
                        configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                        updateChatInfo()

                        var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                        var arrayAns = JsonArray()
                        // A picked value has no option list, so an empty array is sent with it.
                        updateChatInputParams(chatQuestionId,upprCaseDate,"datetime",arrayAns)

                    }
                },
                startHour,
                startMinute,
                false
            ).show()
        }, startYear, startMonth, startDay).apply {
            // Days before today can't be chosen. The limit is one second before the current time.
            datePicker.minDate = System.currentTimeMillis() - 1000
            show()
        }




    }
    private fun pickDate(pos:Int) {
        // Get Current Date
        val c = Calendar.getInstance()
        mYear = c[Calendar.YEAR]
        mMonth = c[Calendar.MONTH]
        mDay = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this,R.style.DialogThemeTimePicker, {datePicker: DatePicker, year: Int, month: Int, day: Int ->


                val newCal = Calendar.getInstance()
                val dateFormat1 = SimpleDateFormat("MM/dd/yyyy")
                val str = dateFormat1.format(newCal.time)
                newCal.set(year, month, day)
                val strDate = dateFormat1.format(newCal.time)
                val upprCaseDate = strDate.uppercase()

                servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                currentPos=pos
                nextPos = pos + 1
                var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                updateChatInfo()

                var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                var arrayAns = JsonArray()
                updateChatInputParams(chatQuestionId,upprCaseDate,"date",arrayAns)
            }, mYear, mMonth, mDay)
        datePickerDialog.show()
        // Days before today can't be chosen. The limit is one second before the current time.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    //Time Picker
    private fun pickTime(pos:Int) {
        // Get Current Time
        val c = Calendar.getInstance()
        mHour = c[Calendar.HOUR_OF_DAY]
        mMinute = c[Calendar.MINUTE]
        val timePickerDialog = TimePickerDialog(this, R.style.DialogThemeTimePicker,{ view, hourOfDay, minute ->
                val newCal = Calendar.getInstance()
                val dateFormat1 = SimpleDateFormat("h:mm a")
                val str = dateFormat1.format(newCal.time)
                // Only hour and minute change, so the answer is on today's date. Unlike
                // pickDateTime, a past time is accepted.
                newCal[Calendar.HOUR_OF_DAY] = hourOfDay
                newCal[Calendar.MINUTE] = minute
                val strDate = dateFormat1.format(newCal.time)
                val upprCaseDate = strDate.uppercase()


                servicesArrayToShow[pos].asJsonObject.addProperty("answer",upprCaseDate)
                servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable","1")
                currentPos=pos
                nextPos = pos + 1
                var servicesArrayToShowObjQntype  = servicesArrayToShow[pos].asJsonObject.get("question_type").asString
                var servicesArrayToShowObjAnstype = servicesArrayToShow[pos].asJsonObject.get("ans_type").asString
                configureTypedOptions(servicesArrayToShowObjQntype,servicesArrayToShowObjAnstype)
                updateChatInfo()

                var chatQuestionId = servicesArrayToShow[pos].asJsonObject.get("question_id").asString
                var arrayAns = JsonArray()
                updateChatInputParams(chatQuestionId,upprCaseDate,"time",arrayAns)
            }, mHour, mMinute, false)
        timePickerDialog.show()
    }

    private var webmanager: WebManager = WebManager()
    private var servicesArrayToShow = JsonArray()
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var service_uuid:String =""
    private var servicesDetailsArrayBk =JsonArray()
    /**
     * Index of the question expected after the current one. Each answer sets it to the answered
     * position plus one.
     */
    private var nextPos = 1

    internal var estimatedDateTime:String=""

    private fun userSelectionApi(apifun: String,
                                 parentPos:Int,
                                 id:String,
                                 op_type:String,
                                 qnType:String,
                                 ansType:String,
                                 apitype:String)
    {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("type", op_type)
            request.addProperty("id", id)
            request.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(
                request,
                apifun,
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // Without a valid chatInfo string, the progress dialog is hidden but no
                        // position or answer changes.
                        if(UtilityMethods.isValidJsonStringData(response,"chatInfo")){
                            setCurrentPos(parentPos)
                            setNextPos(getCurrentPos() + 1)

                            var replyMessage = response.get("chatInfo").asString
                            getServicesArrayToShow()[parentPos].asJsonObject.addProperty("answer",replyMessage)
                            getServicesArrayToShow()[parentPos].asJsonObject.addProperty("is_ans_editable","1")
                            // An edit only refreshes the list in place. A first answer instead
                            // sets up the input for the given question type.
                            if(apitype=="edit"){
                                getServiceChatAdapter()!!.updateSelectedData(getServicesArrayToShow())
                                binding.serviceChatRecycler.scrollToPosition(getServicesArrayToShow().size() - 1)
                                Log.e("servicesArrayToShow_",getServicesArrayToShow()[getServicesArrayToShow().size()-1].asJsonObject.toString())
                            }else{
                                configureTypedOptions(qnType,ansType)
                            }


                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }

                })
        } catch (e: Exception) {
            // An exception while building or sending the request only hides the progress dialog,
            // and no message is shown.
            hideProgressDialog()
        }
    }

    /**
     * Appends the first entry in servicesDetailsArrayBk whose question_id matches. If none
     * matches, the shown list is unchanged.
     */
    fun checkAndUpdateQuestionArrayOnSkip(nextChatId:String){

        var spos = -1
        for(i in 0 until servicesDetailsArrayBk.size()){
            var loopNextChatId:String = servicesDetailsArrayBk[i].asJsonObject.get("question_id").asString
            if(loopNextChatId == nextChatId){
                spos = i
                break
            }
        }

        if(spos!=-1){
            servicesArrayToShow.add(servicesDetailsArrayBk[spos].asJsonObject)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("servicesArrayToShow_",servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject.toString())
    }
    var previewDetailsTitle= "Confirm the details below"
    var finalpreviewDetails=""
    /**
     * Every shown entry must carry a preview_config object, and entries whose show_in_preview is
     * "1" also need preview_label and answer. Each line is prefixed with "\n", so the title is
     * followed by a blank line. For example, one entry gives "Confirm the details below\n\nName :
     * Ann".
     */
    fun setUpServiceOrderPreview(){
        var previewDetails = ""
        //show in preview
        for (i in 0 until servicesArrayToShow.size()) {
            val servicesArrayObj=servicesArrayToShow[i].asJsonObject
            var serviceConfig = servicesArrayObj.get("preview_config").asJsonObject
            if(UtilityMethods.isValidJsonStringData(serviceConfig,"show_in_preview")){
                var showInPreview = serviceConfig.get("show_in_preview").asString
                if(showInPreview=="1"){
                    previewDetails = previewDetails + "\n" + serviceConfig.get("preview_label").asString + " : "+ servicesArrayObj.get("answer").asString
                }
            }

        }

        finalpreviewDetails = previewDetailsTitle + "\n" + previewDetails

        // The preview text is written into the last shown entry. This needs at least one entry,
        // since an empty list gives index -1.
        currentPos = servicesArrayToShow.size()-1
        servicesArrayToShow[currentPos].asJsonObject.addProperty("message",finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable","1")

        // Posted so the refresh and scroll run after the current work on the main thread.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("previewDetails_", finalpreviewDetails)
    }

    private fun serviceInfoDetailsApi(category_uuid: String) {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(
                request,
                "servicepaymentinfodetails",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // The whole response is passed to the popup along with the category it was
                        // requested for.
                        paymentConfirmPopUp(response,category_uuid)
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
