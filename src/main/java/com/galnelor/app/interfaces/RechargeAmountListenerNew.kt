/*
 * Callback for a click on a recharge amount item at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface RechargeAmountListenerNew {

    fun onRechargeAmountClicked(view: View, position: Int)

}
