/*
 * Shows chat messages grouped into day sections in a RecyclerView: myDict maps each header key (a
 * timestamp) to that day's message objects, and headerarray gives the order of the sections. The
 * sectioned base adapter asks for section and item counts, then creates and binds header and item
 * holders. Headers show "Today", "Yesterday" or the formatted date. Each item becomes a right
 * bubble for sender type "c" or a left bubble for type "a", showing either text or an attachment,
 * and attachment taps go to the listener. updateChatArrayMore swaps in new data and rebinds the
 * whole list.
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
import com.galnelor.app.utils.UtilityMethods.Companion.converttimestamptoserverformat
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ServiceChatSectionedAdapterNew(
    private var context: Context,
    mDict: HashMap<Long, ArrayList<JsonObject>>,
    mheaderarray: List<Long>,
    mdataarray: List<JsonObject> , itemlisener: ServiceChatPreviewListener) : SectionedRecyclerViewAdapter<ServiceChatSectionedAdapterNew.ICMessageheaderViewholder, ServiceChatSectionedAdapterNew.ICMessageViewHolder, ServiceChatSectionedAdapterNew.FooterViewHolder>() {

    /**
     * Receives attachment taps from both bubble sides, along with the item position and section
     * index captured when the item was bound.
     */
    internal var itemlisener: ServiceChatPreviewListener

    /**
     * Overwritten on every item bind with the list of the section being bound, so it holds the
     * section bound last, not the whole chat.
     */
    var datas: List<JsonObject> = ArrayList () ;
    /**
     * Keyed by the same Long values as headerarray; every key in headerarray must be present here,
     * or the !! lookups in the count and bind methods throw.
     */
    var myDict :HashMap<Long, ArrayList<JsonObject>>  = mDict
    var headerarray: List<Long>? = mheaderarray
    var dataarray = mdataarray

    companion object{
        var dataarray1: List<JsonObject> = ArrayList () ;
    }

    /**
     * Keeps the caller's map and lists by reference rather than copying them, then calls
     * notifyDataSetChanged so every section and item is counted and bound again.
     */
    fun updateChatArrayMore( myDict1: HashMap<Long, ArrayList<JsonObject>>, headerarray1: List<Long>, dataarray1: List<JsonObject>) {

        this.myDict = myDict1
        this.headerarray = headerarray1
        this.dataarray = dataarray1;
        notifyDataSetChanged()

    }

    init {
        this.itemlisener = itemlisener

    }

    /**
     * Builds an inflater from the stored context on each access.
     */
    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)



    /**
     * Maps the section index to its header key, then to that key's message list. For example,
     * section 0 with headerarray [k] returns the size of myDict[k].
     */
    override fun getItemCountForSection(section: Int): Int {
       return this.myDict[this.headerarray!![section]]!!.size
    }

    /**
     * The count comes from the map's size while lookups index headerarray, so both must describe
     * the same set of days.
     */
    override fun getSectionCount(): Int {
        return this.myDict.size
    }

    /**
     * Reports no footer for any section.
     */
    override fun hasFooterInSection(section: Int): Boolean {
        return false
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): ICMessageheaderViewholder {
        val view = this.layoutInflater.inflate(R.layout.chat_date_header, parent, false)
        return ICMessageheaderViewholder(view)
    }

    override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder? {
        val view = this.layoutInflater.inflate(R.layout.footer_layout_item, parent, false)
        return FooterViewHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ICMessageViewHolder {
        val view = this.layoutInflater.inflate(R.layout.chat_admin_recycler, parent, false)
        return ICMessageViewHolder(view)
    }

    /**
     * Builds today's and yesterday's labels in the same pattern as the header key, then compares
     * the strings to pick the label.
     */
    override fun onBindSectionHeaderViewHolder( holder: ICMessageheaderViewholder, section: Int) {

        var date2= ""

        val today = Calendar.getInstance()
        // No Locale is passed, so month names follow the device default. The comparisons below
        // match only when the helper renders the key as the same text.
        val format1 =  SimpleDateFormat( "MMM dd, yyyy")
        var todayDate = format1.format(today.getTime())

        // Parsing the formatted text back gives midnight of today, and subtracting one DAY_OF_YEAR
        // then gives the previous day. Calendar.add rolls the month and year over, so the first of
        // a month yields the last day of the previous month.
        try {
            val date = format1.parse(todayDate)
            today.setTime(date!!)
            today.add(Calendar.DAY_OF_YEAR, -1)
            val time = today.getTime()
            date2 = format1.format(time)
        } catch (e: Exception) {
            println(e)
            Log.e("CalendarException", "" + e)
        }

        val datestr = converttimestamptoserverformat(this.headerarray!![section],"MMM dd, yyyy");
        // "Yesterday" is tested before "Today", and any other day falls through to its formatted
        // date.
        if(date2 == datestr){
            holder.setHeaderText("Yesterday")
        }else if(todayDate == datestr){
            holder.setHeaderText("Today")
        }else{
            holder.setHeaderText(datestr)
        }
    }

    /**
     * setFooterText leaves the view unchanged, so this text has no effect.
     */
    override fun onBindSectionFooterViewHolder(holder: FooterViewHolder, section: Int) {
        holder.setFooterText("Footer")
    }

    override fun onBindItemViewHolder ( holder: ICMessageViewHolder,  section: Int,  position: Int) {

        // The section index is turned into a header key and then into that day's list; position
        // indexes within that list only.
        this.datas = this.myDict[this.headerarray!![section]]!!
        val arrayObj = datas[position].asJsonObject

        // When from_user_type is missing, no visibility is changed here, so the recycled holder
        // keeps what an earlier bind set.
        if (isValidJsonStringData(arrayObj,  "from_user_type")) {
            var from_user_type = arrayObj.get("from_user_type").asString
            // Type "c" is drawn in the right bubble. A doc_id other than "0" means an attachment,
            // and "0" means a plain text message, so text and attachment exclude each other.
            if (from_user_type.equals("c")) {
                if (isValidJsonStringData(arrayObj, "doc_id") && arrayObj.get("doc_id").asString.equals("0") == false) {
                    if (isValidJsonStringData(arrayObj, "docext")) {
                        val docext = arrayObj.get("docext").asString
                        // docpath is read without the validity check used for the other fields.
                        val docpath = arrayObj.get("docpath").asString
                        // The extension is lowercased with Locale.ROOT before the lookup, so "JPG"
                        // and "jpg" match the same entry. Images load into the view through Glide,
                        // and any other file shows a generic file icon.
                        if (Constants.IMAGE_EXTENSIONS.contains(docext.toLowerCase(Locale.ROOT))) {
                            imageLoading(docpath, holder.attachmentRight!!)
                            holder.attachmentRight!!.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            holder.attachmentRight!!.setImageResource(R.drawable.chat_attchment_file  )
                            holder.attachmentRight!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    }
                    holder.attachmentLayerRight!!.visibility = View.VISIBLE
                }else {
                    holder.attachmentLayerRight!!.visibility = View.GONE
                }

                // If message is missing, the text view keeps its earlier visibility and text.
                if (isValidJsonStringData(arrayObj, "message")) {

                    if (isValidJsonStringData(arrayObj, "doc_id") && arrayObj.get("doc_id").asString.equals("0")) {
                        holder.messageTextRight!!.text = arrayObj.get("message").asString
                        holder.messageTextRight!!.visibility = View.VISIBLE
                    } else {
                        holder.messageTextRight!!.visibility = View.GONE
                    }
                }

                if (isValidJsonStringData(arrayObj, "chattime")) { holder.dateTextRight!!.text = arrayObj.get("chattime").asString }
                holder.leftChatLayer!!.visibility = View.GONE
                holder.rightChatLayer!!.visibility = View.VISIBLE
            }
            else if (from_user_type.equals("a")) {
                if (isValidJsonStringData(arrayObj, "message")) {
                    if (isValidJsonStringData(arrayObj, "doc_id") && arrayObj.get("doc_id").asString.equals("0")) {
                        holder.messageTextLeft!!.text = arrayObj.get("message").asString
                        holder.messageTextLeft!!.visibility = View.VISIBLE
                        holder.leftChatLayer!!.visibility = View.VISIBLE
                    } else {
                        holder.messageTextLeft!!.visibility = View.GONE
                        // This hide is undone further down, where the left layer is made visible
                        // for every "a" message.
                        holder.leftChatLayer!!.visibility = View.GONE
                    }
                }
                if (isValidJsonStringData(arrayObj, "chattime")) {
                    holder.dateTextLeft!!.text = arrayObj.get("chattime").asString
                }

                if (isValidJsonStringData(arrayObj, "doc_id") && arrayObj.get("doc_id").asString.equals("0") == false) {
                    if (isValidJsonStringData(arrayObj, "docext")) {
                        val docext = arrayObj.get("docext").asString
                        val docpath = arrayObj.get("docpath").asString
                        if (Constants.IMAGE_EXTENSIONS.contains(docext.toLowerCase(Locale.ROOT))) {
                            imageLoading(docpath, holder.attachmentLeft!!)
                            holder.attachmentLeft!!.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            holder.attachmentLeft!!.setImageResource(R.drawable.chat_attchment_file  )
                            holder.attachmentLeft!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    }
                    holder.attachmentLayerLeft!!.visibility = View.VISIBLE
                } else {
                    holder.attachmentLayerLeft!!.visibility = View.GONE
                }
                // Runs after the text and attachment steps, so the left layer ends up visible even
                // when those steps hid it.
                holder.leftChatLayer!!.visibility = View.VISIBLE
                holder.rightChatLayer!!.visibility = View.GONE
            }
            else{
               holder.rightChatLayer!!.visibility = View.GONE
                holder.leftChatLayer!!.visibility = View.GONE
            }

        }

        // Listeners are set again on each bind so that the captured position and section belong to
        // the current item. Both sides call the same callback whether or not they are visible.
        holder.attachmentLeft!!.setOnClickListener { v -> itemlisener.serviceChatDocumentClicked(v, position, section) }
        holder.attachmentRight!!.setOnClickListener { v -> itemlisener.serviceChatDocumentClicked(v, position, section) }

    }

    fun imageLoading(imageurl: String, imageview: ImageView) {

        // A URL containing "svg" anywhere is skipped. The view is then cleared, so it shows no
        // image.
        if (!imageurl.contains("svg")) {
            // AUTOMATIC lets Glide choose which versions to keep in its disk cache. The options
            // are set as defaults on the RequestManager for this context.
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            Glide.with(context).setDefaultRequestOptions(options).load(imageurl).into(imageview)
        } else {
            // Clearing first cancels any pending Glide load for this recycled view, so a late
            // result cannot fill it afterwards.
            Glide.with(context).clear(imageview)
            imageview.setImageDrawable(null)
        }
    }

    /**
     * Loads the URL center-cropped and uses a second request for the same URL as its thumbnail,
     * which is shown until the main request finishes. The passed context is used instead of the
     * adapter's.
     */
    fun loadVideoUrl(context: Context, url: String, imageview: ImageView) {
        val requestOptions = RequestOptions()
        Glide.with(context)
            .load(url)
            .centerCrop()
            .apply(requestOptions)
            .thumbnail(Glide.with(context).load(url))
            .into(imageview)
    }


    inner class ICMessageheaderViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val chat_date_HeaderText: TextView = itemView.findViewById(R.id.chat_date_HeaderText)

        fun setHeaderText(text: String) {
            chat_date_HeaderText.text = text
        }
    }

    /**
     * Each view is looked up once when the holder is created. Binding dereferences them with !!,
     * so the chat_admin_recycler layout must contain every one of these ids.
     */
    inner class ICMessageViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mainLayout: LinearLayout? = null
        var leftChatLayer: LinearLayout? = null
        var rightChatLayer: LinearLayout? = null
        var messageTextLeft: TextView? = null
        var attachmentLayerLeft: RelativeLayout? = null
        var attachmentLeft: ImageView? = null
        var messageTextRight: TextView? = null
        var attachmentLayerRight: RelativeLayout? = null
        var attachmentRight: ImageView? = null
        var dateTextLeft: TextView? = null
        var dateTextRight: TextView? = null

        init {
            this.mainLayout = itemView.findViewById(R.id.mainLayout)
            this.leftChatLayer = itemView.findViewById(R.id.leftMessageLayout)
            this.rightChatLayer = itemView.findViewById(R.id.rightMessageLayout)
            this.messageTextLeft = itemView.findViewById(R.id.messageTextLeft)
            this.attachmentLayerLeft = itemView.findViewById(R.id.leftImageLayout)
            this.attachmentLeft = itemView.findViewById(R.id.imageLeft)
            this.messageTextRight = itemView.findViewById(R.id.chatAnsTextRight)
            this.attachmentLayerRight = itemView.findViewById(R.id.rightImageLayout)
            this.attachmentRight = itemView.findViewById(R.id.imageRight)
            this.dateTextLeft = itemView.findViewById(R.id.dateTextLeft)
            this.dateTextRight = itemView.findViewById(R.id.dateTextRight)
        }
    }

    /**
     * The footerlayout id must exist in footer_layout_item, because the lookup result is assigned
     * to a non-null field.
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var footerlayout: RelativeLayout

        init {
            this.footerlayout = itemView.findViewById(R.id.footerlayout)
        }

        fun setFooterText(text: String) {

        }
    }
}
