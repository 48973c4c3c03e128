/*
 * Shows a list of additional needs from a Gson JsonArray. Each row shows its name and a tick image
 * that is active when the item's "isselected" value is "1". Tapping a row's tick area sends the
 * row view, the item's id and its position to the listener. The adapter never changes a selection
 * itself, so the caller must pass a new array through updateNeedsArray to redraw the ticks.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.interfaces.AdditionalNeedsListener

class AdditionalNeedsAdapter(private val context: Context, private val needsArray: JsonArray, needsListener: AdditionalNeedsListener) :
    RecyclerView.Adapter<AdditionalNeedsAdapter.NeedsListViewHolder>() {
    internal var needsListener: AdditionalNeedsListener
    /**
     * Holds the "isselected" value of whichever row was bound last, so it depends on bind order
     * and not on any one row.
     */
    var checked: String = ""
    var needsArray1 = JsonArray()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NeedsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.additional_needs_recycler, parent, false)
        return NeedsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: NeedsListViewHolder, position: Int) {
        val name: String
        val needsId: String
        var checked: String
        // Each element must be a JSON object with "additional_need", "id" and "isselected"; a
        // missing key makes get return null and the call chain throw.
        val obj: JsonObject? = needsArray1[position].asJsonObject
        name = obj?.get("additional_need")!!.asString

        needsId = obj.get("id").asString
        checked = obj.get("isselected").asString

        val originalString = name.toLowerCase()

        holder.name.text = name
        this.checked = checked
        // Set the tick image based on the "isselected" value
        if (checked == "1") {
            holder.tick.setImageDrawable(context.getDrawable(R.drawable.tick_active));
        } else {
            holder.tick.setImageDrawable(context.getDrawable(R.drawable.tick_inactive));
        }

        // The position and id are captured at bind time; they stay in step because updates go
        // through notifyDataSetChanged, which rebinds every row.
        holder.tickLayout.setOnClickListener { needsListener.othersClick(holder.itemView, "${needsId}", position) }
    }

    /**
     * Replaces the backing array by reference and rebinds all rows, which is how a selection
     * changed through the listener becomes visible.
     */
    fun updateNeedsArray(needsArray2: JsonArray) {
        this.needsArray1 = needsArray2
        notifyDataSetChanged()
    }

    /**
     * Runs after the property initialisers, so the empty default of needsArray1 is overwritten
     * here by the constructor array before any bind or count.
     */
    init {
        this.needsArray1 = needsArray
        this.needsListener = needsListener
    }

    override fun getItemCount(): Int {
        return needsArray1.size()
    }

    inner class NeedsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name : TextView
        var tick : ImageView
        var tickLayout : RelativeLayout

        init {
            name = itemView.findViewById(R.id.needsTextView)
            tick = itemView.findViewById(R.id.tickImage)
            tickLayout = itemView.findViewById(R.id.infoLayout)

        }
    }
}
