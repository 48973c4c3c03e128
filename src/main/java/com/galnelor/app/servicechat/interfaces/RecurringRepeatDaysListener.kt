package com.galnelor.app.servicechat.interfaces

import android.view.View

/**
 * Day taps come through here; pos selects the repeating day.
 */
interface RecurringRepeatDaysListener {
    /**
     * This Listener is for Managing Multiple repeating days for each mini chat.
     * This listener will be used in Recurring Multiple Days scenario
     * */
    fun onRecurringDaysSelected(view: View, pos: Int)
}
