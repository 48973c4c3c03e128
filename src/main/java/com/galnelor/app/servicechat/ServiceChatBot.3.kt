package com.galnelor.app.servicechat

import android.app.Dialog
import android.content.Context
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
import com.galnelor.app.utils.UtilityMethods

@Suppress("DEPRECATION", "ObsoleteSdkInt")
class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var servicesArrayToShow: JsonArray = JsonArray()
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private var alertDialogAttachmentRemove: Dialog? = null
    private var currentPos: Int = 0
    private var nextPos: Int = 1
    var isConfirmPaymentShowing: Boolean = false
    private var finalpreviewDetails: String = ""

    var selectedUserKey: String = ""
    var selectedUserType: String = ""
    var selectedUserParentPos: Int = -1
    var selectedUserChildPos: Int = -1

    /**
     * Each call builds a new Dialog and replaces the stored reference.
     */
    fun showRemoveAttachmentAlert(childPos: Int,parentPos:Int) {
        // Init alertDialog
        alertDialogAttachmentRemove = Dialog(this)
        // Full-size transparent window, so the layout's own card provides the visible dialog and
        // background.
        alertDialogAttachmentRemove!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, which Android enforces.
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps cannot close it, so only the two buttons dismiss it.
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)

        val yesBtn = alertDialogAttachmentRemove!!.findViewById<Button>(R.id.positiveButton)
        val noBtn = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.negativeButton)
        val subText = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.descriptionText)
        subText.text = "Are you sure you want to delete this file?"
        alertDialogAttachmentRemove!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogAttachmentRemove!!.isShowing) {
            alertDialogAttachmentRemove!!.show()
        }

        yesBtn.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
            removeFileFromArray(childPos, parentPos)
        }

        noBtn.setOnClickListener {
            alertDialogAttachmentRemove!!.dismiss()
        }
    }

    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
        // Marks the tapped question answered before the next question is appended.
        servicesArrayToShow[position].asJsonObject.addProperty("answer", "no_answer")
        // Based on currentPos, which onServiceChatQuestionAsked sets, not on the tapped position.
        // Gson throws IndexOutOfBoundsException if the backup array has no item at nextPos.
        nextPos = currentPos + 1
        val newTempArray = getTempCopy(bkServicesArrayToShowClone)
        val serviceObj = newTempArray[nextPos].asJsonObject
        servicesArrayToShow.add(serviceObj)
        // Posted so the adapter update runs after the current callback returns, since RecyclerView
        // rejects data changes made while it is computing a layout.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        }
    }

    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_df", serviceObj.toString())
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            // Only question_type is validated, so any object that has it must also carry ans_type
            // or asString fails on null.
            val ans_type = serviceObj.get("ans_type").asString
            if (question_type == "user_input" && ans_type == "text_input") {
                // Positions move only for typed text answers; other answer types leave currentPos
                // unchanged.
                currentPos = position
                nextPos = position + 1
                configureTypedOptions(question_type, ans_type)
            } else {
                updateChatInputBox(false)
            }
        }
    }

    fun View.showKeyboard() {
        // The soft keyboard is shown for the focused view, so focus is requested first.
        this.requestFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    override fun setServiceChatPreview(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            // Only confirm_payment produces a preview; every other type is ignored here.
            if (question_type == "confirm_payment") {
                isConfirmPaymentShowing = true
                setUpServiceOrderPreview()
                val question_id = serviceObj.get("question_id").asString
                val items: JsonArray = JsonArray()
                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", items)
            }
        }
    }

    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "add")
            }else{
                if (question_type == "date" && ans_type == "picker") {
                    pickDate(position, "add")
                }else{
                    if (question_type == "time" && ans_type == "picker") {
                        pickTime(position, "add")
                    }else{
                        // hourminute ignores ans_type and opens the duration popup only on Android
                        // 10 and above. Older versions and unmatched types do nothing.
                        if (question_type == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            showDurationPopup(position, "add")
                        }
                    }
                }
            }
        }
    }


}
