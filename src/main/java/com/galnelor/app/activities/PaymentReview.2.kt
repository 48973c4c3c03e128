package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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
import com.galnelor.app.databinding.PaymentReviewBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Reviews and confirms a payment, either for a subscription or for buying points, depending on the
 * "type" extra.
 */
class PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener, PointsListener,
    PlacesAutoCompleteAdapter.ClickListener {
    private lateinit var binding: PaymentReviewBinding
    private var webmanager = WebManager()

    private var subscription_uuid: String = ""
    private var transkey: String = ""
    var typePoints: String = ""
    var valuePoints: String = ""

    private var selected = 0

    var selectPointsEditText: EditText? = null
    var amountTextView: TextView? = null
    var downArrow: ImageView? = null
    private var closeButton: ImageView? = null
    private var continueBtnPopup: AppCompatButton? = null
    var alertPurchasePointsPopup: Dialog? = null
    var totalPointsLinearLayout: LinearLayout? = null
    var selectPointsLayout: RelativeLayout? = null
    var alertDialogPoints: Dialog? = null
    var pointsRecycler: RecyclerView? = null
    var pointsAdapter: PointsAdapter? = null
    var pointsLayout: LinearLayoutManager? = null
    var descText: TextView? = null
    var totalAmnt: String = ""
    /**
     * Pads to at least two digits, for example 3 becomes "03".
     */
    val formatter = DecimalFormat("00")
    var formattedMonth: String = ""
    var pointsArray = JsonArray()
    var pointsSelected = ""
    var pointsLocalSelected = ""
    var valuepoints = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            backButton.setOnClickListener { onBackPressed() }

            // Check for subscription uuid.
            if (!(intent.extras!!.getString("subscription_uuid").isNullOrEmpty())) {
                // Each read uses intent.extras!!, so this screen must be started with extras or
                // onCreate throws. Keys that are missing or empty leave the field at "".
                subscription_uuid = intent.extras!!.getString("subscription_uuid")!!
            }

            // Check for transaction key.
            if (!(intent.extras!!.getString("transactionkey").isNullOrEmpty())) {
                transkey = intent.extras!!.getString("transactionkey")!!
            }

            // Check for type if buying points or subscribing.
            if (!(intent.extras!!.getString("type").isNullOrEmpty())) {
                typePoints = intent.extras!!.getString("type")!!
            }

            // Check for value if buying points or subscribing.
            if (!(intent.extras!!.getString("value").isNullOrEmpty())) {
                valuePoints = intent.extras!!.getString("value")!!
            }

            editBillingButton.setOnClickListener { updateBillingAddressEdit() }
            editCardButton.setOnClickListener { updateCardInfoEdit() }
            confirmButton.setOnClickListener {
                // The same type check chooses between the points and subscription confirm calls,
                // so both paths must agree on the "buyPoints" value.
                if (typePoints == "buyPoints") {
                    confirmPaymentApiForPoints()
                }
                else {
                    confirmPaymentApi()
                }
            }

            editSubscriptionButton.setOnClickListener {
                if (typePoints == "buyPoints") {
                    showPurchasePointsPopup()
                }
                else {
                    getSubscriptionsApi()
                }
            }
        }

        // This branch must run after the extras are read, because typePoints stays empty until
        // then. Any type other than "buyPoints", including a missing one, loads the subscription
        // payment info.
        if (typePoints == "buyPoints") {
            getPaymentInfoApiForPoints()
        }
        else {
            getPaymentInfoApi()
        }

        val c: Calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so in March selected is 2, not 3.
        selected = c.get(Calendar.MONTH)
    }

    // PopUp Buy Points.
    private fun showPurchasePointsPopup() {
        alertPurchasePointsPopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePointsPopup!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertPurchasePointsPopup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires requestWindowFeature before setContentView, or it throws.
        alertPurchasePointsPopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps do not close the popup. Only the close button or a valid
        // continue dismisses it.
        alertPurchasePointsPopup!!.setCancelable(false)
        alertPurchasePointsPopup!!.setContentView(R.layout.popup_purchase_select_points)
        alertPurchasePointsPopup!!.window!!.attributes.gravity = Gravity.CENTER
        selectPointsEditText = alertPurchasePointsPopup!!.findViewById(R.id.selectPointsEditText)
        amountTextView = alertPurchasePointsPopup!!.findViewById(R.id.amountTextView)
        downArrow = alertPurchasePointsPopup!!.findViewById(R.id.downArrow)
        closeButton = alertPurchasePointsPopup!!.findViewById(R.id.closeButton)
        continueBtnPopup = alertPurchasePointsPopup!!.findViewById(R.id.continueButton)
        totalPointsLinearLayout = alertPurchasePointsPopup!!.findViewById(R.id.totalPointsLinearLayout)
        selectPointsLayout = alertPurchasePointsPopup!!.findViewById(R.id.selectPointsLayout)

        if (!alertPurchasePointsPopup!!.isShowing) { alertPurchasePointsPopup!!.show() }

        // Pre-fills the last chosen points so that reopening the popup shows the earlier pick.
        selectPointsEditText!!.setText(pointsSelected)

        selectPointsEditText!!.setOnClickListener { getPointListingApi() }
        closeButton!!.setOnClickListener { alertPurchasePointsPopup!!.dismiss() }
        continueBtnPopup!!.setOnClickListener {
            // An empty field means no points were picked, so nothing is fetched.
            if (selectPointsEditText!!.text.toString() == "") {
                showToastFailure("Please select a point to continue.")
            }
            else {
                // Reloads the payment summary for the newly selected points before the popup
                // closes.
                getPaymentInfoApiForPoints()
                alertPurchasePointsPopup!!.dismiss()
            }
        }
    }

    // API for points listing.
    private fun getPointListingApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(
                params,
                "pointlisting",
                object : webservicelistener {
                    override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                        hideProgressDialog()

                        // If the response has no valid "points" array, pointsArray keeps its
                        // earlier contents, so a picker from a previous call can still open.
                        if (UtilityMethods.isValidJsonArrayData(response, "points")) {
                            pointsArray = response["points"].asJsonArray
                        }

                        // The picker opens only when there is at least one option.
                        if (pointsArray.size() != 0) {
                            setupPointsPicker()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) { hideProgressDialog() }
    }

}
