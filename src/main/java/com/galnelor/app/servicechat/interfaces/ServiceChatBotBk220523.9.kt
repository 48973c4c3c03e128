package com.galnelor.app.servicechat.interfaces

import android.app.ActionBar
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotBk220523  : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {
    private var webmanager = WebManager()
    private var closeButton: ImageView? = null
    private var saveAccount: AppCompatButton? = null
    private var state: EditText? = null
    private var city: EditText? = null
    private var address: EditText? = null
    private var otherEditText: EditText? = null
    private var selectedUserType = ""
    private var phoneEditText: EditText? = null
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var email: EditText? = null
    private var proxyType: EditText? = null
    private var zip: EditText? = null
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var editAddProxyPopupDialog: Dialog? = null
    var additionalNeedsArray: JsonArray = JsonArray()
    private var needsArray: JsonArray? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null
    private var additionalNeedsLayout: LinearLayout? = null
    private var needsRecycler: RecyclerView? = null
    var statesArray: JsonArray = JsonArray()
    var checkArray: JsonArray = JsonArray()
    private var emailLayer: LinearLayout? = null
    private var nickNameLayer: LinearLayout? = null
    private var proxyTypeLayer: LinearLayout? = null
    private var popupTitleText: TextView? = null
    lateinit var proxySaveType: String
    private fun updateNeedsArray() {
        Log.e("needs_1", "updateNeedsArray: " + needsArray)
        // checkArray now refers to the same array object as needsArray, not a copy. needsArray
        // must be non-null here.
        checkArray = needsArray!!
        // An empty list hides the section and leaves any earlier adapter in place.
        if (checkArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, needsArray!!, this)
            needsRecycler!!.adapter = needsAdapter
        }

    }


    private fun showAddProxyPopup(response: JsonObject, childPos: Int, parentPos: Int) {
        // A new dialog is built on every call, and each view field below is rebound to that
        // dialog's views.
        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddProxyPopupDialog!!.window!!.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after content is added.
        editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The keyboard resizes the window, so fields low in the form stay reachable while typing.
        editAddProxyPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back presses and outside taps leave the dialog open. closeButton dismisses it.
        editAddProxyPopupDialog!!.setCancelable(false)
        editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog!!.window!!.apply {
            attributes.gravity = Gravity.CENTER
        }
        firstName=editAddProxyPopupDialog!!.findViewById(R.id.firstName)
        lastName=editAddProxyPopupDialog!!.findViewById(R.id.lastName)
        nickName=editAddProxyPopupDialog!!.findViewById(R.id.nickName)
        address=editAddProxyPopupDialog!!.findViewById(R.id.address)
        city=editAddProxyPopupDialog!!.findViewById(R.id.city)
        emailLayer=editAddProxyPopupDialog!!.findViewById(R.id.emailLayer)
        email=editAddProxyPopupDialog!!.findViewById(R.id.email)
        state=editAddProxyPopupDialog!!.findViewById(R.id.state)
        zip=editAddProxyPopupDialog!!.findViewById(R.id.zip)
        otherEditText=editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
        phoneEditText=editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
        closeButton=editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
        saveAccount=editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout=editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
        needsRecycler=editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
        proxyTypeLayer=editAddProxyPopupDialog!!.findViewById(R.id.proxyTypeLayer)
        nickNameLayer=editAddProxyPopupDialog!!.findViewById(R.id.nickNameLayer)
        popupTitleText=editAddProxyPopupDialog!!.findViewById(R.id.popupTitleText)
        proxyType=editAddProxyPopupDialog!!.findViewById(R.id.proxyType)




        // The mask has ten # slots, e.g. 5551234567 shown as (555) 123-4567.
        formattedTextWatcher = FormattedTextWatcher(
            phoneEditText!!, "(###) ###-####"
        )
        phoneEditText!!.addTextChangedListener(formattedTextWatcher)
        // Let the multi-line address field scroll inside the popup until the touch ends
        address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer-index bits, so ACTION_UP still matches during
            // multi-touch.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the EditText still handle the touch itself, for the cursor,
            // selection and scrolling.
            false
        }
        // Only the exact value "customer" gets the profile layout. Any other value, including the
        // empty default, shows the proxy fields.
        if(selectedUserType == "customer"){
            proxyTypeLayer!!.visibility = View.GONE
            nickNameLayer!!.visibility = View.GONE
            emailLayer!!.visibility = View.VISIBLE
            popupTitleText!!.text = "Profile Info"

        }else{
            nickNameLayer!!.visibility = View.VISIBLE
            proxyTypeLayer!!.visibility = View.VISIBLE
            emailLayer!!.visibility = View.GONE
            popupTitleText!!.text = "Proxy Info"
        }

        if (!editAddProxyPopupDialog!!.isShowing) editAddProxyPopupDialog!!.show()
        state!!.setOnClickListener {
            // Disabled at once so a second tap cannot start another states request or open a
            // second list while the first is pending.
            state!!.isClickable = false
            // statesArray acts as a cache. It is fetched only while empty, and later taps reuse it
            // without a network call.
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }

        }
        closeButton!!.setOnClickListener {
            editAddProxyPopupDialog!!.dismiss()
        }
        saveAccount!!.setOnClickListener {
            validateData()
        }
        proxyType!!.setOnClickListener {
            getProxyTypeListDialog()
        }
        // A non-empty response goes to getProxyDataFromApi. An empty object loads the
        // additional-needs list from the server instead.
        if(response.size() != 0){
            getProxyDataFromApi(response)
        }else{
            getAdditionalNeedsApi()
        }




    }
    private fun getAdditionalNeedsApi() {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            webmanager.Sessionrequestforuser(obj, "getadditionalneeds", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    // When the key is absent or invalid, the previous arrays and layout stay as
                    // they were.
                    if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                        additionalNeedsArray = JsonArray()
                        additionalNeedsArray =
                            response.get("additionalNeed").asJsonArray
                        // checkArray and additionalNeedsArray now share one array object.
                        checkArray = additionalNeedsArray
                        getAdditionalNeeds()
                    }
                    if(UtilityMethods.isValidJsonArrayData(response, "proxyType")){
                        proxyTypeArray = response.get("proxyType").asJsonArray
                        Log.e("proxyarray13", "responseSuccess: " + proxyTypeArray)

                    }

                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)

                }
            })

        } catch (ee: Exception) {
            // This covers only exceptions thrown while the request is being started.
            hideProgressDialog()
        }
    }
    private fun getAdditionalNeeds() {
        Log.e("needs_2", "updateNeedsArray: " + additionalNeedsArray)

        // Empty hides the needs section. Otherwise a fresh adapter is attached to the current
        // dialog's recycler.
        if (additionalNeedsArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray, this)
            needsRecycler!!.adapter = needsAdapter
        }

    }

    private fun getStatesApi(showDialog: Boolean) {
        try {
            showProgressDialog("")
            val obj = JsonObject()
            webmanager.Sessionrequestforuser(obj, "getstates", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                        statesArray =
                            response.get("state").asJsonArray
                        // showDialog false lets the states load without opening the picker.
                        if (showDialog) {
                            getStatesListDialog()
                        }
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    showToastFailure(failuremessage)

                }
            })
        } catch (ee: Exception) {
        }
    }


}
