/*
 * Waits for the upload utility to build a request body, then uploads the file held in the shared
 * reference through the chat screen if its extension is supported, or shows a failure toast
 * otherwise. The request body itself goes unused.
 */
package com.galnelor.app.servicechat.interfaces

import com.galnelor.app.utils.FileUploadUtilClass
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

/**
 * Uploads the picked file once its request body is ready, if its extension is a supported one.
 * */
class FileUploadRequestBodyCallback(
    private val file :   Ref.ObjectRef<File>,
    private val bk: ServiceChatBotBk220523
) : FileUploadUtilClass.OnRequestBodyCallBack {
    override fun onGettingRequestBody(requestBody: RequestBody) {

        // The checks are case-sensitive, so an extension such as "JPG" or "PDF" takes the failure
        // branch.
        if (!file.element.extension.equals("jpg") && !file.element.extension.equals(
                "png"
            ) && !file.element.extension.equals(
                "pdf" ) && !file.element.extension.equals(
                "doc" ) &&  !file.element.extension.equals(
                "jpeg" ) && !file.element.extension.equals("webp")
        ) {


            bk.showToastFailure("File format not supported to upload.")
        } else {
            bk.uploadAttachmet(file.element)
        }
    }

    /**
     * Errors are dropped, so nothing is shown and no upload starts.
     */
    override fun onError(error: String) {
    }

}
