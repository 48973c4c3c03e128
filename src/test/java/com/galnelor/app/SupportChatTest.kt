/*
 * Drives an order's support chat through the app's screens against the in-process backend, then
 * checks what reached the backend's chats and files maps. Orders and admin replies are written
 * straight into the backend before the chat opens, so the chat's first load already shows them.
 * Attachments arrive as a picker result that points at a file written into the app's files
 * directory. Pushes are handed directly to the messaging service, and a faked list of running
 * tasks decides whether a notification is posted or the open chat is refreshed.
 */
package com.galnelor.app

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.firebase.MyFirebaseMessagingService
import com.galnelor.stub.CATALOGUE
import com.galnelor.stub.Order
import com.galnelor.stub.User
import com.galnelor.stub.adminReply
import com.galnelor.stub.placeOrder

import com.google.firebase.messaging.RemoteMessage

import java.io.File
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SupportChatTest : AppTest() {

    /**
     * Places the order on the first subcategory of the first catalogue entry with an empty list,
     * then adds replies admin messages named "Note 0", "Note 1" and so on; each test places one
     * order, so it is the only row in the order history.
     */
    private fun order(user: User, replies: Int = 0): Order =
        backend.placeOrder(user, CATALOGUE[0].subcategories[0], emptyList()).also { o -> repeat(replies) { backend.adminReply(o.serviceKey, "Note $it") } }

    /** The support chat as the order history's support button opens it. */
    private fun chat(): AdminChatNew {
        val history = openSetting("Order History")
        // Row 0 is the single order placed by the test, and its support button starts the chat
        // that next returns.
        clickRow(history.findViewById(R.id.orderHistoryRecycler), 0, R.id.supportButton)
        return next(history) as AdminChatNew
    }

    /**
     * One row of the chat list is not a message, so it is subtracted here; an order with no
     * replies already counts one message, so 2 replies show as 3.
     */
    private fun messages(chat: Activity) = rows(chat.findViewById(R.id.chatRecycler)) - 1

    @Test
    fun readsAndSendsMessages() {
        val user = signIn()
        val order = order(user, replies = 2)
        val chat = chat()
        assertEquals(3, messages(chat))
        chat.findViewById<View>(R.id.chatSendButton).performClick()
        // An empty input is refused with a toast and nothing is sent, so the count checked below
        // rises by one only.
        assertEquals("Please enter an input to proceed.", toast())
        chat.findViewById<EditText>(R.id.chatInputEditText).setText("Can you come at nine?")
        chat.findViewById<View>(R.id.chatSendButton).performClick()
        // Lets the send reach the backend and the list reload before the two checks.
        settle()
        assertEquals("Can you come at nine?", backend.chats.getValue(order.serviceKey).last().text)
        assertEquals(4, messages(chat))
    }

    private fun attach(chat: Activity, name: String) {
        chat.findViewById<View>(R.id.attachmentPicker).performClick()
        // The picker is started for a result, so the test takes that pending request and answers
        // it below with the file's Uri.
        val picker = shadowOf(chat).nextStartedActivityForResult
        val file = File(chat.filesDir, name).apply { writeText("quote") }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    @Test
    fun sendsAnAllowedAttachmentAndRefusesAnother() {
        val user = signIn()
        val order = order(user)
        val chat = chat()
        // Refused by its extension: the toast appears and no message is added, so the count below
        // is 1 + the pdf = 2.
        attach(chat, "setup.exe")
        assertEquals("File format not supported to upload.", toast())
        attach(chat, "quote.pdf")
        val sent = backend.chats.getValue(order.serviceKey).last()
        assertEquals("quote.pdf", sent.text)
        // The sent message's file is the id under which the backend stored the upload, and its
        // bytes are the "quote" text written by attach.
        assertEquals("quote", String(backend.files.getValue(sent.file!!).bytes))
        assertEquals(2, messages(chat))
    }

    @Test
    fun loadsOlderMessagesAtTheTop() {
        val user = signIn()
        order(user, replies = 14)
        val chat = chat()
        // 14 replies make 15 messages, but only 10 load at first.
        assertEquals(10, messages(chat))
        val list = chat.findViewById<RecyclerView>(R.id.chatRecycler)
        // Without a fixed size the list has nothing laid out, so the scrolls below would have no
        // rows to move through.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        list.scrollToPosition(rows(list) - 1)
        // The jump to the bottom, then the smooth scroll to row 0, reach the top of the list; the
        // 3 idle seconds let the animated scroll finish, and the older page then loads.
        list.smoothScrollToPosition(0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle()
        assertEquals(15, messages(chat))
        // The rows that were on screen stay there, below the older ones, instead of jumping to the newest.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        val shown = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // With 15 rows in 400 pixels, a first visible position above 0 and a last one below the
        // final row mean the view stayed in the middle of the list.
        assertTrue(shown.findFirstVisibleItemPosition() > 0 && shown.findLastVisibleItemPosition() < rows(list) - 1)
    }

    private fun push(order: Order, type: String = "chat") {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The notification_id "7" here is the id that pushedFromHome reads the posted notification
        // back by.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to type, "title" to "New message",
            "body" to "We will come at nine.", "notification_id" to "7", "service_chat_key" to order.serviceKey)).build())
    }

    /** The screen the notification that a push of type posts opens, while home is on top or while the app has no task. */
    private fun pushedFromHome(order: Order, type: String, closed: Boolean = false): Intent {
        val manager = BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val home = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(BaseApplication.instance, "com.galnelor.app.activities.navigation.NavHome") }
        // When closed is set the app has no task at all; otherwise the home screen is on top, so
        // the push is shown as a notification rather than refreshing a chat.
        shadowOf(manager).setTasks(if (closed) emptyList() else listOf(home))
        push(order, type)
        val posted = shadowOf(BaseApplication.instance.getSystemService(NotificationManager::class.java)).getNotification(7)
        // The PendingIntent's saved Intent tells which screen and extras a tap would open.
        return shadowOf(posted.contentIntent).savedIntent
    }

    @Test
    fun aPushShowsANotificationThatOpensTheChat() {
        val user = signIn()
        val order = order(user)
        val opens = pushedFromHome(order, "chat")
        assertEquals(AdminChatNew::class.java.name, opens.component!!.className)
        // The order's key rides in the "servicekey" extra, which the chat needs to load the right
        // conversation.
        assertEquals(order.serviceKey, opens.getStringExtra("servicekey"))
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("fcm-token-1")
        // A new messaging token is kept on the application object.
        assertEquals("fcm-token-1", BaseApplication.instance.fireBase_Id)
    }

    @Test
    fun aRenewalPushOpensTheNotifications() {
        val opens = pushedFromHome(order(signIn()), "renewal_failed", closed = true)
        // With no task running, a renewal_failed push opens the notifications screen rather than a
        // chat.
        assertEquals(com.galnelor.app.activities.Notification::class.java.name, opens.component!!.className)
    }

    @Test
    fun aPushWithoutANotificationIdIsStillShown() {
        val order = order(signIn())
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(
            "type" to "chat", "title" to "New message", "body" to "We will come at nine.", "service_chat_key" to order.serviceKey)).build())
        // Without a notification_id the notification is still posted, exactly one of them.
        assertEquals(1, shadowOf(BaseApplication.instance.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun aPushRefreshesTheOpenChat() {
        val user = signIn()
        val order = order(user)
        val chat = chat()
        val manager = BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The chat itself is the top activity, which is the case in which the push refreshes the
        // chat instead of notifying.
        shadowOf(manager).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = chat.componentName }))
        // The reply is stored before the push, so the reload that the push triggers finds it: 1
        // starting message plus this reply gives 2.
        backend.adminReply(order.serviceKey, "We will come at nine.")
        push(order)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        settle()
        assertEquals(2, messages(chat))
        // While the chat is on top, no notification is posted.
        assertTrue(shadowOf(BaseApplication.instance.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
