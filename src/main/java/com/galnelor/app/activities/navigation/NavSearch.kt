/*
 * Activity screen with bottom navigation that shows a horizontal row of suggestions and a vertical
 * list of search results. Suggestions are requested once, from "searchdata", when the screen is
 * created. Results are requested from "search" when the keyboard's search action is pressed with
 * non-blank text. Each response replaces a JsonArray that both backs an adapter and is indexed by
 * position in the click callbacks, which open ServiceChatBotNew with an id and a type extra.
 * Emptying the field detaches the results adapter, and back press needs two presses within 1500 ms
 * before the process is ended.
 */
package com.galnelor.app.activities.navigation

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.SearchServicesAdapter
import com.galnelor.app.adapters.SearchSuggestionsAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.interfaces.SearchServicesClickListener
import com.galnelor.app.interfaces.SearchSuggestionsClickListener
import com.galnelor.app.navigation.BottomNavClass
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.app.utils.UtilityMethods

import kotlin.system.exitProcess

import retrofit2.Response

class NavSearch : BottomNavClass(), SearchServicesClickListener, SearchSuggestionsClickListener {

    var suggestionsRecycler: RecyclerView? = null
    var suggestionsAdapter: SearchSuggestionsAdapter? = null
    var suggestionsLayout: LinearLayoutManager? = null
    var searchRecycler: RecyclerView? = null
    var searchAdapter: SearchServicesAdapter? = null
    var searchLayout: LinearLayoutManager? = null
    var searchEditText: EditText? = null
    var noDataText: TextView? = null
    var notificationButton: ImageButton? = null
    var webmanager = WebManager()
    var noRecordLayout: LinearLayout? = null
    /**
     * Replaced wholesale by each suggestions response; clickSuggestionItems indexes it by
     * position, so it must stay the same array the suggestions adapter was built from.
     */
    var suggestionsArray: JsonArray = JsonArray()
    /**
     * Reset to empty before every search and replaced by a successful response; clickSearchItems
     * reads it by adapter position.
     */
    var searchArray: JsonArray = JsonArray()
    override fun getContentViewId(): Int {
        return R.layout.nav_search
    }

    override fun getNavigationMenuItemId(): Int {
        return R.id.navigation_search
    }


