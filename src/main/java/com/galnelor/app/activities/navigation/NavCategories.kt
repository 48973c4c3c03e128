/*
 * An activity screen with bottom navigation that fetches categories from the server and shows them
 * in a vertical RecyclerView. A subcategory tap either opens a chat screen or a purchase popup.
 * onCreate builds the list and starts the "categories" request. A successful response stores the
 * "category" array in categoriesArray, and both the adapter and subCategoryItemClicked read it by
 * index, so taps assume it has loaded. Back presses with no fragment on the back stack need a
 * second press within 1.5 seconds before the process ends.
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
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.adapters.CategoriesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.interfaces.CategoriesListener
import com.galnelor.app.interfaces.SubCategoriesListener
import com.galnelor.app.navigation.BottomNavClass
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.app.utils.UtilityMethods

import retrofit2.Response

import kotlin.system.exitProcess

/**
 * Implements both listener interfaces so the adapter can call back into this activity, which
 * passes itself as each listener.
 */
class NavCategories : BottomNavClass(), CategoriesListener, SubCategoriesListener {

    var categoriesRecycler : RecyclerView? = null
    var categoriesLayout : LinearLayoutManager? = null
    var categoriesTitleAdapter : CategoriesAdapter? = null
    /**
     * Stays null until a response with a valid "category" array arrives. updateCategoryList and
     * subCategoryItemClicked dereference it with !!, so they rely on that load having happened.
     */
    var categoriesArray: JsonArray? =null
    var webmanager: WebManager = WebManager()
    /**
     * Set by the first back press and cleared by a callback posted 1500 ms later; a second press
     * while it is true quits.
     */
    var isFirstBackPressed:Boolean = false
    var alertPurchasePopup: Dialog?=null
    var alertPurchasePointsPopup: Dialog?=null
    var desc: TextView?=null
    var downArrow: ImageView?=null
    var oneTimeButton: Button?=null
    var purchasePointsButton: Button?=null
    var purchaseSubscriptionButton: Button?=null
    var totalPointsLinearLayout: LinearLayout?=null
    var continueBtnPopup: AppCompatButton?=null
    var amountTextView: TextView?=null
    var selectPointsEditText: EditText?=null
    var closeButton: ImageView?=null

    override fun getContentViewId(): Int {
        return R.layout.nav_categories
    }

    override fun getNavigationMenuItemId(): Int {
        return R.id.navigation_categories
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        categoriesRecycler = findViewById(R.id.category)
        categoriesLayout =LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        categoriesRecycler!!.layoutManager = this.categoriesLayout
        categoriesRecycler!!.itemAnimator = DefaultItemAnimator()
        // The layout manager is attached before the request, so the adapter can be set as soon as
        // data arrives.
        getCategoriesDataApi()

    }


