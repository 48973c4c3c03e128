/*
 * Feeds a fixed string array to a spinner, using custom_spinner_item for the closed view and
 * custom_dropdown_item for the open list.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.widget.ArrayAdapter

import com.galnelor.app.R

class CustomTextAdapter(context: Context, private val textArray: Array<String>) : ArrayAdapter<String>(context, R.layout.custom_spinner_item, textArray) {
    init {
        setDropDownViewResource(R.layout.custom_dropdown_item)
    }
}
