/*
 * Shows recharge amounts as selectable rows, displaying each object's "amount" but matching the
 * selection against its "value". The row whose value equals selectedAmt gets a dark background and
 * the rest get violet. A tap notifies the PointsListener, then moves the selection to that row and
 * redraws every row.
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
import com.galnelor.app.utils.UtilityMethods

class RechargeAmountListAdapter(private val context: Context, private val pointsArray: JsonArray, private var pointsListener: PointsListener,private var selectedAmount: String):
        RecyclerView.Adapter<RechargeAmountListAdapter.PointsListViewHolder>() {

    // value of the currently highlighted amount
    private var selectedAmt: String = ""
    /**
     * The constructor argument replaces the initial value, so the amount passed in is highlighted
     * on the first draw.
     */
    init {
        this.selectedAmt = selectedAmount;
    }
    inner class PointsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var statesName: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false)
        return PointsListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return pointsArray.size()
    }

    override fun onBindViewHolder(holder: PointsListViewHolder, pos: Int) {
        val jsonObject = pointsArray.get(pos).asJsonObject
        // The label is set only when it passes validation. The value read next, however, is not
        // checked and must be present on every object.
        if (UtilityMethods.isValidJsonStringData(jsonObject, "amount")) {
            holder.statesName!!.setText(jsonObject.get("amount").asString)
        }


        val amt = jsonObject.get("value").asString
        // For example, if selectedAmt is "500" and the rows carry values "100", "500" and "1000",
        // only the second row is drawn black.
        if(selectedAmt.equals(amt)) {
            holder.layout!!.setBackgroundResource(R.drawable.radius_black)
        } else {
            holder.layout!!.setBackgroundResource(R.drawable.radius_violet)
        }


        // The listener receives only the view and position, and it runs before selectedAmt
        // changes. The redraw then moves the highlight to this row.
        holder.layout!!.setOnClickListener { View ->
            pointsListener.pointsClick(holder.itemView, pos)
            selectedAmt = amt
            notifyDataSetChanged()
        }
    }
}
