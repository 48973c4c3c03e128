/*
 * Callback fired when a card is clicked, with its view and list position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface CardInfoListener {

    fun onCardClicked(view: View, position: Int)

}
