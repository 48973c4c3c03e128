/*
 * Abstract base activity that shows a Material bottom navigation bar and turns taps on it into
 * launches of separate activities rather than fragment swaps. Each subclass supplies its layout id
 * and the menu item id of its own screen: onCreate inflates that layout and wires the bar, and
 * onStart checks that item so the bar reflects the screen in front. A tap is acted on 100 ms
 * later, when it records selectedId and starts the matching activity, or finishes this one for an
 * unlisted item. The class also changes back handling by class name, shows or hides the toolbar
 * notification button, and offers a helper that displays an image through Universal Image Loader.
 */
package com.galnelor.app.navigation

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.navigation.NavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.navigation.NavigationBarView
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavCategories
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.activities.navigation.NavSearch
import com.galnelor.app.activities.navigation.NavSettings
import com.galnelor.app.base.BaseActivity
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener

/**
 * Base Main Navigation Activity
 */
abstract class BottomNavClass : BaseActivity(), NavigationBarView.OnItemSelectedListener {

    /**
     * Assigned in onCreate; every later use unwraps it with !!, so the methods below must only run
     * after onCreate has completed.
     */
    var navigationView: BottomNavigationView? = null
    val navController = NavController(this)
    var notificationBtn: ImageButton? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the findViewById calls below; otherwise both lookups
        // return null and the !! on the next lines throws.
        setContentView(getContentViewId())
        navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        notificationBtn = findViewById<ImageButton>(R.id.notificationBtn)
        navigationView!!.setOnItemSelectedListener(this)
        // With a reselection listener set, the bar does not call the selection listener when the
        // current item is tapped again, so that tap does nothing.
        navigationView!!.setOnItemReselectedListener { }
        // Icons only; item titles are not drawn.
        navigationView!!.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to this activity from another re-checks its own item
        // in the bar.
        updateNavigationBarState()

    }

    override fun onPause() {
        super.onPause()

        // Zero enter and exit animations, so moving between these activities shows no transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Returning true at once lets the bar mark the tapped item; the launch itself runs 100 ms
     * later on the view's queue, and selectedId changes only then.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        navigationView!!.postDelayed({
            val itemId = item.itemId
            selectedId = item.itemId
            when (itemId) {
                R.id.navigation_categories -> {
                    startActivity(Intent(this@BottomNavClass, NavCategories::class.java));
                }
                R.id.navigation_settings -> {
                    startActivity(Intent(this@BottomNavClass, NavSettings::class.java))
                }
                R.id.navigation_search -> {
                    startActivity(Intent(this@BottomNavClass, NavSearch::class.java))
                }
                R.id.navigation_home -> {
                    startActivity(Intent(this@BottomNavClass, NavHome::class.java))
                }
                else -> {
                    // Any menu item not matched above closes this activity instead of starting
                    // another.
                    finish()

                }
            }
        }, 100)

        return true
    }

    /**
     * Layout resource that onCreate inflates; it must contain the navigation bar and
     * notificationBtn views.
     */
    internal abstract fun getContentViewId(): Int
    /**
     * Id of the menu item that stands for this screen; onStart checks it, so it must exist in the
     * bar's menu.
     */
    internal abstract fun getNavigationMenuItemId(): Int


    /**
     * Last tapped item id, written by the delayed runnable; it stays null until the first tap and
     * is only read for the log line in onBackPressed.
     */
    public var selectedId: Int? = null

    private fun updateNavigationBarState() {
        val actionId = getNavigationMenuItemId()
        selectBottomNavigationBarItem(actionId)
    }


    internal fun selectBottomNavigationBarItem(itemId: Int) {

        // findItem gives null for an id that is not in the menu, and setting isChecked on it then
        // throws a NullPointerException.
        val item = navigationView!!.menu.findItem(itemId)
        item.isChecked = true

    }

    override fun onBackPressed() {
        Log.e("OnBack_MainBottom", selectedId.toString() + "  " + localClassName)
        // localClassName is the activity class name relative to the app package, so these checks
        // match only those exact subclasses.
        if (localClassName == "activities.NavMicroLearning") {
            // Back is ignored on this screen
        } else {
            if (localClassName == "activities.NavDecisionTools"
                    || localClassName == "activities.NavLiveEvents"
                    || localClassName == "activities.NavMyAccount"
            ) {
                // For these three screens, back opens NavHome instead of finishing the current
                // activity.
                startActivity(Intent(this, NavHome::class.java))
            } else {
                super.onBackPressed()
            }
        }
    }

    fun updateToolBar(showDonate: String, showNotificationIcon: String, showNotificationBadge: String) {
        // Each flag counts as on only when it equals "1"; for example, ("", "1", "0") shows the
        // button for a logged-in user and hides it when no one is logged in.
        if (showNotificationIcon == "1") {
            if (appref.isUserLogin) {
                notificationBtn!!.visibility = View.VISIBLE
            } else {
                notificationBtn!!.visibility = View.GONE
            }
            if (showNotificationBadge == "1") {

            } else {
            }
        } else {
            // Any other value, the empty string included, hides the button regardless of login
            // state.
            notificationBtn!!.visibility = View.GONE
        }
    }

    /**
     * Delegates the load, decoding and display to the given loader; the attached loading and
     * progress listeners take no action on any event.
     */
    fun imageLoadingWithOptionsN(
            imageurl: String,
            imageview: ImageView,
            options: DisplayImageOptions,
            imageloader: ImageLoader
    ) {
        imageloader!!.displayImage(
                imageurl,
                imageview,
                options,
                object : ImageLoadingListener {
                    override fun onLoadingStarted(s: String, view: View) {}
                    override fun onLoadingFailed(
                            s: String,
                            view: View,
                            failReason: FailReason
                    ) {
                    }

                    override fun onLoadingComplete(
                            s: String,
                            view: View,
                            bitmap: Bitmap?
                    ) {
                    }

                    override fun onLoadingCancelled(s: String, view: View) {}
                }, ImageLoadingProgressListener { s: String?, view: View?, i: Int, i1: Int -> })
    }
}
