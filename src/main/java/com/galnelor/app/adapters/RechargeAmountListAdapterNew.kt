/*
 * Shows each JSON object in a fixed Gson array as one RecyclerView row, writes its "amount" field
 * into a text view and passes row taps to a listener. RecyclerView calls onCreateViewHolder to
 * inflate a row, and PointsListViewHolder looks up that row's views once. onBindViewHolder then
 * fills the row for each position, and getItemCount limits positions to the array size.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.RechargeAmountListenerNew
import com.galnelor.app.utils.UtilityMethods

class RechargeAmountListAdapterNew(private val context: Context, private val amountArray:JsonArray, private var pointsListener:RechargeAmountListenerNew): RecyclerView.Adapter<RechargeAmountListAdapterNew.PointsListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsListViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.wallet_topup_amount_recycler, parent, false)
        return PointsListViewHolder(v)
    }

    override fun onBindViewHolder(holder: PointsListViewHolder, position: Int) {

        val jsonObject = amountArray.get(position).asJsonObject

        // The text is set only when the field passes the utility check; otherwise it is left
        // untouched, so a reused holder keeps the amount from its last bind.
        if(UtilityMethods.isValidJsonStringData(jsonObject,"amount")){
            holder.recommendedAmountText!!.text=jsonObject.get("amount").asString
        }

        // The listener receives the whole row view and the position given to this bind call,
        // captured in the lambda when the holder is bound.
        holder.mainLayout!!.setOnClickListener(View.OnClickListener { pointsListener.onRechargeAmountClicked(view = holder.itemView,position = position) })
    }

    override fun getItemCount(): Int {
        return amountArray.size()
    }

    inner class PointsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both fields are nullable because findViewById returns null when the inflated layout has
         * no view with that id.
         */
        var recommendedAmountText: TextView?
        var mainLayout: LinearLayout?

        init {
            // get the reference of item view's
            recommendedAmountText = view.findViewById(R.id.recommendedAmountText)
            mainLayout = view.findViewById(R.id.mainLayout)
        }
    }

}
