package com.galnelor.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Filter
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.Splash
import com.galnelor.app.activities.navigation.NavSettings
import com.galnelor.app.apiservices.Apiclient
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.utils.Constants
import com.galnelor.stub.Backend
import com.galnelor.stub.User

import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/** Runs the app as it starts, from Splash, against a fresh stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        // Retrofit hands replies to the main thread where it finds Android's VM, as on a device.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Retrofit.Builder()
        System.setProperty("java.vm.name", vm)
        backend = Backend().start()
        Constants.BASE_URL = backend.url
        Apiclient.BASE_URL = backend.url
        Apiclient.retrofit = null
    }

    @After
    fun stopBackend() = backend.close()

    /** Starts the launcher and lets its delay pass: the screen it goes to. */
    fun start(): Activity {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        return next(splash)
    }

    /** The screen that activity started last, created and resumed, once the requests it sends on opening are answered. */
    fun next(activity: Activity): Activity {
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull("${activity.javaClass.simpleName} started no screen", intent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Lets the app's requests and their replies run until done() holds. */
    fun waitUntil(what: String = "the reply", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (last toast: ${toast()})" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Lets every request the app has sent, and those their replies send, finish and be handled. */
    fun settle() {
        val client = Apiclient.retrofit?.callFactory() as? OkHttpClient ?: return
        do {
            waitUntil("the app's requests") { client.dispatcher().runningCallsCount() == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        } while (client.dispatcher().runningCallsCount() > 0)
    }

    /** Waits for the next started screen of activity. */
    fun waitForNext(activity: Activity): Activity {
        waitUntil("a new screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return next(activity)
    }

    /** A user the stand-in knows, signed in on this device: the app then starts at home. */
    fun signIn(): User {
        val user = User(backend.newId(), "2025550143", "+1").apply { firstName = "Ada"; lastName = "Lovelace"; email = "ada@example.com" }
        backend.users[user.id] = user
        BaseApplication.instance.setAccessToken(backend.issueToken(user))
        BaseApplication.instance.isUserLogin = true
        return user
    }

    /** The screen that the settings tab's row of this title opens, reached from the app's start. */
    fun openSetting(title: String): Activity {
        val home = start()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
        val settings = waitForNext(home) as NavSettings
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        clickRow(list, (0 until rows(list)).first { settings.settingsArray!![it].asJsonObject["title"].asString == title }, R.id.mainLayout)
        return next(settings)
    }

    /** Clicks the view id of the list's row at position. */
    fun clickRow(list: RecyclerView, position: Int, id: Int) = row(list, position).findViewById<View>(id).performClick()

    /** The list's row at position, once the list has laid its rows out. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 20000, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun rows(list: RecyclerView) = list.adapter?.itemCount ?: 0

    /** The dialog shown last. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The showing dialog that holds the view id, above any progress dialog. */
    fun popup(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** Opens the list dialog of field and picks its entry at position. */
    fun choose(field: View, list: Int, position: Int = 0) {
        field.performClick()
        settle()
        val dialog = popup(list)
        clickRow(dialog.findViewById(list), position, R.id.relStates)
        dialog.findViewById<View>(R.id.okButton).performClick()
    }

    /** Picks a photo of bytes through the image picker that screen opened last, as the gallery hands it back. */
    fun pickImage(screen: Activity, bytes: ByteArray) {
        val asked = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, asked.intent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
        shadowOf(picker.contentResolver).registerInputStream(photo, bytes.inputStream())
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The class name of the screen activity asked for last, or null. */
    fun startedBy(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')

    /** The text of the last toast the app showed (its custom toast view), or null. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastMsg)?.text?.toString()
}

/** Runs a Filter as a device does, with performFiltering on a worker thread and publishResults on the main thread:
 * Robolectric's own runs both on the caller's thread, where the Places adapters' Tasks.await refuses to wait. */
@Implements(Filter::class)
class DeviceFilter {
    @field:RealObject
    lateinit var filter: Filter

    @Implementation
    fun filter(constraint: CharSequence?, listener: Filter.FilterListener?) {
        val worker = Executors.newSingleThreadExecutor()
        val results = worker.submit(Callable {
            ReflectionHelpers.callInstanceMethod<Any>(filter, "performFiltering", ClassParameter.from(CharSequence::class.java, constraint))
        }).get()
        worker.shutdown()
        ReflectionHelpers.callInstanceMethod<Any>(filter, "publishResults", ClassParameter.from(CharSequence::class.java, constraint),
            ClassParameter.from(Class.forName("android.widget.Filter\$FilterResults"), results))
    }
}
