package com.galnelor.app.servicechat

import android.annotation.SuppressLint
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
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import java.util.ArrayList
import java.util.Locale
import retrofit2.Response

class ServiceChatBot : BaseActivity(),ServiceChatListener,ServiceChatOptionsListener,ServiceChatAttachmentsListener,StatesListenerPopup,AdditionalNeedsListener,ProxyTypeListener {
    private lateinit var binding: ChatBinding
    public  lateinit  var userInputEditDialog : Dialog
    private var webmanager = WebManager()
    private var stateName : String? = null
    private var firstName : EditText? = null
    private var lastName : EditText? = null
    private var address : EditText? = null
    private var email : EditText? = null
    private var state : EditText? = null
    private var city : EditText? = null
    private var zip : EditText? = null
    private var statesRecycler : RecyclerView? = null
    private var closeButton : ImageView? = null
    private var otherEditText : EditText? = null
    private var statesAdapter : StatesAdapterPopup? = null
    private var needsAdapter : AdditionalNeedsAdapter? = null
    var editAddProxyPopupDialog : Dialog? = null
    var durationPopupDialog: Dialog? = null
    /**
     * This holds the ids of the selected additional needs and is toggled by othersClick.
     */
    private lateinit var addNeedsArr : ArrayList<String>
    private lateinit var checkArray : JsonArray
    private var serviceChatAdapter : ServiceChatAdapter? = null
    /**
     * These are the chat rows shown by serviceChatAdapter. The popups address them by adapter
     * position.
     */
    private var servicesArrayToShow = JsonArray()
    private var statesArray: JsonArray?  =  null
    private var proxyTypeId: String? = null
    private var proxyTypeName: String? = null

    override fun onStateSelected(view: View, position: Int) {
        // statesArray must already be loaded and position must be within it. The adapter is
        // rebuilt with the new prefix so the chosen state is marked.
        stateName =  statesArray!![position].asJsonObject.get("state_prefix").asString
        statesAdapter = StatesAdapterPopup(applicationContext,statesArray!!,this,stateName)
        statesRecycler!!.adapter = statesAdapter

    }
    override fun othersClick(view: View, id: String, position: Int) {
        // The flag is read before it is toggled, so the checks below see the old value: "0" means
        // the row is being selected now and "1" means it is being deselected.
        val asJsonObject = checkArray[position].asJsonObject
        val additional_need = asJsonObject.get("additional_need").asString
        // This shadows the id parameter; the id sent to the server always comes from the
        // checkArray row, never from the caller.
        val id = asJsonObject.get("id").asString
        val isselected = asJsonObject.get("isselected").asString
        if (isselected == "1") {
            checkArray[position].asJsonObject.addProperty("isselected", "0")
        } else {
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        }
        // Show the free-text field when "other" gets selected, hide and clear it when deselected
        when (additional_need.lowercase(Locale.ROOT)) {
            "other" -> if (isselected == "0") {
                otherEditText!!.setVisibility(View.VISIBLE)
            }

            "others" -> if (isselected == "0") {
                otherEditText!!.setVisibility(View.VISIBLE)
            }
        }
        // Deselecting "other" also clears its text, so a stale value is not sent as "others" by
        // updateProfileApi.
        when (additional_need.lowercase(Locale.ROOT)) {
            "other" -> if (isselected == "1") {
                hideKeyboard()
                otherEditText!!.setVisibility(View.GONE)
                otherEditText!!.setText("")
            }

            "others" -> if (isselected == "1") {
                hideKeyboard()
                otherEditText!!.setVisibility(View.GONE)
                otherEditText!!.setText("")
            }
        }
        // Membership here is toggled by id, independent of the "isselected" flag, so the two stay
        // in step only if addNeedsArr and checkArray started out matching.
        if (addNeedsArr.contains(id)) {
            addNeedsArr.remove(id)
        } else {
            addNeedsArr.add(id)
        }
        Log.e("addNeedsArr", "addNeedsArr: $addNeedsArr")
        needsAdapter!!.updateNeedsArray(checkArray)
    }

    /**
     * This only records the choice; nothing is sent until later code reads proxyTypeId and
     * proxyTypeName.
     */
    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {
        // proxy Type
        proxyTypeId = id
        proxyTypeName = proxyType
    }


