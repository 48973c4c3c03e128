/*
 * Shows a list of purchased-points records in a RecyclerView, one Gson JsonObject per row. The
 * adapter keeps a JsonArray reference that the constructor seeds and updateArrayLoadMore swaps
 * out, after which every visible row is rebound. onBindViewHolder copies optional string keys from
 * the row's object into the views cached by MyListViewHolder. It loads icon and banner images
 * through imageLoading and forwards receipt-button taps, with the row position, to
 * MyPurchasePointsListener.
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
import com.galnelor.app.interfaces.MyPurchasePointsListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class MyPurchasPointsAdapter(
    private val context: Context,
    private val subscriptionArr: JsonArray,
    private var subscriptionListener: MyPurchasePointsListener
) :
    RecyclerView.Adapter<MyPurchasPointsAdapter.MyListViewHolder>() {
    /**
     * Backing rows for the list; getItemCount and onBindViewHolder both read it, so its size
     * bounds every position that gets bound.
     */
    var subscriptionArray = JsonArray()

    init {
        subscriptionArray = subscriptionArr
    }

    /**
     * Replaces the whole array rather than appending to it, so the caller must pass the full
     * merged list; notifyDataSetChanged then rebinds all visible rows.
     */
    fun updateArrayLoadMore(arr: JsonArray) {
        subscriptionArray = arr
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.purchasepoints_recycler, parent, false)
        return MyListViewHolder(view)
    }

    /**
     * Each text view is written only when UtilityMethods.isValidJsonStringData accepts its key, so
     * a row without, say, "paid" sets no text on paymentDate during this bind.
     */
    override fun onBindViewHolder(holder: MyListViewHolder, position: Int) {
        val jsonObject = subscriptionArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(jsonObject, "purchase_point")
        ) {

            holder.planName!!.text = jsonObject.get("purchase_point").asString
        }

        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "purchase_expiry_date"
            )
        ) {

            holder.expiryText!!.text = jsonObject.get("purchase_expiry_date").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "remining_points"
            )
        ) {

            holder.planAmountText!!.text = jsonObject.get("remining_points").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "paid"
            )
        ) {

            holder.paymentDate!!.text = jsonObject.get("paid").asString
        }
        // The button shows only for the exact string "1"; a value of "0" or "true", or a missing
        // key, hides it.
        if (UtilityMethods.isValidJsonStringData(
                jsonObject,
                "isshowviewreceipt"
            ) && jsonObject.get("isshowviewreceipt").asString == "1"
        ) {
            holder.viewReceiptButton!!.visibility = View.VISIBLE
        } else {
            holder.viewReceiptButton!!.visibility = View.GONE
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
        }
        // The lambda captures position at bind time and passes it with the clicked view, so the
        // listener must look up that index in the same array.
        holder.viewReceiptButton!!.setOnClickListener {
            subscriptionListener.onPurchaseListItemClicked(
                it,
                position
            )
        }

    }


    override fun getItemCount(): Int {
        return subscriptionArray.size()
    }

    /**
     * Views are looked up once per inflated row. The fields are nullable, but onBindViewHolder
     * dereferences them with !!, so purchasepoints_recycler must contain every id used there.
     */
    inner class MyListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var planName: TextView? = view.findViewById(R.id.planName)
        var planAmountText: TextView? = view.findViewById(R.id.planAmountText)
        var expiryText: TextView? = view.findViewById(R.id.expiryText)
        var coinIcon: ImageView? = view.findViewById(R.id.coinIcon)
        var planTypeBg: ImageView? = view.findViewById(R.id.planTypeBg)
        var paymentDate: TextView? = view.findViewById(R.id.paymentDate)
        var viewReceiptButton: Button? = view.findViewById(R.id.viewReceiptButton)
    }

    /**
     * Picks the loader by substring: a URL such as ".../coin.svg" goes to UtilityMethods.fetchSVG,
     * and anything else goes to Glide, which loads into the given view.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(context, imageurl, imageview);
        } else {
            Glide.with(context).load(imageurl).into(imageview);
        }
    }
}
