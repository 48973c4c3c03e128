/*
 * Callbacks that a service chat list raises on taps, each passing the tapped view and item
 * position, for opening, previewing, editing, uploading and adding question, simple or date-time
 * chat steps.
 */
package com.galnelor.app.servicechat.interfaces

import android.view.View

interface ServiceChatListener {
    fun onServiceChatMainClicked(view: View, position : Int)
    fun setServiceChatPreview(view: View, position: Int)
    fun onUploadFileClicked(view: View, position: Int)
    fun onChatEditClicked(view: View, position: Int)
    fun onServiceChatQuestionAsked(view: View, position: Int)
    fun onServiceChatSimpleChatAdded(view: View, position: Int)
    fun onServiceChatDateTimeAsked(view: View, position: Int)
}
