/*
 * Shows a list of proxies held in a Gson JsonArray, one RecyclerView row per array element, each
 * with a nickname, a phone number, a round image, and edit and delete buttons. The adapter keeps a
 * reference to the array it was given, so the row count follows that array's size. Binding a row
 * reads four string fields from its object, picks an image loader based on the path, and wires
 * both buttons to the ProxyListener using that row's user_proxy_key.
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
import com.galnelor.app.interfaces.ProxyListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class ProxyAdapter(
    private val context: Context,
    private val proxyArray: JsonArray,
    internal var proxyListener: ProxyListener
) : RecyclerView.Adapter<ProxyAdapter.ProxyListViewHolder>() {

    /**
     * Views are looked up once, when the holder is created. An id missing from the layout leaves
     * its field null, and the !! calls during binding then throw.
     */
    inner class ProxyListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView? = view.findViewById(R.id.name)
        var phne: TextView? = view.findViewById(R.id.years)
        var proxyImage: CircleImageView? = view.findViewById(R.id.proxyImage)
        var edit: ImageButton? = view.findViewById(R.id.editButton)
        var del: ImageButton? = view.findViewById(R.id.deleteButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.proxy_listing_recycler, parent, false)
        return ProxyListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return proxyArray.size()
    }

    override fun onBindViewHolder(holder: ProxyListViewHolder, position: Int) {

        // Every field below is read with asString, so each object must hold all four keys with
        // string values. A missing or non-string field throws while this row is being bound.
        val jsonObject = proxyArray.get(position).asJsonObject

        val nickName = jsonObject.get("nick_name").asString
        val phoneNumber = jsonObject.get("phone_number").asString
        val imagePath = jsonObject.get("image_path").asString
        val userKey = jsonObject.get("user_proxy_key").asString

        holder.name!!.text = nickName
        holder.phne!!.text = phoneNumber
        imageLoading(imagePath, holder.proxyImage!!, BaseApplication.Companion.imageLoader!!)

        // Each bind replaces the listeners left by the row this holder showed before. The
        // listeners capture the row's key rather than its position.
        holder.edit!!.setOnClickListener {
            proxyListener.editProxy(holder.itemView, userKey)
        }

        holder.del!!.setOnClickListener {
            proxyListener.delProxy(holder.itemView, userKey)
        }
    }

    /**
     * The choice is a case-sensitive substring test on the whole path. For example, "a/b.svg" and
     * "svg/pic.png" both go to fetchSVG, while "B.SVG" goes to Glide.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg", ignoreCase = false)) {
            UtilityMethods.fetchSVG(context, imageurl, imageview);
        } else {
            Glide.with(context).load(imageurl).into(imageview);
        }
    }


}
