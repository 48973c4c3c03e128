package com.galnelor.app.apiservices;

import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * Receives web service results: parsed body, raw response and message, or a failure message.
 * Declared in Java so that implementations choose the nullability of each parameter.
 */
public interface webservicelistener {
    void responseSuccess(
        JsonObject response,
        Response<JsonObject> responsedata,
        String sucessmessage
    );
    void responsefailure(String failuremessage);

}
