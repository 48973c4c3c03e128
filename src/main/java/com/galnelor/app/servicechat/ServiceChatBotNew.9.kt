package com.galnelor.app.servicechat

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.PaymentSummary
import com.galnelor.app.activities.navigation.NavHome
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

/**
 * Chat screen that collects answers to a service request, builds an order preview, then confirms
 * and submits the request with or without a payment step.
 */
class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {
    private lateinit var binding: ChatBinding
    private var cancelButton: Button? = null
    private var closeButton: ImageView? = null
    private var servicesArrayToShow = JsonArray()
    private var recurringConfiguration: JsonObject? = null
    private var selected_cat_id = ""
    private val gson = Gson()
    private var selectedServiceDate: String? = null
    private var selectedUserDetails: String? = null
    private var selectedUserID: String? = null

    private var previewDetailsTitle: String? = null
    private var finalpreviewDetails: String? = null
    private var finalpreviewDetailsForInput: String? = null
    private var updatedFinalImageArr: JsonArray? = null

    /**
     * Appends one block per question whose preview_config has show_in_preview == "1". Every entry
     * must carry a "preview_config" object, or asJsonObject fails on the missing member.
     */
    private fun setUpServiceOrderPreview() {
        var previewDetails = ""
        for (k in 0 until servicesArrayToShow.size()) {
            val currentQObj = servicesArrayToShow[k].asJsonObject
            val preview_config = currentQObj["preview_config"].asJsonObject

            if (UtilityMethods.isValidJsonStringData(preview_config, "show_in_preview")) {
                if (preview_config["show_in_preview"].asString == "1") {
                    // The "service for" match ignores case, and that block shows the selected
                    // user, not the stored answer.
                    if (preview_config["preview_label"].asString.contains("service for", true)) {
                        if (preview_config["preview_label"].asString.trim().isEmpty())
                            previewDetails =
                                "$previewDetails\n$selectedUserDetails\n"
                        else
                            previewDetails =
                                "$previewDetails\n${preview_config["preview_label"].asString}\n$selectedUserDetails\n"
                    } else {
                        // With no label the answer is appended with no leading newline. With label
                        // "Date" and answer "Mon" the block is "\nDate\nMon\n".
                        if (preview_config["preview_label"].asString.trim().isEmpty())
                            previewDetails =
                                "$previewDetails${currentQObj["answer"].asString}\n"
                        else
                            previewDetails =
                                "$previewDetails\n${preview_config["preview_label"].asString}\n${currentQObj["answer"].asString}\n"

                    }
                }
            }
        }

        finalpreviewDetails = "$previewDetailsTitle$previewDetails"
        finalpreviewDetailsForInput = previewDetails
        // The finished preview is written into the last chat entry, which needs a non-empty array,
        // and it is marked editable.
        val pos: Int = servicesArrayToShow.size() - 1
        servicesArrayToShow[pos].asJsonObject.addProperty("message", finalpreviewDetails)
        servicesArrayToShow[pos].asJsonObject.addProperty("is_ans_editable", "1")

        // Deferred to the recycler's queue so the refresh is not run during a layout pass. The
        // adapter must already be set or the !! throws.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
        }
        Log.e("previewDetails_", finalpreviewDetails.toString())
    }

    private var webmanager = WebManager()
    private fun serviceInfoDetailsApi(category_uuid: String) {
        try {
            showProgressDialog("")
            val requestData = JsonObject()
            requestData.addProperty("category_uuid", category_uuid)
            // A null recurringConfiguration is sent as JSON null.
            requestData.add("recurrence_config_details", recurringConfiguration)
            webmanager.Sessionrequestforuser(requestData, "servicepaymentinfodetails", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    paymentConfirmPopUp(response, category_uuid)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (ex: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Builds one answer object per question, each carrying "qn_id". Missing answer, question_id,
     * question_type or selected_option_type fields become "".
     */
    private fun getChatInputParams(): JsonArray {
        val chatArray = JsonArray()
        // Indexes 0 and 1 are read directly, so this needs at least two entries or it throws.
        Log.e(
            "dataArr_obj_",
            servicesArrayToShow[0].asJsonObject.toString() + "\n" + servicesArrayToShow[1].asJsonObject.toString()
        )
        for (k in 0 until servicesArrayToShow.size()) {
            val currentQObj = servicesArrayToShow[k].asJsonObject
            val ans = if (UtilityMethods.isValidJsonStringData(currentQObj, "answer"))
                currentQObj["answer"].asString
            else
                ""
            val qnId = if (UtilityMethods.isValidJsonStringData(currentQObj, "question_id"))
                currentQObj["question_id"].asString
            else
                ""

            val qnType = if (UtilityMethods.isValidJsonStringData(currentQObj, "question_type"))
                currentQObj["question_type"].asString
            else
                ""

            val selected_option_type =
                if (UtilityMethods.isValidJsonStringData(currentQObj, "selected_option_type"))
                    currentQObj["selected_option_type"].asString
                else
                    ""

            val ansObj = JsonObject()
            // Category picks keep the raw answer. Proxy or customer picks send selectedUserDetails
            // instead of the stored answer.
            if (selected_option_type == "subcategory" || selected_option_type == "category") {
                ansObj.addProperty("answer", ans)
                ansObj.addProperty("type", "category")
            } else if (selected_option_type == "proxy" || selected_option_type == "customer") {
                ansObj.addProperty("answer", selectedUserDetails)
                ansObj.addProperty("type", "customer_proxy")
            } else {
                if (qnType == "confirm_payment") {
                    // The order summary answer is the preview text without previewDetailsTitle.
                    ansObj.addProperty("answer", finalpreviewDetailsForInput)
                    ansObj.addProperty("type", "ordersummery")
                } else if (qnType == "file_upload") {
                    ansObj.add("answer", updatedFinalImageArr)
                    ansObj.addProperty("type", qnType)
                } else {
                    ansObj.addProperty("answer", ans)
                    ansObj.addProperty("type", qnType)
                }
            }

            ansObj.addProperty("qn_id", qnId)

            // Non-answerable questions are still mapped but are left out of the returned array.
            if (qnType != "non_answerable") {
                chatArray.add(ansObj)
            }
        }
        Log.e("inputParams_", chatArray.toString())
        return chatArray
    }

    private fun servicePaymentApi(category_uuid: String, chatResponseIn: JsonArray) {
        try {
            showProgressDialog("")
            val requestData = JsonObject()
            requestData.addProperty("category_uuid", category_uuid)
            requestData.add("chat_image_path", updatedFinalImageArr)
            requestData.add("chat_response", chatResponseIn)
            requestData.add("recurrence_config_details", recurringConfiguration)
            requestData.addProperty("service_date", selectedServiceDate)
            // Gson stores a null selectedUserID or selectedServiceDate as JSON null rather than
            // omitting it.
            requestData.addProperty("proxy_id", selectedUserID)
            webmanager.Sessionrequestforuser(requestData, "servicerquestpayment", object :
                webservicelistener {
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
                    showToastFailure(failuremessage)
                }
            })
        } catch (ex: Exception) {
            hideProgressDialog()
        }
    }

    lateinit var pointsdialog: Dialog
    private var pointsdialogShowing: Boolean = false
    /**
     * Builds a new full-screen confirm dialog from the "servicepaymentinfodetails" response. Each
     * text field is filled only when the response holds that key, so otherwise the layout default
     * stays.
     */
    private fun paymentConfirmPopUp(
        response: JsonObject,
        category_uuid: String
    ) {

        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pointsdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back does not close it; only the pay, cancel and close buttons do.
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)

        val txt_title = pointsdialog.findViewById<TextView>(R.id.titleText)
        val txtClose = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)
        val messageText = pointsdialog.findViewById<TextView>(R.id.messageText)

        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                txt_title.text = creaditpoint["message"].asString
            }

            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint["point"].asString
            }
        }
        if (UtilityMethods.isValidJsonStringData(response, "button_name")) {
            payNowButton.text = response["button_name"].asString
        }

        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val customerWalletpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "message")) {
                walletBalTitle.text = customerWalletpoint["message"].asString
            }

            if (UtilityMethods.isValidJsonStringData(customerWalletpoint, "point")) {
                walletBalText.text = customerWalletpoint["point"].asString
            }
        }
        if (UtilityMethods.isValidJsonStringData(response, "message")) {
            messageText.text = response["message"].asString
            messageText.visibility = View.VISIBLE
        } else
            messageText.visibility = View.GONE
        val window = pointsdialog.window
        window!!.attributes.gravity = Gravity.CENTER
        // The flag stops a second confirm dialog from showing while one is open. Dismiss and
        // cancel clear it.
        if (!pointsdialogShowing) {
            pointsdialogShowing = true
            pointsdialog.show()
        }

        pointsdialog.setOnDismissListener {
            pointsdialogShowing = false
        }

        pointsdialog.setOnCancelListener {
            pointsdialogShowing = false
        }

        payNowButton.setOnClickListener {
            pointsdialog.dismiss()
            Log.e("chat_response_3", chatArrForTempInput.toString())
            // Must run before getChatInputParams(): it sets updatedFinalImageArr, which becomes
            // the answer for "file_upload" questions.
            checkAndUpdateResponseWithImageArray()
            val chatArrForInput = getChatInputParams()
            // Only is_need_payment == "1" routes through PaymentSummary. Any other value, or a
            // missing key, submits straight to "servicerquestpayment".
            if (UtilityMethods.isValidJsonStringData(response, "is_need_payment")
                && response["is_need_payment"].asString == "1"
            ) {
                // Json extras are serialized with Gson so PaymentSummary can rebuild the same
                // request.
                val mintent = Intent(this, PaymentSummary::class.java)
                mintent.putExtra(
                    "updatedFinalImageArr",
                    gson.toJson(updatedFinalImageArr)
                )
                mintent.putExtra(
                    "inputParams",
                    gson.toJson(chatArrForInput)
                )
                mintent.putExtra(
                    "recurringConfiguration",
                    gson.toJson(recurringConfiguration)
                )
                mintent.putExtra(
                    "selected_cat_id",
                    selected_cat_id
                )
                mintent.putExtra(
                    "selected_service_date",
                    selectedServiceDate
                )
                mintent.putExtra(
                    "selectedUserID",
                    selectedUserID
                )
                mintent.putExtra(
                    "type",
                    "service_request"
                )
                startActivity(mintent)
            } else
                servicePaymentApi(selected_cat_id, chatArrForInput)
        }
        // Cancel leaves the flow for NavHome; the close icon only dismisses.
        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            startActivity(
                Intent(
                    applicationContext, NavHome::class.java
                )
            )

        }
        txtClose.setOnClickListener {
            pointsdialog.dismiss()
        }
    }

    private lateinit var chatArrForTempInput: JsonArray
    /**
     * Removes the last element of every "files" answer array in chatArrForTempInput, in place. A
     * second call removes one more element, so this runs once per pay-now press.
     */
    private fun checkAndUpdateResponseWithImageArray() {
        val chatArr = JsonArray()
        // chatArrForTempInput is lateinit; reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        for (i in 0 until chatArrForTempInput.size()) {
            val currentObj = chatArrForTempInput[i].asJsonObject
            val qnType = currentObj["type"].asString
            if (qnType == "files") {
                if (UtilityMethods.isValidJsonArrayData(currentObj, "answer")) {
                    val arr = currentObj["answer"].asJsonArray
                    arr.remove(arr.size() - 1)
                    chatArrForTempInput[i].asJsonObject.add("answer", arr)
                    // With more than one "files" entry, the last one processed wins.
                    updatedFinalImageArr = arr
                }
            }
        }
        Log.e("chat_response_final", chatArrForTempInput.toString())
    }

    lateinit var successDialog: Dialog

    private var serviceChatAdapter: ServiceChatAdapterNew? = null
}
