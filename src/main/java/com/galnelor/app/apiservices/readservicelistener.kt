package com.galnelor.app.apiservices

import com.google.gson.JsonObject

import retrofit2.Response

/**
 * Receives read request results: parsed body, raw response and message, or a failure message.
 */
interface readservicelistener {
    fun responseSuccess(
        response: JsonObject?,
        responsedata: Response<JsonObject>?,
        sucessmessage: String?
    )
    fun responsefailure(failuremessage: String?)

}
