package com.galnelor.app.servicechat.interfaces

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.utils.UtilityMethods

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    private var servicesArrayToShow= JsonArray()
    private var bkServicesArrayToShowClone= JsonArray()
    /**
     * Every place that sets nextPos makes it currentPos plus one.
     */
    private var nextPos: Int = 1
    private var currentPos: Int = 0
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var alertDialogAttachmentRemove: Dialog?= null
    var isConfirmPaymentShowing= false
    private var finalpreviewDetails: String= ""
    var selectedUserKey: String= ""
    var selectedUserType: String= ""
    var selectedUserParentPos=-1
    var selectedUserChildPos=-1
    fun showRemoveAttachmentAlert(childPos: Int, parentPos: Int) {
        alertDialogAttachmentRemove = Dialog(this)
        alertDialogAttachmentRemove!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close this dialog; only its two buttons do.
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)
        alertDialogAttachmentRemove!!.window!!.attributes.gravity =
            Gravity.CENTER
        val positiveButton: Button = alertDialogAttachmentRemove!!.findViewById(R.id.positiveButton)
        val negativeButton: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.negativeButton)
        val descriptionText: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.descriptionText)
        descriptionText.text = "Are you sure you want to delete this file?"
        if (!alertDialogAttachmentRemove!!.isShowing) alertDialogAttachmentRemove!!.show()
        positiveButton.setOnClickListener {
            // The dialog is closed before the file is removed, so the removal happens only after
            // the user confirms.
            alertDialogAttachmentRemove!!.dismiss()
            removeFileFromArray(childPos, parentPos)
        }
        negativeButton.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
        }
    }

    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
        // Marks the current question as skipped before the next one is appended.
        servicesArrayToShow.get(position).asJsonObject.addProperty("answer", "no_answer")
        nextPos = currentPos + 1
        // The next question is read from the backup list at one past the current position, so with
        // currentPos 2 the entry at index 3 is appended.
        val option = getTempCopy(bkServicesArrayToShowClone).get(nextPos).asJsonObject
        servicesArrayToShow.add(option)
            // Posting to the recycler defers the adapter refresh until after the current callback
            // returns, so the list is not changed while the view is still handling this event.
            binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        }
    }

    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        Log.e("serviceObj_df", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString

            if (question_type == "user_input" && ans_type == "text_input") {
                // Records this question as the current one, so the next entry is taken from the
                // following index.
                currentPos = position
                nextPos = currentPos + 1
                configureTypedOptions(question_type, ans_type)
            }
            else {
                updateChatInputBox(false)
            }
        }
    }

    fun View.showKeyboard() {
        this.requestFocus()
        val inputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, 1)
    }

    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun setServiceChatPreview(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            if (question_type == "confirm_payment") {
                // Set before the preview is built, so other code can tell that the payment
                // confirmation is on screen.
                isConfirmPaymentShowing= true
                setUpServiceOrderPreview()
                val queID = serviceObj["question_id"].asString
                val ansArr = JsonArray()
                // This is read after setUpServiceOrderPreview, so it carries whatever that call
                // stored in finalpreviewDetails.
                val answer = finalpreviewDetails
                val queType = "ordersummery"
                updateChatInputParams(queID, answer, queType, ansArr)
            }
        }
    }

    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        val serviceObj: JsonObject = servicesArrayToShow.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj["question_type"].asString
            val ans_type = serviceObj["ans_type"].asString
            if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "add")
            }
            else if (question_type == "date" && ans_type == "picker") {
                pickDate(position, "add")
            }
            else if (question_type == "time" && ans_type == "picker") {
                pickTime(position,"add")
            } else if ((question_type == "hourminute") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                showDurationPopup(position, "add")
            }
        }
    }
}
