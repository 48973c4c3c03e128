/*
 * Callback for a click on a subscription item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface MySubscriptionListener {

    fun onSubscriptionItemClicked(view: View, position: Int)
}
