package com.galnelor.app.servicechat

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
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

// State-list and proxy-type-list dialogs: fetches the states, builds the dialogs,
// filters the states by search text, and writes the chosen values back to the form.
class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    private var state: EditText? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var searchBox: EditText? = null
    private var statesLayout: LinearLayoutManager? = null
    private var statesRecycler: RecyclerView? = null
    private var statesAdapter: StatesAdapterPopup? = null
    private var alertDialogStates: Dialog? = null
    private var alertDialogProxyType: Dialog? = null
    private var stateName: String?=null
    private var statesArray: JsonArray?=null
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    private var proxyTypeRecycler: RecyclerView? = null
    private var proxyTypeLayout: LinearLayoutManager? = null
    private var proxyType: EditText? = null
    private var proxyTypeName: String?= null
    private var proxyTypeId: String?= null
    private var proxyTypeArray: JsonArray? = null
    private var webmanager = WebManager()
    private var tempArray: JsonArray? = null
    private fun getStatesApi(isOpenDialogueNeeded: Boolean) {
        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(jsonObject, "getstates", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // If the response has no valid "state" array, statesArray keeps its earlier
                    // value and no dialog opens.
                    if (!UtilityMethods.isValidJsonArrayData(response, "state")){
                    } else {
                        setStatesArray(response.get("state").asJsonArray)
                        // The dialog opens only when the caller asks for it. Otherwise the states
                        // are just stored for later use.
                        if (isOpenDialogueNeeded) {
                            getStatesListDialog()
                        }
                    }
                }
                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage.toString())
                }
            })
        }catch (e:Exception){ }
    }
    /**
     * This dialog reuses the states layout and hides its search box. It writes into the same
     * searchBox, okButton and cancelButton fields as the states dialog, so those fields hold
     * whichever dialog was built last.
     */
    private fun getProxyTypeListDialog() {
        alertDialogProxyType = Dialog(this@ServiceChatBotBk)
        alertDialogProxyType!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The no-title feature must be requested before setContentView, or the platform throws.
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps cannot close the dialog, so only OK or Cancel dismiss it.
        alertDialogProxyType!!.setCancelable(false)
        alertDialogProxyType!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates) as EditText?
        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler) as RecyclerView?
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton) as Button?
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton) as Button?
        searchBox!!.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this@ServiceChatBotBk, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        // The list height is a fixed 750 pixels, not a dp value.
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = "+proxyTypeArray+" ")
        // A dialog built just above is never showing yet, so this branch always runs: it shows the
        // dialog, then attaches a fresh adapter.
        if (!alertDialogProxyType!!.isShowing) {
            alertDialogProxyType!!.show()
            // proxyTypeArray must already be set here, or the non-null assertion throws.
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray!!, this@ServiceChatBotBk, proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }
        // OK copies the current proxyTypeName into the proxyType field. Cancel leaves the field as
        // it was.
        okButton!!.setOnClickListener {
            proxyType!!.setText(proxyTypeName)
            alertDialogProxyType!!.dismiss() }
        cancelButton!!.setOnClickListener { alertDialogProxyType!!.dismiss() }
    }
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this@ServiceChatBotBk)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogStates!!.findViewById(R.id.searchStates) as EditText?
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler) as RecyclerView?
        okButton = alertDialogStates!!.findViewById(R.id.okButton) as Button?
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton) as Button?
        searchBox!!.visibility = View.GONE
        statesLayout = LinearLayoutManager(this@ServiceChatBotBk, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            // statesArray must be non-null here. getStatesApi sets it before it calls this method.
            statesAdapter = StatesAdapterPopup(applicationContext, statesArray!!, this@ServiceChatBotBk, stateName)
            statesRecycler!!.adapter = statesAdapter
        }
        // Rebuilds the list from the states whose name contains the search text
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The search text and each state name are both lowercased, so "Ca" becomes "ca"
                // and matches "California" and "North Carolina". Empty text matches every name, so
                // clearing the box brings back the full list.
                val text = charSequence.toString().toLowerCase()
                // Each keystroke starts from an empty array and scans the full statesArray, so
                // narrowing or widening the search never works on earlier results.
                setTempArray(JsonArray())
                for (i in 0 until getStatesArray()!!.size()) {
                    if (getStatesArray()!!.get(i).asJsonObject.get("state_name").asString.toLowerCase().contains(text)) {
                        getTempArray()!!.add(getStatesArray()!!.get(i).asJsonObject)
                    }
                }
                // Each change builds a new adapter over the filtered array and passes the current
                // stateName.
                setStatesAdapter(StatesAdapterPopup(applicationContext, getTempArray()!!, this@ServiceChatBotBk, getStateName()))
                getStatesRecycler()!!.adapter = getStatesAdapter()
                getStatesAdapter()!!.notifyDataSetChanged()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        Log.e("statename", "state: "+stateName+" ")
        okButton!!.setOnClickListener {
            // OK writes the current stateName into the state field.
            state!!.setText(stateName)
            alertDialogStates!!.dismiss() }
        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss() }
    }
}
