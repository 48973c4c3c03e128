package com.galnelor.app.activities

import android.app.Dialog
import android.util.Log
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import java.util.Calendar
import retrofit2.Response

class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener, PlacesAutoCompleteAdapter.ClickListener {
    private var transkey = ""
    private var topUpAmount = 0
    private var webmanager: WebManager = WebManager()
    var alertEditCardInfo: Dialog? = null
    private var billingInfo: JsonObject = JsonObject()
    private var cardInfo: JsonObject = JsonObject()
    private var stateId = ""
    private var type = ""
    private var newCard = ""
    private var usercardkey = ""
    private var cardsArray = JsonArray();
    private var month = 0
    private var formattedMonth = ""

    //Edit card field
    private var text1 = ""
    private var valid = false
    private var monthValidate = 0


    private var cvv: EditText? = null
    private var cardName: EditText? = null
    private var cardNumber: EditText? = null
    private var expDate: EditText? = null
    private var expYear: EditText? = null

    //Billing info
    private var nameEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var addressEdit: EditText? = null
    private var cityEdit: EditText? = null
    private var zipEdit: EditText? = null

    /**
     * Sends the current cardInfo for a wallet top-up. paymenttype and billinginfo go out as empty
     * strings, and the amount is sent as text.
     */
    private fun updateCardInfoApiForTopUp() {

        try {
            val parameter = JsonObject()
            parameter.addProperty("transactionkey", transkey)
            parameter.addProperty("purchaseamount", topUpAmount.toString())
            parameter.addProperty("paymenttype", "")
            parameter.addProperty("billinginfo", "")
            parameter.add("cardinfo", cardInfo)
            webmanager.Sessionrequestforuser(
                parameter,
                "purchaseamounttransaction",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>, sucessmessage: String
                    ) {
                        // alertEditCardInfo must be set before this callback runs. The payment
                        // info is only reloaded after the dialog closes.
                        alertEditCardInfo!!.dismiss()
                        getPaymentInfoForTopUpApi()
                    }

                    override fun responsefailure(failuremessage: String) {
                        showToastFailure(failuremessage)
                    }
                }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * pos must be a valid index into cardsArray. With no saved cards, the typed fields are
     * validated instead. A saved card is sent with an empty cvv.
     */
    fun setCardInputFromList(pos: Int) {
        if (cardsArray.size() > 0) {
            val card = cardsArray.get(pos).asJsonObject
            cardInfo = JsonObject()
            cardInfo.addProperty("newcard", "0")
            cardInfo.addProperty("card_num", card.get("card_num").asString)
            cardInfo.addProperty("exp_month", card.get("exp_month").asString)
            cardInfo.addProperty("exp_year", card.get("exp_year").asString)
            cardInfo.addProperty("nameoncard", card.get("name_on_card").asString)
            cardInfo.addProperty("usercardkey", card.get("user_card_uuid").asString)
            cardInfo.addProperty("cvv", "")
        } else {
            validateCards("CardInfo")

        }

    }

    private fun validateCards(from: String) {
        Log.e("vslid", "validateCards: inside" )
        var cardnumberlength = cardNumber!!.text.toString().replace(" ", "").length
        // Month names map to zero-based indexes to match Calendar.MONTH. Any text not listed,
        // including "December", falls through to 11.
        when (expDate!!.text.toString()) {
            "January" -> monthValidate = 0
            "February" -> monthValidate = 1
            "March" -> monthValidate = 2
            "April" -> monthValidate = 3
            "May" -> monthValidate = 4
            "June" -> monthValidate = 5
            "July" -> monthValidate = 6
            "August" -> monthValidate = 7
            "September" -> monthValidate = 8
            "October" -> monthValidate = 9
            "November" -> monthValidate = 10
            else -> monthValidate = 11
        }
        val calendar = Calendar.getInstance()

        // zero-based month, compared against monthValidate
        val currentMonth = (calendar[Calendar.MONTH])
        val YEAR=calendar.get(Calendar.YEAR)

        // The checks run in order and only the first failing field shows a toast. Nothing is sent
        // until every check passes.
        if (cardNumber!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card number.")
        } else if (cardName!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card name.")
        } else if (expDate!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card expiry month.")
        } else if (expYear!!.text.trim().isEmpty()) {
            showToastFailure("Please enter card expiry year.")
        } else if (YEAR==expYear!!.text.toString().toInt() && monthValidate<currentMonth) {
            showToastFailure("Please select valid expiry month and year.")
            valid= false
        } else if (cvv!!.text.trim().isEmpty()) {
            showToastFailure("Please enter CVV")
        } else if (cardNumber!!.text.trim().isNotEmpty() && cardnumberlength != 16) {
            showToastFailure("The card number is not a valid credit card number")
        } else {
            // "1" marks a manually entered card. Saved cards chosen from the list are sent with
            // "0".
            newCard = "1"
            initiateParamsAndProceed("cardInfo")
        }


    }

    private fun initiateParamsAndProceed(from: String) {
        if (from == "billing") {
            billingInfo = JsonObject()
            billingInfo.addProperty("name", nameEdit!!.text.toString())
            billingInfo.addProperty("address", addressEdit!!.text.toString())
            billingInfo.addProperty("phone_number", getPhonerawTextAlert())
            billingInfo.addProperty("email", emailEdit!!.text.toString())
            billingInfo.addProperty("city", cityEdit!!.text.toString())
            billingInfo.addProperty("state", stateId)
            billingInfo.addProperty("zip", zipEdit!!.text.toString())

            when (type) {
                "membership" -> {
                    updateBillingInfoApi()
                }
                "wallet_top_up" -> {
                    updateBillingInfoApiForTopUp()
                }
                "service_request" -> {
                    updateBillingInfoApiForService()
                }
            }

        } else {

            // cardInfo is rebuilt from scratch so no keys from an earlier saved-card selection are
            // carried over.
            cardInfo = JsonObject()

            // This mapping is one-based, unlike monthValidate: "March" gives 3 here and 2 in
            // validateCards.
            when (expDate!!.text.toString()) {
                "January" -> month = 1
                "February" -> month = 2
                "March" -> month = 3
                "April" -> month = 4
                "May" -> month = 5
                "June" -> month = 6
                "July" -> month = 7
                "August" -> month = 8
                "September" -> month = 9
                "October" -> month = 10
                "November" -> month = 11
                else -> month = 12
            }
            Log.e("monthcard", "initiateParamsAndProceed: ${formattedMonth} ")

            cardInfo.addProperty("newcard", newCard)
            cardInfo.addProperty("card_num", cardNumber!!.text.toString().replace(" ",""))
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", expYear!!.text.toString())
            cardInfo.addProperty("nameoncard", cardName!!.text.toString())
            // The usercardkey field is always present and is an empty string when no saved card
            // key is set.
            if (usercardkey == "") {
                cardInfo.addProperty("usercardkey", "")
            } else {
                cardInfo.addProperty("usercardkey", usercardkey)
            }
            cardInfo.addProperty("cvv", cvv!!.text.toString())

            Log.e("final_data", "type = $type")


            // type selects the endpoint. Any other value sends nothing.
            when (type) {
                "membership" -> {
                    updateCardInfoApi()
                }
                "wallet_top_up" -> {
                    updateCardInfoApiForTopUp()
                }
                "service_request" -> {
                    updateCardInfoApiForService()
                }
            }

        }
    }
}
