package com.galnelor.app.servicechat.interfaces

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
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.galnelor.app.utils.UtilityMethods

/**
 * Chat screen that shows service questions one by one and lets the user edit an earlier answer.
 * servicesArrayToShow holds the items on screen. bkServicesArrayToShowClone holds the same items
 * in their unanswered form, at the same indices.
 */
class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener {

    private lateinit var binding: ChatBinding
    private var servicesArrayToShow: JsonArray = JsonArray()
    private val gson: Gson = Gson()
    /**
     * Only deep copies of this list are changed, so an edit can always restore a question to its
     * unanswered form.
     */
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    /**
     * Index, in the backup list, of the next item to append to the chat.
     */
    private var nextPos: Int = 1

    // Position and question id of the chat question being edited
    var editChatQnPos: Int = -1
    var editChatQnId: String = ""

    var alertPurchasePopup: Dialog? = null
    var POPUPMESSAGE = "Please move forward with purchasing points to submit the request"

    // To handle selected user type and info
    private var selectedUserKey: String = ""
    private var selectedUserType: String = ""
    private var selectedUserChildPos: Int = -1
    private var selectedUserDetails: String = ""

    var alertDialogAttachmentRemove: Dialog? = null
    private var closeButton: ImageView? = null

    private var serviceChatAdapter: ServiceChatAdapter? = null

    // Chat item the picked attachment belongs to
    private var currentPos: Int = 0

    // ATTACHMENTS
    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int
    private val REQUEST_PERMISSION: Int

