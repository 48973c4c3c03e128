package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.NumberPicker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter

class ServiceChatBotBk220523 : BaseActivity(),
    ServiceChatListener, ServiceChatOptionsListener,ServiceChatAttachmentsListener ,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    private var currentPos = 0
    private var nextPos = 1

    private var serviceChatAdapter: ServiceChatAdapter? = null

    private var servicesArrayToShow = JsonArray()
    private var bkServicesArrayToShowClone = JsonArray()

    private var isConfirmPaymentShowing = false

    private var finalpreviewDetails = ""

    // Duration Popup
    private var durationPopupDialog: Dialog? = null

    /**
     * Saves the picked duration as the answer at this position. "edit" keeps the chat where it is,
     * while any other type moves the chat to this position.
     */
    private fun updateDurationInChat(position: Int, type: String, selectedDuration:String) {

        servicesArrayToShow[position].asJsonObject.addProperty("answer", selectedDuration)
        // The flag is the string "1", not a boolean.
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable", "1")

        if(type == "edit"){
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            val questionId = servicesArrayToShow[position].asJsonObject.get("question_id").asString
            var arrayAns = JsonArray()
            updateChatInputParams(questionId, selectedDuration, "time", arrayAns)

            // The preview is set up before finalpreviewDetails is sent as the order summary
            // answer, so the edited duration reaches the summary shown for payment.
            if (isConfirmPaymentShowing){
                setUpServiceOrderPreview()
                var arrayAns = JsonArray()
                updateChatInputParams(questionId, finalpreviewDetails, "ordersummery", arrayAns)
            }

        }else{
            // Only the non-edit path moves the chat. nextPos stays one past currentPos, so
            // position 3 gives 3 and 4.
            currentPos = position
            nextPos = position + 1
            val qnType = servicesArrayToShow.get(position).asJsonObject.get("question_type").asString
            val ansType = servicesArrayToShow.get(position).asJsonObject.get("ans_type").asString
            configureTypedOptions(qnType,ansType)
            updateChatInfo()

            val questionId = servicesArrayToShow[position].asJsonObject.get("question_id").asString
            var arrayAns = JsonArray()
            updateChatInputParams(questionId, selectedDuration, "time", arrayAns)
        }
    }


    private fun setNumberPicker(numberPicker: NumberPicker, listOfDistance: Array<String>) {
        numberPicker.minValue = 0
        // Indexes map one-to-one onto the entries, so five entries give values 0 to 4.
        numberPicker.maxValue = listOfDistance.size - 1
        numberPicker.displayedValues = listOfDistance
        // Without wrapping, scrolling stops at the first and last entry.
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = 0
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50f
    }

    private fun checkArrayForDuplication(current_question_id:String){

        val mSourceArray = getTempCopy(servicesArrayToShow)
        val tempBkServicesArrayToShow = getTempCopy(bkServicesArrayToShowClone)
        val newArray = JsonArray()
        for (i in 0 until mSourceArray.size()) {
            val obj: JsonObject = mSourceArray.get(i).asJsonObject
            if(obj.get("question_id").asString!=current_question_id){
                newArray.add(obj)
            }
        }
    }


    override fun onServiceChatMainClicked(view: View, position: Int) {
    }

    // Listener for NumberPicker value changes
    private class MyListener : NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {

            val value = "" + newVal
        }
    }
}
