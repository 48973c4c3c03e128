package com.galnelor.app.servicechat

import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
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

class ServiceChatBotNew : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener,
    RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {

    private lateinit var binding: ChatBinding

    private val filterTextWatcherChat: TextWatcher
    private var selZip: String? = null
    private var webmanager = WebManager()
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var servicesArrayToShow = JsonArray()
    private var mAutoCompleteAdapterChat: PlacesAutoCompleteAdapterChat? = null
    private var places_recycler_view_chat_pop: RecyclerView? = null
    private var isConfirmPaymentShowing: Boolean = false
    private var isEditInputItemSelected: Boolean = false
    private var answerInputEditText: EditText? = null
    private var isPopupInputEditShowing: Boolean = false
    private var selected_cat_id: String = ""

    private var type: String = ""
    private lateinit var finalpreviewDetails: String
    private var isApiRunning: Boolean = false

    /**
     * Sends the zipcode with the selected service UUID to apifun. On success it records the typed
     * answer. For "edit" it answers the question at pos from the popup field; otherwise it always
     * answers the last question in servicesArrayToShow from the main input.
     */
    private fun userInputApi(
        apifun: String,
        zipcode: String,
        pos: Int,
        apitype: String
    ) {
        // Cleared again on success, on failure and in the catch below, so every path ends with the
        // flag reset.
        isApiRunning = true
        try {
            showProgressDialog("")
            val paramObject = JsonObject()
            paramObject.addProperty("zipcode", zipcode)
            paramObject.addProperty("service_uuid", selected_cat_id)
            webmanager.Sessionrequestforuser(
                paramObject,
                apifun,
                object :
                    webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (apitype == "edit") {
                            // Edit path: answerInputEditText must be non-null here. The text is
                            // read when the response arrives, not when the request was sent.
                            val itemAns = answerInputEditText!!.text.toString()
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "answer",
                                itemAns
                            )
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )
                            val ansId = servicesArrayToShow.get(pos).asJsonObject.get("question_id").asString
                            val arrayAns = JsonArray()
                            updateChatInputParams(ansId,itemAns,"",arrayAns)

                            // Posting defers the refresh to the recycler's message queue, after
                            // this callback has finished updating the array.
                            binding.serviceChatRecycler.post(java.lang.Runnable {

                                serviceChatAdapter!!.notifyDataSetChanged()
                            });
                            isPopupInputEditShowing = false
                            getUserInputEditDialog().dismiss()
                            if(isConfirmPaymentShowing){
                                setUpServiceOrderPreview()
                                val arrayAnsConfirm = JsonArray()
                                updateChatInputParams(ansId,finalpreviewDetails,"ordersummery",arrayAnsConfirm)


                            }
                        } else {
                            // Shadows the pos parameter: this branch ignores the caller's position
                            // and uses the newest question.
                            val pos = servicesArrayToShow.size() - 1
                            val questionType =
                                servicesArrayToShow.get(pos).asJsonObject.get("question_type").asString
                            val answer_type =
                                servicesArrayToShow.get(pos).asJsonObject.get("ans_type").asString

                            val itemAns = binding.chatInputEditText.text.toString()
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "answer",
                                itemAns
                            )
                            servicesArrayToShow.get(pos).asJsonObject.addProperty(
                                "is_ans_editable",
                                "1"
                            )

                            val allLastParams =
                                servicesArrayToShow.get(pos).asJsonObject
                            // The next question is set up only when "has_next_question" is present
                            // and equals "1". Otherwise the chat shows no new question.
                            if (UtilityMethods.isValidJsonStringData(
                                    allLastParams,
                                    "has_next_question"
                                )
                            ) {
                                if (servicesArrayToShow.get(pos).asJsonObject.get("has_next_question").asString=="1") {
                                    val next_question_id =
                                        servicesArrayToShow.get(pos).asJsonObject.get("next_question_id").asString

                                    // Receives the current question's type and answer type along
                                    // with the next id, and runs before updateChatInfo.
                                    configureTypedOptions(
                                        questionType,
                                        answer_type,
                                        next_question_id
                                    )


                                    //Next question update
                                    updateChatInfo(next_question_id)

                                }
                            }

                            val ansId = servicesArrayToShow.get(pos).asJsonObject.get("question_id").asString
                            val arrayAns = JsonArray()


                            updateChatInputParams(ansId,itemAns,"",arrayAns)
                            binding.serviceChatRecycler.scrollToPosition(
                                servicesArrayToShow.size() - 1
                            )
                            binding.chatInputEditText.setText("")
                            updateChatInputBox(false)
                        }
                        isApiRunning = false
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        Log.e("test_c", "test.....")
                        showAlertDialogNew("Alert", failuremessage)
                        if (type == "edit") {
                            answerInputEditText!!.setText("")
                        } else {
                            binding.chatInputEditText.setText("")
                        }
                        isApiRunning = false

                    }
                }
            )
        } catch (ex: Exception) {
            // An exception before or during the request only hides the progress dialog and clears
            // the flag; no alert is shown.
            hideProgressDialog()
            isApiRunning = false
        }

    }

    private fun initializePlacesApiForChatInput(type: String) {
        Log.e("filterText_gplace","" + filterTextWatcherChat)
        // "main" wires the inline input and its suggestion list. Any other value wires the popup's
        // answerInputEditText and places_recycler_view_chat_pop, which must both be non-null.
        if (type == "main") {
            Places.initialize(this, appref.googlePlacesApiKey)
            // Removing before adding keeps repeated calls from attaching the same watcher twice,
            // which would run it twice per keystroke.
            binding.chatInputEditText.removeTextChangedListener(filterTextWatcherChat)
            binding.chatInputEditText.addTextChangedListener(filterTextWatcherChat)

            mAutoCompleteAdapterChat = PlacesAutoCompleteAdapterChat(this)
            binding.placesRecyclerViewChat.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
            mAutoCompleteAdapterChat!!.setClickListener(this)
            binding.placesRecyclerViewChat.adapter = mAutoCompleteAdapterChat
        } else {
            Places.initialize(this, appref.googlePlacesApiKey)

            answerInputEditText!!.removeTextChangedListener(filterTextWatcherChat)
            answerInputEditText!!.addTextChangedListener(filterTextWatcherChat)

            mAutoCompleteAdapterChat = PlacesAutoCompleteAdapterChat(this)
            places_recycler_view_chat_pop!!.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
            mAutoCompleteAdapterChat!!.setClickListener(this)
            places_recycler_view_chat_pop!!.adapter = mAutoCompleteAdapterChat
        }
    }

    /**
     * Detaches the watcher from the chosen input so typing there no longer reaches
     * filterTextWatcherChat.
     */
    private fun initializeNormalChatInput(type: String) {
        Log.e("filterText_normal","" + filterTextWatcherChat)
        if (type == "main") {
            binding.chatInputEditText.removeTextChangedListener(filterTextWatcherChat)

        } else {
            answerInputEditText!!.removeTextChangedListener(filterTextWatcherChat)

        }
    }

    // Fills the active input with the picked address and appends the postal code
    override fun clickPlaceClicked(place: Place?, address: String) {
        var zipcode = ""
        if (isPopupInputEditShowing) {
            answerInputEditText!!.setText("")
            // place and its name must be non-null here, or this throws.
            val addressComponents = place!!.addressComponents
            var street_number = ""
            var route = ""
            var locality = ""
            var administrative_area_level_1 = ""
            var name = place!!.name!!.toString()

            Log.e("fulldata_",""+place!!.toString())
            Log.e("fulldata_b",""+address.toString())

            answerInputEditText!!.setText(address)
            if (addressComponents != null) {
                for (addressComponent in addressComponents.asList()) {
                    // Only the first type listed for each component decides how it is handled.
                    val type = addressComponent.types[0]
                    when (type) {
                        "street_number" -> {
                            val long_name = addressComponent.name
                            Log.e("street", "click: " + long_name)
                            // The street number is dropped when the place name already contains
                            // it. For example, name "221B Baker Street" with number "221B" leaves
                            // street_number empty.
                            if (!name.contains(long_name)) {
                                street_number = long_name
                            }
                            else {
                                street_number = ""
                            }
                        }
                        "route" -> {
                            val long_name = addressComponent.name
                            // The route is dropped when it already contains the place name, the
                            // reverse test of the street-number check.
                            if (!long_name.contains(name)) {
                                route = long_name
                            } else {
                                route = ""
                            }
                        }
                        "locality" -> {
                            locality = addressComponent.name
                        }
                        "administrative_area_level_1" -> {
                            administrative_area_level_1 = addressComponent.shortName
                        }
                        "postal_code" -> {
                            zipcode = addressComponent.name
                            // In the popup the postal code is appended even if the address text
                            // already contains it.
                            answerInputEditText!!.append(",\t")
                            answerInputEditText!!.append(zipcode)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Stays "" when addressComponents is null or has no "postal_code" entry.
            selZip = zipcode

            places_recycler_view_chat_pop!!.visibility = View.GONE
            // Set only on the popup path; the main-input path leaves it unchanged.
            isEditInputItemSelected = true
        } else {
            binding.chatInputEditText.setText("")
            val addressComponents = place!!.addressComponents
            var street_number = ""
            var route = ""
            var locality = ""
            var administrative_area_level_1 = ""
            var name = place!!.name!!.toString()

            Log.e("fulldata_",""+place!!.toString())
            Log.e("fulldata_b",""+address.toString())

            binding.chatInputEditText.setText(address)
            if (addressComponents != null) {
                for (addressComponent in addressComponents.asList()) {
                    val type = addressComponent.types[0]
                    when (type) {
                        "street_number" -> {
                            val long_name = addressComponent.name
                            Log.e("street", "click: " + long_name)
                            if (!name.contains(long_name)) {
                                street_number = long_name
                            }
                            else {
                                street_number = ""
                            }
                        }
                        "route" -> {
                            val long_name = addressComponent.name
                            if (!long_name.contains(name)) {
                                route = long_name
                            } else {
                                route = ""
                            }
                        }
                        "locality" -> {
                            locality = addressComponent.name
                        }
                        "administrative_area_level_1" -> {
                            administrative_area_level_1 = addressComponent.shortName
                        }
                        "postal_code" -> {
                            zipcode = addressComponent.name
                            // A case-insensitive check keeps the code from being added twice. For
                            // "12 Main St, Springfield 62704" with postal code "62704", the text
                            // is left as is. Without the code, it becomes "12 Main St,
                            // Springfield,\t62704".
                            if (!binding.chatInputEditText.text.toString().contains(zipcode, true)) {
                                binding.chatInputEditText.append(",\t")
                                binding.chatInputEditText.append(zipcode)
                            }
                        }
                        else -> {
                        }
                    }

                }
            }
            selZip = zipcode
            binding.placesRecyclerViewChat.visibility = View.GONE
        }


    }



}
