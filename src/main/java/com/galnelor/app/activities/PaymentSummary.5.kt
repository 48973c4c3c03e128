package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.galnelor.app.adapters.CardsInfoAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener
import retrofit2.Response

open class PaymentSummary :
    BaseActivity(),
    SubscriptionListener,
    StatesListener,
    CardInfoListener,
    PlacesAutoCompleteAdapter.ClickListener {

    private var subscription_uuid = ""
    private var transactionKey = ""
    private var webmanager = WebManager()
    private var cardInfo = JsonObject()
    private var type = ""
    private var pickerType = ""
    private var newCard = ""
    private var selectedCardPos = 0
    private var alertEditCardInfo: Dialog? = null
    private var continueBtnPopup: AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var addNewCard: TextView? = null
    private var addNewLayer: LinearLayout? = null
    private var myCardsRecycler: RecyclerView? = null
    private var cardNumber: EditText? = null
    private var cardName: EditText? = null
    private var expDate: EditText? = null
    private var expYear: EditText? = null
    private var cvv: EditText? = null
    private var cardLayer: LinearLayout? = null
    private var cardsInfoAdapter: CardsInfoAdapter? = null
    private var recurringConfiguration: JsonObject = JsonObject()
    private var cardsArray = JsonArray()
    /**
     * 1 means the new-card form is in use and Continue validates it. 0 means Continue submits the
     * card chosen from the saved list.
     */
    private var isAddNew = 0
    /**
     * Holds the last formatted card number, so the watcher can tell its own edits from the user's.
     */
    private var current = ""
    private val nonDigits = Regex("[^\\d]")
    /**
     * "Add" means the toggle will open the new-card form next; "Select" means it will return to
     * the saved-card list.
     */
    private var addNewButton = ""


    private fun updateCardInfoEdit() {
        alertEditCardInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditCardInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditCardInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must come before setContentView, or Android throws.
        alertEditCardInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditCardInfo!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        alertEditCardInfo!!.setCancelable(false)
        alertEditCardInfo!!.setContentView(R.layout.popup_card_new)
        alertEditCardInfo!!.window!!.attributes.gravity = Gravity.CENTER
        continueBtnPopup = alertEditCardInfo!!.findViewById(R.id.continueButton)
        closeButton = alertEditCardInfo!!.findViewById(R.id.closeButton)
        addNewCard = alertEditCardInfo!!.findViewById(R.id.addNewCardTextView)
        addNewLayer = alertEditCardInfo!!.findViewById(R.id.addNewLayer)
        cardNumber = alertEditCardInfo!!.findViewById(R.id.cardNumberEditText)
        cardName = alertEditCardInfo!!.findViewById(R.id.nameCardEditText)
        expDate = alertEditCardInfo!!.findViewById(R.id.expiryDate)
        expYear = alertEditCardInfo!!.findViewById(R.id.expiryYear)
        cvv = alertEditCardInfo!!.findViewById(R.id.cvvEditText)
        cardLayer = alertEditCardInfo!!.findViewById(R.id.cardsLayer)
        myCardsRecycler = alertEditCardInfo!!.findViewById(R.id.mycardRecycler)
        if (!alertEditCardInfo!!.isShowing) {
            alertEditCardInfo!!.show()
        }

        // Formats the card number as groups of four digits, up to 16 digits
        cardNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The replace below fires this watcher again. Once the text equals current the
                // comparison stops that loop, so the replace must never set anything but current.
                if (s.toString() != current) {
                    var text = s.toString()
                    text = text.replace(nonDigits,"")

                    // With more than 16 digits current keeps its last value, so the replace puts
                    // back the previous text and drops the extra digit. For example,
                    // "12345678abcd1234" gives "1234 5678 1234".
                    if(text.length <= 16) {
                        val chunks = text.chunked(4)
                        current = chunks.joinToString(" ")
                        // Editable.replace runs the text's input filters. Clearing them keeps a
                        // length limit from cutting the spaced string, which is up to 19
                        // characters for 16 digits.
                        s!!.filters = emptyArray<InputFilter>()
                    }
                    s!!.replace(0, s.length, current, 0, current.length)
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        Log.e("newcard", "newcard = : " + newCard)


        // Saved cards open in list mode. With none, only the new-card form is offered and the
        // toggle stays hidden.
        if (cardsArray.size() != 0) {
            addNewLayer!!.visibility = View.GONE
            addNewCard!!.text = "Add New"
            addNewButton = "Add"
            addNewCard!!.visibility = View.VISIBLE
            cardLayer!!.visibility = View.VISIBLE
            addNewLayer!!.visibility = View.GONE
            myCardsRecycler!!.adapter = cardsInfoAdapter
            isAddNew = 0
        } else {
            addNewLayer!!.visibility = View.VISIBLE
            addNewCard!!.visibility = View.GONE
            isAddNew = 1
        }
        // Switches between form and list, keeping isAddNew and addNewButton in step with what is
        // visible.
        addNewCard!!.setOnClickListener {
            if (addNewButton == "Add") {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.visibility = View.VISIBLE
                addNewCard!!.text = "Select a card"
                cardLayer!!.visibility = View.GONE
                isAddNew = 1
                addNewButton = "Select"
            } else {
                cardLayer!!.visibility = View.VISIBLE
                addNewLayer!!.visibility = View.GONE
                addNewCard!!.visibility = View.VISIBLE
                addNewCard!!.text = "Add new card"
                addNewButton = "Add"
                if (cardsArray.size() != 0) {
                    myCardsRecycler!!.adapter = cardsInfoAdapter
                }
                isAddNew = 0
            }
        }
        expDate!!.setOnClickListener {
            pickerType = "expiryDate"
            setupDialogPicker(pickerType)
        }
        expYear!!.setOnClickListener {
            pickerType = "expiryYear"
            setupDialogPicker(pickerType)
        }
        // For a saved card, cardInfo is filled from selectedCardPos before any request is sent.
        continueBtnPopup!!.setOnClickListener {
            Log.e("continue_2", "isAddNew: $isAddNew ")
            if (isAddNew == 1) {
                validateCards("cardinfo")
            } else {
                setCardInputFromList(selectedCardPos)
                // Any other type value sends no request and leaves the popup open.
                when (type) {

                    "wallet_top_up" ->

                        updateCardInfoApiForTopUp()
                    "service_request" ->

                        updateCardInfoApiForService()
                    "membership" ->

                        updateCardInfoApi()
                }
            }

        }
        closeButton!!.setOnClickListener {
            alertEditCardInfo!!.dismiss()
        }
    }

    /**
     * Pays for a service with the card and recurrence details. The progress dialog is hidden on
     * success, on failure and when an exception is thrown.
     */
    private fun updateCardInfoApiForService() {

        try {
            showProgressDialog("")
            val requestdata: JsonObject = JsonObject()

            requestdata.addProperty("transactionkey", transactionKey)
            requestdata.addProperty("billinginfo", "")
            requestdata.addProperty("category_uuid", subscription_uuid)
            requestdata.add("cardinfo", cardInfo)
            requestdata.add("recurrence_config_details", recurringConfiguration)

            webmanager.Sessionrequestforuser(requestdata, "servicetransaction", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    // The popup closes before payment info reloads, so a failed request leaves it
                    // open for another try.
                    getAlertEditCardInfo()!!.dismiss()
                    getPaymentInfoForServiceApi()

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Submits the membership payment with the card. Unlike the service call, no progress dialog is
     * shown, and a thrown exception is swallowed without notice.
     */
    private fun updateCardInfoApi() {

        try {
            val requestdata: JsonObject = JsonObject()

            requestdata.addProperty("transactionkey", transactionKey)
            requestdata.addProperty("subscription_uuid", subscription_uuid)
            // paymenttype and billinginfo are always sent empty here.
            requestdata.addProperty("paymenttype", "")
            requestdata.addProperty("billinginfo", "")
            requestdata.add("cardinfo", cardInfo)

            webmanager.Sessionrequestforuser(
                requestdata, "membershipsubscriptiontransaction", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        getAlertEditCardInfo()!!.dismiss()

                        getPaymentInfoApi()

                    }

                    override fun responsefailure(failuremessage: String) {
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
        }

    }

}
