/*
 * Callback for a tap on a recurring-type item at a list position.
 */
package com.galnelor.app.servicechat.interfaces

import android.view.View

interface RecurringTypeListener {
    fun onRecurringTypeClicked(view: View, pos: Int)
}
