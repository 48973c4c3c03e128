/*
 * Collects a country code and phone number, asks the server to send a one-time code, and then
 * opens the code-entry screen. At creation the screen attaches a formatting mask to the phone
 * field, starts SMS user-consent listening and fetches the country list. The country picker keeps
 * a pending choice in countryId1/countryCode1, which the adapter callback updates and OK commits
 * to countryId/countryCode. The send button checks the unmasked digits before calling
 * validatephonenumber. On success it shows a dialog whose button starts LoginPhoneNumberOTP with
 * the phone, otp_uuid and country code, while isApiRunning keeps a second request from starting
 * while one is in flight.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.CountryListAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ActivityPhonenumberBinding
import com.galnelor.app.interfaces.CountryListListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods

import java.util.Locale

import kotlin.system.exitProcess

import retrofit2.Response

/**
 * Receives row taps from CountryListAdapter through countryClick.
 */
class LoginPhoneNumber : BaseActivity(),CountryListListener {

    private lateinit var binding: ActivityPhonenumberBinding
    var alertDialogCountries: Dialog? = null
    var alerDialogOtp: Dialog? = null
    var searchBox: EditText? = null
    var countryRecycler: RecyclerView? = null
    var emptyLayout: LinearLayout? = null
    var countryLayout: LinearLayoutManager? = null
    var countryAdapter: CountryListAdapter? = null
    var okButton: Button? = null
    var cancelButton: Button? = null
    /**
     * Starts empty, so the picker shows no rows until getcountries succeeds with a valid
     * countryCodeList.
     */
    var countryListArray: JsonArray? = JsonArray()
    /**
     * Set to true before each request and reset to false in every success, failure and catch path.
     */
    var isApiRunning = false
    internal var webmanager = WebManager()
    /**
     * Rebuilt from scratch on every keystroke in the picker's search box.
     */
    var tempArray = JsonArray()
    var checkArray = JsonArray()
    var phone: String? = null
    var description: TextView? = null
    private lateinit var client: SmsRetrieverClient
    /**
     * countryId and countryCode are the committed selection used in requests. They keep these
     * defaults until the user confirms another country with OK.
     */
    var countryId = "214"
    /**
     * countryId1 and countryCode1 hold the pending choice while the picker is open, so Cancel can
     * drop it without touching the committed values.
     */
    var countryId1 = "214"
    var countryCode = "+1"
    var countryCode1 = "+1"
    var formattedTextWatcher:FormattedTextWatcher? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhonenumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The mask has ten # placeholders, which matches the 10-digit length check on the unmasked
        // text in the send handler.
        formattedTextWatcher = FormattedTextWatcher(binding.phoneNumber, "(###) ###-####")
        binding.phoneNumber.addTextChangedListener(formattedTextWatcher)
        client = SmsRetriever.getClient(this)
        // Starts listening for an incoming SMS before any code has been requested.
        startSmsUserConsent()

        if (!isApiRunning) {
            getCountryLisyApi()
        }
        binding.countryCode.setOnClickListener {
            showCountryListDialog()
        }

