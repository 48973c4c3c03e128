/*
 * Shows saved cards from a JsonArray as RecyclerView rows, each with a masked number, an expiry,
 * an optional image and a checkbox that highlights one selected index. Taps on a row or its
 * checkbox only report the position to cardInfoListener, and the highlight moves only through
 * updateSelectedData.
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
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.CardInfoListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class CardsInfoAdapter(
    private val context: Context,
    private val cardsArray: JsonArray,
    private val selectedPos: Int,
    internal var cardInfoListener: CardInfoListener
) : RecyclerView.Adapter<CardsInfoAdapter.NotificationListViewHolder>() {
    /**
     * Starts at selectedPos, and a value outside 0 until itemCount highlights no row.
     */
    var selectedPosition: Int = 0

    init {
        this.selectedPosition = selectedPos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cardsinfo_recycler, parent, false)
        return NotificationListViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationListViewHolder, position: Int) {
        // Gson's get returns null for an absent key, so all three keys must be present as strings
        // or the bind throws.
        val cardsObject = cardsArray.get(position).asJsonObject

        val cardNum = cardsObject.get("card_num").asString
        val expMonth = cardsObject.get("exp_month").asString
        val expYear = cardsObject.get("exp_year").asString

        // Four asterisks precede the stored digits, e.g. card_num "4242" renders as ****4242.
        holder.cardNumberLabel!!.text = "****$cardNum"
        holder.cardExpiryLabel!!.text = "$expMonth/$expYear"

        // The image is loaded only when imageLink passes the string check. Otherwise cardImage is
        // cleared.
        if(UtilityMethods.isValidJsonStringData(cardsObject, "imageLink")) {
            val imageLink = cardsObject.get("imageLink").asString
            imageLoading(imageLink, holder.cardImage!!, BaseApplication.imageLoader)
        } else {
            // Cancels any Glide load still pending for this recycled view and drops the image left
            // from the row it last showed.
            Glide.with(context).clear(holder.cardImage!!)
            holder.cardImage!!.setImageDrawable(null)
        }

        // Both branches set both views, so a recycled row never keeps the previous row's styling.
        if (position == selectedPosition) {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_active)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_popup)
        } else {
            holder.checkbox!!.setImageResource(R.drawable.checkbox_inactive)
            holder.subItemMain!!.setBackgroundResource(R.drawable.radius_black_ten)
        }

        // The position is captured at bind time and stays current because updateSelectedData
        // rebinds every row.
        holder.mainLayout!!.setOnClickListener {
            cardInfoListener.onCardClicked(it, position)
        }
        holder.checkbox!!.setOnClickListener {
            cardInfoListener.onCardClicked(it, position)
        }
    }

    /**
     * Stores the new index and rebinds all rows, which redraws both the old and the new selection.
     */
    fun updateSelectedData(selpos: Int){
        selectedPosition = selpos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return cardsArray.size()
    }

    inner class NotificationListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardNumberLabel: TextView? = view.findViewById(R.id.cardNumberLabel)
        var cardExpiryLabel: TextView? = view.findViewById(R.id.cardExpiryLabel)
        var cardImage: ImageView? = view.findViewById(R.id.cardImage)
        var checkbox: ImageButton? = view.findViewById(R.id.checkbox)
        var mainLayout: LinearLayout? = view.findViewById(R.id.mainLayout)
        var subItemMain: RelativeLayout? = view.findViewById(R.id.subItemMainCards)
    }

    /**
     * The check is case sensitive: a link such as a.svg goes to fetchSVG, while a.SVG is loaded by
     * Glide.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg", false)) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)
        } else {
            Glide.with(context)
                .load(imageurl)
                .into(imageview)
        }
    }
}
