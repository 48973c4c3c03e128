/*
 * Shows a list of states from a JSON array as tappable items, each labelled by its "state_prefix"
 * value. The highlight is kept inside the adapter: the row whose prefix equals prev gets the black
 * rounded background, and every other row gets the violet one. A tap moves prev to the tapped
 * prefix, redraws all rows and then passes the row's name, prefix and id to the listener.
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
import com.galnelor.app.interfaces.StatesListener

class StatesAdapter(private val context: Context, private val statesArray: JsonArray, internal var statesListener: StatesListener, private var stateID: String) :
    RecyclerView.Adapter<StatesAdapter.StatesListViewHolder>() {

    /**
     * Holds the prefix of the highlighted row and starts as the constructor's stateID, so a row
     * starts highlighted only when stateID equals some row's "state_prefix".
     */
    var prev = stateID;

    inner class StatesListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var statesName: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatesListViewHolder {
        return StatesListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false))
    }

    override fun onBindViewHolder(holder: StatesListViewHolder, position: Int) {
        // Each element must be a JSON object with "state_prefix", "state_name" and "id"; a missing
        // key gives null from get, and the asString call on it throws.
        val asJsonObject = statesArray.get(position).asJsonObject
        holder.statesName!!.text = asJsonObject.get("state_prefix").asString
        val state_name = asJsonObject.get("state_name").asString
        val f_name = asJsonObject.get("state_prefix").asString
        val state_id = asJsonObject.get("id").asString
        Log.e("prev",prev+": ")
        // Example: with prev "TX", the "TX" row is drawn black and all others violet.
        if(prev.equals(f_name)) holder.layout!!.setBackgroundResource(R.drawable.radius_black) else holder.layout!!.setBackgroundResource(R.drawable.radius_violet)

        // prev is updated before notifyDataSetChanged, so the rebind already shows the new
        // highlight; position is the value captured when this row was bound.
        holder.layout!!.setOnClickListener { prev = f_name; notifyDataSetChanged();statesListener.statesClick(holder.itemView, position,state_name, f_name, state_id) }
    }

    override fun getItemCount(): Int {
        return statesArray.size()
    }
}
