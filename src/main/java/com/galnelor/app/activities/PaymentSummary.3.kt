package com.galnelor.app.activities

import android.app.Dialog
import android.util.Log
import android.widget.ImageView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

/**
 * Loads and refreshes the payment summary for either a membership subscription or a service,
 * sharing one transaction key across calls.
 */
open class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener, PlacesAutoCompleteAdapter.ClickListener {
    private var webmanager: WebManager = WebManager()
    private var subscription_uuid: String = ""
    /**
     * Starts empty and is replaced by the transaction uuid from each successful response, so later
     * requests continue the same transaction.
     */
    var transkey: String = ""
    var planTypeBg: ImageView? = null
    var cardsArray: JsonArray = JsonArray()
    private var recurringConfiguration: JsonObject = JsonObject()
    var isAlertEditSubscriptionShowing: Boolean = false
    /**
     * Passed to CardsInfoAdapter as the initially selected card each time the adapter is rebuilt.
     */
    var selectedCardPos = 0
    var alertEditSubscriptionInfo: Dialog? = null


    /**
     * Membership path: sends the current transaction key and subscription uuid, then copies each
     * returned section into the screen state.
     */
    private fun getPaymentInfoApi() {
        try {
            showProgressDialog("")
            val statusInfo = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("subscription_uuid", subscription_uuid)
            }

            webmanager.Sessionrequestforuser(statusInfo, "membershipsubscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // The flag is cleared after dismissing so a later response does not dismiss
                    // the dialog again. The !! relies on the dialog being set whenever the flag is
                    // true.
                    if (isAlertEditSubscriptionShowing) {
                        alertEditSubscriptionInfo!!.dismiss()
                        isAlertEditSubscriptionShowing = false
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactiondetails = response.get("transactiondetails").asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactiondetails, "subscription_transaction_uuid")) {
                            transkey = transactiondetails.get("subscription_transaction_uuid").asString
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transactiondetails.get("billing_info").asJsonObject!!
                        }
                        // Read from the top-level response, but only when transactiondetails is
                        // present.
                        if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                            summaryDetails = JsonObject()
                            summaryDetails = response.get("summery_details").asJsonObject!!
                        }
                        // Only card_info itself is checked, so it must contain string values for
                        // both newcard and usercardkey.
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transactiondetails.get("card_info").asJsonObject
                            newCard = cardInfo.get("newcard").asString
                            usercardkey = cardInfo.get("usercardkey").asString
                            Log.e("cardInfo12", "responseSuccess")
                        }
                    }
                    // Sections missing from the response keep their previous values, because
                    // updateUIInfo still runs.
                    if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                        subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        customerDetails = response.get("customerDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        cardsArray = response.get("usercards").asJsonArray!!
                        // With an empty list the adapter is not rebuilt, so any adapter from an
                        // earlier response stays in place.
                        if (cardsArray.size() != 0) {
                            cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentSummary)
                        }
                    }
                    updateUIInfo()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Service path: the same flow as getPaymentInfoApi, except subscription_uuid goes out as
     * category_uuid and the recurrence settings are included. recurringConfiguration is an empty
     * object unless it has been set.
     */
    private fun getPaymentInfoForServiceApi() {
        try {
            showProgressDialog("")
            val statusInfo = JsonObject().apply {
                addProperty("transactionkey", transkey)
                addProperty("category_uuid", subscription_uuid)
                add("recurrence_config_details", recurringConfiguration)
            }

            webmanager.Sessionrequestforuser(statusInfo, "servicetransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    if (isAlertEditSubscriptionShowing) {
                        alertEditSubscriptionInfo!!.dismiss()
                        isAlertEditSubscriptionShowing = false
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactiondetails = response.get("transactiondetails").asJsonObject
                        // Services return service_transaction_uuid where memberships return
                        // subscription_transaction_uuid, and both are stored in transkey.
                        if (UtilityMethods.isValidJsonStringData(transactiondetails, "service_transaction_uuid")) {
                            transkey = transactiondetails.get("service_transaction_uuid").asString
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "billing_info")) {
                            billingInfo = JsonObject()
                            billingInfo = transactiondetails.get("billing_info").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(response, "summery_details")) {
                            summaryDetails = JsonObject()
                            summaryDetails = response.get("summery_details").asJsonObject!!
                        }
                        if (UtilityMethods.isValidJsonObjData(transactiondetails, "card_info")) {
                            cardInfo = JsonObject()
                            cardInfo = transactiondetails.get("card_info").asJsonObject
                            newCard = cardInfo.get("newcard").asString
                            usercardkey = cardInfo.get("usercardkey").asString
                            Log.e("cardInfo12", "responseSuccess")
                        }
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "subscriptionDetails")) {
                        subscriptionDetails = response.get("subscriptionDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonObjData(response, "customerDetails")) {
                        customerDetails = response.get("customerDetails").asJsonObject
                    }
                    if (UtilityMethods.isValidJsonArrayData(response, "usercards")) {
                        cardsArray = response.get("usercards").asJsonArray!!
                        if (cardsArray.size() != 0) {
                            cardsInfoAdapter = CardsInfoAdapter(applicationContext, cardsArray, selectedCardPos, this@PaymentSummary)
                        }
                    }
                    updateUIInfo()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

}
