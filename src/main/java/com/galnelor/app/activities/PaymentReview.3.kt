package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PointsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import retrofit2.Response

/**
 * Payment review screen that shows the plan popup and the points picker, and receives picker
 * events through the listener interfaces it implements.
 */
class  PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener, PointsListener,PlacesAutoCompleteAdapter.ClickListener {

    var bottomLayer: RelativeLayout? = null
    var subTenureType: TextView? = null

    var subPlanAmount: TextView? = null

    var planNameText: TextView? = null

    var expiryDateText: TextView? = null

    var currentPlanTitleLayer: RelativeLayout? = null

    var points:TextView? = null

    var coinIcon:ImageView? = null

    var subscriptionLayer: RelativeLayout? = null

    var planTypeBg: ImageView? = null

    private var isAlertEditSubscriptionShowing = false

    private var alertEditSubscriptionInfo: Dialog? = null

    private var continueBtnPopup: AppCompatButton? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null

    private var subscriptionRecycler: RecyclerView? = null

    private var pointsAdapter: PointsAdapter? = null

    private var pointsLayout: LinearLayoutManager? = null

    private var webmanager = WebManager()

    private var closeButton: ImageView? = null

    private var totalAmnt = ""

    private var pointsArray = JsonArray()
    /**
     * The confirmed points value, written only by the OK button.
     */
    private var pointsSelected = ""

    /**
     * The pending points value, copied into pointsSelected only on OK.
     */
    private var pointsLocalSelected = ""

    private var selectPointsEditText: EditText? = null
    private var totalPointsLinearLayout: LinearLayout? = null
    private var amountTextView: TextView? = null

    private var pointsRecycler: RecyclerView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null

    private var statesRecycler: RecyclerView? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var alertDialogPoints: Dialog? = null

    // Points Dialog
    private fun setupPointsPicker() {
        alertDialogPoints = Dialog(this)
        alertDialogPoints!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogPoints!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        alertDialogPoints!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogPoints!!.setCancelable(false)
        alertDialogPoints!!.setContentView(R.layout.alert_states)
        alertDialogPoints!!.setCanceledOnTouchOutside(true)

        pointsRecycler = alertDialogPoints!!.findViewById<View>(R.id.statesRecycler) as RecyclerView
        okButton = alertDialogPoints!!.findViewById<View>(R.id.okButton) as Button
        cancelButton = alertDialogPoints!!.findViewById<View>(R.id.cancelButton) as Button
        titleText = alertDialogPoints!!.findViewById<View>(R.id.titleText) as TextView
        descText = alertDialogPoints!!.findViewById<View>(R.id.descText) as TextView

        titleText!!.text = "Select Points"

        pointsLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        pointsRecycler!!.layoutManager = pointsLayout
        pointsRecycler!!.itemAnimator = DefaultItemAnimator()
        // This value is raw pixels, not dp, so the list's height on screen varies with display
        // density.
        pointsRecycler!!.layoutParams.height = 750
        // Turning off motion event splitting stops two rows from taking touches at the same
        // moment.
        pointsRecycler!!.isMotionEventSplittingEnabled = false
        alertDialogPoints!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogPoints!!.isShowing) {
            alertDialogPoints!!.show()
            // The adapter receives the committed value, so the list opens with the last confirmed
            // choice and not an abandoned pending one.
            pointsAdapter = PointsAdapter(applicationContext, pointsArray,this@PaymentReview,pointsSelected)
            pointsRecycler!!.adapter = pointsAdapter
        }

        okButton!!.setOnClickListener {
            // OK is the only place the pending choice becomes the committed one, so Cancel or an
            // outside tap leaves pointsSelected, the field text and the total as they were.
            pointsSelected =  pointsLocalSelected
            selectPointsEditText!!.setText( pointsSelected)
            totalPointsLinearLayout!!.visibility = View.VISIBLE
            amountTextView!!.text = totalAmnt
            alertDialogPoints!!.dismiss()
        }

        cancelButton!!.setOnClickListener { alertDialogPoints!!.dismiss()}
    }

    // Plans Dialog
    private fun updateSubscriptionInfoEdit(response: JsonObject) {

        alertEditSubscriptionInfo = Dialog(this@PaymentReview, R.style.DialogFragmentTheme)
        alertEditSubscriptionInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditSubscriptionInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditSubscriptionInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditSubscriptionInfo!!.setCancelable(false)
        alertEditSubscriptionInfo!!.setContentView(R.layout.popup_subscription)
        alertEditSubscriptionInfo!!.window!!.attributes.gravity = Gravity.CENTER

        continueBtnPopup =alertEditSubscriptionInfo!!.findViewById(R.id.continueButton) as AppCompatButton
        closeButton =alertEditSubscriptionInfo!!.findViewById(R.id.closeButton) as ImageView
        subscriptionRecycler =alertEditSubscriptionInfo!!.findViewById<View>(R.id.subscriptionRecycler) as RecyclerView
        planNameText =alertEditSubscriptionInfo!!.findViewById(R.id.planNameText) as TextView
        subPlanAmount =alertEditSubscriptionInfo!!.findViewById(R.id.subPlanAmount) as TextView
        subTenureType =alertEditSubscriptionInfo!!.findViewById(R.id.subTenureType) as TextView
        points =alertEditSubscriptionInfo!!.findViewById(R.id.points) as TextView
        expiryDateText =alertEditSubscriptionInfo!!.findViewById(R.id.expiryDateText) as TextView
        coinIcon =alertEditSubscriptionInfo!!.findViewById(R.id.coinIcon) as ImageView
        planTypeBg =alertEditSubscriptionInfo!!.findViewById(R.id.planTypeBg) as ImageView
        bottomLayer =alertEditSubscriptionInfo!!.findViewById<View>(R.id.bottomLayer) as RelativeLayout
        subscriptionLayer =alertEditSubscriptionInfo!!.findViewById(R.id.subscriptionLayer) as RelativeLayout
        currentPlanTitleLayer =alertEditSubscriptionInfo!!.findViewById<View>(R.id.currentPlanTitleLayer) as RelativeLayout

        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        subscriptionRecycler!!.layoutManager = mLinearLayoutManager
        subscriptionRecycler!!.itemAnimator = DefaultItemAnimator()

        // This must run after every findViewById above, because it fills the views those lookups
        // assign.
        updateCurrentSubDetails(response)


        if (!alertEditSubscriptionInfo!!.isShowing) {
            alertEditSubscriptionInfo!!.show()
            // The flag is set only when show() actually runs, not when the dialog is built.
            isAlertEditSubscriptionShowing = true
        }

        continueBtnPopup!!.setOnClickListener {
            // The plan dialog stays open while the payment info call runs.
            getPaymentInfoApi()
        }

        closeButton!!.setOnClickListener {
            alertEditSubscriptionInfo!!.dismiss()
        }

    }

    /**
     * Requests the plan list with an empty body, then opens the plan popup with the response.
     */
    private fun getSubscriptionsApi(){
        try {
            // Every exit path hides this again: the success callback, the failure callback and the
            // catch block.
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "subscriptionlisting",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        updateSubscriptionInfoEdit(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                }
            )
        }catch (e:Exception){
            hideProgressDialog()
        }
    }
}
