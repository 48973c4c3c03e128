/*
 * Callback for upload results: success with JSON, raw response and message, or a failure message.
 */
package com.galnelor.app.apiservices

import com.google.gson.JsonObject

import retrofit2.Response

interface UploadFileListener {
    fun responseSuccess(
        response: JsonObject?,
        responsedata: Response<JsonObject>?,
        sucessmessage: String?
    )
    fun responsefailure(failuremessage: String?)

}
