/*
 * Lists saved cards from a Gson JsonArray, one mycards_recycler row per element, each showing a
 * masked number, an expiry and a card image. A row whose is_default is "1" shows the default label
 * and hides the delete and mark-as-default controls, while every other row shows both controls.
 * Taps report the card's user_card_uuid to MyCardsListener: default_ for marking a card as
 * default, and itemclick with the bound position for delete.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.interfaces.MyCardsListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class MyCardsAdapter(private val context: Context, myCardsArray: JsonArray, myCardsListener: MyCardsListener) :
    RecyclerView.Adapter<MyCardsAdapter.MyCardsListViewHolder>() {
    /**
     * This is a scratch value that every bind rewrites from that row's is_default and resets to
     * "0" after a default row, so it describes only the row last bound.
     */
    var isDefault = "0"
    private val myCardsArray: JsonArray
    internal var myCardsListener:MyCardsListener
    init {
        this.myCardsArray = myCardsArray
        this.myCardsListener = myCardsListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCardsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mycards_recycler,parent,false)
        return MyCardsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyCardsListViewHolder, position: Int) {
        // All six keys must be present in each object, since a missing key makes asString throw.
        val jsonObject = myCardsArray.get(position).asJsonObject
        val cardNum = jsonObject["card_num"].asString
        val expYear = jsonObject["exp_year"].asString
        val imageLink = jsonObject["imageLink"].asString
        val id = jsonObject["user_card_uuid"].asString
        var expMonth = jsonObject["exp_month"].asString
        isDefault = jsonObject["is_default"].asString
        holder.default!!.visibility = View.GONE

        // Only the stored digits follow the mask; for example, card_num "1234" becomes "****1234".
        holder.cardNumber!!.text = "****" + cardNum
        // Month and year are inserted as received, joined by a slash, with no padding or
        // reformatting.
        holder.expiryDate!!.text = "Expiry: $expMonth/$expYear"
        imageLoading(imageLink, holder.cardImage!!, BaseApplication.imageLoader)

        // This is a plain string comparison, so any value other than "1" takes the non-default
        // branch. Each branch sets all three views because holders are reused across rows.
        if (isDefault == "1") {
            holder.default!!.visibility = View.VISIBLE
            holder.delButton!!.visibility = View.GONE
            holder.setDefault!!.visibility = View.GONE
            isDefault = "0"
        } else {
            holder.default!!.visibility = View.GONE
            holder.delButton!!.visibility = View.VISIBLE
            holder.setDefault!!.visibility = View.VISIBLE
        }
        // Both listeners receive the row's itemView and the card id, and delete also passes the
        // position captured at bind time.
        holder.setDefault!!.setOnClickListener {
            myCardsListener.default_(holder.itemView, id)
        }
        holder.delButton!!.setOnClickListener {
            myCardsListener.itemclick(holder.itemView, position, id)
        }

    }

    override fun getItemCount(): Int {
        return myCardsArray.size()
    }
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        // SVG images can't be decoded by Glide, so they go through a dedicated loader
        if (imageurl.contains("svg")) {
            UtilityMethods.fetchSVG(
                context,
                imageurl,
                imageview
            )
        } else {
          Glide.with(context).load(imageurl).into(imageview)
        }
    }

    /**
     * The views come from mycards_recycler, and bind dereferences each one with !!, so the layout
     * must contain all six ids.
     */
    inner class MyCardsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var expiryDate: TextView?
        var cardNumber: TextView?
        var default: TextView?
        var setDefault: TextView?
        var cardImage: ImageView?
        var delButton: ImageButton?

        init {
            expiryDate = view.findViewById(R.id.cardExpiryLabel)
            cardNumber = view.findViewById(R.id.cardNumberLabel)
            default = view.findViewById(R.id.defaultLabel)
            setDefault = view.findViewById(R.id.markAsDefault)
            cardImage = view.findViewById(R.id.cardImage)
            delButton = view.findViewById(R.id.deleteButton)
        }
    }
}
