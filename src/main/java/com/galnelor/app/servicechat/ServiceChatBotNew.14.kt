package com.galnelor.app.servicechat

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotNew : BaseActivity(),
    ServiceChatListener,
    ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup,
    AdditionalNeedsListener,
    ProxyTypeListener,
    RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener,
    PlacesAutoCompleteAdapterChat.ClickListener,
    RecurringTypeListener,
    RecurringRepeatDaysListener {

  /**
   * This is set when a request starts and cleared on success, failure and the exception path.
   */
  private var isApiRunning: Boolean = false

  private var needsRecycler: RecyclerView? = null
  private var needsAdapter: AdditionalNeedsAdapter? = null
  private var additionalNeedsLayout: LinearLayout? = null
  private var additionalNeedsArray: JsonArray? = null

  private var alertDialogStates: Dialog? = null
  private var alertDialogStatesShowing: Boolean = false
  private var statesLayout: LinearLayoutManager? = null
  private var statesRecycler: RecyclerView? = null
  private var statesAdapter: StatesAdapterPopup? = null
  private var searchBox: EditText? = null
  private var state: EditText? = null
  private var cancelButton: Button? = null
  private var okButton: Button? = null
  private var statesArray: JsonArray? = null
  private var checkArray: JsonArray? = null
  private var selectedStateName: String? = null
  private var webmanager: WebManager = WebManager()

  private var alertDialogProxyType: Dialog? = null
  private var isAlertDialogProxyTypeShowing: Boolean = false
  private var proxyType: EditText? = null
  private var proxyTypeArray: JsonArray? = null
  private var selectedProxyTypeId: String? = null
  private var selectedProxyTypeName: String? = null
  private var clickedProxyTypeId: String? = null
  private var clickedProxyTypeName: String? = null
  private var proxyTypeLayout: LinearLayoutManager? = null
  private var proxyTypeRecycler: RecyclerView? = null
  private var proxyTypeAdapter: ProxyTypeAdapter? = null
  private var relationArray: JsonArray? = null

  private fun getAdditionalNeedsApi() {
    isApiRunning = true
    try {
      this.showProgressDialog("")
      val jsonObject = JsonObject()
      // Both requests send an empty JSON body, and only the action name differs.
      webmanager.Sessionrequestforuser(jsonObject, "getadditionalneeds", object : webservicelistener {
        override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
          this@ServiceChatBotNew.hideProgressDialog()
          if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
            additionalNeedsArray = JsonArray()
            additionalNeedsArray = response.get("additionalNeed").asJsonArray
            // checkArray holds the same reference as additionalNeedsArray, not a copy.
            checkArray = additionalNeedsArray
            // additionalNeedsLayout and needsRecycler must already be bound, or the !! calls
            // throw.
            getAdditionalNeeds()
          }

          // Keys missing from the response leave the earlier proxyType and relations values in
          // place.
          if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
            proxyTypeArray = response.get("proxyType").asJsonArray
            Log.e("proxyarray13", "responseSuccess: "+proxyTypeArray)
          }
          if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
            relationArray = response.get("relations").asJsonArray
          }
          isApiRunning = false
        }

        override fun responsefailure(failuremessage: String) {
          this@ServiceChatBotNew.showToastFailure(failuremessage)
          isApiRunning = false
        }
      })
    } catch (e: Exception) {
      // A request that fails to start still hides the progress dialog and clears the running flag.
      this.hideProgressDialog()
      isApiRunning = false
    }
  }
  private fun getAdditionalNeeds() {
    Log.e("needs_2", "updateNeedsArray: " + additionalNeedsArray)
    // An empty list hides the whole section instead of showing an empty recycler.
    if (additionalNeedsArray!!.size() == 0) {
      additionalNeedsLayout!!.visibility = View.GONE
    } else {

      additionalNeedsLayout!!.visibility = View.VISIBLE
      needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray as JsonArray, this)
      needsRecycler!!.adapter = needsAdapter
    }
  }

  private fun getStatesApi(showDialog: Boolean) {
    try {
      this.showProgressDialog("")
      val jsonObject = JsonObject()
      webmanager.Sessionrequestforuser(jsonObject,"getstates",object: webservicelistener {
        override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String)
        {
          this@ServiceChatBotNew.hideProgressDialog()
          if(UtilityMethods.isValidJsonArrayData(response,"state")){
            statesArray = response.get("state").asJsonArray
            // With showDialog false, the call only preloads statesArray for a later dialog.
            if( showDialog) {
              getStatesListDialog()
            }
          }
        }
        override fun responsefailure(failuremessage: String)
        {
          this@ServiceChatBotNew.showToastFailure(failuremessage)
        }
      })
    } catch (e: Exception) {
    }
  }

  /**
   * This reuses the alert_states layout and its ids for proxy types, hiding the search box and
   * replacing the title. It overwrites searchBox, okButton and cancelButton, which the states
   * dialog also writes, so they always hold the most recently built dialog's views.
   */
  private fun getProxyTypeListDialog(){
    this.alertDialogProxyType = Dialog(this)
    alertDialogProxyType!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    alertDialogProxyType!!.setCancelable(false)
    alertDialogProxyType!!.setContentView(R.layout.alert_states)
    searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)
    proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)
    okButton = alertDialogProxyType!!.findViewById(R.id.okButton)
    cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)
    val titleText = alertDialogProxyType!!.findViewById<TextView>(R.id.titleText)
    searchBox!!.visibility = View.GONE
    proxyTypeLayout = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
    proxyTypeRecycler!!.layoutManager = proxyTypeLayout
    proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
    // The height is in pixels, so the list is fixed at 750 px whatever the screen density.
    proxyTypeRecycler!!.layoutParams.height = 750
    val window: Window? = alertDialogProxyType!!.window
    val wlp = window!!.attributes
    wlp.gravity = Gravity.CENTER
    Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
    titleText.text = "Select Relationship Type"
    // The flag stops a second show while the dialog is open. The adapter is only built on a show,
    // and the cast throws if proxyTypeArray was never loaded.
    if(!isAlertDialogProxyTypeShowing) {
      isAlertDialogProxyTypeShowing = true
      alertDialogProxyType!!.show()
      proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray as JsonArray, this@ServiceChatBotNew, selectedProxyTypeId)
      proxyTypeRecycler!!.adapter = proxyTypeAdapter
    }
    okButton!!.setOnClickListener {
      updatePopupProxyTypeOnclick("ok")
      isAlertDialogProxyTypeShowing = false
      alertDialogProxyType!!.dismiss()
    }
    cancelButton!!.setOnClickListener {
      updatePopupProxyTypeOnclick("cancel")
      isAlertDialogProxyTypeShowing = false
      alertDialogProxyType!!.dismiss()
    }
    // This runs after both ok and cancel dismiss, re-enabling the proxyType field and clearing the
    // showing flag. proxyType must be non-null here.
    alertDialogProxyType!!.setOnDismissListener {
      proxyType!!.isEnabled = true
      isAlertDialogProxyTypeShowing = false
    }
  }

  /**
   * "ok" commits the clicked id and name as the selection, and "cancel" resets the clicked values
   * to the last confirmed ones, so reopening starts from the committed choice. The field text
   * changes only when the committed id is non-empty.
   */
  private fun updatePopupProxyTypeOnclick(selType: String){
    if(selType.equals("ok")) {
      selectedProxyTypeId = clickedProxyTypeId
      selectedProxyTypeName = clickedProxyTypeName
      if(!selectedProxyTypeId.isNullOrEmpty()){
        proxyType!!.setText(selectedProxyTypeName)
      }
    } else {
      clickedProxyTypeId = selectedProxyTypeId
      clickedProxyTypeName = selectedProxyTypeName
    }
  }

  private fun getStatesListDialog() {
    alertDialogStates = Dialog(this)
    alertDialogStates!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    alertDialogStates!!.setCancelable(false)
    alertDialogStates!!.setContentView(R.layout.alert_states)
    searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
    statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
    okButton = alertDialogStates!!.findViewById(R.id.okButton)
    cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
    searchBox!!.visibility = View.GONE
    statesLayout = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
    statesRecycler!!.layoutManager = statesLayout
    statesRecycler!!.itemAnimator = DefaultItemAnimator()
    statesRecycler!!.layoutParams.height = 750
    val window: Window? = alertDialogStates!!.window
    val wlp = window!!.attributes
    wlp.gravity = Gravity.CENTER
    if(!alertDialogStatesShowing){
      alertDialogStatesShowing = true
      alertDialogStates!!.show()
    }
    // Unlike the proxy dialog, the adapter is rebuilt on every call, even when the dialog is
    // already showing. The cast throws if statesArray is null.
    statesAdapter = StatesAdapterPopup(applicationContext, statesArray as JsonArray, this@ServiceChatBotNew, selectedStateName)
    statesRecycler!!.adapter = statesAdapter
    okButton!!.setOnClickListener {
      updatePopupStateOnclick("ok")
      alertDialogStates!!.dismiss()
    }
    cancelButton!!.setOnClickListener {
      updatePopupStateOnclick("cancel")
      alertDialogStates!!.dismiss()
    }
    // The state field must be non-null when the dialog closes, otherwise this throws.
    alertDialogStates!!.setOnDismissListener {
      state!!.isEnabled = true
      alertDialogStatesShowing = false
    }
  }

}
