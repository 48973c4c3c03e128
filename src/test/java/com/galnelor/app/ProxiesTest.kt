/*
 * Exercises the relationships settings: the phone look-up before adding a proxy, the add form's
 * checks, refusals of the user's own number and of an already linked number, editing a proxy's
 * picture, needs and address, and deleting a proxy. grandma adds a filled proxy straight to the
 * user's list in the backend, so tests that need an existing row skip the add flow. Outcomes are
 * read from the backend's proxy records and from the screens started.
 */
package com.galnelor.app

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.AddNewProxy
import com.galnelor.app.activities.EditProxy
import com.galnelor.stub.Proxy
import com.galnelor.stub.Upload
import com.galnelor.stub.User
import com.galnelor.stub.picture


import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class ProxiesTest : AppTest() {

    /**
     * Proxy p1 with need 1; the refusal test depends on its number already being linked.
     */
    private fun grandma(user: User) = Proxy("p1", "2025550199").apply {
        firstName = "Grace"; lastName = "Hopper"; nickName = "Grandma"; address = "1 Main St"; city = "Reno"; state = "NV"
        postalCode = "89501"; relationId = "1"; needs = setOf("1")
    }.also { user.proxies += it }

    private fun text(screen: Activity, id: Int, value: String) = screen.findViewById<EditText>(id).setText(value)

    /** From the relationships list through the phone look-up to the new-proxy form. */
    private fun newProxyForm(phone: String): Activity {
        val list = openSetting("Relationships")
        list.findViewById<View>(R.id.addProxyButton).performClick()
        val lookUp = next(list) as AddNewProxy
        text(lookUp, R.id.phoneNumber, phone)
        lookUp.findViewById<View>(R.id.continueButton).performClick()
        // Returns whatever the look-up opens; for an unknown number this is EditProxy with key
        // saveproxy.
        return waitForNext(lookUp)
    }

    @Test
    fun looksUpAPhoneAndAddsTheProxy() {
        val user = signIn()
        val form = newProxyForm("2025550177") as EditProxy
        assertEquals("saveproxy", form.intent.getStringExtra("key"))
        text(form, R.id.firstName, "Alan")
        text(form, R.id.lastName, "Turing")
        // relatioshipLayer is the layout's own id. The row picked from the relation list is saved
        // as relationId 1.
        choose(form.findViewById(R.id.relatioshipLayer), R.id.relationRecyclerView)
        text(form, R.id.address, "2 Bletchley Rd")
        text(form, R.id.city, "Reno")
        choose(form.findViewById(R.id.state), R.id.statesRecycler)
        text(form, R.id.zip, "89501")
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        waitUntil("the saved proxy") { form.isFinishing }
        val proxy = user.proxies.single()
        assertEquals("2025550177", proxy.phone)
        assertEquals("Alan", proxy.firstName)
        assertEquals("1", proxy.relationId)
        assertEquals("89501", proxy.postalCode)
    }

    @Test
    fun theFormsChecksRefuseBeforeSending() {
        val user = signIn()
        val form = newProxyForm("2025550177")
        val save = form.findViewById<View>(R.id.saveAccountButton)
        // Each save is refused with the first unmet rule, in this order: first name, last name,
        // relationship, address, city, state, zip, then a valid zip. A four-digit zip is invalid.
        save.performClick()
        assertEquals("Please enter first name.", toast())
        text(form, R.id.firstName, "Alan")
        save.performClick()
        assertEquals("Please enter last name.", toast())
        text(form, R.id.lastName, "Turing")
        save.performClick()
        assertEquals("Please select your relationship.", toast())
        choose(form.findViewById(R.id.relatioshipLayer), R.id.relationRecyclerView)
        save.performClick()
        assertEquals("Please enter address.", toast())
        text(form, R.id.address, "2 Bletchley Rd")
        save.performClick()
        assertEquals("Please enter city.", toast())
        text(form, R.id.city, "Reno")
        save.performClick()
        assertEquals("Please select a state.", toast())
        choose(form.findViewById(R.id.state), R.id.statesRecycler)
        save.performClick()
        assertEquals("Please enter zip.", toast())
        text(form, R.id.zip, "8950")
        save.performClick()
        assertEquals("Please enter a valid zip.", toast())
        // None of the refused saves created a proxy.
        assertTrue(user.proxies.isEmpty())
    }

    @Test
    fun theStandInRefusesTheUsersOwnAndAKnownNumber() {
        val user = signIn()
        grandma(user)
        val list = openSetting("Relationships")
        list.findViewById<View>(R.id.addProxyButton).performClick()
        val lookUp = next(list) as AddNewProxy
        // Both the user's own number and the linked proxy's number are refused with the backend's
        // message, and no next screen opens.
        for ((phone, refusal) in listOf(user.phone to "This is your own phone number.",
                "2025550199" to "This person is already among your relationships.")) {
            text(lookUp, R.id.phoneNumber, phone)
            lookUp.findViewById<View>(R.id.continueButton).performClick()
            waitUntil("the refusal") { toast() == refusal }
        }
        assertNull(shadowOf(lookUp).nextStartedActivity)
    }

    @Test
    @Config(shadows = [DeviceFilter::class])
    fun editsAProxyItsPictureAndItsAddressFromTheSuggestions() {
        val user = signIn()
        val proxy = grandma(user)
        val list = openSetting("Relationships")
        clickRow(list.findViewById(R.id.proxyRecycler), 0, R.id.editButton)
        val form = next(list)
        assertEquals("Grace", form.findViewById<EditText>(R.id.firstName).text.toString())

        // Upload and removal run in turn. settle after each one lets the form refresh before the
        // next tap.
        form.findViewById<View>(R.id.uploadImage).performClick()
        pickImage(form, picture(0x6A4C93))
        waitUntil("the upload") { proxy.image != null }
        settle()

        form.findViewById<View>(R.id.uploadImage).performClick()
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the removal") { proxy.image == null }
        settle()

        // Tapping row 0 of the needs list clears the proxy's only need, so the update saves an
        // empty set.
        clickRow(form.findViewById(R.id.needsRecycler), 0, R.id.infoLayout)
        // Typing a search text shows place suggestions, and picking row 0 fills city, state and
        // zip, which the update then saves.
        text(form, R.id.address, "market")
        row(form.findViewById(R.id.places_recycler_view), 0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        waitUntil("the update") { proxy.city == "San Francisco" }
        assertEquals("CA" to "94105", proxy.state to proxy.postalCode)
        assertEquals(emptySet<String>(), proxy.needs)
    }

    @Test
    fun deletesAProxyAfterConfirmingAndItsRowTakesNoTaps() {
        val user = signIn()
        grandma(user)
        val list = openSetting("Relationships")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val edit = list.findViewById<RecyclerView>(R.id.proxyRecycler).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editButton)
        // The edit button's window position is read before the delete, plus one pixel on each
        // axis, so the touch lands inside where the row used to be.
        val at = IntArray(2).also { edit.getLocationInWindow(it) }.map { it + 1f }
        clickRow(list.findViewById(R.id.proxyRecycler), 0, R.id.deleteButton)
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the removal") { user.proxies.isEmpty() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitUntil("the emptied list") { rows(list.findViewById(R.id.proxyRecycler)) == 0 }
        // A down and up at that spot must start nothing once the row is gone.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            list.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0))
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(list).nextStartedActivity)
    }
}
