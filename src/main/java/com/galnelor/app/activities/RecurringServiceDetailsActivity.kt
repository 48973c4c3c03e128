/*
 * Shows the details of one recurring service request, looked up by a key passed in the launching
 * intent, and lets the user cancel that service after confirming in a dialog. onCreate reads the
 * key and wires the buttons. onResume reloads the details every time the screen comes to the
 * front. getServiceDetailsApi posts the key to the details endpoint and passes the nested details
 * object to updateUIWithResponse, which fills text and shows or hides rows by which fields are
 * present. Cancelling posts the same key to the cancel endpoint and closes the screen on success.
 * isApiRunning is shared by both requests so the Yes button does not start a cancel while a
 * request is pending.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.RecurringServicesDetailsBinding
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class RecurringServiceDetailsActivity : BaseActivity() {
    private var webManager: WebManager = WebManager()
    /**
     * Kept as a field so the success callback in cancelServiceApi can dismiss it; a fresh dialog
     * replaces it on every tap of the cancel button.
     */
    private var alertDialogCancel: Dialog? = null
    private lateinit var binding: RecurringServicesDetailsBinding
    /**
     * Keeps its initial value when the intent has no "service_key", and both requests send
     * whatever value it holds.
     */
    private var serviceKey: String = ""
    /**
     * Set true when either request starts and cleared in both callbacks and in the catch blocks;
     * only the Yes button reads it.
     */
    private var isApiRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecurringServicesDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val b = intent.extras
        // The non-null assertion throws if the activity is started without any extras, while a
        // missing key alone is simply skipped.
        if (b!!.getString("service_key") != null) {
            serviceKey = b.getString("service_key")!!
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        // Each tap builds and configures a new dialog before showing it, so no state carries over
        // from a previously dismissed one.
        binding.cancelButton.setOnClickListener {
            alertDialogCancel = Dialog(this)
            alertDialogCancel!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            alertDialogCancel!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialogCancel!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialogCancel!!.setCancelable(false)
            // Reuses the sign-out alert layout; its two buttons, title and description are looked
            // up below and relabelled for cancelling.
            alertDialogCancel!!.setContentView(R.layout.alert_signout)
            val yesLayout =
                alertDialogCancel!!.findViewById<View>(R.id.okButton) as Button
            yesLayout.text = "Yes"
            val noLayout =
                alertDialogCancel!!.findViewById<View>(R.id.cancelButton) as Button
            noLayout.text = "No"
            val titleTextView =
                alertDialogCancel!!.findViewById<View>(R.id.titleText) as TextView
            // Uses the activity's own title property as the dialog heading.
            titleTextView.text = title
            val desTextView =
                alertDialogCancel!!.findViewById<View>(R.id.descriptionText) as TextView
            desTextView.text = "Are you sure you want to cancel recurring service?"
            val layoutParams = alertDialogCancel!!.window!!.attributes
            layoutParams.gravity = Gravity.CENTER
            if (!alertDialogCancel!!.isShowing) {
                alertDialogCancel!!.show()
            }
            // The dialog stays open while the cancel request runs and is dismissed only on
            // success, so after a failure the user can tap Yes again; the flag ignores taps while
            // a request is still pending.
            yesLayout.setOnClickListener {
                if (!isApiRunning) cancelServiceApi()
            }
            noLayout.setOnClickListener { alertDialogCancel!!.dismiss() }
        }
    }

    /**
     * Runs after onCreate and again whenever the user returns, so the details are fetched on first
     * display and refreshed on every resume.
     */
    override fun onResume() {
        super.onResume()
        getServiceDetailsApi()
    }

    private fun getServiceDetailsApi() {
        try {
            // The spinner and flag are set before sending; every exit path (success, failure,
            // exception) hides the spinner and clears the flag.
            isApiRunning = true
            showProgressDialog("")
            val joRegistration = JsonObject()
            joRegistration.addProperty("service_key", serviceKey)
            webManager.Sessionrequestforuser(
                joRegistration,
                "servicerequests/template/details",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        isApiRunning = false
                        // The UI changes only when the response carries a "serviceRequestDetails"
                        // object; otherwise the spinner is hidden and the views keep whatever they
                        // showed before.
                        if (UtilityMethods.isValidJsonObjData(
                                response,
                                "serviceRequestDetails"
                            )
                        ) {
                            val response = response["serviceRequestDetails"].asJsonObject
                            updateUIWithResponse(response)
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: java.lang.Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * Makes the main content visible, then for each value field shows its row with the text or
     * hides the row when absent, while label fields only overwrite text when present.
     */
    private fun updateUIWithResponse(serviceRequestDetails: JsonObject) {
        binding.mainContentLayout.visibility = View.VISIBLE
        // The cancel button appears only when "is_show_cancel" is exactly the string "1"; for
        // example "0" or a missing field hides it and shows the cancelled banner if
        // "cancelled_label" is present. When the button is shown, the banner's visibility is left
        // unchanged.
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "is_show_cancel") &&
            serviceRequestDetails["is_show_cancel"].asString == "1") {
            binding.cancelButton.visibility = View.VISIBLE
        } else {
            binding.cancelButton.visibility = View.GONE
            if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "cancelled_label")) {
                binding.cancelledLayer.visibility = View.VISIBLE
                binding.cancelledLabel.text =
                    serviceRequestDetails["cancelled_label"].asString
            } else {
                binding.cancelledLayer.visibility = View.GONE
            }
        }

        // Heading, category, sub category and sub heading are only overwritten when present, so a
        // reload that omits one keeps the previous text.
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "heading")) {
            binding.headingText.text =
                serviceRequestDetails["heading"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "category")) {
            binding.serviceNameText.text =
                serviceRequestDetails["category"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "sub_category")) {
            binding.subCategoryText.text =
                serviceRequestDetails["sub_category"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "sub_heading")) {
            binding.subHeadingText.text =
                serviceRequestDetails["sub_heading"].asString
        }
        // Same pattern for the repeat, repeated-on, ends, starts, hours and hourly rate rows: a
        // valid value sets the text and shows the row, anything else hides the row.
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "repeat_service")) {
            binding.repeatServiceValue.text =
                serviceRequestDetails["repeat_service"].asString
            binding.repeatServiceLayer.visibility = View.VISIBLE
        } else {
            binding.repeatServiceLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "repeat_service_label")) {
            binding.repeatServiceLabel.text =
                serviceRequestDetails["repeat_service_label"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "repeated_on")) {
            binding.repeatOnValue.text =
                serviceRequestDetails["repeated_on"].asString
            binding.repeatOnLayer.visibility = View.VISIBLE
        } else {
            binding.repeatOnLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "repeated_on_label")) {
            binding.repeatOnLabel.text =
                serviceRequestDetails["repeated_on_label"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "ends_at")) {
            binding.endsAtValue.text =
                serviceRequestDetails["ends_at"].asString
            binding.endAtLayer.visibility = View.VISIBLE
        } else {
            binding.endAtLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "ends_at_label")) {
            binding.endsAtLabel.text =
                serviceRequestDetails["ends_at_label"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "starts_at")) {
            binding.startAtValue.text =
                serviceRequestDetails["starts_at"].asString
            binding.startsLayer.visibility = View.VISIBLE
        } else {
            binding.startsLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "starts_at_label")) {
            binding.startAtLabel.text =
                serviceRequestDetails["starts_at_label"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "hours_taken")) {
            binding.hoursValue.text =
                serviceRequestDetails["hours_taken"].asString
            binding.hoursTakenLayer.visibility = View.VISIBLE
        } else {
            binding.hoursTakenLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "hours_taken_label")) {
            binding.hoursLabel.text =
                serviceRequestDetails["hours_taken_label"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "hourly_rate")) {
            binding.hourlyRateValue.text =
                serviceRequestDetails["hourly_rate"].asString
            binding.hourlyRateLayer.visibility = View.VISIBLE
        } else {
            binding.hourlyRateLayer.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(serviceRequestDetails, "hourly_rate_label")) {
            binding.hourlyRateLabel.text =
                serviceRequestDetails["hourly_rate_label"].asString
        }

    }

    /**
     * Sends the key under "service_uuid", unlike the details request, which uses "service_key".
     */
    private fun cancelServiceApi() {
        try {
            isApiRunning = true
            showProgressDialog("")
            val joRegistration = JsonObject()
            joRegistration.addProperty("service_uuid", serviceKey)
            webManager.Sessionrequestforuser(
                joRegistration,
                "servicerequests/template/cancel",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        isApiRunning = false
                        // The dialog was created before this request could start, so it exists
                        // here; finish then returns to the previous screen once the success toast
                        // is shown.
                        alertDialogCancel!!.dismiss()
                        showToastSuccess(sucessmessage)
                        finish()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        isApiRunning = false
                        // The dialog is left open after a failure so the user can retry or choose
                        // No.
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: java.lang.Exception) {
            // Clearing the flag here lets the Yes button start a new attempt after a request that
            // failed to send.
            isApiRunning = false
            hideProgressDialog()
        }
    }

}
