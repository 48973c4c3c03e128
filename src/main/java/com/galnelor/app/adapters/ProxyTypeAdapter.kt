/*
 * Lists proxy types as tappable rows and highlights the one whose id equals prev, which starts as
 * the proxyTypeID passed to the constructor. A tap stores that row's id in prev, redraws every row
 * so the highlight moves, and then reports the position, type text and id to the
 * ProxyTypeListener.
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
import com.galnelor.app.interfaces.ProxyTypeListener

class ProxyTypeAdapter(
        private val context: Context,
        private val proxyTypeArray: JsonArray,
        internal var proxyTypeListener: ProxyTypeListener,
        private var proxyTypeID: String
) : RecyclerView.Adapter<ProxyTypeAdapter.ProxyTypeListViewHolder>() {
    var selectedPosition = -1

    inner class ProxyTypeListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var proxyType: TextView? = view.findViewById(R.id.statesName)
        var layout: RelativeLayout? = view.findViewById(R.id.relStates)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyTypeListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false)
        return ProxyTypeListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return proxyTypeArray.size()
    }

    override fun onBindViewHolder(holder: ProxyTypeListViewHolder, position: Int) {
        // Both proxy_type and id are read with asString, so each object must contain both keys.
        val jsonObject = proxyTypeArray.get(position).asJsonObject

        holder.proxyType!!.text = jsonObject.get("proxy_type").asString
        val type = jsonObject.get("proxy_type").asString
        val id = jsonObject.get("id").asString


        // Ids are compared as strings. For example, with prev "3", the row whose id is "3" gets
        // radius_black and every other row gets radius_violet. If no id matches, no row is
        // highlighted.
        if(prev.equals(id)) {
            holder.layout!!.setBackgroundResource(R.drawable.radius_black)
        } else {
            holder.layout!!.setBackgroundResource(R.drawable.radius_violet)
        }

        // prev must change before notifyDataSetChanged so that the rebind sees the new selection.
        // The position passed to the listener is the one captured when this row was bound.
        holder.layout!!.setOnClickListener { View ->
            prev = id
            notifyDataSetChanged()
            proxyTypeListener.proxyTpeClick(holder.itemView, position, type, id)
        }
    }

    // id of the currently highlighted proxy type
    var prev: String = proxyTypeID.toString()

}
