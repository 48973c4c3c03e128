/*
 * Callback for a search result click, carrying its position and a serviceId.
 */
package com.galnelor.app.interfaces

import android.view.View

interface SearchServicesClickListener {

    fun clickSearchItems(view: View, position: Int, serviceId: String)

}
