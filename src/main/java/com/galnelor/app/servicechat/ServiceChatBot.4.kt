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
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods

class ServiceChatBot: BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    var alertDialogPaymentCancel: Dialog? = null
    private var currentPos = 0

    var inputChatState = false

    private var servicesArrayToShow: JsonArray = JsonArray()
    private var selected_cat_id = ""
    /**
     * Always one past currentPos, starting at 1.
     */
    private var nextPos = 1
    /**
     * Shown when a list option carries showPopupAlert "1".
     */
    private var POPUPMESSAGE = "Please move forward with purchasing points to submit the request"
    private var selectedUserKey = ""
    private var selectedUserType = ""

    // ── USER SELECTION POPUP DATA ────────────────────────────────────────────
    // Track which parent/child position triggered an user_selection so we can
    // update the correct item in servicesArrayToShow after the popup is handled.
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    private var proxySaveType: String? = null


    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {

        // Positions come straight from the adapter: parentPos indexes servicesArrayToShow and
        // childPos indexes that item's "options" array. Gson's JsonArray.get throws
        // IndexOutOfBoundsException if either is out of range.
        val chatObj = servicesArrayToShow[parentPos].asJsonObject
        val optionsArray = chatObj["options"].asJsonArray
        val serviceObj = optionsArray[childPos].asJsonObject

        // Only question_type is checked. Any question that has it must also carry ans_type,
        // has_api and api_fun, because those are read with .asString and no check.
        if (UtilityMethods.isValidJsonStringData(chatObj, "question_type")) {

            val qnType = chatObj["question_type"].asString
            val ansType = chatObj["ans_type"].asString
            val hasApi = chatObj["has_api"].asString
            val apifunType = chatObj["api_fun"].asString

            when (qnType) {

                // ════════════════════════════════════════════════════════════
                "user_selection" -> {
                    when (ansType) {
                        "single_selection" -> {
                            val name = serviceObj["type"].asString
                            val id = serviceObj["id"].asString

                            // Recorded before branching, so the add-proxy popup and the API
                            // callback know which item in servicesArrayToShow to update.
                            selectedUserParentPos = parentPos
                            selectedUserChildPos = childPos

                            // The add-proxy popup starts from an empty JsonObject, and
                            // proxySaveType is set to "add" before it opens.
                            if (name == "addproxy") {
                                Log.e("chat_user_sel_a", "serviceObj - $chatObj")
                                val response = JsonObject()
                                proxySaveType = "add"
                                showAddProxyPopup(response, childPos, parentPos)

                            } else if (hasApi == "1") {
                                Log.e("chat_user_sel_b", "serviceObj - $chatObj")
                                val answer = serviceObj["type"].asString
                                val id_a = serviceObj["id"].asString
                                val typeVal = serviceObj["title"].asString
                                val typeVal1 = serviceObj["type"].asString

                                userSelectionApi(apifunType, parentPos, typeVal, id_a, answer, qnType, ansType, "add")

                                val jsonArray = JsonArray()
                                updateChatInputParams(chatObj["question_id"].asString, id_a, answer, jsonArray)

                                // These are the only places selectedUserKey and selectedUserType
                                // are set. The list_selector "proxyno" branch uses them later to
                                // choose between the profile call and the edit-proxy call.
                                selectedUserKey = id_a
                                selectedUserType = answer
                            } else {
                                Log.e("chat_user_sel_c", "serviceObj - $chatObj")
                                // nextPos always stays one past the answered item. For example,
                                // answering item 3 gives currentPos 3 and nextPos 4.
                                currentPos = parentPos
                                nextPos = parentPos + 1

                                val title_a = serviceObj["title"].asString
                                // The answer is written into the shown item in place and marked
                                // editable. The chosen option's id and type are kept beside it.
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", title_a)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", name)

                                // Runs after the answer is stored, so the input box and info are
                                // refreshed with the selection already in place.
                                configureTypedOptions(qnType, ansType)
                                val qnId = chatObj["question_id"].asString

                                val id_b = serviceObj["id"].asString
                                val jsonArray = JsonArray()
                                updateChatInputParams(qnId, id_b, name, jsonArray)

                                selectedUserKey = id_b

                                val typeVal = serviceObj["type"].asString
                                selectedUserType = typeVal
                            }
                        }

                        "multi_selection" -> {}
                    }
                }

                // ════════════════════════════════════════════════════════════
                "list_selector" -> {
                    when (ansType) {
                        "single_selection" -> {
                            // The checks run in this order. The purchase popup wins over the type
                            // and option-level has_api checks. The option's own has_api is tested
                            // before the question-level has_api.
                            if (
                                UtilityMethods.isValidJsonStringData(serviceObj, "showPopupAlert") &&
                                serviceObj["showPopupAlert"].asString == "1"
                            ) {

                                showPurchasePopup(POPUPMESSAGE)
                            } else if (UtilityMethods.isValidJsonStringData(serviceObj, "type") &&
                                serviceObj["type"].asString == "proxyno") {
                                Log.e("chat_op_click_a", "serviceObj - $chatObj")
                                // Until a user_selection has been answered, selectedUserType still
                                // holds its initial value, so the edit-proxy call runs with the
                                // initial selectedUserKey.
                                if (selectedUserType== "customer"){
                                    getProfileApi()
                                }else{
                                    getEditProxyApi(selectedUserKey)
                                }

                            } else if (UtilityMethods.isValidJsonStringData(serviceObj, "has_api") &&
                                serviceObj["has_api"].asString == "1") {
                                Log.e("chat_op_click_b", "serviceObj - $chatObj")
                                Log.e("cat_clicked_", serviceObj.toString())
                                // selected_cat_id is kept for the confirm_payment "paymentyes"
                                // call further down.
                                selected_cat_id = serviceObj["id"].asString
                                currentPos = parentPos
                                nextPos = parentPos + 1
                                val typeVal = serviceObj["title"].asString
                                val cleanedValue_a = serviceObj["type"].asString
                                val cleanedKey_a = serviceObj["id"].asString
                                // The answer is stored before the call, so the item already shows
                                // the choice while the question update loads.
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeVal)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", cleanedKey_a)
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", cleanedValue_a)
                                getServiceChatQnUpdateApi(selected_cat_id) // dynamic api call

                            } else {
                                Log.e("chat_op_click_c", "serviceObj - $chatObj")
                                if (hasApi == "1") {
                                    Log.e("chat_op_click_e", "serviceObj - $chatObj")
                                    val answer = serviceObj["type"].asString
                                    val id_a = serviceObj["id"].asString
                                    val typeValue_a = serviceObj["title"].asString
                                    val typeValue1 = serviceObj["type"].asString

                                    userSelectionApi(apifunType, parentPos, typeValue_a, id_a, answer, qnType, ansType, "add")

                                    val jsonArray = JsonArray()
                                    // Unlike the user_selection branch, this passes the option
                                    // title as the value, with an empty type.
                                    updateChatInputParams(chatObj["question_id"].asString, typeValue_a, "", jsonArray)

                                } else {
                                    Log.e("chat_op_click_f", "serviceObj - $chatObj")
                                    // A jump does not move currentPos or nextPos. The next
                                    // question is chosen by checkAndUpdateQuestionArrayOnSkip from
                                    // the option's jumbToQuestion id.
                                    if (UtilityMethods.isValidJsonStringData(serviceObj, "jumbToQuestion")) {
                                        Log.e("chat_op_click_j", "serviceObj - $chatObj")
                                        val jumbtoQn = serviceObj["jumbToQuestion"].asString
                                        val typeValue_a = serviceObj["title"].asString
                                        val typeValue1 = serviceObj["type"].asString
                                        val questiId = chatObj["question_id"].asString

                                        val id_a = serviceObj["id"].asString
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeValue_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", typeValue1)

                                        Log.e("servicesArrayToShow_cc1", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        Log.e("servicesArrayToShow_cc2", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        val jsonArray = JsonArray()
                                        updateChatInputParams(questiId, typeValue_a, "", jsonArray)

                                        Log.e("servicesArrayToShow_cc", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

                                        // Called last, after the answer and input params are
                                        // recorded for the current question.
                                        checkAndUpdateQuestionArrayOnSkip(jumbtoQn)

                                    } else {
                                        Log.e("chat_op_click_k", "serviceObj - $servicesArrayToShow")
                                        currentPos = parentPos
                                        nextPos = parentPos + 1
                                        val typeValue_a = serviceObj["title"].asString
                                        val cleanedValue_t = serviceObj["type"].asString
                                        val cleanedKey_t = serviceObj["id"].asString
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", typeValue_a)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", cleanedKey_t)
                                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", cleanedValue_t)

                                        configureTypedOptions(qnType, ansType)

                                        // A subcategory pick also becomes selected_cat_id and is
                                        // sent by id with type "category". Other picks are sent by
                                        // title and their own type.
                                        if (UtilityMethods.isValidJsonStringData(serviceObj, "type") &&
                                            serviceObj["type"].asString == "subcategory") {
                                            selected_cat_id = serviceObj["id"].asString
                                            Log.e("selected_cat_id_a", selected_cat_id)

                                            val questionId = chatObj["question_id"].asString

                                            val jsonArray = JsonArray()
                                            updateChatInputParams(questionId, cleanedKey_t, "category", jsonArray)

                                        } else {
                                            Log.e("selected_cat_id_1", selected_cat_id)
                                            val questionId = chatObj["question_id"].asString
                                            val id_a = serviceObj["id"].asString

                                            val jsonArray = JsonArray()
                                            updateChatInputParams(questionId, typeValue_a, cleanedValue_t, jsonArray)
                                        }
                                    }
                                }
                            }
                        }

                        "multi_selection" -> {}
                    }
                }

                // ════════════════════════════════════════════════════════════
                "confirm_payment" -> {
                    // Reads the option type without looking at ans_type. Types other than
                    // "paymentyes" and "paymentno" do nothing.
                    val name_a = serviceObj["type"].asString
                    if (name_a == "paymentyes") {
                        // Uses the last category or subcategory id chosen above. If none was
                        // chosen, selected_cat_id keeps its initial value.
                        serviceInfoDetailsApi(selected_cat_id)

                    } else if (name_a == "paymentno") {
                        showCancelPaymentAlert()
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new Dialog and replaces alertDialogPaymentCancel.
     */
    fun showCancelPaymentAlert() {
        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps cannot close it. Only the two buttons dismiss it.
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)

        val window: Window = alertDialogPaymentCancel!!.window!!
        window.attributes.gravity = Gravity.CENTER

        if (!alertDialogPaymentCancel!!.isShowing) alertDialogPaymentCancel!!.show()

        positiveButton.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
            // Leaving for NavHome starts a new activity; this activity is not finished here.
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        negativeButton.setOnClickListener {
            alertDialogPaymentCancel!!.dismiss()
        }
    }

    /**
     * Only "user_input" turns the chat input box on. list_selector and user_selection also refresh
     * their info views. "non_answerable" leaves the box as it was.
     */
    private fun configureTypedOptions(type: String, ansType: String) {
        Log.e("servicesArrayObj_type_", type)

        when (type) {
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "user_input"       -> updateChatInputBox(true)
            "date"             -> updateChatInputBox(false)
            "datetime"         -> updateChatInputBox(false)
            "time"             -> updateChatInputBox(false)
            "file_upload"      -> updateChatInputBox(false)
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser()
            }
            "non_answerable"   -> {}
            else               -> updateChatInputBox(false)
        }
    }


}
