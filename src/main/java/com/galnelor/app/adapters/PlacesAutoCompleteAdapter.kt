package com.galnelor.app.adapters

import android.content.Context

import com.google.android.libraries.places.api.model.Place

/** The place suggestions of the address fields: a tapped row's place goes to ClickListener.click. */
class PlacesAutoCompleteAdapter(context: Context) : PlacesAutoCompleteAdapterChat(context) {

    interface ClickListener : PlacesAutoCompleteAdapterChat.ClickListener {
        fun click(place: Place?)

        override fun clickPlaceClicked(place: Place, address: String) = click(place)
    }

    /** click gets the place even where the listener also handles the chat's suggestions itself. */
    fun setClickListener(clickListener: ClickListener) {
        super.setClickListener(object : ClickListener {
            override fun click(place: Place?) = clickListener.click(place)
        })
    }
}
