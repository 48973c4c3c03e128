/*
 * Callback for a category item click, reporting the view and its position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface CategoriesListener {

    fun categoryItemClick(view: View, position: Int)
}
