/*
 * Shows the signed-in user's proxy relationships in a list and lets the user add, edit or remove
 * them. The list comes from a "getproxylist" session request made through WebManager on every
 * onResume, and each successful reply replaces proxyArray. The list is then rebuilt with
 * ProxyAdapter, which calls back into editProxy and delProxy through ProxyListener. Removing an
 * entry shows a confirmation dialog kept in alertDialogDelProxy, sends "deleteproxy" and, on
 * success, closes that dialog and fetches the list again. Adding and editing happen in other
 * screens, and the refetch in onResume shows their changes on return.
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
import com.galnelor.app.adapters.ProxyAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ProxyListingBinding
import com.galnelor.app.interfaces.ProxyListener
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

class Proxy : BaseActivity(), ProxyListener {

    private lateinit var binding: ProxyListingBinding

    var webmanager: WebManager = WebManager()
    var proxyAdapter: ProxyAdapter? = null
    var proxyLayoutManager: LinearLayoutManager? = null
    /**
     * Starts empty and is replaced as a whole by getProxyDataApi; each new ProxyAdapter is given
     * this array.
     */
    var proxyArray = JsonArray()
    /**
     * Holds the latest delete confirmation, which the success callback in delProxyApi dismisses,
     * so delProxy must create it before any delete request is sent.
     */
    var alertDialogDelProxy: Dialog? = null
    var userKey = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProxyListingBinding.inflate(layoutInflater)
        setContentView(binding.root)


        proxyLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        binding.proxyRecycler.setLayoutManager(proxyLayoutManager)
        binding.proxyRecycler.setItemAnimator(DefaultItemAnimator())

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // No result is awaited here; the fetch in onResume picks up the new relationship when this
        // screen returns.
        binding.addProxyButton.setOnClickListener {
            val intent = Intent(this, AddNewProxy::class.java)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start as well as on every return, so the list is fetched again each
        // time the screen becomes visible.
        getProxyApi()
    }


    private fun getProxyApi() {
        try {
            showProgressDialog("")

            // The body stays empty; the "getproxylist" endpoint name alone selects the data.
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(`object`, "getproxylist", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    getProxyDataApi(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (exc: Exception) {
            // An exception here only hides the progress dialog; no message is shown.
            hideProgressDialog()
        }
    }


    private fun getProxyDataApi(jObject: JsonObject) {
        // If the check fails, nothing is updated: the previous list, adapter and empty-state view
        // stay as they were.
        if (UtilityMethods.isValidJsonArrayData(jObject, "userproxy")) {
            proxyArray = jObject.get("userproxy").getAsJsonArray()
            updateProxyList()
        }
    }

    private fun updateProxyList() {

        val proxyArraySize = proxyArray.size()
        // With zero entries the adapter is detached so old rows do not stay on screen. For
        // example, after the last relationship is deleted, the refetch returns an empty array and
        // only the noRecord view is shown.
        if (proxyArraySize == 0) {
            binding.noRecord.visibility = View.VISIBLE
            proxyAdapter = null
            binding.proxyRecycler.setAdapter(null)
        } else {
            binding.noRecord.visibility = View.GONE
            // A new adapter is built on every refresh rather than updating the old one; this
            // activity is passed both as context and as the ProxyListener.
            proxyAdapter = ProxyAdapter(this, proxyArray, this)
            binding.proxyRecycler.setAdapter(proxyAdapter)
        }
        // The label is set on every update, whether or not the list is empty.
        binding.addProxyButton.setText("Create Relationship")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun editProxy(view: View, key: String) {
        val intent = Intent(this, EditProxy::class.java)
        intent.putExtra("userkey", key)
        intent.putExtra("key", "editproxy")
        startActivity(intent)
    }

    override fun delProxy(view: View, key: String) {

        // A new dialog is built on each call and overwrites the field, so only the most recent one
        // can be dismissed by the delete callback.
        alertDialogDelProxy = Dialog(this)
        alertDialogDelProxy!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogDelProxy!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        alertDialogDelProxy!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close it; only the cancel button or a successful
        // delete does.
        alertDialogDelProxy!!.setCancelable(false)
        alertDialogDelProxy!!.setContentView(R.layout.alert_common_delaccount)

        val description_text = alertDialogDelProxy!!.findViewById<View>(R.id.descriptionText) as TextView

        val btn_ok = alertDialogDelProxy!!.findViewById<View>(R.id.okButton) as Button
        val btn_cancel = alertDialogDelProxy!!.findViewById<View>(R.id.cancelButton) as Button

        description_text.setText("Are you sure you want to remove this relationship?")

        alertDialogDelProxy!!.window!!.attributes.gravity = Gravity.CENTER

        if (!alertDialogDelProxy!!.isShowing)
            alertDialogDelProxy!!.show()

        // OK does not close the dialog. It stays open while the request runs and stays open after
        // a failure, so the user can retry or cancel.
        btn_ok.setOnClickListener {
            delProxyApi(key)
        }

        btn_cancel.setOnClickListener { alertDialogDelProxy!!.dismiss() }

    }


    private fun delProxyApi(userKey: String) {
        try {
            showProgressDialog("")

            val `object` = JsonObject()
            `object`.addProperty("user_proxy_key", userKey)

            webmanager.Sessionrequestforuser(`object`, "deleteproxy", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    alertDialogDelProxy!!.dismiss()
                    // The list is fetched again so the removed entry disappears and the empty
                    // state is shown if needed.
                    getProxyApi()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (exc: Exception) {
            hideProgressDialog()
        }
    }
}
