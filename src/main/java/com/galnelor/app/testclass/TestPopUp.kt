/*
 * Collects a new proxy's name, phone, address, state, proxy type and additional needs in a
 * full-screen dialog and sends them to the "saveproxy" endpoint. The activity's proxy button opens
 * that dialog, and opening it fetches the additional needs and proxy types; the states are fetched
 * on the first tap of the state field and then cached. A state or proxy type is picked in a second
 * list dialog. Its row clicks arrive through the listener callbacks and reach the form's field
 * only when OK is pressed. On save, validation runs field by field, and the request is built from
 * the view text plus the ids held in activity fields.
 */
package com.galnelor.app.testclass

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.TestPopupLayoutBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods

import java.util.Locale

import retrofit2.Response

/**
 * Acts as its own listener for the states, additional needs and proxy type adapters, so row clicks
 * land in statesClick, othersClick and proxyTpeClick and update the shared selection fields below.
 */
class TestPopUp : BaseActivity(), StatesListener, AdditionalNeedsListener,
    ProxyTypeListener {
    /**
     * The lateinit views are bound in showAddProxyPopup or in one of the list dialogs; reading one
     * before the matching dialog has been built throws UninitializedPropertyAccessException.
     */
    lateinit var closeButton: ImageView
    lateinit var saveAccount: AppCompatButton
    lateinit var searchBox: EditText
    lateinit var statesRecycler: RecyclerView
    lateinit var needsRecycler: RecyclerView
    lateinit var proxyTypeRecycler: RecyclerView
    lateinit var okButton: Button
    lateinit var cancelButton: Button
    /**
     * Created only when a needs response holds a non-empty array; othersClick calls it, so that
     * callback relies on such a response having arrived.
     */
    lateinit var needsAdapter: AdditionalNeedsAdapter
    var proxyTypeAdapter: ProxyTypeAdapter? = null

    lateinit var statesAdapter : StatesAdapter
    /**
     * Reassigned on every tap of the proxy button, so the view fields always point into the most
     * recent form.
     */
    lateinit var alertProxyCreatePopup:Dialog
    lateinit var alertDialogStates : Dialog
    var alertDialogProxyType : Dialog?=null
    lateinit var statesLayout : LinearLayoutManager
    lateinit var needsLayoutManager: LinearLayoutManager
    var proxyTypeLayout : LinearLayoutManager?=null
    lateinit var phoneNo: EditText
    lateinit var firstName: EditText
    lateinit var lastName: EditText
    lateinit var nickName: EditText
    lateinit var address: EditText
    lateinit var city: EditText
    lateinit var state: EditText
    lateinit var zip: EditText
    lateinit var proxyType: EditText
    lateinit var others : EditText
    lateinit var othersTextView: TextView

    private lateinit var binding: TestPopupLayoutBinding
    /**
     * Replaced each time the form is built; phonerawText uses it to undo the mask it applies.
     */
    var formattedTextWatcher: FormattedTextWatcher? = null


    /**
     * Returns what the current watcher's unformat gives for the phone text, or the displayed text
     * unchanged when there is no watcher or unformat returns null. It needs phoneNo bound, so it
     * is usable only once the form has been built.
     */
    val phonerawText: String
        get() {
            val phoneNo = phoneNo.getText()!!
            var raw = phoneNo.toString()

            formattedTextWatcher?.let {
                raw = it.unformat(phoneNo) ?: raw
            }
            return raw
        }


    var webmanager = WebManager()
    /**
     * Only logged when saving; the request's needs come from addNeedsArr.
     */
    var saveAdditionalNeedsArray = JsonArray()
    var additionalNeedsArray = JsonArray()
    var needsArray = JsonArray()
    /**
     * Cached states from "getstates"; while it is empty, tapping the state field triggers a fetch
     * instead of opening the list.
     */
    var statesArray = JsonArray()
    /**
     * The search-filtered subset of statesArray, rebuilt and handed to a new states adapter on
     * each keystroke.
     */
    var tempArray = JsonArray()
    /**
     * Becomes the same JsonArray instance as additionalNeedsArray once the response arrives, so
     * toggling "isselected" through it changes both.
     */
    var checkArray = JsonArray()
    /**
     * stateName is the label written into the state field on OK, and stateId is what the request
     * sends as "state". Both are set by statesClick and are not reset when the form is rebuilt.
     */
    var stateName=""
    var stateId=""
    /**
     * Set from the "id" of a successful save response.
     */
    var proxyId=""
    var proxyTypeId=""
    /**
     * Filled only from the "proxyType" key of the additional needs response, so the proxy type
     * list is empty until that call succeeds.
     */
    var proxyTypeArray=JsonArray()
    var tempArray1 = JsonArray()
    var checkArray1 = JsonArray()
    var proxyTypeName=""
    /**
     * Ids of the needs currently ticked. othersClick toggles membership, so an id appears at most
     * once, and the list is cleared whenever a new needs response arrives.
     */
    var addNeedsArr = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TestPopupLayoutBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.proxyButton.setOnClickListener {
            showAddProxyPopup()
        }


    }

    private fun getAdditionalNeedsApi() {
        try {
            showProgressDialog("")
            val requestObject = JsonObject()
            // The request body is an empty object; the endpoint name alone selects the data.
            webmanager.Sessionrequestforuser(requestObject, "getadditionalneeds", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    if (UtilityMethods.isValidJsonArrayData(response,"additionalNeed"))
                    {
                        additionalNeedsArray=response.get("additionalNeed").asJsonArray
                        checkArray = additionalNeedsArray
                        // Clearing the ticked ids here keeps them in step with the freshly loaded
                        // rows, whose "isselected" values come from the response.
                        addNeedsArr.clear()
                        getAdditionalNeeds()
                    }
                    if (UtilityMethods.isValidJsonArrayData(response,"proxyType"))
                    {
                        // Proxy types arrive on the same response, so the proxy type list dialog
                        // shows whatever this call last stored.
                        proxyTypeArray=response.get("proxyType").asJsonArray
                        Log.e("proxyarray13", "responseSuccess: " +proxyTypeArray, )
                    }
                }



                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }


            })
        }catch (e:Exception){
            hideProgressDialog()
        }
    }

    private fun getAdditionalNeeds() {

        Log.e("needs_2", "updateNeedsArray: " + additionalNeedsArray)
        // With an empty list only the label is hidden; the recycler keeps whatever adapter it had.
        if(additionalNeedsArray.size()==0)
        {
            othersTextView.visibility=View.GONE
        }
        else{
            othersTextView.visibility=View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray,this)
            needsRecycler.adapter = needsAdapter
        }

    }

    private fun showAddProxyPopup() {
        // Full-screen, transparent, without a title and not cancelable, so the back key does not
        // close it; only the close button or a successful save dismisses it.
        alertProxyCreatePopup = Dialog(this,R.style.DialogFragmentTheme)
        alertProxyCreatePopup.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertProxyCreatePopup.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertProxyCreatePopup.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertProxyCreatePopup.setCancelable(false)
        alertProxyCreatePopup.setContentView(R.layout.test_popup_proxycreate)
        alertProxyCreatePopup.window!!.attributes.gravity = Gravity.CENTER
        firstName = alertProxyCreatePopup.findViewById(R.id.firstName)!!
        lastName = alertProxyCreatePopup.findViewById(R.id.lastName)!!
        nickName = alertProxyCreatePopup.findViewById(R.id.nickName)!!
        address = alertProxyCreatePopup.findViewById(R.id.address)!!
        city = alertProxyCreatePopup.findViewById(R.id.city)!!
        state = alertProxyCreatePopup.findViewById(R.id.state)!!
        zip = alertProxyCreatePopup.findViewById(R.id.zip)!!
        others = alertProxyCreatePopup.findViewById(R.id.other)!!
        phoneNo = alertProxyCreatePopup.findViewById(R.id.phoneNumber)!!
        closeButton = alertProxyCreatePopup.findViewById(R.id.closeButton)!!
        saveAccount = alertProxyCreatePopup.findViewById(R.id.saveAccountButton)!!
        othersTextView = alertProxyCreatePopup.findViewById(R.id.othersTextView)!!
        needsRecycler = alertProxyCreatePopup.findViewById(R.id.needsRecycler)!!
        proxyType = alertProxyCreatePopup.findViewById(R.id.proxyType)!!

        // Masks typing as "(###) ###-####"; phonerawText reverses that for the request.
        formattedTextWatcher = FormattedTextWatcher(phoneNo, "(###) ###-####")
        phoneNo.addTextChangedListener(formattedTextWatcher)

        // Blocks the parent from intercepting touches while a finger is on the address field, so
        // the field itself can scroll; ACTION_UP hands control back. Returning false lets the
        // EditText still handle the event.
        address.setOnTouchListener { v, event ->
            // Disallow the touch request for parent scroll on touch of child view
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // The call is asynchronous, so the dialog is shown first and the needs list fills in when
        // the response arrives.
        getAdditionalNeedsApi()

        if (!alertProxyCreatePopup.isShowing)
        {
            alertProxyCreatePopup.show()
        }

        state.setOnClickListener {
            // Disabling the field stops a second tap from starting another request or dialog;
            // getStatesApi's callbacks and the states dialog's dismiss listener re-enable it.
            state.setClickable(false)
            // The first tap with nothing cached fetches the states and then opens the list,
            // because checkforshow is true; later taps open the list straight from the cache.
            if (statesArray.size()==0)
            {
                getStatesApi(true)
            }
            else{
                getStatesListDialog()
            }
        }


        closeButton.setOnClickListener {
            alertProxyCreatePopup.dismiss()
        }


        saveAccount.setOnClickListener {

            validateData()

        }


        // Unlike the state field, this one is not disabled, so each tap builds a fresh list
        // dialog.
        proxyType.setOnClickListener {
            getProxyTypeListDialog()
        }

    }

    /**
     * checkforshow decides whether the list opens as soon as the states arrive. The field is
     * re-enabled on success and on failure before the data is checked, so a response without a
     * valid "state" array leaves the cache empty and the next tap fetches again.
     */
    private fun getStatesApi(checkforshow : Boolean){
        try {
            showProgressDialog("")
            val requestObject = JsonObject()
            webmanager.Sessionrequestforuser(requestObject, "getstates", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    state.setClickable(true)
                    if (UtilityMethods.isValidJsonArrayData(response,"state"))
                    {
                        statesArray=response.get("state").asJsonArray
                        if (checkforshow)
                        {
                            getStatesListDialog()
                        }

                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    state.setClickable(true)
                    showToastFailure(failuremessage.toString())
                }


            })
        }catch (e:Exception){

        }
    }


    private fun getProxyTypeListDialog() {
        // Built anew on each call, so isShowing is false below and the adapter is always attached.
        alertDialogProxyType = Dialog(this)
        alertDialogProxyType!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogProxyType!!.setCancelable(false)
        // Reuses the states layout, so the recycler is looked up by the states id; the search box
        // is hidden and no filter is attached for proxy types.
        alertDialogProxyType!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)!!
        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)!!
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton)!!
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)!!
        searchBox.visibility=View.GONE
        proxyTypeLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler.layoutManager = proxyTypeLayout
        proxyTypeRecycler.itemAnimator = DefaultItemAnimator()

        val params: ViewGroup.LayoutParams = proxyTypeRecycler.layoutParams
        // Fixes the list height at 750 raw pixels, whatever the screen density.
        val px = 750
        params.height = px
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray " )
        if (!alertDialogProxyType!!.isShowing) {
            alertDialogProxyType!!.show()
            // The current proxyTypeId is passed in with the list, and row clicks report back
            // through proxyTpeClick.
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext, proxyTypeArray,this,proxyTypeId)
            proxyTypeRecycler.adapter = proxyTypeAdapter

        }


        // Writes the name from the last row click into the form. Cancel leaves the field text
        // unchanged, but proxyTypeId and proxyTypeName keep whatever the last row click set.
        okButton.setOnClickListener {
             proxyType.setText(proxyTypeName)
            alertDialogProxyType!!.dismiss()


        }

        cancelButton.setOnClickListener {
            alertDialogProxyType!!.dismiss()
        }



    }


    /**
     * Opened only after statesArray has data; the dismiss listener re-enables the state field
     * however the dialog closes.
     */
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogStates.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates.setCancelable(false)
        alertDialogStates.setOnDismissListener { state.setClickable(true) }
        alertDialogStates.setContentView(R.layout.alert_states)
        searchBox = alertDialogStates.findViewById(R.id.searchStates)!!
        statesRecycler = alertDialogStates.findViewById(R.id.statesRecycler)!!
        okButton = alertDialogStates.findViewById(R.id.okButton)!!
        cancelButton = alertDialogStates.findViewById(R.id.cancelButton)!!
        searchBox.visibility=View.VISIBLE
        statesLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler.layoutManager = statesLayout
        statesRecycler.itemAnimator = DefaultItemAnimator()

        val params: ViewGroup.LayoutParams = statesRecycler.layoutParams
        val px = 750
        params.height = px
        alertDialogStates.window!!.attributes.gravity = Gravity.CENTER
        Log.e("idcheck", "adpter state id: $stateId")
        if (!alertDialogStates.isShowing) {
            alertDialogStates.show()
            statesAdapter = StatesAdapter(applicationContext, statesArray,this,stateId)
            statesRecycler.adapter = statesAdapter

        }
        // Each keystroke filters the full statesArray afresh, so deleting characters widens the
        // result again. Matching is a case-insensitive substring test on "state_name": a query of
        // "or" keeps every name containing "or" anywhere, and an empty query keeps all states.
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val searchText = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    var text = statesArray.get(i).asJsonObject.get("state_name").asString

                    text = text.lowercase(Locale.getDefault())
                    if (text.contains(searchText)) {
                        tempArray.add(statesArray.get(i).asJsonObject)
                    }
                }
                Log.e("stateid", "id: $stateId")
                statesAdapter = StatesAdapter(applicationContext,tempArray,this@TestPopUp,stateId)
                statesRecycler.adapter = statesAdapter

                statesAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        Log.e("statename", "state: $stateName ")
        // Copies the label stored by statesClick into the field. Cancel leaves the field as it
        // was, while stateId and stateName keep the last clicked row.
        okButton.setOnClickListener {
            state.setText(stateName)
            alertDialogStates.dismiss()

        }

        cancelButton.setOnClickListener {
            alertDialogStates.dismiss()
        }



    }


