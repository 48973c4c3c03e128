/*
 * Lists category suggestions from a JsonArray, one row per object, with the
 * search_suggestions_recycler layout showing each object's category_name. A tap on the row's
 * RelativeLayout reports the row view, its position and the category_uuid to the
 * SearchSuggestionsClickListener.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.SearchSuggestionsClickListener

class SearchSuggestionsAdapter(
    private val context: Context,
    private val suggestionsArray: JsonArray,
    internal var suggestionsListener: SearchSuggestionsClickListener
) : RecyclerView.Adapter<SearchSuggestionsAdapter.SuggestionsListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionsListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_suggestions_recycler, parent, false)
        return SuggestionsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionsListViewHolder, position: Int) {
        val suggestionsObj = suggestionsArray[position].asJsonObject

        // Both keys are read directly with asString and no prior check, so every object in the
        // array must hold category_name and category_uuid as string values.
        holder.suggestionsServiceName!!.text = suggestionsObj.get("category_name").asString
        holder.suggestionRelLayout!!.setOnClickListener {
            suggestionsListener.clickSuggestionItems(
                holder.itemView,
                position,
                suggestionsObj.get("category_uuid").asString
            )
        }
    }

    override fun getItemCount(): Int {
        return suggestionsArray.size()
    }

    /**
     * The holder binds its two views once, at creation. They are null when the inflated layout
     * lacks the id.
     */
    inner class SuggestionsListViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var suggestionsServiceName: TextView? = view.findViewById(R.id.serviceName)
        var suggestionRelLayout: RelativeLayout? = view.findViewById(R.id.suggestionsLayout)
    }
}
