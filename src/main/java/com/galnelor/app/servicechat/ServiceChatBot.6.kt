package com.galnelor.app.servicechat

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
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
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    private var webmanager: WebManager = WebManager()
    var servicesArrayToShow = JsonArray()
    private lateinit var binding: ChatBinding
    var serviceChatAdapter: ServiceChatAdapter? = null
    private var closeButton: ImageView? = null
    private var cancelButton: Button? = null
    lateinit var successDialog: Dialog
    private var service_uuid = ""
    private var selected_cat_id = ""
    lateinit var pointsdialog: Dialog
    var bkServicesArrayToShowClone = JsonArray()
    var selectedUserDetails = ""
    var previewDetailsTitle: String = "Confirm the details below"
    var finalpreviewDetails = ""
    var updatedFinalImageArr = JsonArray()
    var currentPos = 0
    private var chatArrForTempInput = JsonArray()

    private fun userSelectionApi(apifun: String, parentPos: Int, answer: String, id: String, opType: String, qnType: String, ansType: String, apitype: String) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("type", opType)
            data.addProperty("id", id)
            data.addProperty("service_uuid", service_uuid)
            webmanager.Sessionrequestforuser(data, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String,
                ) {
                    hideProgressDialog()
                    // Without a chatInfo string nothing is recorded or refreshed and no message is
                    // shown; only the progress dialog is hidden.
                    if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {

                        // currentPos and nextPos move only after a successful reply, so a failed
                        // call leaves the chat position unchanged.
                        currentPos = parentPos
                        nextPos = currentPos + 1
                        selectedUserDetails = response.get("chatInfo").asString

                        // The answer is stored in place on the question at parentPos. The preview
                        // and the edit flow later read "answer" and the selected option from here.
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)

                        if (apitype == "edit") {

                            // The next message is read from bkServicesArrayToShowClone because
                            // servicesArrayToShow[nextPos] is overwritten below, so repeated edits
                            // start from the same base text. For chatInfo "A" and base "B" the
                            // result is "A\n\nB". nextPos must be a valid index in both arrays.
                            val nextItemMsg = getTempCopy(bkServicesArrayToShowClone)[nextPos].asJsonObject["message"].asString

                            val choosenMsg = "$selectedUserDetails\n\n$nextItemMsg"

                            servicesArrayToShow[nextPos].asJsonObject.addProperty("message", choosenMsg)
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))

                            Log.e("servicesArrayToShow_s", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                        } else {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            Log.e("servicesArrayToShow_t", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())
                            configureTypedOptions(qnType, ansType)
                        }

                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    // On failure, customers also get their profile reloaded.
                    if(selectedUserType == "customer"){getProfileApi()}
                }
            })
        } catch (ex:Exception){
            // Only exceptions thrown while the request is being built reach this block; the dialog
            // is hidden so the screen is not left blocked.
            hideProgressDialog()
        }
    }

    fun checkAndUpdateQuestionArrayOnSkip(nextChatId: String) {

        val servicesTempCopy = getTempCopy(bkServicesArrayToShowClone)

        // A result of -1 means no question has that id. Nothing is appended then, but the logging
        // below still runs.
        val foundIndex = servicesTempCopy.indexOfFirst { it.asJsonObject["question_id"].asString == nextChatId }

        // This throws if servicesArrayToShow is empty.
        val lastProd = servicesArrayToShow[servicesArrayToShow.size()-1].asJsonObject
        Log.e("servicesArrayToShow_cf", lastProd.toString())

        if (foundIndex != -1) {
            val nextQnObj = getTempCopy(bkServicesArrayToShowClone).get(foundIndex).asJsonObject
            servicesArrayToShow.add(nextQnObj)

            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
        }

        // This needs at least two items, otherwise the index is out of range.
        val lastProducts = servicesArrayToShow[servicesArrayToShow.size()-2].asJsonObject
        Log.e("servicesArrayToShow_cg", lastProducts.toString())
    }

    fun setUpServiceOrderPreview() {
        var previewDetails = ""
        for (i in 0 until servicesArrayToShow.size()) {
            val preViewObj = servicesArrayToShow[i].asJsonObject
            // Every item must carry a preview_config object, otherwise this throws.
            val previewConfigObj = preViewObj["preview_config"].asJsonObject

            if (UtilityMethods.isValidJsonStringData(previewConfigObj, "show_in_preview") && previewConfigObj["show_in_preview"].asString == "1") {

                // Labels containing "service for", in any case, show the chatInfo from the last
                // selection instead of the item's own answer.
                if(previewConfigObj["preview_label"].asString.contains("service for",true)){
                    previewDetails += "\n" + previewConfigObj["preview_label"].asString + " : " + selectedUserDetails
                } else {
                    // This gives lines like "\nDate : Mon", so the final text has a blank line
                    // after the title.
                    previewDetails += "\n" + previewConfigObj["preview_label"].asString + " : " + preViewObj["answer"].asString
                }
            }
        }
        finalpreviewDetails = "$previewDetailsTitle\n$previewDetails"
        // The preview text replaces the message of the last item, and currentPos moves there.
        currentPos = servicesArrayToShow.size() - 1

        servicesArrayToShow[currentPos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[currentPos].asJsonObject.addProperty("is_ans_editable", "1")

        // This is posted to the RecyclerView's queue so the refresh and scroll run after the
        // current UI work.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("previewDetails_", finalpreviewDetails.toString())
    }

    private fun serviceInfoDetailsApi(category_uuid: String) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("category_uuid", category_uuid)
            webmanager.Sessionrequestforuser(data, "servicepaymentinfodetails", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) { hideProgressDialog()
                        paymentConfirmPopUp(response, category_uuid)
                    }

                    override fun responsefailure(failuremessage: String) { hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
            })
        } catch (ex:Exception){hideProgressDialog() }
    }

    private fun servicePointPaymentApi(category_uuid: String, chatResponseIn: JsonArray) {
        try {
            showProgressDialog("")
            val data = JsonObject()
            data.addProperty("category_uuid", category_uuid)
            data.add("chat_image_path", updatedFinalImageArr)
            // The body is built from the fields updatedFinalImageArr and chatArrForTempInput, so
            // checkAndUpdateResponseWithImageArray has to run before this call.
            data.add("chat_response", chatArrForTempInput)

            webmanager.Sessionrequestforuser(data, "servicerequest", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {hideProgressDialog()
                        paymentStatusPopUp(response)
                    }

                    override fun responsefailure(failuremessage: String) { hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
            })
        } catch (ex:Exception){hideProgressDialog() }
    }

    fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {

        pointsdialog = Dialog(this@ServiceChatBot, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // A window feature has to be requested before setContentView, so this order must stay.
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog; only its buttons do.
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)
        val titleText = pointsdialog.findViewById<TextView>(R.id.titleText)
        val closeButton = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)

        // Each text is set only when its key holds valid data; otherwise the layout's default text
        // stays.
        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response["creaditpoint"].asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                titleText.text = creaditpoint["message"].asString
            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint["point"].asString
            }
        }

        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val customerWalletpoint = response["customerWalletpoint"].asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.text = customerWalletpoint["message"].asString
            }
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.text = customerWalletpoint["point"].asString
            }
        }

        val window = pointsdialog.window
        window!!.attributes.gravity = Gravity.CENTER
        pointsdialog.show()

        // The dialog closes before the attachment trimming and the request start.
        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3", chatArrForTempInput.toString())
            checkAndUpdateResponseWithImageArray()
            // This sends selected_cat_id, not the category_uuid this popup was opened with.
            servicePointPaymentApi(selected_cat_id,chatArrForTempInput)
        }

        // Cancel leaves the chat for NavHome, while the close icon only dismisses the dialog.
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        closeButton.setOnClickListener { pointsdialog.dismiss() }
    }

    fun checkAndUpdateResponseWithImageArray() {
        var arrayToUpdate = JsonArray()

        for(i in 0..< chatArrForTempInput.size()){
            val respObj = chatArrForTempInput.get(i).asJsonObject
            if(respObj["type"].asString == "files"){

                if (UtilityMethods.isValidJsonArrayData(respObj, "answer")) {
                    val chatImageArr = respObj["answer"].asJsonArray
                    // the last entry of a files answer is dropped before sending
                    chatImageArr.remove(chatImageArr.size()-1)
                    chatArrForTempInput.get(i).asJsonObject.add("answer", chatImageArr)
                    // This is reassigned for every "files" entry, so when several exist only the
                    // last one's array is sent as chat_image_path.
                    updatedFinalImageArr = chatImageArr
                }

            }
        }

        Log.e("chat_response_final", chatArrForTempInput.toString())

    }

}
