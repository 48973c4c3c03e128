/*
 * Reads the whole content at uri into memory, labeled with the type the resolver reports. Each
 * createRequestBody call then reports either the body or an error message to the callback.
 */
package com.galnelor.app.utils

import android.content.Context
import android.net.Uri

import okhttp3.MediaType
import okhttp3.RequestBody

/** Reads the content at uri into a request body and hands it to callback. */
class FileUploadUtilClass(private val context: Context, private val uri: Uri?, private val callback: OnRequestBodyCallBack) {

    interface OnRequestBodyCallBack {
        fun onGettingRequestBody(requestBody: RequestBody)
        fun onError(error: String)
    }

    fun createRequestBody() {
        try {
            // A null uri, a missing stream or a read failure all end in the catch, so the
            // callback's onError gets the message instead of the caller seeing an exception. An
            // unknown type falls back to application/octet-stream.
            val type = context.contentResolver.getType(uri!!) ?: "application/octet-stream"
            val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            callback.onGettingRequestBody(RequestBody.create(MediaType.parse(type), bytes))
        } catch (e: Exception) {
            callback.onError(e.message ?: e.toString())
        }
    }
}
