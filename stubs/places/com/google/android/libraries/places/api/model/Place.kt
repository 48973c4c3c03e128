// Stand-in for the Places SDK's model classes (see api/Places.kt): the members the app reads.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

import java.util.UUID

class Place(val id: String, val name: String, val addressComponents: AddressComponents) {
    enum class Field { ID, NAME, ADDRESS_COMPONENTS, LAT_LNG }

    override fun toString() = "Place{id=$id, name=$name, addressComponents=${addressComponents.asList()}}"
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

class AddressComponent(val name: String, val shortName: String, val types: List<String>)

class AutocompleteSessionToken private constructor(private val id: String) {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

class AutocompletePrediction(val placeId: String, private val primaryText: String, private val fullText: String) {
    /**
     * The style argument is ignored here, unlike the Places SDK, which applies it to the parts of
     * the text that match the query.
     */
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primaryText)

    fun getFullText(style: CharacterStyle?) = SpannableString(fullText)
}
