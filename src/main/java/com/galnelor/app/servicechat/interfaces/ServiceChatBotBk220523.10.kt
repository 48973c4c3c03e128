package com.galnelor.app.servicechat.interfaces

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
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
import java.util.Locale

/**
 * Builds and shows the popup dialogs for picking a proxy type and for picking a state.
 */
class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    private var proxyTypeName:String ?= null
    private var proxyTypeId:String ?= null
    private lateinit var proxyTypeArray:JsonArray
    private lateinit var proxyTypeRecycler:RecyclerView
    private lateinit var proxyTypeAdapter:ProxyTypeAdapter
    private lateinit var proxyTypeLayout:LinearLayoutManager
    private lateinit var alertDialogProxyType:Dialog
    private lateinit var statesLayout:LinearLayoutManager
    private lateinit var proxyType:EditText
    private lateinit var state:EditText

    private lateinit var okButton:Button
    private lateinit var cancelButton:Button
    lateinit var statesArray:JsonArray
    lateinit var tempArray:JsonArray
    lateinit var statesRecycler:RecyclerView
    lateinit var statesAdapter:StatesAdapterPopup
    private lateinit var alertDialogStates:Dialog
    var stateName:String ?= null
    private lateinit var searchBox:EditText

    private fun getProxyTypeListDialog() {
        alertDialogProxyType = Dialog(this)
        alertDialogProxyType.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogProxyType.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        alertDialogProxyType.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog, so only the OK and Cancel buttons dismiss
        // it.
        alertDialogProxyType.setCancelable(false)
        alertDialogProxyType.setContentView(R.layout.alert_states)

        // searchBox, okButton and cancelButton are shared with the states dialog, so they point at
        // the views of whichever dialog was built last.
        searchBox = alertDialogProxyType.findViewById(R.id.searchStates)
        proxyTypeRecycler = alertDialogProxyType.findViewById(R.id.statesRecycler)
        okButton = alertDialogProxyType.findViewById(R.id.okButton)
        cancelButton = alertDialogProxyType.findViewById(R.id.cancelButton)

        searchBox.visibility = View.GONE
        proxyTypeLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler.layoutManager = proxyTypeLayout
        proxyTypeRecycler.itemAnimator = DefaultItemAnimator()
        // Layout params heights are in pixels, so the list is the same pixel height on every
        // screen density.
        proxyTypeRecycler.layoutParams.height = 750
        alertDialogProxyType.window!!.attributes.gravity = Gravity.CENTER

        // Both this log and the adapter below read proxyTypeArray, so it must be assigned before
        // this method runs or the lateinit access throws.
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")
        if (!alertDialogProxyType.isShowing) {
            alertDialogProxyType.show()
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray, this, proxyTypeId)
            proxyTypeRecycler.adapter = proxyTypeAdapter
        }

        okButton.setOnClickListener {
            // This copies whatever proxyTypeName holds when OK is pressed. A null name leaves the
            // field empty.
            proxyType.setText(proxyTypeName)
            alertDialogProxyType.dismiss()
        }
        cancelButton.setOnClickListener {
            alertDialogProxyType.dismiss()
        }
    }

    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogStates.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates.setCancelable(false)
        alertDialogStates.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates.findViewById(R.id.okButton)
        cancelButton = alertDialogStates.findViewById(R.id.cancelButton)
        searchBox.visibility = View.GONE
        statesLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler.layoutManager = statesLayout
        statesRecycler.itemAnimator = DefaultItemAnimator()
        statesRecycler.layoutParams.height = 750
        alertDialogStates.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogStates.isShowing) {
            alertDialogStates.show()
            // stateName is handed to the adapter as the current selection, and the filtered
            // adapters below get it too.
            statesAdapter = StatesAdapterPopup(applicationContext, statesArray, this, stateName)
            statesRecycler.adapter = statesAdapter
        }

        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The match is a case-insensitive substring test, so an empty query keeps every
                // state.
                val subString = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    // Every element must be a JSON object with a string "state_name". Otherwise
                    // asJsonObject or asString throws, and a missing key fails on null.
                    val `object` = statesArray[i].asJsonObject["state_name"].asString
                    if (`object`.lowercase(Locale.getDefault()).contains(subString)) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                // Each keystroke builds a new adapter over tempArray, and statesArray itself is
                // left untouched.
                statesAdapter =
                    StatesAdapterPopup(applicationContext, tempArray, this@ServiceChatBotBk220523, stateName)
                statesRecycler.adapter = statesAdapter
                statesAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        Log.e("statename", "state: " + stateName+" ")
        okButton.setOnClickListener {
            // The field gets stateName as it stands when OK is pressed, which may not be a row
            // from the current filtered list.
            state.setText(stateName)
            alertDialogStates.dismiss()
        }
        cancelButton.setOnClickListener {
            alertDialogStates.dismiss()
        }
    }}
