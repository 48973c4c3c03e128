/*
 * Shows an update prompt whose texts and skip option come from a JSON object passed as a string
 * extra. onCreate parses that object, and updateUI fills the heading, description and button label
 * from it. The update button opens the app's store listing, while the skip button asks the server
 * to record a skip. Only a successful skip request moves the user on to NavHome and closes this
 * screen; a failure leaves the prompt up with a toast.
 */
package com.galnelor.app.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ForceUpdateBinding
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ForceUpdate : BaseActivity() {
    private lateinit var binding: ForceUpdateBinding
    private var webmanager = WebManager()
    /**
     * Stays an empty object when no dataobj extra arrives. In that case updateUI changes no text
     * and hides the skip button.
     */
    private var dataobj = JsonObject()
    private var redirectUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent: Bundle? = intent.extras
        if (intent != null && intent.containsKey("dataobj")) {
            val sstatus = intent.getString("dataobj")
            // A string that is not a JSON object throws here, and nothing catches it.
            dataobj = JsonParser().parse(sstatus).asJsonObject
        }
        updateUI()
        binding.skipButton.setOnClickListener {
            getSkipForceUpdateApi()
        }
        binding.updateButton.setOnClickListener {
            goToPlayStore()
        }
    }

    /**
     * Tries the market: scheme first, which store apps handle. If no activity can handle it,
     * ActivityNotFoundException triggers the web listing for the same package name.
     */
    private fun goToPlayStore() {
        val uri =
            Uri.parse("market://details?id=" + applicationContext.packageName)
        val appPackageName = applicationContext.packageName
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    private fun updateUI() {
        val validdataHead = UtilityMethods.isValidJsonStringData(dataobj, "headertext")
        // Each field is applied only when it holds a valid string, so absent fields keep the texts
        // from the layout.
        if (validdataHead) {
            binding.mainHeading.text = dataobj["headertext"].asString
        }
        val validdataSubHead = UtilityMethods.isValidJsonStringData(dataobj, "headerdesc")
        if (validdataSubHead) {
            binding.subHeadingTextView.text = dataobj["headerdesc"].asString
        }
        val validbtnName = UtilityMethods.isValidJsonStringData(dataobj, "btnlabel")
        if (validbtnName) {
            binding.updateButton.text = dataobj["btnlabel"].asString
        }
        val validurl = UtilityMethods.isValidJsonStringData(dataobj, "redirecturl")
        if (validurl) {
            redirectUrl = dataobj["redirecturl"].asString
        }
        val validbtnVisibility = UtilityMethods.isValidJsonStringData(dataobj, "isskipenabled")
        // Skip is shown only when isskipenabled is the string "1". A value of "0", any other text
        // or a missing field hides it.
        if (validbtnVisibility && dataobj["isskipenabled"].asString.equals("1")) {
            binding.skipButton.visibility = View.VISIBLE
        } else {
            binding.skipButton.visibility = View.GONE
        }

    }


    private fun getSkipForceUpdateApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            // Sends empty parameters to the endpoint named getSkipForceUpdateApi. The response
            // body is not read, so success alone decides the move on.
            webmanager.Sessionrequestforuser(
                params,
                "getSkipForceUpdateApi",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        // Finishing after NavHome starts keeps the back key from returning to this
                        // prompt.
                        val intent = Intent(applicationContext, NavHome::class.java)
                        startActivity(intent)
                        finish()
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                }
            )
        } catch (e: Exception) {
            // An exception while issuing the request only hides the dialog, which leaves the
            // prompt in place.
            hideProgressDialog()
        }
    }
}
