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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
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

class ServiceChatBot : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener {

    var alertDialogAttachmentRemove: Dialog? = null
    var alertPurchasePopup: Dialog? = null

    private lateinit var binding: ChatBinding
    private var closeButton: ImageView? = null

    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var servicesArrayToShow = JsonArray()
    private val gson = Gson()
    /**
     * Unmodified question list whose indices line up with servicesArrayToShow. Edits copy entries
     * from it to restore a question to its unanswered form.
     */
    private var bkServicesArrayToShowClone = JsonArray()

    /**
     * Index in the backup of the next question to show.
     */
    private var nextPos = 1

    /**
     * Stays -1 until an edit is clicked.
     */
    var editChatQnPos: Int = -1
    var editChatQnId = ""
    var POPUPMESSAGE = "Please move forward with purchasing points to submit the request"

    private var selectedUserKey = ""
    private var selectedUserType = ""
    private var selectedUserChildPos = -1
    private var selectedUserDetails = ""

    /**
     * These request codes must stay distinct so that results and permission callbacks can be told
     * apart.
     */
    private val REQUEST_CAMERA_PIC = 1
    private val REQUEST_LIB_PIC = 2
    private val REQUEST_PERMISSION = 3

    // Appends the next question and prefixes its message with the selected user's details
    private fun updateChatInfoUser() {
        // Assumes servicesArrayToShow holds exactly nextPos entries, so the added question lands
        // at index nextPos and the message edit below hits that same entry.
        val tempCopy = getTempCopy(bkServicesArrayToShowClone)
        servicesArrayToShow.add(tempCopy[nextPos].asJsonObject)
        val message = tempCopy[nextPos].asJsonObject.get("message").asString
        val nMessage = "$selectedUserDetails\n\n$message"
        servicesArrayToShow[nextPos].asJsonObject.addProperty("message", nMessage)
        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        Log.e(
            "servicesArrayToShow_upS",
            servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString()
        )
    }

    /**
     * Deep-copies so that edits to the returned array never reach the source, which lets callers
     * change a question's message without altering the backup.
     */
    fun getTempCopy(jsonArray: JsonArray): JsonArray {
        return gson.fromJson(jsonArray, JsonArray::class.java).deepCopy()
    }

