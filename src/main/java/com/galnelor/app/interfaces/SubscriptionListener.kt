/*
 * Callback for a click on a subscription at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface SubscriptionListener {

    fun onSubscriptionClicked(view: View, position: Int)

}
