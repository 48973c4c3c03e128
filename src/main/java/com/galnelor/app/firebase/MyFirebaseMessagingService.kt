/*
 * Handles Firebase Cloud Messaging data messages for a logged-in user and stores refreshed tokens
 * on the application object. onMessageReceived reads the "type" key and works out which activity
 * is in front. From these it posts a system notification, sends a "SingleChatReceiver" broadcast,
 * or does both. sendNotification maps the type to a target activity and wraps it in a one-shot
 * immutable PendingIntent. It then posts the notification under an id equal to that intent's
 * request code, first creating the channel on Android O and later.
 */
package com.galnelor.app.firebase

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galnelor.app.R
import com.galnelor.app.activities.OrderHistoryWebView
import com.galnelor.app.activities.chat.AdminChatNew
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.utils.UtilityMethods

class MyFirebaseMessagingService: FirebaseMessagingService() {
    companion object {
        private const val TAG = "FireBaseSerivce_"
    }

    /**
     * Both onMessageReceived and onNewToken assign this before they read it. Reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var appref: BaseApplication

    /**
     * Starts as true and is overwritten on every data message by isApplicationBroughtToBackground.
     * In this class it is only written to the log.
     */
    internal var isInBackground = true

    /**
     * Nothing is shown or broadcast unless the user is logged in. A null or unrecognised type
     * matches no branch, so such a message is only logged.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data != null) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            // The application context is cast to BaseApplication without a check, so a context of
            // any other type throws ClassCastException.
            appref =
                BaseApplication.getAppContext() as BaseApplication
            val applicationContext = appref.applicationContext
            isInBackground =
                isApplicationBroughtToBackground(applicationContext)

            val type = remoteMessage.data["type"]

            if (appref.isUserLogin) {
                val appContext = BaseApplication.getAppContext()!!
                val manager =
                    appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Asks for at most one task, the top one; the list is empty when the app has no task.
                val taskInfo = manager.getRunningTasks(1)
                // An empty task list leaves cn null, so activityName falls back to the empty
                // string.
                val cn = taskInfo.firstOrNull()?.topActivity
                var activityName = cn?.className ?: ""
                // Prefer the activity the app itself tracks as active.
                val currentActivity = BaseApplication.instance.activeActivity
                if (currentActivity != null) {
                    // simpleName gives the bare class name, for example "AdminChatNew", which is
                    // the form the chat branches compare against.
                    activityName = currentActivity.javaClass.simpleName
                }
                Log.i("Chat_info", "$isInBackground | $activityName ")

                // A missing key becomes the text "null" through toString(). A notification_id that
                // does not parse as an Int is replaced by its hash code in sendNotification.
                if (type == "assigned") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    // The !! cannot fail here, because type has just been compared equal to a
                    // non-null literal. The same holds in every branch below.
                    sendNotification(remoteMessage, title, message, notificationId, type!!)

                } else if (type == "approved") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    sendNotification(remoteMessage, title, message, notificationId, type!!)

                } else if (type == "cancelled") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    sendNotification(remoteMessage, title, message, notificationId, type!!)

                } else if (type == "renewal_failed") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    sendNotification(remoteMessage, title, message, notificationId, type!!)

                } else if (type == "renewal_success") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    sendNotification(remoteMessage, title, message, notificationId, type!!)

                } else if (type == "chat") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    val serviceid = remoteMessage.data["service_chat_key"].toString()
                    val serviceNotificationKey = remoteMessage.data["notification_key"].toString()
                    Log.d("FireService", "onMessageReceived: $serviceid")
                    Log.d("FireService_notif", "onMessageReceived: $serviceNotificationKey")

                    // While a chat screen is in front, the message is only broadcast, tagged
                    // "chatfeed", so the open screen can update itself and no notification is
                    // posted.
                    if (activityName == "AdminChat" || activityName == "AdminChatNew") {
                        Log.d("FireService_a", "onMessageReceived: $serviceid")
                        val intent = Intent()
                        intent.action = "SingleChatReceiver"
                        intent.putExtra("type", "chatfeed")
                        intent.putExtra("serviceid", serviceid)
                        baseContext.sendBroadcast(intent)

                    } else {
                        // From any other screen, the broadcast carries no "type" extra, and a
                        // notification that opens AdminChatNew is also posted.
                        val intent = Intent()
                        Log.d("FireService_b", "onMessageReceived: $serviceid")
                        intent.action = "SingleChatReceiver"
                        intent.putExtra("serviceid", serviceid)
                        baseContext.sendBroadcast(intent)
                        sendNotification(remoteMessage, title, message, notificationId, type!!)
                    }

                }
                else if (type == "delete_chat") {
                    val title = remoteMessage.data["title"].toString()
                    val message = remoteMessage.data["body"].toString()
                    val notificationId = remoteMessage.data["notification_id"].toString()
                    val serviceid = remoteMessage.data["service_chat_key"].toString()
                    val serviceNotificationKey = remoteMessage.data["notification_key"].toString()
                    Log.d("FireService", "onMessageReceived: $serviceid")
                    Log.d("FireService_notif", "onMessageReceived: $serviceNotificationKey")

                    // delete_chat is broadcast only while a chat screen is in front. From any
                    // other screen, or with no screen in front, the message has no effect beyond
                    // logging.
                    if (activityName == "AdminChat" || activityName == "AdminChatNew") {
                        Log.d("FireService_a", "onMessageReceived: $serviceid")
                        val intent = Intent()
                        intent.action = "SingleChatReceiver"
                        intent.putExtra("type", type)
                        intent.putExtra("serviceid", serviceid)
                        baseContext.sendBroadcast(intent)
                    }
                }
            }
        }


        // A notification payload is only logged. All user-visible handling comes from the data
        // keys above.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {

        Log.d("FireBaseSerivce_", "Refreshed token")

        // The new token replaces fireBase_Id on the application object. This class does not send
        // it anywhere.
        appref = BaseApplication.getAppContext() as BaseApplication

        appref.fireBase_Id = token
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(
        remoteMessage: RemoteMessage,
        title: String,
        messageBody: String,
        notifyid: String,
        notifytype: String
    ) {


        // Order-related types open OrderHistoryWebView with the redirect URL, and renewal types
        // open the Notification activity with no extras. Chat opens AdminChatNew, and any other
        // type opens NavHome.
        val intent = when (notifytype) {
            "assigned", "cancelled", "approved" -> {
                // A missing redirectUrl becomes the text "null" and is still passed as the url
                // extra.
                val url = remoteMessage.data["redirectUrl"].toString()
                val intent = Intent(this, OrderHistoryWebView::class.java)
                intent.putExtra("url", url)
                // The title extra is added only when the key exists and its value is not empty, so
                // the target activity otherwise keeps its own default.
                if (remoteMessage.data.containsKey("title") && remoteMessage.data["title"].toString().isNotEmpty()
                ) {
                    intent.putExtra("title", remoteMessage.data["title"].toString())
                }
                intent
            }
            "renewal_failed", "renewal_success" -> {
                Intent(this, com.galnelor.app.activities.Notification::class.java)
            }
            "chat" -> {
                val intent = Intent(this, AdminChatNew::class.java)
                if (remoteMessage.data.containsKey("service_chat_key") && remoteMessage.data["service_chat_key"].toString().isNotEmpty()
                ) {
                    // The chat key reaches AdminChatNew under a different extra name,
                    // "servicekey".
                    intent.putExtra("servicekey", remoteMessage.data["service_chat_key"].toString())
                }
                intent
            }
            else -> {
                Intent(this, NavHome::class.java)
            }
        }
        // If the target activity is already in the task, the activities above it are cleared, so
        // the existing instance is brought forward instead of being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A numeric id is used as it stands, so "42" gives 42. Any other text, including the
        // "null" produced for a missing key, uses its String hash code. Messages with different
        // ids therefore get separate PendingIntents whose extras do not overwrite each other.
        val requestCode = notifyid.toIntOrNull() ?: notifyid.hashCode()
        // With FLAG_ONE_SHOT the intent can be sent only once. FLAG_IMMUTABLE keeps the receiver
        // of the intent from filling in or changing its extras.
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val drawable: Drawable = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)!!
        // The launcher icon is turned into a bitmap because setLargeIcon takes a Bitmap, not a
        // Drawable.
        val value = UtilityMethods.drawableToBitmap(drawable)
        // The same channel id is used for the builder and for the channel created below, so the
        // notification lands in that channel.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notify_icon)
            .setSmallIcon(R.drawable.ic_notify_icon)
            .setColor(Color.parseColor("#7166D6"))
            .setLargeIcon(value)
            .setContentTitle(title)
            .setStyle(
                NotificationCompat.BigTextStyle()
                .bigText(messageBody))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createNotificationChannel is called on every notification. For an id that already
            // exists, Android keeps the existing importance, sound and light settings, so these
            // values only take effect the first time the channel is created.
            val channel = NotificationChannel(
                channelId, "Maxine Channel", NotificationManager.IMPORTANCE_HIGH
            )
            channel.setShowBadge(false)
            channel.lightColor = Color.GRAY
            channel.enableLights(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.enableVibration(true)
            channel.setSound(
                defaultSoundUri,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Reusing the request code means that a later message with the same notification_id
        // replaces this notification instead of adding a new one.
        val notificationId = requestCode
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Returns true when the top activity of the most recent task belongs to another package, and
     * false when the task list is empty. As a side effect it also writes the result into
     * isInBackground.
     */
    private fun isApplicationBroughtToBackground(context: Context): Boolean {
        val am =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the topmost task is requested, which is enough to read the foreground activity.
        val tasks = am.getRunningTasks(1)
        if (!tasks.isEmpty()) {
            val topActivity = tasks[0].topActivity
            isInBackground = topActivity!!.packageName != context.packageName
        } else {
            isInBackground = false
        }
        return isInBackground
    }
}
