package com.galnelor.app.servicechat

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.CountyWebView
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods

// This file shows part of the class ServiceChatBotNew. This part handles the exit
// confirmation dialog, the service-areas alert dialog and the membership popup setup.
// Listed members used here, declared in other parts:
//   private fun updatePopupDataOnToggle(membershipDetails: JsonObject, isMonthly: Boolean)
//   private fun getBillingInfoApi(subUUID: String?)
class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener,
    RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener,RecurringRepeatDaysListener {
    private var type: String = ""
    private var isAddressInitialLoading: Boolean = false


    private var alertDialogExit: Dialog? = null
    private var alertDialogExitIsShowing: Boolean = false


    override fun onBackPressed() {
        alertDialogExit = Dialog(this)
        alertDialogExit!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogExit!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The no-title feature must be requested before setContentView, or the framework throws.
        alertDialogExit!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back or outside taps cannot close it. Only the two buttons dismiss
        // it.
        alertDialogExit!!.setCancelable(false)
        alertDialogExit!!.setContentView(R.layout.alert_signout)
        val okButton: Button = alertDialogExit!!.findViewById(R.id.okButton) as Button
        val cancelButton: Button = alertDialogExit!!.findViewById(R.id.cancelButton) as Button
        val descriptionText: TextView = alertDialogExit!!.findViewById(R.id.descriptionText) as TextView
        descriptionText.text = "Are you sure you want to exit?"
        alertDialogExit!!.window!!.attributes.gravity = Gravity.CENTER
        // A new Dialog is built on every back press, but it is shown only while no exit dialog is
        // flagged as showing. The flag is cleared only by the two button handlers.
        if (!alertDialogExitIsShowing) {
            alertDialogExitIsShowing = true
            alertDialogExit!!.show()
        }
        okButton.setOnClickListener { view ->
            alertDialogExitIsShowing = false
            alertDialogExit!!.dismiss()
            // Leaves through the default back handling only after the user confirms.
            super.onBackPressed()
        }
        cancelButton.setOnClickListener { view ->
            alertDialogExitIsShowing = false
            alertDialogExit!!.dismiss()
        }
    }

    private fun showAlertDialogNew(title: String, msg: String) {
        alerDialog = Dialog(this, R.style.DialogFragmentTheme)
        alerDialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alerDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alerDialog!!.setCancelable(false)

        alerDialog!!.setContentView(R.layout.alert_common_dialog)
        val descriptionText: TextView = alerDialog!!.findViewById(R.id.descriptionText) as TextView
        val titleText = alerDialog!!.findViewById(R.id.titleText) as TextView
        val okButton = alerDialog!!.findViewById(R.id.okButton) as Button
        val cancelButton = alerDialog!!.findViewById(R.id.cancelButton) as TextView


        alerDialog!!.window!!.attributes.gravity = Gravity.CENTER
        // alerDialog was just replaced with a new instance, so this check tests the new dialog,
        // not one shown earlier.
        if (!alerDialog!!.isShowing) {
            alerDialog!!.show()
        }
        // The secondary button is repurposed as a link to the service-areas page.
        cancelButton.text = "Service Areas"
        cancelButton.visibility = View.VISIBLE
        // An empty msg or title keeps the text from the layout.
        if (msg.length > 0) {
            descriptionText.text = msg
        }

        if (title.length > 0) {
            titleText.text = title
        }
        okButton.setOnClickListener { view ->
            run {
                alerDialog!!.dismiss()
            }
        }
        cancelButton.setOnClickListener { view ->
            run {
                alerDialog!!.dismiss()
                // Opens the service-areas URL in CountyWebView with its close button turned off
                // via "showclosebutton" = "0".
                val intent = Intent(this, CountyWebView::class.java)
                intent.putExtra("url", appref.servicearea)
                intent.putExtra("showclosebutton", "0")
                intent.putExtra("tittle", "Service Areas")
                startActivity(intent)
            }
        }
    }
    private var offerText: TextView?=null
    private var subscriptionAmountText: TextView?=null
    private var subscriptionTitleText: TextView?=null
    private var paymentSwitch: Switch?=null
    private var descriptionRecycler: RecyclerView?=null
    private var closeButton: ImageView?=null
    private var cancelButton: Button?=null
    private var okButton: Button?=null

    private var membershipPopupDialog: Dialog? = null
    private var membershipPopupDialogShowing: Boolean = false



    private var mLinearLayoutManagerSub: LinearLayoutManager? = null


    private var subscriptionUUID: String? = null
    private var isDataEdited = false


    private fun showMembershipPopup(membershipDetails: JsonObject) {
        Log.e("descriptionPointsArray",membershipDetails.toString())
        // Both flags are reset each time the popup is built.
        isDataEdited = false
        isAddressInitialLoading = true
        membershipPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        membershipPopupDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        membershipPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        membershipPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Lets the window resize when the soft keyboard opens instead of being covered by it.
        membershipPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        membershipPopupDialog!!.setCancelable(false)
        membershipPopupDialog!!.setContentView(R.layout.popup_membership)
        membershipPopupDialog!!.window!!.attributes.gravity = Gravity.FILL_HORIZONTAL
        val closeButton = membershipPopupDialog!!.findViewById(R.id.closeButton) as ImageView
        val joinButton = membershipPopupDialog!!.findViewById(R.id.joinButton) as AppCompatButton
        val titleText = membershipPopupDialog!!.findViewById(R.id.titleText) as TextView
        val subTitleText = membershipPopupDialog!!.findViewById(R.id.subTitleText) as TextView
        val descriptionTittleText = membershipPopupDialog!!.findViewById(R.id.descriptionTittleText) as TextView
        val paymentTypeSwitchText = membershipPopupDialog!!.findViewById(R.id.paymentTypeSwitchText) as TextView

        subscriptionTitleText = membershipPopupDialog!!.findViewById(R.id.subscriptionTitleText) as TextView
        subscriptionAmountText = membershipPopupDialog!!.findViewById(R.id.subscriptionAmountText) as TextView
        offerText = membershipPopupDialog!!.findViewById(R.id.offerText) as TextView
        paymentSwitch = membershipPopupDialog!!.findViewById(R.id.paymentSwitch) as Switch
        descriptionRecycler = membershipPopupDialog!!.findViewById(R.id.descriptionRecycler) as RecyclerView
        // The listener is attached before the switch is set from default_subscription_type below,
        // so that assignment also triggers updatePopupDataOnToggle whenever it changes the checked
        // state.
        paymentSwitch!!.setOnCheckedChangeListener { _, b ->
                updatePopupDataOnToggle(membershipDetails,b)


        }
        mLinearLayoutManagerSub = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        descriptionRecycler!!.layoutManager = mLinearLayoutManagerSub
        descriptionRecycler!!.itemAnimator = DefaultItemAnimator()


        // Shown before the fields are filled. Texts set afterwards still appear on the visible
        // dialog.
        if (!membershipPopupDialogShowing) {
            membershipPopupDialogShowing = true
            membershipPopupDialog!!.show()
        }
        // Each text is replaced only when isValidJsonStringData accepts the key; otherwise the
        // layout's default text stays.
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"title")) {
            titleText.text = membershipDetails.get("title").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"subtitle")) {
            subTitleText.text =membershipDetails.get("subtitle").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"descriptiontittle")) {
            descriptionTittleText.text = membershipDetails.get("descriptiontittle").asString
        }
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"payamenttypeText")) {
            paymentTypeSwitchText.text = membershipDetails.get("payamenttypeText").asString
        }



        // A checked switch is passed as isMonthly = true. Only the exact value "anually" selects
        // the unchecked state; any other string selects checked.
        if(UtilityMethods.isValidJsonStringData(membershipDetails,"default_subscription_type")) {
            if(membershipDetails.get("default_subscription_type").asString == "anually"){
                paymentSwitch!!.isChecked=false
            }
            else{
                paymentSwitch!!.isChecked=true
            }
            // Called explicitly because setting isChecked to the value it already holds fires no
            // listener. For example, an unchanged false with "anually" would otherwise leave the
            // popup without toggle-dependent data. When the state does change,
            // updatePopupDataOnToggle runs twice with the same arguments.
            updatePopupDataOnToggle(membershipDetails,paymentSwitch!!.isChecked)
        }

        // Closing the popup in the "category" flow also ends this activity.
        closeButton.setOnClickListener {
            membershipPopupDialog!!.dismiss()
            if(type == "category"){
                finish()

            }

        }

        // For type "category" the popup stays open while billing info is requested. For other
        // types it closes first.
        joinButton.setOnClickListener {
            if( type != "category") {
                membershipPopupDialog!!.dismiss()
            }
            // Passes whatever subscriptionUUID holds at tap time, which may still be null.
            getBillingInfoApi(subscriptionUUID)
        }

        // Clears the guard on every dismissal, so the next showMembershipPopup call can show its
        // dialog.
        membershipPopupDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            membershipPopupDialogShowing = false

        })
    }



}
