/*
 * Lists JSON service records as RecyclerView rows showing a category, a sub-category and an
 * optional cancelled label, and sends row taps to a listener with the row position. Binding and
 * counting both read serviceArr, which init points at the constructor array. updateArray later
 * swaps that reference and redraws every row, so new data must go through updateArray. Each field
 * passes a utility check before it is read, so a missing field leaves that text view unchanged.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.RecurringServiceLisListener
import com.galnelor.app.utils.UtilityMethods

class RecurringServiceAdapter(private val context: Context, private val serviceListArray: JsonArray, private var itemListener: RecurringServiceLisListener): RecyclerView.Adapter<RecurringServiceAdapter.MyListViewHolder>() {

    /**
     * Holds the array that is actually displayed; init replaces this empty starting value with the
     * constructor argument before any row binds.
     */
    var serviceArr=JsonArray()

    init {
        this.serviceArr =serviceListArray
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.recurring_services_recycler, parent, false)
        return MyListViewHolder(v)
    }
    override fun onBindViewHolder(holder: MyListViewHolder, position: Int) {

        val jsonObject = serviceArr.get(position).asJsonObject

        if(UtilityMethods.isValidJsonStringData(jsonObject,"category")){
            holder.mainCategoryText!!.text=jsonObject.get("category").asString
        }

        if(UtilityMethods.isValidJsonStringData(jsonObject,"sub_category")){
            holder.subCategoryText!!.text=jsonObject.get("sub_category").asString
        }

        // The label shows only when is_cancelled reads "1" and cancelled_label is present. For
        // example, "0", or "1" with no label, both hide it. Every branch sets the visibility, so a
        // recycled row never keeps a label from an earlier item.
        if(UtilityMethods.isValidJsonStringData(jsonObject,"is_cancelled") && jsonObject.get("is_cancelled").asString=="1"){
            if(UtilityMethods.isValidJsonStringData(jsonObject,"cancelled_label")){
                holder.cancelledLabel!!.text=jsonObject.get("cancelled_label").asString
                holder.cancelledLabel!!.visibility=View.VISIBLE
            }else{
                holder.cancelledLabel!!.visibility=View.GONE
            }
        }else{
            holder.cancelledLabel!!.visibility=View.GONE
        }

        holder.mainLayout!!.setOnClickListener(View.OnClickListener { itemListener.onServiceListItemClicked(holder.itemView,position) })
    }

    override fun getItemCount(): Int {
        return serviceArr.size()
    }

    /**
     * Replaces the reference rather than the contents; notifyDataSetChanged makes RecyclerView
     * recount items from the new array and rebind all visible rows.
     */
    fun updateArray(serviceArray: JsonArray){
        this.serviceArr=serviceArray
        notifyDataSetChanged()
    }

    inner class MyListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var mainLayout: LinearLayout?
        var mainCategoryText: TextView?
        var subCategoryText: TextView?
        var cancelledLabel: TextView?
        var arrowRight: ImageView?

        init {
            // get the reference of item view's
            mainLayout=view.findViewById(R.id.mainLayout)
            mainCategoryText=view.findViewById(R.id.mainCategoryText)
            subCategoryText=view.findViewById(R.id.subCategoryText)
            cancelledLabel=view.findViewById(R.id.cancelledLabel)
            arrowRight=view.findViewById(R.id.arrowRight)
        }
    }

}
