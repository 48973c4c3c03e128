/*
 * Runs each request, then merges any Set-Cookie values into a single string set in private
 * preferences, which AddCookiesInterceptor reads. The response is returned untouched.
 */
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
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // Attributes after the first ';' are dropped, so 'sid=abc; Path=/' is stored as
            // 'sid=abc'. Stored entries with the same name are filtered out, so a new sid replaces
            // the old one instead of both being sent.
            val received = cookies.map { it.substringBefore(';') }
            val names = received.map { it.substringBefore('=').trim() }.toSet()
            val kept = prefs.getStringSet(COOKIES, null).orEmpty()
                .filter { it.substringBefore('=').trim() !in names }
            prefs.edit()
                .putStringSet(COOKIES, (kept + received).toHashSet()).apply()
        }
        return response
    }
}