    override fun userInputEditPopUp(response : JsonObject,clickedPos: Int) {
        userInputEditDialog =
            Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        userInputEditDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must stay before setContentView below, because Android throws if a window feature
        // is requested after content is set.
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)
        val updateAnsButton =
            userInputEditDialog.findViewById<Button>(R.id.updateAnsButton)
        val closeButton = userInputEditDialog.findViewById<ImageView>(R.id.closeButton)
        val headingText = userInputEditDialog.findViewById<TextView>(R.id.headingTextview)
        val questionText = userInputEditDialog.findViewById<TextView>(R.id.questionText)
        var inputEditText = userInputEditDialog.findViewById<EditText>(R.id.answerInputEditText)
        if (UtilityMethods.isValidJsonStringData(response, "message"))
        {
            questionText.text = response.get("message").asString
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(response, "answer"))
        {
            inputEditText.setText(response.get("answer").asString)
        }
        userInputEditDialog.window!!.attributes.gravity = Gravity.CENTER
        userInputEditDialog.show()
        updateAnsButton.setOnClickListener {
            // Whitespace-only input is rejected here, but the stored answer below keeps the text
            // untrimmed.
            if(inputEditText.text.toString().trim().isEmpty()){
                showToastFailure("Please enter an input to proceed.")
            } else {
                if (UtilityMethods.isValidJsonStringData(response, "question_type"))
                {
                    val question_type = response.get("question_type").asString
                    val ans_type = response.get("ans_type").asString
                    if(question_type == "user_input" && ans_type == "text_input")
                    {
                        val text = inputEditText.text.toString()
                        // clickedPos indexes servicesArrayToShow, so it must be a position in the
                        // chat list and not in some other list.
                        this@ServiceChatBot.servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer",text)
                        this@ServiceChatBot.servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable","1")
                        configureTypedOptions(question_type,ans_type)
                        val question_id = response.get("question_id").asString
                        this@ServiceChatBot.updateChatInputParams(question_id,text,"",JsonArray())
                       // The refresh is posted so it runs after the dialog's click handling
                       // finishes. The scroll target is the last row, for example position 4 when
                       // there are 5 rows.
                       binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.notifyDataSetChanged()
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }

                }
                // The dialog closes whenever the input is non-empty, even if the question type
                // does not match and nothing is updated. On empty input it stays open so the user
                // can retry.
                userInputEditDialog.dismiss()
            }
        }
        closeButton.setOnClickListener {
            userInputEditDialog.dismiss()
        }
    }



    @SuppressLint("CheckResult")
    private fun getProfileApi() {
        try {
            this.showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "myprofile", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showAddProxyPopup(response,-1,-1)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })

        } catch (e: Exception) {
            // This covers exceptions thrown while building or sending the request; server-side
            // failures arrive through responsefailure instead.
            hideProgressDialog()
        }
    }

    @SuppressLint("CheckResult")
    private fun updateProfileApi() {
        try {
            // The fields are read before the progress dialog is shown. If a popup field was never
            // bound, the null assertion throws, the catch below handles it, and no request is
            // made.
            val firstName = firstName!!.text.toString()
            val lastName = lastName!!.text.toString()
            val address = address!!.text.toString()
            val email = email!!.text.toString()
            val state = state!!.text.toString()
            val city = city!!.text.toString()
            val zip = zip!!.text.toString()
            val otherEdit = otherEditText!!.text.toString()
            val addNeedsArray = JsonArray()
            // Selected need ids are copied into a JsonArray of strings and sent as
            // "additionalneeds".
            val size = addNeedsArr.size
            for (i in 0 until size) {
                addNeedsArray.add(addNeedsArr[i])
            }
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("first_name", firstName)
            params.addProperty("last_name", lastName)
            params.addProperty("email", email)
            params.addProperty("phone_number", getPhonerawText())
            params.addProperty("address", address)
            params.add("additionalneeds", addNeedsArray)
            params.addProperty("city", city)
            params.addProperty("state", state)
            params.addProperty("zip", zip)
            params.addProperty("others", otherEdit)
            webmanager.Sessionrequestforuser(params, "updateprofile", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // The popup is dismissed before updateDataOnProfileEdit runs, so the refreshed
                    // data is not drawn under an open dialog.
                    val editAddProxyPopupDialog = editAddProxyPopupDialog
                    editAddProxyPopupDialog!!.dismiss()
                    updateDataOnProfileEdit()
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


    private fun showDurationPopup(position: Int, type: String) {
        // These start at 0 and change only through the listeners, so a picker the user never
        // touches contributes 0.
        var hours = 0
        var mins = 0
        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        durationPopupDialog!!.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The dialog is not cancelable, so only the close image or the confirm button can dismiss
        // it.
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
        val headingTextView = durationPopupDialog!!.findViewById<TextView>(R.id.headingTextView)
        val hoursLayout = durationPopupDialog!!.findViewById<LinearLayout>(R.id.hoursPickerLayout)
        val minLayout = durationPopupDialog!!.findViewById<LinearLayout>(R.id.minsPickerLayout)
        val hoursPicker = durationPopupDialog!!.findViewById<NumberPicker>(R.id.durationHoursPicker)
        val minPicker = durationPopupDialog!!.findViewById<NumberPicker>(R.id.durationMinsPicker)
        val closeImage = durationPopupDialog!!.findViewById<ImageView>(R.id.closeButton)
        val confirmButton = durationPopupDialog!!.findViewById<Button>(R.id.confirmButton)
        val hoursArray = arrayOf(
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"
        )
        val minArray = arrayOf("0", "15", "30", "45")
        setNumberPicker(hoursPicker, hoursArray)
        setNumberPicker(minPicker, minArray)
        // newVal is used as an index into the array, so the picker's values must run from 0 to
        // size - 1. For example, index 2 on the minutes picker gives 30.
        hoursPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            hours = hoursArray[newVal].toInt()
        }
        minPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            mins = minArray[newVal].toInt()
        }
        // This guard prevents calling show() again on a dialog that is already showing.
        if (!durationPopupDialog!!.isShowing) durationPopupDialog!!.show()
        closeImage.setOnClickListener { durationPopupDialog!!.dismiss() }
        confirmButton.setOnClickListener { view ->
            // Send the picked duration as the answer to the question at this position
            val timeStr = "Approx duration:$hours:$mins"
            val asJsonObject = servicesArrayToShow[position].asJsonObject
            val question_id = asJsonObject.get("question_id").asString
            updateChatInputParams(question_id, timeStr, type, JsonArray())
            durationPopupDialog!!.dismiss()
        }
    }

}
