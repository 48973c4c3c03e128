/*
 * Callback for a click on a purchase list item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface MyPurchasePointsListener {

    fun onPurchaseListItemClicked(view: View, position: Int)

}
