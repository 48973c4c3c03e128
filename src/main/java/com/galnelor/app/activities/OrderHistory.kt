/*
 * Shows the user's order history as a paged list and routes taps on its items. onCreate registers
 * the scroll listener, starts the first "orderhistory" request and sets up the RecyclerView. The
 * first response replaces orderHistoryArray and builds the adapter. Each later page is requested
 * with the id of the last loaded item, appended to the same array and passed back to the adapter.
 * The total count from the server decides whether another page exists, and isApiRunning keeps at
 * most one load-more request running at a time.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.adapters.OrderHistoryAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.OrderHistoryBinding
import com.galnelor.app.interfaces.OrderHistoryListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class OrderHistory : BaseActivity(), OrderHistoryListener {

    private lateinit var binding: OrderHistoryBinding
    private var webmanager = WebManager()
    private var orderHistoryAdapter: OrderHistoryAdapter? = null
    private var orderHistoryLayoutManager: LinearLayoutManager? = null
    private var orderHistoryArray = JsonArray()
    /**
     * Total number of orders reported by the server, kept as text and parsed each time the list
     * stops scrolling; it stays "0" until a response supplies it.
     */
    private var orderhistorycount: String = "0"
    /**
     * Set only by the load-more path; it is cleared on success, on failure and on a thrown
     * exception, so a later scroll can retry.
     */
    private var isApiRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras bundle must be present; only the title inside it is optional.
        if (intent.extras!!.getString("title") != null) {
            title = intent.extras!!.getString("title")!!
            binding.titleText.text = title
        }

        initiateScrollListener()

        getOrderHistoryApi()

        // The layout manager must be set before the user can scroll, because the scroll listener
        // dereferences it with !!.
        orderHistoryLayoutManager = LinearLayoutManager(this@OrderHistory, LinearLayoutManager.VERTICAL, false)
        binding.orderHistoryRecycler.layoutManager = orderHistoryLayoutManager
        binding.orderHistoryRecycler.itemAnimator = DefaultItemAnimator()
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    //this scroll listener is to get more data when scrolled to end
    private fun initiateScrollListener() {
        binding.orderHistoryRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 10 orders loaded, the last fully visible position 9 equals size -
                // 1, and a count of "25" is greater than 10. The id of item 9 is then sent as
                // last_id.
                if (orderHistoryLayoutManager!!.findLastCompletelyVisibleItemPosition() == orderHistoryArray.size() - 1) {
                    if (Integer.parseInt(orderhistorycount) > orderHistoryArray.size()) {
                        val value = orderHistoryArray[orderHistoryArray.size() - 1].asJsonObject["id"].asString
                        if (!isApiRunning) {
                            getOrderHistoryMoreApi(value)
                        }
                    }
                }
            }
        })
    }

    //Load updated data at First
    private fun getOrderHistoryApi() {
        try {
            // The catch block hides the dialog again if building or sending the request throws
            // before any callback runs.
            showProgressDialog("")
            val params = JsonObject()
            webmanager.Sessionrequestforuser(params, "orderhistory", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    updateOrderHistoryUI(response)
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

    //Load more data when list is scrolled to end
    private fun getOrderHistoryMoreApi(last_id: String) {
        try {
            showProgressDialog("")
            val params = JsonObject()
            params.addProperty("last_id", last_id)
            // The flag is raised before the request is sent, so further scroll-state changes made
            // while it is in flight do not send the same last_id again.
            isApiRunning = true
            webmanager.Sessionrequestforuser(params, "orderhistory", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    isApiRunning = false
                    hideProgressDialog()
                    updateOrderHistoryUIMore(response)
                }

                override fun responsefailure(failuremessage: String) {
                    isApiRunning = false
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (e: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * The first page replaces the whole array. If a field is missing from the response, the
     * previous count or array is kept.
     */
    private fun updateOrderHistoryUI(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "orderhistorycount")) {
            orderhistorycount = response["orderhistorycount"].asString
        }
        if (UtilityMethods.isValidJsonArrayData(response, "orderhistory")) {
            orderHistoryArray = response["orderhistory"].asJsonArray
        }

        // When the list is empty, no adapter is created and only the no-record text is shown.
        if (orderHistoryArray.size() == 0) {
            //no order history text to update
            binding.noRecord.visibility = View.VISIBLE
        } else {
            //order history array to update
            binding.noRecord.visibility = View.GONE
            orderHistoryAdapter = OrderHistoryAdapter(this, orderHistoryArray, this)
            binding.orderHistoryRecycler.adapter = orderHistoryAdapter
        }
    }

    //notify for load more data update
    private fun updateOrderHistoryUIMore(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "orderhistorycount")) {
            orderhistorycount = response["orderhistorycount"].asString
        }
        if (UtilityMethods.isValidJsonArrayData(response, "orderhistory")) {
            val orderHistoryArrayLoadMore = response["orderhistory"].asJsonArray
            // New items are appended to the same JsonArray instance, so list positions keep
            // matching indexes into orderHistoryArray.
            orderHistoryArray.addAll(orderHistoryArrayLoadMore)
            // Relies on updateOrderHistoryUI having already built the adapter from a non-empty
            // first page.
            orderHistoryAdapter!!.updateArrayLoadMore(orderHistoryArray)
        }
    }

    /**
     * The position indexes orderHistoryArray directly. If the item has no title, this screen's own
     * title is passed on.
     */
    override fun orderHistoryClick(view: View, position: Int, url: String) {
        val intent = Intent(this, OrderHistoryWebView::class.java)
        intent.putExtra("url", url)
        if (UtilityMethods.isValidJsonStringData(orderHistoryArray[position].asJsonObject, "title")) {
            intent.putExtra("title", orderHistoryArray[position].asJsonObject["title"].asString)
        } else {
            intent.putExtra("title", title)
        }
        startActivity(intent)
    }

    override fun supportButtonClick(view: View, position: Int) {
        // Chat opens only when the item has a servicekey; otherwise the tap does nothing.
        if (UtilityMethods.isValidJsonStringData(orderHistoryArray[position].asJsonObject, "servicekey")) {
            val servicekey = orderHistoryArray[position].asJsonObject["servicekey"].asString
            val intent = Intent(this, AdminChatNew::class.java)
            intent.putExtra("servicekey", servicekey)
            startActivity(intent)
        }
    }
}
