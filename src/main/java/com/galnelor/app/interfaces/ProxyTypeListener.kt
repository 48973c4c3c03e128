/*
 * Callback for a click that reports position, a proxyType string and an id.
 */
package com.galnelor.app.interfaces

import android.view.View

interface ProxyTypeListener {
    fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String)
}
