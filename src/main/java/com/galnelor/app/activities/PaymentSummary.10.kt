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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.Place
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
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

// This file shows the last part of the PaymentSummary activity. It covers the payment
// status popup, the subscription, card, place and state callbacks, and the service
// payment request. Members used here but declared in other parts:
//   var dialog: Dialog
class PaymentSummary : BaseActivity(), SubscriptionListener,StatesListener, CardInfoListener,PlacesAutoCompleteAdapter.ClickListener{

    private var subscriptionsAdapter: SubscriptionsAdapterEdit?=null
    private var subscription_uuid=""
    private var selectedCardPos = 0
    private var transkey=""
    private var webmanager=WebManager()
    private var billingInfo= JsonObject()
    private var cardInfo= JsonObject()
    private var stateId=""
    private var stateName=""
    private var cardsInfoAdapter:CardsInfoAdapter?=null
    private var placesRecyclerView:RecyclerView?=null
    private var addressEdit:EditText?=null
    private var zipEdit:EditText?=null
    private var cityEdit:EditText?=null
    private var stateEdit:EditText?=null
    private var subscriptionsArray= JsonArray()
    private var sub_uuid=""
    private var type=""
    private var fromPage=""
    private var updatedFinalImageArr =JsonArray()
    private var recurringConfiguration=JsonObject()
    private var selectedServiceUUID=""
    private var selectedServiceDate=""
    private var selectedUserID=""
    /**
     * Shows the result of a payment in a full-screen, non-cancelable dialog, so its button is the
     * only way out. Text comes from the response where present, otherwise defaults by type.
     */
    fun paymentStatusPopUp(response: JsonObject){
        dialog = Dialog(this,R.style.DialogFragmentTheme)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps are ignored, so the button handler below always runs before
        // leaving this screen.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_status_popup)
        val returnToMainButton = dialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = dialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = dialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val imageView = dialog.findViewById<ImageView>(R.id.popImage)

        if (UtilityMethods.isValidJsonStringData(response,"successtittle")){
            paymentSuccessTitle.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(response,"successmsg")){
            paymentSuccessDesc.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(response,"btnLabel")){
            returnToMainButton.text = response.get("btnLabel").asString
        }else{
            // A missing btnLabel falls back to a label that matches where the button leads for
            // this type.
            if (type == "service_request"){
                returnToMainButton.text = "Return to Main Menu"
            }else{
                returnToMainButton.text = "Continue"

            }
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER

        dialog.show()
        returnToMainButton.setOnClickListener {
            dialog.dismiss()

            // A type other than these three only closes the dialog and leaves the user on this
            // screen.
            when(type){
                "wallet_top_up" -> {
                    val intent = Intent(applicationContext, WalletNew::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                "service_request" -> {
                    val intent  = Intent(applicationContext, NavHome::class.java)
                    startActivity(intent)
                }
                "membership" -> {
                    // An empty service UUID means there is no pending service, so the user returns
                    // to the wallet or to the previous screen. Otherwise the chat for that service
                    // is opened.
                    if (selectedServiceUUID.length == 0){
                        if (fromPage == "wallet"){
                            val intent  = Intent(applicationContext, WalletNew::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }else{
                            finish()
                        }
                    }
                    else{
                        val intent = Intent(applicationContext, ServiceChatBotNew::class.java)
                        intent.putExtra("service_uuid", selectedServiceUUID)
                        intent.putExtra("type", "service")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }
    }
    /**
     * position indexes subscriptionsArray, so it must match the adapter's rows. An entry without a
     * valid subscription_uuid leaves the previous selection unchanged.
     */
    override fun onSubscriptionClicked(view: View, position: Int) {
        val sub_obj = subscriptionsArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(sub_obj,"subscription_uuid")){
            sub_uuid = sub_obj.get("subscription_uuid").asString
            subscriptionsAdapter!!.updateSelectedData(sub_uuid)
            subscription_uuid = sub_uuid
        }

    }
    /**
     * Fills the address fields from a picked place. They are cleared first so no part of an
     * earlier place remains when the new one lacks a component.
     */
    override fun click(place: Place?) {
        addressEdit!!.setText("")
        zipEdit!!.setText("")
        cityEdit!!.setText("")
        stateEdit!!.setText("")
        val addressComponents = place!!.addressComponents
        var name= place.name.toString()

        Log.e("fulldata_", place.toString())


        if (addressComponents != null) {
            for(items in addressComponents.asList()){
                // Only the first type of each component decides which field it fills.
                when(items.types.get(0)){
                    "route" ->{
                        // route appends, so it adds to whatever street_number wrote. For example,
                        // with name "12 Main St", street_number "12" gives "12\t", then route
                        // "Main Street" gives "12\tMain Street".
                        if (items.name.contains(name)){
                            addressEdit!!.append(name)
                        }else{
                            addressEdit!!.append(items.name)
                        }
                    }
                    "postal_code" ->{
                        zipEdit!!.setText(items.name)
                    }
                    "locality" ->{
                        cityEdit!!.setText(items.name)
                    }
                    "street_number" -> {
                        // street_number uses setText, so any route text appended before it is
                        // replaced.
                        val streetName = items.name
                        Log.e("street", "click: $streetName")
                        if (name.contains(streetName)){
                            addressEdit!!.setText(streetName)
                            addressEdit!!.append("\t")
                        }else{
                            addressEdit!!.setText(name)
                            addressEdit!!.append("\n")
                            addressEdit!!.append(streetName)
                            addressEdit!!.append(",\t")
                        }

                    }

                    "administrative_area_level_1" ->{
                        // The state's short name is used for both the field and stateId.
                        stateEdit!!.setText(items.shortName)
                        stateId = items.shortName
                    }
                }
            }
        }
        // The suggestion list is hidden once a place is chosen.
        placesRecyclerView!!.visibility = View.GONE

    }
    override fun onCardClicked(view: View, position: Int) {
        selectedCardPos = position
        cardsInfoAdapter!!.updateSelectedData(selectedCardPos)
    }

    override fun statesClick(view: View, position: Int, state: String, city: String, id: String) {
        stateId = city
        stateName = city
    }
    /**
     * Sends a card service payment using the transaction key, billing and card data held at call
     * time. The progress dialog is hidden on success, on failure and on any exception while
     * building or sending the request.
     */
    private fun servicePaymentApi(category_uuid:String,chatResponse:JsonArray){
        try {
            showProgressDialog("")
            
            val jsonObject = JsonObject()
            jsonObject.addProperty("category_uuid",category_uuid)
            jsonObject.add("chat_image_path",updatedFinalImageArr)
            jsonObject.add("chat_response",chatResponse)
            jsonObject.add("recurrence_config_details",recurringConfiguration)
            jsonObject.addProperty("service_date",selectedServiceDate)
            jsonObject.addProperty("proxy_id",selectedUserID)
            jsonObject.addProperty("transactionkey",transkey)
            jsonObject.addProperty("paymenttype","card")
            jsonObject.add("billinginfo",billingInfo)
            jsonObject.add("cardinfo",cardInfo)

            webmanager.Sessionrequestforuser(jsonObject,"servicerquestpayment", object:webservicelistener{
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // The success response supplies the popup's title, message and button label.
                    paymentStatusPopUp(response)
                }
                override fun responsefailure(failuremessage: String){
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }catch (ex:Exception){
            hideProgressDialog()
        }
    }
}
