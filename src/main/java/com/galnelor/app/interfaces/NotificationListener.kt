/*
 * Callback for a notification click, passing its view, position, url and notificationId.
 */
package com.galnelor.app.interfaces

import android.view.View

interface NotificationListener {

    fun notificationClick(
        view: View,
        position: Int,
        url: String,
        notificationId: String
    )

}
