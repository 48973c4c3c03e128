/*
 * Callback for a click on a points entry at a given position.
 */
package com.galnelor.app.interfaces

import android.view.View

interface PointsListener {

    fun pointsClick(view: View, position: Int)

}
