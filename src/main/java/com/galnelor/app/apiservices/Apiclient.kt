/*
 * Builds one shared Retrofit instance with Gson conversion and an OkHttp client whose two
 * interceptors add and receive cookies using the application context. The instance is created
 * lazily on the first getClient call and kept in the companion. Every later call gets that same
 * object, whatever apifunction it passes.
 */
package com.galnelor.app.apiservices

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interceptor.AddCookiesInterceptor
import com.galnelor.app.interceptor.ReceivedCookiesInterceptor
import com.galnelor.app.utils.Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Apiclient {

    companion object{
        var retrofit: Retrofit? = null
        var BASE_URL = Constants.BASE_URL
        val mcontext = BaseApplication.getAppContext()

        fun getClient(apifunction : String): Retrofit {

            // Only the first call reaches this block, so its apifunction decides the timeouts of
            // the client that is kept from then on.
            if (retrofit == null) {
                Log.e("BASEAPI_url",BASE_URL+apifunction)

                val httpClient: OkHttpClient = OkHttpClient()
                val builder : OkHttpClient.Builder = OkHttpClient.Builder()
                val gson : Gson = GsonBuilder().setLenient().create()
                builder.addInterceptor(AddCookiesInterceptor(mcontext))
                builder.addInterceptor(ReceivedCookiesInterceptor(mcontext))

                // Plain string comparison: "uploadprofileimage" selects five-minute limits and any
                // other name selects 120 seconds. Both branches turn off OkHttp's retry on
                // connection failure.
                if(apifunction.equals("uploadprofileimage")){
                    // Longer timeouts for image uploads
                    builder.callTimeout(5, TimeUnit.MINUTES);
                    builder.writeTimeout(5, TimeUnit.MINUTES);
                    builder.readTimeout(5, TimeUnit.MINUTES);
                    builder.connectTimeout(5, TimeUnit.MINUTES);
                    builder.retryOnConnectionFailure(false)
                }else {

                    builder.callTimeout(120, TimeUnit.SECONDS);
                    builder.writeTimeout(120, TimeUnit.SECONDS);
                    builder.readTimeout(120, TimeUnit.SECONDS);
                    builder.connectTimeout(120, TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(false)
                }
                val client  = builder.build()
                // Retrofit's baseUrl throws IllegalArgumentException if a BASE_URL with a path
                // does not end in '/'.
                retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit!!
        }

    }
}