/*---------------Callback over click of state listener-------------*/
override fun statesClick(view: View, position: Int, state: String, city: String, id: String) {

        // Stores the id and the city argument; the state argument is not used, and the city value
        // is what OK writes into the state field.
        stateId = id
        stateName = city
    }


    /**
     * position indexes checkArray directly, so the adapter's positions must follow the order of
     * the full needs list; the id argument is not used.
     */
    override fun othersClick(view: View, id:String, position: Int) {
        val additionalneed = checkArray[position].asJsonObject["additional_need"].asString
        val check_id = checkArray[position].asJsonObject["id"].asString
        val check = checkArray[position].asJsonObject["isselected"].asString

        // Flips the flag: "1" becomes "0", and any other value becomes "1".
        if(check=="1")
        {

            checkArray[position].asJsonObject.addProperty("isselected", "0")
        }
        else{
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        }

        // For the "other" or "others" row, in any case, the free-text field appears when the row
        // was unticked before this click. It is hidden and emptied when the row was ticked, so no
        // stale text is sent.
        if (additionalneed.lowercase() == "other" || additionalneed.lowercase() == "others") {
            if (check == "0") {
                others.visibility = View.VISIBLE
            }
        }

        if (additionalneed.lowercase() == "other" || additionalneed.lowercase() == "others") {
            if (check == "1") {
                hideKeyboard()
                others.visibility = View.GONE
                others.setText("")
            }
        }

        // Toggles the id in step with the flag: with ticked ids ["3"], a click on id "5" gives
        // ["3","5"], and a second click on "5" returns ["3"].
        if (addNeedsArr.contains(check_id))
        {
            addNeedsArr.remove(check_id)
        }
        else{
            addNeedsArr.add(check_id)
        }

        Log.e("addNeedsArr", "addNeedsArr: $addNeedsArr" )

        // Hands back the changed array so the rows redraw with their new flags.
        needsAdapter.updateNeedsArray(checkArray)
    }


    /**
     * Builds the same fields as getSaveProxyApi but sends key as "user_proxy_key" in place of
     * "proxy_type_id". It posts to "updateproxy" and leaves the activity through onBackPressed on
     * success.
     */
    private fun getUpdateProxyApi(key: String){
        try {

            val fname = firstName.text.toString();
            val lname = lastName.text.toString();
            val nname = nickName.text.toString();
            val address_str = address.text.toString()
            val city_str = city.text.toString()
            val zip_str = zip.text.toString()

            val other_str = others.text.toString()
            Log.e("city", "city: $city_str, state id = $stateId " )

            // Copies the ticked ids into a JSON array for the "additionalneeds" field.
            val addNeedsJS = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                addNeedsJS.add(addNeedsArr[i].toString())
            }
            showProgressDialog("")
            val requestObject = JsonObject()
            requestObject.addProperty("first_name",fname)
            requestObject.addProperty("last_name",lname)
            requestObject.addProperty("nick_name",nname)
            requestObject.addProperty("phone_number",phonerawText)
            requestObject.addProperty("address",address_str)
            requestObject.addProperty("city",city_str)
            requestObject.addProperty("state",stateId)
            requestObject.addProperty("postal_code",zip_str)
            requestObject.add("additionalneeds",addNeedsJS)
            requestObject.addProperty("others",other_str)
            requestObject.addProperty("user_proxy_key",key)
            webmanager.Sessionrequestforuser(requestObject,"updateproxy",object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    onBackPressed()

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }


            })
        }
        catch (e:Exception){
            hideProgressDialog()
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure; nothing is sent unless
     * every check passes.
     */
    private fun validateData() {

        if (firstName.text.trim().isEmpty()) {
            showToastFailure(resources.getString(R.string.emptyFirstName))

        }
       else if (lastName.text.trim().isEmpty()) {
            showToastFailure(resources.getString(R.string.emptyLastName))
        }

        else if (nickName.text.trim().isEmpty()) {
            showToastFailure(resources.getString(R.string.emptyNickName))
        }

        else if (address.text.trim().isEmpty()) {
            showToastFailure("Please enter address.")
        }

        else if (city.text.trim().isEmpty()) {
            showToastFailure("Please enter city.")
        }

        else if (state.text.trim().isEmpty()) {
            // The state is checked by the field text, which the list dialog's OK sets, while the
            // request sends stateId.
            showToastFailure("Please select a state.")
        }

        else if (zip.text.trim().isEmpty()) {
            showToastFailure("Please enter zip.")
        }

        else if (zip.text.toString().trim().isNotEmpty() && (zip.text.toString().trim().length) != 5 ) {
            // The zip must be exactly five characters after trimming: "1234" fails, and " 12345 "
            // passes. Only the length is checked.
            showToastFailure("Please enter a valid zip.")
        }

        else if (proxyType.text.trim().isEmpty()) {
            showToastFailure("Please select a proxy type.")
        }
        else if (others.text.trim().isEmpty()) {
            // An empty others field blocks saving only while it is visible, that is while the
            // "other" need is ticked; a non-empty value always goes on to the save.
            if (others.visibility==View.VISIBLE)
            {
                showToastFailure("Please specify the details.")
            }
            else{
                getSaveProxyApi()

            }

        } else {


            getSaveProxyApi()
        }
    }

    /**
     * Sends the form to "saveproxy" with phone_number from phonerawText, state as stateId,
     * proxy_type_id from the last proxy type click and additionalneeds from addNeedsArr. On
     * failure the form stays open with its input.
     */
    private fun getSaveProxyApi() {
        try {

            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray ")
            val fname = firstName.text.toString();
            val lname = lastName.text.toString();
            val nname = nickName.text.toString();
            val address_str = address.text.toString()
            val city_str = city.text.toString()
            val zip_str = zip.text.toString()

            val other_str = others.text.toString()

            val addNeedsJS = JsonArray()
            for (i in 0 until addNeedsArr.size) {
                addNeedsJS.add(addNeedsArr[i].toString())
            }
            showProgressDialog("")
            val requestObject = JsonObject()
            requestObject.addProperty("first_name",fname)
            requestObject.addProperty("last_name",lname)
            requestObject.addProperty("nick_name",nname)
            requestObject.addProperty("phone_number",phonerawText)
            requestObject.addProperty("address",address_str)
            requestObject.addProperty("city",city_str)
            requestObject.addProperty("state",stateId)
            requestObject.addProperty("postal_code",zip_str)
            requestObject.addProperty("proxy_type_id", proxyTypeId)
            requestObject.add("additionalneeds",addNeedsJS)
            requestObject.addProperty("others",other_str)
            webmanager.Sessionrequestforuser(requestObject,"saveproxy",object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    // Dismisses before reading the id, so the form closes even when the response
                    // has no "id".
                    alertProxyCreatePopup.dismiss()
                    if (UtilityMethods.isValidJsonStringData(response,"id"))
                    {
                        proxyId=response.get("id").asString
                        Log.e("proxyId", "proxyid: $proxyId" )
                    }


                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog();
                    showToastFailure(failuremessage)
                }


            })
        }
        catch (e:Exception){
            hideProgressDialog()
        }
    }


/*----------------Callback over click of ProxyType Listener----------*/
override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {

        // Records the clicked row; the proxy type field changes only when OK in the list dialog
        // copies proxyTypeName into it.
        proxyTypeId = id
        proxyTypeName = proxyType
    }

}
