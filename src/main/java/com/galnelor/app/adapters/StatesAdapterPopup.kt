/*
 * Shows the same state items as a list, but the caller controls the highlighted row. The selected
 * value starts from the constructor's selectedState and changes only through updateSelectedData,
 * which redraws every row. A row is highlighted when selected equals its prefix, its name or its
 * id. A tap does not move the highlight; it only reports the view and position to the listener.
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
import com.galnelor.app.interfaces.StatesListenerPopup

class StatesAdapterPopup(private val context: Context, private val statesArray: JsonArray, internal var statesListener: StatesListenerPopup, private var selectedState: String) :
    RecyclerView.Adapter<StatesAdapterPopup.StatesListViewHolder>() {

    /**
     * Set from selectedState in the init block below, then replaced only by updateSelectedData.
     */
    var selected = "";
    var stateArray = statesArray;

    inner class StatesListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var statesName: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }
    init {
        selected = selectedState
    }
    /**
     * Accepts a prefix, a full name or an id, because onBindViewHolder compares the value with all
     * three fields.
     */
    fun updateSelectedData(selectedstate: String) {
        this.selected = selectedstate
        // Rebinds every row, so the old highlight is cleared and the new one drawn in one pass.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatesListViewHolder {
        return StatesListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false))
    }

    override fun onBindViewHolder(holder: StatesListViewHolder, position: Int) {
        val asJsonObject = stateArray.get(position).asJsonObject
        holder.statesName!!.text = asJsonObject.get("state_prefix").asString
        val state_name = asJsonObject.get("state_name").asString
        val f_name = asJsonObject.get("state_prefix").asString
        val state_id = asJsonObject.get("id").asString
        // Example: selected "12" highlights a row whose id is "12", whatever its prefix. One value
        // can also match fields in more than one row, and each of those rows is drawn black.
        if(selected.equals(f_name)||selected.equals(state_name)||selected.equals(state_id))
            holder.layout!!.setBackgroundResource(R.drawable.radius_black)
        else
            holder.layout!!.setBackgroundResource(R.drawable.radius_violet)

        // Passes only the view and position, not the row's fields, and leaves selected unchanged.
        holder.layout!!.setOnClickListener { statesListener.onStateSelected(holder.itemView, position) }
    }

    override fun getItemCount(): Int {
        return stateArray.size()
    }
}
