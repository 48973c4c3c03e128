/*
 * Binds each JSON transaction object from a Gson array into one RecyclerView row. It fills the
 * type, date and amount text and shows or hides the support, chat-badge and download controls from
 * string flags. The constructor array is held in a mutable field that updateArrayLoadMore swaps
 * out before a full refresh, so getItemCount and onBindViewHolder always read the same array. Row
 * taps, support taps and download taps go to the WalletTransactionListener with the row view and
 * the bound position.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.interfaces.WalletTransactionListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

class WalletTransactionAdapter(private val context: Context, private val transactionHistoryArr: JsonArray, private var walletTransactionListener : WalletTransactionListener)
    : RecyclerView.Adapter<WalletTransactionAdapter.MyListViewHolder>() {

    /**
     * Current data set. It starts as the constructor array and is replaced, not appended to, by
     * updateArrayLoadMore.
     */
    private var transactionHistoryArray = transactionHistoryArr
    var desc = ""

    /**
     * Takes the whole list to show, so a caller loading more pages must pass the combined array;
     * notifyDataSetChanged then redraws every row.
     */
    fun updateArrayLoadMore(arr : JsonArray) {
        transactionHistoryArray = arr
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.wallet_new_transaction_history_recycler, parent, false)
        return MyListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyListViewHolder, position: Int) {

        // Every element must be a JSON object, since asJsonObject throws for any other element
        // type.
        val orderObj = this.transactionHistoryArray[position].asJsonObject
        // TRANSFER TYPE
        if (isValidJsonStringData(orderObj, "transfer_type"))
            // Each text field is set to empty text when its key fails the isValidJsonStringData
            // check, so a recycled row does not keep the previous transaction's text.
            holder.transferTypeText!!.text = orderObj["transfer_type"].asString
        else
            holder.transferTypeText!!.text = ""

        // DATE
        if (isValidJsonStringData(orderObj, "created_date"))
            holder.transactionDate!!.text = orderObj["created_date"].asString
        else
            holder.transactionDate!!.text = ""

        // AMOUNT
        if (isValidJsonStringData(orderObj, "amount"))
            holder.transactionAmount!!.text = orderObj["amount"].asString
        else
            holder.transactionAmount!!.text = ""

        // AMOUNT TEXT COLOR
        if (isValidJsonStringData(orderObj, "colorcode")) {
            // A code with or without a leading '#' is accepted: "FF0000" becomes "#FF0000" before
            // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
            val colorCode = orderObj["colorcode"].asString
            if (colorCode.contains("#"))
                holder.transactionAmount!!.setTextColor(Color.parseColor(colorCode))
            else
                holder.transactionAmount!!.setTextColor(Color.parseColor("#$colorCode"))
        }

        // SHOW SUPPORT BUTTON
        if (isValidJsonStringData(orderObj, "is_show_support") && orderObj["is_show_support"].asString == "1") {
            // Flags arrive as strings, and only exactly "1" shows a control; "0", "true" or a
            // missing key hide it.
            holder.supportButtonLayer!!.visibility = View.VISIBLE

            // BADGE NOTIFICATION
            if (isValidJsonStringData(orderObj, "is_show_chat_badge") && orderObj["is_show_chat_badge"].asString == "1")
                // The badge visibility is only updated on this branch, when the support layer is
                // shown.
                holder.badgeIcon!!.visibility = View.VISIBLE
            else
                holder.badgeIcon!!.visibility = View.GONE


        } else
            holder.supportButtonLayer!!.visibility = View.GONE

        // SHOW Download
        if (isValidJsonStringData(orderObj, "is_show_download") && orderObj["is_show_download"].asString == "1")
            holder.downloadButton!!.visibility = View.VISIBLE
        else
            holder.downloadButton!!.visibility = View.GONE

        // MAIN CLICK LISTENER
        holder.mainLayout!!.setOnClickListener {
            // The position is captured at bind time and is passed with the whole row view, not the
            // tapped child.
            walletTransactionListener.onTransactionMainClicked(holder.itemView, position)
        }

        // SUPPORT BUTTON CLICK LISTENER
        holder.supportButton!!.setOnClickListener {
            walletTransactionListener.onSupportButtonClicked(holder.itemView, position)
        }

        // Receipt Download Button Click Listener
        holder.downloadButton!!.setOnClickListener {
            walletTransactionListener.onTransactionReceiptDownloadClicked(holder.itemView, position)
        }
    }

    override fun getItemCount(): Int {
        return this.transactionHistoryArray.size()
    }

    /**
     * Looks up each child once per inflated row. The fields are nullable because findViewById
     * returns null for an id not in the layout, and onBindViewHolder dereferences them with !!.
     */
    inner class MyListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var transferTypeText: TextView? = view.findViewById(R.id.transferTypeText)
        var supportButton: TextView? = view.findViewById(R.id.supportButton)
        var transactionDate: TextView? = view.findViewById(R.id.transactionDate)
        var transactionAmount: TextView? = view.findViewById(R.id.transactionAmount)
        var downloadButton: ImageView? = view.findViewById(R.id.downloadButton)
        var badgeIcon: View? = view.findViewById(R.id.badgeIcon) // Chat Notification Badge
        var supportButtonLayer : RelativeLayout? = view.findViewById(R.id.supportButtonLayer)
    }
}
