/*
 * Test activity that inflates the edit-profile popup layout with view binding and sets its root as
 * the screen content. It also declares nullable slots for popup dialogs, form fields, a needs list
 * and a searchable states list with their adapters, plus JSON arrays and state name and id
 * strings, all starting null or empty.
 */
package com.galnelor.app.testclass

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.TestPopupEditprofileBinding

class TestPopupProfileInfo : BaseActivity() {


    /**
     * Assigned in onCreate, so any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TestPopupEditprofileBinding



    var webmanager: WebManager = WebManager()

    var alertProxyCreatePopup: Dialog? = null

    var saveAccount: AppCompatButton? = null
    var closeButton: ImageView? = null
    var firstName: EditText? = null
    var lastName: EditText? = null
    var nickName: EditText? = null
    var address: EditText? = null
    var city: EditText? = null
    var state: EditText? = null
    var zip: EditText? = null
    var phoneNo: EditText? = null
    var others: EditText? = null

    var othersTextView: TextView? = null


    var proxyType: EditText? = null
    /**
     * These three arrays start empty, and each activity instance gets its own.
     */
    var saveAdditionalNeedsArray = JsonArray()
    var additionalNeedsArray = JsonArray()
    var needsArray = JsonArray()
    var needsLayoutManager: LinearLayoutManager? = null
    var needsAdapter: AdditionalNeedsAdapter? = null

    var needsRecycler: RecyclerView? = null

    var statesArray = JsonArray()
    var tempArray = JsonArray()
    var checkArray = JsonArray()
    var statesRecycler: RecyclerView? = null
    var statesLayout: LinearLayoutManager? = null
    var statesAdapter: StatesAdapter? = null
    var alertDialogStates: Dialog? = null
    var searchBox: EditText? = null
    var okButton: Button? = null
    var cancelButton: Button? = null

    var stateName = ""
    var stateId = ""


    /**
     * Only the binding root is set here, so the nullable view and dialog fields stay null after
     * this runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =  TestPopupEditprofileBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

    }
}
