/*
 * Binds each element of a Gson JsonArray to a notification row and forwards row taps to a
 * NotificationListener. onCreateViewHolder inflates notifications_recycler once per holder, and
 * onBindViewHolder reads the element at the given position as a JsonObject, fills the cached views
 * and installs the tap handler, with the row count taken from the array size.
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
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.interfaces.NotificationListener
import com.galnelor.app.utils.UtilityMethods

class NotificationAdapter(private val context:Context, private val notificationArray: JsonArray, internal var notificationListener: NotificationListener): RecyclerView.Adapter<NotificationAdapter.NotificationListViewHolder>()  {

    /**
     * Caches the row's views once per holder; title and description text go into the views with
     * ids cardNumberLabel and cardExpiryLabel, and a lookup is null if the layout lacks that id.
     */
    inner class NotificationListViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var title: TextView? = view.findViewById(R.id.cardNumberLabel)
        var date: TextView? = view.findViewById(R.id.dateLabel)
        var description: TextView? = view.findViewById(R.id.cardExpiryLabel)
        var notifLayout: RelativeLayout? = view.findViewById(R.id.notificationLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListViewHolder {
        return NotificationListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notifications_recycler, parent, false))
    }

    override fun onBindViewHolder(holder: NotificationListViewHolder, position: Int) {

        var notificationId = ""
        var url = ""
        // asJsonObject throws for an element that is not a JSON object.
        val jsonObject: JsonObject = notificationArray.get(position).asJsonObject
        // Each field falls back to an empty string when isValidJsonStringData rejects the key, so
        // a reused holder never keeps text from an item it showed before.
        var title: String = if(UtilityMethods.isValidJsonStringData(jsonObject,"title")) {
            jsonObject.get("title").asString
        } else {
            ""
        }
        var date: String = if(UtilityMethods.isValidJsonStringData(jsonObject,"date")) {
            jsonObject.get("date").asString
        } else {
            ""
        }
        var description: String = if(UtilityMethods.isValidJsonStringData(jsonObject,"description")) {
            jsonObject.get("description").asString
        } else {
            ""
        }
        url = if(UtilityMethods.isValidJsonStringData(jsonObject,"detailsWeburl")) {
            jsonObject.get("detailsWeburl").asString
        } else {
            ""
        }
        notificationId = if(UtilityMethods.isValidJsonStringData(jsonObject,"notificationkey")) {
            jsonObject.get("notificationkey").asString
        } else {
            ""
        }
        holder.title!!.text = title
        holder.date!!.text = date
        holder.description!!.text = description

        // The lambda captures this bind's position, url and notificationId, so a row bound at
        // position 3 reports 3 until it is bound again.
        holder.notifLayout!!.setOnClickListener{
            notificationListener.notificationClick(holder.itemView,position,url,
                notificationId
            )
        }
    }

    override fun getItemCount(): Int {
        return notificationArray.size()
    }


}
