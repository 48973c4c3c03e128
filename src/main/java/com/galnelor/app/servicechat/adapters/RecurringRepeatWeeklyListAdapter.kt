/*
 * Shows each day from a JSON array as a chip in a RecyclerView. The label comes from "value" and
 * the background from "is_selected". Taps go to a RecurringRepeatDaysListener with the adapter
 * position. A caller that changes the selection can pass a new or edited array to
 * updateSelectedData, which redraws every row.
 */
package com.galnelor.app.servicechat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.utils.UtilityMethods

class RecurringRepeatWeeklyListAdapter(
    private val context: Context,
    private val recurringTypeArray: JsonArray,
    private var itemListener: RecurringRepeatDaysListener
) :

    RecyclerView.Adapter<RecurringRepeatWeeklyListAdapter.ServiceChatListViewHolder>() {


    /**
     * Rows are drawn from this array. It starts as the constructor array and is later replaced by
     * reference, not copied, in updateSelectedData.
     */
    private var recurringArray = JsonArray()

    init {

        recurringArray = recurringTypeArray
    }

    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var recurringDayText: TextView? = null
        var mainLayout: LinearLayout? = null

        init {

            recurringDayText = view!!.findViewById(R.id.recurringDayText)
            mainLayout = view!!.findViewById(R.id.mainLayout)
        }
    }


    fun updateSelectedData(arr: JsonArray) {


        recurringArray = arr
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recurring_services_day_recycler, parent, false)
        return ServiceChatListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {

        // Each element must be a JSON object, or asJsonObject throws.
        val item = recurringArray.get(position).asJsonObject


        // If "value" fails the check, the TextView keeps whatever text a recycled holder last
        // showed.
        if (UtilityMethods.isValidJsonStringData(item, "value")) {


            holder.recurringDayText!!.text = item.get("value").asString
        }

        // Only the string "1" counts as selected. A missing field, "0" or any other value gets the
        // inactive background, so every bind sets one of the two.
        if (UtilityMethods.isValidJsonStringData(item, "is_selected") && item.get("is_selected").asString == "1") {


            holder.recurringDayText!!.setBackgroundResource(R.drawable.recurring_bg_active)
        } else {

            holder.recurringDayText!!.setBackgroundResource(R.drawable.recurring_bg_inactive)
        }


        // The position is captured at bind time. Since updateSelectedData calls
        // notifyDataSetChanged, all rows are rebound and the index matches the current array after
        // a full refresh.
        holder.mainLayout!!.setOnClickListener {

            itemListener.onRecurringDaysSelected(it, position)
        }

    }

    override fun getItemCount(): Int {
        return recurringArray.size()
    }
}
