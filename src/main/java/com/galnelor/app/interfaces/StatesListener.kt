/*
 * Callback for a click that passes a position plus state, city and id strings.
 */
package com.galnelor.app.interfaces

import android.view.View

interface StatesListener {

    fun statesClick(view: View, position: Int, state: String, city: String, id: String)

}
