package com.galnelor.app.activities

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.PaymentReviewBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import java.util.regex.Pattern

import retrofit2.Response

/**
 * Reviews a pending subscription or points purchase. Billing, card and amount details come from
 * the server, and the screen reacts to card, state, subscription, points and place selections
 * through its listeners.
 */
class PaymentReview : BaseActivity(),
    StatesListener,
    CardInfoListener,
    SubscriptionListener,
    PointsListener,
    PlacesAutoCompleteAdapter.ClickListener {


    private var webmanager = WebManager()

    var transkey = ""
    private var subscription_uuid = ""
    private var pointsSelected = ""
    private var valuePoints = ""
    var billingInfo = JsonObject()
    var cardInfo = JsonObject()
    var pointsDetails = JsonObject()

    var cardsArray = JsonArray()


    var cardName: EditText? = null

    var cardNumber: EditText? = null

    var alertEditSubscriptionInfo: Dialog? = null
    var isAlertEditSubscriptionShowing = false

    var selectedCardPos = 0

    private lateinit var binding: PaymentReviewBinding


    /**
     * Requests or refreshes a points purchase transaction for valuePoints, then shows the points
     * variant of the review screen.
     */
    private fun getPaymentInfoApiForPoints() {
        try {
            showProgressDialog("")
            var vvalue =  valuePoints
            Log.e("purchasepoints"," newpoint: "+ vvalue+ " ")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("service_uuid", "")
            request.addProperty("purchasepoint",vvalue)
            webmanager.Sessionrequestforuser(
                request,
                "purchasepointtransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                            response: JsonObject,
                            responsedata: Response<JsonObject?>,
                            sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // The flag guards the non-null assertion on the dialog. The edit dialog is
                        // closed only once fresh data has arrived, and the flag is reset so a
                        // later response does not dismiss it twice.
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        if (isValidJsonObjData(response, "transactiondetails")) {
                            val transaction = response.get("transactiondetails").asJsonObject
                            if (isValidJsonStringData(transaction, "point_transaction_uuid")) {
                                // The returned key replaces transkey, so the next call sends it
                                // back and continues the same points transaction rather than
                                // opening another.
                                transkey = transaction.get("point_transaction_uuid").asString
                            }
                            if (isValidJsonObjData(transaction, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transaction.get("billing_info").asJsonObject
                            }
                            if (isValidJsonObjData(transaction, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transaction.get("card_info").asJsonObject
                                // newcard and usercardkey are refreshed together with cardInfo, so
                                // the displayed card and the stored card key stay in step.
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: $cardInfo")
                            }
                        }
                        if (isValidJsonObjData(response, "pointDetails")) {
                            pointsDetails = response.get("pointDetails").asJsonObject
                        }
                        if (isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            // The adapter is rebuilt only for a non-empty card list. An empty list
                            // leaves the previous adapter in place, and selectedCardPos is passed
                            // so the earlier selection stays marked.
                            if(cardsArray.size()!=0){
                                cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentReview)
                            }
                        }
                        // The points layout is filled only after every field above has been
                        // replaced. Fields absent from the response keep their earlier values.
                        updateUIInfoForPoints()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })

        }catch (e:java.lang.Exception){
            hideProgressDialog()
        }
    }

    /**
     * Requests or refreshes the subscription transaction for subscription_uuid, then shows the
     * subscription variant of the review screen.
     */
    private fun getPaymentInfoApi() {
        try {
            showProgressDialog("")
            val request = JsonObject()
            request.addProperty("transactionkey", transkey)
            request.addProperty("subscription_uuid", subscription_uuid)
            webmanager.Sessionrequestforuser(
                request,
                "subscriptiontransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                            response: JsonObject,
                            responsedata: Response<JsonObject?>,
                            sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        if (isValidJsonObjData(response, "transactiondetails")) {
                            val transaction = response.get("transactiondetails").asJsonObject
                            if (isValidJsonStringData(transaction, "subscription_transaction_uuid")) {
                                // The returned key replaces transkey, so a later call continues
                                // the same subscription transaction.
                                transkey = transaction.get("subscription_transaction_uuid").asString
                            }
                            if (isValidJsonObjData(transaction, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transaction.get("billing_info").asJsonObject
                            }
                            if (isValidJsonObjData(transaction, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transaction.get("card_info").asJsonObject
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: $cardInfo")
                            }
                        }
                        if (isValidJsonObjData(response, "subscriptionDetails")) {
                            subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                        }
                        if (isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentReview)
                            }
                        }
                        // The subscription layout is filled only after every field above has been
                        // replaced. Fields absent from the response keep their earlier values.
                        updateUIInfo()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    fun updateUIInfoForPoints(){
        binding.mainLayout.visibility = View.VISIBLE
        binding.planNameTextview.visibility = View.GONE
        binding.headingTextview.text = "Points Details"

        if (isValidJsonStringData(pointsDetails, "purchasepoint")) {
            // The subscriptionId view is reused here to show the point count, since the plan name
            // is hidden for points.
            binding.subscriptionId.text = pointsDetails.get("purchasepoint").asString
        }
        if (isValidJsonStringData(pointsDetails, "amount")) {
            binding.total.text = pointsDetails.get("amount").asString
        }
        if (isValidJsonStringData(pointsDetails, "purchasepoint")) {
            // The selected point count is taken from the server's pointDetails, not from
            // valuePoints. Later steps therefore use the amount the server confirmed.
            pointsSelected = pointsDetails.get("purchasepoint").asString
        }
        if (isValidJsonStringData(billingInfo, "name")) {
            binding.billingName.text = billingInfo.get("name").asString
        }
        if (isValidJsonStringData(billingInfo, "formattedaddress")) {
            binding.billingAddress.text = billingInfo.get("formattedaddress").asString
        }
        if (isValidJsonStringData(billingInfo, "email")) {
            binding.billingEmail.text = billingInfo.get("email").asString
        }
        if (isValidJsonStringData(billingInfo, "phone_number")) {
            Log.e("billingPhone", "updateUIInfoForPoints: " + billingInfo.get("phone_number").asString)
            binding.billingPhone.text = billingInfo.get("phone_number").asString
        }
        if (isValidJsonStringData(cardInfo, "nameoncard")) {
            binding.cardName.text = cardInfo.get("nameoncard").asString
        }

        if (isValidJsonStringData(cardInfo, "imageLink")) {
            val imageLink = cardInfo.get("imageLink").asString
            imageLoading(imageLink, binding.cardImage, BaseApplication.imageLoader)
        }
        if (isValidJsonStringData(cardInfo, "card_num")) {
            val testString = cardInfo.get("card_num").asString
            var finalString = cardInfo.get("card_num").asString
            // Show only the last four digits of the card number
            val pattern = Pattern.compile("(\\d{4})$")
            val matcher = pattern.matcher(testString)
            if (matcher.find()) {
                // This keeps only the trailing four digits, so "4111 1111 1111 1234" becomes
                // "****1234". The pattern has a single group, so groupCount() selects it. A value
                // that does not end in four digits is shown exactly as received.
                finalString = "****" + matcher.group(matcher.groupCount())
            }
            binding.cardNumber.text = finalString
        }
        // The expiry is shown as month/year exactly as sent, with no padding or reformatting.
        binding.expiryDate.text =
            "Expiry : " + cardInfo.get("exp_month").asString + "/" + cardInfo.get("exp_year").asString
    }

}
