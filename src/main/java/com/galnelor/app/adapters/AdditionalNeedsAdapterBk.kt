/*
 * Binds rows of additional_needs_recycler from a fixed JsonArray, setting only each row's name
 * text from "additional_need". The array given to the constructor is kept for the adapter's whole
 * life. It is read by both getItemCount and onBindViewHolder, and no method swaps it.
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

class AdditionalNeedsAdapterBk(private val context: Context, needsArray: JsonArray, needsListener: AdditionalNeedsListener) :
    RecyclerView.Adapter<AdditionalNeedsAdapterBk.NeedsListViewHolder>() {
    private val needsArray: JsonArray = needsArray
    internal var needsListener: AdditionalNeedsListener
    /**
     * Overwritten on every bind with that row's "isselected" value, so it reflects only the last
     * row bound.
     */
    var checked: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NeedsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.additional_needs_recycler, parent, false)
        return NeedsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: NeedsListViewHolder, position: Int) {
        val name: String
        val needsId: String
        var checked: String
        // Each element must be a JSON object holding "additional_need", "id" and "isselected"; a
        // missing key makes get return null and the chain throw.
        val obj: JsonObject? = needsArray[position].asJsonObject
        name = obj?.get("additional_need")!!.asString

        needsId = obj.get("id").asString
        checked = obj.get("isselected").asString

        val originalString = name.toLowerCase()

        holder.name.text = name
        this.checked = checked
    }



    init {
        // needsArray is assigned in its own property initialiser, so only the listener needs
        // setting here.
        this.needsListener = needsListener
    }

    override fun getItemCount(): Int {
        return needsArray.size()
    }

    /**
     * Looks up the name text, tick image and tick layout once per inflated row, so binding only
     * writes to cached views.
     */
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
