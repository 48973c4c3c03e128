/*
 * Callbacks for deleting or opening a chat item, identified by its position within a section.
 */
package com.galnelor.app.activities.chat

import android.view.View

interface ServiceChatPreviewListener {
    fun serviceChatDeleteClicked(v : View, position : Int, section : Int)
    fun serviceChatDocumentClicked(v : View, position : Int, section : Int)
}
