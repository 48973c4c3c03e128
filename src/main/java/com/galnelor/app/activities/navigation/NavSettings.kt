/*
 * Runs the settings tab of the bottom navigation. On every resume it fetches settings data from
 * the server, fills the profile header and a vertical RecyclerView from the reply, and keeps the
 * item list in settingsArray. Taps come back through onSettingsItemClicked, which uses the tapped
 * item's "type" string to open another screen or a confirmation dialog. Confirming sign-out,
 * subscription cancellation or account deletion sends a request through the shared WebManager. A
 * successful sign-out or deletion clears the user's details and restarts the task at the
 * phone-number login screen.
 */
package com.galnelor.app.activities.navigation

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.About
import com.galnelor.app.activities.BillingInfo
import com.galnelor.app.activities.EditProfile
import com.galnelor.app.activities.LoginPhoneNumber
import com.galnelor.app.activities.MyCards
import com.galnelor.app.activities.Notification
import com.galnelor.app.activities.OrderHistory
import com.galnelor.app.activities.Proxy
import com.galnelor.app.activities.ReceiptsListActivity
import com.galnelor.app.activities.RecurringServiceListActivity
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.WalletNew
import com.galnelor.app.adapters.SettingsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.SettingsListener
import com.galnelor.app.navigation.BottomNavClass
import com.galnelor.app.utils.UtilityMethods

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Response

import kotlin.system.exitProcess

/**
 * The dialogs are kept in fields so that the asynchronous request callbacks can dismiss the dialog
 * that started the request.
 */
class NavSettings : BottomNavClass(), SettingsListener {
    /**
     * This one instance sends every request made here: settings, logout, deleteaccount,
     * cancelsubscription and subscriptiontransaction.
     */
    var webmanager: WebManager = WebManager()
    /**
     * Both the sign-out dialog and the subscription-cancel dialog are stored here, so it holds
     * whichever was built last. logoutUser and cancelSubscriptionApi dismiss that one.
     */
    var alertDialogSignOut: Dialog? = null
    var alertDialogDeleteAcc: Dialog? = null
    var alertDialogDelAccConfirm: Dialog? = null
    var settingsRecycler: RecyclerView? = null
    var settingsLayout: LinearLayoutManager? = null
    var settingsAdapter: SettingsAdapter? = null
    /**
     * Holds the list from the latest settings reply. onSettingsItemClicked reads item data from it
     * by adapter position, so it must stay the same array the current adapter was built with.
     */
    var settingsArray: JsonArray? = null
    /**
     * These four view fields are only written by delAccount. Opening the second deletion dialog
     * reassigns them, so afterwards they point at that dialog's views.
     */
    var okButton: Button? = null
    var cancelButton: Button? = null
    var description: TextView? = null
    var titleText: TextView? = null
    var name: TextView? = null
    var email: TextView? = null
    var profileImageView: CircleImageView? = null
    var profileLayout: RelativeLayout? = null

    override fun getNavigationMenuItemId(): Int {
        return R.id.navigation_settings
    }

    override fun getContentViewId(): Int {
        return R.layout.nav_settings
    }

