package com.galnelor.app.servicechat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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

class ServiceChatBot : BaseActivity(),ServiceChatListener,ServiceChatOptionsListener,ServiceChatAttachmentsListener,StatesListenerPopup,
AdditionalNeedsListener, ProxyTypeListener {

  private var formattedTextWatcher : FormattedTextWatcher?= null
  private var firstName : EditText?= null
  private var lastName : EditText?= null
  private var nickName : EditText?= null
  private var address : EditText?= null
  private var city : EditText ?= null
  private var email : EditText ?= null
  private var state : EditText ?= null
  private var zip : EditText ?= null
  private var otherEditText : EditText ?= null
  private var phoneEditText : EditText ?= null
  private var closeButton : ImageView ?= null
  private var saveAccount : AppCompatButton ?= null
  private var popupTitleText : TextView?= null
  private var additionalNeedsLayout : LinearLayout ?= null
  private var emailLayer : LinearLayout ?= null
  private var needsRecycler : androidx.recyclerview.widget.RecyclerView ?= null
  private var needsAdapter : AdditionalNeedsAdapter ?= null

  private var editAddProxyPopupDialog: Dialog? = null
  private var proxyTypeLayer: LinearLayout? = null
  private var nickNameLayer: LinearLayout? = null
  private var webmanager = WebManager()


  private var selectedUserType = ""


  private var proxyType : EditText ?= null

  private var additionalNeedsArray : JsonArray ?= null

  private var needsArray : JsonArray ?= null
  private var statesArray: JsonArray? = null

  private var checkArray : JsonArray ?= null

  private var proxySaveType : String? = null
  fun getProxySaveType(): String? {
    return proxySaveType
  }

  fun setProxySaveType(proxySaveType: String) {
    this.proxySaveType = proxySaveType
  }

  private fun updateNeedsArray(){
    Log.e("needs_1", "updateNeedsArray: $needsArray", )
    checkArray = needsArray
    // needsArray must already be set before this runs. An empty array hides the needs section
    // instead of showing an empty list.
    if (checkArray!!.size() == 0 ){
      additionalNeedsLayout!!.visibility = View.GONE
    }else{
      additionalNeedsLayout!!.visibility = View.VISIBLE
      // Both branches build a fresh adapter over the current array, so the list always shows
      // whatever needsArray holds now.
      if (needsAdapter == null){
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,needsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }else{
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,needsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }
    }

  }

  /**
   * Each call builds a new dialog and rebinds every view field to it, so the fields always point
   * at the popup that is currently showing. A non-empty response fills the form for an existing
   * proxy. An empty one loads the lists for a new entry.
   */
  private fun showAddProxyPopup(response : JsonObject,childPos : Int,parentPos : Int) {
          editAddProxyPopupDialog = Dialog(this, R.style.DialogFragmentTheme)
          editAddProxyPopupDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
          )
          editAddProxyPopupDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
          // Android requires window features to be requested before setContentView, or it throws.
          editAddProxyPopupDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
          editAddProxyPopupDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back presses and outside taps do not close the popup; the close button dismisses it.
        editAddProxyPopupDialog!!.setCancelable(false)
          editAddProxyPopupDialog!!.setContentView(R.layout.test_popup_proxycreate)
          editAddProxyPopupDialog!!.window!!.attributes.gravity = Gravity.CENTER
          firstName = editAddProxyPopupDialog!!.findViewById(R.id.firstName)
          lastName = editAddProxyPopupDialog!!.findViewById(R.id.lastName)
          nickName = editAddProxyPopupDialog!!.findViewById(R.id.nickName)
          address = editAddProxyPopupDialog!!.findViewById(R.id.address)
          city = editAddProxyPopupDialog!!.findViewById(R.id.city)
          emailLayer = editAddProxyPopupDialog!!.findViewById(R.id.emailLayer)
          email = editAddProxyPopupDialog!!.findViewById(R.id.email)
          state = editAddProxyPopupDialog!!.findViewById(R.id.state)
          zip = editAddProxyPopupDialog!!.findViewById(R.id.zip)
          otherEditText = editAddProxyPopupDialog!!.findViewById(R.id.otherEditText)
          phoneEditText = editAddProxyPopupDialog!!.findViewById(R.id.phoneNumber)
          closeButton = editAddProxyPopupDialog!!.findViewById(R.id.closeButton)
          saveAccount = editAddProxyPopupDialog!!.findViewById(R.id.saveAccountButton)
          additionalNeedsLayout = editAddProxyPopupDialog!!.findViewById(R.id.additionalNeedsLayout)
          needsRecycler = editAddProxyPopupDialog!!.findViewById(R.id.needsRecycler)
          proxyTypeLayer = editAddProxyPopupDialog!!.findViewById(R.id.proxyTypeLayer)
          nickNameLayer = editAddProxyPopupDialog!!.findViewById(R.id.nickNameLayer)
          popupTitleText = editAddProxyPopupDialog!!.findViewById(R.id.popupTitleText)
          proxyType = editAddProxyPopupDialog!!.findViewById(R.id.proxyType)
          // The mask has ten '#' positions, laid out as a bracketed area code followed by a dashed
          // seven-digit group.
          formattedTextWatcher =
            FormattedTextWatcher(phoneEditText!!, "(###) ###-####")
          phoneEditText!!.addTextChangedListener(formattedTextWatcher)


          // Let the address field scroll its own text while it is being touched
          address!!.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking drops the pointer-index bits from the action. On finger lift the parent may
            // take over scrolling again.
            if(event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP){
              v.parent.requestDisallowInterceptTouchEvent(false)
            }

            // Returning false lets the EditText still handle the touch itself, for the cursor and
            // its own scrolling.
            return@setOnTouchListener false
          }

        // The match is exact and case-sensitive. Any other value, including the initial empty
        // string, gets the proxy layout.
        if (selectedUserType.equals("customer")){
          proxyTypeLayer!!.visibility = View.GONE
          nickNameLayer!!.visibility = View.GONE
          emailLayer!!.visibility = View.VISIBLE
          popupTitleText!!.setText("Profile Info")
        }else{
          nickNameLayer!!.visibility = View.VISIBLE
          proxyTypeLayer!!.visibility = View.VISIBLE
          emailLayer!!.visibility = View.GONE
          popupTitleText!!.setText("Proxy Info")
        }
          if (!editAddProxyPopupDialog!!.isShowing){
            editAddProxyPopupDialog!!.show()}


          state!!.setOnClickListener{
            // The field is made unclickable first, so repeat taps do not start another request or
            // dialog. statesArray must be non-null here, because an empty array triggers a fetch.
            state!!.isClickable = false
            if (statesArray!!.size() == 0){
              getStatesApi(true)
            }else{
              getStatesListDialog()
            }
          }
          closeButton!!.setOnClickListener{
            editAddProxyPopupDialog!!.dismiss() }

          saveAccount!!.setOnClickListener{
            validateData()}

        proxyType!!.setOnClickListener{
          getProxyTypeListDialog()
        }




      // An empty response is treated as creating a new entry.
      if (response.size() != 0){
        // valid data
        getProxyDataFromApi(response)
      }else{
        // get additional needs api
        getAdditionalNeedsApi()
      }
      }

  private fun getAdditionalNeedsApi() {
    try {
          showProgressDialog("")
          var request = JsonObject()
          webmanager.Sessionrequestforuser(
            request,
            "getadditionalneeds",
            object : webservicelistener {
              override fun responseSuccess(
                response: JsonObject,
                responsedata: Response<JsonObject>,
                sucessmessage: String
              ) {
                hideProgressDialog()
                if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                  // The stored array is reset before the new one is assigned. checkArray then
                  // shares the same array as additionalNeedsArray.
                  setAdditionalNeedsArray(JsonArray())
                  var newArray: JsonArray = response.get("additionalNeed").asJsonArray
                  setAdditionalNeedsArray(newArray)
                  setCheckArray(getAdditionalNeedsArray())
                  getAdditionalNeeds()
                }
                // proxyType is checked separately from additionalNeed, so either key may be
                // missing without affecting the other.
                if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
                  var newArray1 : JsonArray = response.get("proxyType").asJsonArray
                  setProxyTypeArray(newArray1)
                  Log.e("proxyarray13", "responseSuccess: ${getProxyTypeArray()}" )
                }

              }

              override fun responsefailure(failuremessage: String) {
                showToastFailure(failuremessage)
              }
            })
        }catch (exceptions: Exception){
      // This only covers exceptions thrown while starting the request. Callback outcomes are
      // handled in the listener.
      hideProgressDialog()
    }
  }
  private fun getAdditionalNeeds(){
    Log.e("needs_2", "updateNeedsArray: $additionalNeedsArray", )
    // additionalNeedsArray must be set before this is called; the success callback above sets it
    // first.
    if (additionalNeedsArray!!.size() == 0 ){
      additionalNeedsLayout!!.visibility = View.GONE
    }else{
      additionalNeedsLayout!!.visibility = View.VISIBLE
      if (needsAdapter == null){
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,additionalNeedsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }else{
        needsAdapter = AdditionalNeedsAdapter(this@ServiceChatBot,additionalNeedsArray!!,this)
        needsRecycler!!.adapter = needsAdapter
      }
    }

  }
  /**
   * When show is true, the state list opens once loading finishes. When it is false, the states
   * are only stored.
   */
  private fun getStatesApi(show : Boolean) {
    try {
      showProgressDialog("")
      var request = JsonObject()
      webmanager.Sessionrequestforuser(request, "getstates", object : webservicelistener {
        override fun responseSuccess(
          response: JsonObject,
          responsedata: Response<JsonObject>,
          sucessmessage: String
        ) {
          hideProgressDialog()
          // If the state key is missing or invalid, nothing is stored and no list is shown.
          if (UtilityMethods.isValidJsonArrayData(response, "state")) {
            var newArray: JsonArray = response.get("state").asJsonArray
            setStatesArray(newArray)
            if (show){
              getStatesListDialog()
            }
          }
        }
        override fun responsefailure(failuremessage: String) {
          showToastFailure(failuremessage)
        }
      })
    } catch (exceptions: Exception) {
    }
  }


  }
