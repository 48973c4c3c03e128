/*
 * Shows receipts from a JsonArray, one row each, with receipt number, plan name, amount and date.
 * Each text field is filled only when UtilityMethods.isValidJsonStringData accepts its key. A tap
 * on a row's main layout reports the row's position to the ReceiptsListener.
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
import com.galnelor.app.R
import com.galnelor.app.interfaces.ReceiptsListener
import com.galnelor.app.utils.UtilityMethods

class ReceiptsAdapter(private val context : Context, private val receiptsListArray : JsonArray, internal var receiptsListener : ReceiptsListener): RecyclerView.Adapter<ReceiptsAdapter.ReceiptsListViewHolder>() {

    inner class ReceiptsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var receiptNo: TextView? = null
        var receiptDate:TextView? = null
        var planName: TextView? = null
        var mainLayout: RelativeLayout? = null
        var paymentAmount : TextView? = null
        var leftImage: ImageView? = null
        /**
         * The views are resolved once here, when the holder is built, and reused on every bind.
         */
        init {
            receiptNo = view.findViewById(R.id.receiptNumberTextView)
            receiptDate = view.findViewById(R.id.receiptDateTextView)
            planName = view.findViewById(R.id.planNameTextView)
            paymentAmount = view.findViewById(R.id.paymentAmountTextView)
            mainLayout = view.findViewById(R.id.mainLayout)
            receiptDate = view.findViewById(R.id.receiptDateTextView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptsListViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.receipts_recycler, parent, false)
        return ReceiptsListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return receiptsListArray.size()
    }

    /**
     * A field that fails the check is skipped, not cleared. A recycled holder therefore keeps
     * whatever text that view last held for that field. For example, an object without amount
     * leaves paymentAmount unchanged.
     */
    override fun onBindViewHolder(holder: ReceiptsListViewHolder, position: Int) {
        val jsonObject = receiptsListArray.get(position).asJsonObject
        if(UtilityMethods.isValidJsonStringData(jsonObject, "receipt_number"))
            holder.receiptNo!!.text = jsonObject.get("receipt_number").asString
        if(UtilityMethods.isValidJsonStringData(jsonObject, "plan_name"))
            holder.planName!!.text = jsonObject.get("plan_name").asString
        if(UtilityMethods.isValidJsonStringData(jsonObject, "amount"))
            holder.paymentAmount!!.text = jsonObject.get("amount").asString
        // The date string is shown exactly as received, with no parsing or formatting.
        if(UtilityMethods.isValidJsonStringData(jsonObject, "receipt_date")) {
            val date = jsonObject.get("receipt_date").asString
            holder.receiptDate!!.text = date
        }
        // The listener is attached to mainLayout, but the whole itemView is passed on along with
        // the position captured at bind time.
        holder.mainLayout!!.setOnClickListener {
            view -> receiptsListener.onReceiptItemClicked(holder.itemView, position)
        }
    }
}
