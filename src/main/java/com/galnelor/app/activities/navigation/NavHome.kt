/*
 * Shows the home screen: on every resume it fetches a "home" payload from the server and lays it
 * out as a two-column service grid, an optional extra service tile, either a subscription card or
 * a choose-plan panel, a wallet amount and a notification icon. onCreate only binds views and
 * click handlers, so all data arrives later through onResume, getHomeInfoApi and its success
 * callback, which hands the response to updateUI, and that in turn calls updateSubscriptionCard
 * and updateServiceList. Fields such as serviceList, otherServiceUUID, isShowBuySubscriptionPopup
 * and showmessage keep values from the latest response so that later taps can act on them. A grid
 * tap either opens a purchase popup or starts the service chat, depending on a flag from that
 * response.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.CountyWebView
import com.galnelor.app.activities.EditProfile
import com.galnelor.app.activities.Notification
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.activities.WalletNew
import com.galnelor.app.adapters.HomeServicesListGridAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.HomeServiceListClickListener
import com.galnelor.app.navigation.BottomNavClass
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Response

import kotlin.system.exitProcess

/**
 * Extends BottomNavClass, which gets the layout from getContentViewId and the selected bottom menu
 * item from getNavigationMenuItemId; implements HomeServiceListClickListener so the grid adapter
 * can report taps back to OnHomeServiceListClicked.
 */
class NavHome : BottomNavClass(), HomeServiceListClickListener {

    private lateinit var mGridLayoutManager: GridLayoutManager
    /**
     * One WebManager instance is reused for every home request that getHomeInfoApi sends.
     */
    var webmanager = WebManager()

    /**
     * Column count for the service grid: with 2, positions 0 and 1 share the first row, 2 and 3
     * the second, and so on.
     */
    private val numberOfColumns = 2

    private lateinit var servicesRecycler: RecyclerView
    private lateinit var homeServicesListGridAdapter: HomeServicesListGridAdapter
    private lateinit var quicktaskLayer: LinearLayout
    /**
     * Replaced as a whole, never merged, whenever a response has a valid services array;
     * OnHomeServiceListClicked indexes into it by adapter position, and updateServiceList rebuilds
     * the adapter from this same array so the positions line up.
     */
    private var serviceList = JsonArray()
    private lateinit var serviceLayer: LinearLayout
    private lateinit var otherServiceLayout: LinearLayout
    private lateinit var otherServiceImage: ImageView
    private lateinit var otherServiceName: TextView
    private lateinit var otherServiceNoImage: ImageView
    private lateinit var profileImage: CircleImageView
    private lateinit var notificationButton: ImageButton
    private lateinit var topTitleText1: TextView
    private lateinit var topTitleText2: TextView
    private lateinit var subscriptionLayer: RelativeLayout
    private lateinit var choosePlanLayer: RelativeLayout

    private lateinit var choosePlanButton: Button

    private lateinit var subBuyPointsButton: ImageButton
    private lateinit var subPlanTypeBg: ImageView
    private lateinit var subCoinIcon: ImageView
    private lateinit var subPlanName: TextView
    private lateinit var subPoints: TextView
    private lateinit var subPointsSuffix: TextView
    private lateinit var subTotalText: TextView
    private lateinit var subManageButton: Button
    private lateinit var walletLayer: RelativeLayout
    private lateinit var walletAmount: TextView


    /**
     * A new dialog is built on every showPurchasePopup call, and the button and text fields below
     * are rebound to the views of that new dialog.
     */
    private lateinit var alertPurchasePopup: Dialog
    private lateinit var purchasePointsButton: Button
    private lateinit var oneTimeButton: Button
    private lateinit var purchaseSubscriptionButton: Button
    private lateinit var closeButton: ImageView
    private lateinit var desc: TextView

    /**
     * Holds the last subscription block. If a response sets isSubscriptiontaken to "1" but has no
     * valid subscriptiondetails object, the previous block stays, and updateSubscriptionCard
     * redraws it.
     */
    private var subscriptiondetails = JsonObject()

