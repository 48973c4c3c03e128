package com.galnelor.app.servicechat

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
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

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener,
    RecurringRepeatDaysListener {

    private var alertDialogPaymentCancel: Dialog? = null
    private var alertDialogPaymentCancelShowing = false
    private var alertDialogAttachmentRemoveShowing = false
    private lateinit var binding: ChatBinding
    private var inputChatState = false
    private var isConfirmPaymentShowing = false

    private var selYear = 0
    private var selMonth = 0
    private var selDay = 0
    private var selHour = 0
    private var selMin = 0

    private var servicesArrayToShow: JsonArray = JsonArray()
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private var pickUpDateTimeInMilliSec: Long = 0

    /**
     * Builds a full-screen, transparent, untitled dialog from alert_chat_dialog each time it is
     * called, replacing any earlier instance held in the field.
     */
    private fun showCancelPaymentAlert() {
        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!
            .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside touches cannot close it; only the two buttons dismiss it.
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveBtn = alertDialogPaymentCancel!!.findViewById<View>(R.id.positiveButton) as Button
        val negativeBtn = alertDialogPaymentCancel!!.findViewById<View>(R.id.negativeButton) as TextView

        alertDialogPaymentCancel!!.window!!.attributes.gravity = Gravity.CENTER

        // Shown only while the flag is false; the dismiss and cancel listeners below set it back
        // to false.
        if (!alertDialogPaymentCancelShowing) {
            alertDialogAttachmentRemoveShowing = true
            alertDialogPaymentCancel!!.show()
        }

        positiveBtn.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
            // Confirming leaves the chat and opens NavHome.
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        negativeBtn.setOnClickListener { alertDialogPaymentCancel!!.dismiss() }

        alertDialogPaymentCancel!!.setOnDismissListener { alertDialogPaymentCancelShowing = false }

        alertDialogPaymentCancel!!.setOnCancelListener { alertDialogPaymentCancelShowing = false }
    }

    /**
     * Only "user_input" enables the text box. "non_answerable" leaves the box as it is, and the
     * two selector types also load the next question.
     */
    private fun configureTypedOptions(qnType: String, ansType: String, nextQnID: String) {
        Log.e("servicesArrayObj_type_", "qnType = $qnType | nextQnID = $nextQnID")
        when (qnType) {
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo(nextQnID)
            }

            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser(nextQnID)
            }

            "date" -> updateChatInputBox(false)
            "time" -> updateChatInputBox(false)
            "non_answerable" -> {}
            "datetime" -> updateChatInputBox(false)
            "user_input" -> updateChatInputBox(true)
            "file_upload" -> updateChatInputBox(false)
            else -> updateChatInputBox(false)
        }
    }

    /**
     * Toggles the free-text input. When it is disabled, the text is cleared and the input type is
     * set to 0, so no text can be entered.
     */
    private fun updateChatInputBox(isEnable: Boolean) {
        if (isEnable) {
            binding.chatContainer.visibility = View.VISIBLE
            inputChatState = true
            binding.chatInputEditText.alpha = 1.0f
            binding.chatInputEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            showKeyboard(binding.chatInputEditText)
            // Scrolls to the last entry 300 ms after the keyboard request above.
            binding.serviceChatRecycler.postDelayed(
                { binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1) }, 300
            )
        } else {
            hideSoftKeyboardNew()
            binding.chatContainer.visibility = View.GONE
            inputChatState = false
            binding.chatInputEditText.alpha = 0.5f
            binding.chatInputEditText.inputType = 0
            hideKeyboard(binding.chatInputEditText)
            binding.chatInputEditText.setText("")
        }
        Log.e("servicesArrayToShow_2", inputChatState.toString())
    }

    /**
     * With a dependency ("1"), returns the entries up to and including editPos, plus the next
     * question taken from the backup clone. Otherwise it returns the live array itself.
     */
    private fun checkDependacyAndGetArray(hasDependencey: String, editPos: Int): JsonArray {
        var jsonArray = JsonArray()

        if (hasDependencey == "1") {
            isConfirmPaymentShowing = false
            val tempServicesArray = getTempCopy(bkServicesArrayToShowClone)
            val tempServicesArrayTwo = getTempCopy(servicesArrayToShow)
            // The field is left empty here; the kept entries live only in the returned array.
            servicesArrayToShow = JsonArray()

            for (i in 0 until tempServicesArrayTwo.size()) {
                // Keeps indices 0..editPos. For example, editPos 2 with 5 entries keeps 0, 1 and
                // 2. editPos must index an existing entry so that the last kept entry can be read
                // below.
                if (editPos >= i) {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                }
            }

            val objSub = jsonArray[jsonArray.size() - 1].asJsonObject
            // Empty when the last kept entry has no next question.
            val nextQnId = if (UtilityMethods.isValidJsonStringData(objSub, "has_next_question") &&
                objSub["has_next_question"].asString == "1"
            ) {
                objSub["next_question_id"].asString
            } else ""

            jsonArray.add(tempServicesArray[getPositionOfQuestion(nextQnId)].asJsonObject)
        } else {
            // Same instance, not a copy, so any change the caller makes alters
            // servicesArrayToShow.
            jsonArray = servicesArrayToShow
        }
        return jsonArray
    }

    /**
     * Trims to entries 0..editPos when there is a dependency, then clears the answer and selection
     * fields of the entry at editPos.
     */
    private fun checkDependacyAndGetArrayOnEdit(hasDependencey: String, editPos: Int): JsonArray {
        var jsonArray = JsonArray()

        if (hasDependencey == "1") {
            isConfirmPaymentShowing = false
            val tempServicesArrayTwo = getTempCopy(servicesArrayToShow)
            servicesArrayToShow = JsonArray()

            for (i in 0 until tempServicesArrayTwo.size()) {
                if (editPos == i) {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                    break
                } else {
                    jsonArray.add(tempServicesArrayTwo[i].asJsonObject)
                }
            }

            jsonArray[editPos].asJsonObject.addProperty("answer", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_id", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_type", "")
        } else {
            // Same instance, so the fields below are cleared in servicesArrayToShow directly.
            jsonArray = servicesArrayToShow
            jsonArray[editPos].asJsonObject.addProperty("answer", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_id", "")
            jsonArray[editPos].asJsonObject.addProperty("selected_option_type", "")
        }
        return jsonArray
    }

    /**
     * Date first, then time. The time picker opens only after a date is set, in 12-hour mode,
     * preset to the same start values.
     */
    private fun pickDateTime(position: Int, type: String) {
        val calendar = Calendar.getInstance()
        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val min: Int

        // Start from the current date and time until a value has been picked once
        if (selYear == 0) {
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            min = calendar.get(Calendar.MINUTE)
        } else {
            year = selYear
            month = selMonth
            day = selDay
            hour = selHour
            min = selMin
        }

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogThemeTimePicker,
            { view1, year1, monthOfYear, dayOfMonth ->
                val timePickerDialog = TimePickerDialog(this, R.style.DialogThemeTimePicker,
                    { view, hourOfDay, minute ->
                        pickDateTimeSelected(year1, monthOfYear, dayOfMonth, this, position, calendar, type, view, hourOfDay, minute)
                    }, hour, min, false)
                timePickerDialog.show()
            }, year, month, day
        )

        // A drop date may not be earlier than the pick-up time. Other dates may not be earlier
        // than now. The 1000 ms margin keeps the boundary instant itself selectable.
        if (checkIfTransportationAndDropDate(position)) {
            datePickerDialog.datePicker.minDate = pickUpDateTimeInMilliSec - 1000
        } else {
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }

        datePickerDialog.show()
    }

}
