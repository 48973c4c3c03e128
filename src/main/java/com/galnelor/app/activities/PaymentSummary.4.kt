package com.galnelor.app.activities

import android.app.Dialog
import android.util.Log
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.PaymentSummaryBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import java.util.regex.Pattern
import retrofit2.Response

class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener,
    PlacesAutoCompleteAdapter.ClickListener {

    /**
     * Must be assigned before updateUIInfo runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : PaymentSummaryBinding

    var transkey = ""
    var billingInfo = JsonObject()
    var summaryDetails = JsonObject()
    var cardInfo = JsonObject()
    var cardsArray = JsonArray()
    /**
     * Starts at 0, so the first card is selected unless this is changed.
     */
    var selectedCardPos = 0
    var alertEditSubscriptionInfo: Dialog? = null
    var isAlertEditSubscriptionShowing: Boolean = false

    private var topUpAmount: Int = 0
    private var webmanager = WebManager()

    private fun getPaymentInfoForTopUpApi() {
        /* api purchaseamounttransaction */
        try {
            // Every path after this point hides the dialog: success, failure and the catch below.
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("transactionkey", transkey)
            jsonObject.addProperty("purchaseamount", topUpAmount)
            webmanager.Sessionrequestforuser(
                jsonObject,
                "purchaseamounttransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // The non-null assertion relies on alertEditSubscriptionInfo being set
                        // whenever the flag is true; the flag is cleared so a later response does
                        // not dismiss it twice.
                        if (isAlertEditSubscriptionShowing) {
                            alertEditSubscriptionInfo!!.dismiss()
                            isAlertEditSubscriptionShowing = false
                        }
                        // Transaction key, billing info, summary details and card info are
                        // refreshed only when transactiondetails is present; otherwise the values
                        // already held are kept and shown again.
                        if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")){
                            val transactionDetailsObj = response.get("transactiondetails").asJsonObject
                            if (UtilityMethods.isValidJsonStringData(transactionDetailsObj, "amount_transaction_uuid")) {
                                // The returned uuid replaces transkey, so the next
                                // purchaseamounttransaction call sends it instead of the initial
                                // empty key.
                                transkey = transactionDetailsObj.get("amount_transaction_uuid").asString
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetailsObj, "billing_info")) {
                                billingInfo = JsonObject()
                                billingInfo = transactionDetailsObj.get("billing_info").asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                                summaryDetails = JsonObject()
                                summaryDetails = response.get("summery_details").asJsonObject
                            }
                            if (UtilityMethods.isValidJsonObjData(transactionDetailsObj, "card_info")) {
                                cardInfo = JsonObject()
                                cardInfo = transactionDetailsObj.get("card_info").asJsonObject
                                // Both keys are read without a validity check, so card_info is
                                // expected to carry newcard and usercardkey.
                                newCard = cardInfo.get("newcard").asString
                                usercardkey = cardInfo.get("usercardkey").asString
                                Log.e("cardInfo12", "responseSuccess: card info received")

                            }
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                            subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                            customerDetails = response.get("customerDetails").asJsonObject
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                            cardsArray = response.get("usercards").asJsonArray
                            // An empty card list leaves the existing adapter untouched; a new
                            // adapter starts with selectedCardPos selected.
                            if (cardsArray.size() != 0) {
                                cardsInfoAdapter = CardsInfoAdapter(
                                    applicationContext,
                                    cardsArray,
                                    selectedCardPos,
                                    this@PaymentSummary
                                )
                            }
                        }
                        // Runs even when the response carried none of the expected objects, so the
                        // screen is redrawn from whatever was stored before.
                        updateUIInfo()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }

                })
        } catch (e: Exception) {
            // Hides the dialog if building or sending the request throws, so it does not stay on
            // screen.
            hideProgressDialog()
        }
    }

    /**
     * Each field is written only when its key holds a valid string, so a missing key leaves the
     * previous text in place.
     */
    fun updateUIInfo() {
        binding.mainLayout.visibility = View.VISIBLE
        // fullname takes priority; name is the fallback.
        if (UtilityMethods.isValidJsonStringData(billingInfo, "fullname")) {
            binding.billingName.text = billingInfo.get("fullname").asString
        } else if (UtilityMethods.isValidJsonStringData(billingInfo, "name")) {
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

        /* Get summary details */
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle")) {
            binding.summarySubTitleText.text = summaryDetails.get("subtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "maintittle")) {
            binding.summaryTitleText.text = summaryDetails.get("maintittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "billtittle")) {
            binding.billTitleText.text = summaryDetails.get("billtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle1")) {
            binding.summaryAmountText.text = summaryDetails.get("subtittle1").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle1")) {
            binding.amountLayerLabel.text = summaryDetails.get("tittle1").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "total_amount")) {
            binding.totalAmountText.text = summaryDetails.get("total_amount").asString
        }
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "type")) {
            binding.serviceSubText.text = summaryDetails.get("type").asString
            binding.serviceSubText.visibility = View.VISIBLE
        } else {
            binding.serviceSubText.visibility = View.GONE
        }
        // The service row is shown only when tittle2 exists; its value is set separately, so the
        // row can appear with older value text.
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle2")) {
            binding.tittle2.text = summaryDetails.get("tittle2").asString
            binding.serviceAmountLayer.visibility = View.VISIBLE
            if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle2")) {
                binding.title2Value.text = summaryDetails.get("subtittle2").asString
            }
        } else {
            binding.serviceAmountLayer.visibility = View.GONE
        }
        // Same rule as the service row: tittle3 controls whether the discount row is shown.
        if (UtilityMethods.isValidJsonStringData(summaryDetails, "tittle3")) {
            binding.tittle3.text = summaryDetails.get("tittle3").asString
            binding.discountLayer.visibility = View.VISIBLE
            if (UtilityMethods.isValidJsonStringData(summaryDetails, "subtittle3")) {
                binding.title3Value.text = summaryDetails.get("subtittle3").asString
            }
        } else {
            binding.discountLayer.visibility = View.GONE
        }

        // An empty cardInfo leaves the card section as it was.
        if (cardInfo.size() != 0) {
            if (UtilityMethods.isValidJsonStringData(cardInfo, "imageLink")) {
                val cardImageLink = cardInfo.get("imageLink").asString
                imageLoading(cardImageLink, binding.cardImage, BaseApplication.imageLoader)
            }
            if (UtilityMethods.isValidJsonStringData(cardInfo, "card_num")) {
                val cardNum = cardInfo.get("card_num").asString
                var modifiedNum = cardInfo.get("card_num").asString
                // Show only the last four digits of the card number
                val pattern = Pattern.compile("(\\d{4})$")
                val matcher = pattern.matcher(cardNum)
                if (matcher.find()) {
                    // The pattern only matches four digits at the very end, so "4242 4242 4242
                    // 4242" becomes "****4242", while a number ending in anything else is shown
                    // unmasked; groupCount() is 1 here, so this is group 1.
                    modifiedNum = "****" + matcher.group(matcher.groupCount())
                }
                binding.cardNumber.text = modifiedNum
                // Only presence is checked, so the values are joined as they come, giving "Expiry
                // : month/year".
                if (cardInfo.has("exp_month") &&
                    cardInfo.has("exp_year")) {
                    binding.expiryDate.text =
                        "Expiry : " + cardInfo.get("exp_month").asString + "/" + cardInfo.get("exp_year").asString
                }
            }
        }

    }


}
