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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PointsAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.adapters.SubscriptionsAdapterEdit
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.PaymentReviewBinding
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.FormattedTextWatcher
import java.text.DecimalFormat

/**
 * One screen that implements the listeners for states, cards, subscriptions, points and place
 * suggestions. The popup dialogs and their views are held as nullable fields until each is built.
 */
class PaymentReview : BaseActivity(), StatesListener, CardInfoListener, SubscriptionListener,
    PointsListener, PlacesAutoCompleteAdapter.ClickListener {
    var formattedTextWatcher :FormattedTextWatcher? = null
    private lateinit var binding: PaymentReviewBinding
    var valid = false
    lateinit var dialog: Dialog
    var stateId = ""
    var stateName = ""
    var statesArray = JsonArray()
    var statesRecycler: RecyclerView? = null
    var statesLayoutManager: LinearLayoutManager? = null
    var tempArray = JsonArray()
    var selected = 0
    var selectedCardPos = 0
    //popup views
    var cancelButton: Button? = null
    var okButton: Button? = null
    var stateEdit: EditText? = null
    private var downArrow: ImageView? = null
    //states
    var alertDialogStates: Dialog? = null
    var statesAdapter: StatesAdapter? = null

    //CardInfo Recycler views
    var cardName: EditText? = null
    var cardNumber: EditText? = null
    var expDate: EditText? = null
    var expYear: EditText? = null
    var cvv: EditText? = null
    var cardInfoClass = CardsInfo()
    var alertEditCardInfo: Dialog? = null
    var myCardsRecycler: RecyclerView? = null
    var cardsInfoAdapter: CardsInfoAdapter? = null
    var cardsArray = JsonArray()
    //subscription plans
    var subscriptionRecycler: RecyclerView? = null
    var subscriptionsAdapter: SubscriptionsAdapterEdit? = null
    var subscriptionsArray = JsonArray()
    var addNewButton: String = ""
    //billing info edit textfields
    var nameEdit: EditText? = null
    var phoneEdit: EditText? = null
    var cityEdit: EditText? = null
    var zipEdit: EditText? = null
    var addressEdit: EditText? = null
    var emailEdit: EditText? = null
    var alertEditBillingInfo: Dialog? = null
    var alertEditSubscriptionInfo: Dialog? = null
    var isAlertEditSubscriptionShowing = false
    var alertPickerDialog: Dialog? = null
    var alertAddNewCardPopup: Dialog? = null
    var addNewLayer: LinearLayout? = null
    private var bottomLayer: RelativeLayout? = null
    var addNewCard: TextView? = null
    var cardLayer: LinearLayout? = null
    var numberPicker: NumberPicker? = null
    var selectedType = "cardinfolist"
    var webmanager = WebManager()
    var transkey = ""
    var billingInfo = JsonObject()
    var cardInfo = JsonObject()
    var subscriptionDetails = JsonObject()
    var pointsDetails = JsonObject()
    var customerDetails = JsonObject()
    var subscription_uuid = ""
    /// points popup
    var alertDialogPoints: Dialog? = null
    var alertPurchasePointsPopup: Dialog? = null
    var closeButton: ImageView? = null
    var cancel: Button? = null
    var select: Button? = null
    //popup views
    private var coinIcon: ImageView? = null
    private var totalPointsLinearLayout: LinearLayout? = null
    private var amountTextView: TextView? = null
    private var points: TextView? = null
    var titleText: TextView? = null
    private var descText: TextView? = null
    private var selectPointsLayout: RelativeLayout? = null
    private var selectPointsEditText: EditText? = null
    var continueBtnPopup: AppCompatButton? = null
    private var subscriptionLayer: RelativeLayout? = null
    private var currentPlanTitleLayer: RelativeLayout? = null
    private var planTypeBg: ImageView? = null
    private var planNameText: TextView? = null
    private var expiryDateText: TextView? = null
    private var subPlanAmount: TextView? = null
    private var subTenureType:  TextView? = null
    var sub_uuid = ""
    private var pointsRecycler: RecyclerView? = null
    var pointsAdapter: PointsAdapter? = null
    private var pointsLayout:  LinearLayoutManager? = null

    /**
     * Starts at -1, which is not a valid list index.
     */
    var selPos = -1
    var text = ""
    var text1 = ""
    var month = 0
    var monthValidate = 0
    var monthName = ""
    var type = ""
    var newCard:String = ""
    var usercardkey = ""
    var point = ""
    var current = ""
    /**
     * Matches any character that is not a digit. Replacing its matches with "" keeps only the
     * digits, so "12/34" becomes "1234".
     */
    private val nonDigits = Regex("[^\\d]")
    var searchBox: EditText? = null
    var selected1 = 0
    //points
    var typePoints = ""
    var valuePoints = ""
    var totalAmnt = ""
    /**
     * Pads to two digits, so format(5) gives "05" and format(12) gives "12".
     */
    private val formatter = DecimalFormat("00")
    var isAddNew = 0

    var formattedMonth = ""

    var pointsArray = JsonArray()
    var pointsSelected = ""
    var pointsLocalSelected = ""
    var valuepoints = ""

    var placesRecyclerView: RecyclerView? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Becomes false after the first text change on the watched field and never resets here.
     */
    var isAddressInitialLoading = true

    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    /**
     * Android calls onTextChanged before afterTextChanged. So while isAddressInitialLoading is
     * still true, the first change only hides the list, and only the next change can start
     * filtering. placesRecyclerView and mAutoCompleteAdapter must be set before this watcher is
     * attached, because the !! calls throw otherwise.
     */
    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // Text set while the address loads should not open the suggestion list. The list stays
            // hidden and no filter runs.
            if (isAddressInitialLoading) {
                placesRecyclerView!!.visibility = View.GONE
                return
            } else if (s.toString() != "") {
                mAutoCompleteAdapter!!.filter.filter(s.toString())
                placesRecyclerView!!.visibility = View.VISIBLE
            } else {
                placesRecyclerView!!.visibility = View.GONE
            }

        }
    }

    // Phone number without the formatting added by formattedTextWatcher
    val phonerawTextAlert: String
        get() {
            // phoneEdit must be set before this getter is read, or the !! throws.
            val phone: Editable = this.phoneEdit!!.text
            // Without a formattedTextWatcher, the text comes back exactly as shown in the field.
            return this.formattedTextWatcher?.unformat(phone) ?: phone.toString()
        }

}
