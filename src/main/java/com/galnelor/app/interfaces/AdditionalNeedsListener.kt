/*
 * Callback for an item click, giving the clicked view, an id and its position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface AdditionalNeedsListener {

    fun othersClick(
            view: View, id: String, position: Int
    )
}
