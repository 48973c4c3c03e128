/*
 * Tests the profile editor reached from the home avatar: saving edits, the form's validation
 * messages, and uploading or removing the picture. Each outcome is checked against the user record
 * the backend holds. profile waits for dashboard rows before tapping the avatar, and for the first
 * name before returning, so every test starts from a loaded form.
 */
package com.galnelor.app

import android.app.Activity
import android.widget.Button
import android.widget.EditText

import com.galnelor.app.activities.EditProfile
import com.galnelor.stub.picture

import java.net.URL

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileTest : AppTest() {

    /** EditProfile as the home screen's avatar opens it, with the profile loaded. */
    private fun profile(): EditProfile {
        val home = start()
        waitUntil("the dashboard") { rows(home.findViewById(R.id.servicesRecycler)) > 0 }
        home.findViewById<android.view.View>(R.id.profileImage).performClick()
        val profile = next(home) as EditProfile
        waitUntil("the profile") { profile.findViewById<EditText>(R.id.firstName).text.isNotEmpty() }
        return profile
    }

    private fun field(screen: Activity, id: Int) = screen.findViewById<EditText>(id)

    @Test
    fun editsAndSavesTheProfileWithAPickedState() {
        val user = signIn()
        val profile = profile()
        assertEquals("ada@example.com", field(profile, R.id.email).text.toString())
        field(profile, R.id.city).setText("San Francisco")
        field(profile, R.id.zip).setText("94103")
        field(profile, R.id.address).setText("1 Market St")
        // Picks from the states list; the saved state must be CA.
        choose(profile.findViewById(R.id.state), R.id.statesRecycler)
        profile.findViewById<Button>(R.id.saveAccountButton).performClick()
        // The screen finishing is taken as the sign that the save has returned.
        waitUntil("the saved profile") { profile.isFinishing }
        assertEquals("San Francisco", user.city)
        assertEquals("94103", user.zip)
        assertEquals("CA", user.state)
        assertEquals("1 Market St", user.address)
    }

    @Test
    fun theFormsRulesRefuseBeforeSending() {
        val user = signIn()
        val profile = profile()
        val save = profile.findViewById<Button>(R.id.saveAccountButton)
        // Each case sets one field, expects its message, then restores the old value so that the
        // next case meets only its own bad input. A first name of a single space still counts as
        // empty, and 00000 is refused even though it has five digits.
        for ((id, value, message) in listOf(
            Triple(R.id.firstName, " ", "Please enter first name."),
            Triple(R.id.lastName, "", "Please enter last name."),
            Triple(R.id.email, "", "Please enter email."),
            Triple(R.id.email, "ada@", "Please enter a valid email."),
            Triple(R.id.zip, "9410", "Please enter a valid zip."),
            Triple(R.id.zip, "00000", "Please enter a valid zip."),
        )) {
            val before = field(profile, id).text.toString()
            field(profile, id).setText(value)
            save.performClick()
            assertEquals(message, toast())
            field(profile, id).setText(before)
        }
        // Once row 3 of the needs list is selected, it requires details, and saving without them
        // is refused.
        clickRow(profile.findViewById(R.id.needsRecycler), 3, R.id.infoLayout)
        save.performClick()
        assertEquals("Please specify the details.", toast())
        assertTrue(!profile.isFinishing)
        // The user's zip is still empty, so none of the refused saves reached the backend.
        assertEquals("", user.zip)
    }

    @Test
    fun uploadsAPickedPictureThatTheStandInServes() {
        val user = signIn()
        val profile = profile()
        profile.findViewById<android.view.View>(R.id.changeProfileImage).performClick()
        val bytes = picture(0x2E7D32)
        pickImage(profile, bytes)
        waitUntil("the upload") { user.image != null }
        // The bytes served from the file URL of the stored image must equal the picked bytes
        // exactly.
        assertArrayEquals(bytes, URL(backend.fileUrl(user.image!!)).readBytes())
    }

    @Test
    fun removesThePictureAfterConfirming() {
        val user = signIn()
        user.image = backend.store(com.galnelor.stub.Upload("me.png", picture(0x2E7D32)))
        val profile = profile()
        profile.findViewById<android.view.View>(R.id.changeProfileImage).performClick()
        // Two dialogs follow each other: the first is closed with Cancel, the second confirmed
        // with OK, and only then is the image cleared.
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the removal") { user.image == null }
        assertNull(user.image)
    }
}
