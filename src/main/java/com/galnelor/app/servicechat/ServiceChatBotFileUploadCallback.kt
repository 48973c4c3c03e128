/*
 * Receives the request body built by the file upload utility but does not read it. It checks the
 * picked file's extension against a fixed list, then either asks the bot to upload the file itself
 * or shows a failure toast.
 */
package com.galnelor.app.servicechat

import com.galnelor.app.utils.FileUploadUtilClass
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

class ServiceChatBotFileUploadCallback(

    private val file: Ref.ObjectRef<File>,
    private val bot: ServiceChatBot
) : FileUploadUtilClass.OnRequestBodyCallBack {


    override fun onGettingRequestBody(requestBody: RequestBody) {


        val extension = file.element!!.extension

        // The match is case sensitive, so a file ending in "JPG" or "PDF" is rejected.
        if (
            extension != "jpg" &&
            extension != "png" &&
            extension != "pdf" &&
            extension != "doc" &&
            extension != "jpeg" &&
            extension != "webp"
        ) {
            //show failure that file format not match
            bot.showToastFailure("File format not supported to upload.")
            return;
        }

        bot.uploadAttachmet(file.element!!)
    }

    override fun onError(error: String) {

        //do nothing
    }


}