    private fun getCategoriesDataApi()
    {
        try {
            // The progress dialog is hidden on the success path, the failure path and in the
            // catch, so each exit removes it.
            showProgressDialog("")
            // An empty JSON body is sent; the endpoint is chosen by the "categories" name.
            val jsonInput = JsonObject()
            webmanager.Sessionrequestforuser(jsonInput, "categories", object : webservicelistener {
                override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage:String) {
                    hideProgressDialog()
                    loadCategories(response)
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        }
        catch (e:Exception){
            // Catches only exceptions thrown while building or dispatching the request; server
            // failures arrive through responsefailure instead.
            hideProgressDialog()
            Log.e("NavCategories", "categories request failed", e)
            showToastFailure(e.message ?: e.toString())
        }

    }

    private fun loadCategories(jsonObject: JsonObject) {
        // If the key is not a valid array, nothing changes: categoriesArray keeps its old value
        // and no adapter is set, so on first load the list stays empty.
        if (UtilityMethods.isValidJsonArrayData(jsonObject, "category")) {
            categoriesArray =
                jsonObject["category"].asJsonArray
            updateCategoryList()
        }
    }



    private fun updateCategoryList()
    {
        // Each load creates a new adapter that replaces the previous one on the RecyclerView.
        categoriesTitleAdapter = CategoriesAdapter(this, this.categoriesArray!!,
                this as CategoriesListener,this as SubCategoriesListener)
        categoriesRecycler!!.adapter = this.categoriesTitleAdapter
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Category taps do nothing here; only subcategory taps act.
     */
    override fun categoryItemClick(view: View, position: Int) {

    }

    override fun onBackPressed() {

        // With any fragment entry on the back stack, the app quits at once without asking for a
        // second press.
        if (supportFragmentManager.backStackEntryCount != 0)
        {
            Log.e("TestBack_1","teas1 backstack !=0")

            QuitApp()


        } else {
            if(isFirstBackPressed)
            {
                Log.e("TestBack_1","teas1 backstack euals 0")

                QuitApp()

            }
            else {
                isFirstBackPressed=true
                this@NavCategories.showToastMessage("Press back again to exit", Gravity.BOTTOM)
                val handler = Handler()
                // Example: a press at 0 s sets the flag, so a press at 1.0 s quits, while a press
                // at 2.0 s only shows the toast again.
                handler.postDelayed({isFirstBackPressed=false}, 1500)

            }

        }

    }

    /**
     * finish closes this activity, then exitProcess(0) ends the whole process.
     */
    fun QuitApp() {
        finish()
        exitProcess(0)
    }

    override fun subCategoryItemClicked(view: View, childPos: Int, parentPos: Int) {
        // parentPos indexes the category array and childPos the subcategory array inside it; an
        // out-of-range index throws.
        val jsonObject = categoriesArray!![parentPos].asJsonObject
        if (UtilityMethods.isValidJsonArrayData(jsonObject, "subcategory")) {
            val jsonObject1 = jsonObject["subcategory"].asJsonArray[childPos].asJsonObject
            // Only the exact string "1" opens the purchase popup; a missing key or any other value
            // goes to the chat screen. In the popup branch, "showmessage" is read without a
            // validity check.
            if(UtilityMethods.isValidJsonStringData(jsonObject1, "isbuypointorsubscription")&&jsonObject1["isbuypointorsubscription"].asString=="1")
            {
                val buyPointMessage=jsonObject1["showmessage"].asString
                showPurchasePopup(buyPointMessage)

            }
            else {
                val objectId=jsonObject1["service_uuid"]
                    .asString
                val intent = Intent(this, ServiceChatBotNew::class.java)
                intent.putExtra("service_uuid", objectId)
                intent.putExtra("type", "category")
                startActivity(intent)
            }

        }

    }

    private fun showPurchasePopup(buyPointMessage: String ) {
        // A new Dialog is built on each call, and the field is overwritten with it.
        alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePopup!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertPurchasePopup!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        alertPurchasePopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside touches leave it open; only its buttons
        // dismiss it.
        alertPurchasePopup!!.setCancelable(false)
        alertPurchasePopup!!.setContentView(R.layout.popup_purchase_points)

        val wmlp: WindowManager.LayoutParams? = alertPurchasePopup!!.window!!.attributes
        wmlp!!.gravity = Gravity.CENTER
        purchasePointsButton = alertPurchasePopup!!.findViewById(R.id.purchasePointsButton)
        oneTimeButton = alertPurchasePopup!!.findViewById(R.id.oneTimeButton)
        purchaseSubscriptionButton = alertPurchasePopup!!.findViewById(R.id.purchaseSubscriptionButton)
        closeButton=alertPurchasePopup!!.findViewById(R.id.closeButton)
        desc=alertPurchasePopup!!.findViewById(R.id.description)

        // The one-time option is hidden, leaving only points and subscription.
        oneTimeButton!!.visibility=View.GONE
        desc!!.text=buyPointMessage

        if (alertPurchasePopup!!.isShowing.not()) {
            alertPurchasePopup!!.show()
        }

        // Each purchase button starts its screen and then dismisses the popup; the wallet intent
        // also carries "from" set to "categories".
        purchasePointsButton!!.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from", "categories")
            startActivity(intent)
            alertPurchasePopup!!.dismiss()
        }


        purchaseSubscriptionButton!!.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
            alertPurchasePopup!!.dismiss()
        }

        closeButton!!.setOnClickListener {
            alertPurchasePopup!!.dismiss()
        }
    }


}
