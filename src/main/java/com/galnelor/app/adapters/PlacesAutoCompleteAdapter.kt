package com.galnelor.app.adapters

import android.content.Context

import com.google.android.libraries.places.api.model.Place

/** The place suggestions of the address fields: a tapped row's place goes to ClickListener.click. */
class PlacesAutoCompleteAdapter(context: Context) : PlacesAutoCompleteAdapterChat(context) {

    interface ClickListener {
        fun click(place: Place?)
    }

    fun setClickListener(clickListener: ClickListener) {
        setClickListener(object : PlacesAutoCompleteAdapterChat.ClickListener {
            override fun clickPlaceClicked(place: Place, address: String) = clickListener.click(place)
        })
    }
}
