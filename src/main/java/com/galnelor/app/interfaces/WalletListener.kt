/*
 * Callback for a wallet click with position, name and url; no view is passed.
 */
package com.galnelor.app.interfaces

interface WalletListener {
    fun walletClick(
            position: Int, name: String, url: String
    )
}
