package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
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
import com.galnelor.app.utils.FormattedTextWatcher
import java.util.ArrayList

class ServiceChatBotNew : BaseActivity(),ServiceChatListener, ServiceChatOptionsListener,ServiceChatAttachmentsListener,StatesListenerPopup,AdditionalNeedsListener,ProxyTypeListener,RelationArrayClickListener,
    PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener,RecurringRepeatDaysListener {


    private var selectedUserType:String?=null

    private lateinit var editAddProxyPopupDialog: Dialog
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private var otherEditText: EditText? = null
    private lateinit var phoneEditText: EditText
    private lateinit var formattedTextWatcher: FormattedTextWatcher

    private var email: EditText? = null
    private var saveAccount: AppCompatButton? = null

    private lateinit var additionalNeedsArray: JsonArray
    private lateinit var statesArray: JsonArray
    private lateinit var placesRecyclerView: RecyclerView
    private lateinit var mAutoCompleteAdapter: PlacesAutoCompleteAdapter
    private var isDataEdited = false
    private var isApiRunning = false
    private var isEditAddProxyPopupDialogShowing = false
    private var isAddressInitialLoading = false
    private lateinit var filterTextWatcher: TextWatcher
    private var closeButton: ImageView? = null
    private var proxyType: EditText? = null
    private var relatioshipLayer: RelativeLayout? = null
    private var relationOther: EditText? = null
    private var relationship: EditText? = null
    private var isAnswerEditingActive = false
    private var needsRecycler: RecyclerView? = null
    private lateinit var addNeedsArr: ArrayList<String>
    private var relationArray=JsonArray()
    private var relationLayer: LinearLayout? = null
    private var proxyTypeLayer:LinearLayout? = null
    private var additionalNeedsLayout: LinearLayout? = null
    private var proxySaveType:String?=null
    private var emailLayer: LinearLayout? = null
    private var nickNameLayer: LinearLayout? = null
    private var popupTitleText: TextView? = null

    private fun showAddProxyPopup(response: JsonObject, childPos: Int, parentPos: Int) {
        // Reset per opening so edits and address loading from an earlier popup do not carry over.
        isDataEdited = false
        isAddressInitialLoading = true

        editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
        editAddProxyPopupDialog.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        editAddProxyPopupDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must stay before setContentView; Android throws if a window feature is requested after
        // content is added.
        editAddProxyPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editAddProxyPopupDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The back key and outside taps do not close the popup; only the close button or a code
        // call dismisses it.
        editAddProxyPopupDialog.setCancelable(false)

        editAddProxyPopupDialog.setContentView(R.layout.test_popup_proxycreate)
        editAddProxyPopupDialog.window!!.attributes.gravity = Gravity.CENTER

        firstName = editAddProxyPopupDialog.findViewById(R.id.firstName)
        lastName = editAddProxyPopupDialog.findViewById(R.id.lastName)
        nickName = editAddProxyPopupDialog.findViewById(R.id.nickName)
        address = editAddProxyPopupDialog.findViewById(R.id.address)
        city = editAddProxyPopupDialog.findViewById(R.id.city)
        emailLayer=editAddProxyPopupDialog.findViewById(R.id.emailLayer)
        email = editAddProxyPopupDialog.findViewById(R.id.email)
        state = editAddProxyPopupDialog.findViewById(R.id.state)
        zip = editAddProxyPopupDialog.findViewById(R.id.zip)
        otherEditText = editAddProxyPopupDialog.findViewById(R.id.otherEditText)
        phoneEditText = editAddProxyPopupDialog.findViewById(R.id.phoneNumber)
        closeButton = editAddProxyPopupDialog.findViewById(R.id.closeButton)
        saveAccount = editAddProxyPopupDialog.findViewById(R.id.saveAccountButton)
        additionalNeedsLayout=editAddProxyPopupDialog.findViewById(R.id.additionalNeedsLayout)
        needsRecycler=editAddProxyPopupDialog.findViewById(R.id.needsRecycler)
        proxyTypeLayer=editAddProxyPopupDialog.findViewById(R.id.proxyTypeLayer)
        nickNameLayer=editAddProxyPopupDialog.findViewById(R.id.nickNameLayer)
        popupTitleText=editAddProxyPopupDialog.findViewById(R.id.popupTitleText)
        proxyType=editAddProxyPopupDialog.findViewById(R.id.proxyType)
        relatioshipLayer=editAddProxyPopupDialog.findViewById(R.id.relatioshipLayer)
        relationOther=editAddProxyPopupDialog.findViewById(R.id.relationOther)
        relationship=editAddProxyPopupDialog.findViewById(R.id.relationship)
        relationLayer=editAddProxyPopupDialog.findViewById(R.id.relationLayer)
        placesRecyclerView=editAddProxyPopupDialog.findViewById(R.id.places_recycler_view)

        formattedTextWatcher = FormattedTextWatcher(phoneEditText, "(###) ###-####")
        phoneEditText.addTextChangedListener(formattedTextWatcher)

        //Setup the places recycler view for Address line
        address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Claim the touch for the address field so a scrolling parent does not take the
            // gesture, then hand it back on ACTION_UP. Masking with ACTION_MASK drops the
            // pointer-index bits so multi-touch events still compare equal.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event to the EditText, so focus and cursor placement
            // still work.
            false
        }
        // Suggestions are visible only while the address field has focus.
        address!!.setOnFocusChangeListener { view, hasFocus ->

            if (!hasFocus) {
                placesRecyclerView.visibility = View.GONE
            } else {
                placesRecyclerView.visibility = View.VISIBLE
            }
        }

        // Initialize Places.
        Places.initialize(this, appref.googlePlacesApiKey)
        // filterTextWatcher is lateinit and must be assigned before this popup opens, or this line
        // throws.
        address!!.addTextChangedListener(filterTextWatcher)

        //Setup the adapter for places recycler view
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        placesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAutoCompleteAdapter.setClickListener(this)
        placesRecyclerView.adapter = mAutoCompleteAdapter


        // Customers get the user-info layout with the phone field locked. Everyone else gets the
        // relationship layout, where the phone is editable only when proxySaveType is "add".
        if (selectedUserType == "customer"){
            proxyTypeLayer!!.visibility=View.GONE
            nickNameLayer!!.visibility=View.GONE
            relationLayer!!.visibility=View.GONE
            emailLayer!!.visibility=View.VISIBLE
            popupTitleText!!.setText("User Info")
            phoneEditText.isEnabled=false
        }else{
            nickNameLayer!!.visibility=View.VISIBLE
            proxyTypeLayer!!.visibility=View.VISIBLE
            relationLayer!!.visibility=View.VISIBLE
            emailLayer!!.visibility=View.GONE
            popupTitleText!!.setText("Relationship Info")
            phoneEditText.isEnabled = proxySaveType == "add"
        }

        // Guards against calling show() twice. The flag is cleared by the close button and by the
        // dismiss listener.
        if (!isEditAddProxyPopupDialogShowing) {
            isEditAddProxyPopupDialogShowing = true
            editAddProxyPopupDialog.show()
        }

        state!!.setOnClickListener {
            // Disabled on tap so repeated taps do nothing while the list loads or is shown.
            state!!.isEnabled=false
            // An empty statesArray means the list has not been fetched yet, so it is loaded.
            // Otherwise the cached list is shown directly.
            if (statesArray.size()==0){
                getStatesApi(true)
            }else{
                getStatesListDialog()
            }
        }

        // Clears the form, the needs selections and editing mode so the next opening starts empty.
        closeButton!!.setOnClickListener {
            clearUserPopupData()
            additionalNeedsArray=JsonArray()
            addNeedsArr=ArrayList()
          isAnswerEditingActive=false
          isEditAddProxyPopupDialogShowing = false
          editAddProxyPopupDialog.dismiss()
        }

        saveAccount!!.setOnClickListener {
            validateData()
        }

        proxyType!!.setOnClickListener{
            proxyType!!.isEnabled=false
            getProxyTypeListDialog()
        }
        relationship!!.setOnClickListener{
            // Both the layer and the field are disabled so neither can start a second request or
            // dialog.
            relatioshipLayer!!.isEnabled=false
            relationship!!.isEnabled=false
            // Relations are fetched only while the cached array is empty.
            if (relationArray.size()!=0) {
                getRelationshipListDialog()
            }else{
                getRelationsArrApi()
            }
        }


        // A non-empty response fills the popup from existing proxy data. An empty one loads the
        // additional needs, unless a request is already running.
        if (response.size()!=0) {
            getProxyDataFromApi(response)
        } else if (!isApiRunning) {
            getAdditionalNeedsApi()
        }

        // Covers every dismiss path, including ones that bypass the close button, so the showing
        // flag never stays set.
        editAddProxyPopupDialog.setOnDismissListener { di ->
            isEditAddProxyPopupDialogShowing = false
        }
    }

}
