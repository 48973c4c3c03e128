/*
 * Single callback for a click on a home service list entry at pos.
 */
package com.galnelor.app.interfaces

import android.view.View

interface HomeServiceListClickListener {

    fun OnHomeServiceListClicked(mview: View, pos:Int)
}
