package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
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
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import java.util.ArrayList
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener,
    RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {

    private var webmanager = WebManager()
    private lateinit var binding: ChatBinding

    /*adapters*/
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    /**
     * Holds the chat entries as JSON objects. Edits from the popup are written straight into them
     * by index.
     */
    private var servicesArrayToShow = JsonArray()
    private var isPopupInputEditShowing = false
    private var answerInputEditText: EditText? = null
    private var isAnswerEditingActive = false

    /*profileInfo*/
    private var isUserProfileIncomplete = false
    private var isDataEdited = false
    private var closeButton: ImageView? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var email: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var saveAccount: AppCompatButton? = null
    private var zip: EditText? = null
    private var otherEditText: EditText? = null
    private var isEditAddProxyPopupDialogShowing: Boolean = false
    private var editAddProxyPopupDialog: Dialog? = null

    private lateinit var addNeedsArr: ArrayList<String>

    /*orderData*/private val ORDERSUMMERY = "ordersummery"
    private lateinit var finalpreviewDetails: String
    private lateinit var selZip: String
    private var places_recycler_view_chat_pop: RecyclerView? = null

    private var selectedUserKey: String? = null
    private var selectedUserType: String? = null
    private var selectedUserParentPos: Int = 0
    private var selectedUserChildPos: Int = 0
    private var isConfirmPaymentShowing = false
    private var isEditInputItemSelected = false
    lateinit var userInputEditDialog: Dialog

    private fun userInputEditPopUp(response: JsonObject, clickedPos: Int) {
        isEditInputItemSelected = false
        userInputEditDialog = Dialog(this, R.style.DialogFragmentTheme)
        userInputEditDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        userInputEditDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        userInputEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        userInputEditDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back and outside taps cannot dismiss the dialog. Only the close button or a submit
        // closes it, and those paths reset isPopupInputEditShowing.
        userInputEditDialog.setCancelable(false)
        userInputEditDialog.setContentView(R.layout.popup_chat_user_input)

        val submit_button = userInputEditDialog.findViewById<Button>(R.id.updateAnsButton)
        val closeButton = userInputEditDialog.findViewById<ImageView>(R.id.closeButton)
        val headingTextview = userInputEditDialog.findViewById<TextView>(R.id.headingTextview)
        val questionText = userInputEditDialog.findViewById<TextView>(R.id.questionText)
        answerInputEditText = userInputEditDialog.findViewById(R.id.answerInputEditText)
        places_recycler_view_chat_pop = userInputEditDialog.findViewById(R.id.places_recycler_view_chat_pop)


        if (isValidJsonStringData(response, "message")) {
            questionText.text = response["message"].asString
            questionText.visibility = View.VISIBLE
        } else {
            questionText.visibility = View.GONE
        }
        if (isValidJsonStringData(response, "answer")) {
            answerInputEditText!!.setText(response["answer"].asString)
        }

        val window = userInputEditDialog.window
        window!!.attributes.gravity = Gravity.CENTER

        // The dialog is built on every call, but only the first call while this flag is false sets
        // up the input and shows it. The flag is cleared by the close button or by a successful
        // plain-text submit.
        if (!isPopupInputEditShowing) {
            isPopupInputEditShowing = true
            // The response must carry ans_type. A missing field makes asString throw before the
            // dialog is shown.
            val ansType = response["ans_type"].asString
            Log.e("serviceObj_edit_pop",response.toString())
                if (ansType == "text_input_googleplace") {
                    initializePlacesApiForChatInput("popupedit")
                } else {
                    initializeNormalChatInput("popupedit")
                }
                userInputEditDialog.show()
        }

        submit_button.setOnClickListener {
            if (answerInputEditText!!.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter an input to proceed.")
            } else {
                var newQnType = ""
                var newAnsType = ""
                if (isValidJsonStringData(response, "question_type")) {
                    newQnType = response["question_type"].asString
                    newAnsType = response["ans_type"].asString
                    if (newQnType == "user_input") {
                        if (newAnsType == "text_input" || newAnsType == "text_input_googleplace") {
                            if (isValidJsonStringData(response, "has_api") && response["has_api"].asString == "1") {
                                val userApiFun = response["api_fun"].asString
                                val ansToChk = response["answer"].asString
                                val dataTochk = answerInputEditText!!.text.toString()
                                Log.e("updates_", "$dataTochk \n$ansToChk \nisPrevAns - ${ansToChk != dataTochk} | isEditInputItemSelected =  $isEditInputItemSelected")
                                // For API-backed answers, submit only goes ahead if the text still
                                // equals the stored answer or isEditInputItemSelected is true.
                                // That flag is reset to false each time this popup opens, so
                                // typing a new address without selecting one is refused.
                                if ((ansToChk != dataTochk && !isEditInputItemSelected)) {
                                    showToastFailure("Invalid address or address not in serviceable area.")
                                } else {
                                    // selZip is lateinit, so it must have been assigned before an
                                    // API-backed answer is submitted.
                                    userInputApi(userApiFun,selZip, clickedPos, "edit")
                                }
                            } else {
                                val ansToChk = answerInputEditText!!.text.toString()
                                // The entry in servicesArrayToShow is changed in place. The new
                                // answer and is_ans_editable = "1" are written into the same
                                // object the list holds.
                                servicesArrayToShow[clickedPos].asJsonObject.addProperty("answer",ansToChk )
                                servicesArrayToShow[clickedPos].asJsonObject.addProperty("is_ans_editable", "1")
                                val resobj = servicesArrayToShow[clickedPos].asJsonObject
                                // A follow-up question is set up only when has_next_question is
                                // exactly "1". next_question_id is then required.
                                if (isValidJsonStringData(resobj,"has_next_question") && servicesArrayToShow[clickedPos].asJsonObject["has_next_question"].asString == "1"){
                                    val nextqnid = servicesArrayToShow[clickedPos].asJsonObject["next_question_id"].asString
                                    configureTypedOptions(newQnType, newAnsType, nextqnid)
                                }
                                val clickedQnID =response["question_id"].asString
                                val arrayAns = JsonArray()
                                updateChatInputParams(clickedQnID, ansToChk , "", arrayAns)
                                // The refresh is posted to the RecyclerView's queue, so it runs
                                // after the current click handling finishes.
                                binding.serviceChatRecycler.post {
                                    serviceChatAdapter!!.notifyDataSetChanged()
                                }
                                isPopupInputEditShowing = false
                                userInputEditDialog.dismiss()
                                // If the payment confirmation is already on screen, the preview is
                                // rebuilt and sent again under ORDERSUMMERY, so it reflects the
                                // edited answer.
                                if (isConfirmPaymentShowing) {
                                    setUpServiceOrderPreview()
                                    val arrayAns = JsonArray()
                                    updateChatInputParams(clickedQnID,finalpreviewDetails,ORDERSUMMERY,arrayAns)

                                }

                            }
                        }
                    }
                }
                // The chat input box is enabled only when the last entry is a user_input question.
                // servicesArrayToShow must not be empty here; otherwise size()-1 is -1 and the
                // lookup throws.
                if (isClickedPosQnUserInput(servicesArrayToShow.size()-1)){
                    updateChatInputBox(true)
                }else{
                    updateChatInputBox(false)
                }
            }
        }
        closeButton!!.setOnClickListener {
            isAnswerEditingActive = false
            isPopupInputEditShowing = false
            userInputEditDialog.dismiss()
        }
    }

    /**
     * Takes an index into servicesArrayToShow and requires that entry to have a question_type
     * string.
     */
    private fun isClickedPosQnUserInput(pos: Int): Boolean {
        return servicesArrayToShow[pos]!!.asJsonObject!!["question_type"].asString == "user_input"
    }

    /*profileApi*/
    private fun getProfileApi() {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "myprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    // The profile popup is not opened a second time if it is already showing. -1,
                    // -1 means no list position is attached.
                    if (!isEditAddProxyPopupDialogShowing) {
                        showAddProxyPopup(response,-1,-1)
                    }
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

    private fun getIncompleteProfileApi() {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "myprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    // Rebuilds the option the user picked before being sent to complete their
                    // profile, using the parent and child positions saved at that time.
                    val parentItemObj = servicesArrayToShow[selectedUserParentPos].asJsonObject
                    val clickedChildItemObj = parentItemObj!!["options"].asJsonArray[selectedUserChildPos].asJsonObject
                    val clickedQnType = parentItemObj["question_type"].asString
                    val clickedAnsType = parentItemObj["ans_type"].asString
                    val clickedQnAPIFunction = parentItemObj["api_fun"].asString
                    val clickedAnswerType = clickedChildItemObj["type"].asString
                    val clickedAnswerID = clickedChildItemObj["id"].asString
                    val clickedAnswerTitle = clickedChildItemObj["title"].asString
                    // userSelectionForProfileApi sees "customer" as the type. The value is
                    // replaced with the option's own type once that call returns.
                    selectedUserType = "customer"
                    userSelectionForProfileApi(clickedQnAPIFunction, selectedUserParentPos,clickedAnswerTitle,clickedAnswerID,clickedAnswerType, clickedQnType, clickedAnsType,"edit")

                    val clickedQnID = parentItemObj["question_id"].asString
                    val arrayAns = JsonArray()
                    updateChatInputParams(clickedQnID, clickedAnswerID, clickedAnswerType, arrayAns)
                    selectedUserKey = clickedAnswerID
                    selectedUserType = clickedAnswerType
                    isAnswerEditingActive = false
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


    private fun updateProfileApi() {
        try {
            val firstname = firstName!!.text.toString()
            val lastname = lastName!!.text.toString()
            val add = address!!.text.toString()
            val mail = email!!.text.toString()
            val stt = state!!.text.toString()
            val cit = city!!.text.toString()
            val zi = zip!!.text.toString()
            val other = otherEditText!!.text.toString()
            val additionalNeedsArray = JsonArray()
            var needs = 0
            // addNeedsArr is lateinit and must be filled before saving. An empty list sends an
            // empty additionalneeds array.
            while (needs < addNeedsArr.size) {
                additionalNeedsArray.add(addNeedsArr[needs])
                needs++
            }
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", firstname)
            jsonObject.addProperty("last_name", lastname)
            jsonObject.addProperty("email", mail)
            jsonObject.addProperty("phone_number", getPhonerawText())
            jsonObject.addProperty("address", add)
            jsonObject.add("additionalneeds", additionalNeedsArray as JsonElement)
            jsonObject.addProperty("city", cit)
            jsonObject.addProperty("state", stt)
            jsonObject.addProperty("zip", zi)
            jsonObject.addProperty("others", other)
            webmanager.Sessionrequestforuser(jsonObject, "updateprofile", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    isEditAddProxyPopupDialogShowing = false
                    saveAccount!!.isEnabled = true
                    editAddProxyPopupDialog!!.dismiss()
                    isDataEdited = true
                    // The flag is cleared before refetching, so the pending selection is resumed
                    // only once after the profile is completed.
                    if (isUserProfileIncomplete) {
                        isUserProfileIncomplete = false
                        getIncompleteProfileApi()
                    } else {
                        updateDataOnProfileEdit()
                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                    // Save is enabled again on success, failure and exception, so the user can
                    // retry.
                    saveAccount!!.isEnabled = true
                }

            })
        } catch (ex: Exception) {
            hideProgressDialog()
            saveAccount!!.isEnabled = true
        }
    }

}
