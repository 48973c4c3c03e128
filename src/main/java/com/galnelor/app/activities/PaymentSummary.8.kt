package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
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
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.util.Locale

/**
 * Billing-info screen. It edits the billing address and resends it to one of three transaction
 * endpoints: membership subscription, service purchase or amount top-up. It also implements the
 * state-picker and card/subscription listener callbacks.
 */
class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener, CardInfoListener, PlacesAutoCompleteAdapter.ClickListener{
    private var recurringConfiguration: JsonObject = JsonObject()
    var billingInfo: JsonObject = JsonObject()
    private var subscription_uuid: String = ""
    private var transkey: String = ""

    var stateName: String = ""
    var stateId: String = ""
    var statesArray: JsonArray = JsonArray()
    var tempArray: JsonArray = JsonArray()
    private var statesLayoutManager: LinearLayoutManager? = null
    var statesRecycler: RecyclerView? = null
    var statesAdapter: StatesAdapter?=null

    var stateEdit: EditText? = null

    private var webmanager: WebManager = WebManager()

    var alertEditBillingInfo : Dialog? = null
    private var alertDialogStates : Dialog? = null

    private var searchBox: EditText? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var valuePoints: String = ""
    private var topUpAmount = 0


    private fun getStatesApi(showDialog: Boolean){
        try {
            showProgressDialog("")
            val header = JsonObject()

            webmanager.Sessionrequestforuser(header,"getstates", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                        statesArray = response["state"].asJsonArray

                        for (statePos in 0 until statesArray.size()) {
                            val stateSelect = statesArray[statePos].asJsonObject["id"].asString
                            // A billing state is matched on the state's "id", but the
                            // "state_prefix" is what gets shown. If no id matches, stateName and
                            // the field keep their previous values.
                            if (stateSelect == billingInfo["state"].asString) {
                                stateName =
                                    statesArray[statePos].asJsonObject["state_prefix"].asString
                                stateEdit!!.setText(stateName)
                            }
                        }
                    }

                    // The picker opens only after the list has arrived, so it is never shown empty
                    // while loading. On failure it does not open at all.
                    if(showDialog)
                            getStatesListDialog()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    private fun getStatesListDialog(){

        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires requestWindowFeature to run before setContentView, so this order must
        // be kept.
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)


        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)

        searchBox!!.visibility = View.GONE


        statesLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        statesRecycler!!.layoutManager = statesLayoutManager
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        // Layout heights are raw pixels, not dp, so the list's on-screen size varies with screen
        // density.
        statesRecycler!!.layoutParams.height = 750

        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter =
                StatesAdapter(
                    applicationContext,
                    statesArray,
                    this,
                    stateId
                )

            statesRecycler!!.adapter = statesAdapter
        }



        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Both sides are lowercased with the default locale, making the match
                // case-insensitive. An empty query matches every state, because contains("") is
                // true.
                val text1 = s.toString().lowercase(Locale.getDefault())

                tempArray = JsonArray()
                for (postition in 0 until statesArray.size()) {
                    val text2: String =
                        statesArray[postition].asJsonObject["state_name"].asString
                            .lowercase(Locale.getDefault())
                    // Filtering uses "state_name", while the chosen value written back uses
                    // "state_prefix".
                    if (text2.contains(text1)) {
                        tempArray.add(statesArray[postition].asJsonObject)
                    }
                }

                // A new adapter is built over the filtered copy, so statesArray itself is never
                // narrowed and clearing the query restores the full list.
                statesAdapter =
                    StatesAdapter(
                        applicationContext,
                        tempArray,
                        this@PaymentSummary,
                        stateId
                    )

                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()

            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        okButton!!.setOnClickListener {
            // OK copies whatever stateName currently holds. Cancel leaves the field untouched.
            stateEdit!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }

    private fun updateBillingInfoApiForService(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            // No service id is sent here; the service is identified through the purchase points
            // and the recurrence configuration.
            header.addProperty("service_uuid", "")
            header.addProperty("purchasepoint", valuePoints)
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")
            // Only the service transaction carries the recurrence configuration.
            header.add("recurrence_config_details", recurringConfiguration)

            webmanager.Sessionrequestforuser(header,"servicetransaction", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    // The edit dialog closes only on success. On failure it stays open with its
                    // values, so the user can retry.
                    alertEditBillingInfo!!.dismiss()
                    // Payment info is reloaded so the summary reflects the billing info the server
                    // now holds.
                    getPaymentInfoForServiceApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    private fun updateBillingInfoApiForTopUp(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            // The amount is sent as a string, for example 25 becomes "25".
            header.addProperty("purchaseamount", topUpAmount.toString())
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")

            webmanager.Sessionrequestforuser(header,"purchaseamounttransaction", object :
                webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    alertEditBillingInfo!!.dismiss()
                    getPaymentInfoForTopUpApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (e: Exception){
            hideProgressDialog()
        }
    }

    /**
     * Membership variant. Same flow as the service and top-up versions, sending the subscription
     * uuid with an empty payment type.
     */
    private fun updateBillingInfoApi(){
        try {
            showProgressDialog("")
            val header = JsonObject()
            header.addProperty("transactionkey", transkey)
            header.addProperty("subscription_uuid", subscription_uuid)
            header.addProperty("paymenttype", "")
            header.add("billinginfo", billingInfo)
            header.addProperty("cardinfo", "")


            webmanager.Sessionrequestforuser(header,"membershipsubscriptiontransaction", object :
                webservicelistener {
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
        }catch (e: Exception){
            hideProgressDialog()
        }
    }



}
