/*
 * Callback fired when the state entry at a given position is selected.
 */
package com.galnelor.app.interfaces

import android.view.View

interface StatesListenerPopup {

    fun onStateSelected(view: View, position: Int)

}
