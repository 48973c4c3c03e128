/*
 * Renders a settings menu from a JsonArray, one row per object, each with a title, an optional
 * count badge and a configurable text colour. onBindViewHolder sets the count visibility and the
 * text colour on every bind, so recycled rows don't carry over another item's badge or colour.
 * Taps report only the row view and position to the SettingsListener, which leaves the position as
 * the only way to tell which entry was chosen.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.SettingsListener
import com.galnelor.app.utils.UtilityMethods

class SettingsAdapter(
    private val context: Context,
    private val settingArray: JsonArray,
    internal var settingsListener: SettingsListener
) : RecyclerView.Adapter<SettingsAdapter.SettingsListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_recycler, parent, false)
        return SettingsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsListViewHolder, position: Int) {
        val settingsObj = settingArray[position].asJsonObject

        if (UtilityMethods.isValidJsonStringData(settingsObj, "title"))
            holder.settingsName!!.text = settingsObj.get("title").asString

        // The count shows only when it is present and is not the string "0". A value of "3"
        // displays a badge of 3, while "0" or a missing count hides it.
        if (UtilityMethods.isValidJsonStringData(settingsObj, "count")
            && settingsObj.get("count").asString != "0") {
            holder.count!!.text = settingsObj.get("count").asString
            holder.count!!.visibility = View.VISIBLE
        }
        else {
            holder.count!!.visibility = View.GONE
        }

        // The test is contains rather than a prefix check, so "ff0000" becomes "#ff0000" and
        // "#ff0000" passes unchanged. With no text_color, the title falls back to white.
        // Color.parseColor throws IllegalArgumentException for any string it can't parse.
        if (UtilityMethods.isValidJsonStringData(settingsObj, "text_color")) {
            val color = settingsObj.get("text_color").asString
            // Colors may arrive with or without the leading '#'
            if (color.contains("#"))
                holder.settingsName!!.setTextColor(Color.parseColor(color))
            else
                holder.settingsName!!.setTextColor(Color.parseColor("#$color"))
        } else
            holder.settingsName!!.setTextColor(Color.parseColor("#ffffff"))

        holder.mainLayout!!.setOnClickListener {
            settingsListener.onSettingsItemClicked(
                holder.itemView,
                position
            )
        }
    }

    override fun getItemCount(): Int {
        return settingArray.size()
    }

    inner class SettingsListViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var settingsName: TextView? = view.findViewById(R.id.settingsName)
        var count: TextView? = view.findViewById(R.id.count)
        /**
         * arrowRight is looked up but not touched by onBindViewHolder, so it keeps whatever the
         * layout sets.
         */
        var arrowRight: ImageView? = view.findViewById(R.id.arrowRight)
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
    }
}
