/*
 * Callback for a click on a settings item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface SettingsListener {

    fun onSettingsItemClicked(view: View, position: Int)
}
