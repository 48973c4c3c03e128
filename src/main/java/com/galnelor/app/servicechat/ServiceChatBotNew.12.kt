package com.galnelor.app.servicechat

import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.adapters.RelationshipsListAdapter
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

class ServiceChatBotNew : BaseActivity(), ServiceChatListener,ServiceChatOptionsListener,ServiceChatAttachmentsListener,StatesListenerPopup,AdditionalNeedsListener,ProxyTypeListener,RelationArrayClickListener,PlacesAutoCompleteAdapter.ClickListener,PlacesAutoCompleteAdapterChat.ClickListener,RecurringTypeListener,RecurringRepeatDaysListener{
    private var webmanager: WebManager = WebManager()

    private var placesRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var address: android.widget.EditText? = null
    private var city: android.widget.EditText? = null
    private var state: android.widget.EditText? = null
    private var zip: android.widget.EditText? = null
    private var needsAdapter: AdditionalNeedsAdapter? = null

    private lateinit var needsArray: com.google.gson.JsonArray
    private lateinit var checkArray: com.google.gson.JsonArray
    private var okButton: android.widget.Button? = null
    private var cancelButton: android.widget.Button? = null
    private var relationship: android.widget.EditText? = null
    private var relationOther: android.widget.EditText? = null
    private var selectedRelId: String? = null
    private var clickedRelId: String? = null
    private var selectedRelationName: String? = null
    private var selectedRelationType: String? = null
    private var clickedRelationName: String? = null
    private var clickedRelationType: String? = null

    private var relatioshipLayer: android.widget.RelativeLayout? = null
    private var additionalNeedsLayout: android.widget.LinearLayout? = null
    private var needsRecycler:androidx.recyclerview.widget.RecyclerView?=null
    private var relationRecyclerView:androidx.recyclerview.widget.RecyclerView?=null
    private lateinit var relationshipsListAdapter:RelationshipsListAdapter
    private lateinit var relationArray: com.google.gson.JsonArray
    private lateinit var alertDialogRelation: android.app.Dialog

