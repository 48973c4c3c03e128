/*
 * Covers the record screens reached from settings: notifications, paged order history, payment
 * receipts, recurring services and About. Orders, notices and receipts are seeded straight into
 * the backend. Screens that show a web page are checked by the URL their WebView last loaded, and
 * that URL is fetched again where its content matters.
 */
package com.galnelor.app

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.About
import com.galnelor.stub.ApiError
import com.galnelor.stub.CATALOGUE
import com.galnelor.stub.addReceipt
import com.galnelor.stub.notify
import com.galnelor.stub.placeOrder

import java.net.URL
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RecordsTest : AppTest() {
    /**
     * The first subcategory of the first catalogue entry, used as the service for every seeded
     * order.
     */
    private val cleaning get() = CATALOGUE[0].subcategories[0]

    /** The web page screen activity asked for, opened, with the address it loaded. */
    private fun webPage(from: Activity): Pair<Activity, String> {
        val page = next(from)
        return page to loaded(page)
    }

    private fun loaded(page: Activity): String =
        shadowOf(page.findViewById<WebView>(R.id.web_view) ?: page.findViewById(R.id.webViewCommon)).lastLoadedUrl

    @Test
    fun notificationsOpenTheirPageOrChatAndClear() {
        val user = signIn()
        val order = backend.placeOrder(user, cleaning, emptyList())
        // Together with the placed order this gives two rows. Row 0 opens the chat by service key,
        // and row 1 opens a web page that names the order.
        backend.notify(user, "New message", "The admin replied.", type = "chat", serviceKey = order.serviceKey)
        val list = openSetting("Notifications")
        val rows = list.findViewById<RecyclerView>(R.id.notificationRecycler)
        assertEquals(2, rows(rows))
        clickRow(rows, 0, R.id.notificationLayout)
        settle()
        assertEquals(order.serviceKey, shadowOf(list).nextStartedActivity.getStringExtra("servicekey"))
        clickRow(rows, 1, R.id.notificationLayout)
        settle()
        val (page, loaded) = webPage(list)
        assertTrue(URL(loaded).readText().contains(order.number))
        // Opening the notices marks every one of them read.
        assertTrue(user.notices.all { it.read })
        page.finish()

        list.findViewById<View>(R.id.clearButton).performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the cleared list") { user.notices.isEmpty() }
    }

    @Test
    fun orderHistoryPagesNewestFirstAndOpensAnOrder() {
        val user = signIn()
        // Twelve orders exceed the first page of ten, so the second page has to load on scrolling.
        val orders = (1..12).map { backend.placeOrder(user, cleaning, listOf("Date" to "03/04/2030")) }
        val history = openSetting("Order History")
        val list = history.findViewById<RecyclerView>(R.id.orderHistoryRecycler)
        assertEquals(10, rows(list))
        // The user scrolls to the end of a short screen: the last row stops in view and the next page is asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        // Scrolling to row 9 and idling three seconds lets the smooth scroll end and the list ask
        // for the next page.
        list.smoothScrollToPosition(9)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle()
        assertEquals(12, rows(list))
        clickRow(list, 0, R.id.orderHistoryLayout)
        val (_, loaded) = webPage(history)
        // Row 0 is the newest order, the last one placed, and row 11 the oldest.
        assertEquals(backend.url + "pages/order/" + orders.last().serviceKey, loaded)
        clickRow(list, 11, R.id.supportButton)
        assertEquals(orders.first().serviceKey, shadowOf(history).nextStartedActivity.getStringExtra("servicekey"))
    }

    @Test
    fun receiptsOpenTheirPage() {
        val user = signIn()
        val receipt = backend.addReceipt(user, "Points purchase", "100 points", "$10.00")
        val receipts = openSetting("Payment Receipts")
        clickRow(receipts.findViewById(R.id.receiptsRecycler), 0, R.id.mainLayout)
        val (page, loaded) = webPage(receipts)
        assertTrue(URL(loaded).readText().contains(receipt.number))
        val web = page.findViewById<WebView>(R.id.web_view)
        // Loading the event success page from inside the receipt page must close the screen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, backend.url + "pages/eventsuccesspage")
        assertTrue(page.isFinishing)
    }

    @Test
    fun aCancelledRecurringServiceShowsCancelled() {
        val user = signIn()
        // A weekly recurrence makes the order a template listed under Recurring Services.
        backend.placeOrder(user, cleaning, emptyList(), mapOf("recurrence_type" to "Week", "recurrence_start_date" to "03/04/2030"))
        val list = openSetting("Recurring Services")
        val rows = list.findViewById<RecyclerView>(R.id.recurringServiceRecycler)
        clickRow(rows, 0, R.id.mainLayout)
        val details = next(list)
        details.findViewById<View>(R.id.cancelButton).performClick()
        dialog().findViewById<Button>(R.id.okButton).performClick()
        waitUntil("the cancellation") { details.isFinishing }
        assertTrue(user.templates.single().cancelled)
        val again = openSetting("Recurring Services").findViewById<RecyclerView>(R.id.recurringServiceRecycler)
        clickRow(again, 0, R.id.mainLayout)
        // The reopened list must show the cancelled label on that row.
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cancelledLabel).visibility)
        // Back on the first list, a reload that fails leaves its rows, and they still open their service.
        backend.on("servicerequests/templates/listing") { throw ApiError("0", "Something went wrong. Please try again.") }
        // Calling onResume directly triggers the reload without a full lifecycle pass.
        Instrumentation().callActivityOnResume(list)
        settle()
        clickRow(rows, 0, R.id.mainLayout)
        assertEquals(user.templates.single().order.serviceKey, shadowOf(list).nextStartedActivity.getStringExtra("service_key"))
    }

    @Test
    fun aboutOpensThePagesAndTheFeedbackMail() {
        signIn()
        val about = openSetting("About") as About
        assertEquals("1.0.5", about.findViewById<TextView>(R.id.version).text.toString())
        about.findViewById<View>(R.id.privacyPolicyButton).performClick()
        val privacy = next(about)
        assertTrue(URL(loaded(privacy)).readText().contains("Privacy Policy"))
        about.findViewById<View>(R.id.serviceableAreaButton).performClick()
        val areas = next(about)
        assertEquals(backend.url + "pages/service-areas", loaded(areas))
        val web = areas.findViewById<WebView>(R.id.webViewCommon)
        // Loading the success page from the service-areas page must finish that screen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, backend.url + "pages/successpage")
        assertTrue(areas.isFinishing)
        about.findViewById<View>(R.id.feedbackButton).performClick()
        val mail = shadowOf(about).nextStartedActivity
        // Any of the three mail actions is accepted, so the check holds whether or not the send
        // intent is wrapped in a chooser.
        assertTrue(mail.action == Intent.ACTION_CHOOSER || mail.action == Intent.ACTION_SENDTO || mail.action == Intent.ACTION_SEND)
    }
}
