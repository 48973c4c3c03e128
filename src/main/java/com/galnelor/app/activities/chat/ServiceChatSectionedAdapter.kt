/*
 * Shows a service chat in a RecyclerView, grouped into one section per day, each with a date
 * header. The adapter reads three shared fields: headerarray maps a section index to a day key,
 * and myDict maps that key to the section's messages. updateChatArrayMore replaces the fields
 * together and redraws everything. Binding an item reads "from_user_type" to choose the right or
 * left bubble, uses "doc_id" to choose between text and an attachment, and sends attachment taps
 * to the listener with the position and section. Footers are turned off, so only headers and items
 * are drawn.
 */
package com.galnelor.app.activities.chat

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.misc.SectionedRecyclerViewAdapter
import com.galnelor.app.utils.Constants
import com.galnelor.app.utils.UtilityMethods

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Every entry in mheaderarray must be a key of mDict, because sections are resolved through the
 * list and then looked up in the map.
 */
class ServiceChatSectionedAdapter(private var context: Context
, mDict:HashMap<Long, ArrayList<JsonObject>>
, mheaderarray:List<Long>
, mdataarray:List<JsonObject>
, internal var itemlisener: ServiceChatPreviewListener) :
        SectionedRecyclerViewAdapter<ServiceChatSectionedAdapter.ICMessageheaderViewholder,
                ServiceChatSectionedAdapter.ICMessageViewHolder,
                ServiceChatSectionedAdapter.FooterViewHolder>() {

    /**
     * Holds the message list of whichever section was bound last; onBindItemViewHolder overwrites
     * it on every call.
     */
    var datas: List<JsonObject> = ArrayList()
    var myDict = mDict
    /**
     * Declared nullable, but every read uses !!, so it must be set before the RecyclerView asks
     * for counts or binds.
     */
    var headerarray: List<Long>? = mheaderarray
    var dataarray = mdataarray

    /**
     * Builds an inflater from the stored context each time it is read.
     */
    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    /**
     * All three collections are swapped before the single full refresh, so the new key list and
     * map must agree with each other.
     */
    fun updateChatArrayMore(myDict1: HashMap<Long, ArrayList<JsonObject>>
                            , headerarray1: List<Long>
                            , dataarray1: List<JsonObject>){
        this.myDict=myDict1
        this.headerarray=headerarray1
        this.dataarray=dataarray1
        notifyDataSetChanged()
        Log.e("adapterarr","updateChatArrayMore: "+dataarray.size)
        Log.e("headerarr","updateChatArrayMore: "+headerarray!!.size)
    }

    /**
     * The section count comes from the map size, so headerarray needs at least one entry per map
     * key or indexing by section will run past its end.
     */
    override fun getSectionCount(): Int {
        return myDict.size
    }

    /**
     * Example: headerarray [k0, k1] and section 1 return the size of myDict[k1]; a key missing
     * from the map throws at the !!.
     */
    override fun getItemCountForSection(section: Int): Int {
        val o = myDict.get(headerarray!![section])
        return o!!.size
    }


    /**
     * Returning false means the footer view holder is never created or bound.
     */
    override fun hasFooterInSection(section: Int): Boolean {
        return false
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): ICMessageheaderViewholder {
        val view = layoutInflater.inflate(R.layout.chat_date_header, parent, false)
        return ICMessageheaderViewholder(view)
    }

    override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val view = layoutInflater.inflate(R.layout.footer_layout_item, parent, false)
        return FooterViewHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ICMessageViewHolder {
        val view = layoutInflater.inflate(R.layout.chat_admin_recycler, parent, false)
        return ICMessageViewHolder(view)
    }
    override fun onBindSectionHeaderViewHolder(holder: ICMessageheaderViewholder, section: Int) {
        // Label the section as "Today", "Yesterday" or with its date
        var checkDate=""
        val calendar = Calendar.getInstance()
        // The same pattern is used for today, yesterday and the header key, because the three are
        // matched as strings rather than as dates.
        val newdateFormat = SimpleDateFormat("MMM dd, yyyy")
        val today = newdateFormat.format(calendar.time)
        try {
            // Parsing the formatted day back in resets the calendar to midnight before one day is
            // subtracted; Calendar.add also rolls month and year, so the first day of a year
            // yields the last day of the year before.
            calendar.time=newdateFormat.parse(today)!!
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            checkDate = newdateFormat.format(calendar.time)
        } catch (e:Exception) {
            println(e)
            Log.e("CalendarException", "" + e)
        }
        val headerafter=UtilityMethods.converttimestamptoserverformat(headerarray!![section], "MMM dd, yyyy")
        // "Yesterday" is tested before "Today"; any other day shows the formatted date itself.
        if(checkDate==headerafter){
            holder.setHeaderText("Yesterday")
        }else if (today==headerafter){
            holder.setHeaderText("Today")
        }else{
            holder.setHeaderText(headerafter)
        }
    }
    override fun onBindSectionFooterViewHolder(holder: FooterViewHolder, section: Int) {
        holder.setFooterText("Footer")
    }
    override fun onBindItemViewHolder(holder: ICMessageViewHolder, section: Int, position: Int) {

        // Section and position are both resolved on every bind, so changes made through
        // updateChatArrayMore appear on the next bind.
        datas = myDict.get(headerarray!![section])!!
        val actualData = datas[position].asJsonObject
        // When "from_user_type" is missing, no visibility is changed, so a recycled holder keeps
        // what it showed for its previous message.
        if(UtilityMethods.isValidJsonStringData(actualData, "from_user_type")) {
            val itemtype = actualData.get("from_user_type").asString
            // "c" messages are shown on the right, "a" messages on the left
            if (itemtype == "c") {
                holder.leftChatLayer!!.visibility = View.GONE
                holder.attachmentLayerLeft!!.visibility = View.GONE
                // A doc_id other than "0" marks the message as an attachment.
                if (UtilityMethods.isValidJsonStringData(actualData, "doc_id") && actualData.get("doc_id").asString != "0") {
                    if (UtilityMethods.isValidJsonStringData(actualData, "docext")) {
                        val chatAttchment = actualData.get("docext").asString
                        val docpath = actualData.get("docpath").asString
                        // The extension is lowercased before it is checked, so "JPG" and "jpg" are
                        // treated alike; images are fetched and cropped to fill, and other files
                        // show a generic icon that is fitted inside.
                        if (chatAttchment.lowercase(Locale.ROOT) in Constants.IMAGE_EXTENSIONS) {
                            imageLoading(docpath, holder.attachmentRight!!)
                            holder.attachmentRight!!.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            holder.attachmentRight!!.setImageResource(R.drawable.chat_attchment_file)
                            holder.attachmentRight!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    }
                    holder.attachmentLayerRight!!.visibility = View.VISIBLE
                } else {
                    holder.attachmentLayerRight!!.visibility = View.GONE
                }
                // The text bubble is shown only when doc_id is exactly "0", so an attachment
                // message hides the text bubble; if "message" is missing, the text views keep
                // their earlier state.
                if (UtilityMethods.isValidJsonStringData(actualData, "message")) {
                    if (UtilityMethods.isValidJsonStringData(actualData, "doc_id") && actualData.get("doc_id").asString == "0") {
                        holder.messageTextRight!!.text = actualData.get("message").asString
                        holder.messageTextRight!!.visibility = View.VISIBLE
                        holder.rightChatLayer!!.visibility = View.VISIBLE
                    } else {
                        holder.messageTextRight!!.visibility = View.GONE
                        holder.rightChatLayer!!.visibility = View.GONE
                    }
                }
            } else if (itemtype == "a") {
                holder.rightChatLayer!!.visibility = View.GONE
                holder.attachmentLayerRight!!.visibility = View.GONE
                if (UtilityMethods.isValidJsonStringData(actualData, "message")) {
                    if (UtilityMethods.isValidJsonStringData(actualData, "doc_id") && actualData.get("doc_id").asString == "0") {
                        holder.messageTextLeft!!.text = actualData.get("message").asString
                        holder.messageTextLeft!!.visibility = View.VISIBLE
                        holder.leftChatLayer!!.visibility = View.VISIBLE
                    } else {
                        holder.messageTextLeft!!.visibility = View.GONE
                        holder.leftChatLayer!!.visibility = View.GONE
                    }
                }
                if (UtilityMethods.isValidJsonStringData(actualData, "doc_id") && actualData.get("doc_id").asString != "0") {
                    if (UtilityMethods.isValidJsonStringData(actualData, "docext")) {
                        val chatAttchment = actualData.get("docext").asString
                        val docpath = actualData.get("docpath").asString
                        if (chatAttchment.lowercase(Locale.ROOT) in Constants.IMAGE_EXTENSIONS) {
                            imageLoading(docpath, holder.attachmentLeft!!)
                            holder.attachmentLeft!!.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            holder.attachmentLeft!!.setImageResource(R.drawable.chat_attchment_file)
                            holder.attachmentLeft!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    }
                    holder.attachmentLayerLeft!!.visibility = View.VISIBLE
                } else {
                    holder.attachmentLayerLeft!!.visibility = View.GONE
                }
            } else {
                // For any other sender type both bubbles are hidden, but the attachment layers
                // keep their earlier visibility.
                holder.rightChatLayer!!.visibility = View.GONE
                holder.leftChatLayer!!.visibility = View.GONE
            }
        }
        // The listeners are replaced on every bind, so a tap always reports the position and
        // section of the message that was bound most recently.
        holder.attachmentLeft!!.setOnClickListener {
            itemlisener.serviceChatDocumentClicked(it,position,section)
        }
        holder.attachmentRight!!.setOnClickListener {
            itemlisener.serviceChatDocumentClicked(it,position,section)
        }
    }

    /**
     * Loads the URL into the view with Glide, letting it choose the disk caching.
     */
    fun imageLoading(imageurl: String, imageview: ImageView) {
        // SVG URLs are not loaded
        if (!imageurl.contains("svg")) {
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            Glide.with(context).setDefaultRequestOptions(options).load(imageurl).into(imageview)
        }
    }

    /**
     * Uses the context passed in rather than the adapter's own, and requests the same URL as both
     * the thumbnail and the full image, cropped to the centre.
     */
    fun loadVideoUrl(context: Context,url:String, imageview: ImageView) {
        val options = RequestOptions()
        Glide.with(context)
            .load(url)
            .centerCrop()
            .apply(options)
            .thumbnail(Glide.with(context)
                .load(url))
            .into(imageview)
    }

    companion object {
        var dataarray1  : List<JsonObject> = ArrayList()
    }

    inner class ICMessageheaderViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var chat_date_HeaderText: TextView =
            itemView.findViewById<View>(R.id.chat_date_HeaderText) as TextView

        fun setHeaderText(text: String) {
            chat_date_HeaderText.text = text
        }
    }

    /**
     * Each view is looked up once per holder and may be null if the inflated layout lacks that id,
     * while the bind code dereferences them with !!.
     */
    inner class ICMessageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var mainLayout:LinearLayout? = itemView.findViewById(R.id.mainLayout)
        var leftChatLayer:LinearLayout? = itemView.findViewById(R.id.leftMessageLayout)
        var rightChatLayer:LinearLayout? = itemView.findViewById(R.id.rightMessageLayout)
        var messageTextLeft: TextView? = itemView.findViewById(R.id.messageTextLeft)
        var attachmentLayerLeft: RelativeLayout? = itemView.findViewById(R.id.leftImageLayout)
        var attachmentLeft: ImageView? = itemView.findViewById(R.id.imageLeft)

        var messageTextRight: TextView? = itemView.findViewById(R.id.chatAnsTextRight)
        var attachmentLayerRight: RelativeLayout? = itemView.findViewById(R.id.rightImageLayout)
        var attachmentRight: ImageView? = itemView.findViewById(R.id.imageRight)
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var footerlayout: RelativeLayout =
            itemView.findViewById<View>(R.id.footerlayout) as RelativeLayout
        /**
         * The body is empty, and the method would only run if hasFooterInSection returned true.
         */
        fun setFooterText(text: String) {}
    }
}
