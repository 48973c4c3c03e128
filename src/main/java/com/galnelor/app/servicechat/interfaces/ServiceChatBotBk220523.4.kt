package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.utils.UtilityMethods

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    var alertDialogPaymentCancel: Dialog? = null
    /**
     * One object per chat question, with its "options" array. Answers are written back into these
     * objects in place.
     */
    private var servicesArrayToShow = JsonArray()
    private var selected_cat_id: String = ""

    private var nextPos = 1
    /**
     * Shown whenever a tapped option carries showPopupAlert "1".
     */
    private var POPUPMESSAGE: String =
        "Please move forward with purchasing points to submit the request"
    private var currentPos: Int = 0
    var inputChatState = false
    private var selectedUserKey  = ""
    private var selectedUserType  = ""
    private var selectedUserParentPos  = -1
    private var selectedUserChildPos  = -1
    private var proxySaveType: String? = null

    /**
     * Handles a tap on option childPos of question parentPos. Both indexes must be in range of
     * servicesArrayToShow and its "options" array, or JsonArray.get throws. Questions without a
     * valid question_type are ignored.
     */
    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {
        val serviceObj = servicesArrayToShow.get(parentPos).asJsonObject
        // Requires the question to carry an "options" array.
        val child_obj = servicesArrayToShow.get(parentPos).asJsonObject.get("options").asJsonArray
            .get(childPos).asJsonObject
        if (UtilityMethods.isValidJsonStringData(
                servicesArrayToShow.get(parentPos).asJsonObject,
                "question_type"
            )
        ) {
            // Once question_type is present, ans_type, has_api, api_fun and question_id must also
            // be strings on the question. Gson returns null for a missing member, so .asString
            // would throw here.
            val question_type = serviceObj.get("question_type").asString
            val ans_type = serviceObj.get("ans_type").asString
            val has_api = serviceObj.get("has_api").asString
            val api_fun = serviceObj.get("api_fun").asString

            when (question_type) {
                "list_selector" -> {
                    if (ans_type == "single_selection") {
                        // This check runs before any other branch. An option flagged "1" only
                        // shows the purchase popup and records no answer.
                        if (UtilityMethods.isValidJsonStringData(
                                child_obj,
                                "showPopupAlert"
                            ) && child_obj.get("showPopupAlert").asString == "1"
                        ) {
                            showPurchasePopup(POPUPMESSAGE)
                        } else {
                            // Relies on selectedUserType and selectedUserKey set earlier by a
                            // user_selection answer. Before one is chosen, type is "" and the edit
                            // call gets an empty key.
                            if (UtilityMethods.isValidJsonStringData(child_obj, "type")
                                && child_obj.get("type").asString == "proxyno"
                            ) {
                                Log.e("chat_op_click_a", "serviceObj - " + serviceObj)
                                if (selectedUserType == "customer") {
                                    getProfileApi()
                                } else {
                                    getEditProxyApi(selectedUserKey)
                                }
                            } else {
                                // An option's own has_api takes precedence over the question-level
                                // has_api checked below.
                                if (UtilityMethods.isValidJsonStringData(
                                        child_obj,
                                        "has_api"
                                    ) && child_obj.get("has_api").asString == "1"
                                ) {
                                    Log.e("chat_op_click_b", "serviceObj - " + serviceObj)
                                    Log.e("cat_clicked_", child_obj.toString())
                                    // Kept for the confirm_payment step, which passes it to
                                    // serviceInfoDetailsApi.
                                    selected_cat_id = child_obj.get("id").asString
                                    getServiceChatQnUpdateApi()
                                } else {
                                    Log.e("chat_op_click_c", "serviceObj - " + serviceObj)
                                    if (has_api == "1") {
                                        Log.e("chat_op_click_e", "serviceObj - " + serviceObj)
                                        val type = child_obj.get("type").asString
                                        val question_id = child_obj.get("id").asString
                                        val title = child_obj.get("title").asString
                                        val optionsdata_type = child_obj.get("type").asString
                                        userSelectionApi(api_fun,
                                            parentPos,
                                            title,
                                            question_id,
                                            optionsdata_type,
                                            question_type,
                                            ans_type,
                                            "add")
                                        val parent_question_id =
                                            serviceObj.get("question_id").asString
                                        // No follow-up data is sent for this answer, so the array
                                        // stays empty.
                                        val servicesArray2: JsonArray = JsonArray()
                                        updateChatInputParams(
                                            parent_question_id,
                                            title,
                                            "",
                                            servicesArray2
                                        )
                                    } else {
                                        Log.e("chat_op_click_f", "serviceObj - " + serviceObj)
                                        // A jump answers the question and hands navigation to
                                        // checkAndUpdateQuestionArrayOnSkip. Unlike the plain
                                        // branch, currentPos and nextPos are not moved here.
                                        if (UtilityMethods.isValidJsonStringData(child_obj, "jumbToQuestion")) {
                                            Log.e("chat_op_click_j", "serviceObj - " + serviceObj)
                                            val jumbToQuestion = child_obj.get("jumbToQuestion").asString
                                            val title = child_obj.get("title").asString
                                            val type = child_obj.get("type").asString
                                            val parent_question_id = serviceObj.get("question_id").asString
                                            val option_id = child_obj.get("id").asString
                                            // These four properties mark the question as answered
                                            // and editable, and record which option was chosen.
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", title)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id", option_id)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type", type)
                                            Log.e("servicesArrayToShow_cc1",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            Log.e("servicesArrayToShow_cc2",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            val servicesArray2: JsonArray = JsonArray()
                                            updateChatInputParams(parent_question_id, title, "", servicesArray2)
                                            Log.e("servicesArrayToShow_cc",
                                                servicesArrayToShow.get(servicesArrayToShow.size() - 1).asJsonObject.toString())
                                            checkAndUpdateQuestionArrayOnSkip(jumbToQuestion)
                                        } else {
                                            Log.e("chat_op_click_k", "serviceObj - " + servicesArrayToShow)
                                            // Moves the cursor to the question after the answered
                                            // one. Tapping question 3 gives currentPos 3 and
                                            // nextPos 4.
                                            currentPos = parentPos
                                            nextPos = parentPos + 1
                                            val title = child_obj.get("title").asString
                                            val type = child_obj.get("type").asString
                                            val option_id = child_obj.get("id").asString
                                            // Saved before configureTypedOptions and
                                            // updateChatInputParams run, so both see the question
                                            // as answered.
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer", title)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable", "1")
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id", option_id)
                                            servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type", type)
                                            // Uses the answered question's own type, so
                                            // list_selector closes the text box and calls
                                            // updateChatInfo.
                                            configureTypedOptions(question_type, ans_type)
                                            if (UtilityMethods.isValidJsonStringData(child_obj, "type")
                                                && child_obj.get("type").asString == "subcategory"
                                            ) {
                                                // A subcategory also becomes the selected category.
                                                // It is sent as its option id with type "category"
                                                // instead of its title and type.
                                                selected_cat_id = child_obj.get("id").asString
                                                Log.e("selected_cat_id_a", selected_cat_id)
                                                val parent_question_id = serviceObj.get("question_id").asString
                                                val servicesArray2: JsonArray = JsonArray()
                                                updateChatInputParams(parent_question_id, option_id, "category", servicesArray2)
                                            } else {
                                                Log.e("selected_cat_id_1", selected_cat_id)
                                                val parent_question_id = serviceObj.get("question_id").asString
                                                child_obj.get("id").asString
                                                val servicesArray2: JsonArray = JsonArray()
                                                updateChatInputParams(parent_question_id, title, type, servicesArray2)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } else if (ans_type == "multi_selection") {
                    }
                }
                "user_selection" -> {
                    if (ans_type == "single_selection") {
                        val type = child_obj.get("type").asString
                        val question_id = child_obj.get("id").asString
                        // Stored before branching, so the add-proxy path also knows which option
                        // opened the popup. -1 means nothing has been picked yet.
                        selectedUserParentPos = parentPos
                        selectedUserChildPos = childPos
                        if(type == "addproxy"){
                            Log.e("chat_user_sel_a", "serviceObj - "+serviceObj)
                            val obj = JsonObject()
                            // Marks the popup as creating a proxy; it starts from an empty object.
                            proxySaveType = "add"
                            showAddProxyPopup(obj, childPos, parentPos)
                        }else{
                            if (has_api == "1") {
                                Log.e("chat_user_sel_b", "serviceObj - "+serviceObj)
                                val type = child_obj.get("type").asString
                                val question_id = child_obj.get("id").asString
                                val title = child_obj.get("title").asString
                                val optionsdata_type = child_obj.get("type").asString
                                userSelectionApi(api_fun,parentPos,title, question_id, type,question_type,
                                    ans_type,"add")
                                val parent_question_id = serviceObj.get("question_id").asString
                                val servicesArray2: JsonArray = JsonArray()
                                updateChatInputParams(parent_question_id, question_id,
                                    type,servicesArray2)
                                // Read later by the proxyno option to choose between the profile
                                // and edit-proxy calls.
                                selectedUserKey = question_id
                                selectedUserType = type
                            }else{
                                Log.e("chat_user_sel_c", "serviceObj - "+serviceObj)
                                currentPos = parentPos
                                nextPos = currentPos + 1
                                val text = child_obj.get("title").asString
                                // selected_option_id gets the option's "id", the same value sent
                                // to updateChatInputParams below.
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("answer",text)
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("is_ans_editable","1")
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_id",question_id)
                                servicesArrayToShow.get(parentPos).asJsonObject.addProperty("selected_option_type",type)

                                configureTypedOptions(question_type, ans_type)
                                val parent_question_id = serviceObj.get("question_id").asString
                                val child_question_id = child_obj.get("id").asString
                                val servicesArray2: JsonArray = JsonArray()
                                updateChatInputParams(parent_question_id, child_question_id, type,servicesArray2)
                                selectedUserKey = child_question_id
                                selectedUserType = child_obj.get("type").asString
                            }
                        }

                    }else if(ans_type == "multi_selection"){

                    }
                }
                "confirm_payment" -> {
                    // Only paymentyes and paymentno do anything; other types are ignored.
                    // paymentyes sends "" if no category was chosen earlier.
                    val type = child_obj.get("type").asString
                    if(type == "paymentyes"){
                        serviceInfoDetailsApi(selected_cat_id)
                    } else if(type == "paymentno"){
                        showCancelPaymentAlert()
                    }
                }
            }
        }
    }
    /**
     * Builds a fresh dialog on each call and replaces the stored one. It fills the screen over a
     * transparent background and cannot be dismissed by back or outside taps, only by its buttons.
     */
    fun showCancelPaymentAlert() {
        alertDialogPaymentCancel = Dialog(this@ServiceChatBotBk220523)
        alertDialogPaymentCancel!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // Window features must be requested before setContentView, so this stays above it.
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)
        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)
        alertDialogPaymentCancel!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogPaymentCancel!!.isShowing) {
            alertDialogPaymentCancel!!.show()
        }
        positiveButton.setOnClickListener { v ->
            alertDialogPaymentCancel!!.dismiss()
            // Opens NavHome after dismissing; this activity is not finished here.
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
        negativeButton.setOnClickListener { v ->
            alertDialogPaymentCancel!!.dismiss()
        }
    }

    /**
     * Only user_input enables the free-text box. Every other type, including unknown ones,
     * disables it, and non_answerable leaves it as it was.
     */
    private fun configureTypedOptions(type: String,user_select_type: String) {
        Log.e("servicesArrayObj_type_", type)
        when (type){
            "user_selection" -> {
                updateChatInputBox(false)
                updateChatInfoUser()
            }
            "list_selector" -> {
                updateChatInputBox(false)
                updateChatInfo()
            }
            "date" -> {
                updateChatInputBox(false)
            }
            "datetime" -> {
                updateChatInputBox(false)
            }
            "time" -> {
                updateChatInputBox(false)
            }
            "user_input" -> {
                updateChatInputBox(true)
            }
            "non_answerable" -> {
            }
            "file_upload" -> {
                updateChatInputBox(false)
            }
            else -> {
                updateChatInputBox(false)
            }
        }
    }

}