    /**
     * Set just before the chat activity starts, from either a grid item or the extra service tile.
     */
    private var selectedServiceUUID : String = ""
    /**
     * Stays empty until a response turns on the other category; while it is empty, taps on that
     * tile do nothing.
     */
    private var otherServiceUUID : String = ""
    private var isBuyPoints : String = ""
    /**
     * Message shown in the purchase popup; it keeps its earlier value when a response leaves it
     * out.
     */
    private var showmessage : String = ""
    private lateinit var selectPointsEditText: EditText
    private lateinit var totalPointsLinearLayout: LinearLayout
    private lateinit var downArrow: ImageView
    private lateinit var alertPurchasePointsPopup: Dialog
    private lateinit var continueBtnPopup: AppCompatButton
    /**
     * True for 1500 ms after a first back press; a second press inside that window quits the app.
     */
    var isFirstBackPressed = false
    private lateinit var titleLabelText : TextView
    /**
     * When this equals "1", grid taps open the purchase popup instead of a service chat; it is set
     * from isbuypointorsubscription in updateUI.
     */
    private  var isShowBuySubscriptionPopup : String = ""



    override fun getContentViewId(): Int {
        return R.layout.nav_home
    }

    override fun getNavigationMenuItemId(): Int {
        return R.id.navigation_home
    }

    /**
     * Runs before onResume, so every view is bound by the time the first home response reaches
     * updateUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        servicesRecycler = findViewById(R.id.servicesRecycler)
        quicktaskLayer = findViewById(R.id.quicktaskLayer)
        serviceLayer = findViewById(R.id.serviceLayer)

        otherServiceLayout = findViewById(R.id.otherServiceLayout)
        otherServiceImage = findViewById(R.id.otherServiceImage)
        otherServiceName = findViewById(R.id.otherServiceName)
        otherServiceNoImage = findViewById(R.id.otherServiceNoImage)
        profileImage = findViewById(R.id.profileImage)
        notificationButton = findViewById(R.id.notificationBtn)

        topTitleText1 = findViewById(R.id.topTitleText1)
        topTitleText2 = findViewById(R.id.topTitleText2)

        subscriptionLayer = findViewById(R.id.subscriptionLayer)
        choosePlanLayer = findViewById(R.id.choosePlanLayer)

        choosePlanButton = findViewById(R.id.choosePlanButton)

       subPlanTypeBg = findViewById(R.id.planTypeBg)
        subPlanName = findViewById(R.id.planName)
        subTotalText = findViewById(R.id.totalText)
        subPoints = findViewById(R.id.points)
        subPointsSuffix = findViewById(R.id.pointsSuffix)
        subBuyPointsButton = findViewById(R.id.buyPointsButton)
        subCoinIcon = findViewById(R.id.coinIcon)
        subManageButton = findViewById(R.id.manageButton)
        titleLabelText = findViewById(R.id.titleLabelText)

        walletLayer = findViewById(R.id.walletLayer)
        walletAmount = findViewById(R.id.walletAmount)


        // If the launch intent has a url extra, CountyWebView opens at once on top of this screen,
        // getting url, showclosebutton and tittle under the same keys; the rest of onCreate still
        // runs underneath.
        if (intent.extras != null) {
            if (intent.extras!!.get("url") != null) {
                val weburl = intent.extras!!.getString("url")
                val showclosebutton = intent.extras!!.getString("showclosebutton")
                val tittle = intent.extras!!.getString("tittle")
                val intent = Intent(applicationContext, CountyWebView::class.java)
                intent.putExtra("url", weburl)
                intent.putExtra("showclosebutton", showclosebutton)
                intent.putExtra("tittle", tittle)
                startActivity(intent)
            }
        }

        // Vertical grid, so items fill row by row across numberOfColumns columns.
        mGridLayoutManager = GridLayoutManager(this, numberOfColumns)
        mGridLayoutManager.orientation = GridLayoutManager.VERTICAL
        servicesRecycler.layoutManager = mGridLayoutManager
        servicesRecycler.itemAnimator = DefaultItemAnimator()


        profileImage.setOnClickListener {
            val intent = Intent(this, EditProfile::class.java)
            startActivity(intent)
        }

        notificationButton.setOnClickListener {
            val intent = Intent(this, Notification::class.java)
            startActivity(intent)
        }

        choosePlanButton.setOnClickListener {
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
        }

        // The subscription card and its manage button both open Wallet, while the wallet panel
        // opens WalletNew.
        subscriptionLayer.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            startActivity(intent)
        }

        // Opens the same chat screen as a grid tap, but with the uuid taken from
        // othercategorydetails. The purchase-popup flag is not checked here.
        otherServiceLayout.setOnClickListener{
            if(otherServiceUUID.isNotEmpty() && otherServiceUUID.length>0){
                selectedServiceUUID=otherServiceUUID
                val intent = Intent(this, ServiceChatBotNew::class.java)
                intent.putExtra("service_uuid", selectedServiceUUID)
                intent.putExtra("type", "service")
                startActivity(intent)
            }
        }

        subManageButton.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            startActivity(intent)
        }

        walletLayer.setOnClickListener{
            val intent = Intent(this, WalletNew::class.java)
            startActivity(intent)
        }



    }

    /**
     * Runs each time the screen comes back, so the home data is fetched again on every return. The
     * stored image and first name are shown first, so the header is filled before the network
     * reply arrives.
     */
    override fun onResume() {
        super.onResume()
        // Any exception from image loading is logged and dropped, so the name update and the API
        // call still run.
        if (getAppref().userImg!!.isNotEmpty()) {
            try {
                imageLoadingWithOptions(
                    getAppref().userImg!!,
                    profileImage,
                    BaseApplication.profile_pic_options,
                    BaseApplication.imageLoader
                )
            } catch (e: Exception) {
                Log.e("Profile_Img_Loading", "" + e)
            }
        }

        val userFirstName = getAppref().userFirstName
        topTitleText2.text = userFirstName

        getHomeInfoApi()
    }


