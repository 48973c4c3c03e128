/*
 * Lists the user's subscriptions in a RecyclerView, one Gson JsonObject per row. A JsonArray
 * reference, set at construction and replaced by updateArrayLoadMore, feeds both getItemCount and
 * onBindViewHolder. Each bind resets every view it touches: a text row gets a value, or is emptied
 * and hidden. The status label and receipt button appear only for specific string values, and each
 * image is either loaded through imageLoading or cleared. Taps on the receipt button report the
 * view and its bound position to MySubscriptionListener.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.MySubscriptionListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class MySubscriptionsAdapter(
    private val context: Context,
    private val subscriptionArr: JsonArray,
    private var subscriptionListener: MySubscriptionListener
) :
    RecyclerView.Adapter<MySubscriptionsAdapter.MyListViewHolder>() {
    /**
     * Current rows; this class replaces the array as a whole and never changes it in place.
     */
    var subscriptionArray = JsonArray()

    init {
        subscriptionArray = subscriptionArr
    }

    /**
     * Expects the complete list, not just the newly loaded page, because the old reference is
     * dropped; notifyDataSetChanged then rebinds everything.
     */
    fun updateArrayLoadMore(arr: JsonArray) {
        subscriptionArray = arr
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.my_subscriptions_recycler, parent, false)
        return MyListViewHolder(view)
    }

    /**
     * Holders are recycled, so each branch below covers both the present and absent case, and no
     * text, visibility or image from a previously bound row carries over.
     */
    override fun onBindViewHolder(holder: MyListViewHolder, position: Int) {
        val jsonObject = subscriptionArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(jsonObject, "plan_name")
        ) {
            holder.planName!!.text = jsonObject.get("plan_name").asString
            holder.planName!!.visibility = View.VISIBLE
        } else {
            holder.planName!!.text = ""
            holder.planName!!.visibility = View.GONE
        }
        // Written when present; otherwise expiryText is cleared.
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "subscription_renew_date"
            )
        ) {
            holder.expiryText!!.text = jsonObject.get("subscription_renew_date").asString
        } else {
            // Only the text is emptied here; unlike the rows above and below, expiryText stays
            // visible.
            holder.expiryText!!.text = ""
        }

        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "subscription_plan_amount"
            )
        ) {
            holder.planAmountText!!.text = jsonObject.get("subscription_plan_amount").asString
            holder.planAmountText!!.visibility = View.VISIBLE
        } else {
            holder.planAmountText!!.text = ""
            holder.planAmountText!!.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "paid"
            )
        ) {
            holder.paymentDate!!.text = jsonObject.get("paid").asString
            holder.paymentDate!!.visibility = View.VISIBLE
        } else {
            holder.paymentDate!!.text = ""
            holder.paymentDate!!.visibility = View.GONE
        }
        // Only the exact string "1" shows the receipt button; any other value, or a missing key,
        // hides it.
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "isshowviewreceipt"
            ) && jsonObject.get("isshowviewreceipt").asString == "1"
        ) {
            holder.viewReceiptButton!!.visibility = View.VISIBLE
        } else {
            holder.viewReceiptButton!!.visibility = View.GONE
        }

        // The label needs two conditions: statustype equal to "upcomingplan" and a statusLabel
        // that passes the check. For example, statustype "active" hides the label even when
        // statusLabel is present.
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "statustype"
            ) && jsonObject.get("statustype").asString == "upcomingplan"
        ) {
            if (UtilityMethods.isValidJsonStringData(
                    jsonObject,
                    "statusLabel"
                )
            ) {

                holder.statusLabelText!!.text = jsonObject.get("statusLabel").asString.toString()
                holder.statusLabelText!!.visibility = View.VISIBLE
            } else {
                holder.statusLabelText!!.visibility = View.GONE
            }
        } else {
            holder.statusLabelText!!.visibility = View.GONE
        }
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "icon"
            )
        ) {
            imageLoading(
                jsonObject.get("icon").asString,
                holder.coinIcon!!,
                BaseApplication.imageLoader
            )
        } else {
            // Clearing the Glide request keeps a pending load for an earlier row from landing in
            // this view, and the null drawable removes any image already shown.
            Glide.with(context).clear(holder.coinIcon!!)
            holder.coinIcon!!.setImageDrawable(null)
        }
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "banner"
            )
        ) {
            imageLoading(
                jsonObject.get("banner").asString,
                holder.planTypeBg!!,
                BaseApplication.imageLoader
            )
        } else {
            // Same reset as the icon, so a row without a banner shows no background image.
            Glide.with(context).clear(holder.planTypeBg!!)
            holder.planTypeBg!!.setImageDrawable(null)
        }
        // position is captured when the row is bound, not read at click time, and is passed with
        // the tapped view.
        holder.viewReceiptButton!!.setOnClickListener {
            subscriptionListener.onSubscriptionItemClicked(
                it,
                position
            )
        }

    }


    override fun getItemCount(): Int {
        return subscriptionArray.size()
    }

    /**
     * onBindViewHolder dereferences these fields with !!, so my_subscriptions_recycler must
     * contain each id that bind uses.
     */
    inner class MyListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var planName: TextView? = view.findViewById(R.id.planName)
        var planAmountText: TextView? = view.findViewById(R.id.planAmountText)
        var expiryText: TextView? = view.findViewById(R.id.expiryText)
        var coinIcon: ImageView? = view.findViewById(R.id.coinIcon)
        var planTypeBg: ImageView? = view.findViewById(R.id.planTypeBg)
        var paymentDate: TextView? = view.findViewById(R.id.paymentDate)
        var statusLabelText: TextView? = view.findViewById(R.id.statusLabelText)
        var viewReceiptButton: Button? = view.findViewById(R.id.viewReceiptButton)
    }

    /**
     * Any URL with "svg" anywhere in it, not only as its extension, goes to
     * UtilityMethods.fetchSVG; every other URL goes through Glide.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview);
        } else {
            Glide.with(context).load(imageurl).into(imageview);
        }
    }
}
