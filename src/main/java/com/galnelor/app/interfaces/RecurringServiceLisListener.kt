/*
 * Callback for a click on a service list item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface RecurringServiceLisListener {

    fun onServiceListItemClicked(view: View, position: Int)

}
