/*
 * Shows a list of chat options held in a JSON array as rows in a RecyclerView, with each row's
 * look chosen by the `layoutType` string given at construction. `onBindViewHolder` reads the row's
 * JSON object and fills the views that the view holder looked up once per inflated row. When a row
 * is tapped, its position and the adapter's `parentPos` go to the `ServiceChatOptionsListener`.
 * `updateSelectedData` swaps in a new array and redraws every row.
 */
package com.galnelor.app.servicechat.adapters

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
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * `parentPos` is never read when binding; it is only passed back with each click, so the listener
 * can tell which outer item this list belongs to.
 */
class ServiceChatOptionsAdapter(
        private val context: Context,
        private val layoutType: String,
        private val serviceOptionsArray: JsonArray,
        private val parentPos: Int,
        serviceChatListener: ServiceChatOptionsListener) : RecyclerView.Adapter<ServiceChatOptionsAdapter.ServiceChatListViewHolder>() {

    internal var serviceChatListener: ServiceChatOptionsListener
    /**
     * Holds the rows that are bound and counted; it starts as the constructor's array and is
     * replaced as a whole by `updateSelectedData`.
     */
    var optionsArray: JsonArray = JsonArray()
    var appref: BaseApplication

    init {
        this.serviceChatListener = serviceChatListener
        optionsArray = JsonArray()
        // This is an unchecked cast, so it throws at construction if `BaseApplication.appContext`
        // is not a `BaseApplication`.
        appref = BaseApplication.appContext as BaseApplication
        optionsArray = serviceOptionsArray
    }


    /**
     * The new array is used as given, and `notifyDataSetChanged` rebinds every visible row rather
     * than only the rows that changed.
     */
    fun updateSelectedData(arr: JsonArray) {
        this.optionsArray = arr
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ServiceChatOptionsAdapter.ServiceChatListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.chat_options_recycler_new, parent, false)
        return ServiceChatListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {
        val obj = optionsArray.get(position).asJsonObject

        // Only "text_with_image", "text_only" and "user_selection" change the layer visibility;
        // any other layoutType leaves both layers as the inflated layout set them.
        if (layoutType == "text_with_image") {
            holder.textOnlyLayer!!.visibility = View.GONE
            holder.imageWithTextLayer!!.visibility = View.VISIBLE

            if (UtilityMethods.isValidJsonStringData(obj, "title")) {
                val value = obj.get("title").asString
                holder.optionCatText!!.text = value
            }

            // In this layout the category image is hidden on every bind, so only the title is
            // shown.
            holder.optionCatImg!!.visibility = View.GONE

        } else if (layoutType == "text_only") {
            holder.textOnlyLayer!!.visibility = View.VISIBLE
            holder.imageWithTextLayer!!.visibility = View.GONE
            if (UtilityMethods.isValidJsonStringData(obj, "title")) {
                val value = obj.get("title").asString
                holder.textOnlyTextView!!.text = value
            }
        } else if (layoutType == "user_selection") {
            holder.textOnlyLayer!!.visibility = View.VISIBLE
            holder.imageWithTextLayer!!.visibility = View.GONE
            if (UtilityMethods.isValidJsonStringData(obj, "title")) {
                val value = obj.get("title").asString
                holder.textOnlyTextView!!.text = value
            }

            // If "type" is missing or not valid, `leftTextImage` keeps whatever visibility the
            // recycled row last had.
            if (UtilityMethods.isValidJsonStringData(obj, "type")) {
                val value = obj.get("type").asString
                // For example, type "addproxy" shows the icon without loading an image, "customer"
                // also loads the user's picture, and any other value hides the icon.
                if (value == "addproxy") {
                    holder.leftTextImage!!.visibility = View.VISIBLE
                } else if (value == "customer") {
                    holder.leftTextImage!!.visibility = View.VISIBLE

                    // `appref.userImg!!` throws if the user image is null.
                    imageLoading(appref.userImg!!, holder.leftTextImage!!, BaseApplication.imageLoader)

                } else {
                    holder.leftTextImage!!.visibility = View.GONE
                }
            }

        }


        // Points text is set only when "show_service_points" is "1" and "servicepoints" is a valid
        // string.
        if (UtilityMethods.isValidJsonStringData(obj, "show_service_points")) {
            val value = obj.get("show_service_points").asString
            if (value == "1") {
                if (UtilityMethods.isValidJsonStringData(obj, "servicepoints")) {
                    val pointsvalue = obj.get("servicepoints").asString
                    holder.servicePointsText!!.text = pointsvalue
                    holder.servicePointsLayer!!.setVisibility(View.GONE)

                } else {
                    holder.servicePointsLayer!!.setVisibility(View.GONE)
                }
            } else {
                holder.servicePointsLayer!!.setVisibility(View.GONE)
            }
        } else {
            holder.servicePointsLayer!!.setVisibility(View.GONE)

        }

        // `position` is captured when the row is bound, so the listener gets the index from that
        // bind together with `parentPos`.
        holder.mainLayout!!.setOnClickListener { v -> serviceChatListener.onServiceChatOptionSelected(v, position, parentPos) }
    }

    override fun getItemCount(): Int {
        return optionsArray.size()
    }

    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {


        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview);
        } else {

            Glide.with(context).load(imageurl)
                    .placeholder(R.drawable.logo_default).into(imageview)

        }


    }

    /**
     * Each view is looked up once when the holder is created, and every field is force-unwrapped
     * when the row is bound.
     */
    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var optionCatImg: ImageView? = view.findViewById(R.id.optionCatImg)
        var leftTextImage: ImageView? = view.findViewById(R.id.leftTextImage)
        var optionCatText: TextView? = view.findViewById(R.id.optionCatText)
        var textOnlyTextView: TextView? = view.findViewById(R.id.textOnlyTextView)
        var servicePointsLayer: LinearLayout? = view.findViewById(R.id.servicePointsLayer)
        var servicePointsText: TextView? = view.findViewById(R.id.servicePointsText)
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var imageWithTextLayer: RelativeLayout? = view.findViewById(R.id.imageWithTextLayer)
        var textOnlyLayer: RelativeLayout? = view.findViewById(R.id.textOnlyLayer)


    }


}
