package com.galnelor.app.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.util.Locale

/**
 * NAME_SHADOWING is suppressed for the whole class, which covers the local statesArray that hides
 * the field inside the getStatesApi loop.
 */
@Suppress("NAME_SHADOWING")
class PaymentReview : BaseActivity(),StatesListener,CardInfoListener,SubscriptionListener,PointsListener, PlacesAutoCompleteAdapter.ClickListener{

    private var webmanager = WebManager()
    private var subscription_uuid = ""
    private var transkey : String = ""
    var billingInfo = JsonObject()
    private var cardInfo = JsonObject()

    var stateId = ""
    var stateName = ""

    var statesArray = JsonArray()
    var tempArray = JsonArray()
    private var newCard = ""

    var stateEdit : EditText? = null
    private var nameEdit : EditText? = null
    private var addressEdit : EditText? = null
    private var emailEdit : EditText? = null
    private var cityEdit : EditText? = null
    private var zipEdit : EditText? = null

    private var cardName : EditText? = null
    private var cardNumber : EditText? = null
    private var expDate : EditText? = null
    private var expYear : EditText? = null
    private var cvv : EditText? = null
    private var month : Int = 0

    private var searchBox : EditText? = null
    var statesRecycler : RecyclerView? = null
    var statesAdapter : StatesAdapter? = null
    private var statesLayoutManager : LinearLayoutManager? = null
    private var okButton : Button? = null
    private var cancelButton : Button? = null

    private var alertDialogStates : Dialog? = null
    var alertEditBillingInfo : Dialog? = null
    var alertEditCardInfo : Dialog? = null


    private var usercardkey = ""
    private var typePoints = ""
    private var valuePoints = ""
    private var formattedMonth : String = ""

    /**
     * Builds a fresh payload, so fields from an earlier edit never carry over. "billing" fills
     * billingInfo and any other value fills cardInfo. typePoints equal to "buyPoints" sends it to
     * the point-purchase endpoint, otherwise to the subscription endpoint.
     */
    private fun initiateParamsAndProceed(from : String){
        Log.e("insideinit", "initiateParamsAndProceed: inside")
        if(from == "billing"){
            billingInfo = JsonObject()
            billingInfo.addProperty("name", nameEdit!!.text.toString())
            billingInfo.addProperty("address", addressEdit!!.text.toString())
            billingInfo.addProperty("phone_number", phonerawTextAlert)
            billingInfo.addProperty("email", emailEdit!!.text.toString())
            billingInfo.addProperty("city", cityEdit!!.text.toString())
            // The state is sent as its id. stateName is only the prefix shown in stateEdit.
            billingInfo.addProperty("state", stateId)
            billingInfo.addProperty("zip", zipEdit!!.text.toString())
            if (typePoints == "buyPoints"){
                updateBillingInfoApiForPoints()
            }else{
                updateBillingInfoApi()
            }



        }else{
            cardInfo = JsonObject()
            val month = expDate!!.text.toString()
            Log.e("monthcard", "initiateParamsAndProceed: $formattedMonth ")

            // Any text that is not an exact English month name (case-sensitive, including empty
            // text) falls through to 12.
            when(month) {
                "January" -> this.month = 1
                "February" -> this.month = 2
                "March" -> this.month = 3
                "April" -> this.month = 4
                "May" -> this.month = 5
                "June" -> this.month = 6
                "July" -> this.month = 7
                "August" -> this.month = 8
                "September" -> this.month = 9
                "October" -> this.month = 10
                "November" -> this.month = 11
                else -> this.month = 12
            }

            cardInfo.addProperty("newcard", newCard)
            // Spaces are removed, so a number typed as "1234 5678" is sent as "12345678".
            cardInfo.addProperty("card_num", cardNumber!!.text.toString().replace(" ", ""))
            // exp_month is taken from formattedMonth, not from the month number worked out above.
            cardInfo.addProperty("exp_month", formattedMonth)
            cardInfo.addProperty("exp_year", expYear!!.text.toString())
            cardInfo.addProperty("nameoncard", cardName!!.text.toString())
            // The usercardkey field is always present in the payload and is an empty string when
            // no key is set.
            if (usercardkey == ""){
                cardInfo.addProperty("usercardkey", "")
            }else{
                cardInfo.addProperty("usercardkey", usercardkey)
            }
            cardInfo.addProperty("cvv", cvv!!.text.toString())
            if (typePoints == "buyPoints") {
                updateCardInfoApiForPoints()
            }else{
                updateCardInfoApi()
            }

        }
    }

