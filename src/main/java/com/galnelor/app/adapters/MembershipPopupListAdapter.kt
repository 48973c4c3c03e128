/*
 * Fills a membership popup list with text. Each element of descriptionPointsArray is a JSON object
 * whose description string becomes the text of one membership_what_you_get row, and the row count
 * equals the array size.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R

class MembershipPopupListAdapter(context: Context, descriptionPointsArray: JsonArray) :RecyclerView.Adapter<MembershipPopupListAdapter.MyViewHolder>() {
    private val context=context
    private val descriptionPointsArray=descriptionPointsArray
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipPopupListAdapter.MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.membership_what_you_get, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MembershipPopupListAdapter.MyViewHolder, position: Int) {
        val asJsonObject = descriptionPointsArray.get(position).asJsonObject
         // A missing description key makes get return null and asString throw, and the layout must
         // contain descriptionText because of the !!.
         holder.descriptionText!!.text=asJsonObject.get("description").asString
    }

    override fun getItemCount(): Int {
        return descriptionPointsArray.size()
    }


    inner class MyViewHolder(view:View):RecyclerView.ViewHolder(view){
        var descriptionText: TextView? = view.findViewById(R.id.descriptionText)
    }
}
