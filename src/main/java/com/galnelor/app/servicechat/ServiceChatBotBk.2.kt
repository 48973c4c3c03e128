package com.galnelor.app.servicechat

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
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

class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {


    private lateinit var binding: ChatBinding
    private var currentPos = 0
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var servicesArrayToShow = JsonArray()
    private var selected_cat_id = ""
    private var servicesDetailsArrayBk = JsonArray()
    private var nextPos = 1
    var selectedUserKey = ""
    var selectedUserType = ""
    var selectedUserParentPos = -1
    var selectedUserChildPos = -1
    private var finalpreviewDetails = ""
    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int
    private val REQUEST_PERMISSION: Int
    private var proxySaveType: String? = null
    var alertDialogPaymentCancel: Dialog? = null







    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        // Set before the permission check, so it changes even when the picker does not open.
        this.currentPos = parentPos
        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23
        ) {
            // Activity.requestPermissions exists only from API 23, hence the SDK check. If the
            // camera is already granted and checkAndRequestPermissions still fails, nothing is
            // requested here.
            requestPermissions(
                arrayOf<String>(Manifest.permission.CAMERA),
                REQUEST_PERMISSION
            )
        }
    }


    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        removeFileFromArray(childPos,parentPos)
    }

    //Chat Text
    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {
            // Marks the text step as answered with "no_answer" before the next question is
            // appended.
            servicesArrayToShow!![position].asJsonObject.addProperty("answer", "no_answer")
            currentPos = position

            nextPos = position + 1

            // Requires position + 1 to be a valid index in servicesDetailsArrayBk. The next
            // question is appended by reference, so later answer edits on it also change the entry
            // in servicesDetailsArrayBk.
            servicesArrayToShow!!.add(servicesDetailsArrayBk[nextPos].asJsonObject)
            // Posted rather than called directly, so the adapter is not refreshed from inside the
            // RecyclerView pass that fired this callback. RecyclerView throws
            // IllegalStateException if notified during layout or scroll.
            binding.serviceChatRecycler.post { serviceChatAdapter!!.notifyDataSetChanged()}
    }

    //Chat question



    override fun onServiceChatQuestionAsked(view: View, position: Int) {
        var jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        // Only question_type is checked. ans_type must also be present, because asString on a
        // missing member throws.
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
                    questionType = jsonObjectQuest["question_type"].asString
                    answerType = jsonObjectQuest["ans_type"].asString

                    // Only a typed text answer moves currentPos and nextPos. Any other question
                    // type turns the input box off.
                    if (questionType == "user_input" && answerType == "text_input") {
                        currentPos = position
                        nextPos = position + 1
                      configureTypedOptions(questionType, answerType)
                    }
                    else{
                        updateChatInputBox(false)
                    }
                }
    }




    //Chat Preview
    override fun setServiceChatPreview(view: View, position: Int) {
        val jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
                    questionType = jsonObjectQuest["question_type"].asString
                    answerType = jsonObjectQuest["ans_type"].asString
            if (questionType == "confirm_payment") {
                // finalpreviewDetails is read right after this call. Keep this order so the value
                // sent is the one present after the preview is set up.
                setUpServiceOrderPreview()
                val question_id =
               jsonObjectQuest["question_id"].asString
                val array1 = JsonArray()
                // "ordersummery" is sent exactly as spelled.
                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", array1)

            }

        }
    }


    //Chat Date Time
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {
        val jsonObjectQuest = servicesArrayToShow!![position].asJsonObject
        var questionType = ""
        var answerType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
            questionType = jsonObjectQuest["question_type"].asString
            answerType = jsonObjectQuest["ans_type"].asString

            // Only picker answers are handled. Other type combinations are ignored.
            if (questionType == "datetime" && answerType == "picker") {
                      pickDateTime(position)
            }
            else if (questionType == "date" && answerType == "picker") {
                    pickDate(position)
            }
            else if (questionType == "time" && answerType == "picker") {
                     pickTime(position)
            }
        }
    }

    override fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int) {
        val jsonObjectQuest = servicesArrayToShow!![parentPos].asJsonObject
        // Read before any type check, so every question reaching this callback needs an "options"
        // array containing childPos.
        val jsonObjectQuestOption = jsonObjectQuest!!.get("options").asJsonArray.get(childPos).asJsonObject
        var questionType = ""
        var answerType = ""
        var id = ""
        var title = ""
        var type = ""
        var question_id = ""
        var hasApi = ""
        var apiFun = ""
        var optionType = ""
        if (UtilityMethods.isValidJsonStringData(jsonObjectQuest,"question_type") ) {
            questionType = jsonObjectQuest["question_type"].asString
            answerType = jsonObjectQuest["ans_type"].asString
            // has_api and api_fun are read for every question type, including confirm_payment.
            // Both keys must exist even where they are unused.
            hasApi = jsonObjectQuest["has_api"].asString
            apiFun = jsonObjectQuest["api_fun"].asString

            when (questionType) {
                "user_selection" -> {
                    if (answerType == "single_selection") {
                                optionType = jsonObjectQuestOption["type"].asString
                        selectedUserParentPos = parentPos
                        selectedUserChildPos = childPos
                        // A new proxy starts from an empty JsonObject with proxySaveType "add".
                        // The positions stored above identify the option that opened it.
                        if (optionType == "addproxy") {
                            val userDetails = JsonObject()
                            proxySaveType ="add"
                            showAddProxyPopup(userDetails, childPos, parentPos)
                        }
                        else {
                            // has_api is compared as the string "1", not a number or boolean.
                            if (hasApi == "1") {
                                optionType = jsonObjectQuestOption["type"].asString
                                id = jsonObjectQuestOption["id"].asString
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                // The API branch records no "answer" and leaves currentPos and
                                // nextPos unchanged, unlike the plain branch below.
                                userSelectionApi(
                                    apiFun,
                                    parentPos,
                                    id,
                                    optionType,
                                    questionType,
                                    answerType,
                                    "add"
                                )
                                question_id = jsonObjectQuest["question_id"].asString
                                val array1 = JsonArray()
                                updateChatInputParams(
                                    question_id,
                                    id,
                                    type,
                                    array1
                                )
                                // Read later by the list_selector "proxyno" branch. It is set only
                                // after the API call and the input update have been issued.
                                selectedUserKey = id
                                selectedUserType = optionType
                            } else {

                                currentPos = parentPos
                                nextPos = parentPos + 1
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                // The answer and the editable flag are written before
                                // configureTypedOptions, which runs after the item is updated.
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                                configureTypedOptions(questionType, answerType)
                                question_id = jsonObjectQuest["question_id"].asString
                                id = jsonObjectQuestOption["id"].asString
                                val array1 = JsonArray()
                                updateChatInputParams(
                                    question_id,
                                    id,
                                    type,
                                    array1
                                )
                                selectedUserKey = id
                                selectedUserType = jsonObjectQuestOption["type"].asString
                            }
                        }
                    }
                    else if (answerType == "multi_selection") {

                    }
                }
                "list_selector" -> {
                    if (answerType == "single_selection") {
                        if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "type") && jsonObjectQuestOption["type"].asString == "proxyno") {
                            // Reuses the key stored by an earlier user_selection. If nothing was
                            // selected yet, it is still "". This check runs before the has_api
                            // check, so a proxyno option never reaches the API branch.
                            getEditProxyApi(selectedUserKey)
                        }
                      else  if (hasApi == "1") {
                                optionType = jsonObjectQuestOption["type"].asString
                                id = jsonObjectQuestOption["id"].asString
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                userSelectionApi(
                                    apiFun,
                                    parentPos,
                                    id,
                                    optionType,
                                    questionType,
                                    answerType,
                                    "add"
                                )
                                question_id = jsonObjectQuest["question_id"].asString
                                val array1 = JsonArray()
                                // list_selector sends the option title with an empty type, unlike
                                // user_selection, which sends the id and its type.
                                updateChatInputParams(
                                    question_id,
                                    title,
                                    "",
                                    array1
                                )

                        } else if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "jumbToQuestion")) {

                            // The key is spelled "jumbToQuestion" in the data. The skip runs last,
                            // after the answer is recorded. currentPos and nextPos are not moved
                            // in this branch.
                            val jumpToQuestion = jsonObjectQuestOption["jumbToQuestion"].asString
                            title = jsonObjectQuestOption["title"].asString
                            type = jsonObjectQuestOption["type"].asString
                            servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                            servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                            configureTypedOptions(questionType, answerType)
                            question_id = jsonObjectQuest["question_id"].asString
                            id = jsonObjectQuestOption["id"].asString
                            val array1 = JsonArray()
                            updateChatInputParams(
                                question_id,
                                title,
                                "",
                                array1
                            )
                            checkAndUpdateQuestionArrayOnSkip(jumpToQuestion)

                        }
                        else {
                                currentPos = parentPos
                                nextPos = parentPos + 1
                                title = jsonObjectQuestOption["title"].asString
                                type = jsonObjectQuestOption["type"].asString
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("answer", title)
                                servicesArrayToShow!![parentPos].asJsonObject.addProperty("is_ans_editable", "1")

                                configureTypedOptions(questionType, answerType)

                        if (UtilityMethods.isValidJsonStringData(jsonObjectQuestOption, "type") && jsonObjectQuestOption["type"].asString == "subcategory")
                        {
                            // Kept for the confirm_payment "paymentyes" branch, which passes it to
                            // serviceInfoDetailsApi. If no subcategory was picked, that call
                            // receives "".
                            selected_cat_id = jsonObjectQuestOption["id"].asString
                            Log.e("selected_cat_id",selected_cat_id)
                            question_id = jsonObjectQuest["question_id"].asString
                                        val array1 = JsonArray()
                                        updateChatInputParams(
                                            question_id,
                                            title,
                                            "category",
                                            array1
                                        )
                                    }

                                    else {
                                        question_id = jsonObjectQuest["question_id"].asString
                                        id = jsonObjectQuestOption["id"].asString
                                        val array1 = JsonArray()
                                        updateChatInputParams(
                                            question_id,
                                            title,
                                            type,
                                            array1
                                        )
                                    }

                            }
                    }
                    else if (answerType == "multi_selection") {

                   }
                }

                "confirm_payment" -> {

                        // Only "paymentyes" and "paymentno" act. Any other option type is ignored.
                        val itemSelected = jsonObjectQuestOption["type"].asString
                        if (itemSelected == "paymentyes") {
                            serviceInfoDetailsApi(selected_cat_id)
                        } else if (itemSelected == "paymentno") {
                            showCancelPaymentAlert()
                        }
                }
            }
        }

    }

    fun showCancelPaymentAlert() {

        alertDialogPaymentCancel = Dialog(this)
        alertDialogPaymentCancel!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogPaymentCancel!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        alertDialogPaymentCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps cannot close the dialog; only the two buttons dismiss it. Each
        // call builds a new Dialog and overwrites the field.
        alertDialogPaymentCancel!!.setCancelable(false)
        alertDialogPaymentCancel!!.setContentView(R.layout.alert_chat_dialog)

        val positiveButton = alertDialogPaymentCancel!!.findViewById<Button>(R.id.positiveButton)
        val negativeButton = alertDialogPaymentCancel!!.findViewById<TextView>(R.id.negativeButton)
        val window: Window? = alertDialogPaymentCancel!!.window
        window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogPaymentCancel!!.isShowing) {
            alertDialogPaymentCancel!!.show()
        }


        positiveButton.setOnClickListener { v: View? ->
            alertDialogPaymentCancel!!.dismiss()
            // Dismisses before navigating. This activity is not finished here, so it stays on the
            // back stack.
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
        negativeButton.setOnClickListener { v: View? -> alertDialogPaymentCancel!!.dismiss() }

    }
}
