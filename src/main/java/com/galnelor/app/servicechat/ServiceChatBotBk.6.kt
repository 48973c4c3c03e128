package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {

    lateinit var proxySaveType:String
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private lateinit var additionalNeedsArray: JsonArray
    private var needsArray: JsonArray? = null
    private lateinit var addNeedsArr: ArrayList<String>
    private var statesArray: JsonArray? = null
    private var phoneEditText: EditText? = null
    private var formattedTextWatcher: FormattedTextWatcher? = null
    private var saveAccount: AppCompatButton? = null
    private var checkArray: JsonArray? = null
    private var otherEditText: EditText? = null
    private var proxyTypeId: String? = null
    private var proxyTypeArray: JsonArray? = null
    private var additionalNeedsLayout: LinearLayout? = null
    private var needsRecycler: RecyclerView? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null

    private var proxyType: EditText? = null

    private var webmanager = WebManager()
    private var editAddProxyPopupDialog: Dialog? = null
    private var closeButton: ImageView? = null
    /**
     * Fills the form first, because filling it runs updateNeedsArray, which sets the checkArray
     * this loop reads. checkArray must be non-null by now, so a response without "additionalneeds"
     * needs it set beforehand.
     */
    private fun getProxyDataFromApi(response: JsonObject) {
        if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {
            updateEditProxyDataUI(response["proxyData"].asJsonObject)
        }

        for (i in 0 until checkArray!!.size()) {
            val jsonObject: JsonObject = checkArray!![i].getAsJsonObject()
            // An entry counts as selected only when "isselected" is the string "1". Selected ids
            // are appended to addNeedsArr as strings.
            if (jsonObject.get("isselected").getAsString().equals("1")) {
                addNeedsArr.add(jsonObject.get("id").getAsString())
            }
            // The need with id "4" is the one that reveals the free-text otherEditText.
            if (jsonObject!!["id"].asString == "4" && jsonObject!!["isselected"].asString == "1") {
                if (jsonObject!!["isselected"].asString == "1") {
                    otherEditText!!.visibility = View.VISIBLE
                } else {
                    otherEditText!!.setVisibility(View.GONE)
                    otherEditText!!.setText("")
                }
            }
        }
    }
    /**
     * Every field read with asString here must be present and a JSON primitive. Only proxy_type,
     * proxy_type_id, proxytypeDetails and additionalneeds are guarded. A missing proxy_type shows
     * as "", and a missing proxy_type_id keeps the previous proxyTypeId.
     */
    private fun updateEditProxyDataUI(response: JsonObject) {
        val firstNameText: String = response["first_name"].asString
        val lastNameText: String = response["last_name"].asString
        val nickNameText: String = response["nick_name"].asString
        val phoneNumberText: String = response["phone_number"].asString
        val stateText: String = response["state"].asString
        val postalCodeText: String = response["postal_code"].asString
        val CityText: String = response["city"].asString
        val addressText: String = response["address"].asString
        val otherInfo: String = response["otherinfo"].asString

        val proxyTypeText: String = if(UtilityMethods.isValidJsonStringData(response,"proxy_type")) {
          response["proxy_type"].asString
      }else ""

        if(UtilityMethods.isValidJsonStringData(response,"proxy_type_id")) {
            proxyTypeId = response["proxy_type_id"].asString
        }
        if(UtilityMethods.isValidJsonArrayData(response,"proxytypeDetails")) {
            proxyTypeArray = response["proxytypeDetails"].asJsonArray
            Log.e("proxyArray", "proxytype : " + proxyTypeArray + " ")
        }
        // updateNeedsArray also points checkArray at this array, which getProxyDataFromApi depends
        // on after this returns.
        if(UtilityMethods.isValidJsonArrayData(response,"additionalneeds")) {
            needsArray = response["additionalneeds"].asJsonArray
            Log.e("checkarray", "getProxyDataFromApi: $checkArray ")
            updateNeedsArray()
        }

        // The views are bound in showAddProxyPopup, so this must run after them.
        firstName!!.setText(firstNameText)
        lastName!!.setText(lastNameText)
        nickName!!.setText(nickNameText)
        phoneEditText!!.setText(phoneNumberText)
        state!!.setText(stateText)
        zip!!.setText(postalCodeText)
        proxyType!!.setText(proxyTypeText)
        city!!.setText(CityText)
        address!!.setText(addressText)
        otherEditText!!.setText(otherInfo)
    }
    private fun updateNeedsArray() {
        Log.e("needs_1", "updateNeedsArray: $needsArray")
        // checkArray and needsArray now refer to the same JsonArray object, not a copy.
        checkArray = needsArray
        // An empty list hides the needs section rather than showing an empty recycler.
        if (checkArray!!.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this,needsArray!!,this)
            needsRecycler!!.adapter = needsAdapter
        }
    }
    /**
     * An empty response object means adding a new proxy, so the needs list is fetched. A non-empty
     * one means editing, so the form is filled from it.
     */
    private fun showAddProxyPopup(response: JsonObject,childPos:Int,parentPos:Int) {
        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        // A full-screen window with a transparent background leaves the dialog's appearance to the
        // layout.
        editAddProxyPopupDialog!!.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires requestWindowFeature before setContentView adds content.
        editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddProxyPopupDialog!!.setCancelable(false)
        editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
        firstName = editAddProxyPopupDialog!!.findViewById(R.id.firstName)
        lastName = editAddProxyPopupDialog!!.findViewById(R.id.lastName)
        nickName = editAddProxyPopupDialog!!.findViewById(R.id.nickName)
        address = editAddProxyPopupDialog!!.findViewById(R.id.address)
        city = editAddProxyPopupDialog!!.findViewById(R.id.city)
        state = editAddProxyPopupDialog!!.findViewById(R.id.state)
        zip = editAddProxyPopupDialog!!.findViewById(R.id.zip)
        otherEditText = editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
        phoneEditText = editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
        closeButton = editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
        saveAccount = editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout = editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
        needsRecycler = editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
        proxyType = editAddProxyPopupDialog!!.findViewById(R.id.proxyType)

        formattedTextWatcher = FormattedTextWatcher(phoneEditText!!, "(###) ###-####")
        phoneEditText!!.addTextChangedListener(formattedTextWatcher)
        // The parent is blocked from stealing the gesture while the finger is down, so the address
        // field can scroll its own text. The block is lifted on ACTION_UP. Returning false lets
        // the EditText still handle the event. ACTION_MASK strips the pointer-index bits before
        // comparing.
        address!!.setOnTouchListener { v, event -> // Call this when you don't want the parent to intercept touch events
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        if (!editAddProxyPopupDialog!!.isShowing) {
            editAddProxyPopupDialog!!.show()
        }
        state!!.setOnClickListener {
            // The field stops being clickable right away, so repeated taps do not start another
            // fetch or dialog.
            state!!.setClickable(false)
            // statesArray must be non-null here. An empty list triggers a fetch instead of opening
            // the picker.
            if (statesArray!!.size() == 0) {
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
        proxyType!!.setOnClickListener { _ ->
            getProxyTypeListDialog()
        }
        // Only an empty response object is treated as add mode.
        if(response.size()!=0){
            getProxyDataFromApi(response)
        }
        else{
            getAdditionalNeedsApi()
        }

    }
    private fun getAdditionalNeedsApi() {
        // The catch covers only exceptions thrown while issuing the request. Server errors arrive
        // later through responsefailure.
        try {
            showProgressDialog("")
            val loginObj = JsonObject()
            webmanager.Sessionrequestforuser(
                loginObj,
                "getadditionalneeds",
                object : webservicelistener() {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                            val needArr = response["additionalNeed"].asJsonArray
                            setAdditionalNeedsArray(needArr)
                            // checkArray shares the same array as additionalNeedsArray, so
                            // selections are read from the list the adapter shows. Both must be
                            // set before getAdditionalNeeds builds the adapter.
                            setCheckArray(getAdditionalNeedsArray())
                            getAdditionalNeeds()
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
                            val needArray = response["proxyType"].asJsonArray
                            setProxyTypeArray(needArray)
                            Log.e("proxyarray13", "responseSuccess: "+getProxyTypeArray())
                        }

                    }

                    override fun responsefailure(failuremessage: String) {

                        showToastFailure(failuremessage.toString())
                    }
                })
        } catch (e: Exception) {
            hideProgressDialog()
        }

    }
    /**
     * This is the add-mode counterpart of updateNeedsArray. additionalNeedsArray is lateinit and
     * must already be set by setAdditionalNeedsArray.
     */
    private fun getAdditionalNeeds() {
        Log.e("needs_2", "updateNeedsArray: $additionalNeedsArray")
        if (additionalNeedsArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this,additionalNeedsArray!!,this)
            needsRecycler!!.adapter = needsAdapter
        }
    }

}
