/*
 * Lists wallet transaction categories from a JsonArray. Each row shows the category name, month,
 * reserved points and reserved message, with the points and message tinted by the entry's colour
 * code. Optional fields are written only when UtilityMethods.isValidJsonStringData accepts them.
 * "category_name" and "history_url" are read without that check, because a row click passes them
 * with the position to WalletListener.walletClick. The context, array and listener are assigned in
 * the init block at the end of the class body.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.interfaces.WalletListener
import com.galnelor.app.utils.UtilityMethods

class AllTransactionAdapter(context: Context, walletArray: JsonArray, walletListener: WalletListener) : RecyclerView.Adapter<AllTransactionAdapter.WalletListViewHolder>() {
    private val context: Context
    private val walletArray: JsonArray
    internal var walletListener: WalletListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletListViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_recycler, parent, false)
        return WalletListViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalletListViewHolder, position: Int) {
        var name : String
        var webUrl : String
        // An entry lacking "category_name" or "history_url" throws here, before any of the
        // validity checks below run.
        val obj: JsonObject? = walletArray[position].asJsonObject
        name = obj!!["category_name"].asString
        webUrl = obj!!["history_url"].asString
        // A field that fails the check leaves the view showing whatever text it already holds.
        if (UtilityMethods.isValidJsonStringData(obj,"category_name")){
            holder.name.text = obj["category_name"].asString
        }
        if (UtilityMethods.isValidJsonStringData(obj,"month")){
            holder.date.text = obj["month"].asString
        }
        if (UtilityMethods.isValidJsonStringData(obj,"colorcode")){
            // parseColor accepts strings such as "#FF0000" and throws on one it cannot parse, so a
            // malformed colour code fails the whole bind.
            holder.pointsTextView.setTextColor(Color.parseColor(obj["colorcode"].asString))
        }
        if (UtilityMethods.isValidJsonStringData(obj,"reservedpoint")){
            holder.pointsTextView.text = obj["reservedpoint"].asString
        }
        if (UtilityMethods.isValidJsonStringData(obj,"reservedmessage")){
            holder.reservedMsg.text = obj["reservedmessage"].asString
        }
        // The same colour code is applied again to the message, so the points and the message
        // share one tint.
        if (UtilityMethods.isValidJsonStringData(obj,"colorcode")){
            holder.reservedMsg.setTextColor(Color.parseColor(obj["colorcode"].asString))
        }
        // The click reports the name and URL read at bind time for this position.
        holder.transactionLayout.setOnClickListener { walletListener.walletClick(position,name,webUrl) }
    }

    override fun getItemCount(): Int {
        return walletArray.size()
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position; for example, 20 entries give 20 view types and up to 20
     * separately inflated holders.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class WalletListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var date: TextView
        var pointsTextView: TextView
        var reservedMsg: TextView
        var transactionLayout: RelativeLayout
        init {
            name = itemView.findViewById(R.id.cardName)
            date = itemView.findViewById(R.id.cardNumber)
            pointsTextView = itemView.findViewById(R.id.points)
            reservedMsg = itemView.findViewById(R.id.reservedMsg)
            transactionLayout = itemView.findViewById(R.id.transactionRelLayout)
        }
    }

    /**
     * The three fields are declared without initialisers, so this block must assign all of them
     * before the adapter is used.
     */
    init {
        this.context = context
        this.walletArray = walletArray
        this.walletListener = walletListener
    }
}