    /**
     * Views are looked up and layout managers attached before the suggestions request starts,
     * because its callback sets an adapter on suggestionsRecycler and an image on
     * notificationButton.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        suggestionsRecycler = findViewById(R.id.suggestions)
        searchRecycler = findViewById(R.id.servicesRecycler)
        searchEditText = findViewById(R.id.firstName)
        noDataText = findViewById(R.id.noDataText)
        notificationButton = findViewById(R.id.notificationBtn)
        noRecordLayout = findViewById(R.id.no_record)
        suggestionsLayout = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        suggestionsRecycler!!.layoutManager = suggestionsLayout
        suggestionsRecycler!!.itemAnimator = DefaultItemAnimator()

        searchLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchRecycler!!.layoutManager = searchLayout
        searchRecycler!!.itemAnimator = DefaultItemAnimator()

        getSuggestionsDataApi()

        searchEditText!!.setupClearButtonWithAction()
        // Returning true consumes the search action; any other action returns false so the field's
        // default handling still runs.
        searchEditText!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input counts as empty here, but getSearchDataApi sends the
                // untrimmed text, so "  tv " goes out with its spaces.
                if (searchEditText!!.text.toString().trim().isEmpty()) {
                    showToastFailure(" Please enter a search term.")
                } else {
                    getSearchDataApi()
                }
                true
            } else
                false
        }

    }

    /**
     * Adds a TextChangedListener and a TouchListener on EditText for clear drawables.
     */
    fun EditText.setupClearButtonWithAction() {

        addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                // Resource id 0 means no drawable, so the clear icon at the end appears only while
                // the field holds text.
                val clearIcon = if (editable.length > 0) R.drawable.close_button else 0
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, clearIcon, 0)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Only the transition to empty text matters; this hides the no-data text and detaches
            // results whether the text was deleted by typing or by the clear icon.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    noDataText!!.visibility = View.GONE
                    refreshAdap()
                }
            }
        })

        setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // A release whose X in the field lies at or beyond the right compound padding counts as
                // a tap on the clear icon. It empties the field and hides the no-data text, and
                // the event is consumed so the field does not handle it further.
                if (event.x >= (this.width - this.compoundPaddingRight)) {
                    this.setText("")
                    noDataText!!.visibility = View.GONE
                    refreshAdap()
                    return@OnTouchListener true
                }
            }
            return@OnTouchListener false
        })
    }


    /**
     * Clears old results before the request, so stale items vanish at once; on failure the list
     * stays empty and no message is shown, unlike the suggestions request.
     */
    private fun getSearchDataApi() {

        try {
            searchArray = JsonArray()
            refreshAdap()
            val searchValue = searchEditText!!.text.toString();


            showProgressDialog("")

            val requestObject = JsonObject()
            // Concatenating with "" makes the property a JSON string even when the field is empty.
            requestObject.addProperty("searchterm", "" + searchValue)
            webmanager.Sessionrequestforuser(
                requestObject,
                "search",
                object : webservicelistener {


                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {

                        hideProgressDialog()
                        loadSearchData(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        refreshAdap()

                    }


                }

            )


        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Detaches the results adapter by setting it to null on the recycler; searchArray and
     * noRecordLayout are left as they were, so callers handle those themselves.
     */
    fun refreshAdap() {

        if (searchAdapter != null) {
            searchAdapter = null
            searchRecycler!!.adapter = searchAdapter
        }
    }

    /**
     * Without a valid "subcategories" array nothing changes, so the list stays detached from the
     * start of getSearchDataApi and noRecordLayout keeps its previous visibility.
     */
    private fun loadSearchData(response: JsonObject) {

        if (UtilityMethods.isValidJsonArrayData(response, "subcategories")) {
            searchArray = response.get("subcategories").asJsonArray
            updateSearchList()
        }
    }

    private fun updateSearchList() {
        // An empty array shows the no-record layout; for example {"subcategories": []} leaves the
        // list empty with that layout visible.
        if (searchArray.size() != 0) {

            // Hidden here because an earlier empty search may have left it visible.
            noRecordLayout!!.visibility = View.GONE
            Log.e("array1", "loadSearchData: $searchArray")

            // A new adapter is built for every non-empty result, so positions always match the
            // current searchArray.
            searchAdapter = SearchServicesAdapter(this, searchArray, this)
            searchRecycler!!.adapter = searchAdapter
        } else {
            refreshAdap()
            noRecordLayout!!.visibility = View.VISIBLE
            Log.e("array2", "loadSearchData: $searchArray")
        }
    }

    private fun getSuggestionsDataApi() {

        try {


            showProgressDialog("")
            val requestObject = JsonObject()
            webmanager.Sessionrequestforuser(
                requestObject,
                "searchdata",
                object : webservicelistener {

                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        loadSuggestions(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)

                    }
                }
            )


        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Suggestions update only when "categories" is valid, while the notification icon is always
     * set: the badge shows only for the string "1", and any other or missing value shows the plain
     * icon.
     */
    private fun loadSuggestions(response: JsonObject) {
        if (UtilityMethods.isValidJsonArrayData(response, "categories")) {
            suggestionsArray = response.get("categories").asJsonArray
            updateSuggestionsList()
        }

        if (UtilityMethods.isValidJsonStringData(response, "isshowNotificationbadge")) {
            if (response.get("isshowNotificationbadge").asString == "1") {
                notificationButton!!.setImageResource(R.drawable.notification_withbadge)
            } else {
                notificationButton!!.setImageResource(R.drawable.notification_withoutbadge)
            }
        } else {
            notificationButton!!.setImageResource(R.drawable.notification_withoutbadge)
        }
    }

    private fun updateSuggestionsList() {
        suggestionsAdapter = SearchSuggestionsAdapter(this, suggestionsArray, this)
        suggestionsRecycler!!.adapter = suggestionsAdapter
    }


    /**
     * Set on the first back press and cleared 1500 ms later, which gives the window for a second
     * press to exit.
     */
    var isFirstBackPressed = false

    override fun onBackPressed() {

        // When the fragment back stack holds entries, the app quits on the first press instead of
        // popping an entry.
        if (supportFragmentManager.backStackEntryCount != 0) {
            Log.e("TestBack_1", "teas1 backstack !=0")
            QuitApp()
        } else {
            if (isFirstBackPressed) {
                Log.e("TestBack_1", "teas1 backstack euals 0")
                QuitApp()
            } else {
                isFirstBackPressed = true

                showToastMessage("Press back again to exit", Gravity.BOTTOM)

                // Handler() binds to the calling thread's looper, here the main thread, so the
                // flag is reset on the UI thread.
                Handler().postDelayed(Runnable { isFirstBackPressed = false }, 1500)
            }
        }

    }

    /**
     * finish() closes this activity, and exitProcess(0) then ends the whole process, so other
     * activities in the task go too.
     */
    private fun QuitApp() {
        finish()
        exitProcess(0)

    }

    override fun clickSearchItems(view: View, position: Int, serviceId: String) {
        // position comes from SearchServicesAdapter, which was built from this same searchArray in
        // updateSearchList.
        val searchObj = searchArray.get(position).asJsonObject

        Log.e("searchObj",searchObj.toString())

        // Items without a valid "service_uuid" string are ignored and no screen opens.
        if (UtilityMethods.isValidJsonStringData(searchObj, "service_uuid")) {

            val service_uuid = searchObj.get("service_uuid").asString
            val intent = Intent(this, ServiceChatBotNew::class.java)
            intent.putExtra("service_uuid", service_uuid)
            // An "iscategory" value of "1" sends type "service"; any other value, or a missing
            // one, sends "category".
            if(UtilityMethods.isValidJsonStringData(searchObj, "iscategory") && searchObj.get("iscategory").asString=="1"){
                intent.putExtra("type", "service")
            }
            else
            {
                intent.putExtra("type", "category")
            }

            startActivity(intent)
        }
    }

    override fun clickSuggestionItems(view: View, position: Int, serviceId: String) {
        // Suggestions carry "category_uuid", which is passed under the "service_uuid" extra with
        // type "service" every time.
        val searchObj = suggestionsArray.get(position).asJsonObject

        if (UtilityMethods.isValidJsonStringData(searchObj, "category_uuid")) {

            val service_uuid = searchObj.get("category_uuid").asString
            val intent = Intent(this, ServiceChatBotNew::class.java)
            intent.putExtra("service_uuid", service_uuid)
            intent.putExtra("type", "service")
            startActivity(intent)
        }

    }



}
