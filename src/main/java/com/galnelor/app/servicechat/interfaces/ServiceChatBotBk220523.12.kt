package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener, StatesListenerPopup,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, AdditionalNeedsListener,
    ProxyTypeListener {

    /** Variable declarations for service chat */
    private var webmanager = WebManager()
    private lateinit var binding: ChatBinding
    lateinit var userInputEditDialog: Dialog
    var durationPopupDialog: Dialog? = null
    var editAddProxyPopupDialog: Dialog? = null
    private var servicesArrayToShow = JsonArray()
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var statesAdapter: StatesAdapterPopup? = null
    private var statesRecycler: RecyclerView? = null
    private var statesArray: JsonArray? = null
    private var stateName: String? = null
    private var proxyTypeId: String? = null
    private var proxyTypeName: String? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null

    private var checkArray: JsonArray? = null
    private var addNeedsArr: ArrayList<String>? = null

    /** Variable declartions for edit profile popup */
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var address: EditText? = null
    private var email: EditText? = null
    private var state: EditText? = null
    private var city: EditText? = null
    private var zip: EditText? = null
    private var otherEditText: EditText? = null
    private var closeButton: ImageView? = null


    override fun onStateSelected(view: View, position: Int) {
        this.stateName = statesArray!![position].asJsonObject.get("state_prefix").asString
        // The adapter is rebuilt with the chosen prefix so the list can mark the selected state.
        statesAdapter = StatesAdapterPopup(this.applicationContext, this.statesArray!!, this, stateName!!)
        statesRecycler!!.adapter = statesAdapter
    }

    override fun othersClick(view: View, id: String, position: Int) {
        val optionsObj = this.checkArray!![position].asJsonObject
        val additionalNeeds = optionsObj.get("additional_need").asString
        // This shadows the id parameter. The id toggled below is the one stored in checkArray at
        // this position.
        val id = optionsObj.get("id").asString
        // The status is read before the toggle below, so later checks see the old value. "0" here
        // means the item has just been selected.
        var status = optionsObj.get("isselected").asString
        if (status == "1") {
            this.checkArray!![position].asJsonObject.addProperty("isselected", "0")
        } else {
            this.checkArray!![position].asJsonObject.addProperty("isselected", "1")
        }

        // Matching is case-insensitive and accepts both "other" and "others".
        if (additionalNeeds.lowercase() == "other" || additionalNeeds.lowercase() == "others") {
            // Selecting "other" shows the free-text field. Deselecting it hides the field and
            // clears its text, so no stale text is sent as "others" in the profile update.
            if (status == "0") {
                this.otherEditText!!.visibility = View.VISIBLE
            } else if (status == "1") {
                view.hideKeyboard()
                this.otherEditText!!.visibility = View.GONE
                this.otherEditText!!.setText("")

            }
        }

        // This list mirrors the "isselected" flags by id, in click order. A second click removes
        // the id, so an id never appears twice.
        if (this.addNeedsArr!!.contains(id)) {
            this.addNeedsArr!!.remove(id)
        } else {
            this.addNeedsArr!!.add(id)
        }

        Log.e("addNeedsArr", "addNeedsArr: " + this.addNeedsArr)

        // Hands the updated flags to the adapter so the checkboxes redraw.
        this.needsAdapter!!.updateNeedsArray(checkArray!!)
    }

    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id : String) {
        proxyTypeId = id
        proxyTypeName = proxyType
    }

    /**
     * Popup to update the userInput
     */
    override fun userInputEditPopUp(response: JsonObject, clickedPos: Int) {
        userInputEditDialog = Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        userInputEditDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The back key cannot dismiss this dialog. Only the close button or a successful update
        // closes it.
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)

        val updateAnsButton = userInputEditDialog.findViewById(R.id.updateAnsButton) as Button
        val closeButton = userInputEditDialog.findViewById(R.id.closeButton) as ImageView
        val headingTextview = userInputEditDialog.findViewById(R.id.headingTextview) as TextView
        val questionText = userInputEditDialog.findViewById(R.id.questionText) as TextView
        var answerInputEditText = userInputEditDialog.findViewById(R.id.answerInputEditText) as EditText

        if (UtilityMethods.isValidJsonStringData(response, "message")) {
            val message = response["message"].asString
            questionText.text = message
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }

        if (UtilityMethods.isValidJsonStringData(response, "answer")) {
            val ansEnetered = response["answer"].asString
            answerInputEditText.setText(ansEnetered)
        }

        userInputEditDialog.window!!.attributes.gravity = Gravity.CENTER
        userInputEditDialog.show()

        updateAnsButton.setOnClickListener() {
            // Input made only of spaces is rejected, but the saved answer keeps any surrounding
            // spaces.
            if (answerInputEditText.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                if (UtilityMethods.isValidJsonStringData(response, "question_type")) {
                    val questionType = response["question_type"].asString
                    val ansType = response["ans_type"].asString

                    // Only a user_input/text_input question is updated locally and sent. For any
                    // other type the dialog just closes.
                    if (questionType == "user_input" && ansType == "text_input") {
                        val answer = answerInputEditText.text.toString()
                        servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer", answer)
                        // A text answer stays editable ("1"), unlike a duration answer.
                        servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable", "1")
                        configureTypedOptions(questionType, ansType)
                        val questionId = response.get("question_id").asString
                        val arrayAns = JsonArray()
                        updateChatInputParams(questionId, answer, "", arrayAns)
                        // Posting to the recycler runs the refresh after the current click has
                        // been handled. The list then scrolls to its last entry.
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.notifyDataSetChanged()
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1);
                        }
                    }
                }

                userInputEditDialog.dismiss()
            }
        }

        closeButton.setOnClickListener() {
            userInputEditDialog.dismiss()
        }
    }

    private fun getProfileApi() {
        try {
            showProgressDialog("")
            val jsonParams1 = JsonObject()
            webmanager.Sessionrequestforuser(jsonParams1,"myprofile",object : webservicelistener {
                override fun responseSuccess(jsonObject1: JsonObject, response: Response<JsonObject>, message: String) {
                    hideProgressDialog()
                    showAddProxyPopup(jsonObject1, -1, -1)
                }

                override fun responsefailure(message: String) {
                   hideProgressDialog()
                    showToastFailure(message)
                }

            })
        } catch (e: Exception) {
            // An exception while building or sending the request only hides the progress dialog,
            // with no message to the user.
            hideProgressDialog()
        }
    }

    private fun updateProfileApi() {
        try {
            var firstName = firstName!!.text.toString()
            var lastName = lastName!!.text.toString()
            val address = address!!.text.toString()
            val email = email!!.text.toString()
            val state = state!!.text.toString()
            val city = city!!.text.toString()
            val zip = zip!!.text.toString()
            val others = otherEditText!!.text.toString()
            val additNeedsArray = JsonArray()
            // Copies the selected need ids in click order. With nothing selected an empty array is
            // sent.
            for (i in 0 until addNeedsArr!!.size) {
                additNeedsArray.add(addNeedsArr!![i])
            }

            showProgressDialog("")
            val jsonParams = JsonObject()
            jsonParams.addProperty("first_name",firstName)
            jsonParams.addProperty("last_name",lastName)
            jsonParams.addProperty("email",email)
            // The phone number comes from getPhonerawText rather than from a field in this popup.
            jsonParams.addProperty("phone_number",getPhonerawText())
            jsonParams.addProperty("address",address)
            jsonParams.add("additionalneeds",additNeedsArray)
            jsonParams.addProperty("city",city)
            jsonParams.addProperty("state",state)
            jsonParams.addProperty("zip",zip)
            jsonParams.addProperty("others",others)

            webmanager.Sessionrequestforuser(jsonParams,"updateprofile",object : webservicelistener {
                override fun responseSuccess(jsonObject1: JsonObject, response: Response<JsonObject>, message: String) {
                    hideProgressDialog()
                    // The popup closes only on success. On failure it stays open with the entered
                    // values so the user can retry.
                    editAddProxyPopupDialog!!.dismiss()
                    updateDataOnProfileEdit()
                }

                override fun responsefailure(message: String) {
                    hideProgressDialog()
                    showToastFailure(message)
                }

            })

        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Duration popup
     */
    private fun showDurationPopup(index: Int, configChldObject: String) {
        // These change only through the picker listeners. Confirming without scrolling either
        // picker sends 0 hours and 0 minutes.
        var selectedHour = 0
        var selectedMin = 0
        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        durationPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER

        val headingTextView    = durationPopupDialog!!.findViewById(R.id.headingTextView) as TextView
        val hoursPickerLayout  = durationPopupDialog!!.findViewById(R.id.hoursPickerLayout) as LinearLayout
        val minsPickerLayout   = durationPopupDialog!!.findViewById(R.id.minsPickerLayout) as LinearLayout
        val numberPickerHour   = durationPopupDialog!!.findViewById(R.id.durationHoursPicker) as NumberPicker
        val numberPickerMin    = durationPopupDialog!!.findViewById(R.id.durationMinsPicker) as NumberPicker
        val closeButton        = durationPopupDialog!!.findViewById(R.id.closeButton) as ImageView
        val confirmButton      = durationPopupDialog!!.findViewById(R.id.confirmButton) as Button

        // Whole hours from 0 to 24 and minutes in quarter-hour steps.
        val hours = arrayOf("0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24")
        val minutes = arrayOf("0","15","30","45")

        setNumberPicker(numberPickerHour, hours)
        setNumberPicker(numberPickerMin, minutes)

        // The picker reports an index into the array, not the shown number. For example, minutes
        // index 2 gives 30.
        numberPickerHour.setOnValueChangedListener { _, _, newly ->
            selectedHour = hours[newly].toInt()
        }
        numberPickerMin.setOnValueChangedListener { _, _, newly ->
            selectedMin = minutes[newly].toInt()
        }
        // Showing is skipped if this dialog is already on screen.
        if(!durationPopupDialog!!.isShowing) {
            durationPopupDialog!!.show()
        }

        closeButton.setOnClickListener(){
            durationPopupDialog!!.dismiss()
        }

        confirmButton.setOnClickListener() {
            // A block action answers the clicked entry's own config_id rather than the next
            // entry's.
            if (configChldObject == "blockAction") {
                val configObjClicked = this.servicesArrayToShow[index].asJsonObject
                val configId = configObjClicked.get("config_id").asString
                val paramsinner: JsonObject = JsonObject()
                paramsinner.addProperty("configuration_id",configId)
                paramsinner.addProperty("answer_id","0")
                paramsinner.addProperty("customer_answer","")
                paramsinner.addProperty("customer_hour",selectedHour)
                paramsinner.addProperty("customer_min",selectedMin)
                paramsinner.addProperty("conversation_id",selectedSession!!.chat_id)
                webservicerequestforuser(paramsinner, "user_answer")
            } else {
                // For non-block actions the question answered is the entry after the clicked one,
                // and only its first configuration is used.
                val titleString = this.servicesArrayToShow[index+1].asJsonObject
                val titleName = titleString["title"].asString
                val configs = titleString["configurations"].asJsonArray
                val configChildObject = configs[0].asJsonObject
                val questConfId = configChildObject.get("config_id").asString
                val textQuestionId = configChildObject.get("question_id").asString
                // Zero-padded duration text, e.g. hour 2 and minute 30 with title "Cleaning" gives
                // "02 hr 30 min Cleaning".
                val answer = String.format("%02d", selectedHour)+" hr "+String.format("%02d", selectedMin)+ " min " + titleName

                // Only this type writes the answer into the local chat list and locks it with
                // is_ans_editable "0". The other non-block types only send it to the server.
                if (configChldObject == "mappingActionChlid") {
                    this.servicesArrayToShow[index+1].asJsonObject.addProperty("answer", answer)
                    this.servicesArrayToShow[index+1].asJsonObject.addProperty("is_ans_editable", "0")
                    val questionType = configChildObject["question_type"].asString
                    val ansType = configChildObject["ans_type"].asString
                    this.configureTypedOptions(questionType, ansType)
                    this.updateChatInputParams(textQuestionId, answer, "", JsonArray())
                }

                val paramsinner: JsonObject = JsonObject()
                paramsinner.addProperty("configuration_id", questConfId)
                paramsinner.addProperty("answer_id","0")
                paramsinner.addProperty("customer_answer", "")
                paramsinner.addProperty("customer_hour",selectedHour)
                paramsinner.addProperty("customer_min",selectedMin)
                paramsinner.addProperty("conversation_id", selectedSession!!.chat_id)
                webservicerequestforuser(paramsinner, "user_answer")
            }

            durationPopupDialog!!.dismiss()
        }
    }
}
