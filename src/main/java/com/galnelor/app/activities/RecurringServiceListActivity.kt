/*
 * Shows a paged list of recurring service templates from the server and opens the details screen
 * for a tapped row. onResume starts a full load, whose result replaces serviceArray and gets a new
 * adapter. A scroll listener asks for the next page, keyed by the last row's id, when the last row
 * is fully visible and the server flagged more. Both requests share the isApiRunning flag, so only
 * one is pending at a time, and hasLoadMore carries the server's "is_loadmore" value between them.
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
import com.galnelor.app.adapters.RecurringServiceAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.RecurringServicesBinding
import com.galnelor.app.interfaces.RecurringServiceLisListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class RecurringServiceListActivity : BaseActivity(), RecurringServiceLisListener {

    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private var recurringServiceAdapter: RecurringServiceAdapter? = null
    private var webManager = WebManager()
    /**
     * Holds every row received so far, in display order; the adapter is given this same array, so
     * a row's list position is its index here.
     */
    private var serviceArray = JsonArray()
    /**
     * Set before a request is sent and cleared on success, failure and exception, so onResume and
     * the scroll listener never start a second request while one is pending.
     */
    private var isApiRunning = false
    private var title = ""
    /**
     * Kept as the raw "is_loadmore" string; only "1" lets the scroll listener ask for another
     * page, and a response without that key keeps the previous value.
     */
    private var hasLoadMore = "0"
    private lateinit var binding: RecurringServicesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecurringServicesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.extras!!.getString("title") != null) {
            title = intent.extras!!.getString("title")!!
            binding.titleText.setText(title)
        }
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recurringServiceRecycler.layoutManager = mLinearLayoutManager
        binding.recurringServiceRecycler.itemAnimator = DefaultItemAnimator()

        binding.backButton.setOnClickListener { finish() }

        initiateScrollListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the whole list on each resume, including a return from the details screen,
        // unless a request is already pending.
        if (!isApiRunning) {
            getRecurringServiceApi()
        }
    }

    private fun initiateScrollListener() {
        binding.recurringServiceRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Runs on scroll state changes rather than on every scrolled pixel. Example: with 10
            // rows, a fully visible position 9 equals 10 - 1, so with hasLoadMore "1" the next
            // page is requested with row 9's "id" as lastid.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition()

                if (lastVisibleItem == (serviceArray.size() - 1)) {

                    if (hasLoadMore == "1") {
                        val lastId = serviceArray[serviceArray.size() - 1].asJsonObject["id"].asString

                        if (!isApiRunning) {
                            getRecurringServiceMoreApi(lastId)
                        }
                    }
                }
            }
        })
    }

    /**
     * Requests the first page with an empty body and hands a success to updateUIWithResponse; a
     * failure shows the server message and leaves the current rows in place.
     */
    private fun getRecurringServiceApi() {
        try {
            isApiRunning = true

            showProgressDialog("")
            val jsonObj = JsonObject()
            webManager.Sessionrequestforuser(jsonObj, "servicerequests/templates/listing", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    // The list is cleared only once the result arrives, so it fully replaces the
                    // rows instead of being appended, and a failed reload keeps the rows shown.
                    serviceArray = JsonArray()
                    updateUIWithResponse(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    showToastFailure(failuremessage)
                }
            })
        } catch (ignored: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * Uses the same listing path as the full load, but sends lastID and does not clear
     * serviceArray, because the result is appended.
     */
    private fun getRecurringServiceMoreApi(lastID: String) {
        try {
            isApiRunning = true
            showProgressDialog("")
            val jsonObj = JsonObject()
            jsonObj.addProperty("lastid", lastID)
            webManager.Sessionrequestforuser(jsonObj, "servicerequests/templates/listing", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    updateUIWithResponseMore(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    isApiRunning = false
                    showToastFailure(failuremessage)
                }
            })
        } catch (ignored: Exception) {
            isApiRunning = false
            hideProgressDialog()
        }
    }

    /**
     * A non-empty "templates" array becomes the whole list with a fresh adapter; a missing or
     * empty one shows the no-record view, even if rows were shown before.
     */
    private fun updateUIWithResponse(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "is_loadmore")) {
            hasLoadMore = response["is_loadmore"].asString
        }

        if (UtilityMethods.isValidJsonArrayData(response, "templates") && response["templates"].asJsonArray.size() != 0) {
            serviceArray = response["templates"].asJsonArray
            recurringServiceAdapter = RecurringServiceAdapter(this, serviceArray, this)
            binding.recurringServiceRecycler.adapter = recurringServiceAdapter

            binding.noRecord.visibility = View.GONE
            binding.recurringServiceRecycler.visibility = View.VISIBLE
        } else { // no data
            binding.noRecord.visibility = View.VISIBLE
            binding.recurringServiceRecycler.visibility = View.GONE
        }
    }

    /**
     * Appends a non-empty page to serviceArray and passes the grown array to the adapter made by
     * the first full load; an empty or missing page changes only hasLoadMore.
     */
    private fun updateUIWithResponseMore(response: JsonObject) {
        if (UtilityMethods.isValidJsonStringData(response, "is_loadmore")) {
            hasLoadMore = response["is_loadmore"].asString
        }
        if (UtilityMethods.isValidJsonArrayData(response, "templates") && response["templates"].asJsonArray.size() != 0) {
            val serviceArray2 = response["templates"].asJsonArray
            serviceArray.addAll(serviceArray2)
            recurringServiceAdapter!!.updateArray(serviceArray)
        }
    }

    /**
     * Rows without a "service_key" string are ignored; otherwise that key is the only value passed
     * to the details screen.
     */
    override fun onServiceListItemClicked(view: View, position: Int) {
        // get service record at this position
        val jsonService = serviceArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(jsonService, "service_key")) {
            val serviceKey = jsonService["service_key"].asString
            val intent = Intent(this, RecurringServiceDetailsActivity::class.java)
            intent.putExtra("service_key", serviceKey)
            startActivity(intent)
        }
    }
}
