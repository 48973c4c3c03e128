/*
 * Adds one Cookie header to each outgoing request for every cookie string stored in preferences,
 * then lets the chain continue.
 */
package com.galnelor.app.interceptor

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the cookies that ReceivedCookiesInterceptor kept in the app's preferences. */
class AddCookiesInterceptor(private val context: Context?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // A null context, or no cookies stored yet, yields null, and the request goes out
        // unchanged.
        val cookies = context?.getSharedPreferences(ReceivedCookiesInterceptor.PREFS, Context.MODE_PRIVATE)
            ?.getStringSet(ReceivedCookiesInterceptor.COOKIES, null)
        cookies?.forEach { builder.addHeader("Cookie", it) }
        return chain.proceed(builder.build())
    }
}
