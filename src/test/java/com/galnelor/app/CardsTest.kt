/*
 * Tests the saved-cards screens reached from the settings list. Each test signs in, opens the
 * cards list and, where needed, the add form, then checks toasts and the cards stored on the
 * backend user. fill is the shared form step and must run before continue in any attempt meant to
 * pass the form's own checks. Results that arrive later are awaited with waitUntil.
 */
package com.galnelor.app

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.MyCards
import com.galnelor.app.activities.MyCardsCreate
import com.galnelor.stub.Card

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CardsTest : AppTest() {

    /**
     * The cast fails the test if the setting opens any other screen.
     */
    private fun myCards() = openSetting("My Cards") as MyCards

    /** Fills the new-card form; the month and year come from the form's pickers. */
    private fun fill(form: Activity, number: String, name: String, cvv: String) {
        form.findViewById<EditText>(R.id.phoneNumber).setText(number)
        form.findViewById<EditText>(R.id.address).setText(name)
        // Each expiry picker is opened and closed with its cancel button, so no month or year is
        // chosen here.
        form.findViewById<View>(R.id.expiryDate).performClick()
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        form.findViewById<View>(R.id.expiryYear).performClick()
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        form.findViewById<EditText>(R.id.cvv).setText(cvv)
    }

    @Test
    fun addsACardThatBecomesTheDefault() {
        val user = signIn()
        val cards = myCards()
        cards.findViewById<View>(R.id.addNewCard).performClick()
        val form = next(cards) as MyCardsCreate
        fill(form, "4242424242424242", "Ada Lovelace", "123")
        form.findViewById<View>(R.id.continueButton).performClick()
        // Saving finishes the form when it is done, so the test waits for that before reading the
        // cards.
        waitUntil("the saved card") { form.isFinishing }
        val card = user.cards.single()
        // last4 keeps the final four digits of the typed number, and the only card becomes the
        // default.
        assertEquals("4242", card.last4)
        assertEquals("visa", card.brand)
        assertTrue(card.isDefault)
    }

    @Test
    fun theFormsChecksRefuseBeforeSending() {
        val user = signIn()
        val cards = myCards()
        cards.findViewById<View>(R.id.addNewCard).performClick()
        val form = next(cards) as MyCardsCreate
        val save = form.findViewById<View>(R.id.continueButton)
        // The checks run in a fixed order: number empty, name empty, CVV empty, CVV too short, and
        // number validity last, so the 9-digit number is refused only once the CVV has 3 digits.
        save.performClick()
        assertEquals("Please enter card number.", toast())
        form.findViewById<EditText>(R.id.phoneNumber).setText("4242424242424242")
        save.performClick()
        assertEquals("Please enter card name.", toast())
        fill(form, "4242424242424242", "Ada Lovelace", "")
        save.performClick()
        assertEquals("Please enter CVV", toast())
        form.findViewById<EditText>(R.id.cvv).setText("12")
        save.performClick()
        assertEquals("Please enter correct CVV", toast())
        form.findViewById<EditText>(R.id.cvv).setText("123")
        form.findViewById<EditText>(R.id.phoneNumber).setText("424242424")
        save.performClick()
        assertEquals("The card number is not a valid credit card number", toast())
        // No refused attempt stored a card.
        assertTrue(user.cards.isEmpty())
    }

    @Test
    fun theStandInsRefusalsReachTheUser() {
        val user = signIn()
        val cards = myCards()
        cards.findViewById<View>(R.id.addNewCard).performClick()
        val form = next(cards) as MyCardsCreate
        // This number passes the form's checks; the toast text differs from the form's own, so the
        // refusal comes back from the backend.
        fill(form, "4242424242424241", "Ada Lovelace", "123")
        form.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the refusal") { toast() == "The card number is not valid." }
        form.findViewById<EditText>(R.id.phoneNumber).setText("4242424242424242")
        // The expiry year is typed directly to get the expired refusal.
        form.findViewById<EditText>(R.id.expiryYear).setText("2020")
        form.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the refusal") { toast() == "This card has expired." }
        assertTrue(user.cards.isEmpty())
    }

    @Test
    fun removesACardAndMovesTheDefault() {
        val user = signIn()
        val first = Card("c1", "4242", "visa", "12", "2099", "Ada").apply { isDefault = true }
        val second = Card("c2", "4444", "mastercard", "12", "2099", "Ada")
        user.cards += listOf(first, second)
        val cards = myCards()
        val list = cards.findViewById<RecyclerView>(R.id.mycardsRecycler)
        clickRow(list, 0, R.id.cardImage)
        // After the click on row 0's card image, row 0 still shows no delete button; that row
        // holds the default card.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteButton).visibility)
        clickRow(list, 1, R.id.markAsDefault)
        dialog().findViewById<Button>(R.id.okButton).performClick()
        // Confirming the new default moves the flag, and the old default loses it.
        waitUntil("the new default") { second.isDefault }
        assertTrue(!first.isDefault)
        waitUntil("the reloaded cards") { rows(list) == 2 }
        // After the reload, row 0 is the former default, which can now be deleted; only the second
        // card remains.
        clickRow(list, 0, R.id.deleteButton)
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the removal") { user.cards.size == 1 }
        assertEquals(listOf(second), user.cards)
    }
}
