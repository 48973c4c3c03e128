package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.PaymentReviewBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import java.util.regex.Pattern
import retrofit2.Response

class PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener,
    PointsListener, PlacesAutoCompleteAdapter.ClickListener {

    private lateinit var binding: PaymentReviewBinding
    private var cardName: EditText? = null
    private var cardNumber: EditText? = null
    private var selectedCardPos = 0
    private var sub_uuid: String = ""
    private var valuePoints: String = ""
    private var totalAmnt: String = ""
    private var pointsLocalSelected: String = ""
    private var valuepoints: String = ""

    lateinit var dialog: Dialog
    private var subscriptionDetails = JsonObject()
    private var billingInfo = JsonObject()
    private var cardInfo = JsonObject()
    private var subscriptionsAdapter: SubscriptionsAdapterEdit? = null
    private var pointsArray = JsonArray()
    private var cardsArray = JsonArray()
    private var subscriptionsArray = JsonArray()
    private var cardsInfoAdapter: CardsInfoAdapter? = null
    private var transkey = ""
    private var subscription_uuid = ""
    private var stateId = ""
    private var stateName = ""

    private var webmanager = WebManager()

    fun updateUIInfo() {

        binding.mainLayout.visibility = View.VISIBLE

        // Each view is filled only when its key passes isValidJsonStringData. If a key is missing,
        // that view keeps whatever text it already had.
        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "subscription_point")) {
            binding.subscriptionId.text =
                subscriptionDetails.get("subscription_point").asString
        }
        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "plan_name")) {
            binding.planName.text = subscriptionDetails.get("plan_name").asString
        }
        if (UtilityMethods.isValidJsonStringData(subscriptionDetails, "totalamount")) {
            binding.total.text = subscriptionDetails.get("totalamount").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
            binding.billingName.text = billingInfo.get("name").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "formattedaddress")) {
            binding.billingAddress.text = billingInfo.get("formattedaddress").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "email")) {
            binding.billingEmail.text = billingInfo.get("email").asString
        }
        if (UtilityMethods.isValidJsonStringData(billingInfo, "phone_number")) {
            binding.billingPhone.text = billingInfo.get("phone_number").asString
        }
        if (UtilityMethods.isValidJsonStringData(cardInfo, "nameoncard")) {
            binding.cardName.text = cardInfo.get("nameoncard").asString
        }

        // set the cardImage
        if (UtilityMethods.isValidJsonStringData(cardInfo, "imageLink")) {
            val cardImageLink = cardInfo.get("imageLink").asString
            imageLoading(cardImageLink, binding.cardImage, BaseApplication.imageLoader)
        }

        // set the card number
        if (UtilityMethods.isValidJsonStringData(cardInfo, "card_num")) {
            val cardNumber = cardInfo.get("card_num").asString
            var lastFourDigits = cardInfo.get("card_num").asString
            // The regex takes the last four characters when they are all digits, and the single
            // group holds them, so "4111111111111111" shows as "****1111".
            val pattern = Pattern.compile("(\\d{4})$")
            val matcher = pattern.matcher(cardNumber)
            if (matcher.find()) {
                val lastFour = matcher.group(matcher.groupCount()) // Retrieves the last 4 digits
                lastFourDigits = "****$lastFour"
            }
            binding.cardNumber.text = lastFourDigits
        }

        // Unlike the fields above, this line reads exp_month and exp_year without a check, so
        // cardInfo must contain both. setCardInputFromList always adds them.
        binding.expiryDate.text = "Expiry : ${cardInfo.get("exp_month").asString}" +
            "/${cardInfo.get("exp_year").asString}"
    }

    private fun confirmPaymentApiForPoints() {
        try {
            showProgressDialog("")
            // The try also covers reading fields: if billingInfo has no phone_number or name, the
            // read throws and the catch below only closes the progress dialog, with no request
            // sent and no message shown. Only digits are kept, so "(555) 123-4567" is sent as
            // "5551234567".
            val unformattedPhone = billingInfo.get("phone_number").asString
                .filter { it.isDigit() }
                .toString()
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $unformattedPhone")
            val inputPayload = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("paymenttype", "card")
                addProperty("purchasepoint", valuePoints)
                // Inside this nested apply the receiver is billingInfo, so fullname and the
                // digits-only phone_number are written into the billingInfo field itself, not onto
                // inputPayload. They reach the server through the billinginfo object added next,
                // and the change stays on billingInfo afterwards.
                billingInfo.apply {
                    addProperty("fullname", billingInfo.get("name").asString)
                    addProperty("phone_number", unformattedPhone)
                }
                add("billinginfo", billingInfo)
                add("cardinfo", cardInfo)
            }

            webmanager.Sessionrequestforuser(
                inputPayload,
                "purchasepointpayment",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        paymentStatusPopUp(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }


    private fun confirmPaymentApi() {
        try {
            showProgressDialog("")
            val unformattedPhone = billingInfo.get("phone_number").asString
                .filter { it.isDigit() }
                .toString()
            Log.e("unformated  ph", "confirmPaymentApiForPoints: $unformattedPhone")
            val inputPayload = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("subscription_uuid", subscription_uuid)
                addProperty("paymenttype", "card")
                // The receiver here is billingInfo, so these properties change the billingInfo
                // field itself and are sent inside billinginfo, not at the top level of the
                // payload.
                billingInfo.apply {
                    addProperty("fullname", billingInfo.get("name").asString)
                    addProperty("phone_number", unformattedPhone)
                }
                add("billinginfo", billingInfo)
                add("cardinfo", cardInfo)
            }

            webmanager.Sessionrequestforuser(
                inputPayload,
                "subscriptionpayment",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        paymentStatusPopUp(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }
                },
            )
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    fun paymentStatusPopUp(response: JsonObject) {
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added to the window.
        dialog = Dialog(this, R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With cancel disabled, back and outside taps do nothing, so the only way out is the
        // button, which goes to NavHome.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_status_popup)
        val returnToMainbutton = dialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = dialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = dialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val imageView = dialog.findViewById<ImageView>(R.id.popImage)
        // Each text is replaced only when the response has that key, so a missing key leaves the
        // layout's own text.
        if (UtilityMethods.isValidJsonStringData(response, "successtittle")) {
            paymentSuccessTitle.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "successmsg")) {
            paymentSuccessDesc.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")) {
            returnToMainbutton.text = response.get("btnLabel").asString
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.show()

        returnToMainbutton.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(applicationContext, NavHome::class.java)
            startActivity(intent)
        }
    }

    override fun statesClick(
        view: View,
        position: Int,
        state: String,
        city: String,
        id: String,
    ) {
        stateId = city
        stateName = city
    }

    override fun onCardClicked(
        view: View,
        position: Int,
    ) {
        // This only records the selection. cardInfo is not rebuilt until setCardInputFromList is
        // called with a position.
        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)
    }

    fun setCardInputFromList(pos: Int) {
        if (cardsArray.size() > 0) {
            // pos must be a valid index into cardsArray. A fresh object replaces cardInfo so no
            // fields from the previously chosen card carry over. newcard "0" and usercardkey mark
            // this as a saved card, and cvv starts empty.
            val cardDetails = cardsArray[pos].asJsonObject
            cardInfo = JsonObject()
            Log.e("cardInfo_", cardDetails.toString())
            cardInfo.addProperty("newcard", "0")
            cardInfo.addProperty("card_num", cardDetails.get("card_num").asString)
            cardInfo.addProperty("exp_month", cardDetails.get("exp_month").asString)
            cardInfo.addProperty("exp_year", cardDetails.get("exp_year").asString)
            cardInfo.addProperty("nameoncard", cardDetails.get("name_on_card").asString)
            cardInfo.addProperty(
                "usercardkey",
                cardDetails.get("user_card_uuid").asString,
            )
            cardInfo.addProperty("cvv", "")
        } else {
            // With no saved cards, cardInfo is left as it was.
            validateCards("CardInfo")
        }
    }

    override fun onSubscriptionClicked(
        view: View,
        position: Int,
    ) {
        val subscriptionInfo = subscriptionsArray[position].asJsonObject
        // The selection changes only when the row has a valid subscription_uuid. Otherwise the
        // earlier selection stays, and that earlier value is what confirmPaymentApi sends.
        if (UtilityMethods.isValidJsonStringData(subscriptionInfo, "subscription_uuid")) {
            sub_uuid = subscriptionInfo.get("subscription_uuid").asString
            subscriptionsAdapter!!.updateSelectedData(sub_uuid)
            subscription_uuid = sub_uuid
        }
    }

    override fun pointsClick(
        view: View,
        position: Int,
    ) {
        val obj = pointsArray[position].asJsonObject
        totalAmnt = obj.get("amount").asString
        pointsLocalSelected = obj.get("points").asString
        // This sets valuepoints, which is a separate field from valuePoints, the value sent as
        // purchasepoint.
        valuepoints = obj.get("value").asString
    }
}
