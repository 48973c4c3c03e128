package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.NumberPicker
import com.google.gson.JsonArray
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import kotlin.jvm.internal.Ref

class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    private var serviceChatAdapter: ServiceChatAdapter? = null

    private var servicesArrayToShow = JsonArray()
    private var bkServicesArrayToShowClone = JsonArray()

    private var currentPos = 0
    private var nextPos = 1
    private var isConfirmPaymentShowing = false
    private var finalpreviewDetails = ""
    private var durationPopupDialog: Dialog? = null

    private fun onDurationPopupConfirm(selectedHour: Ref.IntRef, selectedMin: Ref.IntRef, position: Int, type: String, view: View) {

        // Both pickers at zero count as no duration, so the dialog stays open and nothing is
        // saved.
        if (selectedHour.element == 0 && selectedMin.element == 0) {
            // Show error
            showToastFailure("Please select duration")
        } else if (selectedHour.element == 0) {
            // only min
            val msg = "${selectedMin.element} mins"
            showToastSuccess(msg)
            updateDurationInChat(position, type, msg)
            durationPopupDialog!!.dismiss()

        } else {
            // hour + min
            val msg = "${selectedHour.element} hr ${selectedMin.element} mins"
            showToastSuccess(msg)
            updateDurationInChat(position, type, msg)
            durationPopupDialog!!.dismiss()
        }
    }

    private fun updateDurationInChat(position: Int, type: String, selectedDuration: String) {
        // The answer is written into the row before either branch runs, so the adapter refresh and
        // the params both read the new value.
        servicesArrayToShow[position].asJsonObject.addProperty("answer", selectedDuration)
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

        // "edit" changes an answer already given, so the chat does not advance; any other type
        // answers the current question and moves on.
        if (type == "edit") {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            val current_question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            val arrayAns = JsonArray()
            updateChatInputParams(current_question_id, selectedDuration, "time", arrayAns)
            // While the payment confirmation is showing, the preview is rebuilt first and the
            // order summary is sent after it, so the summary reflects the new duration.
            if (isConfirmPaymentShowing) {
                setUpServiceOrderPreview()
                updateChatInputParams(
                    current_question_id,
                    finalpreviewDetails,
                    "ordersummery",
                    JsonArray()
                )
            }
        } else {
            // Answering at position 3 makes 3 the current position and 4 the next.
            currentPos = position
            nextPos = currentPos + 1
            val qnType = servicesArrayToShow[position].asJsonObject["question_type"].asString
            val ansType = servicesArrayToShow[position].asJsonObject["ans_type"].asString
            configureTypedOptions(qnType, ansType)
            updateChatInfo()

            val current_question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            val arrayAns = JsonArray()
            updateChatInputParams(current_question_id, selectedDuration, "time", arrayAns)
        }
    }

    private fun setNumberPicker(numberPicker: NumberPicker, numberArray: Array<String>) {
        numberPicker.minValue = 0
        // The picker value is an index into numberArray, not the number shown, e.g. value 2 shows
        // numberArray[2].
        numberPicker.maxValue = numberArray.size - 1
        numberPicker.displayedValues = numberArray
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = 0
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50F
    }

    private fun checkArrayForDuplication(current_question_id: String) {
        val servicesArrayToShowNew = getTempCopy(servicesArrayToShow)
        getTempCopy(bkServicesArrayToShowClone)
        var finalArray = JsonArray()

        for (ii in 0 until servicesArrayToShowNew.size()) {
            val jsonObject = servicesArrayToShowNew[ii].asJsonObject

            val question_id_compared = jsonObject["question_id"].asString
            if (question_id_compared != current_question_id) {
                finalArray.add(jsonObject)
            }
        }
    }

    override fun onServiceChatMainClicked(view: View, position: Int) {

    }

    private class MyListener : NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            val value = "" + newVal
        }
    }
}