    /**
     * Does nothing when question_type is absent. question_id, ans_type, answer and has_dependency
     * are read without checks, so each must be present once question_type is.
     */
    override fun onChatEditClicked(view: View, position: Int) {
        val serviceObj = servicesArrayToShow[position].asJsonObject
        Log.e("serviceObj_edit", serviceObj.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObj,"question_type")) {
            val questionType = serviceObj.get("question_type").asString
            val questionId = serviceObj.get("question_id").asString
            val ansType = serviceObj.get("ans_type").asString
            val selAnswer = serviceObj.get("answer").asString
            val hasDependency = serviceObj.get("has_dependency").asString
            val prevSelectedOptionType =
                if (UtilityMethods.isValidJsonStringData(serviceObj,"selected_option_type"))
                    serviceObj.get("selected_option_type").asString
                else ""
            val selOptionId =
                if (UtilityMethods.isValidJsonStringData(serviceObj,"selected_option_id"))
                    serviceObj.get("selected_option_id").asString
                else ""

            // Stored before branching so that the popups and pickers started below know which
            // question is being edited.
            editChatQnPos = position
            editChatQnId = questionId

            if (questionType == "list_selector") {
                Log.e(
                    "serviceObj_edit_a",
                    "$serviceObj \n$selectedUserType \n$prevSelectedOptionType"
                )
                // Only the first option's type is checked; a category or subcategory list means
                // later questions depend on it, so the whole chat is cleared and started again.
                if (hasDependency == "1") {
                    val optionsArray = serviceObj.get("options").asJsonArray
                    val optionObj = optionsArray[0].asJsonObject
                    if (UtilityMethods.isValidJsonStringData(optionObj,"type")
                            && (optionObj.get("type").asString == "subcategory" || optionObj.get(
                            "type"
                        ).asString == "category")
                    ) {
                        updateChatInputBox(false)
                        servicesArrayToShow = JsonArray()
                        initiateChat()
                    } else {
                        // Customer and proxy selections reload the selected user's details through
                        // the API instead of truncating the chat locally.
                        if (prevSelectedOptionType != "customer" && prevSelectedOptionType != "proxy") {
                            Log.e("serviceObj_edit_b", serviceObj.toString())
                            val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                            val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                            val bkServicesArrayToShow = JsonArray()

                            // Truncates the chat at the edited question: keeps earlier answered
                            // entries, puts a fresh copy of the question from the backup at
                            // position, and drops everything after. For example, with 5 entries
                            // and position 2 the result is entries 0 and 1 plus a fresh question
                            // 2, size 3.
                            for (i in 0 until qnAnsCloneObj.size()) {
                                if (position == i) {
                                    break
                                }
                                bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                            }
                            bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                            // The backup copy has no selected-user prefix, so when a proxy answer
                            // is re-edited while a customer or proxy is selected, the user details
                            // are added back in front of the message.
                            if ((prevSelectedOptionType == "proxyyes" || prevSelectedOptionType == "proxyno")
                                && (selectedUserType == "customer" || selectedUserType == "proxy")
                            ) {
                                val answerObj = bkServicesArrayToShow[position].asJsonObject
                                val chkRef = answerObj["message"].asString
                                val nMessage = "$selectedUserDetails\n\n$chkRef"
                                bkServicesArrayToShow[position].asJsonObject.addProperty("message", nMessage)
                            }

                            val assignOrderObj = JsonArray()
                            servicesArrayToShow = bkServicesArrayToShow

                            // Posting defers the adapter refresh and scroll to the view's queue,
                            // after the current click has been handled.
                            binding.serviceChatRecycler.post {
                                serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                                binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                            }

                        } else {
                            if (selectedUserType == "customer") {
                                getProfileApi()
                            } else {
                                getEditProxyApi(selectedUserKey)
                            }
                        }
                    }
                } else {
                    // Only "proxy" is checked here, so a "customer" option type takes the reset
                    // path below rather than a profile fetch.
                    if (prevSelectedOptionType == "proxy") {
                        if (selectedUserType == "customer") {
                            getProfileApi()
                        } else {
                            getEditProxyApi(selectedUserKey)
                        }
                    } else {
                        // Without a dependency only the edited entry is reset from the backup and
                        // later entries stay. For example, 5 entries with position 2 stay 5
                        // entries, with only index 2 replaced.
                        val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                        val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                        val bkServicesArrayToShow = JsonArray()
                        for (i in 0 until qnAnsCloneObj.size()) {
                            if (position == i) {
                                bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                            } else {
                                bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                            }
                        }

                        val assignOrderObj = JsonArray()
                        servicesArrayToShow = bkServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                }

            } else if (questionType == "user_input" && ansType == "text_input") {
                userInputEditPopUp(serviceObj, position)
            } else if (questionType == "user_selection") {
                val optionsArray = serviceObj.get("options").asJsonArray
                // selectedUserChildPos must be a valid index into options; at its starting value
                // of -1 this throws.
                val selItemObj = optionsArray[selectedUserChildPos].asJsonObject
                val selType = selItemObj.get("type").asString
                if (hasDependency == "1") {
                    val optionsArray = serviceObj.get("options").asJsonArray
                    val optionObj = optionsArray[0].asJsonObject
                    if (UtilityMethods.isValidJsonStringData(optionObj,"type")
                        && (optionObj.get("type").asString == "subcategory" || optionObj.get("type").asString == "category")
                    ) {
                        updateChatInputBox(false)
                        servicesArrayToShow = JsonArray()
                        initiateChat()
                    } else {
                        Log.e("serviceObj_edit_b", serviceObj.toString())
                        val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                        val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                        val bkServicesArrayToShow = JsonArray()
                        for (i in 0 until qnAnsCloneObj.size()) {
                            if (position == i) {
                                break
                            }
                            bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                        }
                        bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)

                        val assignOrderObj = JsonArray()
                        servicesArrayToShow = bkServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                } else {
                    val bAnswerObj = getTempCopy(bkServicesArrayToShowClone)
                    val qnAnsCloneObj = getTempCopy(servicesArrayToShow)
                    val bkServicesArrayToShow = JsonArray()
                    for (i in 0 until qnAnsCloneObj.size()) {
                        if (position == i) {
                            bkServicesArrayToShow.add(bAnswerObj[position].asJsonObject)
                        } else {
                            bkServicesArrayToShow.add(qnAnsCloneObj[i].asJsonObject)
                        }
                    }

                    val assignOrderObj = JsonArray()
                    servicesArrayToShow = bkServicesArrayToShow

                    binding.serviceChatRecycler.post {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                    }
                }
            } else if (questionType == "datetime" && ansType == "picker") {
                pickDateTime(position, "edit")
            } else if (questionType == "date" && ansType == "picker") {
                pickDate(position, "edit")
            } else if (questionType == "time" && ansType == "picker") {
                pickTime(position, "edit")
            } else if (questionType == "hourminute" && Build.VERSION.SDK_INT >= 29) {
                showDurationPopup(position, "edit")
            }
        }


    }

    /**
     * The dialog cannot be cancelled with back or an outside touch. Only the close button or one
     * of the two purchase buttons dismisses it, and the one-time option is always hidden.
     */
    private fun showPurchasePopup(message: String) {
        val dialog = Dialog(this, R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.popup_purchase_points)
        dialog.window!!.attributes.gravity = Gravity.CENTER

        val purchasePointsButton = dialog.findViewById<Button>(R.id.purchasePointsButton)
        val oneTimeButton = dialog.findViewById<Button>(R.id.oneTimeButton)
        val purchaseSubscriptionButton = dialog.findViewById<Button>(R.id.purchaseSubscriptionButton)
        val closeButton = dialog.findViewById<ImageView>(R.id.closeButton)
        val description = dialog.findViewById<TextView>(R.id.description)

        oneTimeButton.isVisible = false
        description.text = message

        if (!dialog.isShowing)
            dialog.show()

        purchasePointsButton.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from", "categories")
            startActivity(intent)
            dialog.dismiss()
        }

        purchaseSubscriptionButton.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * currentPos is set before the permission check so the picked file is applied to this
     * question. The camera permission is requested only when it is the one missing.
     */
    override fun onUploadFileClicked(view: View, position: Int) {
        currentPos = position
        if (checkAndRequestPermissions())
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_PERMISSION
                    )
                }
            }
        }
    }

    /**
     * Shared by file uploads and attachment adds, so it holds whichever question was clicked last.
     */
    private var currentPos = 0

    //To Add Attachment into Answer
    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        // The parent position identifies the question, and the picker result is stored against it.
        currentPos = parentPos
        if (checkAndRequestPermissions())
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_PERMISSION
                    )
                }
            }
        }
    }

    /**
     * Removal goes through a confirmation alert rather than happening at once.
     */
    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        showRemoveAttachmentAlert(
            childPos,
            parentPos
        )
    }

}
