/*
 * Callback for a subcategory click, giving the child position and the parent position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface SubCategoriesListener {
    fun subCategoryItemClicked(view: View, childPos: Int, parentPos: Int)

}
