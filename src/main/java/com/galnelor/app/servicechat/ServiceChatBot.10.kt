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
import com.galnelor.app.R
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import java.util.Locale

/**
 * Chat screen that also hosts two single-choice dialogs, for proxy type and for state. Both use
 * the alert_states layout, and this activity receives the selection callbacks from both adapters.
 */
class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {


    private var proxyTypeLayout: LinearLayoutManager? = null
    private var searchBox: EditText? = null
    private var proxyTypeRecycler: RecyclerView? = null
    private var alertDialogProxyType: Dialog? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    private var proxyType: EditText? = null
    private var proxyTypeAdapter: ProxyTypeAdapter? = null
    private var alertDialogStates: Dialog? = null
    var statesRecycler: RecyclerView? = null
    private var statesLayout: LinearLayoutManager? = null
    var statesAdapter: StatesAdapterPopup? = null

    var statesArray:JsonArray? = JsonArray()
    var tempArray:JsonArray? = null
    var stateName : String? = ""
    private var state: EditText? = null
    private var proxyTypeId: String? = ""
    private var proxyTypeArray: JsonArray? = null
    private var proxyTypeName: String? = ""

    private fun getProxyTypeListDialog(){

        alertDialogProxyType = Dialog(this@ServiceChatBot)
        alertDialogProxyType!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature must run before setContentView, or Android throws because the
        // content has already been added.
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside touches are ignored, so only OK or Cancel close the dialog.
        alertDialogProxyType!!.setCancelable(false)
        alertDialogProxyType!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)

        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton)
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this@ServiceChatBot, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        // The height is in pixels, not dp, so the visible list size differs between screen
        // densities.
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER

        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
        if(!alertDialogProxyType!!.isShowing){
            alertDialogProxyType!!.show()
            // proxyTypeArray must be non-null before this dialog opens, or the !! throws.
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray!!, this@ServiceChatBot, proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }

        okButton!!.setOnClickListener {
            // Copies whatever proxyTypeName holds when OK is pressed, and proxyType must already
            // be bound.
            proxyType!!.setText(proxyTypeName)
            alertDialogProxyType!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogProxyType!!.dismiss()
        }
    }
    private fun getStatesListDialog() {

        alertDialogStates = Dialog(this@ServiceChatBot)
        alertDialogStates!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature must run before setContentView, or Android throws because the
        // content has already been added.
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)

        // searchBox, okButton and cancelButton are shared with the proxy-type dialog, so opening
        // one dialog rebinds them to the other one's views.
        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        statesLayout = LinearLayoutManager(this@ServiceChatBot, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        if(!alertDialogStates!!.isShowing){
            alertDialogStates!!.show()
            statesAdapter = StatesAdapterPopup(applicationContext, statesArray!!, this@ServiceChatBot , stateName)
            statesRecycler!!.adapter = statesAdapter
        }

        searchBox!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(searchText: CharSequence?, start: Int, before: Int, count: Int) {
                // Keep only the states whose name contains the typed text
                var text = searchText.toString().lowercase(Locale.getDefault())
                // A new list is built on each keystroke. Empty text keeps every state because
                // contains("") is true, and "new" keeps both "New York" and "New Jersey".
                tempArray = JsonArray()
                for(i in 0 until statesArray!!.size()){
                    // Every element must be an object with a string "state_name", otherwise this
                    // line throws.
                    var dbText = statesArray!![i].asJsonObject["state_name"].asString.lowercase(Locale.getDefault())
                    if(dbText.contains(text)){
                        tempArray!!.add(statesArray!![i].asJsonObject)
                    }
                }
                // The filtered list gets a new adapter that is still given stateName, so the
                // current pick is passed along while the list shrinks.
                statesAdapter = StatesAdapterPopup(applicationContext, tempArray!!, this@ServiceChatBot , stateName)
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }
        })
        Log.e("statename", "state: $stateName ")
        okButton!!.setOnClickListener {
            // Writes the stateName held at OK time into state, which must already be bound.
            state!!.setText(stateName)
            alertDialogStates!!.dismiss()
        }

        cancelButton!!.setOnClickListener {
            alertDialogStates!!.dismiss()
        }
    }

}