    /**
     * Each request carries one section: cardinfo as an object and billinginfo as an empty string.
     * service_uuid is always sent empty.
     */
    private fun updateCardInfoApiForPoints(){
        try {
            showProgressDialog("")
            Log.e("cardinfo11", "updateCardInfoApi: ")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("service_uuid","")
            params.addProperty("purchasepoint",valuePoints)
            params.addProperty("billinginfo","")
            params.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(params,"purchasepointtransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // alertEditCardInfo must already exist when this succeeds, because it is
                    // dereferenced with !!. The dialog closes before the refreshed payment info is
                    // requested.
                    alertEditCardInfo!!.dismiss()
                    getPaymentInfoApiForPoints()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }


    /**
     * This variant never shows the progress dialog, so neither callback hides it.
     */
    private fun updateCardInfoApi(){
        try {
            Log.e("cardinfo11", "updateCardInfoApi: ")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("subscription_uuid",subscription_uuid)
            params.addProperty("paymenttype","")
            params.addProperty("billinginfo","")
            params.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(params,"subscriptiontransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    alertEditCardInfo!!.dismiss()
                    getPaymentInfoApi()
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
        }
    }

    /**
     * Mirrors the card variant. billinginfo goes as an object and cardinfo as an empty string.
     */
    private fun updateBillingInfoApiForPoints(){
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("service_uuid","")
            params.addProperty("purchasepoint",valuePoints)
            params.add("billinginfo",billingInfo)
            params.addProperty("cardinfo","")

            webmanager.Sessionrequestforuser(params,"purchasepointtransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoApiForPoints()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }


    /**
     * Subscription counterpart of the points billing update. It uses subscription_uuid and sends
     * paymenttype as an empty string.
     */
    private fun updateBillingInfoApi(){
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("transactionkey",transkey)
            params.addProperty("subscription_uuid",subscription_uuid)
            params.addProperty("paymenttype","")
            params.add("billinginfo",billingInfo)
            params.addProperty("cardinfo","")

            webmanager.Sessionrequestforuser(params,"subscriptiontransaction",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
            hideProgressDialog()
        }
    }

    /**
     * Loads the state list into statesArray and shows the prefix of the state saved in
     * billingInfo. showDialog true opens the picker after the list is loaded.
     */
    private fun getStatesApi(showDialog : Boolean){
        try {
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params,"getstates",object:webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response,"state")){
                        statesArray = response["state"].asJsonArray
                        for (i in 0 until statesArray.size()) {
                            val obj = statesArray[i].asJsonObject
                            // Compares the id in each state entry with the id stored under
                            // billingInfo "state". The loop never breaks, so if several entries
                            // match, the last one sets stateName.
                            if (obj["id"].asString == billingInfo["state"].asString) {
                                val statesArray = statesArray[i].asJsonObject
                                stateName = statesArray["state_prefix"].asString
                                stateEdit!!.setText(stateName)
                            }
                        }
                    }
                    // The picker opens even when the response had no valid "state" array, and then
                    // lists whatever statesArray already held.
                    if (showDialog){
                        getStatesListDialog()
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e : Exception){
        }
    }

    /**
     * Creates a new dialog on every call. It cannot be cancelled by back press or an outside tap,
     * so it only closes through OK or Cancel.
     */
    private fun getStatesListDialog(){
        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)

        searchBox!!.visibility = View.GONE
        statesLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        // The height is a raw 750 pixels, not scaled by screen density.
        statesRecycler!!.layoutParams.height = 750

        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogStates!!.isShowing){
            alertDialogStates!!.show()
            // The adapter gets this activity as its StatesListener and the current stateId, so the
            // saved state can be marked.
            statesAdapter = StatesAdapter(applicationContext,statesArray,this,stateId)
            statesRecycler!!.adapter = statesAdapter
        }

        searchBox!!.addTextChangedListener(object : TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Matching is a case-insensitive substring test on state_name. Empty text matches
                // every state.
                val text = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    if (statesArray[i].asJsonObject["state_name"].asString.lowercase(Locale.getDefault()).contains(text)) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                // A new adapter is built on every change, with the same listener and stateId as
                // the first one.
                statesAdapter = StatesAdapter(applicationContext,tempArray,this@PaymentReview,stateId)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        // OK copies whatever stateName holds at that moment into stateEdit.
        okButton!!.setOnClickListener {
            stateEdit!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        // Cancel only closes the dialog. stateEdit keeps its previous text.
        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }

}
