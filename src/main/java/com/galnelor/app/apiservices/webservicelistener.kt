package com.galnelor.app.apiservices

import com.google.gson.JsonObject

import retrofit2.Response

/**
 * Receives web service results: parsed body, raw response and message, or a failure message.
 */
interface webservicelistener {
    fun responseSuccess(
        response: JsonObject?,
        responsedata: Response<JsonObject>?,
        sucessmessage: String?
    )
    fun responsefailure(failuremessage: String?)

}
