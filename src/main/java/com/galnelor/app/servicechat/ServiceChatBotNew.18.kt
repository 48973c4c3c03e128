package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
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
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener,RecurringRepeatDaysListener{

    private lateinit var binding: ChatBinding


    var isDataEdited = false

    private var durationPopupDialog: Dialog? = null




    private var selectedHourPos = 0
    private var selectedMinPos = 0


    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    var webmanager = WebManager()

    private var servicesArrayToShow = JsonArray()




    private var isApiRunning = false


    var selected_cat_id = ""


    private var clickedState: String? = ""
    private var selectedStateName: String? = ""


    private var selectedUserKey:String? = ""


    private var selectedProxyTypeId: String? = ""
    private var selectedProxyTypeName: String? = ""
    private var clickedProxyTypeId: String? = ""
    private var clickedProxyTypeName: String? = ""


    private var selectedRelId: String? = ""
    private var clickedRelId: String? = ""

    private var selectedRelationName: String? = ""
    private var clickedRelationName: String? = ""


    private var selectedRelationType: String? = ""
    private var clickedRelationType: String? = ""






    private var finalpreviewDetails: String? = ""



    private var closeButton: ImageView? = null
    private var saveAccount: AppCompatButton? = null

    private var isConfirmPaymentShowing = false




    private fun showDurationPopup(position: Int, type: String){


        var selectedHour = 0
        var selectedMin = 0

        durationPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        durationPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        durationPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must run before setContentView, because Android rejects window feature requests
        // once content is set.
        durationPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        durationPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back and outside touches do nothing, so the close and confirm buttons are the only ways
        // to dismiss.
        durationPopupDialog!!.setCancelable(false)
        durationPopupDialog!!.setContentView(R.layout.popup_duration_picker)
        durationPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER


        val headingTextView = durationPopupDialog!!.findViewById(R.id.headingTextView) as TextView
        val hoursLayout = durationPopupDialog!!.findViewById(R.id.hoursPickerLayout) as LinearLayout
        val minsLayout = durationPopupDialog!!.findViewById(R.id.minsPickerLayout) as LinearLayout
        val hoursPicker = durationPopupDialog!!.findViewById(R.id.durationHoursPicker) as NumberPicker
        val minsPicker = durationPopupDialog!!.findViewById(R.id.durationMinsPicker) as NumberPicker


        val closeButton = durationPopupDialog!!.findViewById<ImageView>(R.id.closeButton)
        val confirmButton = durationPopupDialog!!.findViewById(R.id.confirmButton) as Button



        // 25 entries, giving hours "0" to "24".
        val hoursList = Array(25){""}

        for (i in hoursList.indices) {
            hoursList[i] = (1 * i).toString()
        }


        // Four entries in 15-minute steps: "0", "15", "30", "45".
        val minsList = Array(4){""}

        for (i in minsList.indices) {
            minsList[i] = (15 * i).toString()
        }




        // selectedHourPos and selectedMinPos are activity fields, so each new popup opens on the
        // last confirmed or scrolled position.
        selectedHour = hoursList[selectedHourPos].toInt()
        selectedMin = minsList[selectedMinPos].toInt()




        setNumberPicker(hoursPicker,hoursList,selectedHourPos)
        setNumberPicker(minsPicker,minsList,selectedMinPos)


        // newVal is an index because the picker range is 0..size-1. For example, 3 on the minutes
        // picker gives minsList[3] = 45.
        hoursPicker.setOnValueChangedListener { _, _, newVal ->
            selectedHour = hoursList[newVal].toInt()
            selectedHourPos = newVal
        }


        minsPicker.setOnValueChangedListener { _, _, newVal ->
            selectedMin = minsList[newVal].toInt()
            selectedMinPos = newVal
        }

        if (!durationPopupDialog!!.isShowing) durationPopupDialog!!.show()
        closeButton!!.setOnClickListener {
            durationPopupDialog!!.dismiss()
        }




        confirmButton.setOnClickListener {


            // Both pickers at 0 is rejected and the popup stays open. Otherwise the text drops a
            // zero part: 0 h 30 m gives "30 mins", 2 h 0 m gives "2 hr", and 2 h 15 m gives "2 hr
            // 15 mins".
            if (selectedHour == 0 && selectedMin == 0){
                showToastFailure("Please select duration")
            }
            else if (selectedHour == 0){
                updateDurationInChat(position, type, "${selectedMin} mins")
                durationPopupDialog!!.dismiss()
            }
            else if (selectedMin == 0){
                updateDurationInChat(position, type, "${selectedHour} hr")
                durationPopupDialog!!.dismiss()
            }
            else{
                updateDurationInChat(position, type, "${selectedHour} hr ${selectedMin} mins")
                durationPopupDialog!!.dismiss()
            }


        }

    }




    private fun updateDurationInChat(position: Int, type: String, selectedDuration: String){
        // Writes the answer into the row in place, so the adapter and the later preview read the
        // updated value.
        servicesArrayToShow[position].asJsonObject.addProperty("answer",selectedDuration)
        servicesArrayToShow[position].asJsonObject.addProperty("is_ans_editable","1")

        // In edit mode the chat does not advance. The new answer is re-sent, and while the payment
        // confirmation is showing, the order preview is rebuilt and re-sent as well.
        if (type == "edit"){
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
            val question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            updateChatInputParams(question_id, selectedDuration,"time", JsonArray())

            if (isConfirmPaymentShowing){
                setUpServiceOrderPreview()
                updateChatInputParams(question_id, finalpreviewDetails,"ordersummery", JsonArray())
            }

        }
        else{
            val question_type = servicesArrayToShow[position].asJsonObject["question_type"].asString
            val ans_type = servicesArrayToShow[position].asJsonObject["ans_type"].asString


            // The chat advances only when has_next_question is the string "1". If it is missing or
            // has any other value, only the answer is recorded.
            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[position].asJsonObject,"has_next_question") && servicesArrayToShow[position].asJsonObject["has_next_question"].asString == "1"){
                val nextqnid = servicesArrayToShow[position].asJsonObject["next_question_id"].asString
                configureTypedOptions(question_type, ans_type, nextqnid)
                updateChatInfo(nextqnid)
            }


            // The answer is recorded with type "time" on both branches, after the next question
            // has been set up.
            val question_id = servicesArrayToShow[position].asJsonObject["question_id"].asString
            updateChatInputParams(question_id, selectedDuration,"time", JsonArray())
        }


    }


    /**
     * The picker's value is an index into numberArray, not the number shown, so minValue must stay
     * 0 and maxValue must be the last index. currentVal must fall in 0..size-1.
     * NumberPicker.setTextColor and the textSize setter exist only from API 29.
     */
    private fun setNumberPicker(numberPicker: NumberPicker, numberArray:Array<String>, currentVal:Int) {

        numberPicker.minValue = 0
        numberPicker.maxValue = numberArray.size - 1
        numberPicker.displayedValues = numberArray
        // Scrolling stops at the first and last entries instead of wrapping from 24 back to 0.
        numberPicker.wrapSelectorWheel = false
        numberPicker.value = currentVal
        numberPicker.setTextColor(Color.parseColor("#7166D6"))
        numberPicker.textSize = 50F
    }







    /**
     * Resets both the selected and clicked values to "" rather than null.
     */
    private fun clearUserPopupData(){
        selectedStateName = ""
        clickedState = ""

        selectedProxyTypeId = ""
        selectedProxyTypeName = ""
        clickedProxyTypeId = ""
        clickedProxyTypeName = ""

        selectedRelId = ""
        clickedRelId = ""
        selectedRelationName = ""
        clickedRelationName = ""
        selectedRelationType = ""
        clickedRelationType = ""

    }






    private fun checkIfTransportationAndPickUpDate(parentPos: Int):Boolean{

        // Returns true only when the title contains "transportation" and preview_label contains
        // one of these phrases. Both sides are lowercased, so case never matters.
        val ifTransportationPickUpDate = arrayOf("pickup", "pick up", "pickup date and time", "pick up date and time", "Pick Up Date & Time", "Pick Up Date & Time")

        val loweredTitle = binding.titleText.text.toString().lowercase()

        return if (loweredTitle.contains("transportation")){
            val json = servicesArrayToShow[parentPos].asJsonObject

            if (UtilityMethods.isValidJsonObjData(json, "preview_config")){
                val subjsonObj = json["preview_config"].asJsonObject

                if (UtilityMethods.isValidJsonStringData(subjsonObj,"preview_label")){
                    val perviewLabelText = subjsonObj["preview_label"].asString.lowercase()

                    var isTextFound = false

                    // The bound 5 is tied to the six entries above, so adding a phrase means
                    // raising it.
                    for (i in 0..5){
                        if (perviewLabelText.contains(ifTransportationPickUpDate[i].lowercase())){
                            isTextFound = true
                            break
                        }
                    }

                    isTextFound
                } else false
            } else false

        } else false
    }






    private fun checkIfTransportationAndDropDate(parentPos: Int):Boolean{

        val ifTransportationDropDate = arrayOf("drop", "drop date and time", "drop date", "drop date & time", "drop time")

        val loweredTitle = binding.titleText.text.toString().lowercase()

        return if (loweredTitle.contains("transportation")){
            val json = servicesArrayToShow[parentPos].asJsonObject

            if (UtilityMethods.isValidJsonObjData(json, "preview_config")){
                val subjsonObj = json["preview_config"].asJsonObject

                if (UtilityMethods.isValidJsonStringData(subjsonObj,"preview_label")){
                    val perviewLabelText = subjsonObj["preview_label"].asString.lowercase()

                    var isTextFound = false

                    // The bound 4 is tied to the five entries above.
                    for (i in 0..4){
                        if (perviewLabelText.contains(ifTransportationDropDate[i].lowercase())){
                            isTextFound = true
                            break
                        }
                    }

                    isTextFound
                } else false
            } else false

        } else false
    }



    /**
     * Checks that the zipcode is serviceable for selected_cat_id before saving. Only on success
     * does it go on to the proxy or profile update. Every exit clears isApiRunning and re-enables
     * saveAccount, so saveAccount must already be assigned or those lines throw.
     */
    private fun checkZipCodeForProxyUpdate(usertype: String, zipcode:String){

        isApiRunning = true
        try {
            showProgressDialog("")


            val request_data = JsonObject()
            request_data.addProperty("zipcode", zipcode)
            request_data.addProperty("service_uuid", selected_cat_id)

            webmanager.Sessionrequestforuser(request_data,"checkifservisable", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {


                    hideProgressDialog()
                    isApiRunning = false
                    saveAccount!!.isEnabled = true

                    // A usertype of "proxy" updates the proxy stored under selectedUserKey. Any
                    // other value updates the user's own profile.
                    if (usertype == "proxy") updateProxyApi(selectedUserKey) else updateProfileApi()

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showAlertDialogNew("Alert", failuremessage)
                    isApiRunning = false
                    saveAccount!!.isEnabled = true
                }
            })
        }catch (e:Exception){
            hideProgressDialog()
            isApiRunning = false
            saveAccount!!.isEnabled = true
        }
    }



}
