/*
 * Shows search results held in a Gson JsonArray as RecyclerView rows, one row per JSON object.
 * onBindViewHolder reads the object at the row's position and fills in the points badge, the name
 * and the image. It hands image URLs to imageLoading, which chooses SVG fetching or Glide. Taps go
 * to the SearchServicesClickListener given at construction, together with the row view, the
 * position and the item's service_uuid.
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
import com.galnelor.app.interfaces.SearchServicesClickListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

class SearchServicesAdapter(
    private val context: Context,
    private val servicesArray: JsonArray,
    internal var servicesListener: SearchServicesClickListener
) : RecyclerView.Adapter<SearchServicesAdapter.ServicesListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServicesListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_items_recycler, parent, false)
        return ServicesListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServicesListViewHolder, position: Int) {
        val servicesObj = servicesArray[position].asJsonObject

        // Any item whose iscategory is "1" has its badge hidden, even when credits are present.
        // For example, {iscategory:"1", credits:"20"} shows no badge, while {iscategory:"0",
        // credits:"20"} shows 20. Every branch sets the visibility, so a recycled holder never
        // keeps the badge state of an earlier row.
        if (UtilityMethods.isValidJsonStringData(servicesObj, "iscategory") && servicesObj.get("iscategory").asString == "1")
            holder.categoryPointsLayout!!.visibility = View.GONE
        else if (UtilityMethods.isValidJsonStringData(servicesObj, "credits")) {
            holder.categoryPointsLayout!!.visibility = View.VISIBLE
            holder.pointsTextview!!.text = servicesObj.get("credits").asString
        } else
            holder.categoryPointsLayout!!.visibility = View.GONE

        if (UtilityMethods.isValidJsonStringData(servicesObj, "service_name"))
            holder.serviceName!!.text = servicesObj.get("service_name").asString

        if (UtilityMethods.isValidJsonStringData(servicesObj, "image_path")) {
            val mediaUrl = servicesObj.get("image_path").asString
            imageLoading(mediaUrl, holder.serviceImage!!,
                BaseApplication.imageLoader)
            holder.serviceImage!!.visibility = View.VISIBLE

        } else
            holder.serviceImage!!.visibility = View.GONE

        // The listener captures position and servicesObj at bind time, and service_uuid is read
        // from the object only when the row is tapped.
        holder.searchLayout!!.setOnClickListener {
            val serviceUUID = servicesObj.get("service_uuid").asString
            servicesListener.clickSearchItems(
                holder.itemView,
                position,
                serviceUUID
            )
        }

    }

    override fun getItemCount(): Int {
        return servicesArray.size()
    }

    /**
     * Views are looked up once per holder. The fields are nullable because findViewById returns
     * null when an id is missing from the layout, and the !! calls in onBindViewHolder would then
     * throw.
     */
    inner class ServicesListViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var serviceName: TextView? = view.findViewById(R.id.serviceName)
        var serviceImage: CircleImageView? = view.findViewById(R.id.searchItemImage)
        var searchLayout: LinearLayout? = view.findViewById(R.id.searchRecyclerLayout)
        var categoryPointsLayout: RelativeLayout? = view.findViewById(R.id.categoryPointsLayout)
        var pointsTextview: TextView? = view.findViewById(R.id.pointsTextview)
    }

    fun imageLoading(
        imageurl: String,
        imageview: ImageView,
        imageloader: ImageLoader
    ) {
        // Any URL containing "svg" anywhere, such as one ending in .svg, goes to
        // UtilityMethods.fetchSVG. All others load through Glide, which shows logo_default until
        // the image arrives.
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)

        } else {
            Glide.with(context).load(imageurl)
                .placeholder(R.drawable.logo_default)
                .into(imageview)
        }
    }
}
