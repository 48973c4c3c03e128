// Stand-in for the Places SDK's client (see api/Places.kt): it answers from ADDRESSES, in place of Google's servers.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

/** An address the stand-in knows: its place id, street number and street, city, state (short and long) and ZIP. */
private class Address(val id: String, val number: String, val street: String, val city: String, val stateShort: String,
                      val state: String, val zip: String, val country: String) {
    val name get() = "$number $street"
    val fullText get() = "$name, $city, $stateShort $zip, $country"

    /**
     * The components end at the ZIP and carry no country entry, although the SDK's address
     * components for an address normally include its country.
     */
    fun place() = Place(id, name, AddressComponents(listOf(
        AddressComponent(number, number, listOf("street_number")), AddressComponent(street, street, listOf("route")),
        AddressComponent(city, city, listOf("locality", "political")),
        AddressComponent(state, stateShort, listOf("administrative_area_level_1", "political")),
        AddressComponent(zip, zip, listOf("postal_code")))))
}

/** A few addresses in ZIPs that the stand-in backend serves, one in Reno that it doesn't, and one outside the US. */
private val ADDRESSES = listOf(
    Address("place-market", "1", "Market Street", "San Francisco", "CA", "California", "94105", "US"),
    Address("place-mission", "2300", "Mission Street", "San Francisco", "CA", "California", "94110", "US"),
    Address("place-haight", "1500", "Haight Street", "San Francisco", "CA", "California", "94117", "US"),
    Address("place-reno", "100", "North Virginia Street", "Reno", "NV", "Nevada", "89501", "US"),
    Address("place-market-london", "10", "Market Street", "London", "ENG", "England", "SE1 9AA", "GB"),
)

class PlacesClient internal constructor() {
    /** The known addresses in the request's country whose text holds the query. */
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.forResult(FindAutocompletePredictionsResponse(ADDRESSES.filter {
            (request.country == null || it.country == request.country) && it.fullText.contains(request.query.trim(), ignoreCase = true)
        }.map { AutocompletePrediction(it.id, it.name, it.fullText) }))

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val address = ADDRESSES.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place has the id ${request.placeId}.")))
        // The requested placeFields are ignored: the place always carries id, name and address
        // components and never a location, even when LAT_LNG is asked for, whereas the SDK returns
        // just the fields that were requested.
        return Tasks.forResult(FetchPlaceResponse(address.place()))
    }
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