        binding.sentOtpButton.setOnClickListener {
            // The checks run in order: empty field, then unmasked length other than 10, then
            // UtilityMethods.isUSValidPhone. Only input that passes all three reaches the request.
            if (binding.phoneNumber.text.toString().trim().isEmpty()) {
                showToastFailure("Please enter phone number.")
            } else if (phonerawText.length != 10) {
                showToastFailure("Please enter a valid phone number.")
            } else if (!UtilityMethods.isUSValidPhone(phonerawText)) {
                showToastFailure("Please enter a valid phone number.")
            } else if (!isApiRunning) {
                // Disables the button until the request's callback or catch block turns it back
                // on.
                binding.sentOtpButton.isClickable=false
                loginRequestOtp()
            }
        }
        val notificationManager = getSystemService<NotificationManager>(NotificationManager::class.java)
        val areNotificationsEnabled: Boolean = notificationManager.areNotificationsEnabled()
        // If the user has turned off notifications for the app, askNotificationPermission is
        // called.
        if (!areNotificationsEnabled) {
            askNotificationPermission()
        }

    }

    /**
     * The field shows masked text, so the watcher strips the mask to get the digits. If the
     * watcher is null or unformat returns null, the raw field text is used as it is.
     */
    val phonerawText: String
        get() {
            val rawText = binding.phoneNumber.text //gets Editable with formatting
            return formattedTextWatcher?.unformat(rawText)
                ?: rawText.toString()
        }


    private fun startSmsUserConsent() {

        // A null sender argument means incoming messages are not filtered by sender. Both
        // listeners only log the outcome.
        val task: Task<Void> = client.startSmsUserConsent(null)
        task.addOnSuccessListener {
            //successfully listening to SMS message once
            Log.e("sms_sucess", "startSmsUserConsent: on success ")
        }
            .addOnFailureListener {
                //Failed to start listening
                Log.e("sms_fail", "startSmsUserConsent: on failure ")
            }
    }

    /**
     * Sends an empty JSON body to getcountries. countryListArray is replaced only when the
     * response holds a valid countryCodeList array; otherwise the previous list stays.
     */
    private fun getCountryLisyApi() {
        try {
            isApiRunning = true
            showProgressDialog("")

            val jsonObject = JsonObject()
            webmanager.Sessionrequestforuser(
                jsonObject, "getcountries",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()

                        if (UtilityMethods.isValidJsonArrayData(
                                response,
                                "countryCodeList"
                            )
                        ) {
                            countryListArray =
                                response["countryCodeList"].asJsonArray
                        }
                        isApiRunning = false
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        isApiRunning = false
                    }
                })
        } catch (ex: Exception) {
            hideProgressDialog()
            isApiRunning = false
        }
    }

    //Shows the country code picker dialog

    private fun showCountryListDialog() {
        // Copies the committed selection into the pending fields, so each time the picker opens it
        // starts from the last confirmed country.
        countryId1 = countryId
        countryCode1 = countryCode
        alertDialogCountries = Dialog(this)
        alertDialogCountries!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        alertDialogCountries!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        alertDialogCountries!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogCountries!!.setCancelable(false)
        alertDialogCountries!!.setContentView(R.layout.alert_countrycode)
        alertDialogCountries!!.setCanceledOnTouchOutside(true)
        searchBox = alertDialogCountries!!.findViewById(R.id.searchStates)
        countryRecycler = alertDialogCountries!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogCountries!!.findViewById(R.id.okButton)
        cancelButton = alertDialogCountries!!.findViewById(R.id.cancelButton)
        emptyLayout = alertDialogCountries!!.findViewById(R.id.emptyLayout)
        searchBox!!.setVisibility(View.VISIBLE)
        countryLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        countryRecycler!!.setLayoutManager(countryLayout)
        countryRecycler!!.setItemAnimator(DefaultItemAnimator())
        // Gives the list a fixed height of 750 pixels instead of sizing it to its content.
        countryRecycler!!.getLayoutParams().height = 750
        countryRecycler!!.setMotionEventSplittingEnabled(false)
        alertDialogCountries!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("idcheck", "adpter state id: $countryId")
        // A newly created Dialog is not yet showing, so this block runs each time. It fills the
        // list with the full country array and highlights the committed countryId.
        if (!alertDialogCountries!!.isShowing()) {
            alertDialogCountries!!.show()
            countryAdapter = CountryListAdapter(
                applicationContext,
                countryListArray!!,
                this,
                countryId
            )
            countryRecycler!!.setAdapter(countryAdapter)
        }

        // A new watcher is added for each dialog instance, and it filters the full country array
        // instead of the rows currently shown.
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                // Matches ignore case and look for the query anywhere in countrycodename. For
                // example, "an" matches every name that contains "an", and an empty query matches
                // every entry, which restores the full list.
                val value = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until countryListArray!!.size()) {
                    val co = countryListArray!![i].asJsonObject["countrycodename"].asString
                    if (co.lowercase(Locale.getDefault())
                            .contains(value)
                    ) {
                        val checkObj = countryListArray!![i].asJsonObject
                        tempArray.add(checkObj)
                    }
                }
                Log.e("tempA", "id: $tempArray")
                // When nothing matches, the list is hidden and the empty-state layout is shown.
                if (tempArray.size() == 0) {
                    emptyLayout!!.visibility = View.VISIBLE
                    countryRecycler!!.visibility = View.GONE
                } else {
                    emptyLayout!!.visibility = View.GONE
                    countryRecycler!!.visibility = View.VISIBLE
                    // The new adapter takes countryId1, so the pending choice stays highlighted
                    // after filtering. Positions passed to countryClick then refer to the filtered
                    // rows.
                    countryAdapter = CountryListAdapter(
                        applicationContext,
                        tempArray,
                        this@LoginPhoneNumber,
                        countryId1
                    )
                    countryRecycler!!.adapter = countryAdapter
                    countryAdapter!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        okButton!!.setOnClickListener(View.OnClickListener {
            // countryId1 starts as a copy of countryId, so it can only be empty if countryClick
            // received an empty id.
            if (countryId1.isEmpty()) {
                showToastFailure("Please select country code.")
            } else {
                // Commits the pending choice and shows the selected code on the main screen's
                // country button.
                countryId = countryId1
                countryCode = countryCode1
                binding.countryCode.setText(countryCode)
                alertDialogCountries!!.dismiss()
            }
        })
        // Dismissing without committing discards the pending choice, because the next open copies
        // the committed values back.
        cancelButton!!.setOnClickListener { alertDialogCountries!!.dismiss() }
    }

    /**
     * Only records the pending choice. The parameter countryId shadows the field, so the committed
     * countryId does not change until OK is pressed.
     */
    override fun countryClick(view: View, position: Int, countryCod: String, countryId: String) {
        countryId1 = countryId
        countryCode1 = countryCod
    }

    /**
     * Sends the committed country code and the unmasked digits. The masked display text is stored
     * separately in appref.userPhoneNumber.
     */
    fun loginRequestOtp() {
        try {
            isApiRunning = true
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("countrycode", "" + countryCode)
            jsonObject.addProperty("phone_number", "" + phonerawText)
            appref!!.userPhoneNumber = "" + binding.phoneNumber.getText().toString().trim()
            webmanager.Sessionrequestforuser(
                jsonObject, "validatephonenumber",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        // The response is passed along so otp_uuid can be read from it when the
                        // dialog button is pressed.
                        showAlertDialogOTP(sucessmessage, response)
                        isApiRunning = false
                        // Turns the send button back on for each outcome, mirroring the disable in
                        // the click handler.
                        binding.sentOtpButton.isClickable=true
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        isApiRunning = false
                        binding.sentOtpButton.isClickable=true
                    }
                })
        } catch (ex: Exception) {
            hideProgressDialog()
            isApiRunning = false
            binding.sentOtpButton.isClickable=true
        }
    }

    /**
     * Shows the server's message, or the layout's default text if the message is empty. The dialog
     * can't be cancelled, so its button is the only way forward.
     */
    fun showAlertDialogOTP(msg: String, response: JsonObject) {
        alerDialogOtp = Dialog(this)
        alerDialogOtp!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        alerDialogOtp!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alerDialogOtp!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alerDialogOtp!!.setCancelable(false)
        alerDialogOtp!!.setContentView(R.layout.alert_common_dialog)
        val descriptionText: TextView = alerDialogOtp!!.findViewById(R.id.descriptionText)
        val button: Button = alerDialogOtp!!.findViewById(R.id.okButton)
        alerDialogOtp!!.window!!.attributes.gravity = Gravity.CENTER
        if (!alerDialogOtp!!.isShowing) {
            alerDialogOtp!!.show()
        }
        if (msg.isNotEmpty()) {
            descriptionText.text = msg
        }
        button.setOnClickListener {
            // phonerawText and countryCode are read when the button is clicked, and otp_uuid is
            // read from the saved response at that same moment.
            val intent = Intent(applicationContext, LoginPhoneNumberOTP::class.java)
            intent.putExtra("phone", "" + phonerawText)
            intent.putExtra("otp_uuid", "" + response.get("otp_uuid").asString)
            intent.putExtra("countrycode", "" + countryCode)
            startActivity(intent)
            hideProgressDialog()
            alerDialogOtp!!.dismiss()
        }
    }

    /**
     * Pressing back ends the whole process with status 0 instead of returning to an earlier
     * screen.
     */
    override fun onBackPressed() {
        exitProcess(0)

    }

}
