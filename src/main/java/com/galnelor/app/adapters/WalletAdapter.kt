/*
 * Renders a JsonArray of wallet entries as transaction rows showing the category name, month and
 * points. An entry's reservedpoint and colorcode override the plain points display. A tap hands
 * the row position, category name and history_url to WalletListener. Each view holder saves its
 * points text colours when it is created, so that a recycled row can be put back to its default
 * look.
 */
package com.galnelor.app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.WalletListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

class WalletAdapter internal constructor(
    private val context: Context,
    private val walletArray: JsonArray,
    internal var walletListener: WalletListener
) :
    RecyclerView.Adapter<WalletAdapter.WalletListViewHolder>() {

    inner class WalletListViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.cardName)
        var date: TextView? = view.findViewById(R.id.cardNumber)
        var pointsTextView: TextView? = view.findViewById(R.id.points)
        val pointsDefaultColors = pointsTextView?.textColors
        var reservedMsg: TextView? = view.findViewById(R.id.reservedMsg)
        var transactionLayout: RelativeLayout? = view.findViewById(R.id.transactionRelLayout)

    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): WalletListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_recycler, parent, false)
        return WalletListViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: WalletListViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val jsonObject = walletArray.get(position).asJsonObject
        // These three keys are read unconditionally, so a missing key throws here even though the
        // guarded reads below re-check category_name and month; name is later passed to the click
        // listener.
        var name = jsonObject.get("category_name").asString
        val date = jsonObject.get("month").asString
        val points = jsonObject.get("point").asString
        // Stays empty when history_url is absent, so walletClick then receives an empty string.
        var history_url = ""
        if (isValidJsonStringData(jsonObject, "category_name")) {
            val cardname = jsonObject.get("category_name").asString
            holder.name!!.text = cardname
        }
        if (isValidJsonStringData(jsonObject, "month")) {
            val date = jsonObject.get("month").asString
            holder.date!!.text = date
        }
        if (isValidJsonStringData(jsonObject, "history_url")) {
            history_url = jsonObject.get("history_url").asString
        }
        // The points text comes from reservedpoint, else from point in the default colour.
        // colorcode tints it only when reservedpoint exists.
        if (isValidJsonStringData(jsonObject, "reservedpoint")) {
            holder.pointsTextView!!.text = jsonObject.get("reservedpoint").asString
            if (isValidJsonStringData(jsonObject, "colorcode")) {
                val colorcode = jsonObject.get("colorcode").asString
                // Color.parseColor accepts forms such as "#FF0000" and throws
                // IllegalArgumentException on text it cannot parse.
                holder.pointsTextView!!.setTextColor(Color.parseColor(colorcode))
            }
        } else {
            holder.pointsTextView!!.text = points
            holder.pointsTextView!!.setTextColor(holder.pointsDefaultColors)
        }
        // The message is set to empty text when absent, so a recycled row does not show the
        // previous entry's message.
        if (isValidJsonStringData(jsonObject, "reservedmessage")) {
            holder.reservedMsg!!.text = jsonObject.get("reservedmessage").asString
        } else {
            holder.reservedMsg!!.text = ""
        }
        // Unlike the points tint, the message tint depends only on colorcode, not on whether
        // reservedpoint is present.
        if (isValidJsonStringData(jsonObject, "colorcode")) {
            holder.reservedMsg!!.setTextColor(Color.parseColor(jsonObject.get("colorcode").asString))
        }
        // The lambda captures position, name and history_url as they are at bind time.
        holder.transactionLayout!!.setOnClickListener { v ->walletListener.walletClick(position,name,history_url) }
    }

    override fun getItemCount(): Int {
        // The row count equals the array size, so an empty array shows no rows.
        return walletArray.size()
    }
}
