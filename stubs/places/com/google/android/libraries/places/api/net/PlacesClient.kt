// Stand-in for the Places SDK's client (see api/Places.kt): every request fails as it does without a network.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class PlacesClient internal constructor() {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> = unreachable()

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = unreachable()

    private fun <T> unreachable(): Task<T> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.NETWORK_ERROR, "Google's Places servers can't be reached.")))
}

class FindAutocompletePredictionsRequest(val country: String?, val sessionToken: AutocompleteSessionToken?, val query: String) {
    class Builder {
        private var country: String? = null
        private var token: AutocompleteSessionToken? = null
        private var query = ""

        fun setCountry(country: String) = apply { this.country = country }

        fun setSessionToken(token: AutocompleteSessionToken) = apply { this.token = token }

        fun setQuery(query: String) = apply { this.query = query }

        fun build() = FindAutocompletePredictionsRequest(country, token, query)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest(val placeId: String, val placeFields: List<Place.Field>) {
    class Builder(private val placeId: String, private val fields: List<Place.Field>) {
        fun build() = FetchPlaceRequest(placeId, fields)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, fields: List<Place.Field>) = Builder(placeId, fields)
    }
}

class FetchPlaceResponse(val place: Place)