    private var isAlertDialogRelationShowing = false
    private fun updateNeedsArray(){
        Log.e("needs_1", "updateNeedsArray: ${needsArray}" )

        // This is the same JsonArray object, not a copy. Changes to either are seen by both.
        checkArray = needsArray

        // With no needs the section is hidden and the old adapter is left in place.
        if (checkArray.size() == 0) {
            additionalNeedsLayout!!.visibility = View.GONE
        } else {
            additionalNeedsLayout!!.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, needsArray,this)
            needsRecycler!!.adapter = needsAdapter
        }

    }

    private fun getRelationshipListDialog(){
        alertDialogRelation = android.app.Dialog(this)
        alertDialogRelation!!.window!!.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )

        alertDialogRelation!!.window!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        alertDialogRelation!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        // Back and outside touches can't close the dialog, so only OK or Cancel closes it.
        alertDialogRelation!!.setCancelable(false)
        alertDialogRelation!!.setContentView(R.layout.alert_relations)

        val header = alertDialogRelation!!.findViewById(R.id.titleText) as TextView?
        val searchStates = alertDialogRelation!!.findViewById(R.id.searchStates) as android.widget.EditText?
        relationRecyclerView = alertDialogRelation!!.findViewById(R.id.relationRecyclerView) as androidx.recyclerview.widget.RecyclerView?
        val relationsOk = alertDialogRelation!!.findViewById(R.id.okButton) as android.widget.Button?
        val relationsCancel = alertDialogRelation!!.findViewById(R.id.cancelButton) as android.widget.Button?

        searchStates!!.visibility = View.GONE

        header!!.text = "Select Relationship"

        relationshipsLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this,
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            false
        )
        relationRecyclerView!!.layoutManager = relationshipsLayoutManager
        relationRecyclerView!!.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        // This height is in raw pixels, not dp, so the list's on-screen size changes with screen
        // density.
        relationRecyclerView!!.layoutParams.height = 750
        alertDialogRelation!!.window!!.attributes.gravity = android.view.Gravity.CENTER
        Log.e("relationArray_",relationArray.toString())
        // The flag stops a second show and adapter rebuild while the dialog is already up. OK,
        // Cancel and the dismiss listener all reset it.
        if (!isAlertDialogRelationShowing) {
            isAlertDialogRelationShowing = true
            alertDialogRelation!!.show()
            // The adapter gets the confirmed id, so the committed relationship is highlighted when
            // the list opens.
            relationshipsListAdapter = RelationshipsListAdapter(applicationContext, relationArray, this,selectedRelId)
            relationRecyclerView!!.adapter = relationshipsListAdapter
        }

        relationsOk!!.setOnClickListener {
            // This reads selectedRelationType before updatePopupRelationTypeOnclick copies the
            // clicked values into it.
            if (selectedRelationType == "other") {
                relationOther!!.visibility = View.VISIBLE
            } else {
                relationOther!!.visibility = View.GONE
                relationOther!!.setText("")
            }
            updatePopupRelationTypeOnclick("ok")
            isAlertDialogRelationShowing= false
            alertDialogRelation.dismiss()
        }

        relationsCancel!!.setOnClickListener {
            updatePopupRelationTypeOnclick("cancel")
            isAlertDialogRelationShowing= false
            alertDialogRelation.dismiss()
        }

        // This runs after either button closes the dialog and turns the relationship inputs back
        // on.
        alertDialogRelation.setOnDismissListener {
            relatioshipLayer!!.isEnabled = true
            relationship!!.isEnabled = true
            isAlertDialogRelationShowing= false
        }

    }

    private fun updatePopupRelationTypeOnclick(selType:String){
        if (selType == "ok"){

            // OK promotes the pending clicked values to the confirmed ones. Cancel restores them
            // below.
            selectedRelId = clickedRelId
            selectedRelationName = clickedRelationName
            selectedRelationType = clickedRelationType

            if (selectedRelId!!.isNotEmpty()) {
                relationship!!.setText(selectedRelationName)
            }

        }else{
            // Cancel: roll the pending choice back to the confirmed one
            clickedRelId = selectedRelId
            clickedRelationType = selectedRelationType
            clickedRelationName = selectedRelationName
        }
    }

    override fun onRelationShipSelected(view: android.view.View, position: Int) {
        // Only the pending clicked values change here. A missing or invalid key keeps the value
        // from the previous click.
        val relObj = relationArray!!.get(position).asJsonObject
        if (UtilityMethods.isValidJsonStringData(relObj, "id")) {
            clickedRelId = relObj.get("id").asString
            // Moves the list highlight to the row just tapped.
            relationshipsListAdapter!!.updateSelectedID(clickedRelId!!)
        }
        if (UtilityMethods.isValidJsonStringData(relObj, "relation")) {
            clickedRelationName = relObj.get("relation").asString
        }
        if (UtilityMethods.isValidJsonStringData(relObj, "type")) {
            clickedRelationType = relObj.get("type").asString
        }
    }
    private var relationshipsLayoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null

    private fun getRelationsArrApi(){
        try {
            showProgressDialog("")
            var requestObj: com.google.gson.JsonObject = com.google.gson.JsonObject()
            // Sends an empty request body. The dialog opens only if the response holds a
            // "relations" array.
            webmanager!!.Sessionrequestforuser(
                requestObj,
                "getadditionalneeds",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: retrofit2.Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
                            relationArray = response.get("relations").asJsonArray
                            getRelationshipListDialog()
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        showToastFailure(failuremessage.toString())
                    }
                })
        } catch (e: Exception) {
            // This only runs for exceptions thrown while the request is being built or sent, not
            // for failures reported through the listener.
            hideProgressDialog()
        }
    }

    override fun click(place: Place?) {
        // Clear all four fields first, so parts missing from this place don't keep values from the
        // last pick.
        address!!.setText("")
        zip!!.setText("")
        city!!.setText("")
        state!!.setText("")
        val addressComponents = place!!.addressComponents
        val desc = place!!.name.toString()
        Log.e("fulldata_", place.toString())
        if (addressComponents != null) {
            addressComponents!!.asList().forEach {
                var type: String? = null
                // Only the first type of each component decides where it goes.
                type = it.types.get(0)
                if (type != null) {
                    when (type) {
                        "postal_code" -> {
                            zip!!.setText(it.name)
                        }
                        "route" -> {
                            if (it.name.contains(desc)) {
                                // The route appends to whatever street_number wrote. For example,
                                // with name "123 Main St", number "123" and route "Main Street",
                                // the result is "123\tMain Street".
                                address!!.append(desc)
                            } else {
                                address!!.append(it.name)
                            }
                        }
                        "street_number" -> {
                            // This uses setText, so anything the route appended earlier is lost if
                            // this component comes after it.
                            val street = it.name
                            Log.e("street", "click: $street")
                            if (desc.contains(street)) {
                                address!!.setText(street)
                                address!!.append("\t")
                            } else {
                                address!!.setText(desc)
                                address!!.append("\n")
                                address!!.append(street)
                                address!!.append(",\t")
                            }
                        }
                        "administrative_area_level_1" -> {

                            // The short name is used here, not the full state name.
                            state!!.setText(it.shortName)
                        }
                        "locality" -> {
                            city!!.setText(it.name)
                        }
                    }
                }
            }
        }
        // Hide the suggestion list once a place has been applied.
        placesRecyclerView!!.visibility = View.GONE

    }



}
