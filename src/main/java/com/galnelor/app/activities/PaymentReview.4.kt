package com.galnelor.app.activities

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods

class PaymentReview : BaseActivity(), StatesListener, CardInfoListener,
        SubscriptionListener, PointsListener, PlacesAutoCompleteAdapter.ClickListener {

    private lateinit var currentPlanTitleLayer : RelativeLayout
    private lateinit var subscriptionLayer : RelativeLayout
    private lateinit var bottomLayer : RelativeLayout
    private lateinit var planTypeBg : ImageView
    private lateinit var coinIcon : ImageView
    private lateinit var planNameText : TextView
    private lateinit var subPlanAmount : TextView
    private lateinit var subTenureType : TextView
    private lateinit var points :TextView
    private lateinit var expiryDateText : TextView
    private lateinit var subscriptionRecycler : RecyclerView

    private lateinit var subscriptionsAdapter : SubscriptionsAdapterEdit
    private var subscriptionsArray  = JsonArray()
    private var subscription_uuid  : String =""



    /**
     * Shows the current-plan card only when "currentsubscriptionplan" is "1" and
     * "currentsubscription" is an object; otherwise both layers are hidden. The wallet list is
     * refreshed in every case.
     */
    private fun updateCurrentSubDetails(validateResp: JsonObject) {
        var subscriptionDataObj: JsonObject
        subscriptionDataObj = JsonObject()

        if (UtilityMethods.isValidJsonStringData(validateResp, "currentsubscriptionplan") && validateResp.get("currentsubscriptionplan").asString == "1") {
            if (UtilityMethods.isValidJsonObjData(validateResp, "currentsubscription")) {

                subscriptionDataObj = validateResp.get("currentsubscription").asJsonObject

                // Each field is set only if its key holds valid string data, so a missing key
                // leaves that view's earlier text or image in place.
                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_name")) {
                    val displayName = subscriptionDataObj.get("subscription_name").asString
                    planNameText.text = displayName
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_amount")) {
                    val displayBrand = subscriptionDataObj.get("subscription_amount").asString
                    subPlanAmount.text = displayBrand
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_tenure_type")) {
                    val displayType = subscriptionDataObj.get("subscription_tenure_type").asString
                    subTenureType.text = displayType
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_point")) {
                    val displayExpiryMonth = subscriptionDataObj.get("subscription_point").asString
                    points.text = displayExpiryMonth
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_expiry_on")) {
                    val displayExpiryYear = subscriptionDataObj.get("subscription_expiry_on").asString
                    expiryDateText.text = displayExpiryYear
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_icon")) {
                    val logoIconPath = subscriptionDataObj.get("subscription_icon").asString
                    imageLoadingWithOptions(logoIconPath, coinIcon, BaseApplication.no_bg, BaseApplication.imageLoader)
                }

                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "subscription_banner")) {
                    val witcherLogoPath = subscriptionDataObj.get("subscription_banner").asString
                    imageLoadingWithOptions(witcherLogoPath, planTypeBg, BaseApplication.no_bg, BaseApplication.imageLoader)
                }

                // Color.parseColor throws IllegalArgumentException for a string it cannot read as
                // a colour, such as "#RRGGBB" or "#AARRGGBB".
                if (UtilityMethods.isValidJsonStringData(subscriptionDataObj, "bottomcolorcode")) {
                    val colorpath = subscriptionDataObj.get("bottomcolorcode").asString

                    // The colour code may come without its leading '#'
                    if (colorpath.contains("#")) {
                        bottomLayer.setBackgroundColor(Color.parseColor(colorpath))
                    } else {
                        bottomLayer.setBackgroundColor(Color.parseColor("#"+colorpath))
                    }
                }

                subscriptionLayer.visibility = View.VISIBLE
                currentPlanTitleLayer.visibility = View.VISIBLE
            }else {
                subscriptionLayer.visibility = View.GONE
                currentPlanTitleLayer.visibility = View.GONE
            }
        } else {
                subscriptionLayer.visibility = View.GONE
                currentPlanTitleLayer.visibility = View.GONE
        }

        // Runs after the card is updated or hidden, whatever the plan state.
        updateRecyclerUI(validateResp)
    }

    /**
     * Only a valid "wallet" array replaces the list. Without one, the recycler keeps its previous
     * adapter and items.
     */
    private fun updateRecyclerUI(validateResp: JsonObject){


        if (UtilityMethods.isValidJsonArrayData(validateResp, "wallet")){


            subscriptionsArray = validateResp.get("wallet").asJsonArray

            // A new adapter is built on each call, so any state held by the old adapter is
            // dropped. It gets subscription_uuid as it stands at this moment, empty unless it was
            // assigned earlier.
            subscriptionsAdapter = SubscriptionsAdapterEdit(
                    this,
                    subscriptionsArray,
                    subscription_uuid,
                    this
            )

            subscriptionRecycler.adapter = subscriptionsAdapter
        }
    }

}
