/*
 * Three click callbacks for a wallet transaction row: receipt download, support button, and the
 * row itself.
 */
package com.galnelor.app.interfaces

import android.view.View

interface WalletTransactionListener {

    fun onTransactionReceiptDownloadClicked(view: View, position: Int)
    fun onSupportButtonClicked(view: View, position: Int)
    fun onTransactionMainClicked(view: View, position: Int)

}
