/*
 * Same extension gate as the ServiceChatBot callback, routed to ServiceChatBotNew instead. On a
 * supported type the file is passed straight to uploadAttachmet, and the request body is not read.
 */
package com.galnelor.app.servicechat

import com.galnelor.app.utils.FileUploadUtilClass
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

class ServiceChatBotNewFileUploadCallback(
    private val file: Ref.ObjectRef<File>,
    private val scbn: ServiceChatBotNew
) : FileUploadUtilClass.OnRequestBodyCallBack {

    override fun onGettingRequestBody(requestBody: RequestBody) {

        // file.element must be set before the utility calls back, or the !! throws.
        val extension = file.element!!.extension

        if (
            extension != "jpg" &&
            extension != "png" &&
            extension != "pdf" &&
            extension != "doc" &&
            extension != "jpeg" &&
            extension != "webp"
        ){
            //show failure that file format not match
            scbn.showToastFailure("File format not supported to upload.")
            return
        }

        scbn.uploadAttachmet(file.element!!)
    }

    /**
     * Errors from the utility are dropped, so the user sees no toast for them.
     */
    override fun onError(error: String) {

        //do nothing
    }


}
