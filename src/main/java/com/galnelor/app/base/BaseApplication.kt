/*
 * Sets up process-wide state when the app starts. It installs a cookie manager as the default for
 * java.net connections, configures the shared Universal Image Loader instance, tracks the resumed
 * activity and opens one private preferences file. Nearly every property is a pair over that file:
 * the getter reads a key into a private field and returns it, and the setter puts the value and
 * commits. The companion exposes the context, the instance, the image loader and the preferences
 * statically. These are filled in only by onCreate, so the image loader, the instance and every
 * accessor fail if used earlier.
 */
package com.galnelor.app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.galnelor.app.R
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * Every accessor below dereferences the preferences and the editor with !!. Reading or writing any
 * of them before onCreate has run throws a NullPointerException.
 */
open class BaseApplication : MultiDexApplication() {
    /**
     * The activity currently in the foreground. It is null between one activity's pause and the
     * next one's resume, so when A hands off to B it is briefly null.
     */
    var activeActivity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        // The static handles are assigned first, so that code run later in onCreate can already
        // read them.
        appContext = applicationContext
        Companion.instance = this
        // CookieManager() without a store keeps cookies in memory only, so they are lost when the
        // process dies. ACCEPT_ALL also stores cookies from third-party hosts.
        val manager = CookieManager()
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        CookieHandler.setDefault(manager)
        MultiDex.install(this)
        setupActivityListener()
        // Must run before any display call on Companion.imageLoader. It reads no_bg, which already
        // exists because companion properties are set up when the class loads.
        initImageLoader(this)
        //getting the user preferences
        appSharedPreferences = appContext!!.getSharedPreferences("PASS", MODE_PRIVATE)
        // This single editor is reused by every setter. Each setter calls commit(), which writes
        // to disk synchronously on the caller's thread, and the Boolean it returns is ignored.
        appSharedPreferencesEditor = appSharedPreferences!!.edit()
    }

    fun initImageLoader(context: Context) {
        // Thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3. The disk cache is 50 * 1024 * 1024 =
        // 52,428,800 bytes, with files named by the MD5 of the image URI. Weak references let the
        // GC drop cached bitmaps. Only one decoded size per URI is kept in memory, and
        // memory-cached decodes are capped at 250x250. Requests run first-in, first-out, and no_bg
        // is used whenever a caller passes no options.
        val config = ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .memoryCache(WeakMemoryCache()).defaultDisplayImageOptions(no_bg).memoryCacheExtraOptions(250, 250).tasksProcessingOrder(QueueProcessingType.FIFO).build()
        // The singleton is stored in the companion so callers can reach it without a context.
        Companion.imageLoader = ImageLoader.getInstance()
        Companion.imageLoader.init(config)
    }

    /**
     * Only resume and pause update state. The other callbacks are required by the interface and do
     * nothing.
     */
    private fun setupActivityListener() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                activeActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                activeActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    /**
     * attachBaseContext runs before onCreate in the application lifecycle.
     */
    protected override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * The getter returns "" when the key is absent. Because putString with a null value removes
     * the key, setting null and reading back also gives "".
     */
    var userEmailId: String?
        get() {
            LogMailId = appSharedPreferences!!.getString("LOGEMAIL", "")
            return LogMailId
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("LOGEMAIL", value)
            appSharedPreferencesEditor!!.commit()
        }

    var userPhoneNumber: String?
        get() {
            LogPhoneNumber = appSharedPreferences!!.getString("PHONE", "")
            return LogPhoneNumber
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("PHONE", value)
            appSharedPreferencesEditor!!.commit()
        }

    // Held in memory only: a password is never written to the preferences file.
    var userPassword: String?
        get() {
            return LogPassword
        }
        set(value) {
            LogPassword = value
        }
    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    var isUserLogin: Boolean
        get() {
            LoginState = appSharedPreferences!!.getBoolean("PrimeLOGIN", false)
            return LoginState
        }
        set(value) {
            appSharedPreferencesEditor!!.putBoolean("PrimeLOGIN", value)
            appSharedPreferencesEditor!!.commit()
        }
    var donateurl :String?
        get() {
            Donateurl = appSharedPreferences!!.getString("Donateurl", "")
            return Donateurl
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("Donateurl", value)
            appSharedPreferencesEditor!!.commit()
        }
    var feedbackurl:String?
        get() {
            Feedbackurl = appSharedPreferences!!.getString("Feedbackurl", "")
            return Feedbackurl
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("Feedbackurl", value)
            appSharedPreferencesEditor!!.commit()
        }
        //Abouturl
        var aboutusurl:String?
        get() {
            Abouturl = appSharedPreferences!!.getString("AboutURL","")
            return Abouturl
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("AboutURL", value)
            appSharedPreferencesEditor!!.commit()
        }

        var servicearea: String?
        get() {
            ServiceArea = appSharedPreferences!!.getString("ServiceArea", "")
            return ServiceArea
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("ServiceArea", value)
            appSharedPreferencesEditor!!.commit()
        }

     var privacypolicyurl: String?
        get() {
            Privacypolicyurl = appSharedPreferences!!.getString("Privacypolicyurl", "")
            return Privacypolicyurl
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("Privacypolicyurl", value)
            appSharedPreferencesEditor!!.commit()
        }

      var termsandconditionsurl:String?
        get() {
            Termsandconditionsurl = appSharedPreferences!!.getString("Termsandconditionsurl", "")
            return Termsandconditionsurl
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("Termsandconditionsurl", value)
            appSharedPreferencesEditor!!.commit()
        }


    /**
     * Unlike the other names, the default is "User". On a fresh install, or after setting null,
     * the getter returns "User" rather than "".
     */
    var userFirstName: String?
        get() {
            Firstname = appSharedPreferences!!.getString("FirstName", "User")
            return Firstname
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("FirstName", value)
            appSharedPreferencesEditor!!.commit()
        }

    var userLastName: String?
        get() {
            Lastname = appSharedPreferences!!.getString("LastName", "")
            return Lastname
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("LastName", value)
            appSharedPreferencesEditor!!.commit()
        }

    var userFullName: String?
        get() {
            UserFullName = appSharedPreferences!!.getString("UserFullName", "")
            return UserFullName
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("UserFullName", value)
            appSharedPreferencesEditor!!.commit()
        }
    var userId: String?
        @JvmName("getUserId_2")
        get() {
            UserId = appSharedPreferences!!.getString("UserId", "")
            return UserId
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("UserId", value)
            appSharedPreferencesEditor!!.commit()
        }

    var userKey: String?
        get() {
            UserKey = appSharedPreferences!!.getString("UserKey", "")
            return UserKey
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("UserKey", value)
            appSharedPreferencesEditor!!.commit()
        }

    var userImg: String?
        get() {
            UserImg = appSharedPreferences!!.getString("UserImg", "")
            return UserImg
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("UserImg", value)
            appSharedPreferencesEditor!!.commit()
        }
    /**
     * Stored under the key "FireBaseToken", not under the property name.
     */
    var fireBase_Id: String?
        get() {
            firebase_tokenId = appSharedPreferences!!.getString("FireBaseToken", "")
            return firebase_tokenId
        }
        set(value) {
            appSharedPreferencesEditor!!.putString("FireBaseToken", value)
            appSharedPreferencesEditor!!.commit()
        }

    /**
     * Written as plain functions rather than a property, so Kotlin callers use getAccessToken()
     * and setAccessToken(...). Like the other getters, it returns "" when nothing has been stored.
     */
    fun getAccessToken(): String? {
        accessTokenId = appSharedPreferences!!.getString("accessToken", "")
        return accessTokenId
    }

    fun setAccessToken(accessTokenId: String?) {
        appSharedPreferencesEditor!!.putString("accessToken", accessTokenId)
        appSharedPreferencesEditor!!.commit()
    }

    /**
     * Defaults to true, so it reads as killed until something stores false.
     */
    var activityTaskStatus: Boolean
        get() {
            isActivityTaskKilled = appSharedPreferences!!.getBoolean("TASKKILLED", true)
            return isActivityTaskKilled
        }
        set(isTaskKilled) {
            appSharedPreferencesEditor!!.putBoolean("TASKKILLED", isTaskKilled)
            appSharedPreferencesEditor!!.commit()
        }
    var deviceKey: String?
        get() {
            DeviceKey = appSharedPreferences!!.getString("DeviceKey", "")
            return DeviceKey
        }
        set(deviceKey) {
            appSharedPreferencesEditor!!.putString("DeviceKey", deviceKey)
            appSharedPreferencesEditor!!.commit()
        }
    var secureLoginUrl: String?
        get() {
            SecureLoginUrl = appSharedPreferences!!.getString("SecureLoginUrl", "")
            return SecureLoginUrl
        }
        set(secureLoginUrl) {
            appSharedPreferencesEditor!!.putString("SecureLoginUrl", secureLoginUrl)
            appSharedPreferencesEditor!!.commit()
        }

     var deviceID: String?
        get() {
            DeviceID = appSharedPreferences!!.getString("DeviceID", "")
            return DeviceID
        }
        set(deviceID) {
            appSharedPreferencesEditor!!.putString("DeviceID", deviceID)
            appSharedPreferencesEditor!!.commit()
        }
    /**
     * Stored under the key "PlacesApiKey".
     */
    var googlePlacesApiKey: String?
        get() {
            GooglePlacesApiKey = appSharedPreferences!!.getString("PlacesApiKey", "")
            return GooglePlacesApiKey
        }
        set(placesApiKey) {
            appSharedPreferencesEditor!!.putString("PlacesApiKey", placesApiKey)
            appSharedPreferencesEditor!!.commit()
        }

     var  stripeKey: String?
        get() {
            StripeKey = appSharedPreferences!!.getString("StripeKey", "")
            return StripeKey
        }
        set(stripekey) {
            appSharedPreferencesEditor!!.putString("StripeKey", stripekey)
            appSharedPreferencesEditor!!.commit()
        }

     var stripeKeyToken: String?
        get() {
            StripeKeyToken = appSharedPreferences!!.getString("StripeKeyToken", "")
            return StripeKeyToken
        }
        set(stripekeytoken) {
            appSharedPreferencesEditor!!.putString("StripeKeyToken", stripekeytoken)
            appSharedPreferencesEditor!!.commit()
        }
    /**
     * Defaults to the string "#ffffff" when unset. Callers receive a color string, not a parsed
     * color.
     */
    var bottomColorCode: String?
        get() {
            BottomColorCode = appSharedPreferences!!.getString("BottomColorCode", "#ffffff")
            return BottomColorCode
        }
        set(bottomColorCode) {
            appSharedPreferencesEditor!!.putString("BottomColorCode", bottomColorCode)
            appSharedPreferencesEditor!!.commit()
        }


    /**
     * The flag is persisted, so it survives process death. If the process dies while it is true,
     * it stays true until something sets it to false.
     */
    var isfileDownloading :Boolean
        get() {
            isFileDownloading = appSharedPreferences!!.getBoolean("DOWNLOAD", false)
            return isFileDownloading
        }
        set(value) {
            appSharedPreferencesEditor!!.putBoolean("DOWNLOAD", value)
            appSharedPreferencesEditor!!.commit()
        }



    companion object {
        lateinit var imageLoader: ImageLoader
        /**
         * Without this rename, the property getter and the explicit getAppContext() function would
         * both compile to getAppContext() on the JVM. Java callers get appContextValue() for the
         * property.
         */
        @get:JvmName("appContextValue")
        var appContext: Context? = null
            /**
             * Only this class can assign it, which it does in onCreate.
             */
            private set
        fun getAppContext(): Context? = appContext
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
        /**
         * Kept in the companion so it is shared with the instance code above. It is null until
         * onCreate opens the file.
         */
        private var appSharedPreferences: SharedPreferences? = null
        var defaultSubscribeScheduler: Scheduler? = null
        /**
         * Lazily fills the public var with Schedulers.io() on the first call. Because the var is
         * public, assigning another Scheduler makes this return that one instead. Assigning null
         * makes the next call fall back to Schedulers.io() again.
         */
        fun defaultSubscribeScheduler(): Scheduler {
            if (defaultSubscribeScheduler == null) {
                defaultSubscribeScheduler = Schedulers.io()
            }
            return defaultSubscribeScheduler!!
        }

        /**
         * The default options have no placeholder drawables and honour EXIF orientation. RGB_565
         * uses 2 bytes per pixel instead of ARGB_8888's 4, so a 250x250 bitmap takes 125,000 bytes
         * instead of 250,000. resetViewBeforeLoading clears the target view before each load, so a
         * recycled view does not show its old image.
         */
        var no_bg = DisplayImageOptions.Builder()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true).build()
        /**
         * Same caching and decoding as no_bg, but one drawable is shown while loading, when the
         * URI is empty and when loading fails.
         */
        var subBanner = DisplayImageOptions.Builder()
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.radius_gold)
                .showImageForEmptyUri(R.drawable.radius_gold)
                .showImageOnFail(R.drawable.radius_gold)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true).build()
        /**
         * Like subBanner, but uses a thumbnail drawable for loading, empty and failed states.
         */
        var thumb_options: DisplayImageOptions = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_thumbnail)
                .showImageOnFail(R.drawable.ic_thumbnail)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build()
        /**
         * Identical to thumb_options except for the drawable used in all three states.
         */
        var service_options: DisplayImageOptions = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build()
        /**
         * Identical to thumb_options except for the drawable used in all three states.
         */
        var profile_pic_options: DisplayImageOptions = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dummy_profile)
                .showImageForEmptyUri(R.drawable.dummy_profile)
                .showImageOnFail(R.drawable.dummy_profile)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build()
        /**
         * Identical to thumb_options except for the drawable used in all three states.
         */
        var default_maxine_logo: DisplayImageOptions = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build()
    }

    /**
     * Created once in onCreate from the shared preferences. Any setter called before that throws a
     * NullPointerException.
     */
    private var appSharedPreferencesEditor: SharedPreferences.Editor? = null

    //Declare and Initialize Variables
    private var UserId: String? = null
    /**
     * These fields only hold the last value a getter read. Every getter reads the preferences
     * again, so they never act as a cache. The exception is LogPassword, the sole storage for
     * userPassword.
     */
    private var UserKey: String? = null
    private var UserImg: String? = null
    private var UserFullName: String? = null
    private var LoginState = false
    private var firebase_tokenId: String? = null
    private var accessTokenId: String? = null
    /**
     * Starts true to match the TASKKILLED default, although the getter overwrites it on each read.
     */
    private var isActivityTaskKilled = true
    private var LogMailId: String? = null
    private var LogPhoneNumber: String? = null
    private var LogPassword: String? = null
    private var DeviceKey: String? = null
    private var Firstname: String? = null
    private var Lastname: String? = null
    private var SecureLoginUrl: String? = null
    private var DeviceID: String? = null
    private var GooglePlacesApiKey: String? = null
    private var StripeKey: String? = null
    private var StripeKeyToken: String? = null
    private var BottomColorCode: String? = null
    private var Donateurl: String? = null
    private var Feedbackurl:String? = null
    private var Abouturl :String? = null
    private var ServiceArea :String? = null
    private var Privacypolicyurl:String?=null
    private var Termsandconditionsurl:String?=null
    /**
     * Mirrors the DOWNLOAD key. Its false initial value matches that key's default.
     */
    private var isFileDownloading = false

}
