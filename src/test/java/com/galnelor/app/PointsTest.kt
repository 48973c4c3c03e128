/*
 * Covers buying points plans and points packs through the home purchase popup and the checkout
 * chain BillingInfo, CardsInfo, PaymentReview. Each test then checks the user's plan, points,
 * ledger and receipts in the backend, and in the Wallet screen where that matters. customer signs
 * in a user whose plan has lapsed, with a billing address and one default card. paid installs a
 * charger that lets charges through; a test that skips it sees a decline. subscriptions and
 * buyPoints open the two purchase paths, and toReview and confirm walk the checkout to the screen
 * the success dialog leads to.
 */
package com.galnelor.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.galnelor.app.activities.BillingInfo
import com.galnelor.app.activities.CardsInfo
import com.galnelor.app.activities.PaymentReview
import com.galnelor.app.activities.Subscriptions
import com.galnelor.app.activities.Wallet
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.stub.Card
import com.galnelor.stub.CardCharger
import com.galnelor.stub.PlanSubscription
import com.galnelor.stub.User

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PointsTest : AppTest() {

    private fun customer(): User = signIn().apply {
        // The lapsed plan lets the popup offer purchases, and the filled address lets BillingInfo
        // continue with no typing.
        pointsPlanExpired = true
        address = "1 Market St"; city = "San Francisco"; state = "CA"; zip = "94103"
        // One default card lets CardsInfo continue to the review with no card typed.
        cards += Card("c1", "4242", "visa", "12", "2099", "Ada Lovelace").apply { isDefault = true }
    }

    private fun paid() {
        // A charger that returns null lets every charge through. Without paid() the charge is
        // declined, as aDeclinedChargeIsShown shows.
        backend.charger = CardCharger { _, _ -> null }
    }

    /** Subscriptions as the home purchase popup opens it for a lapsed points customer. */
    private fun subscriptions(): Subscriptions {
        val home = start()
        // Row 0 of the services list opens the popup that holds both purchase buttons.
        clickRow(home.findViewById(R.id.servicesRecycler), 0, R.id.mainLayout)
        dialog().findViewById<Button>(R.id.purchaseSubscriptionButton).performClick()
        return next(home) as Subscriptions
    }

    /**
     * Selects the plan row, subscribes and lets pending work finish. What follows is the billing
     * screen, or a confirmation dialog for a downgrade.
     */
    private fun choose(screen: Subscriptions, position: Int) {
        clickRow(screen.findViewById(R.id.subscriptionRecycler), position, R.id.mainLayout)
        screen.findViewById<View>(R.id.subscribeButton).performClick()
        settle()
    }

    /** BillingInfo, filled from the profile, then the saved card, to the review. */
    private fun toReview(billing: Activity): PaymentReview {
        assertTrue(billing is BillingInfo)
        billing.findViewById<View>(R.id.continueButton).performClick()
        val cards = waitForNext(billing) as CardsInfo
        cards.findViewById<View>(R.id.continueButton).performClick()
        return waitForNext(cards) as PaymentReview
    }

    /**
     * Confirms the payment, waits for the success dialog, and returns the screen its return button
     * starts (NavHome in these tests).
     */
    private fun confirm(review: PaymentReview): Activity {
        review.findViewById<View>(R.id.confirmButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        return next(review)
    }

    @Test
    fun subscribesToAPlanThatShowsInTheWalletAndReceipts() {
        val user = customer()
        paid()
        val plans = subscriptions()
        plans.findViewById<View>(R.id.subscribeButton).performClick()
        // Subscribing with no row selected is refused with a toast before any screen opens.
        assertEquals("Please choose a subscription plan", toast())
        // Row 1 is the plan the assertions read as plan-gold, worth 250 points, with a receipt
        // named Gold.
        choose(plans, 1)
        assertTrue(confirm(toReview(next(plans))) is NavHome)
        assertEquals("plan-gold", user.pointsPlan!!.planId)
        assertEquals(250, user.points)
        assertEquals("Gold", user.receipts.single().planName)
    }

    @Test
    fun aDowngradeIsConfirmedAndScheduled() {
        // The user already holds plan-gold, so row 0 is a downgrade. It asks for confirmation,
        // schedules plan-silver as upcomingPlan, and keeps the current plan.
        val user = customer().apply { pointsPlan = PlanSubscription("plan-gold"); pointsPlanExpired = true; points = 0 }
        val plans = subscriptions()
        choose(plans, 0)
        dialog().findViewById<View>(R.id.okButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        assertTrue(next(plans) is NavHome)
        assertEquals("plan-silver", user.upcomingPlan)
        assertEquals("plan-gold", user.pointsPlan!!.planId)
        // A Wallet opened with from=categories must show the upcoming plan row with that plan's
        // name.
        val wallet = Robolectric.buildActivity(Wallet::class.java, Intent(plans, Wallet::class.java).putExtra("from", "categories")).setup().get()
        settle()
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.upcomingPlanRow).visibility)
        assertEquals("Silver", wallet.findViewById<android.widget.TextView>(R.id.planUpcomingTextView).text.toString())
    }

    /** The old wallet as the home purchase popup opens it, with its points picker, to the billing form. */
    private fun buyPoints(): Activity {
        val home = start()
        clickRow(home.findViewById(R.id.servicesRecycler), 0, R.id.mainLayout)
        dialog().findViewById<Button>(R.id.purchasePointsButton).performClick()
        val wallet = next(home) as Wallet
        val popup = dialog()
        popup.findViewById<View>(R.id.continueButton).performClick()
        assertEquals("Please select points to continue.", toast())
        // Picks row 1 of the points list, which the later assertions read as 120 points.
        choose(popup.findViewById(R.id.selectPointsEditText), R.id.statesRecycler, 1)
        popup.findViewById<View>(R.id.continueButton).performClick()
        return next(wallet)
    }

    @Test
    fun buysPointsWithACardTypedAtCheckoutThatShowInTheWallet() {
        val user = customer()
        paid()
        val billing = buyPoints()
        billing.findViewById<View>(R.id.continueButton).performClick()
        val cards = waitForNext(billing) as CardsInfo
        cards.findViewById<View>(R.id.addNewCard).performClick()
        cards.findViewById<EditText>(R.id.cardNumberEditText).setText("5454545454545454")
        cards.findViewById<EditText>(R.id.nameCardEditText).setText("Ada Lovelace")
        // Each expiry picker is opened and cancelled. The review is still reached, so the form
        // must already hold an expiry that cancelling keeps.
        for (picker in listOf(R.id.expiryDate, R.id.expiryYear)) {
            cards.findViewById<View>(picker).performClick()
            dialog().findViewById<Button>(R.id.cancelButton).performClick()
        }
        cards.findViewById<EditText>(R.id.cvvEditText).setText("123")
        cards.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(confirm(waitForNext(cards) as PaymentReview) is NavHome)
        assertEquals(120, user.points)
        assertEquals("Points purchase", user.ledger.single().title)
        assertEquals("120 points", user.receipts.single().planName)
    }

    @Test
    fun theOldWalletShowsThePlanItsTabsAndAllTransactions() {
        val user = customer()
        paid()
        val plans = subscriptions()
        choose(plans, 0)
        confirm(toReview(next(plans)))
        // Clearing the plan and points makes the popup offer a points purchase next, giving one
        // plan transaction and one points transaction.
        user.pointsPlan = null
        user.pointsPlanExpired = true
        user.points = 0
        confirm(toReview(buyPoints()))
        // The purchase popups start it so; once points are bought they no longer show.
        val home = start()
        val wallet = Robolectric.buildActivity(Wallet::class.java, Intent(home, Wallet::class.java).putExtra("from", "categories")).setup().get()
        settle()
        // A Wallet opened this way shows a dialog on start, which is dismissed before the screen
        // is read.
        dialog().dismiss()
        // Only the digits of the points label are compared, so any wording around 120 is ignored.
        assertEquals("120", wallet.findViewById<android.widget.TextView>(R.id.points).text.toString().filter { it.isDigit() })
        assertEquals(1, rows(wallet.findViewById(R.id.mySubRecycler)))
        clickRow(wallet.findViewById(R.id.mySubRecycler), 0, R.id.viewReceiptButton)
        // The receipt button starts a screen whose url extra is the backend's receipt page for the
        // newest receipt number.
        assertEquals(backend.url + "pages/receipt/" + user.receipts.last().number, shadowOf(wallet).nextStartedActivity.getStringExtra("url"))
        wallet.findViewById<View>(R.id.purchasePointTab).performClick()
        settle()
        assertEquals(1, rows(wallet.findViewById(R.id.purchasePointRecycler)))
        wallet.findViewById<View>(R.id.seeAllButton).performClick()
        val all = next(wallet)
        // See all lists both transactions, which matches the two receipts.
        assertEquals(2, rows(all.findViewById(R.id.transactionRecycler)))
        assertEquals(2, user.receipts.size)
    }

    @Test
    fun aDeclinedChargeIsShown() {
        val user = customer()
        // paid() is not called, so the charge is declined and neither points nor a receipt are
        // recorded.
        val review = toReview(buyPoints())
        review.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil("the refusal") { toast() == "Your card was declined. No payment was taken." }
        assertEquals(0, user.points)
        assertTrue(user.receipts.isEmpty())
    }

    @Test
    fun theBillingAndCardFormsRefuseBeforeSending() {
        // With address and zip blanked, the billing form refuses in field order. A three-digit zip
        // is refused and five digits pass.
        val user = customer().apply { address = ""; zip = "" }
        val billing = buyPoints()
        val next = billing.findViewById<View>(R.id.continueButton)
        next.performClick()
        assertEquals("Please enter billing address.", toast())
        billing.findViewById<EditText>(R.id.addressEditText).setText("1 Market St")
        next.performClick()
        assertEquals("Please enter zip.", toast())
        billing.findViewById<EditText>(R.id.zipEditText).setText("941")
        next.performClick()
        assertEquals("Please enter valid zip.", toast())
        billing.findViewById<EditText>(R.id.zipEditText).setText("94103")
        next.performClick()
        val cards = waitForNext(billing) as CardsInfo
        cards.findViewById<View>(R.id.addNewCard).performClick()
        val proceed = cards.findViewById<View>(R.id.continueButton)
        proceed.performClick()
        assertEquals("Please enter card number.", toast())
        cards.findViewById<EditText>(R.id.cardNumberEditText).setText("4242424242424242")
        cards.findViewById<EditText>(R.id.nameCardEditText).setText("Ada Lovelace")
        proceed.performClick()
        assertEquals("Please enter card expiry month.", toast())
        // No plan was set, so the refused forms did not lead to a purchase.
        assertNull(user.pointsPlan)
    }
}