    /**
     * Finishes the activity and then ends the whole process with status 0, so no code after this
     * call runs.
     */
    fun QuitApp() {
        finish()
        exitProcess(0)

    }

    /**
     * With an empty fragment back stack, the first press only sets isFirstBackPressed and shows a
     * toast, and a second press within 1500 ms quits. For example, presses at 0 ms and 900 ms
     * exit, while presses at 0 ms and 2000 ms only show the toast twice. If any fragment is on the
     * back stack, the first press quits at once.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount != 0) {
            Log.e("TestBack_1", "teas1 backstack !=0");
            QuitApp()
        } else if (isFirstBackPressed) {
            Log.e("TestBack_1", "teas1 backstack euals 0");
            QuitApp()
        } else {
            isFirstBackPressed = true
            showToastMessage("Press back again to exit", Gravity.BOTTOM)
            // The reset is posted to the current thread's queue, so the flag clears 1500 ms after
            // the first press unless the app has quit by then.
            Handler().postDelayed({ this.isFirstBackPressed = false }, 1500)
        }
    }


    /**
     * pos is the adapter position, and serviceList[pos] is read before the flag check, so pos must
     * be inside serviceList. With the flag at "1" the tapped item is ignored and showmessage is
     * shown in the popup; otherwise an item with no valid service_uuid string makes the tap do
     * nothing.
     */
    override fun OnHomeServiceListClicked(mview: View, pos: Int) {
        val servicedata = serviceList[pos].asJsonObject
        if(isShowBuySubscriptionPopup=="1"){
            showPurchasePopup(showmessage)
        }else{
            if (isValidJsonStringData(servicedata, "service_uuid")) {
                val serviceId = (servicedata["service_uuid"]?.asString)
                selectedServiceUUID = serviceId.toString()
                val intent = Intent(this, ServiceChatBotNew::class.java)
                intent.putExtra("service_uuid", selectedServiceUUID)
                intent.putExtra("type", "service")
                startActivity(intent)
            }

        }

    }