    /**
     * Only binds views and sets up the list here. The data request is made in onResume, which
     * always follows onCreate, so the first load happens there.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsRecycler = findViewById(R.id.settingsRecycler)
        name = findViewById(R.id.name)
        email = findViewById(R.id.email)
        profileImageView = findViewById(R.id.profileImageView)
        profileLayout = findViewById(R.id.profileLayout)
        settingsLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        settingsRecycler!!.layoutManager = settingsLayout
        // The profile header stays hidden until updateUser gets a userdetails object from the
        // server.
        profileLayout!!.setVisibility(View.GONE)
        // Opens EditProfile. When the user comes back, onResume fetches the data again, so the
        // header shows any changes.
        profileLayout!!.setOnClickListener(View.OnClickListener { v: View? -> startActivity(Intent(this@NavSettings, EditProfile::class.java)) })
    }

    /**
     * Sends an empty JSON body under the "settings" key. The progress dialog is shown first and
     * hidden in either callback; the catch hides it if the call throws before a callback runs.
     */
    private fun getSettingsDataApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(`object`, "settings", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    loadSettings(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Handles the two sections of the reply separately. If "settingsdetails" is missing or
     * invalid, the old list and adapter stay. If "userdetails" is missing, the header keeps its
     * previous state, which on first load is hidden.
     */
    private fun loadSettings(response: JsonObject) {
        if (UtilityMethods.isValidJsonArrayData(response, "settingsdetails")) {
            settingsArray = response["settingsdetails"].asJsonArray
            Log.e("name1", "updateUser: $settingsArray")
            updateSettingsList()
        }
        if (UtilityMethods.isValidJsonObjData(response, "userdetails")) {
            val userObj = response["userdetails"].asJsonObject
            updateUser(userObj)
        }
    }

    /**
     * Reads name, email and image_path with asString. Only the userdetails object itself is
     * checked beforehand, so the server reply must contain all three keys.
     */
    private fun updateUser(obj: JsonObject) {
        profileLayout!!.setVisibility(View.VISIBLE)
        val name1 = obj["name"].asString
        val email1 = obj["email"].asString
        val image_path = obj["image_path"].asString
        name!!.text = name1
        email!!.text = email1
        imageLoadingWithOptions(image_path, profileImageView!!, BaseApplication.profile_pic_options, BaseApplication.imageLoader)
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse. The stored bottom colour code must therefore be in that form.
        val bottom_color = appref.bottomColorCode
        profileImageView!!.setBorderColor(Color.parseColor(bottom_color.toString()))
    }

    private fun updateSettingsList() {
        // A new adapter is built on every load, and this activity is passed in two of its
        // parameters. It then becomes the target for item-click callbacks.
        settingsAdapter = SettingsAdapter(this@NavSettings, settingsArray!!, this@NavSettings)
        settingsRecycler!!.adapter = settingsAdapter
    }

    /**
     * Fetches again on every resume, so returning from any screen opened here reloads both the
     * list and the profile.
     */
    override fun onResume() {
        super.onResume()
        getSettingsDataApi()
    }

    /**
     * Is true only during the 1500 ms after a first back press. The delayed runnable posted in
     * onBackPressed resets it.
     */
    var isFirstBackPressed = false

    /**
     * With fragments on the back stack, back quits at once. Otherwise it takes two presses within
     * 1500 ms. Example: a press at 0 s arms the flag and a press at 1.0 s quits. If the second
     * press comes at 2.0 s, the flag was already cleared at 1.5 s, so that press only arms it
     * again and shows the toast again.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount != 0) {
            Log.e("TestBack_1", "teas1 backstack !=0")
            QuitApp()
        } else if (isFirstBackPressed) {
            Log.e("TestBack_1", "teas1 backstack euals 0")
            QuitApp()
        } else {
            isFirstBackPressed = true
            showToastMessage("Press back again to exit", Gravity.BOTTOM)
            Handler().postDelayed({ isFirstBackPressed = false }, 1500)
        }
    }

    /**
     * Calls finish and then exitProcess(0), which ends the whole app process rather than only this
     * screen.
     */
    fun QuitApp() {
        finish()
        exitProcess(0)
    }

    /**
     * The position indexes settingsArray, and "type" and "title" are read as strings. A type not
     * listed in the when block does nothing.
     */
    override fun onSettingsItemClicked(view: View, position: Int) {
        val settings_type = settingsArray!![position].asJsonObject["type"].asString
        val settings_title = settingsArray!![position].asJsonObject["title"].asString
        if (settings_type != null) {
            when (settings_type) {
                "mycards" -> startActivity(Intent(this@NavSettings, MyCards::class.java))
                "wallet" -> startActivity(Intent(this@NavSettings, WalletNew::class.java))
                "receipt" -> {
                    // Receipts, history and recurring services receive the server-supplied label
                    // as the "title" extra.
                    val intent = Intent(this@NavSettings, ReceiptsListActivity::class.java)
                    intent.putExtra("title", settings_title)
                    startActivity(intent)
                }
                "history" -> {
                    val intent = Intent(this@NavSettings, OrderHistory::class.java)
                    intent.putExtra("title", settings_title)
                    startActivity(intent)
                }
                "recurring_services" -> {
                    val intent = Intent(this@NavSettings, RecurringServiceListActivity::class.java)
                    intent.putExtra("title", settings_title)
                    startActivity(intent)
                }
                "notification" -> startActivity(Intent(this@NavSettings, Notification::class.java))
                "proxy" -> startActivity(Intent(this@NavSettings, Proxy::class.java))
                "about" -> startActivity(Intent(this@NavSettings, About::class.java))
                "deleteaccount" -> delAccount()
                "signout" -> {
                    // Builds a full-screen, untitled, transparent dialog that back or an outside
                    // tap cannot dismiss, so only its two buttons close it.
                    alertDialogSignOut = Dialog(this@NavSettings)
                    alertDialogSignOut!!.window!!.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
                    alertDialogSignOut!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Android requires window features to be requested before content is set.
                    // Moving this after setContentView would throw.
                    alertDialogSignOut!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialogSignOut!!.setCancelable(false)
                    alertDialogSignOut!!.setContentView(R.layout.alert_signout)
                    val okButton = alertDialogSignOut!!.findViewById<Button>(R.id.okButton)
                    val cancelButton = alertDialogSignOut!!.findViewById<Button>(R.id.cancelButton)
                    alertDialogSignOut!!.window!!.attributes.gravity = Gravity.CENTER
                    if (!alertDialogSignOut!!.isShowing) {
                        alertDialogSignOut!!.show()
                    }
                    // OK leaves the dialog open during the request. logoutUser dismisses it only
                    // after success; on failure it stays open for another try.
                    okButton.setOnClickListener { view1: View? ->
                        signoutApi()
                    }
                    cancelButton.setOnClickListener { view1: View? -> alertDialogSignOut!!.dismiss() }
                }
                "subscriptioncancel" -> {

                    // Uses the item's own "message" and "title" when the server sends them, and
                    // falls back to fixed English text when it does not.
                    val desc = if (UtilityMethods.isValidJsonStringData(settingsArray!![position].asJsonObject, "message")) settingsArray!![position].asJsonObject["message"].asString else "Cancellation will be effective after the end of the current plan period.\n" +
                                "Are you sure you want to cancel your subscription?"
                    val title = if (UtilityMethods.isValidJsonStringData(settingsArray!![position].asJsonObject, "title")) settingsArray!![position].asJsonObject["title"].asString else "Cancel Subscription?"

                    alertDialogSignOut = Dialog(this@NavSettings)
                    alertDialogSignOut!!.window!!.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
                    alertDialogSignOut!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    alertDialogSignOut!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialogSignOut!!.setCancelable(false)
                    // Reuses the sign-out layout and overwrites its title, description and button
                    // labels for this case.
                    alertDialogSignOut!!.setContentView(R.layout.alert_signout)
                    val okButton = alertDialogSignOut!!.findViewById<Button>(R.id.okButton)
                    val cancelButton = alertDialogSignOut!!.findViewById<Button>(R.id.cancelButton)
                    val descriptionText = alertDialogSignOut!!.findViewById<TextView>(R.id.descriptionText)
                    alertDialogSignOut!!.findViewById<TextView>(R.id.titleText).text = title
                    descriptionText.text = desc
                    okButton.text = "Yes"
                    cancelButton.text = "Cancel"
                    alertDialogSignOut!!.window!!.attributes.gravity = Gravity.CENTER
                    if (!alertDialogSignOut!!.isShowing) {
                        alertDialogSignOut!!.show()
                    }
                    // The dialog stays open while the request runs. cancelSubscriptionApi closes
                    // it on success, and on failure it stays so the user can retry or cancel.
                    okButton.setOnClickListener(View.OnClickListener { v: View? -> cancelSubscriptionApi() })
                    cancelButton.setOnClickListener(View.OnClickListener { v: View? -> alertDialogSignOut!!.dismiss() })
                }
            }
        }

    }

    /**
     * Deletion needs two confirmations. The first dialog's Delete button opens a second dialog on
     * top of it, and only that dialog's Yes button sends the request.
     */
    private fun delAccount() {
        alertDialogDeleteAcc = Dialog(this@NavSettings)
        alertDialogDeleteAcc!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogDeleteAcc!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogDeleteAcc!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogDeleteAcc!!.setCancelable(false)
        alertDialogDeleteAcc!!.setContentView(R.layout.alert_common_delaccount)
        okButton = alertDialogDeleteAcc!!.findViewById(R.id.okButton)
        cancelButton = alertDialogDeleteAcc!!.findViewById(R.id.cancelButton)
        description = alertDialogDeleteAcc!!.findViewById(R.id.descriptionText)
        titleText = alertDialogDeleteAcc!!.findViewById(R.id.titleText)
        titleText!!.text = "Delete Account?"
        description!!.text = "Deleting the account will delete all records and you cannot retrieve it again."
        okButton!!.text = "Delete"
        cancelButton!!.text = "Cancel"
        if (!alertDialogDeleteAcc!!.isShowing) {
            alertDialogDeleteAcc!!.show()
        }
        cancelButton!!.setOnClickListener { view: View? -> alertDialogDeleteAcc!!.dismiss() }
        // A second confirmation dialog is shown before the account is actually deleted
        okButton!!.setOnClickListener { view: View? ->
            alertDialogDelAccConfirm = Dialog(this@NavSettings)
            alertDialogDelAccConfirm!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
            alertDialogDelAccConfirm!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialogDelAccConfirm!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialogDelAccConfirm!!.setCancelable(false)
            alertDialogDelAccConfirm!!.setContentView(R.layout.alert_common_delaccount)
            // From here the shared button and text fields refer to the second dialog, replacing
            // the first dialog's references.
            okButton = alertDialogDelAccConfirm!!.findViewById(R.id.okButton)
            cancelButton = alertDialogDelAccConfirm!!.findViewById(R.id.cancelButton)
            description = alertDialogDelAccConfirm!!.findViewById(R.id.descriptionText)
            titleText = alertDialogDelAccConfirm!!.findViewById(R.id.titleText)
            titleText!!.text = "Delete Account?"
            description!!.text = "Are you sure you want to delete the account? You cannot undo this action once it is deleted."
            okButton!!.text = "Yes"
            cancelButton!!.text = "No"
            if (!alertDialogDelAccConfirm!!.isShowing) {
                alertDialogDelAccConfirm!!.show()
            }
            // deleteAccountApi dismisses the first dialog right away. The second closes only when
            // the server reports success.
            okButton!!.setOnClickListener { v: View? -> deleteAccountApi() }
            // No on the second dialog closes both dialogs, so the user ends up back on the
            // settings list.
            cancelButton!!.setOnClickListener { v: View? ->
                alertDialogDelAccConfirm!!.dismiss()
                alertDialogDeleteAcc!!.dismiss()
            }
        }
    }

    /**
     * Sends an empty body under "deleteaccount". After success it shows the server message and
     * logs the user out. After failure the confirmation dialog stays open and a failure toast
     * appears.
     */
    private fun deleteAccountApi() {
        try {
            alertDialogDeleteAcc!!.dismiss()
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(`object`, "deleteaccount", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    alertDialogDelAccConfirm!!.dismiss()
                    showToastSuccess(sucessmessage.toString())
                    logoutUser(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            // Logs the exception and hides the progress dialog. Any dialogs still open remain on
            // screen.
            Log.e("Update_Exc", "" + e)
            hideProgressDialog()
        }
    }

    /**
     * Sends an empty body under "logout". Only a successful reply leads to logoutUser; a failure
     * shows a toast and keeps the user signed in.
     */
    private fun signoutApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(`object`, "logout", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    logoutUser(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Sends an empty body under "cancelsubscription". On success it closes the dialog held in
     * alertDialogSignOut, then looks at "hasRedirection".
     */
    private fun cancelSubscriptionApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(`object`, "cancelsubscription", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    alertDialogSignOut!!.cancel()
                    // Example: if hasRedirection is "1", Subscriptions opens. If it is "0" or
                    // missing, the settings are fetched again, so the list and header reflect the
                    // new subscription state.
                    if (UtilityMethods.isValidJsonStringData(response, "hasRedirection")
                        && response["hasRedirection"].asString =="1"
                    ) {
                        val intent =
                            Intent(this@NavSettings, Subscriptions::class.java)
                        startActivity(intent)
                    }
                    else {
                        getSettingsDataApi()
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Requests a transaction for the given subscription uuid. The body sends paymenttype "card"
     * and empty strings for transactionkey, billinginfo and cardinfo.
     */
    private fun getBillingInfoApi(subUuid: String?) {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("transactionkey", "")
            `object`.addProperty("subscription_uuid", subUuid)
            `object`.addProperty("paymenttype", "card")
            `object`.addProperty("billinginfo", "")
            `object`.addProperty("cardinfo", "")
            webmanager.Sessionrequestforuser(`object`, "subscriptiontransaction", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    // BillingInfo opens only when "transactiondetails" holds a
                    // "subscription_transaction_uuid". It receives that value as "transkey" and
                    // the subscription uuid. Otherwise only the progress dialog is hidden.
                    if (UtilityMethods.isValidJsonObjData(response, "transactiondetails")) {
                        val transactiondetails = response["transactiondetails"].asJsonObject
                        if (UtilityMethods.isValidJsonStringData(transactiondetails, "subscription_transaction_uuid")) {
                            val subscription_transaction_uuid = transactiondetails["subscription_transaction_uuid"].asString
                            val intent = Intent(this@NavSettings, BillingInfo::class.java)
                            intent.putExtra("subscription_uuid", subUuid)
                            intent.putExtra("transkey", subscription_transaction_uuid)
                            startActivity(intent)
                        }
                    }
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
     * Stored user details are cleared before the login screen starts. The safe call on
     * alertDialogSignOut covers the account-deletion path, where that dialog may never have been
     * created. NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from
     * login cannot return to signed-in screens.
     */
    private fun logoutUser(response: JsonObject) {
        clearUserDetails()
        alertDialogSignOut?.dismiss()
        startActivity(Intent(this@NavSettings, LoginPhoneNumber::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
