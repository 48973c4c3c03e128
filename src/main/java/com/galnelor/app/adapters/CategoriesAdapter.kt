/*
 * Renders a two-level list in which each element of categoriesArray becomes a titled row. That
 * row's nested RecyclerView lists the element's subcategory array through a new
 * SubCategoriesAdapter. The parent row position is passed to that adapter along with
 * subCategorieslistener, so nested events can be tied back to their category.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.interfaces.CategoriesListener
import com.galnelor.app.interfaces.SubCategoriesListener

class CategoriesAdapter(
    private val context: Context,
    private val categoriesArray: JsonArray,
    internal var categorieslistener: CategoriesListener,
    internal var subCategorieslistener: SubCategoriesListener
) : RecyclerView.Adapter<CategoriesAdapter.CategoriesListViewHolder>() {
    /**
     * Holds only the manager created by the most recent bind, because each row gets its own new
     * instance.
     */
    var subCategoriesLayout: LinearLayoutManager? = null
    var recPool: RecyclerView.RecycledViewPool? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_title_recycler, parent, false)
        return CategoriesListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoriesListViewHolder, position: Int) {

        // Each element needs a service_name string and a subcategory array, and the bind throws if
        // either is missing.
        val categoriesObj = categoriesArray.get(position).asJsonObject
        holder.categoryName!!.text = categoriesObj.get("service_name").asString
        val subCategoryArray = categoriesObj.get("subcategory").asJsonArray

        // A fresh vertical manager and adapter on every bind replace whatever a recycled row held,
        // so a reused nested list never shows another category's items.
        subCategoriesLayout = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.subcategoryRecycler!!.layoutManager = subCategoriesLayout
        holder.subcategoryRecycler!!.itemAnimator = DefaultItemAnimator()
        subCategoriesLayout!!.initialPrefetchItemCount = categoriesObj.size()

        val subCategoriesAdapter = SubCategoriesAdapter(context, subCategoryArray, position, subCategorieslistener)

            holder.subcategoryRecycler!!.layoutManager = subCategoriesLayout
            holder.subcategoryRecycler!!.adapter = subCategoriesAdapter
            // Passing recPool lets every nested list draw item views from the same pool when one
            // is assigned.
            holder.subcategoryRecycler!!.setRecycledViewPool(recPool)
    }

    override fun getItemCount(): Int {
        return categoriesArray.size()
    }

    inner class CategoriesListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var categoryName: TextView? = view.findViewById(R.id.categoryName)
        var subcategoryRecycler: RecyclerView? = view.findViewById(R.id.subCategory)
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
    }

}
