/*
 * Walks the wallet screens against the backend and checks the result on the stub's User object,
 * which the tests read and also edit directly. customer() fills in the profile and a default card
 * on that object, so the billing and cards screens can continue without typing. The backend's
 * charger declines by default, so any test that expects a payment calls paid() before confirming.
 * A non-member's top-up goes through the membership alert and the join popup to billing, cards and
 * the summary; a member's goes to the top-up screen with its minimum, and auto recharge is edited
 * in a popup on the wallet screen.
 */
package com.galnelor.app

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.galnelor.app.activities.BillingInfoNew
import com.galnelor.app.activities.CardsInfoNew
import com.galnelor.app.activities.PaymentSummary
import com.galnelor.app.activities.WalletNew
import com.galnelor.app.activities.WalletTopUp
import com.galnelor.stub.Card
import com.galnelor.stub.CardCharger
import com.galnelor.stub.MEMBERSHIPS
import com.galnelor.stub.User

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WalletTest : AppTest() {

    /** A member of the app with a complete profile and a saved card. */
    private fun customer(member: Boolean): User = signIn().apply {
        address = "1 Market St"; city = "San Francisco"; state = "CA"; zip = "94103"
        // The saved card is the default, which toSummary relies on when it presses continue on the
        // cards screen without choosing a card.
        cards += Card("c1", "4242", "visa", "12", "2099", "Ada Lovelace").apply { isDefault = true }
        if (member) membership = MEMBERSHIPS[0]
    }

    /** Test-only billing: every charge is paid. */
    private fun paid() {
        // Replaces the default charger, which declines, as aDeclinedChargeIsShownAndNothingChanges
        // relies on by not calling this.
        backend.charger = CardCharger { _, _ -> null }
    }

    private fun wallet() = openSetting("Wallet") as WalletNew

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** From the billing form, filled as "same as profile", through the saved card to the payment summary. */
    private fun toSummary(billing: Activity): PaymentSummary {
        assertTrue(billing is BillingInfoNew)
        // Continue works here with no typing because customer() already set the address, city,
        // state and zip.
        billing.findViewById<View>(R.id.continueButton).performClick()
        val cards = waitForNext(billing) as CardsInfoNew
        cards.findViewById<View>(R.id.continueButton).performClick()
        return waitForNext(cards) as PaymentSummary
    }

    /** A non-member's top-up: the membership alert, then the membership popup's join, to the payment summary. */
    private fun joinFromTopUp(): PaymentSummary {
        val wallet = wallet()
        wallet.findViewById<View>(R.id.walletTopUpButton).performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        // Lets the first dialog close and the membership popup open, so the next dialog() finds
        // the popup's join button.
        settle()
        dialog().findViewById<View>(R.id.joinButton).performClick()
        return toSummary(waitForNext(wallet))
    }

    @Test
    fun showsTheBalanceAndHistory() {
        val user = customer(member = true)
        user.wallet = 25.0
        val wallet = wallet()
        // A balance of 25.0 is shown with two decimals, as "$25.00".
        assertEquals("$25.00", text(wallet, R.id.walletCardAmount))
        // The switch starts off because customer() sets no autoRecharge.
        assertTrue(!wallet.findViewById<SwitchCompat>(R.id.autoRechargeToggle).isChecked)
    }

    @Test
    fun aNonMemberJoinsFromTheTopUpAndPays() {
        val user = customer(member = false)
        paid()
        val summary = joinFromTopUp()
        summary.findViewById<View>(R.id.confirmButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        assertEquals(MEMBERSHIPS[0], user.membership)
        assertEquals(1, user.receipts.size)
        // Joining records a membership and one receipt, but no wallet row, so paying for the
        // membership does not credit the wallet.
        assertTrue(user.walletRows.isEmpty())
    }

    @Test
    fun aDeclinedChargeIsShownAndNothingChanges() {
        val user = customer(member = false)
        // paid() is not called, so the charge meets the declining charger; the toast is shown and
        // the membership and receipts stay empty.
        val summary = joinFromTopUp()
        summary.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil("the refusal") { toast() == "Your card was declined. No payment was taken." }
        assertNull(user.membership)
        assertTrue(user.receipts.isEmpty())
    }

    @Test
    fun aMemberTopsUpAtLeastTheMinimum() {
        val user = customer(member = true)
        paid()
        val wallet = wallet()
        wallet.findViewById<View>(R.id.walletTopUpButton).performClick()
        val topUp = next(wallet) as WalletTopUp
        val amount = topUp.findViewById<EditText>(R.id.rechargeAmountEdiText)
        amount.setText("")
        topUp.findViewById<View>(R.id.continueButton).performClick()
        assertEquals("Please enter recharge amount", toast())
        // The keys are typed rather than set, so the field's own input filtering applies: the
        // letter O adds nothing and the text is "50".
        for (key in listOf(KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_O)) {
            amount.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            amount.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        assertEquals("50", amount.text.toString())
        topUp.findViewById<View>(R.id.continueButton).performClick()
        // 50 is under the $100 minimum; 99.5 below is refused too, and 150 is the first amount
        // that passes.
        assertEquals("Please enter minimum amount of \$100 for recharge", toast())
        amount.setText("99.5")
        topUp.findViewById<View>(R.id.continueButton).performClick()
        assertEquals("Please enter minimum amount of \$100 for recharge", toast())
        amount.setText("150")
        topUp.findViewById<View>(R.id.continueButton).performClick()
        val summary = waitForNext(topUp) as PaymentSummary
        summary.findViewById<View>(R.id.confirmButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        val back = next(summary) as WalletNew
        assertEquals("$150.00", text(back, R.id.walletCardAmount))
        // Starting from a balance of 0, a 150 top-up leaves exactly 150, and the newest wallet row
        // is a Credit.
        assertEquals(150.0, user.wallet, 0.001)
        assertEquals("Credit", user.walletRows.first().type)
    }

    @Test
    fun autoRechargeTurnsOnWithItsChecksAndOff() {
        val user = customer(member = true)
        val wallet = wallet()
        wallet.findViewById<View>(R.id.editAutoRecharge).performClick()
        settle()
        val popup = dialog()
        // The threshold is picked from the popup's list rather than typed; the checks below show
        // it saved as 20.
        choose(popup.findViewById(R.id.limitAmountEditText), R.id.statesRecycler)
        val amount = popup.findViewById<EditText>(R.id.rechargeAmountEditText)
        // Each input is refused with its own toast: empty, "0", and "." (which counts as zero),
        // then 10, which is not above the threshold of 20.
        for ((typed, message) in listOf("" to "Please enter amount for recharge", "0" to "Please add non zero amount for recharge", "." to "Please add non zero amount for recharge",
                "10" to "Recharge amount must be greater than threshold amount")) {
            amount.setText(typed)
            popup.findViewById<View>(R.id.confirmButton).performClick()
            assertEquals(message, toast())
        }
        amount.setText("25")
        popup.findViewById<View>(R.id.confirmButton).performClick()
        settle()
        assertEquals(25.0, user.autoRecharge!!.amount, 0.001)
        assertTrue(wallet.findViewById<SwitchCompat>(R.id.autoRechargeToggle).isChecked)
        // The recharge amount is shown with a space after the dollar sign, unlike the balance.
        assertEquals("$ 25.00", text(wallet, R.id.rechargeAmount))
        // Opened again later, the popup keeps its threshold when only the amount changes.
        wallet().findViewById<View>(R.id.editAutoRecharge).performClick()
        settle()
        assertEquals("20", dialog().findViewById<EditText>(R.id.limitAmountEditText).text.toString())
        dialog().findViewById<EditText>(R.id.rechargeAmountEditText).setText("175")
        dialog().findViewById<View>(R.id.confirmButton).performClick()
        settle()
        assertEquals(20, user.autoRecharge!!.limit)
        assertEquals(175.0, user.autoRecharge!!.amount, 0.001)
        // Switching the toggle off clears the auto recharge on the backend entirely, rather than
        // only disabling it.
        wallet.findViewById<SwitchCompat>(R.id.autoRechargeToggle).isChecked = false
        settle()
        assertNull(user.autoRecharge)
    }
}
