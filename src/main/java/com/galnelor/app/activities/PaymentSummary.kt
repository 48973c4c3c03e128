package com.galnelor.app.activities

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.PaymentSummaryBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher

import java.text.DecimalFormat

class PaymentSummary : BaseActivity(), SubscriptionListener, StatesListener,
    CardInfoListener, PlacesAutoCompleteAdapter.ClickListener {

    private var binding: PaymentSummaryBinding? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    var subscription_uuid: String = ""
    var transkey: String = ""
    var webmanager = WebManager()

    var addNewCard: TextView? = null
    var alertEditSubscriptionInfo: Dialog? = null
    var alertEditBillingInfo: Dialog? = null
    var alertEditCardInfo: Dialog? = null
    var alertPickerDialog: Dialog? = null
    var alertDialogStates: Dialog? = null
    var subscriptionsAdapter: SubscriptionsAdapterEdit? = null
    var cardsInfoAdapter: CardsInfoAdapter? = null
    var statesAdapter: StatesAdapter? = null
    var isAlertEditSubscriptionShowing = false
    var statesLayoutManager: LinearLayoutManager? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    private var stateEdit: EditText? = null
    private var zipEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var nameEdit: EditText? = null
    private var cityEdit: EditText? = null
    var cardName: EditText? = null
    var cardNumber: EditText? = null
    private var addressEdit: EditText? = null
    private var expDate: EditText? = null
    var cvv: EditText? = null
    var continueBtnPopup: AppCompatButton? = null
    var cancel: Button? = null
    var descText: TextView? = null
    var searchBox: EditText? = null
    var closeButton: ImageView? = null
    var select: Button? = null
    var cancelButton: Button? = null
    var okButton: Button? = null
    var numberPicker: NumberPicker? = null
    var cardLayer: LinearLayout? = null
    var addNewLayer: LinearLayout? = null
    private var expYear: EditText? = null
    var billingInfo = JsonObject()
    var summaryDetails = JsonObject()
    var cardInfo = JsonObject()
    var subscriptionDetails = JsonObject()
    var customerDetails = JsonObject()
    var stateId: String = ""
    var stateName: String = ""
    var statesArray = JsonArray()
    var tempArray = JsonArray()
    var subscriptionsArray = JsonArray()
    var sub_uuid: String = ""
    var text: String = ""
    var type: String = ""
    var fromPage: String = ""
    var pickerType: String = ""
    var newCard: String = ""
    var usercardkey: String = ""
    var point: String = ""
    var titleText: TextView? = null
    private var points: TextView? = null
    var updatedFinalImageArr = JsonArray()

    private var coinIcon: ImageView? = null
    private var planTypeBg: ImageView? = null
    var inputParams = JsonArray()
    var recurringConfiguration = JsonObject()

    private var cardsArray = JsonArray()
    private var current = ""
    private var myCardsRecycler: RecyclerView? = null
    var statesRecycler: RecyclerView? = null
    var placesRecyclerView: RecyclerView? = null
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    private var topUpAmount = 0
    /**
     * Matches any single non-digit character, so replacing matches with "" turns "4111 1111" into
     * "41111111".
     */
    private val nonDigits = "[^\\d]".toRegex()
    private var valuePoints = ""
    var formattedTextWatcher: FormattedTextWatcher? = null

    var selectedCardPos: Int = 0
    var valid: Boolean = false
    /**
     * Pads to at least two digits: 3 formats as "03" and 12 stays "12".
     */
    val formatter: DecimalFormat = DecimalFormat("00")
    private var formattedMonth = ""
    private var isAddNew = 0
    private var addNewButton = ""
    private var monthName = ""
    private var text1 = ""
    var month = 0
    private var monthValidate = 0
    var selected = 0
    var selected1 = 0

    // Shows address suggestions matching the typed text, unless the field is being filled initially
    private val filterTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Android calls this after onTextChanged for the same edit, so the first edit still
            // sees the flag set and keeps the list hidden. Every later edit then filters normally.
            isAddressInitialLoading = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // placesRecyclerView and mAutoCompleteAdapter must both be assigned before this
            // watcher is attached to a field, or these !! calls throw.
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
            } else if (s.toString() != "") {
                mAutoCompleteAdapter!!.filter.filter(s.toString())
                placesRecyclerView!!.visibility = View.VISIBLE
            } else {
                placesRecyclerView!!.visibility = View.GONE
            }
        }

    }
    /**
     * Starts true so the first text change, such as filling in a saved address, opens no
     * suggestions. The watcher reads it only inside callbacks, so declaring it after the watcher
     * is fine.
     */
    var isAddressInitialLoading = true
    private var selectedServiceUUID: String = ""
    private var selectedServiceDate: String = ""
    private var selectedUserID: String = ""
}
