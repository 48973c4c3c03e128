/*
 * Shows subscription plans from a JSON array as RecyclerView rows, with one row highlighted as
 * selected. Each row is bound from one JSON object: its text fields are set directly, and its
 * icon, banner and status images go through imageLoading. The highlight is chosen by comparing the
 * row position with selectedPosition. Clicks on a row or its checkbox only report the position to
 * the SubscriptionListener. The adapter never moves the highlight itself, so the caller must call
 * updateSelectedData for the look to change.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class SubscriptionsAdapter(
        private val context: Context,
        private val subscriptionArray: JsonArray,
        private val selectedPos: Int,
        internal var subscriptionListener: SubscriptionListener
) : RecyclerView.Adapter<SubscriptionsAdapter.NotificationListViewHolder>() {
    /**
     * Starts at the constructor's selectedPos. A value outside 0 until the item count, such as -1,
     * leaves every row unhighlighted.
     */
    var selectedPosition = selectedPos
    fun updateSelectedData(selpos: Int) {
        selectedPosition = selpos
        // Rebinds every row, so both the previously selected row and the newly selected one redraw
        // with the right look.
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once per inflated layout. The fields are nullable, and binding
     * dereferences each of them with !!, so the row layout must contain every one of these ids.
     */
    inner class NotificationListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var planName: TextView?
        var planAmount: TextView?
        var tenureType: TextView?
        var checkbox: ImageButton?
        var mainLayout: LinearLayout?
        var subItemMain: RelativeLayout?
        var coinIcon: ImageView?
        var planTypeBg: ImageView?
        var planPoints: TextView?
        var planStatusLayer: LinearLayout?
        var planStatusImage: ImageView?
        var planStatusText: TextView?
        init {
            planName = view.findViewById(R.id.planName)
            planAmount = view.findViewById(R.id.planAmount)
            tenureType = view.findViewById(R.id.tenureType)
            checkbox = view.findViewById(R.id.checkbox)
            mainLayout = view.findViewById(R.id.mainLayout)
            subItemMain = view.findViewById(R.id.subItemMain)
            coinIcon = view.findViewById(R.id.coinIcon)
            planTypeBg = view.findViewById(R.id.planTypeBg)
            planPoints = view.findViewById(R.id.planPoints)
            planStatusLayer = view.findViewById(R.id.planStatusLayer)
            planStatusImage = view.findViewById(R.id.planStatusImage)
            planStatusText = view.findViewById(R.id.planStatusText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.subscriptions_recycler, parent, false)
        return NotificationListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return subscriptionArray.size()
    }
    override fun onBindViewHolder(holder: NotificationListViewHolder, position: Int) {
        // Each element must be an object whose plan_name, amount, tenure_type and
        // total_point fields are present and non-null, or binding throws.
        val jObj: JsonObject = subscriptionArray[position].asJsonObject
        val planName = jObj["plan_name"].asString
        val amount = jObj["amount"].asString
        val tenureType = jObj["tenure_type"].asString
        val totalPoints = jObj["total_point"].asString
        holder.planName!!.text = planName
        holder.planPoints!!.text = totalPoints
        holder.planAmount!!.text = amount
        holder.tenureType!!.text = tenureType
        if (UtilityMethods.isValidJsonStringData(jObj, "icon")) {
            imageLoading(jObj["icon"].asString, holder.coinIcon!!, BaseApplication.imageLoader)
        } else {
            // Rows are recycled, so the pending Glide request and the drawable are cleared.
            // Otherwise a row without an icon could show a previous row's image, or a late load
            // could land on it.
            Glide.with(context).clear(holder.coinIcon!!)
            holder.coinIcon!!.setImageDrawable(null)
        }
        if (UtilityMethods.isValidJsonStringData(jObj, "banner")) {
            imageLoading(jObj["banner"].asString, holder.planTypeBg!!, BaseApplication.imageLoader)
        } else {
            Glide.with(context).clear(holder.planTypeBg!!)
            holder.planTypeBg!!.setImageDrawable(null)
        }
        if (UtilityMethods.isValidJsonStringData(jObj, "planstatus")) {
            holder.planStatusText!!.text = jObj["planstatus"].asString
            if(UtilityMethods.isValidJsonStringData(jObj, "statusicon")){
                imageLoading(jObj["statusicon"].asString, holder.planStatusImage!!, BaseApplication.imageLoader)
            }
            holder.planStatusLayer!!.visibility = View.VISIBLE
        }else{
            // Without a planstatus value, the whole status layer, including its image and text, is
            // hidden.
            holder.planStatusLayer!!.visibility = View.GONE
        }
        // With selectedPosition 2, row 2 gets checkbox_active on the radius_popup background, and
        // every other row gets checkbox_inactive on radius_subscribe_sixteen.
        if (position == selectedPosition) {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_active)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_popup)
        } else {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_inactive)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_subscribe_sixteen)
        }


        // Both listeners pass the position captured at this bind, plus the clicked view, so the
        // listener can tell the row layout from the checkbox.
        holder.mainLayout!!.setOnClickListener { view -> subscriptionListener.onSubscriptionClicked(view, position) }
        holder.checkbox!!.setOnClickListener { view -> subscriptionListener.onSubscriptionClicked(view, position) }
    }

    /**
     * The path is chosen by whether "svg" appears anywhere in the URL, not only as its extension.
     * For example, ".../coin.svg" goes to fetchSVG and ".../coin.png" goes to Glide.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {

        // SVG images are loaded through fetchSVG, everything else through Glide
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)
        } else {
            Glide.with(context).load(imageurl).into(imageview)

        }
    }
}
