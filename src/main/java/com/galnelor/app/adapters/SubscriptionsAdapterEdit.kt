/*
 * Binds a Gson JsonArray of subscription plans to RecyclerView rows showing the plan name, points,
 * amount and tenure, plus optional banner, icon and status images. A row is drawn as checked when
 * its subscription_uuid equals selectedPosition, which starts from the constructor argument and is
 * replaced through updateSelectedData, which then redraws every row. A tap on the row body or on
 * its checkbox passes the adapter position to SubscriptionListener. Images go through
 * imageLoading, which chooses between fetchSVG and Glide based on the URL text.
 */
package com.galnelor.app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.SubscriptionListener
import com.galnelor.app.utils.UtilityMethods.Companion.fetchSVG
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData
import com.nostra13.universalimageloader.core.ImageLoader

class SubscriptionsAdapterEdit internal constructor(private val context: Context, private val subscriptionArray: JsonArray, private val selectedPos:String,
                                                    internal var subscriptionListener: SubscriptionListener) : RecyclerView.Adapter<SubscriptionsAdapterEdit.NotificationListViewHolder>() {

    /**
     * Holds a subscription uuid rather than a list index, because onBindViewHolder compares it
     * with each row's subscription_uuid.
     */
    var selectedPosition=""
    init {
        selectedPosition=selectedPos
    }

    fun updateSelectedData(selpos:String) {
        selectedPosition=selpos
        // A full rebind is needed because both the previously checked row and the newly checked
        // row must change; without it, the old row would keep its active checkbox and background.
        this.notifyDataSetChanged()
    }

    /**
     * Each view lookup is nullable, but onBindViewHolder dereferences them with !!, so a missing
     * id in subscriptions_recycler_popup throws when a row is bound.
     */
    inner class NotificationListViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        var subItemMain: RelativeLayout? = view.findViewById(R.id.subItemMain)
        var planName: TextView? = view.findViewById(R.id.planName)
        var planAmount: TextView? = view.findViewById(R.id.planAmount)
        var tenureType: TextView? = view.findViewById(R.id.tenureType)
        var checkbox: ImageButton? = view.findViewById(R.id.checkbox)
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var planTypeBg: ImageView? = view.findViewById(R.id.planTypeBg)
        var coinIcon: ImageView? = view.findViewById(R.id.coinIcon)
        var planPoints: TextView? = view.findViewById(R.id.planPoints)
        var planStatusLayer: LinearLayout? = view.findViewById(R.id.planStatusLayer)
        var planStatusImage: ImageView? = view.findViewById(R.id.planStatusImage)
        var planStatusText: TextView? = view.findViewById(R.id.planStatusText)

    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): NotificationListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.subscriptions_recycler_popup, parent, false)
        return NotificationListViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: NotificationListViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // These five keys are read without checks, so a row missing any of them throws during
        // binding, while the keys below are optional and guarded.
        val jsonObject = subscriptionArray.get(position).asJsonObject
        val planName = jsonObject.get("plan_name").asString
        val amount = jsonObject.get("amount").asString
        val tenureType = jsonObject.get("tenure_type").asString
        val subscription_uuid = jsonObject.get("subscription_uuid").asString
        val totalPoints = jsonObject.get("total_point").asString
        holder.planName!!.text = planName
        holder.planPoints!!.text = totalPoints
        holder.planAmount!!.text = amount
        holder.tenureType!!.text = tenureType
        if (isValidJsonStringData(jsonObject, "banner")) {
            val url=jsonObject.get("banner").asString
            imageLoading(url,holder.planTypeBg!!,BaseApplication.imageLoader)
        }
        if (isValidJsonStringData(jsonObject, "icon")) {
            val url=jsonObject.get("icon").asString
            imageLoading(url,holder.coinIcon!!,BaseApplication.imageLoader)
        }
        // The status layer appears only when planstatus is present, and statusicon is looked at
        // only in that case, so an icon without a status is never shown.
        if (isValidJsonStringData(jsonObject, "planstatus")) {
            val status=jsonObject.get("planstatus").asString
            holder.planStatusText!!.text = status
            if (isValidJsonStringData(jsonObject, "statusicon")) {
                val image=jsonObject.get("statusicon").asString
                imageLoading(image,holder.planStatusImage!!,BaseApplication.imageLoader)
            }
            holder.planStatusLayer!!.visibility = View.VISIBLE
        } else
            holder.planStatusLayer!!.visibility = View.GONE
        // For example, if selectedPosition is "a1" and this row's subscription_uuid is "a1", the
        // row gets checkbox_active on a radius_popup background; every other row gets the inactive
        // pair.
        if(subscription_uuid==selectedPosition) {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_active)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_popup)
        }else {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_inactive)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_subscribe_sixteen)
        }

        // Both listeners capture the position as it was at bind time and report the same value, so
        // the listener cannot tell the row body from the checkbox except by the view argument.
        holder.mainLayout!!.setOnClickListener { v -> subscriptionListener.onSubscriptionClicked(v, position) }
        holder.checkbox!!.setOnClickListener { v -> subscriptionListener.onSubscriptionClicked(v, position) }
    }

    override fun getItemCount(): Int = subscriptionArray.size()

    // SVG images are fetched separately; everything else goes through Glide
    fun imageLoading(imageurl:String,imageview:ImageView,imageloader:ImageLoader) {
        // The test looks for "svg" anywhere in the URL, so a URL such as ".../svg/coin.png" is
        // also sent to fetchSVG.
        if (imageurl.contains("svg")) {
            fetchSVG(
                context, imageurl, imageview
            )
        } else {
                Glide.with(context).load(imageurl).into(imageview)
        }
    }

}
