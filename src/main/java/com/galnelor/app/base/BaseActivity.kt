/*
 * Base activity for the app's screens. Lifecycle and window-focus callbacks update shared
 * companion flags that record whether the app went to the background, and they write
 * activityTaskStatus on the application object. Each instance keeps one progress-dialog reference
 * and one alert-dialog reference. Image helpers send URLs containing svg to
 * UtilityMethods.fetchSVG and all others to Universal Image Loader or Glide. Other helpers show
 * custom toasts, launch calendar, browser and mail intents, store user details on the application,
 * and request notification permission. appref is assigned in onCreate, so every helper that
 * touches it must run after onCreate.
 */
package com.galnelor.app.base

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * All lifecycle overrides here call super, so a subclass that overrides them must also call super
 * to keep the background flags and activityTaskStatus updated.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * This is lateinit and only set in onCreate, so any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appref: BaseApplication
    fun getAppref(): BaseApplication = appref
    private var mReceiver: BroadcastReceiver? = null
    /**
     * The progress dialog methods share this single reference, so only the most recently built
     * dialog can be hidden through it.
     */
    var progressdialog: Dialog? = null
    var alerDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null state is replaced with an empty Bundle, so super.onCreate never receives null.
        super.onCreate(savedInstanceState ?: Bundle())
        // This cast throws ClassCastException unless the manifest's application class is
        // BaseApplication or a subclass of it.
        appref = application as BaseApplication
    }

    override fun onStart() {
        Log.d(TAG, "onStart isAppWentToBg $isAppWentToBg")
        // onStart, onRestart, onResume and onPause all set activityTaskStatus to true, and only
        // onDestroy sets it to false.
        appref.activityTaskStatus = true
        applicationWillEnterForeground()
        super.onStart()
    }

    /**
     * This only clears isAppWentToBg and has no other effect on entering the foreground.
     */
    private fun applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        appref.activityTaskStatus = true
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop ")
        applicationdidenterbackground()
    }

    /**
     * The background flag is set only when the window is unfocused at stop time. After a back
     * press, onWindowFocusChanged forces isWindowFocused to true, so the stop that follows leaves
     * isAppWentToBg false.
     */
    fun applicationdidenterbackground() {
        if (!isWindowFocused) {
            isAppWentToBg = true
        }
    }

    override fun onBackPressed() {
        // This flag is consumed by the next onWindowFocusChanged(false), which resets it.
        isBackPressed = true
        hideSoftKeyboardNew()
        Log.e("OnBack_MainBase", "onBackPressed $isBackPressed $localClassName")
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        isWindowFocused = hasFocus
        // Trace: back pressed, so isBackPressed is true, then focus is lost with hasFocus false.
        // Both flags are restored, isWindowFocused becomes true, and super receives true instead
        // of false.
        if (isBackPressed && !hasFocus) {
            isBackPressed = false
            isWindowFocused = true
        }
        super.onWindowFocusChanged(isWindowFocused)
    }

    override fun onDestroy() {
        Log.e(TAG, "onDestroy ")
        appref.activityTaskStatus = false
        hideSoftKeyboardNew()
        // The safe call covers the case where no progress dialog was ever built, because
        // hideProgressDialog itself uses !! and would throw on null.
        if (progressdialog?.isShowing == true) {
            hideProgressDialog()
        }
        super.onDestroy()
    }

    override fun onRestart() {
        Log.d(TAG, "onRestart")
        appref.activityTaskStatus = true
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume ")
        appref.activityTaskStatus = true
    }

    open fun hideKeyboard() {
        try {
            val view = currentFocus
            view?.let {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            // Handle the exception
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This returns true for every item, so items other than home count as handled but do
        // nothing unless a subclass overrides this method.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    open fun MyToast(cmnt: String) {
        Toast.makeText(applicationContext, "" + cmnt, Toast.LENGTH_SHORT).show()
    }

    // Image load
    fun imageLoading(
        imageurl: String,
        imageview: ImageView,
        imageloader: ImageLoader
    ) {
        // The check is case-sensitive and applies to the end of the string. A URL ending in .svg
        // goes to fetchSVG, but one with a query after the extension, such as icon.svg?v=1, goes
        // to the image loader.
        if (imageurl.endsWith("svg")) {
            UtilityMethods.fetchSVG(applicationContext, imageurl, imageview)

        } else {
            // Uses the shared thumb_options from BaseApplication. Every listener callback below is
            // empty, so loading results are not observed.
            imageloader.displayImage(imageurl, imageview, BaseApplication.thumb_options,
                    object : ImageLoadingListener {
                        override fun onLoadingStarted(imageUri: String, view: View) {}

                        override fun onLoadingFailed(
                            imageUri: String, view: View,
                            failReason: FailReason
                        ) {
                        }

                        override fun onLoadingComplete(
                            imageUri: String,
                            view: View,
                            loadedImage: Bitmap
                        ) {
                        }

                        override fun onLoadingCancelled(
                            imageUri: String,
                            view: View
                        ) {
                        }
                    },
                    object : ImageLoadingProgressListener {
                        override fun onProgressUpdate(
                            imageUri: String,
                            view: View,
                            current: Int,
                            total: Int
                        ) {
                        }
                    })
        }

    }

    fun imageLoadingWithOptions(
        imageurl: String,
        imageview: ImageView,
        options: DisplayImageOptions,
        imageloader: ImageLoader
    ) {
        // Of the Universal Image Loader helpers, only this one catches exceptions, and it logs
        // them without rethrowing.
        try
        {
            if (imageurl.endsWith("svg")) {
                UtilityMethods.fetchSVG(applicationContext, imageurl, imageview)

            } else {
                imageloader.displayImage(imageurl, imageview, options,
                        object : ImageLoadingListener {
                            override fun onLoadingStarted(imageUri: String, view: View) {}

                            override fun onLoadingFailed(
                                imageUri: String, view: View,
                                failReason: FailReason
                            ) {
                            }

                            override fun onLoadingComplete(
                                imageUri: String,
                                view: View,
                                loadedImage: Bitmap
                            ) {
                            }

                            override fun onLoadingCancelled(
                                imageUri: String,
                                view: View
                            ) {
                            }
                        },
                        object : ImageLoadingProgressListener {
                            override fun onProgressUpdate(
                                imageUri: String,
                                view: View,
                                current: Int,
                                total: Int
                            ) {
                            }
                        })
            }
        } catch (e: Exception) {
            Log.e("Img_Loading","" + e)
        }

    }

    /**
     * This uses contains rather than endsWith, so icon.svg?v=1 goes to fetchSVG here.
     * Glide.with(this) ties the request to this activity's lifecycle.
     */
    fun imageLoadingGlide(imageurl: String, imageview: ImageView, imageloader: ImageLoader)
    {

        if (imageurl.contains("svg", ignoreCase = false)) {

                UtilityMethods.fetchSVG(this, imageurl, imageview)
        } else {
                Glide.with(this)
                        .load(imageurl)
                        .into(imageview)
        }
    }
    /**
     * Each call builds a new dialog and stores it in alerDialog. Because setCancelable is false,
     * only the OK button closes it.
     */
    open fun showAlertDialog(title: String, msg: String, exitOnClick: Boolean = false) {
        alerDialog = Dialog(this@BaseActivity, R.style.DialogFragmentTheme)
        alerDialog!!.window!!.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        alerDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView adds content;
        // otherwise it throws.
        alerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alerDialog!!.setCancelable(false)
        alerDialog!!.setContentView(R.layout.alert_common_dialog)

        val massText = alerDialog!!.findViewById<TextView>(R.id.descriptionText)
        val titlText = alerDialog!!.findViewById<TextView>(R.id.titleText)

        val okBtn = alerDialog!!.findViewById<Button>(R.id.okButton)

        val windowAlert =
            alerDialog!!.window!!.attributes
        windowAlert.gravity = Gravity.CENTER

        // The texts are set after show, and that still updates the visible views. An empty title
        // or message keeps the layout's default text.
        if (!alerDialog!!.isShowing) {
            alerDialog!!.show()
        }

        if (msg.isNotEmpty()) {
            massText.text = msg
        }
        if (title.isNotEmpty()) {
            titlText.text = title
        }

        // Capturing the dialog in a local lets the listener dismiss this exact dialog even if a
        // later call replaces alerDialog.
        val thisDialog = alerDialog!!
        okBtn.setOnClickListener {
            thisDialog.dismiss()
            // With exitOnClick, the activity finishes right after the dialog is dismissed.
            if (exitOnClick) {
                finish()
            }
        }
    }

    /**
     * The anonymous object is passed only as the loading listener. The trailing empty lambda fills
     * the progress-listener slot, so progress updates reach that lambda rather than the object's
     * onProgressUpdate.
     */
    fun imageLoadingWithOptionsProgress(
        imageurl: String,
        imageview: ImageView,
        progressBar: ProgressBar,
        options: DisplayImageOptions,
        imageloader: ImageLoader
    ) {
        if (imageurl.endsWith("svg")) {
            UtilityMethods.fetchSVG(applicationContext, imageurl, imageview)

        } else {
            imageloader.displayImage(
                imageurl, imageview, options,
                object : ImageLoadingListener,
                    ImageLoadingProgressListener {
                    // The bar is shown on start and hidden on failure, completion or cancellation.
                    // This keeps it from staying visible after any outcome.
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        progressBar.visibility = View.VISIBLE
                        progressBar.animate()
                    }

                    override fun onLoadingFailed(
                        imageUri: String, view: View,
                        failReason: FailReason
                    ) {
                        progressBar.visibility = View.GONE
                    }

                    override fun onLoadingComplete(
                        imageUri: String,
                        view: View,
                        loadedImage: Bitmap
                    ) {
                        progressBar.visibility = View.GONE
                    }

                    override fun onLoadingCancelled(
                        imageUri: String,
                        view: View
                    ) {
                        progressBar.visibility = View.GONE
                    }

                    override fun onProgressUpdate(
                        imageUri: String,
                        view: View,
                        current: Int,
                        total: Int
                    ) {
                        progressBar.visibility = View.VISIBLE
                        progressBar.animate()
                    }
                }) { _, _, _, _ -> }
        }
    }

    /**
     * Each call builds a new Dialog and overwrites progressdialog, after dismissing one that is
     * still showing.
     */
    open fun showProgressDialog(msg: String) {
        if (progressdialog?.isShowing == true) {
            progressdialog!!.dismiss()
        }
        // The dialog fills the screen over a transparent background and cannot be cancelled. While
        // it shows, the back key does not close it; only hideProgressDialog or
        // hideProgressDialogWhite can.
        progressdialog = Dialog(this@BaseActivity, R.style.DialogFragmentTheme)
        progressdialog!!.window!!.setLayout(
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT
        )
        progressdialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressdialog!!.setCancelable(false)
        progressdialog!!.setContentView(R.layout.progress_layout_cutom_a)

        val iv = progressdialog!!.findViewById<View>(R.id.progress_image) as ImageView

        // Glide is bound to the application context here, so the GIF load is not tied to this
        // activity's lifecycle.
        Glide.with(applicationContext)
            .asGif()
            .load(R.raw.maxine_loader)
            .fitCenter().into(iv)

        progressdialog!!.window!!.attributes.gravity = Gravity.CENTER

        if (!progressdialog!!.isShowing) {
            progressdialog!!.show()
        }
    }

    open fun hideProgressDialog() {
        // The !! throws NullPointerException if no progress dialog has been built yet. onDestroy
        // guards against this with a safe call first.
        if (progressdialog!!.isShowing) {
            progressdialog!!.dismiss()
        }

    }

    /**
     * Builds a full-screen dialog with a white background drawable and the progress_layout_cutom
     * layout, then stores it in the same progressdialog field that showProgressDialog uses.
     */
    open fun showProgressDialogWhite(msg: String) {
        progressdialog = Dialog(this@BaseActivity, R.style.DialogFragmentTheme)
        progressdialog!!.window!!.setLayout(
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT
        )
        progressdialog!!.window!!.setBackgroundDrawableResource(R.drawable.progress_layout_custom_bgwhite)
        progressdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressdialog!!.setCancelable(false)
        progressdialog!!.setContentView(R.layout.progress_layout_cutom)

        val massText = progressdialog!!.findViewById<View>(R.id.descriptionText) as TextView
        val container =
            progressdialog!!.findViewById<View>(R.id.container) as LinearLayout
        val titlText = progressdialog!!.findViewById<View>(R.id.firstHeading) as TextView
        val iv = progressdialog!!.findViewById<View>(R.id.progress_image) as ImageView
        Glide.with(applicationContext)
            .asGif()
            .load(R.raw.maxine_loader)
            .fitCenter().into(iv)
        progressdialog!!.window!!.attributes.gravity = Gravity.CENTER

        if (!progressdialog!!.isShowing) {
            progressdialog!!.show()
        }

        // Only the description text is set from the arguments, and only when msg is not empty.
        if (msg.isNotEmpty()) {
            massText.text = msg
        }
    }

    /**
     * Dismisses without checking isShowing.
     */
    open fun hideProgressDialogWhite() {
        // Throws NullPointerException if progressdialog is still null.
        progressdialog!!.dismiss()
    }

    /**
     * This has the same body as hideKeyboard. It does nothing when no view has focus, and it runs
     * from onBackPressed and onDestroy.
     */
    open fun hideSoftKeyboardNew() {
        try {
            val view = currentFocus
            view?.let {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            // Handle the exception
            e.printStackTrace()
        }
    }

    /**
     * Each read returns a new Date for the current moment.
     */
    val currentDateTime: Date
        get() = Calendar.getInstance().time

    /**
     * As a member extension, this is only callable inside BaseActivity and its subclasses. A new
     * SimpleDateFormat is made per call, so no formatter instance is shared between threads.
     */
    fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
        val formatter = SimpleDateFormat(format, locale)
        return formatter.format(this)
    }

    open fun showToastSuccess(successMsg: String?) {

        val inflater = layoutInflater
        // When the root is non-null, inflate attaches to it and returns the root. layout is
        // therefore the inflated toast view only when the current hierarchy has no
        // toast_container.
        val layout: View = inflater.inflate(
            R.layout.custom_toast_view,
            findViewById(R.id.toast_container)
        )
        layout.setBackgroundResource(R.drawable.toast_custom_success)
        val msg = layout.findViewById<TextView>(R.id.toastMsg)
        msg.text = successMsg
        val toast = Toast(applicationContext)
        // The toast sits at the bottom, offset 40 pixels upward.
        toast.setGravity(Gravity.BOTTOM, 0, 40)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()

    }

    open fun showToastFailure(failureMsg: String?) {
        val inflater = layoutInflater
        val layout: View = inflater.inflate(
            R.layout.custom_toast_view,
            findViewById(R.id.toast_container)
        )
        layout.setBackgroundResource(R.drawable.toast_custom)
        val msg = layout.findViewById<TextView>(R.id.toastMsg)
        msg.text = failureMsg
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.BOTTOM, 0, 40)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()

    }

    /**
     * The caller picks the gravity, for example Gravity.TOP, and the same 40-pixel y offset
     * applies on that side.
     */
    open fun showToastMessage(message: String?, gravity: Int) {

        val inflater = layoutInflater
        val layout: View = inflater.inflate(
            R.layout.custom_toast_normal,
            findViewById(R.id.toast_container)
        )
        layout.setBackgroundResource(R.drawable.toast_custom_white)
        val msg = layout.findViewById<TextView>(R.id.toastMsg)
        msg.text = message
        val toast = Toast(applicationContext)
        toast.setGravity(gravity, 0, 40)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()

    }

    //adding an event to the default calendar application in the device
    open fun addEventToCalendar(
        eventTitle: String,
        eventDescr: String,
        eventLoc: String,
        eventEmail: String,
        startMillis: Long,
        endMillis: Long
    ) {
        // ACTION_INSERT on the Events URI opens a calendar insert screen prefilled with these
        // extras. Times are epoch milliseconds, and the event is marked busy.
        val intent =
            Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.TITLE, eventTitle)
                .putExtra(CalendarContract.Events.DESCRIPTION, eventDescr)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLoc)
                .putExtra(
                    CalendarContract.Events.AVAILABILITY,
                    CalendarContract.Events.AVAILABILITY_BUSY
                )
                .putExtra(Intent.EXTRA_EMAIL, eventEmail)
        // Unlike forwardToExtMail, this call is not wrapped in a catch, so an
        // ActivityNotFoundException reaches the caller.
        startActivity(intent)
    }

    open fun openExternalUrl(url: String) {
        val openUrlIntent = Intent(Intent.ACTION_VIEW)
        openUrlIntent.data = Uri.parse(url)
        // Uri.parse does not validate the string. The chooser lets the user pick which app handles
        // the view intent.
        startActivity(Intent.createChooser(openUrlIntent, "Open with"))
    }

    /**
     * Only keys that pass isValidJsonStringData overwrite stored values. A response with only
     * first_name updates the name and leaves the phone, token and image unchanged, while
     * isUserLogin is always set from isloggedin.
     */
    open fun setUserDetails(response: JsonObject, isloggedin: Boolean) {
        if (UtilityMethods.isValidJsonStringData(response, "phone_number")) {
            appref.userPhoneNumber = response["phone_number"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "accesstoken")) {
            appref.setAccessToken(response["accesstoken"].asString)
        }
        if (UtilityMethods.isValidJsonStringData(response, "first_name")) {
            appref.userFirstName = response["first_name"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "profileimg")) {
            appref.userImg =
                    response["profileimg"].asString
        }
        appref.isUserLogin = isloggedin
    }

    /**
     * This resets every field that setUserDetails can write, using empty strings and false.
     */
    open fun clearUserDetails() {
        appref.userPhoneNumber = ""
        appref.setAccessToken("")
        appref.userFirstName = ""
        appref.userImg = ""
        appref.isUserLogin = false
    }

    fun forwardToExtMail(recipientMail: String, mailSubject: String, mailBody: String) {
        val email = Intent(Intent.ACTION_SEND)

// set the type to 'email'
        email.type = "message/rfc822"
        // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in one.
        val recipients =
            arrayOf(recipientMail)
        email.putExtra(Intent.EXTRA_EMAIL, recipients)
        email.putExtra(Intent.EXTRA_SUBJECT, mailSubject)
        email.putExtra(Intent.EXTRA_TEXT, mailBody)
        try {
            // the user can choose the email client
            startActivity(Intent.createChooser(email, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            // This runs only when startActivity throws ActivityNotFoundException.
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT)
                .show()
        }
    }


    // The permission result is not acted upon
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->

    }

    //for android 13
    fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The launcher used below is created in a field initializer, so it is registered while
            // the activity is being constructed. registerForActivityResult requires registration
            // before the activity starts.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // The app can already post notifications.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // No rationale is shown and the permission is not requested here.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }




    /**
     * These flags are static, so every activity extending BaseActivity reads and writes the same
     * values, and switching between activities updates one shared state.
     */
    companion object {
        var isAppWentToBg = false
        var isWindowFocused = false
        var isBackPressed = false
        /**
         * This is the companion's value, so every subclass logs under BaseActivity's class name
         * rather than its own.
         */
        protected val TAG = BaseActivity::class.java.name
        private const val KEY_NAME = "AKAK"
    }
}
