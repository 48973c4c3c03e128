package com.galnelor.app.servicechat.interfaces

import android.view.View

/**
 * THis listener is for managing  ADD and REMOVE attachments.
 * The child pos is for managing the position of service chat child indices.
 * And the parent pos is for managing the of service chat parent indices.
 * */
interface ServiceChatAttachmentsListener {
    fun onAttachmentAddClicked(view: View, childPos: Int, parentPos: Int)
    /**
     * Both indices are needed because the same childPos repeats under different parents.
     */
    fun onAttachmentRemoveClicked(view: View, childPos: Int, parentPos: Int)
}
