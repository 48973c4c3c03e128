/*
 * Drives the phone-number login under Robolectric against the backend that AppTest provides. It
 * covers requesting a code, typing the code or receiving it through SMS consent, signing up or
 * logging in, and landing on NavHome. requestCode goes from the phone screen to a controller for
 * the code screen, code reads the issued code back from backend.otps, and typeCode fills the four
 * boxes and submits. Each test checks both what the screens show (toasts, started activities) and
 * what the backend holds (users, tokens, otps).
 */
package com.galnelor.app

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.galnelor.app.activities.LoginPhoneNumber
import com.galnelor.app.activities.LoginPhoneNumberOTP
import com.galnelor.app.activities.Splash
import com.galnelor.app.activities.UserSignUp
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.broadcastreciever.SmsBroadcastReceiver
import com.galnelor.stub.ApiError
import com.galnelor.stub.User

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

class LoginTest : AppTest() {

    /**
     * Puts character i of code into box i and then presses verify, so code must have at least four
     * characters.
     */
    private fun typeCode(otpScreen: Activity, code: String) {
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).forEachIndexed { i, id ->
            otpScreen.findViewById<EditText>(id).setText(code[i].toString())
        }
        otpScreen.findViewById<Button>(R.id.verifyOtpButton).performClick()
    }

    /** From the phone-number screen to the code screen: types the number and confirms the sent-code alert. */
    private fun requestCode(phone: String): ActivityController<LoginPhoneNumberOTP> {
        val login = start()
        assertTrue(login is LoginPhoneNumber)
        login.findViewById<EditText>(R.id.phoneNumber).setText(phone)
        login.findViewById<Button>(R.id.sentOtpButton).performClick()
        // The alert appears only once the request has returned, so the test waits for its OK
        // button before clicking it.
        waitUntil("the sent-code alert") { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.okButton) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.okButton).performClick()
        // The code screen is built from the intent the login screen last started, which carries
        // the otp_uuid that code() matches on.
        return Robolectric.buildActivity(LoginPhoneNumberOTP::class.java, shadowOf(login).nextStartedActivity).setup()
    }

    /** The code the user would get by SMS, from the stand-in's store: no reply hands it to the app. */
    private fun code(otpScreen: Activity) = backend.otps.values.single { it.id == otpScreen.intent.getStringExtra("otp_uuid") }.otp

    @Test
    fun newUserSignsUpAndLandsHome() {
        // No user has this number in backend.users, so after the code the app goes to UserSignUp
        // rather than home.
        val otpScreen = requestCode("2025550143").get()
        typeCode(otpScreen, code(otpScreen))
        val signUp = waitForNext(otpScreen)
        assertTrue(signUp is UserSignUp)
        signUp.findViewById<EditText>(R.id.firstName).setText("Ada")
        signUp.findViewById<EditText>(R.id.lastName).setText("Lovelace")
        signUp.findViewById<EditText>(R.id.email).setText("ada@example.com")
        signUp.findViewById<Button>(R.id.saveProfileButton).performClick()
        val home = waitForNext(signUp)
        assertTrue(home is NavHome)
        val app = BaseApplication.instance
        assertTrue(app.isUserLogin)
        // The access token stored by the app must map in backend.tokens to the one user that
        // sign-up created.
        assertEquals(backend.users.values.single().id, backend.tokens[app.getAccessToken()])
    }

    @Test
    fun theSplashResumedWithinItsDelayOpensTheLoginOnce() {
        val controller = Robolectric.buildActivity(Splash::class.java).setup()
        // A pause and resume inside the splash delay must not add a second navigation. After two
        // idle seconds there is exactly one started activity, and the next poll returns null.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(LoginPhoneNumber::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun knownUserLogsInWithTheCode() {
        // Seeding a user with these digits and a first name makes this a returning login, and the
        // formatted number typed next must still match it.
        backend.users["u1"] = User("u1", "2025550143", "+1").apply { firstName = "Ada" }
        val otpScreen = requestCode("(202) 555-0143").get()
        typeCode(otpScreen, code(otpScreen))
        val home = waitForNext(otpScreen)
        assertTrue(home is NavHome)
        assertEquals("u1", backend.tokens[BaseApplication.instance.getAccessToken()])
    }

    @Test
    fun aConsentedSmsFillsTheCodeAndTheReceiverEndsWithItsScreen() {
        val controller = requestCode("2025550143")
        val otpScreen = controller.get()
        // The screen goes through stop and restart before the SMS arrives, so the broadcast
        // reaches whatever receiver the screen holds after coming back.
        controller.pause().stop().restart().start().resume()
        val consent = Intent("consent")
        shadowOf(BaseApplication.instance).grantPermissions(SmsRetriever.SEND_PERMISSION) // the sender, Play services, holds it
        // A success status with a consent intent must make the code screen start that intent
        // exactly once, which the two nextStartedActivity checks assert.
        BaseApplication.instance.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS)).putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val asked = shadowOf(otpScreen).nextStartedActivity
        assertEquals("consent", asked.action)
        assertNull(shadowOf(otpScreen).nextStartedActivity)
        // Returning RESULT_OK with a message that contains the code must spread its digits over
        // the four boxes.
        shadowOf(otpScreen).receiveResult(asked, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Galnelor code is ${code(otpScreen)}."))
        assertEquals(code(otpScreen), listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).joinToString("") { otpScreen.findViewById<EditText>(it).text })
        otpScreen.findViewById<Button>(R.id.verifyOtpButton).performClick()
        assertTrue(waitForNext(otpScreen) is UserSignUp)
        controller.pause().stop().destroy()
        // Once the screen is destroyed, no SmsBroadcastReceiver may remain registered on the
        // application.
        assertTrue(shadowOf(BaseApplication.instance).registeredReceivers.none { it.broadcastReceiver is SmsBroadcastReceiver })
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndStays() {
        val otpScreen = requestCode("2025550143").get()
        // Adding one modulo 10000 and padding to four digits always gives a different code: 0042
        // becomes 0043, and 9999 becomes 0000.
        val wrong = ((code(otpScreen).toInt() + 1) % 10000).toString().padStart(4, '0')
        typeCode(otpScreen, wrong)
        waitUntil("the refusal") { toast() == "The verification code is incorrect." }
        // A refused code must open no screen and issue no token.
        assertEquals(null, shadowOf(otpScreen).nextStartedActivity)
        assertTrue(backend.tokens.isEmpty())
    }

    @Test
    fun onlyAConfirmedCountryCodeIsSent() {
        val login = start()
        val countryCode = login.findViewById<TextView>(R.id.countryCode)
        countryCode.performClick()
        // Row 2 is picked and the dialog cancelled. On reopening, OK is pressed without a pick,
        // and both the shown and the sent code must stay +1, so a cancelled pick is not kept.
        clickRow(dialog().findViewById(R.id.statesRecycler), 2, R.id.relStates)
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        countryCode.performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        assertEquals("+1", countryCode.text.toString())
        login.findViewById<EditText>(R.id.phoneNumber).setText("2025550143")
        login.findViewById<Button>(R.id.sentOtpButton).performClick()
        waitUntil("the code") { backend.otps.isNotEmpty() }
        assertEquals("+1", backend.otps.values.single().countryCode)
    }

    @Test
    fun theCountryPickerOpensWhileItsListIsMissing() {
        // The public getcountries call fails, yet the picker must still open, showing zero rows.
        backend.on("getcountries", isPublic = true) { throw ApiError("0", "Something went wrong. Please try again.") }
        val login = start()
        login.findViewById<TextView>(R.id.countryCode).performClick()
        assertEquals(0, rows(dialog().findViewById(R.id.statesRecycler)))
    }

    @Test
    fun emptyOrInvalidPhoneIsRefusedWithoutARequest() {
        val login = start()
        val send = login.findViewById<Button>(R.id.sentOtpButton)
        send.performClick()
        assertEquals("Please enter phone number.", toast())
        // A ten-digit number starting with 1 is refused as invalid. Neither refusal stores an OTP.
        login.findViewById<EditText>(R.id.phoneNumber).setText("1235550143")
        send.performClick()
        assertEquals("Please enter a valid phone number.", toast())
        assertTrue(backend.otps.isEmpty())
    }
}
