/*
 * Loads a notification list from the server and shows it in a RecyclerView, reloading on each
 * resume unless a load is already running. A clear button opens a confirmation dialog whose Yes
 * sends a clear-all request and then reloads the list. Tapping a row first marks it read on the
 * server; only after that succeeds does it open a chat screen (type "chat") or a web view with the
 * row's url and title. Two flags, isApiRunning and isNotificationItemClicked, stop overlapping
 * list loads and overlapping taps; each is reset on success, failure and exception.
 */
package com.galnelor.app.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.adapters.NotificationAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.readservicelistener
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.NotificationsBinding
import com.galnelor.app.interfaces.NotificationListener
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

class Notification : BaseActivity(), NotificationListener {
    private lateinit var binding : NotificationsBinding
    private val webmanager: WebManager = WebManager()
    private var alertDialogClearAll: Dialog? = null
    /**
     * True from the start of a list request until its callback or exception, so onResume does not
     * start a second load meanwhile.
     */
    private var isApiRunning: Boolean = false
    /**
     * Set by the first tap and cleared when the read request ends, so further taps in between are
     * ignored.
     */
    private var isNotificationItemClicked: Boolean = false
    /**
     * The last loaded list; rows report a position that indexes into this array, so it must be the
     * same array the adapter was built with.
     */
    private var notificationArray: JsonArray = JsonArray()
    /**
     * The tapped row, kept so the read request's success callback can take its title.
     */
    private var notifyObj: JsonObject = JsonObject()
    private lateinit var notificationLayout: LinearLayoutManager
    private var notificationAdapter: NotificationAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stays hidden until a load returns an empty array.
        binding.noRecordFound.visibility = View.GONE
        notificationLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        binding.notificationRecycler.layoutManager = notificationLayout
        binding.notificationRecycler.itemAnimator = DefaultItemAnimator()
        binding.clearButton.setOnClickListener{
            // A new Dialog is built on every click of the clear button; the field holds the latest
            // one for the button callbacks.
            alertDialogClearAll = Dialog(this@Notification)
            alertDialogClearAll!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            alertDialogClearAll!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialogClearAll!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so only Yes or Cancel close it.
            alertDialogClearAll!!.setCancelable(false)
            alertDialogClearAll!!.setContentView(R.layout.alert_signout)
            val ok_button = alertDialogClearAll!!.findViewById<Button>(R.id.okButton)
            val cancel_button = alertDialogClearAll!!.findViewById<Button>(R.id.cancelButton)
            val title_text = alertDialogClearAll!!.findViewById<TextView>(R.id.titleText)
            val description_text = alertDialogClearAll!!.findViewById<TextView>(R.id.descriptionText)
            title_text.text = "Confirmation"
            description_text.text = "Are you sure you want to clear all notifications?"
            ok_button.text = "Yes"
            cancel_button.text = "Cancel"
            alertDialogClearAll!!.window!!.attributes.gravity = Gravity.CENTER
            if (!alertDialogClearAll!!.isShowing) {
                alertDialogClearAll!!.show()
            }
            // The dialog is dismissed before the request so only the progress dialog stays on
            // screen.
            ok_button.setOnClickListener {
                alertDialogClearAll!!.dismiss()
                clearNotificationApi()
            }
            cancel_button.setOnClickListener {
                alertDialogClearAll!!.dismiss()
            }
        }
        binding.backButton.setOnClickListener{
            onBackPressed()
        }
    }
    /**
     * Sends an empty body as "clearallnotification"; on success it reloads through
     * getNotificationsApi instead of emptying the list locally, so the screen shows whatever the
     * server now returns. On failure a toast is shown and the list is left as it was.
     */
    private fun clearNotificationApi() {
        try {
            showProgressDialog("")
            val postObj = JsonObject()
            webmanager.Sessionrequestforuser(
                postObj,
                "clearallnotification",
                object : webservicelistener {
                    override fun responseSuccess(
                        data: JsonObject,
                        response: Response<JsonObject>,
                        message: String
                    ) {
                        hideProgressDialog()
                        getNotificationsApi()

                    }
                    override fun responsefailure(message: String) {
                        hideProgressDialog()
                        showToastFailure(message)
                    }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }
    /**
     * Also runs right after onCreate, so this is the first load too; coming back from the chat or
     * web view reloads the list.
     */
    override fun onResume() {
        super.onResume()
        if (!isApiRunning) {
            getNotificationsApi()
        }
    }
    private fun getNotificationsApi() {
        try {
            // Set before the request so a resume during the call sees it.
            isApiRunning = true
            showProgressDialog("")
            val postObj = JsonObject()
            webmanager.Sessionrequestforuser(
                postObj,
                "notificationlist",
                object : webservicelistener {
                    override fun responseSuccess(
                        data: JsonObject,
                        response: Response<JsonObject>,
                        message: String
                    ) {
                        // Cleared before parsing, so an exception in getNotificationDetails would
                        // not leave the flag stuck.
                        isApiRunning = false
                        hideProgressDialog()
                        getNotificationDetails(data)
                    }
                    override fun responsefailure(message: String) {
                        isApiRunning = false
                        hideProgressDialog()
                        showToastFailure(message)
                    }
                })
        } catch (e: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }
    /**
     * When the response has no valid "notifications" array, neither the array nor the views
     * change.
     */
    private fun getNotificationDetails(data: JsonObject) {
        if (UtilityMethods.isValidJsonArrayData(data, "notifications")) {
            notificationArray = data["notifications"].asJsonArray
            updateNotificationsData()
        }
    }
    private fun updateNotificationsData() {
        // An empty array shows the no-record text and hides the recycler; a non-empty one does the
        // reverse.
        if (notificationArray.size() == 0) {
            binding.noRecordFound.visibility = View.VISIBLE
            binding.notificationRecycler.visibility = View.GONE
        } else {
            // A new adapter is made on every load; this activity is passed as the listener, so row
            // taps come back to notificationClick.
            notificationAdapter = NotificationAdapter(this@Notification, notificationArray, this@Notification)
            binding.notificationRecycler.adapter = notificationAdapter
            binding.noRecordFound.visibility = View.GONE
            binding.notificationRecycler.visibility = View.VISIBLE
        }
    }
    /**
     * position indexes notificationArray, while url and notificationId arrive from the adapter.
     */
    override fun notificationClick(
        view: View,
        position: Int,
        url: String,
        notificationId: String
    ) {
        if (!isNotificationItemClicked) {
            isNotificationItemClicked = true
            notifyObj = JsonObject()
            notifyObj = notificationArray[position].asJsonObject
            // Missing or invalid "type" and "servicekey" fall back to "", which takes the web view
            // branch below.
            val type = if (UtilityMethods.isValidJsonStringData(notifyObj, "type")) notifyObj["type"].asString else ""
            val servicekeystr =  if (UtilityMethods.isValidJsonStringData(notifyObj, "servicekey")) notifyObj["servicekey"].asString else ""
            notificationClickApi(notificationId, url, type, servicekeystr)
        }
    }
    /**
     * Posts notification_uuid as "readnotification"; navigation waits for the server's success
     * reply, so a failed read opens nothing and only shows a toast.
     */
    private fun notificationClickApi(
        notificationId: String,
        url: String,
        type: String,
        servicekeystr: String
    ) {

        try {
            showProgressDialog("")
            val postObj = JsonObject()
            postObj.addProperty("notification_uuid", notificationId)
            webmanager.Sessionrequestforusernotification(
                postObj,
                "readnotification",
                object : readservicelistener {
                    override fun responseSuccess(
                        data: JsonObject,
                        response: Response<JsonObject>,
                        message: String
                    ) {
                        hideProgressDialog()
                        // Only the exact type "chat" opens AdminChatNew with the service key;
                        // every other type, empty included, opens OrderHistoryWebView with the
                        // url.
                        if (type == "chat") {
                            val intent = Intent(this@Notification, AdminChatNew::class.java)
                            intent.putExtra("servicekey", servicekeystr)
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(this@Notification, OrderHistoryWebView::class.java)
                            intent.putExtra("url", url)
                            if (UtilityMethods.isValidJsonStringData(notifyObj, "title")) {
                                intent.putExtra("title", notifyObj["title"].asString)
                            } else {
                                // With no valid row title, the activity's own title property is
                                // passed.
                                intent.putExtra("title", title)
                            }
                            startActivity(intent)
                        }
                        // The tap guard is cleared after startActivity, allowing the next tap.
                        isNotificationItemClicked = false

                    }
                    override fun responsefailure(message: String) {
                        hideProgressDialog()
                        showToastFailure(message)
                        isNotificationItemClicked = false
                    }
            })
        } catch (e: Exception) {
            hideProgressDialog()
            // Clearing the flag here too keeps a failed start from blocking all later taps.
            isNotificationItemClicked = false
        }
    }
}
