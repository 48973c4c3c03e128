/*
 * Renders a list of home services from a Gson JsonArray, one inflated home_services_recycler row
 * per element. onBindViewHolder reads each object's service_name and image_path and passes image
 * loading to imageLoading, which picks UtilityMethods.fetchSVG or Glide by the URL. It also wires
 * a click on the row's mainLayout to the listener with the bound position. The array is held as
 * given, so the item count and row content follow it directly.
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

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.HomeServiceListClickListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class HomeServicesListGridAdapter(
    private val context: Context, listNum: Int, servicesArray: JsonArray, listeners: HomeServiceListClickListener,
    parentLayer: LinearLayout
) : RecyclerView.Adapter<HomeServicesListGridAdapter.HomeServiceListViewHolder>() {
    private val servicesArray: JsonArray
    internal var listeners: HomeServiceListClickListener
    private val listNum = listNum
    internal var parentLayer: LinearLayout


    init {
        this.servicesArray = servicesArray
        this.listeners = listeners
        this.parentLayer = parentLayer
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeServiceListViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_services_recycler, parent, false)

        return HomeServiceListViewHolder(v)
    }

    override fun onBindViewHolder(holder: HomeServiceListViewHolder, position: Int) {
        // Each element must be a JSON object with a service_name key, because Gson returns null
        // for a missing key and asString would then throw.
        val asJsonObject = servicesArray.get(position).asJsonObject
        holder.serviceName!!.text = asJsonObject.get("service_name").asString
        // Both branches set noImage's visibility explicitly, because RecyclerView reuses holders
        // and a row would otherwise keep the previous row's placeholder state.
        if (UtilityMethods.isValidJsonStringData(asJsonObject, "image_path")) {
            holder.noImage!!.visibility = View.GONE
            val imagePath = asJsonObject.get("image_path").asString
            imageLoading(imagePath, holder.homeServicesImage!!, BaseApplication.imageLoader)
        } else {
            holder.noImage!!.visibility = View.VISIBLE

        }
        // The lambda captures the position at bind time and passes it to the listener together
        // with the clicked view.
        holder.mainLayout!!.setOnClickListener {
            listeners.OnHomeServiceListClicked(it, position)
        }
    }

    override fun getItemCount(): Int {
        return servicesArray.size()
    }

    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        // SVG images can't be decoded by Glide, so they go through a dedicated loader
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)
        }
        else {
            // The logo_default drawable is shown while Glide loads the image.
            Glide.with(context).load(imageurl).placeholder(R.drawable.logo_default).into(imageview)
        }
    }

    inner class HomeServiceListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var homeServicesImage: ImageView? = view.findViewById(R.id.homeServicesImage)
        var noImage: ImageView? = view.findViewById(R.id.noImage)
        var serviceName: TextView? = view.findViewById(R.id.serviceName)


    }
}