    /**
     * Builds a full-size dialog with a transparent background that cannot be cancelled, so back
     * presses and outside taps do not close it; only its three buttons dismiss it. The one-time
     * option is always hidden here.
     */
    private fun showPurchasePopup(message: String) {
        alertPurchasePopup = Dialog(this, R.style.DialogFragmentTheme)
        alertPurchasePopup.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertPurchasePopup.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before setContentView, so this line has to stay above
        // the next call.
        alertPurchasePopup.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertPurchasePopup.setCancelable(false)
        alertPurchasePopup.setContentView(R.layout.popup_purchase_points
        )
        val window = alertPurchasePopup.window
        window!!.attributes.gravity = Gravity.CENTER

        purchasePointsButton=alertPurchasePopup.findViewById(R.id.purchasePointsButton)
        oneTimeButton=alertPurchasePopup.findViewById(R.id.oneTimeButton)
        purchaseSubscriptionButton=alertPurchasePopup.findViewById(R.id.purchaseSubscriptionButton)

        closeButton=alertPurchasePopup.findViewById(R.id.closeButton)

        desc=alertPurchasePopup.findViewById(R.id.description)


        oneTimeButton.visibility = View.GONE
        desc.text=message

        if (!alertPurchasePopup.isShowing) {
            alertPurchasePopup.show()
        }

        // Each action starts its target screen first and then dismisses the dialog.
        purchasePointsButton.setOnClickListener{
            val intent = Intent(this, Wallet::class.java)
            intent.putExtra("from","categories")
            startActivity(intent)
            alertPurchasePopup.dismiss()
        }

        purchaseSubscriptionButton.setOnClickListener{
            val intent = Intent(this, Subscriptions::class.java)
            startActivity(intent)
            alertPurchasePopup.dismiss()
        }


        closeButton.setOnClickListener{
            alertPurchasePopup.dismiss()
        }

    }

