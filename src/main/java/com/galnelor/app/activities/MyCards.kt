/*
 * Shows the user's saved cards in a vertical list and lets them open card creation, remove a card
 * or make one the default. Because onResume calls getCardsApi, the list is fetched when the screen
 * first appears and again on every return to it. A successful fetch goes to getMyCardsApi, which
 * replaces myCardsArray and rebuilds the list. Taps from the list arrive through MyCardsListener
 * as itemclick or default_. Each opens a confirmation dialog, and on Yes sends the card uuid to
 * the server, then reloads the list. Both dialogs write into the same shared button and text
 * fields.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.MyCardsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.MycardsBinding
import com.galnelor.app.interfaces.MyCardsListener
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

class MyCards : BaseActivity(),MyCardsListener {

 private lateinit var binding: MycardsBinding
 var myCardsLayout: LinearLayoutManager? = null
 var myCardsAdapter: MyCardsAdapter? = null
 var webmanager = WebManager()
 /**
  * Starts empty and is replaced as a whole by each accepted fetch, so it always holds the last
  * list the server returned.
  */
 var myCardsArray=JsonArray()
 /**
  * Each dialog field is overwritten with a new Dialog on every tap, so it only refers to the most
  * recently built confirmation.
  */
 var alertDialogDefaultCard: Dialog? = null
 var alertDialogDelCards: Dialog? = null
 /**
  * These four views are shared by both dialogs and point into whichever dialog was built last.
  */
 var okButton : Button? =null
 var cancelButton: Button? =null
 var description : TextView?=null
 var titleText : TextView?=null


 override fun onCreate(savedInstanceState : Bundle?) {
  super.onCreate(savedInstanceState)
  binding = MycardsBinding.inflate(layoutInflater)
  setContentView(binding.root)

  binding.addNewCard.setOnClickListener {
   startActivity(Intent(this, MyCardsCreate::class.java))
  }


  // Only the layout and animator are set here; the adapter is attached after the first fetch
  // returns.
  myCardsLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
  binding.mycardsRecycler.layoutManager = myCardsLayout
  binding.mycardsRecycler.itemAnimator = DefaultItemAnimator()

  binding.backButton.setOnClickListener {
   onBackPressed()
  }
 }

 // Loads the user's saved cards
 fun getCardsApi() {
  // The catch covers only exceptions thrown while the request is being started; server errors
  // arrive through responsefailure instead.
  try {
   showProgressDialog("")
   var request = JsonObject()
   // The request body is an empty JSON object, since the "mycards" call sends no parameters.
   webmanager.Sessionrequestforuser(request,"mycards",
           object : webservicelistener {
            override fun responseSuccess(response : JsonObject, responseData : Response<JsonObject>, responsemessage : String) {
             hideProgressDialog()
             getMyCardsApi(response)
            }

            override fun responsefailure(failuremessage : String) {
             hideProgressDialog()
             showToastFailure(failuremessage)
            }
           })
  } catch (e : Exception) {
   hideProgressDialog()
  }
 }

 private fun getMyCardsApi(resdata: JsonObject) {
  // If "usercards" fails the check, nothing changes: the previous array and the noRecord state
  // stay. For example, after an earlier load of 3 cards, a response without valid "usercards"
  // leaves those 3 on screen.
  if(UtilityMethods.isValidJsonArrayData(resdata,"usercards")){
   val cardsArray= resdata["usercards"].asJsonArray
   myCardsArray=cardsArray
   updateMyCardsList()
  }
 }

 /**
  * An empty array shows the noRecord view and clears the list. A non-empty one gets a fresh
  * adapter every time.
  */
 private fun updateMyCardsList() {
  val length=myCardsArray.size()
  if (length==0){
   binding.noRecord.visibility = View.VISIBLE
   myCardsAdapter = null
   binding.mycardsRecycler.adapter = null
  }else{
   binding.noRecord.visibility = View.GONE
   myCardsAdapter = MyCardsAdapter(this, myCardsArray,this)
   binding.mycardsRecycler.adapter= myCardsAdapter
  }
 }

 /**
  * Fetching here rather than in onCreate refreshes the list after returning from MyCardsCreate.
  */
 override fun onResume() {
  super.onResume()
  getCardsApi()
 }

 /**
  * name is sent to the server as the card's uuid, so the adapter must pass that uuid in this
  * argument.
  */
 override fun itemclick(view: View, position: Int, name: String) {
  alertDialogDelCards=Dialog(this@MyCards)
  alertDialogDelCards!!.window!!.setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
  )
  alertDialogDelCards!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  alertDialogDelCards!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
  // Back presses and outside taps do not close the dialog; only No or a successful Yes dismisses
  // it.
  alertDialogDelCards!!.setCancelable(false)
  alertDialogDelCards!!.setContentView(R.layout.alert_common_delaccount)

  okButton=alertDialogDelCards!!.findViewById(R.id.okButton)
  cancelButton=alertDialogDelCards!!.findViewById(R.id.cancelButton)
  description=alertDialogDelCards!!.findViewById(R.id.descriptionText)
  titleText=alertDialogDelCards!!.findViewById(R.id.titleText)
  titleText!!.text="Confirmation"
  description!!.text="Are you sure you want to remove this card?"
  okButton!!.text="Yes"
  cancelButton!!.text="No"
  // The dialog was created just above and has not been shown yet, so this check always passes
  // here.
  if(!alertDialogDelCards!!.isShowing){
   alertDialogDelCards!!.show()
  }
  cancelButton!!.setOnClickListener {
   alertDialogDelCards!!.dismiss()
  }
  // If the call fails, the dialog stays open with its toast, so the user can press Yes again or
  // choose No.
  okButton!!.setOnClickListener {
   try {
    showProgressDialog("")
    var request = JsonObject()
    request.addProperty("user_card_uuid", name)
    webmanager.Sessionrequestforuser(request,"removecard",
            object : webservicelistener {
             override fun responseSuccess(response : JsonObject, ressponseData : Response<JsonObject>, responsemessage : String) {
              hideProgressDialog()
              showToastSuccess(responsemessage)
              alertDialogDelCards!!.dismiss()
              // The list is fetched again from the server instead of removing the entry from
              // myCardsArray locally.
              getCardsApi()
             }

             override fun responsefailure(failuremessage : String) {
              hideProgressDialog()
              showToastFailure(failuremessage)
             }
            })
   } catch (e : Exception) {
    hideProgressDialog()
   }
  }
 }

 /**
  * id is the card uuid. The removal dialog layout is reused here with different text.
  */
 override fun default_(view: View, id: String) {
  alertDialogDefaultCard=Dialog(this@MyCards)
  alertDialogDefaultCard!!.window!!.setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
  )
  alertDialogDefaultCard!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  alertDialogDefaultCard!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
  alertDialogDefaultCard!!.setCancelable(false)
  alertDialogDefaultCard!!.setContentView(R.layout.alert_common_delaccount)

  okButton=alertDialogDefaultCard!!.findViewById(R.id.okButton)
  cancelButton=alertDialogDefaultCard!!.findViewById(R.id.cancelButton)
  description=alertDialogDefaultCard!!.findViewById(R.id.descriptionText)
  titleText=alertDialogDefaultCard!!.findViewById(R.id.titleText)
  titleText!!.text="Confirmation"
  description!!.text="Are you sure to make this card the default one?"
  okButton!!.text="Yes"
  cancelButton!!.text="No"
  if(!alertDialogDefaultCard!!.isShowing){
   alertDialogDefaultCard!!.show()
  }
  cancelButton!!.setOnClickListener {
   alertDialogDefaultCard!!.dismiss()
  }
  okButton!!.setOnClickListener {
   try {
    showProgressDialog("")
    var request = JsonObject()
    request.addProperty("user_card_uuid", id)
    webmanager.Sessionrequestforuser(request,"markasdefault",
            object : webservicelistener {
             override fun responseSuccess(response : JsonObject, ressponseData : Response<JsonObject>, responsemessage : String) {
              hideProgressDialog()
              showToastSuccess(responsemessage)
              alertDialogDefaultCard!!.dismiss()
              // Reloading picks up the server's new default marking, since nothing in myCardsArray
              // is changed locally.
              getCardsApi()
             }

             override fun responsefailure(failuremessage : String) {
              hideProgressDialog()
              showToastFailure(failuremessage)
             }
            })
   } catch (e : Exception) {
    hideProgressDialog()
   }
  }
 }
}
