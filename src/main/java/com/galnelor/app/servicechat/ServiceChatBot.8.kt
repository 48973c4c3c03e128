package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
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
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import java.util.ArrayList
import retrofit2.Response

// This file is one excerpt of the ServiceChatBot class. It holds the state fields and their
// accessors, the phone number reader, and the code that fills the proxy and customer forms
// from API responses. The members below are declared in the other excerpts and are used here:
//   private fun updateNeedsArray()
//   fun setProxySaveType(proxySaveType: String)
//   private fun showAddProxyPopup(response: JsonObject, childPos: Int, parentPos: Int)
class ServiceChatBot : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
		ServiceChatAttachmentsListener,
		StatesListenerPopup, AdditionalNeedsListener, ProxyTypeListener {
	// State variables
	lateinit var stateName: String
	var needsAdapter: AdditionalNeedsAdapter? = null
	/**
	 * Reading any lateinit array before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var checkArray: JsonArray
	lateinit var statesArray: JsonArray
	private var webmanager: WebManager = WebManager()
	var statesLayout: LinearLayoutManager? = null
	var proxyTypeLayout: LinearLayoutManager? = null
	var needsRecycler: RecyclerView? = null
	var additionalNeedsLayout: LinearLayout? = null
	var nickNameLayer: LinearLayout? = null
	var emailLayer: LinearLayout? = null
	var proxyTypeLayer: LinearLayout? = null

	var phoneEditText: EditText? = null

	var firstName: EditText? = null

	var lastName: EditText? = null

	var nickName: EditText? = null

	var state: EditText? = null

	var email: EditText? = null

	var zip: EditText? = null

	var proxyType: EditText? = null

	var city: EditText? = null

	var address: EditText? = null

	var otherEditText: EditText? = null

	var cancelButton: Button? = null

	var okButton: Button? = null
	lateinit var proxyTypeId: String

	var alertDialogStates: Dialog? = null

	var alertDialogProxyType: Dialog? = null

	var searchBox: EditText? = null

	var statesRecycler: RecyclerView? = null
	var proxyTypeRecycler: RecyclerView? = null
	var statesAdapter: StatesAdapterPopup? = null
	var proxyTypeAdapter: ProxyTypeAdapter? = null
	var popupTitleText: TextView? = null
	lateinit var tempArray: JsonArray
	lateinit var needsArray: JsonArray
	lateinit var additionalNeedsArray: JsonArray
	var addNeedsArr: ArrayList<String> = ArrayList()
	/**
	 * Until this is set to "customer", every response is read as a proxy.
	 */
	private var selectedUserType = ""
	lateinit var proxyTypeArray: JsonArray
	lateinit var proxyTypeName: String
	lateinit var proxyId: String

	var formattedTextWatcher: FormattedTextWatcher? = null

	var saveAdditionalNeedsArray: JsonArray = JsonArray()
	/**
	 * phoneEditText must be set before this is called, or the !! throws.
	 */
	fun getPhonerawText(): String {
		val s = phoneEditText!!.text

		// Falls back to the raw text when there is no watcher or it cannot unformat
		return formattedTextWatcher?.unformat(s) ?: s.toString()
	}

	/**
	 * @param key Get Proxy Edit from API
	 */
	private fun getEditProxyApi(key: String) {
		try {
			showProgressDialog("")
			val obj = JsonObject()
			obj.addProperty("user_proxy_key", key)
			webmanager.Sessionrequestforuser(obj, "editproxy", object : webservicelistener {
				override fun responseSuccess(
					response: JsonObject,
					responsedata: Response<JsonObject>,
					sucessmessage: String
				) {
					hideProgressDialog()
					// The save type is set to "edit" before the popup is shown.
					setProxySaveType("edit")
					showAddProxyPopup(response, -1, -1)
				}

				override fun responsefailure(failuremessage: String) {
					hideProgressDialog()
					showToastFailure(failuremessage.toString())
				}
			})
		} catch (ex: Exception) {
			hideProgressDialog()
		}
	}

	/**
	 * @param obj Get Proxy from API
	 */
	private fun getProxyDataFromApi(obj: JsonObject) {
		// Customer responses hold their fields at the top level. Other types nest them under
		// "proxyData". If that object is missing, the form is left untouched, but the needs loop
		// below still runs.
		if (selectedUserType == "customer") {
			updateEditProxyDataUI(obj)
		} else {
			if (UtilityMethods.isValidJsonObjData(obj, "proxyData")) {
				updateEditProxyDataUI(obj["proxyData"].asJsonObject)
			}
		}
		// Selected ids are appended to addNeedsArr, which is not cleared here, so each call adds
		// them again. checkArray must be assigned before this runs, or the lateinit read throws.
		for (i in 0 until checkArray.size()) {
			val checkObject = checkArray[i].asJsonObject
			if (checkObject["isselected"].asString == "1") {
				addNeedsArr.add(checkObject["id"].asString)
			}
			// Only a selected entry with id "4" reveals the free-text field. Other entries leave
			// its visibility as it is.
			if (checkObject["id"].asString == "4" && checkObject["isselected"].asString == "1") {
				if (checkObject["isselected"].asString == "1") {
					otherEditText!!.visibility = View.VISIBLE
				} else {
					otherEditText!!.visibility = View.GONE
					otherEditText!!.setText("")
				}
			}
		}
	}

	/**
	 * @param responsedata Get Proxy Edit API Part
	 * Get JsonObject format data from API
	 */
	private fun updateEditProxyDataUI(responsedata: JsonObject) {
		// These locals shadow the view fields of the same names, which is why the views are
		// reached through this.
		if (selectedUserType == "customer") {
			val otherInfo: String
			val customerDataObj: JsonObject
			val firstName: String
			val lastName: String
			val phoneNumber: String
			val email: String
			val state: String
			val zip: String
			val city: String
			val address: String
			// Without "userdetails", every field falls back to an empty string, so the setText
			// calls below clear the form. stateName keeps its previous value in that case.
			if (UtilityMethods.isValidJsonObjData(responsedata, "userdetails")) {
				customerDataObj = responsedata["userdetails"].asJsonObject
				firstName = customerDataObj["first_name"].asString
				lastName = customerDataObj["last_name"].asString
				phoneNumber = customerDataObj["phone_number"].asString
				email = customerDataObj["email"].asString
				state = customerDataObj["state"].asString
				stateName = state
				zip = customerDataObj["zip"].asString
				city = customerDataObj["city"].asString
				address = customerDataObj["addrerss"].asString
			} else {
				firstName = ""
				lastName = ""
				phoneNumber = ""
				email = ""
				state = ""
				zip = ""
				city = ""
				address = ""
			}
			otherInfo = if (UtilityMethods.isValidJsonStringData(
					responsedata,
					"otherinfo"
				)
			) responsedata["otherinfo"].asString else ""

			// needsArray is replaced before updateNeedsArray runs, so that call sees this
			// response's needs.
			if (UtilityMethods.isValidJsonArrayData(responsedata, "additionalneeds")) {
				needsArray = responsedata["additionalneeds"].asJsonArray
				Log.e("checkarray", "getProfileDataFromApi: $checkArray ")
				updateNeedsArray()
			}

			this.firstName!!.setText(firstName)
			this.lastName!!.setText(lastName)
			this.phoneEditText!!.setText(phoneNumber)
			this.state!!.setText(state)
			this.email!!.setText(email)
			this.zip!!.setText(zip)
			this.city!!.setText(city)
			this.address!!.setText(address)
			this.otherEditText!!.setText(otherInfo)
		} else {
			val firstName: String
			val lastName: String
			val nickName: String
			val phoneNumber: String
			val state: String
			val zip: String
			val city: String
			val address: String
			val otherInfo: String
			// Every one of these keys must be present. A missing key gives a null element, and
			// reading asString from it throws.
			firstName = responsedata["first_name"].asString
			lastName = responsedata["last_name"].asString
			nickName = responsedata["nick_name"].asString
			phoneNumber = responsedata["phone_number"].asString
			state = responsedata["state"].asString
			stateName = state
			zip = responsedata["postal_code"].asString
			city = responsedata["city"].asString
			address = responsedata["address"].asString
			otherInfo = responsedata["otherinfo"].asString
			// A missing or invalid proxy_type shows an empty field instead of throwing.
			val proxytype =
				if (UtilityMethods.isValidJsonStringData(responsedata, "proxy_type")) responsedata["proxy_type"].asString else ""
			// proxyTypeId is assigned only when the key is present. Otherwise it keeps its earlier
			// value, or stays uninitialized.
			if (UtilityMethods.isValidJsonStringData(responsedata, "proxy_type_id")) {
				proxyTypeId = responsedata["proxy_type_id"].asString
			}
			if (UtilityMethods.isValidJsonArrayData(responsedata, "proxytypeDetails")) {
				proxyTypeArray = responsedata["proxytypeDetails"].asJsonArray
				Log.e("proxyArray", "proxytype : $proxyTypeArray ")
			}

			if (UtilityMethods.isValidJsonArrayData(responsedata, "additionalneeds")) {
				needsArray = responsedata["additionalneeds"].asJsonArray
				Log.e("checkarray", "getProxyDataFromApi: $checkArray ")
				updateNeedsArray()
			}

			this.firstName!!.setText(firstName)
			this.lastName!!.setText(lastName)
			this.nickName!!.setText(nickName)
			this.phoneEditText!!.setText(phoneNumber)
			this.state!!.setText(state)
			this.zip!!.setText(zip)
			this.proxyType!!.setText(proxytype)
			this.city!!.setText(city)
			this.address!!.setText(address)
			this.otherEditText!!.setText(otherInfo)
		}
	}


}
