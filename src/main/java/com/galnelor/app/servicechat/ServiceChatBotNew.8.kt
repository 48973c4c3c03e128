package com.galnelor.app.servicechat

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener,
    RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {

    private lateinit var binding: ChatBinding
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var servicesArrayToShow = JsonArray()
    /**
     * Question templates are looked up here by index, so indexes from getPositionOfQuestion refer
     * to this list and not to servicesArrayToShow.
     */
    private var bkServicesArrayToShowClone = JsonArray()
    /**
     * True while a userSelectionApi request is in flight. Every exit of that method clears it:
     * success, failure and the catch block.
     */
    private var isApiRunning = false
    private var isAnswerEditingActive = false
    /**
     * After an edit, this answer is written back onto the second-to-last entry. It is then cleared
     * so it is applied only once.
     */
    private var prevUserAnswer: String = ""
    var isDataEdited = false
    private var isUserProfileIncomplete = false
    private var selectedUserType: String? = null
    private var selected_cat_id: String = ""
    private var webmanager: WebManager = WebManager()

    /**
     * Sends the chosen option to the server. On success it records the answer at parentPos and
     * refreshes the chat. With apitype "edit" it rewrites a question message instead of moving on
     * to the next question.
     */
    private fun userSelectionApi(
        apifun: String, parentPos: Int, answer: String, id: String,
        opType: String, optionQnType: String, optionAnsType: String, apitype: String,
    ) {
        isApiRunning = true
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", opType)
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(jsonObject, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject, responsedata: Response<JsonObject>,
                    sucessmessage: String,
                ) {
                    hideProgressDialog()
                    // When the area is not serviceable, only an alert is shown and the answer at
                    // parentPos is left unchanged.
                    if (UtilityMethods.isValidJsonStringData(response, "isserviciablearea") &&
                        response["isserviciablearea"].asString == "0"
                    ) {
                        val msg = response["serviciableareamsg"].asString

                        Log.e("test_b","test.....")
                        showAlertDialogNew("Alert", msg)
                    } else if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {
                        // For a proxy choice the selected user id is stored before the details, so
                        // both describe the same person.
                        if (opType == "proxy") setSelectedUserID(id)
                        setSelectedUserDetails(response["chatInfo"].asString)

                        // The answer and chosen option are stored on the question entry itself.
                        // Marking it editable lets it be changed later.
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", answer)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                        servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)
                        if (apitype == "edit") {
                            val questionArrayToUpdate = servicesArrayToShow[parentPos].asJsonObject
                            Log.e("servicesArrayToShow_s","isAnswerEditingActive = ${isAnswerEditingActive}\n${questionArrayToUpdate}")
                            if (isAnswerEditingActive) {
                                Log.e("servicesArrayToShow_s1",questionArrayToUpdate.toString())

                                // When the question has no next question, this looks up an entry
                                // whose question_id is the empty string. If there is none, the
                                // result is -1.
                                val positionOfQuestion =
                                    if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                            "has_next_question") &&
                                        questionArrayToUpdate["has_next_question"].asString == "1")
                                        getPositionOfQuestion(
                                            questionArrayToUpdate["next_question_id"].asString
                                        )
                                    else getPositionOfQuestion("")

                                // Cleared before the list is rebuilt, so the next edit response
                                // takes the other branch unless editing is turned on again.
                                isAnswerEditingActive = false

                                // The text comes from the backup list rather than
                                // servicesArrayToShow, whose messages are overwritten with a
                                // details prefix below.
                                val nextQn = getTempCopy(bkServicesArrayToShowClone)[positionOfQuestion]
                                    .asJsonObject["message"].asString

                                // With details "Name: A" and question "Where?", this gives "Name:
                                // A\n\nWhere?".
                                val updatedQuestionMsg = "${getSelectedUserDetails()}\n\n$nextQn"
                                // The edited question's follower at parentPos + 1 gets the
                                // refreshed text. This assumes an entry exists after parentPos.
                                servicesArrayToShow[parentPos + 1].asJsonObject.addProperty("message", updatedQuestionMsg)

                                // Only a non-empty saved answer is restored. The entry at size - 2
                                // is the one just before the last shown item.
                                if(prevUserAnswer.isNotEmpty()){
                                    val idx = servicesArrayToShow.size() - 2
                                    servicesArrayToShow[idx].asJsonObject.addProperty("answer", prevUserAnswer)
                                }

                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                                prevUserAnswer = "" //reset

                                binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            } else {
                                Log.e("servicesArrayToShow_s2",servicesArrayToShow[(servicesArrayToShow.size() - 1)].asJsonObject.toString())

                                var nextQuestionId = ""
                                if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                        "has_next_question") &&
                                    questionArrayToUpdate["has_next_question"].asString == "1") {
                                    nextQuestionId =
                                        servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString
                                }
                                val position =
                                    if (nextQuestionId.isEmpty())
                                        getPositionOfQuestion(nextQuestionId) else parentPos + 1

                                val nextQn = getTempCopy(bkServicesArrayToShowClone)[position]
                                    .asJsonObject["message"].asString

                                val updatedQuestionMsg = "${getSelectedUserDetails()}\n\n$nextQn"
                                servicesArrayToShow[parentPos].asJsonObject.addProperty("message", updatedQuestionMsg)

                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

                                binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
                            }
                        } else {
                            // When not editing, the list is refreshed first. Then the options for
                            // the next question are set up, but only when has_next_question is
                            // "1".
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
                            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))

                            Log.e("servicesArrayToShow_t",servicesArrayToShow[(servicesArrayToShow.size() - 1)].asJsonObject.toString())


                            if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[parentPos].asJsonObject,
                                    "has_next_question") &&
                                servicesArrayToShow[parentPos].asJsonObject["has_next_question"].asString == "1") {
                                val nextQuestionId =
                                    servicesArrayToShow[parentPos].asJsonObject["next_question_id"].asString

                                configureTypedOptions(optionQnType, optionAnsType, nextQuestionId)
                            }
                        }
                    }
                    isApiRunning = false
                }

                // A failed selection by a customer is treated as an incomplete profile, and the
                // profile is fetched again.
                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    if (selectedUserType == "customer") {
                        isUserProfileIncomplete = true
                        getProfileApi()
                    }
                    isApiRunning = false
                }
            })
        } catch (e: Exception) {
            // Exceptions raised while building or sending the request land here. The dialog is
            // closed and the flag cleared so later selections are not blocked.
            hideProgressDialog()
            isApiRunning = false
        }
    }


    /**
     * The variant used for the user's own profile stores the answer as "Me" whatever option was
     * picked. It does not touch isApiRunning.
     */
    private fun userSelectionForProfileApi(
        apifun: String, parentPos: Int, answer: String, id: String, opType: String,
        optionQnType: String, optionAnsType: String, apitype: String,
    ) {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", opType)
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(jsonObject, apifun, object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String,
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "isserviciablearea") &&
                        response["isserviciablearea"].asString == "0"
                    ) {
                        val msg = response["serviciableareamsg"].asString


                        Log.e("test_a","test.....")
                        showAlertDialogNew("Alert", msg)
                    } else {
                        if (UtilityMethods.isValidJsonStringData(response, "chatInfo")) {
                            setSelectedUserDetails(response["chatInfo"].asString)

                            servicesArrayToShow[parentPos].asJsonObject.addProperty("answer", "Me")
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("is_ans_editable", "1")
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_id", id)
                            servicesArrayToShow[parentPos].asJsonObject.addProperty("selected_option_type", opType)

                            val questionArrayToUpdate = servicesArrayToShow[parentPos].asJsonObject

                            // The chat info user is updated only when a next question exists.
                            // Otherwise the stored answer is the only change.
                            if (UtilityMethods.isValidJsonStringData(questionArrayToUpdate,
                                    "has_next_question") &&
                                questionArrayToUpdate["has_next_question"].asString == "1") {
                                val nextQuestionId = questionArrayToUpdate["next_question_id"].asString
                                updateChatInfoUser(nextQuestionId)
                            }
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    if (selectedUserType == "customer") {
                        isUserProfileIncomplete = true
                        getProfileApi()
                    }
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    // Returns the index of the first question with the given id, or -1 if there is none.
    private fun getPositionOfQuestion(questionID: String): Int {
        // Linear scan of the backup list. An empty questionID matches only an entry whose
        // question_id is itself empty.
        val tempServiceArrayQuestionsOnly = getTempCopy(bkServicesArrayToShowClone)
        for (i in 0..<tempServiceArrayQuestionsOnly.size()) {
            if (tempServiceArrayQuestionsOnly[i].asJsonObject["question_id"].asString == questionID) return i
        }
        return -1
    }


    /**
     * Appends the question with nextChatId from the backup list to the shown chat. An unknown id
     * leaves the chat unchanged.
     */
    private fun checkAndUpdateQuestionArray(nextChatId: String) {

        val findQuestion = getPositionOfQuestion(nextChatId)

        if (findQuestion != -1) {
            val question = getTempCopy(bkServicesArrayToShowClone)[findQuestion].asJsonObject
            servicesArrayToShow.add(question)

            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)

            // Scrolling to size - 1 keeps the newly appended question in view.
            binding.serviceChatRecycler.scrollToPosition((servicesArrayToShow.size() - 1))
        }
    }

}
