/*
 * Callback fired when the relationship entry at a position is selected.
 */
package com.galnelor.app.interfaces

import android.view.View

interface RelationArrayClickListener {

    fun onRelationShipSelected(view: View, position: Int)


}
