/*
 * Callback for a click on a receipt item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface ReceiptsListener {
    fun onReceiptItemClicked(view: View, position: Int)
}
