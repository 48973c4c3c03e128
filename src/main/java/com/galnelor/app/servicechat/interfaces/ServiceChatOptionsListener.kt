package com.galnelor.app.servicechat.interfaces

import android.view.View

/**
 * This listener is used for manage the preset options of service chat bot.
 * The child pos is for managing the child items position.
 * The parent is is for managing the parents position.
 * */
interface ServiceChatOptionsListener {
    /**
     * childPos alone is ambiguous; pairing it with parentPos locates the selected option.
     */
    fun onServiceChatOptionSelected(view: View, childPos: Int, parentPos: Int)
}
