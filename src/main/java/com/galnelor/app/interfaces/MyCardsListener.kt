/*
 * Two callbacks: an item click that carries a name, and default_ carrying an id.
 */
package com.galnelor.app.interfaces

import android.view.View

interface MyCardsListener {


    fun itemclick(view: View, position: Int, name: String)


    fun default_(
        view: View,
        id: String
    )

}
