/*
 * Shows the user's payment receipts in a list and opens a web view for the receipt that is tapped.
 * The screen heading comes from the "title" intent extra. The list is fetched once in onCreate
 * with a "paymentreceiptlisting" session request. The reply's "paymentReceiptDetails" array is
 * kept in receiptsArray and shown through ReceiptsAdapter. Taps come back through ReceiptsListener
 * with a row position that indexes the same array. From that entry the handler reads detailsWeburl
 * and title for OrderHistoryWebView.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.ReceiptsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ReceiptsListingBinding
import com.galnelor.app.interfaces.ReceiptsListener
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

class ReceiptsListActivity : BaseActivity(), ReceiptsListener {

    private lateinit var binding: ReceiptsListingBinding

    var webmanager: WebManager = WebManager()
    var receiptsLinearLayoutManager: LinearLayoutManager? = null
    var receiptsListAdapter: ReceiptsAdapter? = null
    var receiptsArray = JsonArray()
    /**
     * Stays empty unless the launching intent supplies a "title" extra.
     */
    var title: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReceiptsListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity must be started with an extras bundle; if "title" is missing, the layout's
        // default heading text is kept.
        if (intent.extras!!.getString("title") != null) {
            title = intent.extras!!.getString("title")!!
            binding.titleText.setText(title)
        }


        //region Back button
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        //endregion

        getReceiptsApi()

        // The request above is asynchronous, and the adapter is attached later in its callback;
        // this only fixes a vertical, non-reversed layout.
        receiptsLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.receiptsRecycler.setLayoutManager(receiptsLinearLayoutManager)
        binding.receiptsRecycler.setItemAnimator(DefaultItemAnimator())

    }


    private fun getReceiptsApi() {
        try {
            showProgressDialog("")

            // The body stays empty; the endpoint name alone selects the receipts.
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(
                `object`, "paymentreceiptlisting",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        getReceiptsDetails(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }
                })
        } catch (exc: Exception) {
            hideProgressDialog()
        }
    }

    private fun getReceiptsDetails(jObject: JsonObject) {
        // If the check fails, nothing changes and noRecord keeps its state from the layout.
        if (UtilityMethods.isValidJsonArrayData(jObject, "paymentReceiptDetails")) {
            receiptsArray = jObject.get("paymentReceiptDetails").getAsJsonArray()
            updateReceiptsDetailsUI()
        }
    }

    private fun updateReceiptsDetailsUI() {

        val receiptsArraySize = receiptsArray.size()
        // Zero receipts shows the noRecord view. Because the fetch runs once per activity
        // instance, no earlier adapter exists to clear.
        if (receiptsArraySize == 0) {
            binding.noRecord.visibility = View.VISIBLE
        } else {
            binding.noRecord.visibility = View.GONE
            // Passing this activity as the listener routes row taps to onReceiptItemClicked.
            receiptsListAdapter = ReceiptsAdapter(this, receiptsArray, this)
            binding.receiptsRecycler.setAdapter(receiptsListAdapter)
        }
    }

    /**
     * The position indexes receiptsArray, the same array the adapter was built from; tapping the
     * third row passes 2 and reads receiptsArray[2].
     */
    override fun onReceiptItemClicked(view: View, position: Int) {

        val jObject1 = receiptsArray.get(position).getAsJsonObject()
        // An entry with no usable detailsWeburl ignores the tap.
        if (UtilityMethods.isValidJsonStringData(jObject1, "detailsWeburl")) {
            val url = receiptsArray.get(position).getAsJsonObject().get("detailsWeburl").getAsString()
            val intent = Intent(this, OrderHistoryWebView::class.java)
            intent.putExtra("url", url)
            val jObject1 = receiptsArray.get(position).getAsJsonObject()
            // An entry that has a URL but no usable title opens with the heading "View Receipt".
            if (UtilityMethods.isValidJsonStringData(jObject1, "title")) {
                intent.putExtra("title", receiptsArray.get(position).getAsJsonObject().get("title").getAsString())
            } else {
                intent.putExtra("title", "View Receipt")

            }
            startActivity(intent)
        }
    }
}
