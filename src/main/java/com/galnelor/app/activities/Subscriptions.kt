/*
 * Shows the user's current subscription plan and a list of plans from the server, and lets the
 * user pick one and move on to validation, downgrade or billing. onCreate sets up the list and
 * starts the listing request. Its response fills the current-plan card and builds the adapter,
 * which reports row taps back through onSubscriptionClicked. Those taps set the shared selPos and
 * sub_uuid, which the subscribe button requires before validateSubscriptionApi runs. Validation
 * then either leads through a confirmation dialog to downGradeSubApi, or goes to
 * getBillingInfoApi, which opens BillingInfo.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.SubscriptionsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.SubscriptionsBinding
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

/**
 * Implements SubscriptionListener so the adapter can hand row taps back to this screen; it passes
 * itself as that listener when it builds the adapter.
 */
class Subscriptions : BaseActivity(), SubscriptionListener {

    /**
     * Inflated in onCreate; being lateinit, any access before that throws.
     */
    private lateinit var binding: SubscriptionsBinding
    /**
     * Assigned only in paymentStatusPopUp and replaced on each call, so the OK button's listener
     * dismisses the dialog most recently built.
     */
    lateinit var dialog: Dialog
    var mLinearLayoutManager : LinearLayoutManager? = null
    var subscriptionsAdapter: SubscriptionsAdapter? = null
    var webmanager: WebManager = WebManager()
    /**
     * Replaced by the "wallet" array from the listing response; the positions the adapter reports
     * index into this same array.
     */
    var subscriptionsArray : JsonArray = JsonArray()
    /**
     * -1 means no plan chosen yet; this value is also what the first adapter receives as its
     * selected position.
     */
    var selPos = -1
    /**
     * Stays empty until a tapped row carries a valid subscription_uuid, and is sent as
     * subscription_uuid by the validation, downgrade and transaction requests.
     */
    var sub_uuid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Vertical and not reversed, so the plans appear top to bottom in the order of the
        // "wallet" array.
        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.subscriptionRecycler.setLayoutManager(mLinearLayoutManager)
        binding.subscriptionRecycler.setItemAnimator(DefaultItemAnimator())

