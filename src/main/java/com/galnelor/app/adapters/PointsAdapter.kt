/*
 * Lists point options from a JsonArray as tappable rows labeled with each entry's "points" string.
 * A row is drawn black when its "points" equals prev, and violet otherwise. Tapping a row tells
 * PointsListener which view and position were chosen, stores that row's points in prev, and
 * redraws every row, so the highlight moves to the new choice.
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
import com.galnelor.app.interfaces.PointsListener

class PointsAdapter(
    private val context: Context,
    private val pointsArray: JsonArray,internal var pointsListener: PointsListener,var pointsSelected:String
) : RecyclerView.Adapter<PointsAdapter.PointsListViewHolder>() {

    var selectedPosition = -1
    /**
     * Starts as the caller's pointsSelected; every entry whose "points" string equals it is
     * highlighted, not only the first.
     */
    var prev = pointsSelected
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsAdapter.PointsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false)
        return PointsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PointsAdapter.PointsListViewHolder, position: Int) {

        // Each element must be an object with "points", "amount" and "value"; Gson's get returns
        // null for a missing key, and asString then throws.
        val item = pointsArray.get(position).asJsonObject
        holder.statesName!!.text = item.get("points").asString

        val amount = item.get("amount").asString
        val points = item.get("points").asString
        val value = item.get("value").asString
        // The previously chosen entry is highlighted.
        if (prev == points) {
            holder.layout!!.setBackgroundResource(R.drawable.radius_black)
        }else  {
            holder.layout!!.setBackgroundResource(R.drawable.radius_violet)
        }

        // The listener receives the position captured at bind time. For example, with prev "100"
        // and a tap on a "250" row, prev becomes "250", and after the full rebind that row is
        // black and the "100" row is violet.
        holder.layout!!.setOnClickListener{

            pointsListener.pointsClick(holder.itemView,position)
            prev = points

            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {
        return pointsArray.size()
    }


    inner class PointsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		var statesName: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }
}
