/*
 * Drives the booking chat end to end under Robolectric. Each test prepares a customer, opens the
 * chat from a home tile, a category row or the other-service layout, and answers its rows by
 * picking options, typing into the input or confirming pickers. It then checks toasts, row counts,
 * dialogs and what the backend recorded. The helpers follow one pattern: act on a view, idle the
 * main looper, then settle before the next read. show must be called again after each answer,
 * because the chat appends follow-up questions by itself and only a fresh pass lays them out.
 */
package com.galnelor.app

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.NumberPicker

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.servicechat.ServiceChatBotNew
import com.galnelor.stub.User
import com.galnelor.stub.page

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.Calendar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class BookingTest : AppTest() {

    /**
     * Signs in and fills every address field, so the chat's profile checks pass by default; tests
     * that need a refusal overwrite zip or other fields afterwards.
     */
    private fun customer(): User = signIn().apply { address = "1 Market St"; city = "San Francisco"; state = "CA"; zip = "94103" }

    /** The chat as NavCategories opens it for the subcategory at position sub of category category. */
    private fun chatFor(category: Int, sub: Int): ServiceChatBotNew {
        // Reaches the chat through the categories tab rather than launching it directly, so the
        // chat gets the intent that screen builds.
        val home = start()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_categories
        val categories = waitForNext(home)
        val list = categories.findViewById<RecyclerView>(R.id.category)
        clickRow(list, category, R.id.mainLayout)
        // The nested subCategory list is read from the view holder at the same adapter position as
        // the category clicked above, after that click.
        clickRow(list.findViewHolderForAdapterPosition(category)!!.itemView.findViewById(R.id.subCategory), sub, R.id.mainLayout)
        // The cast fails the test at once if the categories screen started any other activity.
        return next(categories) as ServiceChatBotNew
    }

    /** Lays the conversation out until the app has added every question that follows by itself. */
    private fun show(chat: Activity): RecyclerView {
        val list = chat.findViewById<RecyclerView>(R.id.serviceChatRecycler)
        // Repeats until a pass adds no row: with 2 rows a pass may grow the list to 4, and a
        // second pass that keeps it at 4 ends the loop.
        do {
            val before = rows(list)
            // Clicking the last row and idling the looper lets follow-up messages the app has
            // queued be posted and laid out.
            clickRow(list, before - 1, R.id.mainLayout)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            settle()
        } while (rows(list) != before)
        return list
    }

    /** Picks option of the conversation's row. */
    private fun answer(list: RecyclerView, row: Int, option: Int) {
        // option is a position in the row's own nested options list, not in the chat list.
        val options = row(list, row).findViewById<RecyclerView>(R.id.chatOptionsRecycler)
        clickRow(options, option, R.id.mainLayout)
        settle()
    }

    @Test
    fun booksAServiceFromAHomeTileAndTheOrderShowsInTheHistory() {
        val user = customer()
        val home = start()
        // Home tile 0 opens the chat directly, without the categories tab.
        clickRow(home.findViewById(R.id.servicesRecycler), 0, R.id.mainLayout)
        val chat = next(home)
        var list = show(chat)
        // After the first pass the chat holds the greeting and the first question, whose note at
        // row 1 carries the price text.
        assertEquals(2, rows(list))
        assertEquals("Prices depend on the service.", row(list, 1).findViewById<android.widget.TextView>(R.id.messageNoteTextLeft).text.toString())
        // Each answer appends rows: answering row 1 grows the chat to 4, answering row 3 grows it
        // to 5, and the typed note grows it to 6.
        answer(list, 1, 0)
        list = show(chat)
        assertEquals(4, rows(list))
        answer(list, 3, 0)
        list = show(chat)
        assertEquals(5, rows(list))
        say(chat, "The key is under the mat.")
        list = show(chat)
        assertEquals(6, rows(list))
        // Each row shows only its own case: the greeting neither the options nor an answer, the answered question its answer alone.
        val shown = { r: Int, id: Int -> row(list, r).findViewById<View>(id).isShown }
        assertEquals(listOf(false, false, true, false), listOf(shown(0, R.id.chatOptionsRecycler), shown(0, R.id.chatAnsTextRight),
            shown(3, R.id.chatAnsTextRight), shown(3, R.id.chatOptionsRecycler)))
        // Row 5, the last, is answered with its first option, which opens the payment dialog.
        answer(list, 5, 0)
        dialog().findViewById<Button>(R.id.payNowButton).performClick()
        // settle lets the order be placed before the dialog that follows is read.
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        assertTrue(next(chat) is NavHome)
        // single() fails unless exactly one order was stored for the user.
        val order = user.orders.single()
        assertEquals("Standard Cleaning", order.sub.name)
        assertTrue(order.answers.any { it.second == "The key is under the mat." })
        // The order page stored under the order's serviceKey must not contain a literal backslash
        // followed by n.
        assertTrue(!backend.page("pages/order/" + order.serviceKey)!!.contains("\\n"))
        val history = openSetting("Order History")
        assertEquals(1, rows(history.findViewById(R.id.orderHistoryRecycler)))
    }

    /** Types text into the chat's input and sends it. */
    private fun say(chat: Activity, text: String) {
        // The text is set before the send button is clicked, and settle lets the app handle the
        // message before the caller reads the list again.
        chat.findViewById<android.widget.EditText>(R.id.chatInputEditText).setText(text)
        chat.findViewById<View>(R.id.chatSendButton).performClick()
        settle()
    }

    /** Opens the picker of the conversation's row. */
    private fun pick(list: RecyclerView, row: Int): Dialog {
        // The row's date-time layer opens the picker, and the caller casts the result to the
        // dialog type that row uses.
        row(list, row).findViewById<View>(R.id.selectDateTimeLayer).performClick()
        return dialog()
    }

    /** Confirms a date or time picker as it stands. */
    private fun confirm(picker: Dialog) {
        (picker as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The cast above holds for both pickers because DatePickerDialog and TimePickerDialog
        // extend AlertDialog; idling lets the picker's listener run before settle.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        settle()
    }

    @Test
    fun answersAreCheckedBeforeTheChatGoesOn() {
        customer().membership = com.galnelor.stub.MEMBERSHIPS[0]
        val chat = chatFor(1, 0)
        answer(show(chat), 1, 0)
        show(chat)
        // Whitespace-only input is refused like empty input, and the chat stays at 3 rows.
        say(chat, "   ")
        assertEquals("Please enter an input to proceed.", toast())
        assertEquals(3, rows(show(chat)))
        say(chat, "Two bookcases.")
        var list = show(chat)
        // Tomorrow's date is confirmed on row 3 so that the date row passes.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        confirm((pick(list, 3) as DatePickerDialog).apply { updateDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH]) })
        list = show(chat)
        val past = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        // A time one minute before now is refused with a toast even after tomorrow's date was
        // confirmed, and the chat stays at 5 rows.
        confirm((pick(list, 4) as TimePickerDialog).apply { updateTime(past[Calendar.HOUR_OF_DAY], past[Calendar.MINUTE]) })
        assertEquals("Select future time to continue.", toast())
        assertEquals(5, rows(show(chat)))
        // Reopening row 4's picker and confirming it unchanged moves the chat on.
        confirm(pick(list, 4))
        list = show(chat)
        val duration = pick(list, 5)
        duration.findViewById<View>(R.id.confirmButton).performClick()
        // Confirming the duration dialog before any value is chosen is refused.
        assertEquals("Please select duration", toast())
        // Calls the listener the shadow stored, with old value 0 and new value 2, as a user's
        // scroll would; changing the value from code does not notify the listener.
        shadowOf(duration.findViewById<NumberPicker>(R.id.durationHoursPicker)).onValueChangeListener.onValueChange(null, 0, 2)
        duration.findViewById<View>(R.id.confirmButton).performClick()
        list = show(chat)
        assertEquals(7, rows(list))

        // Category 2, subcategory 1 has a date row at 4 whose confirmation opens a time picker
        // straight away, read below through dialog().
        val ride = chatFor(2, 1)
        answer(show(ride), 1, 0)
        answer(show(ride), 2, 0)
        show(ride)
        say(ride, "The clinic on 5th Street.")
        confirm(pick(show(ride), 4))
        confirm((dialog() as TimePickerDialog).apply { updateTime(past[Calendar.HOUR_OF_DAY], past[Calendar.MINUTE]) })
        // With the date left as it stands and the time a minute ago, this toast names the date
        // rather than the time, and the chat stays at 5 rows.
        assertEquals("Select future date to continue.", toast())
        assertEquals(5, rows(show(ride)))
    }

    @Test
    fun decliningTheSummaryGoesHome() {
        customer()
        val chat = chatFor(0, 0)
        answer(show(chat), 1, 0)
        show(chat)
        say(chat, "Ring once.")
        // Option 1 of the summary row declines the booking; the follow-up dialog's positive button
        // returns to NavHome.
        answer(show(chat), 3, 1)
        dialog().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("NavHome", startedBy(chat))
        // The backend holds exactly one user, and that user has no order.
        assertTrue(backend.users.values.single().orders.isEmpty())
    }

    @Test
    fun uploadsAPhotoFromTheLibrary() {
        customer()
        val chat = chatFor(1, 1)
        answer(show(chat), 1, 0)
        show(chat)
        say(chat, "The shelf is loose.")
        val list = show(chat)
        assertEquals(4, rows(list))
        // Grants the camera permission first, so the attach click goes on to the chooser dialog
        // read below.
        shadowOf(chat.application).grantPermissions(android.Manifest.permission.CAMERA)
        row(list, 3).findViewById<View>(R.id.attachFileLayout).performClick()
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // The chooser's negative button takes the library path; idling lets that pick activity
        // start, and the shadow then returns it as the next activity started for result.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = shadowOf(chat).nextStartedActivityForResult
        val bytes = com.galnelor.stub.picture(0x1565C0)
        // The bytes are written to a file in the app's files directory, so the result intent can
        // carry a file Uri to it.
        val file = java.io.File(chat.filesDir, "shelf.png").apply { writeBytes(bytes) }
        // Delivers RESULT_OK for the same request intent, as the picker would.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        settle()
        // The backend must hold a file whose bytes equal exactly what was written.
        assertTrue(backend.files.values.any { it.bytes.contentEquals(bytes) })
        assertEquals(5, rows(show(chat)))
        // list is the same RecyclerView returned earlier, so it already holds the row the upload
        // added.
        answer(list, 4, 1)
        dialog().findViewById<View>(R.id.negativeButton).performClick()
        val attachments = row(list, 3).findViewById<RecyclerView>(R.id.attachmentsRecycler)
        assertEquals(2, rows(attachments))
        clickRow(attachments, 0, R.id.deleteAttachment)
        assertEquals("Are you sure you want to delete this file?", dialog().findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        dialog().findViewById<View>(R.id.negativeButton).performClick()
        // Declining the delete confirmation keeps everything, and the chat stays at 5 rows.
        assertEquals(5, rows(show(chat)))
        clickRow(attachments, 0, R.id.deleteAttachment)
        dialog().findViewById<View>(R.id.positiveButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Confirming the delete takes the chat back to 4 rows, so the row added after the upload
        // goes with the file.
        assertEquals(4, rows(list))
    }

    @Test
    fun aRecurringBookingShowsInTheRecurringServices() {
        val user = customer()
        val chat = chatFor(0, 1)
        answer(show(chat), 1, 0)
        show(chat)
        say(chat, "Every day please.")
        answer(show(chat), 3, 0)
        val popup = dialog()
        // Submitting with an empty time is refused before anything else is checked.
        popup.findViewById<android.widget.EditText>(R.id.serviceTimeEditText).setText("")
        popup.findViewById<View>(R.id.submitRecurringButton).performClick()
        assertEquals("Please select your preferred time of service", toast())
        popup.findViewById<android.widget.EditText>(R.id.serviceTimeEditText).setText("9:00 AM")
        // The recurrence type at position 1 needs repeat days, so submitting is refused until
        // weekly day 0 is picked.
        clickRow(popup.findViewById(R.id.recurringTypeRecycler), 1, R.id.mainLayout)
        popup.findViewById<View>(R.id.submitRecurringButton).performClick()
        assertEquals("Please select at least one repeat day", toast())
        clickRow(popup.findViewById(R.id.repeatWeeklyRecycler), 0, R.id.mainLayout)
        popup.findViewById<View>(R.id.submitRecurringButton).performClick()
        settle()
        val list = show(chat)
        // The last row is the summary; its first option leads to payment.
        answer(list, rows(list) - 1, 0)
        dialog().findViewById<Button>(R.id.payNowButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        assertTrue(next(chat) is NavHome)
        // The type picked at adapter position 1 is stored as recurrence_type_id "2", and
        // repeat_every is "1".
        assertEquals("2" to "1", user.templates.single().config.let { it["recurrence_type_id"] to it["repeat_every"] })
        val recurring = openSetting("Recurring Services")
        clickRow(recurring.findViewById(R.id.recurringServiceRecycler), 0, R.id.mainLayout)
        // Weekly day 0 shows as Mon on the recurring service's detail screen.
        assertEquals("Mon", next(recurring).findViewById<android.widget.TextView>(R.id.repeatOnValue).text.toString())
    }

    @Test
    fun aServiceBeyondThePointsIsPaidByCard() {
        val user = customer().apply { membership = com.galnelor.stub.MEMBERSHIPS[0]; cards += com.galnelor.stub.Card("c1", "4242", "visa", "12", "2099", "Ada Lovelace").apply { isDefault = true } }
        // The charger returns null for every charge, and the test then expects a receipt, so null
        // is the result of a charge that goes through.
        backend.charger = com.galnelor.stub.CardCharger { _, _ -> null }
        val chat = chatFor(2, 0)
        answer(show(chat), 1, 0)
        answer(show(chat), 2, 0)
        show(chat)
        say(chat, "Terminal 2.")
        val list = show(chat)
        answer(list, rows(list) - 1, 0)
        dialog().findViewById<Button>(R.id.payNowButton).performClick()
        // Paying by card opens a summary screen, and its confirm button starts the charge.
        val summary = next(chat)
        summary.findViewById<View>(R.id.confirmButton).performClick()
        settle()
        dialog().findViewById<View>(R.id.returnToMainButton).performClick()
        assertTrue(next(summary) is NavHome)
        assertEquals("Airport Ride", user.orders.single().sub.name)
        // The customer has no points, so the whole price is charged to the card and points stay at
        // 0.
        assertEquals("$20.00", user.receipts.single().amount)
        assertEquals(0, user.points)
    }

    @Test
    fun aMembersOnlyServiceOffersTheMembershipFirst() {
        // Fifty points are set, yet this subcategory still opens the join dialog first.
        customer().points = 50
        val chat = chatFor(2, 1)
        dialog().findViewById<View>(R.id.joinButton).performClick()
        val billing = waitForNext(chat)
        assertEquals("BillingInfoNew", billing.javaClass.simpleName)
        // The billing screen is opened for a membership, carrying the subcategory's id as
        // service_uuid.
        assertEquals("membership", billing.intent.getStringExtra("type"))
        assertEquals("sub-doctor-visit", billing.intent.getStringExtra("service_uuid"))
    }

    @Test
    fun aServiceBeyondThePointsOffersToBuyPoints() {
        customer()
        val home = start()
        clickRow(home.findViewById(R.id.servicesRecycler), 2, R.id.mainLayout)
        val chat = next(home)
        // A dialog shown when the chat opens is closed before the first answer.
        dialog().findViewById<View>(R.id.closeButton).performClick()
        answer(show(chat), 1, 0)
        // The first answer is held back by a purchase dialog whose button opens the wallet.
        dialog().findViewById<View>(R.id.purchasePointsButton).performClick()
        assertEquals("Wallet", startedBy(chat))
    }

    /** Clicks the edit button of the conversation's row. */
    private fun edit(list: RecyclerView, row: Int) {
        // Idling and settling let the work posted by the click finish before the caller reads the
        // row.
        row(list, row).findViewById<View>(R.id.chatAnsEditRight).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        settle()
    }

    @Test
    fun anEarlierAnswerIsEditedOneAtATime() {
        val user = customer()
        val home = start()
        clickRow(home.findViewById(R.id.servicesRecycler), 0, R.id.mainLayout)
        val chat = next(home)
        answer(show(chat), 1, 0)
        answer(show(chat), 3, 0)
        show(chat)
        say(chat, "Ring once.")
        val list = show(chat)
        // Row 1 is opened for editing; trying row 4 while row 1 is still open is refused with a
        // toast.
        edit(list, 1)
        edit(list, 4)
        assertEquals("Update previously edited question first then try again.", toast())
        // Answering row 1 again closes its edit, so row 4 can then be edited through a popup.
        answer(list, 1, 0)
        edit(list, 4)
        val popup = dialog()
        popup.findViewById<android.widget.EditText>(R.id.answerInputEditText).setText("Ring twice.")
        popup.findViewById<View>(R.id.updateAnsButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The new text replaces the old answer in place; no row is added, so row 5 is still the
        // summary.
        assertEquals("Ring twice.", row(list, 4).findViewById<android.widget.TextView>(R.id.chatAnsTextRight).text.toString())
        answer(list, 5, 0)
        dialog().findViewById<Button>(R.id.payNowButton).performClick()
        settle()
        assertTrue(user.orders.single().answers.any { it.second == "Ring twice." })
    }

    @Test
    fun leavingTheChatIsConfirmedFirst() {
        customer()
        val chat = chatFor(0, 0)
        chat.findViewById<View>(R.id.backButton).performClick()
        assertEquals("Are you sure you want to exit?", dialog().findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        // Cancel leaves the chat running, and only the ok button finishes it.
        dialog().findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(chat.isFinishing)
        chat.findViewById<View>(R.id.backButton).performClick()
        dialog().findViewById<View>(R.id.okButton).performClick()
        assertTrue(chat.isFinishing)
    }

    private fun text(popup: Dialog, id: Int, value: String) = popup.findViewById<android.widget.EditText>(id).setText(value)

    @Test
    fun aRelationshipAddedInTheChatIsTheOneServed() {
        val user = customer()
        val chat = chatFor(0, 0)
        // Option 1 of the first question opens the form for a new person to be served, rather than
        // answering.
        answer(show(chat), 1, 1)
        val form = popup(R.id.saveAccountButton)
        text(form, R.id.firstName, "Grace")
        text(form, R.id.lastName, "Hopper")
        choose(form.findViewById(R.id.relationship), R.id.relationRecyclerView)
        text(form, R.id.address, "2 Castro St")
        text(form, R.id.city, "San Francisco")
        choose(form.findViewById(R.id.state), R.id.statesRecycler)
        text(form, R.id.zip, "94110")
        text(form, R.id.phoneNumber, "2025550199")
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        settle()
        // The saved phone shows that the form created exactly one proxy on the user.
        assertEquals("2025550199", user.proxies.single().phone)
        // Choosing option 1 again now serves the new person, and the next message starts with
        // their name.
        answer(show(chat), 1, 1)
        val list = show(chat)
        assertEquals(3, rows(list))
        assertTrue(row(list, 2).findViewById<android.widget.TextView>(R.id.messageTextLeft).text.startsWith("Service for Grace Hopper"))
    }

    @Test
    fun theDetailsOfTheOneServedAreUpdatedInTheChat() {
        val user = customer().apply { membership = com.galnelor.stub.MEMBERSHIPS[0] }
        // A proxy with full details exists before the chat opens.
        val grace = com.galnelor.stub.Proxy("p1", "2025550199").apply {
            firstName = "Grace"; lastName = "Hopper"; address = "2 Castro St"; city = "San Francisco"; state = "CA"; postalCode = "94110"; relationId = "1"
        }
        user.proxies += grace
        val chat = chatFor(2, 0)
        answer(show(chat), 1, 1)
        // Option 1 of row 2 opens the form for the existing person, with their details to change.
        answer(show(chat), 2, 1)
        val form = popup(R.id.saveAccountButton)
        text(form, R.id.nickName, "Gran")
        text(form, R.id.zip, "10001")
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        settle()
        // An unserved zip is refused with an alert, and the form stays open so the zip can be
        // corrected below.
        assertEquals("We don't serve 10001 yet.", popup(R.id.descriptionText).findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        text(form, R.id.zip, "94117")
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        settle()
        // The nickname is written to the same proxy object that was added to the user.
        assertEquals("Gran", grace.nickName)
        val list = show(chat)
        assertEquals("Gran", row(list, 1).findViewById<android.widget.TextView>(R.id.chatAnsTextRight).text.toString())
        // The next message reflects the corrected zip.
        assertTrue(row(list, 2).findViewById<android.widget.TextView>(R.id.messageTextLeft).text.contains("94117"))
    }

    @Test
    fun anIncompleteProfileIsCompletedInTheChat() {
        // An empty zip makes the profile incomplete, so the first answer is refused with a toast
        // and an address form.
        val user = customer().apply { zip = "" }
        val chat = chatFor(0, 0)
        answer(show(chat), 1, 0)
        assertEquals("Please complete the address first.", toast())
        val form = popup(R.id.saveAccountButton)
        text(form, R.id.zip, "94103")
        form.findViewById<View>(R.id.saveAccountButton).performClick()
        settle()
        assertEquals("94103", user.zip)
        // Once the zip is saved, the chat goes on to 3 rows.
        assertEquals(3, rows(show(chat)))
    }

    /** Types text into the chat's address input, as after clearing it, and picks the first suggestion. */
    private fun pickAddress(chat: Activity, typed: String): RecyclerView {
        val input = chat.findViewById<android.widget.EditText>(R.id.chatInputEditText)
        input.setText("")
        input.setText(typed)
        val suggestions = chat.findViewById<RecyclerView>(R.id.places_recycler_view_chat)
        // Clicks the first suggestion and idles so the selection is applied, then sends it.
        row(suggestions, 0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        chat.findViewById<View>(R.id.chatSendButton).performClick()
        settle()
        return suggestions
    }

    /**
     * Runs with DeviceFilter added to the shadows, for this test only.
     */
    @Test
    @Config(shadows = [DeviceFilter::class])
    fun theAddressIsPickedFromTheSuggestionsAndItsZipChecked() {
        val user = customer()
        val home = start()
        // The other-service layout on home opens the chat, just as a tile does.
        home.findViewById<View>(R.id.otherServiceLayout).performClick()
        val chat = next(home)
        answer(show(chat), 1, 0)
        answer(show(chat), 3, 0)
        show(chat)
        say(chat, "Please bring a ladder.")
        show(chat)
        pickAddress(chat, "Virginia")
        // The first suggestion for this text has a zip that is not served, and the alert names it;
        // ok dismisses it.
        assertEquals("We don't serve 89501 yet.", popup(R.id.descriptionText).findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        popup(R.id.descriptionText).findViewById<View>(R.id.okButton).performClick()
        // Free text that was not picked from the suggestions is refused with a toast.
        say(chat, "Nowhere Lane 12")
        assertEquals("Invalid address or address not in serviceable area.", toast())
        // This search gives exactly one suggestion, and that address is accepted and stored in the
        // order's answers.
        assertEquals(1, rows(pickAddress(chat, "market")))
        val list = show(chat)
        answer(list, rows(list) - 1, 0)
        dialog().findViewById<Button>(R.id.payNowButton).performClick()
        settle()
        assertTrue(user.orders.single().answers.any { it.second.startsWith("1 Market Street, San Francisco, CA 94105") })
    }

    @Test
    fun anOutOfAreaZipIsRefusedWithTheServiceAreas() {
        customer().zip = "10001"
        val chat = chatFor(0, 0)
        val list = show(chat)
        answer(list, 1, 0)
        // The first answer is refused: the list stays at 2 rows and an alert names the zip.
        assertEquals(2, rows(list))
        val alert = popup(R.id.descriptionText)
        assertEquals("We don't serve 10001 yet.", alert.findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        alert.findViewById<View>(R.id.cancelButton).performClick()
        // The alert's cancel button opens the screen that shows the service areas.
        assertEquals("CountyWebView", startedBy(chat))
    }
}
