/*
 * Callbacks to delete or edit an entry that is identified by a string key.
 */
package com.galnelor.app.interfaces

import android.view.View

interface ProxyListener {

    fun delProxy(view: View, key: String)

    fun editProxy(view: View, key: String)


}
