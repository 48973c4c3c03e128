/*
 * Binds a JSON array of sub-category objects to cards that show a name and an optional image. Each
 * field is written only after UtilityMethods.isValidJsonStringData approves its key. A tap reports
 * the card's position together with the fixed parentPos, so one listener can serve adapters built
 * for different parent rows. Images are loaded by imageLoading, which sends URLs containing "svg"
 * to UtilityMethods.fetchSVG and all other URLs to Glide.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.SubCategoriesListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * parentPos is set once per adapter and passed unchanged with every click.
 */
class SubCategoriesAdapter(private val context: Context, private val subCategoriesArray: JsonArray,private val parentPos: Int, internal var subCategoriesListener: SubCategoriesListener) :
    RecyclerView.Adapter<SubCategoriesAdapter.SubCategoriesListViewHolder>() {

    inner class SubCategoriesListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var subCategoryName: TextView? = view.findViewById(R.id.serviceName)
        var points: TextView? = view.findViewById(R.id.pointsTextview)
        var subCategoryImage: ImageView? = view.findViewById(R.id.searchItemImage)
        /**
         * Root of the card; its click listener is set in onBindViewHolder.
         */
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var categoryPointsLayout: RelativeLayout? = view.findViewById(R.id.categoryPointsLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoriesListViewHolder {
        return SubCategoriesListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_recycler, parent, false))
    }

    override fun onBindViewHolder(holder: SubCategoriesListViewHolder, position: Int) {
        val asJsonObject = subCategoriesArray.get(position).asJsonObject

        // When the key passes the check, the points value is written to its text view; the layout
        // holding it is set to GONE on both paths.
        if (UtilityMethods.isValidJsonStringData(asJsonObject, "points")) {           //Points
            holder.categoryPointsLayout!!.visibility = View.GONE
            holder.points!!.text = asJsonObject.get("points").asString

        } else {
            holder.categoryPointsLayout!!.visibility = View.GONE
        }

        if (UtilityMethods.isValidJsonStringData(asJsonObject, "service_name")) {          //  Category Name
            holder.subCategoryName!!.text = asJsonObject.get("service_name").asString
        }

        // The image view is hidden when there is no usable path, so a recycled holder does not
        // keep showing the previous card's image.
        if (UtilityMethods.isValidJsonStringData(asJsonObject, "image_path")) {             //   Category Image
            val image_path = asJsonObject.get("image_path").asString
            // The loader from BaseApplication is passed in, but the choice of loader is made
            // inside imageLoading from the URL alone.
            imageLoading(image_path, holder.subCategoryImage!!, BaseApplication.imageLoader)
            holder.subCategoryImage!!.visibility = View.VISIBLE

        } else {
            holder.subCategoryImage!!.visibility = View.GONE

        }

        // position is the value captured at bind time, and parentPos identifies this adapter's
        // parent row.
        holder.mainLayout!!.setOnClickListener { subCategoriesListener.subCategoryItemClicked(holder.itemView, position, parentPos) }
    }

    override fun getItemCount(): Int {
        return subCategoriesArray.size()
    }

    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)
        } else {
            Glide.with(context).load(imageurl)
                .placeholder(R.drawable.logo_default).into(imageview)
        }
    }
}
