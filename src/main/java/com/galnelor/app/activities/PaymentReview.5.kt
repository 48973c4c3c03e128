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
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.interfaces.PointsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.interfaces.SubscriptionListener

class PaymentReview : BaseActivity(), StatesListener, CardInfoListener,
    SubscriptionListener, PointsListener,
    PlacesAutoCompleteAdapter.ClickListener {

    private var cvv: EditText? = null
    private var current: String = ""
    private val nonDigits = Regex("[^\\d]")
    private var cardNumber: EditText? = null
    private var cardName: EditText? = null
    private var expDate: EditText? = null
    private var expYear: EditText? = null

    private var closeButton: ImageView? = null
    private var continueBtnPopup: AppCompatButton? = null
    private var cardInfo: JsonObject = JsonObject()
    private var alertEditCardInfo: Dialog? = null
    private var addNewButton = ""
    private var cardsArray: JsonArray = JsonArray()
    private var addNewCard: TextView? = null
    private var cardLayer: LinearLayout? = null
    private var cardsInfoAdapter: CardsInfoAdapter? = null
    private var myCardsRecycler: RecyclerView? = null
    private var addNewLayer: LinearLayout? = null
    private var selectedCardPos: Int = 0
    private var isAddNew = 0
    private var newCard: String = ""

    private var monthName = ""
    private var typePoints = ""
    private var formattedMonth = ""
    private var type: String = ""

    private fun updateCardInfoEdit() {
        alertEditCardInfo = Dialog(this, R.style.DialogFragmentTheme)
        alertEditCardInfo!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        alertEditCardInfo!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertEditCardInfo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertEditCardInfo!!.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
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

        if (!alertEditCardInfo!!.isShowing)
            alertEditCardInfo!!.show()

        // Set up card number formatting
        cardNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != current) {
                    var clean = nonDigits.replace(s.toString(), "")
                    if (clean.length <= 16) {
                        clean = clean.chunked(4).joinToString(" ")
                        current = clean
                        s.filters = arrayOfNulls<InputFilter>(0)
                    }
                    s.replace(0, s.length, current, 0, current.length)
                }
            }
        })

        Log.e("newcard", "newcard = : $newCard" )
        if (newCard == "1") {
            if (cardsArray.size() != 0) {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.text = "Select a card"
                addNewButton = "Select"
                addNewCard!!.visibility = View.VISIBLE
                isAddNew = 0
            } else {
                addNewLayer!!.visibility = View.VISIBLE
                addNewCard!!.visibility = View.GONE
                isAddNew = 1
            }

            formattedMonth = cardInfo.get("exp_month").asString
            monthName = when (formattedMonth) {
                "01" -> "January"
                "02" -> "February"
                "03" -> "March"
                "04" -> "April"
                "05" -> "May"
                "06" -> "June"
                "07" -> "July"
                "08" -> "August"
                "09" -> "September"
                "10" -> "October"
                "11" -> "November"
                else -> "December"
            }
            expDate!!.setOnClickListener {
                type = "expiryDate"
                setupDialogPicker("expiryDate")
            }
            expYear!!.setOnClickListener {
                type = "expiryYear"
                setupDialogPicker("expiryYear")
            }

            //set cardInfo Data
            cardNumber!!.setText(cardInfo.get("card_num").asString)
            cardName!!.setText(cardInfo.get("nameoncard").asString)
            expDate!!.setText(monthName)
            expYear!!.setText(cardInfo.get("exp_year").asString)
            cvv!!.setText(cardInfo.get("cvv").asString)

            addNewCard!!.setOnClickListener {
                if (addNewButton == "Select") {
                    cardLayer!!.visibility = View.VISIBLE
                    addNewLayer!!.visibility = View.GONE
                    addNewCard!!.text = "Add New Card"
                    addNewButton = "Add"
                    if (cardsArray.size() != 0) {
                        myCardsRecycler!!.adapter = cardsInfoAdapter
                    }

                    isAddNew = 1
                } else {
                    cardLayer!!.visibility = View.GONE
                    addNewLayer!!.visibility = View.VISIBLE
                    cardNumber!!.setText("")
                    cardName!!.setText("")
                    expDate!!.setText("")
                    expYear!!.setText("")
                    cvv!!.setText("")
                    isAddNew = 0

                    addNewButton = "Select"
                    addNewCard!!.text = "Select a card"
                }
            }

            continueBtnPopup!!.setOnClickListener {
                Log.e("conti", "updateCardInfoEdit: ")

                if (isAddNew == 1) {
                    setCardInputFromList(selectedCardPos)
                    if (typePoints == "buyPoints")
                        updateCardInfoApiForPoints()
                    else
                        updateCardInfoApi()
                } else {
                    validateCards("cardinfo")
                }
            }
        } else {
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
                type = "expiryDate"
                setupDialogPicker("expiryDate")
            }
            expYear!!.setOnClickListener {
                type = "expiryYear"
                setupDialogPicker("expiryYear")
            }

            continueBtnPopup!!.setOnClickListener {
                if (isAddNew == 1) {
                    validateCards("cardinfo")
                } else {
                    setCardInputFromList(selectedCardPos)
                    if (typePoints == "buyPoints")
                        updateCardInfoApiForPoints()
                    else
                        updateCardInfoApi()
                }
            }
        }

        closeButton!!.setOnClickListener {
            alertEditCardInfo!!.dismiss()
        }
    }

}
