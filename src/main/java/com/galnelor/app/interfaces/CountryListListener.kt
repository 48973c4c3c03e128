/*
 * Callback for a country click, passing view, position, countryCod and countryId strings.
 */
package com.galnelor.app.interfaces

import android.view.View

interface CountryListListener {

    fun countryClick(
        view: View,
        position: Int,
        countryCod: String,
        countryId: String
    )
}