        // The listing request starts before the click listeners are attached; its callbacks fill
        // the screen later, once the server answers.
        getSubscriptionsApi()


        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.subscribeButton.setOnClickListener {
            // Both are set together in onSubscriptionClicked, and only for a row whose
            // subscription_uuid is valid, so a tap on a row without one leaves the button
            // refusing.
            if(selPos == -1 || sub_uuid.length <= 0){
                showToastFailure("Please choose a subscription plan")
            }else{
                validateSubscriptionApi()
            }

        }

    }


    /**
     * Posts the chosen uuid to "subscriptionvalidation". If the server sets showAlert to "1", it
     * shows a confirmation dialog with server-supplied text, whose confirm button calls
     * downGradeSubApi. For any other value, or a missing key, it goes straight to
     * getBillingInfoApi.
     */
    private fun validateSubscriptionApi(){
        try {
            val request = JsonObject()
            request.addProperty("subscription_uuid", sub_uuid)
            webmanager.Sessionrequestforuser(request, "subscriptionvalidation", object : webservicelistener {
                override fun responseSuccess( response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    // The key is checked with isValidJsonStringData before asString is read; e.g.
                    // showAlert "0" or an absent key takes the else branch to billing.
                    if (UtilityMethods.isValidJsonStringData(response, "showAlert") && response.get("showAlert").asString == "1") {
                        var alertMsg = ""
                        if (UtilityMethods.isValidJsonStringData(response, "alertMessage")) {
                            alertMsg =  response.get("alertMessage").asString
                        }
                        // Fallback labels used when the server sends no button text.
                        var cancelStr = "Cancel"
                        if (UtilityMethods.isValidJsonStringData(response, "btnLabelCancel")) {
                            cancelStr = response.get("btnLabelCancel").asString
                        }
                        var okStr = "OK"
                        if (UtilityMethods.isValidJsonStringData(response, "btnLabelConfirm")) {
                            okStr = response.get("btnLabelConfirm").asString
                        }
                        val alertDialogSignOut = Dialog(this@Subscriptions, R.style.DialogFragmentTheme)
                        // Full-screen window with a transparent background, so only the drawn
                        // content of alert_signout is seen, centred by the gravity set below.
                        alertDialogSignOut.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        alertDialogSignOut.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // Window features must be requested before content is added, so this has
                        // to come before setContentView.
                        alertDialogSignOut.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // Back presses and outside touches do not close it; only the cancel button
                        // dismisses it.
                        alertDialogSignOut.setCancelable(false)
                        alertDialogSignOut.setContentView(R.layout.alert_signout)
                        val confirmBtn = alertDialogSignOut.findViewById<Button>(R.id.okButton)
                        val cancelBtn = alertDialogSignOut.findViewById<Button>(R.id.cancelButton)
                        val descriptionText = alertDialogSignOut.findViewById<TextView>(R.id.descriptionText)
                        descriptionText.text = alertMsg
                        confirmBtn.text = okStr
                        cancelBtn.text = cancelStr
                        alertDialogSignOut.window!!.attributes.gravity = Gravity.CENTER
                        if (!alertDialogSignOut.isShowing){
                            alertDialogSignOut.show()
                        }

                        // Starts the downgrade request for the uuid already held in sub_uuid.
                        confirmBtn.setOnClickListener {
                            downGradeSubApi()
                        }

                        cancelBtn.setOnClickListener {
                            alertDialogSignOut.dismiss()
                        }

                    }else{
                        getBillingInfoApi()
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)
                }
            })
        }catch (e:Exception){

        }

    }

    /**
     * Posts the chosen uuid to "downgradesubscription" behind a progress dialog. The dialog is
     * hidden on success, on failure, or if building the call throws. When showDowngradeAlert is
     * "1", it collects the message, title and button label and hands them to paymentStatusPopUp.
     */
    private fun downGradeSubApi(){
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("subscription_uuid", sub_uuid)
            webmanager.Sessionrequestforuser(request, "downgradesubscription", object : webservicelistener {
                override fun responseSuccess( response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonStringData(response, "showDowngradeAlert") && response.get("showDowngradeAlert").asString == "1") {
                        var downgrade_alert_message = ""
                        if (UtilityMethods.isValidJsonStringData(response, "alertDowngradeMessage")) {
                            downgrade_alert_message =  response.get("alertDowngradeMessage").asString
                        }
                        // Title defaults to "Success" and the button label to empty when the
                        // server omits them.
                        var alertTitle = "Success"
                        if (UtilityMethods.isValidJsonStringData(response, "alertTitle")) {
                            alertTitle =  response.get("alertTitle").asString
                        }
                        var btnLabel = ""
                        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")) {
                            btnLabel = response.get("btnLabel").asString
                        }
                        // An empty or missing message shows no popup, even when showDowngradeAlert
                        // is "1".
                        if (downgrade_alert_message.length > 0){
                            paymentStatusPopUp(alertTitle,downgrade_alert_message,btnLabel)
                        }
                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e:Exception){
            hideProgressDialog()
        }

    }

    /**
     * Builds a full-screen, non-cancelable dialog from payment_status_popup, fills its title,
     * message and button from the arguments, and shows it. The button is the only way out: it
     * dismisses the dialog and opens NavHome.
     */
    fun paymentStatusPopUp(titleStr: String, downgrade_alert_message: String, btnLabel: String){
        dialog = Dialog(this@Subscriptions, R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_status_popup)
        val okBtn = dialog.findViewById<Button>(R.id.returnToMainButton)
        val titleText = dialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val messageText = dialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImageView = dialog.findViewById<ImageView>(R.id.popImage)
        titleText.text = titleStr
        messageText.text = downgrade_alert_message
        okBtn.text = btnLabel
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.show()
        okBtn.setOnClickListener {
            dialog.dismiss()
            // Built from applicationContext rather than the activity and carries no extras.
            val goToSettings = Intent(applicationContext, NavHome::class.java)
            startActivity(goToSettings)
        }
    }


    /**
     * Posts the chosen uuid to "subscriptiontransaction", with paymenttype "card" and empty
     * transactionkey, billinginfo and cardinfo. From the reply's transactiondetails object it
     * reads subscription_transaction_uuid and opens BillingInfo with subscription_uuid and
     * transkey extras.
     */
    private fun getBillingInfoApi(){
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", "")
            request.addProperty("subscription_uuid", sub_uuid)
            request.addProperty("paymenttype", "card")
            request.addProperty("billinginfo","")
            request.addProperty("cardinfo","")
            webmanager.Sessionrequestforuser(request, "subscriptiontransaction", object : webservicelistener {
                override fun responseSuccess( response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // If transactiondetails or its uuid is missing, the progress dialog is hidden
                    // and the screen stays as it is.
                    if (UtilityMethods.isValidJsonObjData(response,"transactiondetails")){
                        val transactiondetails = response.get("transactiondetails").asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactiondetails,"subscription_transaction_uuid")){
                            val transkey = transactiondetails.get("subscription_transaction_uuid").asString
                            val goToSettings = Intent(this@Subscriptions, BillingInfo::class.java)
                            goToSettings.putExtra("subscription_uuid", sub_uuid)
                            goToSettings.putExtra("transkey", transkey)
                            startActivity(goToSettings)
                        }
                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e:Exception){
            hideProgressDialog()
        }

    }



    /**
     * Requests "subscriptionlisting" with an empty body behind a progress dialog; a successful
     * reply goes to updateCurrentSubDetails, and a failure shows the server's message.
     */
    private fun getSubscriptionsApi(){
        try {
            showProgressDialog("")
            val request = JsonObject()
            webmanager.Sessionrequestforuser(request, "subscriptionlisting", object : webservicelistener {
                override fun responseSuccess( response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    updateCurrentSubDetails(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e:Exception){
            hideProgressDialog()
        }
    }

    /**
     * Shows the current-plan card only when currentsubscriptionplan is "1" and currentsubscription
     * is an object; otherwise the card is hidden. Each field is written only when its key holds a
     * valid string, so a missing key leaves that view's previous text or image. The list is
     * rebuilt afterwards in every case.
     */
    private fun updateCurrentSubDetails(response: JsonObject) {
        var currentsubDetails = JsonObject()

        if (UtilityMethods.isValidJsonStringData(response,"currentsubscriptionplan") && response.get("currentsubscriptionplan").asString == "1"){
            if (UtilityMethods.isValidJsonObjData(response,"currentsubscription")){
                currentsubDetails =  response.get("currentsubscription").asJsonObject
                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_name")){
                    val subscription_name = currentsubDetails.get("subscription_name").asString
                    binding.planNameText.setText(subscription_name)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_amount")){
                    val subscription_amount = currentsubDetails.get("subscription_amount").asString
                    binding.subPlanAmount.setText(subscription_amount)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_tenure_type")){
                    val subscription_tenure_type = currentsubDetails.get("subscription_tenure_type").asString
                    binding.subTenureType.setText(subscription_tenure_type)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_point")){
                    val subscription_point = currentsubDetails.get("subscription_point").asString
                    binding.points.setText(subscription_point)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_expiry_on")){
                    val subscription_expiry_on = currentsubDetails.get("subscription_expiry_on").asString
                    binding.expiryDateText.setText(subscription_expiry_on)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_icon")){
                    val subscription_icon_url = currentsubDetails.get("subscription_icon").asString
                    // Icon and banner load through the shared loader from BaseApplication, with
                    // no_bg passed as the options.
                    imageLoadingWithOptions(subscription_icon_url, binding.coinIcon, BaseApplication.no_bg, BaseApplication.imageLoader)
                }

                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"subscription_banner")){
                    val subscription_banner_url = currentsubDetails.get("subscription_banner").asString
                    imageLoadingWithOptions(subscription_banner_url, binding.planTypeBg, BaseApplication.no_bg, BaseApplication.imageLoader)
                }
                if (UtilityMethods.isValidJsonStringData(currentsubDetails,"bottomcolorcode")){
                    // For example, "FF8800" becomes "#FF8800" before parsing, while "#FF8800" is
                    // parsed as it is.
                    val bottomcolorcode = currentsubDetails.get("bottomcolorcode").asString
                    // The colour code may arrive without its leading '#'
                    if (bottomcolorcode.contains("#")){
                        binding.bottomLayer.setBackgroundColor(Color.parseColor(bottomcolorcode))
                    }else{
                        binding.bottomLayer.setBackgroundColor(Color.parseColor("#${bottomcolorcode}"))
                    }
                }

                // Made visible only after its fields are filled, in the branch where
                // currentsubscription was present.
                binding.subscriptionLayer.visibility = View.VISIBLE
            }else{
                binding.subscriptionLayer.visibility = View.GONE
            }
        }else{
            binding.subscriptionLayer.visibility = View.GONE
        }
        updateRecyclerUI(response)
    }

    /**
     * Builds a new adapter over the "wallet" array with the current selPos. If that array is
     * absent, the previous array and adapter are left in place.
     */
    private fun updateRecyclerUI(response: JsonObject) {
        if (UtilityMethods.isValidJsonArrayData(response, "wallet")) {
            subscriptionsArray = response.get("wallet").asJsonArray
            subscriptionsAdapter = SubscriptionsAdapter(this, subscriptionsArray, selPos,this)
            binding.subscriptionRecycler.setAdapter(subscriptionsAdapter)
        }
    }

    /**
     * The position indexes subscriptionsArray, the array the adapter was built from. For example,
     * tapping row 2 whose object holds a subscription_uuid sets selPos to 2, tells the adapter to
     * mark row 2, and stores that uuid. A row without a uuid changes nothing.
     */
    override fun onSubscriptionClicked(view: View, position: Int) {
        val subDetails = subscriptionsArray.get(position).asJsonObject

        if (UtilityMethods.isValidJsonStringData(subDetails,"subscription_uuid")){
            selPos = position
            // Non-null here because this callback comes from the adapter created in
            // updateRecyclerUI.
            subscriptionsAdapter!!.updateSelectedData(selPos)
            val subscription_uuid = subDetails.get("subscription_uuid").asString
            sub_uuid = subscription_uuid
        }

    }

}