    /**
     * Rebuilds the chat from the tapped question at position. Items without a string
     * "question_type" are ignored. The other keys read below must be present, or the read throws.
     */
    override fun onChatEditClicked(view: View, position: Int) {
        val serviceObject = servicesArrayToShow[position].asJsonObject

        Log.e("serviceObj_edit", serviceObject.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObject, "question_type")) {
            val question_type: String = serviceObject["question_type"].asString
            val question_id: String = serviceObject["question_id"].asString
            val ans_type: String = serviceObject["ans_type"].asString
            val answer: String = serviceObject["answer"].asString
            val hasDependency: String = serviceObject["has_dependency"].asString

            var selected_option_type: String = ""
            var selected_option_id: String = ""

            if (UtilityMethods.isValidJsonStringData(serviceObject, "selected_option_type")) {
                selected_option_type = serviceObject["selected_option_type"].asString
            }

            if (UtilityMethods.isValidJsonStringData(serviceObject, "selected_option_id")) {
                selected_option_id = serviceObject["selected_option_id"].asString
            }

            editChatQnPos = position
            editChatQnId = question_id

            if (question_type == "list_selector") {

                Log.e(
                    "serviceObj_edit_a",
                    serviceObject.toString() + " \n" + selectedUserType + " \n" + selected_option_type
                )

                // With has_dependency "1", later questions depend on this answer, so every item
                // after the edited one is dropped.
                if (hasDependency == "1") {
                    // Only the first option's type decides whether the whole chat restarts.
                    val optionData = serviceObject["options"].asJsonArray[0].asJsonObject

                    if (UtilityMethods.isValidJsonStringData(optionData, "type")
                        && (optionData["type"].asString == "subcategory" || optionData["type"].asString == "category")
                    ) {

                        // A changed category or subcategory changes the whole question flow. The
                        // input box is turned off and the list is emptied before the chat starts
                        // again from the beginning.
                        updateChatInputBox(false)

                        servicesArrayToShow = JsonArray()

                        initiateChat()

                    } else if (selected_option_type != "customer" && selected_option_type != "proxy") {

                        Log.e("serviceObj_edit_b", serviceObject.toString())

                        // Deep copies of the original and the shown chat items
                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)

                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)

                        val updatedServicesArrayToShow = JsonArray()

                        // Keep the items before the edited question, then restore the question itself
                        for (i in 0 until tempServicesArrayToShow.size()) {

                            // Stopping here leaves exactly `position` items, so the restored
                            // question lands at index position.
                            if (position == i) {
                                break
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        // Needs position to be valid in the backup list as well as the shown one.
                        updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)

                        // If a customer or proxy is selected, prefix their details to the question's message
                        if ((selected_option_type == "proxyyes" || selected_option_type == "proxyno") && (selectedUserType == "customer" || selectedUserType == "proxy")) {

                            // Example: details "A" and message "B" give "A\n\nB". Only the deep
                            // copy changes, so the backup keeps the plain message.
                            val previousMessage: String = updatedServicesArrayToShow[position].asJsonObject["message"].asString
                            val updateQuestion = selectedUserDetails + "\n\n" + previousMessage

                            updatedServicesArrayToShow[position].asJsonObject.addProperty(
                                "message", updateQuestion
                            )
                        }

                        servicesArrayToShow = updatedServicesArrayToShow

                        // Posted to the recycler's queue so the adapter update and the scroll to
                        // the new last item happen after the current click is handled.
                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }

                    } else if (selectedUserType == "customer") {
                        getProfileApi()
                    } else {
                        getEditProxyApi(selectedUserKey)
                    }
                } else {

                    if (selected_option_type == "proxy") {

                        if (selectedUserType == "customer") {
                            getProfileApi()
                        } else {
                            getEditProxyApi(selectedUserKey)
                        }

                    } else {

                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)
                        val updatedServicesArrayToShow = JsonArray()

                        // Without a dependency, only the edited item is reset and the answers
                        // after it are kept. The list length does not change.
                        for (i in 0 until tempServicesArrayToShow.size()) {
                            if (position == i) {
                                updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        servicesArrayToShow = updatedServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                }
            } else if (question_type == "user_input" && ans_type == "text_input") {
                userInputEditPopUp(serviceObject, position)
            } else if (question_type == "user_selection") {

                // Requires selectedUserChildPos to be a valid index into this question's options.
                val optionData = serviceObject["options"].asJsonArray[selectedUserChildPos].asJsonObject
                selected_option_type = optionData["type"].asString

                if (hasDependency == "1") {
                    val optionData = serviceObject["options"].asJsonArray[0].asJsonObject

                    if (UtilityMethods.isValidJsonStringData(optionData, "type")
                        && (optionData["type"].asString == "subcategory" || optionData["type"].asString == "category")
                    ) {

                        updateChatInputBox(false)

                        servicesArrayToShow = JsonArray()

                        initiateChat()

                    } else {

                        Log.e("serviceObj_edit_b", serviceObject.toString())

                        // Deep copies of the original and the shown chat items
                        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)

                        val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)

                        val updatedServicesArrayToShow = JsonArray()

                        // Keep the items before the edited question, then restore the question itself
                        for (i in 0 until tempServicesArrayToShow.size()) {

                            if (position == i) {
                                break
                            } else {
                                updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                            }
                        }

                        updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)

                        servicesArrayToShow = updatedServicesArrayToShow

                        binding.serviceChatRecycler.post {
                            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                        }
                    }
                } else {
                    val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
                    val tempServicesArrayToShow = getTempCopy(servicesArrayToShow)
                    val updatedServicesArrayToShow = JsonArray()

                    for (i in 0 until tempServicesArrayToShow.size()) {

                        if (position == i) {
                            updatedServicesArrayToShow.add(tempServicesArrayToShowClone[position].asJsonObject)
                        } else {
                            updatedServicesArrayToShow.add(tempServicesArrayToShow[i].asJsonObject)
                        }
                    }

                    servicesArrayToShow = updatedServicesArrayToShow

                    binding.serviceChatRecycler.post {
                        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)
                        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
                    }
                }
            } else if (question_type == "datetime" && ans_type == "picker") {
                pickDateTime(position, "edit")
            } else if (question_type == "date" && ans_type == "picker") {
                pickDate(position, "edit")
            } else if (question_type == "time" && ans_type == "picker") {
                pickTime(position, "edit")
            } else if (question_type == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showDurationPopup(position, "edit")
            }
        }
    }

    /**
     * Appends the backup item at nextPos with the selected user's details prefixed to its message.
     * The shown list must hold exactly nextPos items, so that the appended item is the one at
     * index nextPos.
     */
    private fun updateChatInfoUser() {
        val tempServicesArrayToShowClone = getTempCopy(bkServicesArrayToShowClone)
        val itemData = tempServicesArrayToShowClone[nextPos].asJsonObject
        servicesArrayToShow.add(itemData)

        val previousMessage =
            tempServicesArrayToShowClone[nextPos].asJsonObject["message"].asString
        val updateQuestion = "$selectedUserDetails\n\n$previousMessage"

        // The item is taken from a deep copy, so this prefix never reaches the backup list.
        servicesArrayToShow[nextPos].asJsonObject.addProperty("message", updateQuestion)

        serviceChatAdapter!!.updateSelectedData(servicesArrayToShow)

        binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)

        Log.e("servicesArrayToShow_upS", servicesArrayToShow[servicesArrayToShow.size() - 1].asJsonObject.toString())

    }

    /**
     * Converting with Gson and then calling deepCopy gives nested objects that share nothing with
     * the source. Later addProperty calls then leave the backup list untouched.
     */
    fun getTempCopy(jsonArray: JsonArray): JsonArray {
        return gson.fromJson(jsonArray, JsonArray::class.java).deepCopy()
    }

    private fun showPurchasePopup(message: String) {

        val alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)

        alertPurchasePopup.apply {
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window features must be requested before setContentView, which comes next.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so only the three buttons close the popup.
            setCancelable(false)
            setContentView(R.layout.popup_purchase_points)

            window!!.attributes.gravity = Gravity.CENTER
        }

        val purchasePointsButton: Button = alertPurchasePopup.findViewById(R.id.purchasePointsButton)
        val oneTimeButton: Button = alertPurchasePopup.findViewById(R.id.oneTimeButton)
        val purchaseSubscriptionButton: Button = alertPurchasePopup.findViewById(R.id.purchaseSubscriptionButton)
        var closeButton: ImageView = alertPurchasePopup.findViewById(R.id.closeButton)
        var description: TextView = alertPurchasePopup.findViewById(R.id.description)

        // This popup offers only points and subscriptions, never a one-time purchase.
        oneTimeButton.visibility = View.GONE

        description.text = message

        if (!alertPurchasePopup.isShowing) alertPurchasePopup.show()

        purchasePointsButton.setOnClickListener {
            val goToWallet = Intent(this, Wallet::class.java)
            // Tells Wallet which screen opened it.
            goToWallet.putExtra("from", "categories")
            startActivity(goToWallet)
            alertPurchasePopup.dismiss()
        }

        purchaseSubscriptionButton.setOnClickListener {
            startActivity(Intent(this, Subscriptions::class.java))
            alertPurchasePopup.dismiss()
        }

        closeButton.setOnClickListener {
            alertPurchasePopup.dismiss()
        }
    }

    override fun onUploadFileClicked(view: View, position: Int) {
        // Stored before the permission check so that a file picked later is attached to this chat
        // item.
        currentPos = position

        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            // Only the camera permission is requested here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Runtime permission requests exist only from API 23 onward. Older devices grant
                // permissions at install time.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
                }
            }
        }
    }

    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {

        // The file belongs to the parent chat item. childPos is not needed to add a file.
        currentPos = parentPos

        if (checkAndRequestPermissions()) {
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
                }
            }
        }

    }

    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        showRemoveAttachmentAlert(childPos, parentPos)
    }

}
