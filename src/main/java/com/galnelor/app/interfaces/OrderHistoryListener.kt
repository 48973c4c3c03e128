/*
 * Two click callbacks for an order history row: its support button, and the row itself with a url.
 */
package com.galnelor.app.interfaces

import android.view.View

interface OrderHistoryListener {

    fun supportButtonClick(view: View, position: Int)

    fun orderHistoryClick(
        view: View,
        position: Int,
        url: String
    )

}
