/*
 * Callback for a search suggestion click, carrying its position and a serviceId.
 */
package com.galnelor.app.interfaces

import android.view.View

interface SearchSuggestionsClickListener {

    fun clickSuggestionItems(view: View, position: Int, serviceId: String)
}
