package com.galnelor.app.interceptor

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

/** Keeps the cookies that the server sets in the app's preferences. */
class ReceivedCookiesInterceptor(private val context: Context?) : Interceptor {

    companion object {
        const val PREFS = "PASS"
        const val COOKIES = "Cookies"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cookies = response.headers("Set-Cookie")
        if (cookies.isNotEmpty() && context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(COOKIES, cookies.map { it.substringBefore(';') }.toHashSet()).apply()
        }
        return response
    }
}
