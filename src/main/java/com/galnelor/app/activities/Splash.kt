/*
 * Shows the splash layout for two seconds and then opens the phone-number login screen or the home
 * screen, depending on whether appref reports a logged-in user. Before that, it stores the
 * device's ANDROID_ID as the application's deviceKey. The delay is posted in onResume and removed
 * in onPause, so leaving early cancels the navigation and a return starts a fresh two-second wait.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.ActivitySplashBinding

class Splash : BaseActivity() {
    private var mDelayHandler: Handler? = null
    private val SPLASH_DELAY: Long = 2000
    var baseApplication: BaseApplication? = null
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        baseApplication = BaseApplication.getAppContext() as BaseApplication?
        //generating device-key for application
        val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        baseApplication!!.deviceKey = androidId

        mDelayHandler = Handler(Looper.getMainLooper())
    }

    override fun onResume() {
        super.onResume()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    override fun onPause() {
        super.onPause()
        mDelayHandler?.removeCallbacks(mRunnable)
    }

    /**
     * The splash finishes after starting either screen, so back from there does not return to it.
     */
    private val mRunnable: Runnable = Runnable {
        if (!appref.isUserLogin) {
            val intent = Intent(applicationContext, LoginPhoneNumber::class.java)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(applicationContext, NavHome::class.java)
            startActivity(intent)
            finish()
        }
    }

}
