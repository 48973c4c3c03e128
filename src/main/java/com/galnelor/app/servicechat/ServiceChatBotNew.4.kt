package com.galnelor.app.servicechat

import android.Manifest
import android.app.Dialog
import android.content.Context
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
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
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

class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener, RecurringRepeatDaysListener,
    RelationArrayClickListener {

    private var isDataEdited: Boolean = false


    private lateinit var binding: ChatBinding

    private var servicesArrayToShow = JsonArray()


    private var isConfirmPaymentShowing: Boolean = false

    private var bkServicesArrayToShowClone: JsonArray = JsonArray()



    private var serviceChatAdapter: ServiceChatAdapterNew? = null


    private var alertPurchasePopup: Dialog? = null
    private var alertPurchasePopupShowing: Boolean = false
    private var alertDialogAttachmentRemove: Dialog? = null
    private var alertDialogAttachmentRemoveShowing: Boolean = false
    private var closeButton: ImageView? = null


    private var finalpreviewDetails:String? = null

    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int
    private val REQUEST_PERMISSION: Int


    ////////////////////////////////// SERVICES ///////////////////////////////////////////////

    private fun showPurchasePopup(message: String) {
        alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePopup!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertPurchasePopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires requestWindowFeature before setContentView; swapping these lines throws
        // at runtime.
        alertPurchasePopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPurchasePopup!!.setCancelable(false)
        alertPurchasePopup!!.setContentView(R.layout.popup_purchase_points)
        alertPurchasePopup!!.window!!.attributes.gravity = Gravity.CENTER

        val purchasePoints = alertPurchasePopup!!.findViewById<Button>(R.id.purchasePointsButton)
        val onetSimeButton =  alertPurchasePopup!!.findViewById<Button>(R.id.oneTimeButton)
        val purchaseSubscription =  alertPurchasePopup!!.findViewById<Button>(R.id.purchaseSubscriptionButton)
        val closeButton = alertPurchasePopup!!.findViewById<ImageView>(R.id.closeButton)
        val description = alertPurchasePopup!!.findViewById<TextView>(R.id.description)

        purchasePoints.visibility = View.VISIBLE

        description.text = message

        // Dialog Shows
        if (!alertPurchasePopupShowing) {
            alertPurchasePopupShowing = true
            alertPurchasePopup!!.show()
        }

        // Dialog cancel
        alertPurchasePopup!!.setOnDismissListener { alertPurchasePopupShowing = false }
        alertPurchasePopup!!.setOnCancelListener { alertPurchasePopupShowing = false }

        purchasePoints.setOnClickListener {
            alertPurchasePopup!!.dismiss()

            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from", "categories")
            startActivity(intent)
        }


        purchaseSubscription.setOnClickListener {

            alertPurchasePopup!!.dismiss()
            startActivity(Intent(this, Subscriptions::class.java))
        }

        closeButton.setOnClickListener {

            alertPurchasePopup!!.dismiss()
        }
    }

    override fun onUploadFileClicked(view: View, position: Int) {
        clearFilesArray()
        // The row position is stored before the permission check so the picker result can still be
        // matched to this row after the user grants access.
        fileAttachmentPos = position
        if (checkAndRequestPermissions()) {
            // permission already granted
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            // Runtime permission requests exist only from API 23 (M); below that nothing is
            // requested here. If the camera is already granted but checkAndRequestPermissions
            // returns false, no picker opens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
            }
        }
    }

    private var fileAttachmentPos:Int = 0
    override fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int) {
        // Only parentPos is kept; childPos is not used here. Unlike an upload, the files array is
        // not cleared first.
        fileAttachmentPos = parentPos
        if (checkAndRequestPermissions()) {
            // permission already granted
            showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
            }
        }
    }

    override fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int) {
        showRemoveAttachmentAlert(childPos, parentPos)
    }

    private fun showRemoveAttachmentAlert(childPos: Int, parentPos: Int){

        alertDialogAttachmentRemove = Dialog(this)
        alertDialogAttachmentRemove!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogAttachmentRemove!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogAttachmentRemove!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogAttachmentRemove!!.setCancelable(false)
        alertDialogAttachmentRemove!!.setContentView(R.layout.alert_chat_dialog)
        val positiveButton: Button = alertDialogAttachmentRemove!!.findViewById(R.id.positiveButton)
        val negativeButton = alertDialogAttachmentRemove!!.findViewById<TextView>(R.id.negativeButton)
        val message: TextView = alertDialogAttachmentRemove!!.findViewById(R.id.descriptionText)

        message.text = "Are you sure you want to delete this file?"

        alertDialogAttachmentRemove!!.window!!.attributes.gravity = Gravity.CENTER

        // Dialog Shows
        if (!alertDialogAttachmentRemoveShowing) {
            alertDialogAttachmentRemoveShowing = true
            alertDialogAttachmentRemove!!.show()
        }

        // Dialog Close and remove the file
        positiveButton.setOnClickListener {

            // The dialog closes before the file is removed, so the removal never runs while the
            // alert is still showing.
            alertDialogAttachmentRemove!!.dismiss()

            removeFileFromArray(childPos, parentPos)

        }

        // Dialog Close
        negativeButton.setOnClickListener {

            alertDialogAttachmentRemove!!.dismiss()
        }

        // Dialog cancel
        alertDialogAttachmentRemove!!.setOnDismissListener { alertDialogAttachmentRemoveShowing = false }
        alertDialogAttachmentRemove!!.setOnCancelListener { alertDialogAttachmentRemoveShowing = false }

    }

    override fun onServiceChatSimpleChatAdded(view: View, position: Int) {

        // The current question is marked "no_answer" before the next one is appended, so the
        // adapter can render it as answered without a real reply.
        servicesArrayToShow[position].asJsonObject.addProperty("answer", "no_answer")

        var localArray = getTempCopy(bkServicesArrayToShowClone)

        // The next question is taken from the backup array at position + 1, so both arrays must
        // share indexes and position must not be the last entry; otherwise JsonArray.get throws
        // IndexOutOfBoundsException.
        val localObj2 = localArray[position + 1].asJsonObject

        servicesArrayToShow.add(localObj2)

        // Posting defers the adapter update until the recycler finishes its current pass, since
        // this callback can arrive from inside a bind or layout.
        binding.serviceChatRecycler.post(Runnable {
            serviceChatAdapter!!.updateSelectedData(servicesArrayToShow, isDataEdited)
        })
    }

    override fun onServiceChatQuestionAsked(view: View, position: Int) {

        val serviceObj = servicesArrayToShow[position].asJsonObject

        Log.e("serviceObj_df",serviceObj.toString())

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            // Only question_type is checked; ans_type must also be present, or reading it fails.
            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            if (questionType == "user_input"
                && (questionAnsType == "text_input" || questionAnsType == "text_input_googleplace")) {

                if (UtilityMethods.isValidJsonStringData(servicesArrayToShow[position].asJsonObject, "has_next_question")) {

                    // The flag is compared as the string "1"; any other value, or a missing
                    // next_question_id read, means no typed options are set up.
                    if (servicesArrayToShow[position].asJsonObject.get("has_next_question").asString == "1") {

                        var nextQuestionID = servicesArrayToShow[position].asJsonObject.get("next_question_id").asString
                        // Options are set up before the input box is initialised so the input
                        // starts with them in place.
                        configureTypedOptions(questionType, questionAnsType, nextQuestionID)
                    }
                }

                if (questionAnsType == "text_input_googleplace") {
                    initializePlacesApiForChatInput("main")
                } else {
                    initializeNormalChatInput("main")
                }

            } else {

                // Any other question type disables typed input.
                updateChatInputBox(false)
            }
        }
    }

    private fun View.showKeyboard() {
        // The view must hold focus before showSoftInput, or the keyboard may not appear.
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token identifies which window's keyboard to hide; flag 0 means no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun setServiceChatPreview(view: View, position: Int) {


        val serviceObj = servicesArrayToShow[position].asJsonObject

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            if (questionType == "confirm_payment"){

                // Once set here, this flag is never reset in this class.
                isConfirmPaymentShowing = true

                setUpServiceOrderPreview()

                var question_id = serviceObj.get("question_id").asString
                val answerArray = JsonArray()

                // finalpreviewDetails is read after setUpServiceOrderPreview runs and may be null;
                // the answer array is always empty for the order summary.
                updateChatInputParams(question_id, finalpreviewDetails, "ordersummery", answerArray)

            }

        }


    }


    // Show DateTime Picker
    override fun onServiceChatDateTimeAsked(view: View, position: Int) {

        val serviceObj = servicesArrayToShow[position].asJsonObject

        if (UtilityMethods.isValidJsonStringData(serviceObj, "question_type")) {

            val questionType = serviceObj.get("question_type").asString
            val questionAnsType = serviceObj.get("ans_type").asString

            // Each picker branch needs ans_type "picker"; any other combination opens nothing.
            if (questionType == "datetime" && questionAnsType == "picker") {

                pickDateTime(position, "add")

            } else if (questionType == "date" && questionAnsType == "picker") {

                pickDate(position, "add")
            } else if (questionType == "time" && questionAnsType == "picker") {

                pickTime(position, "add")
            } else if (questionType == "hourminute" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                showDurationPopup(position, "add")
            }

        }

    }

}
