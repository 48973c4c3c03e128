package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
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

// This file is one part of a larger activity class. It holds the order preview,
// the payment dialogs and their API calls, and the skip handling for the service chat.
// Members declared in other parts that this part uses:
//   fun getServicesArrayToShow(): JsonArray
//   fun getServiceChatAdapter(): ServiceChatAdapter?
//   fun getBkServicesArrayToShowClone(): JsonArray
//   fun getCurrentPos(): Int
//   fun setCurrentPos(currentPos: Int)
//   fun getNextPos(): Int
//   fun setNextPos(nextPos: Int)
//   fun getTempCopy(jsonArray: JsonArray): JsonArray
//   fun getSelectedUserType(): String
//   private fun configureTypedOptions(qnType: String, ansType: String)
//   fun getSelectedUserDetails(): String
//   fun setSelectedUserDetails(selectedUserDetails: String)
//   fun paymentStatusPopUp(response: JsonObject)
//   private fun getProfileApi()
class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {
    private lateinit var binding: ChatBinding
    private var cancelButton: Button? = null
    private var closeButton: ImageView? = null
    var currentPos = 0
    var serviceChatAdapter: ServiceChatAdapter? = null
    var webmanager: WebManager = WebManager()
    var servicesArrayToShow = JsonArray()
    var service_uuid = ""
    var selected_cat_id = ""
    var bkServicesArrayToShowClone = JsonArray()
    var selectedUserDetails = ""
    var previewDetailsTitle: String = "Confirm the details below"
    var finalpreviewDetails = ""
    var updatedFinalImageArr = JsonArray()
    var chatArrForTempInput = JsonArray()
    private fun userSelectionApi(
        apifun: String,
        parentPos: Int,
        answer: String,
        id: String,
        op_type: String,
        qn_type: String,
        ans_type: String,
        apitype: String
    ) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            obj.addProperty("type", op_type)
            obj.addProperty("id", id)
            obj.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(obj, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // Without a "chatInfo" string, the progress dialog closes and nothing else
                    // changes: no answer is stored and the list is not refreshed.
                    if (UtilityMethods.isValidJsonStringData(response,"chatInfo")) {
                        // Track the answered position and the one after it
                        currentPos = parentPos
                        nextPos = currentPos + 1

                        val chatInfoValue = response.get("chatInfo").asString
                        selectedUserDetails = chatInfoValue
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", op_type)
                        // Only "edit" rewrites the following item's message. Every other apitype
                        // loads the typed options for qn_type/ans_type instead.
                        if (apitype == "edit") {
                            // The next question's text comes from the backup, not from
                            // servicesArrayToShow, so the merge starts from that copy's message on
                            // every edit. For example, chatInfo "Self" and question "Which date?"
                            // give "Self\n\nWhich date?". nextPos must be a valid index in both
                            // arrays.
                            val nextQuestionInNextIndex = getTempCopy(bkServicesArrayToShowClone)[nextPos].asJsonObject["message"].asString
                            val mergedString = "$selectedUserDetails\n\n$nextQuestionInNextIndex"
                            servicesArrayToShow[nextPos].asJsonObject.addProperty("message", mergedString)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            Log.e(
                                "servicesArrayToShow_s",
                                servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
                            )

                        } else {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            Log.e(
                                "servicesArrayToShow_t",
                                servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
                            )
                            configureTypedOptions(qn_type, ans_type)
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    // After a failure, customers also reload their profile. Other user types only
                    // see the toast.
                    if (selectedUserType.equals("customer")) {
                        getProfileApi()
                    }

                }
            })
        } catch (e: Exception) {
            // A thrown exception only closes the progress dialog, and the user gets no message.
            hideProgressDialog()
        }
    }
    fun checkAndUpdateQuestionArrayOnSkip(nextChatId:String){

        val temservicesArrayToShowClone=getTempCopy(bkServicesArrayToShowClone)
        var elementIndex=-1
        var i=0
        while(i<temservicesArrayToShowClone.size())
        {
            // The first item with a matching question_id wins. If none matches, nothing is
            // appended and the list is not refreshed.
            if(temservicesArrayToShowClone[i].asJsonObject["question_id"].asString==nextChatId)
            {
                elementIndex=i
                break
            }
            i++
        }
        Log.e(
            "servicesArrayToShow_cf",
            servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject.toString()
        )
        if(elementIndex!=-1){
            val updatechat= getTempCopy(bkServicesArrayToShowClone)[elementIndex].asJsonObject
            servicesArrayToShow.add(updatechat)
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        }
        Log.e(
            "servicesArrayToShow_cg",
            servicesArrayToShow[servicesArrayToShow.size()-2].asJsonObject.toString()
        )
    }

    fun setUpServiceOrderPreview(){
        var previewDetails=""
        for (i in 0 until servicesArrayToShow.size()) {
            val jsonObject = servicesArrayToShow[i].asJsonObject
            // Every item must carry a preview_config object, or this line throws. Items whose
            // show_in_preview is missing or not "1" are left out.
            val previewConf= jsonObject["preview_config"].asJsonObject
            if(UtilityMethods.isValidJsonStringData(previewConf,"show_in_preview") && previewConf["show_in_preview"].asString=="1"){
                val previewLabelCheck=previewConf["preview_label"].asString
                // The match ignores case. Any label containing "service for" shows the chatInfo
                // text from userSelectionApi instead of that item's own answer.
                if(previewLabelCheck.contains("service for",true)){
                    previewDetails += "\n"+previewConf["preview_label"].asString + " : " + selectedUserDetails
                }else{
                    previewDetails += "\n"+previewConf["preview_label"].asString + " : " + jsonObject["answer"].asString
                }

            }

        }
        // previewDetails already starts with "\n", so a blank line follows the title. For example,
        // with one row this gives "Confirm the details below\n\nDate : Monday".
        finalpreviewDetails=previewDetailsTitle+ "\n"+previewDetails
        // The preview overwrites the message of the last item and moves currentPos to it. An empty
        // servicesArrayToShow would give index -1 here.
        currentPos=servicesArrayToShow.size()-1
        servicesArrayToShow[currentPos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable","1")
        // Posting runs the refresh on a later pass of the UI thread queue, after the message
        // changes above are in place.
        binding.serviceChatRecycler.post {
             serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        Log.e("previewDetails_",finalpreviewDetails.toString())

    }

    lateinit var successDialog: Dialog
    lateinit var pointsdialog: Dialog
    private fun serviceInfoDetailsApi(category_uuid:String) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            obj.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(obj, "servicepaymentinfodetails", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentConfirmPopUp(response,category_uuid)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }
    private fun servicePointPaymentApi(category_uuid:String,chatResponseIn:JsonArray) {
        try {
            showProgressDialog("")
            val obj = com.google.gson.JsonObject()
            obj.addProperty("category_uuid", category_uuid)
            // chat_image_path comes from updatedFinalImageArr, which is only filled by
            // checkAndUpdateResponseWithImageArray. The Pay Now handler calls that first. The body
            // is built from these two fields, not from chatResponseIn.
            obj.add("chat_image_path",updatedFinalImageArr)
            obj.add("chat_response",chatArrForTempInput)
            webmanager.Sessionrequestforuser(obj, "servicerequest", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentStatusPopUp(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }
    fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {
        // A new dialog is built on every call, and pointsdialog always refers to the latest one.
        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can't be cancelled from outside its views. It closes only through Pay Now,
        // Cancel or the close icon.
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)
        val titleText = pointsdialog.findViewById<TextView>(R.id.titleText)
        val closeButton = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)
        // Each text is set only when its field is present. Otherwise the layout's own text stays.
        if (UtilityMethods.isValidJsonObjData(response,"creaditpoint")) {
             val creaditpointObj = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpointObj, "message")) {
                titleText.setText(creaditpointObj["message"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(creaditpointObj, "point")) {
                pointsForServiceText.setText(creaditpointObj["point"].asString)
            }
        }

        if (UtilityMethods.isValidJsonObjData(response,"customerWalletpoint")) {
            val customerWalletpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.setText(customerWalletpoint["message"].asString)
            }
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.setText(customerWalletpoint["point"].asString)
            }
        }
        val windowpoints = pointsdialog.window
        windowpoints!!.attributes.gravity = Gravity.CENTER
        pointsdialog.show()

        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3",chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            servicePointPaymentApi(selected_cat_id,chatArrForTempInput)

        }
        // Cancel also leaves for NavHome. The close icon only dismisses and stays in the chat.
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))

        }
        closeButton.setOnClickListener {
            pointsdialog.dismiss()

        }

    }

    fun checkAndUpdateResponseWithImageArray(){
        var imelementsList=JsonArray()
        for (i in 0 until chatArrForTempInput.size()) {
            val jsonObject = chatArrForTempInput[i].asJsonObject
            if (jsonObject["type"].asString == "files") {
                if (UtilityMethods.isValidJsonArrayData(jsonObject, "answer")) {
                    imelementsList = jsonObject["answer"].asJsonArray
                    // Each call drops the last element of every "files" answer array, and it
                    // changes the array held inside chatArrForTempInput, so running it twice
                    // removes two entries. It runs once per Pay Now tap, just before the request
                    // is built. If several items are "files", updatedFinalImageArr ends up holding
                    // only the last one's list.
                    imelementsList.remove(imelementsList.size() - 1)
                    chatArrForTempInput[i].asJsonObject.add("answer", imelementsList)
                    updatedFinalImageArr=imelementsList
                }

            }
        }
        Log.e("chat_response_final",chatArrForTempInput.toString())
    }
}
