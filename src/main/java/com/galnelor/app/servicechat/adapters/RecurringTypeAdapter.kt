/*
 * Lists recurrence types from a JSON array in a RecyclerView, one row per element, each labelled
 * with its "recurrence_type" string. Row taps report the clicked view and its position to a
 * RecurringTypeListener. The adapter keeps no selection state of its own, and updateSelectedData
 * swaps the whole array and redraws all rows.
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
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.utils.UtilityMethods

class RecurringTypeAdapter(
    private val context: Context,
    private val recurringTypeArray: JsonArray,
    private var itemListener: RecurringTypeListener
) :

    RecyclerView.Adapter<RecurringTypeAdapter.ServiceChatListViewHolder>() {


    /**
     * Backs both getItemCount and binding. It starts as the constructor array and is replaced by
     * reference in updateSelectedData.
     */
    private var recurringArray = JsonArray()

    init {

        recurringArray = recurringTypeArray
    }

    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var recurringTypeText: TextView? = null
        var mainLayout: LinearLayout? = null

        init {

            recurringTypeText = view!!.findViewById(R.id.recurringTypeText)
            mainLayout = view!!.findViewById(R.id.mainLayout)
        }
    }


    fun updateSelectedData(arr: JsonArray) {


        recurringArray = arr
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recurring_type_recycler, parent, false)
        return ServiceChatListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {

        // asJsonObject throws if an element is not a JSON object.
        val item = recurringArray.get(position).asJsonObject


        // Without a valid "recurrence_type" the label is left unset, so a recycled row can still
        // show an older type's text.
        if (UtilityMethods.isValidJsonStringData(item, "recurrence_type")) {


            holder.recurringTypeText!!.text = item.get("recurrence_type").asString
        }


        // The position is captured at bind time and serves the listener as an index into the array
        // bound at that moment.
        holder.mainLayout!!.setOnClickListener {

            itemListener.onRecurringTypeClicked(it, position)
        }

    }

    override fun getItemCount(): Int {
        return recurringArray.size()
    }
}
