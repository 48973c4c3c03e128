/*
 * Lists countries from a JsonArray as single-choice rows and tracks the chosen one by codeid
 * rather than by position. prev starts as the passed countryId. A tap stores the row's codeid,
 * redraws all rows and reports position, countrycode and codeid to the listener.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.CountryListListener

class CountryListAdapter(private val context: Context, private val countryArray: JsonArray,
                         internal var countryListener: CountryListListener, private var countryId: String): RecyclerView.Adapter<CountryListAdapter.CountryListViewHolder>() {

    /**
     * Compared with each row's codeid, so if no row has that id, no row gets the selected
     * background.
     */
    var prev = countryId
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false)
        return CountryListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryListViewHolder, position: Int) {
        val country = countryArray.get(position).asJsonObject
        holder.countryName!!.text = country.get("countrycodename").asString
        val id = country.get("codeid").asString

        Log.e("prev", "$prev: ")

        // The matching row gets radius_black and all others get radius_violet, e.g. prev "5"
        // highlights only the row whose codeid is "5".
        when(prev) {
            id ->
                holder.layout!!.setBackgroundResource(R.drawable.radius_black)
            else ->
                holder.layout!!.setBackgroundResource(R.drawable.radius_violet)
        }

        holder.layout!!.setOnClickListener {
            // The id is stored before notifyDataSetChanged so that the rebind already sees the new
            // choice.
            prev = id
            notifyDataSetChanged()
            countryListener.countryClick(holder.itemView, position, country.get("countrycode").asString, country.get("codeid").asString)
        }
    }

    override fun getItemCount(): Int {
        return countryArray.size()
    }

    inner class CountryListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var countryName: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }
}
