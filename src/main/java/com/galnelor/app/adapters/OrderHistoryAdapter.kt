/*
 * Shows service-request history rows from a Gson JsonArray and reports row and support-button taps
 * to an OrderHistoryListener. The init block copies the constructor array into orderHistoryArray,
 * and updateArrayLoadMore later swaps in a new array, so binding and item count read whichever
 * array was set last. onBindViewHolder resets every view it changes before applying the element's
 * values, because RecyclerView reuses holders across positions.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.interfaces.OrderHistoryListener
import com.galnelor.app.utils.UtilityMethods

class OrderHistoryAdapter(private val context: Context, private val orderHistoryArr: JsonArray, internal var orderHistoryListener: OrderHistoryListener) : RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryListViewHolder>() {
    inner class OrderHistoryListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var categoryName: TextView? = view.findViewById(R.id.categoryName)
        var bookedDate: TextView? = view.findViewById(R.id.date)
        var reqNumber: TextView? = view.findViewById(R.id.requestNumber)
        var supportButton: TextView? = view.findViewById(R.id.supportButton)
        var orderHistoryLayout: LinearLayout? = view.findViewById(R.id.orderHistoryLayout)
        var bookedStatus : TextView? = view.findViewById(R.id.statusLabel)
        var readButton : View? = view.findViewById(R.id.readIcon)
        /**
         * Captured once from the inflated layout so each bind can restore the original status
         * color before any row-specific status_color is applied.
         */
        val defaultStatusColors = bookedStatus?.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryListViewHolder {
        return OrderHistoryListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.service_request_recycler, parent, false))
    }

    var desc : String = ""

    override fun onBindViewHolder(holder: OrderHistoryListViewHolder, position: Int) {

        var jsonObject: JsonObject = orderHistoryArray.get(position).asJsonObject
        // These three keys are read without the validity check, so each element is expected to
        // carry request_number, month and detailsWeburl as strings.
        val reqNumber = jsonObject.get("request_number").asString
        val month = jsonObject.get("month").asString
        val url = jsonObject.get("detailsWeburl").asString
        desc = ""
        if(UtilityMethods.isValidJsonStringData(jsonObject,"category_name")) {
            desc = jsonObject.get("category_name").asString
        }
        holder.bookedStatus!!.text = ""
        if(UtilityMethods.isValidJsonStringData(jsonObject, "status")) {
            val status = jsonObject.get("status").asString
            holder.bookedStatus!!.text = status
        }
        holder.defaultStatusColors?.let { holder.bookedStatus!!.setTextColor(it) }
        // A value with no "#" gets one prefixed: "2E7D32" becomes "#2E7D32", while any value
        // already containing "#" is passed unchanged; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if(UtilityMethods.isValidJsonStringData(jsonObject, "status_color")) {
            val statusColor = jsonObject.get("status_color").asString
            if (statusColor.contains("#")) {
                holder.bookedStatus!!.setTextColor(Color.parseColor(statusColor))
            } else {
                holder.bookedStatus!!.setTextColor(Color.parseColor("#" + statusColor))
            }
        }
        // Only the exact string "1" shows the support button; any other value or a missing key
        // hides it. Both paths set visibility so a recycled holder drops the previous row's state,
        // and the read icon below follows the same rule.
        if (UtilityMethods.isValidJsonStringData(jsonObject, "isShowsupport")) {
            val isShowSupport = jsonObject.get("isShowsupport").asString
            if (isShowSupport == "1") {
                holder.supportButton!!.visibility = View.VISIBLE
            } else {
                holder.supportButton!!.visibility = View.GONE
            }
        } else {
            holder.supportButton!!.visibility = View.GONE

        }

        if (UtilityMethods.isValidJsonStringData(jsonObject, "isShowSupportcount")) {
            val isReadVisible = jsonObject.get("isShowSupportcount").asString
            if (isReadVisible == "1") {
                holder.readButton!!.visibility = View.VISIBLE
            } else {
                holder.readButton!!.visibility = View.GONE
            }
        } else {
            holder.readButton!!.visibility = View.GONE

        }



        holder.reqNumber!!.text = reqNumber
        holder.bookedDate!!.text = month
        holder.categoryName!!.text = desc

        holder.orderHistoryLayout!!.setOnClickListener{
            orderHistoryListener.orderHistoryClick(holder.itemView,position,url)
        }

        holder.supportButton!!.setOnClickListener {
            orderHistoryListener.supportButtonClick(holder.itemView,position)
        }

    }

    override fun getItemCount(): Int {
        return orderHistoryArray.size()
    }

    /**
     * Starts empty and is then overwritten by the init block, which runs after this initializer
     * because Kotlin runs initializers and init blocks in declaration order.
     */
    var orderHistoryArray = JsonArray()

    init {
        orderHistoryArray = orderHistoryArr
    }

    /**
     * Replaces the whole list rather than appending, and notifyDataSetChanged rebinds every
     * visible row, so earlier items survive only if the new array still contains them.
     */
    fun updateArrayLoadMore(arr: JsonArray){
        orderHistoryArray = arr
        notifyDataSetChanged()
    }
}
