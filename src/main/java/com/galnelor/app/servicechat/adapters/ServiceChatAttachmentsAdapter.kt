/*
 * Shows a horizontal row of chat attachments from a JsonArray, where each element is either an
 * "addfile" tile or an attachment with an optional image_path. onBindViewHolder picks the tile
 * layout from the element's "type". For attachments, it uses "ispreview" to choose between loading
 * the real image through imageLoading and showing a generic file icon. Taps on the add tile and on
 * the delete button go to serviceChatAttachmentsListener, tagged with the item position and
 * parentPos. Callers replace the data through updateSelectedData.
 */
package com.galnelor.app.servicechat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.utils.UtilityMethods
import com.nostra13.universalimageloader.core.ImageLoader

class ServiceChatAttachmentsAdapter(
    private val context: Context,
    private val serviceAttachmentsArray: JsonArray,
    private val answer: String,
    private val parentPos: Int,
    internal var serviceChatAttachmentsListener: ServiceChatAttachmentsListener
) : RecyclerView.Adapter<ServiceChatAttachmentsAdapter.ServiceChatListViewHolder>() {

    /**
     * Init assigns this the very JsonArray instance passed to the constructor, so the caller's
     * later changes to that array show once the adapter is notified.
     */
    var attachmentsArray = JsonArray()

    init {
        this.attachmentsArray = serviceAttachmentsArray
    }

    /**
     * Swaps in a new backing array and rebinds every row, which also refreshes the positions
     * captured by the click listeners.
     */
    fun updateSelectedData(arr: JsonArray) {
        attachmentsArray = arr
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {
        val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatattachments_recycler, parent, false)
        return ServiceChatListViewHolder(v)
    }

    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {

        val vItemobj = attachmentsArray.get(position).asJsonObject

        // Both branches set all four visibilities because holders are recycled, and a row that
        // last showed an attachment must hide its image and delete button when reused as the add
        // tile.
        if (UtilityMethods.isValidJsonStringData(vItemobj, "type") && vItemobj.get("type").asString == "addfile") {
            holder.attachmentImage!!.visibility = View.GONE
            holder.attachmentAddImage!!.visibility = View.VISIBLE
            holder.attachmentAddMoreLayer!!.visibility = View.VISIBLE
            holder.deleteAttachment!!.visibility = View.GONE
        } else {
            holder.attachmentImage!!.visibility = View.VISIBLE
            holder.attachmentAddImage!!.visibility = View.GONE
            holder.attachmentAddMoreLayer!!.visibility = View.GONE
            holder.deleteAttachment!!.visibility = View.VISIBLE

            if (UtilityMethods.isValidJsonStringData(vItemobj, "image_path")) {
                val imagepath = vItemobj.get("image_path").asString

                // Only the string "1" loads the actual image; any other value, or a missing key,
                // shows the generic file icon.
                if (UtilityMethods.isValidJsonStringData(vItemobj, "ispreview") && vItemobj.get("ispreview").asString == "1") {
                    imageLoading(imagepath, holder.attachmentImage!!, BaseApplication.imageLoader)
                    holder.attachmentImage!!.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    // Clearing Glide first cancels a load still pending on this recycled view, so
                    // a late image cannot overwrite the file icon.
                    Glide.with(context).clear(holder.attachmentImage!!)
                    holder.attachmentImage!!.setImageDrawable(null)
                    holder.attachmentImage!!.setBackgroundResource(R.drawable.chat_attchment_file)
                    holder.attachmentImage!!.scaleType = ImageView.ScaleType.CENTER_INSIDE;
                }
            }
        }

        // The position is captured at bind time, and parentPos is passed through unchanged so the
        // listener can tell which attachment list the tap came from.
        holder.attachmentAddMoreLayer!!.setOnClickListener { view -> serviceChatAttachmentsListener.onAttachmentAddClicked(view, position, parentPos)  }
        holder.deleteAttachment!!.setOnClickListener { view -> serviceChatAttachmentsListener.onAttachmentRemoveClicked(view, position, parentPos)  }
    }

    override fun getItemCount(): Int {
        return attachmentsArray.size()
    }

    // --------- View Holder Class ---------- //

    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These are filled once in init from the inflated chatattachments_recycler layout.
         */
        var attachmentImage: ImageView? = null
        var attachmentAddImage: ImageView? = null
        var attachmentAddMoreLayer: LinearLayout? = null
        var deleteAttachment: ImageButton? = null

        init {
            attachmentImage = view.findViewById(R.id.attachmentImage)
            attachmentAddImage = view.findViewById(R.id.attachmentAddImage)
            attachmentAddMoreLayer = view.findViewById(R.id.attachmentAddMoreLayer)
            deleteAttachment = view.findViewById(R.id.deleteAttachment)
        }
    }

    /**
     * A URL containing "svg" anywhere (case-sensitive) goes to UtilityMethods.fetchSVG; every
     * other URL goes through Glide, which shows logo_default until the load finishes.
     */
    fun imageLoading(imageurl: String, imageview: ImageView, imageloader: ImageLoader) {
        if (imageurl.contains("svg", false)) {
            UtilityMethods.fetchSVG(context, imageurl, imageview)
        } else {
            Glide.with(context).load(imageurl).placeholder(R.drawable.logo_default).into(imageview)
        }
    }
}