    /**
     * Sends an empty JSON body to the home endpoint through Sessionrequestforuser. The progress
     * dialog shown here is hidden by whichever path ends the request: the success callback, the
     * failure callback, or an exception thrown while starting the call.
     */
    private fun getHomeInfoApi(){
        try{
            showProgressDialog("")

            val requestJsonObject = JsonObject()
           webmanager.Sessionrequestforuser(requestJsonObject,"home", object : webservicelistener {
               override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                   hideProgressDialog()

                   // updateUI runs before serviceLayer is made visible, so the grid already has
                   // its new adapter when it appears.
                   updateUI(response)
                   serviceLayer.visibility= View.VISIBLE
                   // The popup url is stored as servicearea only when showwebview is "1" and
                   // webviewpopup has a string url; otherwise the stored value is left unchanged.
                   if (isValidJsonStringData(response, "showwebview")&&response.get("showwebview").asString.equals("1")) {
                       if (isValidJsonObjData(response, "webviewpopup")) {
                           val webviewpopup = response.get("webviewpopup").asJsonObject
                           if (isValidJsonStringData(webviewpopup, "url")) {
                               getAppref().servicearea = webviewpopup["url"].asString
                           }
                       }
                   }

                   //wallet amount
                   if (isValidJsonStringData(response, "is_show_wallet_amount") && response["is_show_wallet_amount"].asString.equals("1")) {
                       walletLayer.visibility = View.VISIBLE
                       if (isValidJsonStringData(response, "wallet_amount")) {
                           walletAmount.text = response["wallet_amount"].asString
                       }else{
                           walletAmount.text = ""
                       }
                   }else{
                       walletLayer.visibility = View.GONE
                   }


                   // Each of the three urls is updated on its own; a missing key keeps the url
                   // stored before.
                   if (isValidJsonObjData(response, "webviewurls")) {
                       val webviewurls = response["webviewurls"].asJsonObject
                       if (isValidJsonStringData(webviewurls, "privacypolicy")) {
                           getAppref().privacypolicyurl = webviewurls["privacypolicy"].asString
                       }
                       if (isValidJsonStringData(webviewurls, "termsandconditions")) {
                           getAppref().termsandconditionsurl = webviewurls["termsandconditions"].asString
                       }
                       if (isValidJsonStringData(webviewurls, "feedback")) {
                           getAppref().feedbackurl = webviewurls["feedback"].asString
                       }
                   }
               }

               // The message from the failure callback is shown as a toast, and the screen keeps
               // whatever the last successful response put there.
               override fun responsefailure(failuremessage: String) {
                   hideProgressDialog()
                   showToastFailure(failuremessage)
               }
           })
        }catch (e:Exception){
            hideProgressDialog()
        }

    }

    /**
     * Applies one home response field by field. Most keys change state only when they are present
     * and valid, so missing keys keep earlier values. The notification icon, the extra service
     * tile, the subscription and choose-plan panels and the manage button are the exception: they
     * go back to a default state when their keys are missing.
     */
    private fun updateUI(response: JsonObject){

        if (isValidJsonStringData(response, "google_api_key")) {
              val googleapikey=response.get("google_api_key").asString
            getAppref().googlePlacesApiKey = googleapikey
        }

        if (isValidJsonStringData(response, "titleLabel")) {
            val titleLabel=response["titleLabel"].asString
            titleLabelText.text=titleLabel
        }

        if (isValidJsonStringData(response, "stripekey")) {
            val stripekeytxt = response["stripekey"].asString
            getAppref().stripeKey = stripekeytxt
        }
        // Read before the grid is rebuilt, so taps on the new grid already see the current flag.
        if (isValidJsonStringData(response, "isbuypointorsubscription")) {
            val isbuypointorsubscription = response["isbuypointorsubscription"].asString
            isShowBuySubscriptionPopup= isbuypointorsubscription
        }
        if (isValidJsonStringData(response, "showmessage")) {
            val showmessagetxt = response["showmessage"].asString
            showmessage = showmessagetxt
        }


        if (isValidJsonStringData(response, "stripekeytoken")) {
            val stripekeytokenstr = response["stripekeytoken"].asString
            getAppref().stripeKeyToken= stripekeytokenstr
        }

        // Saves the new path so the next onResume can show it right away, then loads it into the
        // header now.
        if (isValidJsonStringData(response, "profile_image_path")) {
            val imgurlstr = response["profile_image_path"].asString
            getAppref().userImg= imgurlstr

            imageLoadingGlide(imgurlstr,profileImage,BaseApplication.imageLoader)
        }

        // Falls back to the stored first name when the response has none, so the header is never
        // left with an older response's name.
        if (isValidJsonStringData(response, "first_name")) {
            val firstName = response["first_name"].asString
            topTitleText2.text = firstName
        }else{
            val firstName= getAppref().userFirstName
            topTitleText2.text = firstName
        }

        // The badge icon appears only for the value "1"; any other value, or a missing key, shows
        // the plain icon.
        if (isValidJsonStringData(response, "isshowNotificationbadge")) {
            if(response["isshowNotificationbadge"].asString.equals("1")){
                notificationButton.setImageResource(R.drawable.notification_withbadge)
            }else{
                notificationButton.setImageResource(R.drawable.notification_withoutbadge)
            }
        }else{
            notificationButton.setImageResource(R.drawable.notification_withoutbadge)
        }

        // The adapter is rebuilt only when services is a valid array; otherwise the grid keeps its
        // previous list and adapter.
        if (isValidJsonArrayData(response, "services")) {
            serviceList = response["services"].asJsonArray
            updateServiceList()
        }

        // The tile is shown only when isshowOthercategory is "1". Its name and uuid come from
        // othercategorydetails, and the placeholder image shows only when image_path is missing.
        if(isValidJsonStringData(response, "isshowOthercategory")&&response["isshowOthercategory"].asString.equals("1")){
            var servicedata = JsonObject()
            if(isValidJsonObjData(response, "othercategorydetails")){
                servicedata = response["othercategorydetails"].asJsonObject
            }
            val servicename = servicedata["service_name"].asString
            otherServiceName.text=servicename
            val serviceid = servicedata["service_uuid"].asString
            otherServiceUUID=serviceid
            if(isValidJsonStringData(servicedata, "image_path")){
                val image_path = servicedata["image_path"].asString
                otherServiceNoImage.visibility= View.GONE
                imageLoadingGlide(image_path,otherServiceImage,BaseApplication.imageLoader)
            }else{
                otherServiceNoImage.visibility= View.VISIBLE
            }
            otherServiceLayout.visibility= View.VISIBLE
        }else{
            otherServiceLayout.visibility= View.GONE
        }

        // Exactly one of the subscription card and the choose-plan panel is visible after each
        // response: the card when isSubscriptiontaken is "1", the panel otherwise.
        if (isValidJsonStringData(response, "isSubscriptiontaken")&&response["isSubscriptiontaken"].asString.equals("1")) {
            if (isValidJsonObjData(response, "subscriptiondetails")) {
                val subscriptiondata = response["subscriptiondetails"].asJsonObject
                subscriptiondetails = subscriptiondata
            }
            updateSubscriptionCard()
            choosePlanLayer.visibility=View.GONE
            subscriptionLayer.visibility=View.VISIBLE

        } else {
             subscriptionLayer.visibility=View.GONE
            choosePlanLayer.visibility=View.VISIBLE
        }

        // The manage button is shown only for the value "1" and hidden in every other case.
        if(isValidJsonStringData(response, "isShowmanageButton")&&response["isShowmanageButton"].asString.equals("1")){
            subManageButton.visibility= View.VISIBLE
        }else{
            subManageButton.visibility= View.GONE
        }

        // Takes the same key as isShowBuySubscriptionPopup above, so both fields hold the same
        // string after each response that has it.
        if (isValidJsonStringData(response, "isbuypointorsubscription")) {
            val isbuypointorsubscriptionstr = response["isbuypointorsubscription"].asString
            isBuyPoints= isbuypointorsubscriptionstr
        }

    }

    //update subscription layer
    private fun updateSubscriptionCard() {
        //buypoints
        if (isValidJsonStringData(subscriptiondetails, "isshowbuyPoints")) {
            // The buy-points button shows only for the value "1"; any other value, or a missing
            // key, hides it.
            if (subscriptiondetails["isshowbuyPoints"].asString.equals("1")) {
                subBuyPointsButton.visibility=View.VISIBLE
            } else {
                subBuyPointsButton.visibility=View.GONE
            }
        } else {
            subBuyPointsButton.visibility=View.GONE
        }


        // Plan name and points left keep their earlier text when their keys are missing.
        if (isValidJsonStringData(subscriptiondetails, "planname")) {
            val planname = subscriptiondetails["planname"].asString
            subPlanName.text = planname
        }

        if (isValidJsonStringData(subscriptiondetails, "pointsleft")) {
            val pointsleft = subscriptiondetails["pointsleft"].asString
            subPoints.text = pointsleft
        }

        // The colour is accepted with or without a leading '#': "1a2b3c" becomes "#1a2b3c" before
        // parsing, and the string with the '#' is saved as bottomColorCode. Without the key, the
        // profile border and the saved colour fall back to white, while the plan-name background
        // keeps its earlier colour.
        if (isValidJsonStringData(subscriptiondetails, "bottomcolorcode")) {
            val bottomcolorcode = subscriptiondetails["bottomcolorcode"].asString
            if(bottomcolorcode.contains("#")){
                subPlanName.setBackgroundColor(Color.parseColor(bottomcolorcode))
                profileImage.setBorderColor(Color.parseColor(bottomcolorcode))
                getAppref().bottomColorCode= bottomcolorcode
            }else{
                subPlanName.setBackgroundColor(Color.parseColor("#"+ bottomcolorcode))
                profileImage.setBorderColor(Color.parseColor("#"+ bottomcolorcode))
                getAppref().bottomColorCode= "#"+ bottomcolorcode
            }

        }else{
            profileImage.setBorderColor(Color.parseColor("#"+ "ffffff"))
            getAppref().bottomColorCode= "#"+ "ffffff"
        }

        // The coin icon is loaded with the no_bg options, while the banner goes through
        // imageLoadingGlide.
        if(isValidJsonStringData(subscriptiondetails, "icon")){
            val iconurnstr = subscriptiondetails["icon"].asString
            imageLoadingWithOptions(iconurnstr,subCoinIcon,BaseApplication.no_bg,BaseApplication.imageLoader)
        }
        if(isValidJsonStringData(subscriptiondetails, "bannerimag")){
            val bannerimaghgstr = subscriptiondetails["bannerimag"].asString
            imageLoadingGlide(bannerimaghgstr,subPlanTypeBg,BaseApplication.imageLoader)
        }
    }

    /**
     * Builds a new adapter from the current serviceList each time instead of updating the old one.
     * The item count passed is the array size, and the adapter also gets quicktaskLayer and this
     * activity as its click listener.
     */
    private fun updateServiceList() {
        homeServicesListGridAdapter =
            HomeServicesListGridAdapter(applicationContext, serviceList.size(), serviceList,
                this as HomeServiceListClickListener,quicktaskLayer
            )
        servicesRecycler.adapter = homeServicesListGridAdapter
    }


}
