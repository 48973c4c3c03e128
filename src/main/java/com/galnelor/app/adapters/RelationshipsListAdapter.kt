/*
 * Renders a JSON array of relationship entries as selectable RecyclerView rows, showing each
 * "relation" text and giving a different background to the entry whose "id" equals selectedId. The
 * selection lives in this adapter: it starts from the constructor's selectedArrId, and
 * updateSelectedID replaces it. Row taps report the row view and position to the listener.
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
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.utils.UtilityMethods

class RelationshipsListAdapter(private val context: Context, private val relationArray: JsonArray, internal var relationArrayClickListener:RelationArrayClickListener, private var selectedArrId:String): RecyclerView.Adapter<RelationshipsListAdapter.ProxyTypeListViewHolder>() {
    var relationShipArray=JsonArray()
    var selectedId: String

    init {
        this.relationShipArray =relationArray
        this.selectedId=this.selectedArrId

        }

    /**
     * Rebinds every row because both the previously highlighted row and the newly selected one
     * need their backgrounds reset.
     */
    fun updateSelectedID(selid: String){
        this.selectedId=selid
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyTypeListViewHolder {
        // The row layout and view ids come from alert_states_recycler, so the holder looks up
        // statesName and relStates.
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.alert_states_recycler, parent, false)
        return ProxyTypeListViewHolder(v)
    }

    override fun onBindViewHolder(holder: ProxyTypeListViewHolder, position: Int) {

        val jsonObject = relationShipArray.get(position).asJsonObject

        if(UtilityMethods.isValidJsonStringData(jsonObject,"relation")){
            holder.proxyType!!.text=jsonObject.get("relation").asString
        }

        // An entry with no valid id gets an empty string instead of a failed read.
        val id=if(UtilityMethods.isValidJsonStringData(jsonObject,"id")) jsonObject.get("id").asString else ""

        // Both branches set a background, so a recycled row never keeps a highlight from its
        // previous item. For example, with selectedId "3", only the entry whose id reads "3" gets
        // radius_black and all others get radius_violet.
        if(selectedId==id){
            holder.layout!!.setBackgroundResource(R.drawable.radius_black)
        }else{
            holder.layout!!.setBackgroundResource(R.drawable.radius_violet)
        }

        holder.layout!!.setOnClickListener(View.OnClickListener { relationArrayClickListener.onRelationShipSelected(holder.itemView,position) })

    }

    override fun getItemCount(): Int {
        return relationShipArray.size()
    }

    inner class ProxyTypeListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var proxyType: TextView?
        var layout: RelativeLayout?

        init {
            // get the reference of item view's
            proxyType = view.findViewById(R.id.statesName)
            layout = view.findViewById(R.id.relStates)
        }
    }

}
