/*
 * Declares the Retrofit endpoints used with the shared client: a JSON POST to a relative path,
 * multipart uploads to relative or absolute URLs, and a streamed download from any URL.
 */
package com.galnelor.app.apiservices

import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

interface ICwebserviceApi {

    /**
     * With encoded = true, urlEndString goes into the path as given, so its slashes are not
     * escaped. Headers from the map are added alongside the two fixed ones.
     */
    @Headers("Content-Type:application/json;charset=UTF-8", "Accept:application/json")
    @POST("{urlEndString}")
    fun getResponse(@Path(value = "urlEndString", encoded = true) urlEndString: String,
                    @Body `object`: JsonObject, @HeaderMap headers: Map<String, String>): Call<JsonObject>

    /**
     * Sends the file part plus three named parts. The JsonObject parts are serialized by the Gson
     * converter.
     */
    @Multipart
    @POST("{urlMpString}")
    fun uploadFile(@HeaderMap headers: Map<String, String>,@Path(value = "urlMpString", encoded = true) urlEndString: String,
                   @Part file: MultipartBody.Part,
                   @Part("file") requestBody: RequestBody,
                   @Part("apiInfo") object1: JsonObject,
                   @Part("parameters") object2: JsonObject
    ):Call<JsonObject>

    /**
     * Suspending variant that PUTs to an absolute URL. Response<Unit> carries no body, so the
     * caller must check the status.
     */
    @Multipart
    @PUT
    suspend fun uploadFile(@Tag contentType: String,
                           @Url uploadUrl: String,
                           @Part file: MultipartBody.Part,

    ):Response<Unit>

    @Multipart
    @PUT
    fun uploadFileNew(@Tag contentType: String,
                      @Part file: MultipartBody.Part,
                      @Url uploadUrl: String,
                      @Part("file") requestBody: RequestBody,
                      @Part("apiInfo") object1: JsonObject,
                      @Part("parameters") object2: JsonObject
    ):Call<String>

    @Streaming
    @GET
    fun downloadFileByUrl(@Url fileUrl: String): Call<ResponseBody>

    companion object
}
