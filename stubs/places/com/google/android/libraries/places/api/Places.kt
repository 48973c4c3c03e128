// Stand-in for Google's Places SDK (com.google.android.libraries.places), with only the members the app calls.
// The registry serves it only as 6.x, whose classes need Java 21 and no longer have these members, and its answers
// come from Google's servers, which this machine can't reach: the client answers from a small list of addresses of
// its own (net/PlacesClient.kt) in their place.
package com.google.android.libraries.places.api

import android.content.Context

import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String?) {
        require(!apiKey.isNullOrEmpty()) { "Places must be initialized with a non-empty API key." }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        checkNotNull(apiKey) { "Places must be initialized first." }
        return PlacesClient()
    }
}
