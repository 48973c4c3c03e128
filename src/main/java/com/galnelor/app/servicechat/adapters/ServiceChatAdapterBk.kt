/*
 * Shows a chat conversation as a RecyclerView list, with each row built from one JSON object in a
 * Gson JsonArray. onBindViewHolder reads a row's "type" and "option_display" strings, picks which
 * of the holder's prebuilt layers are visible, and fills in prompt, title and answer text. User
 * actions leave through two listeners. ServiceChatListener receives date-time taps and question
 * prompts with the row position. A nested ServiceChatOptionsAdapter is handed
 * ServiceChatOptionsListener for option taps. updateSelectedData swaps in a new array and rebinds
 * every row, and getItemCount reads that same array, so the count and the content follow the
 * latest data.
 */
package com.galnelor.app.servicechat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods

/**
 * Takes the initial rows and the two listeners. context is kept for building the nested option
 * grids; the row layout itself is inflated with the parent view's context instead.
 */
class ServiceChatAdapterBk(
    private val context: Context,
    private val serviceArray: JsonArray,
    internal var serviceChatListener: ServiceChatListener,
    internal var serviceChatOptionsListener: ServiceChatOptionsListener
) :
    RecyclerView.Adapter<ServiceChatAdapterBk.ServiceChatListViewHolder>() {

    /**
     * Holds the rows currently shown. It is replaced wholesale by updateSelectedData and read by
     * both onBindViewHolder and getItemCount, so the count and the content stay in step.
     */
    var serviceArr: JsonArray = JsonArray()
    /**
     * Sets the column count of the option grid built for "image_with_text" rows, so nine options
     * fill three rows of three.
     */
    private val numberOfColumns = 3

    init {
        // Runs after the property initializer above, so the empty array is replaced before any
        // binding happens.
        this.serviceArr = serviceArray
    }

    /**
     * No diff is computed here. notifyDataSetChanged makes RecyclerView rebind all visible rows,
     * which also repeats the listener calls that binding makes.
     */
    fun updateSelectedData(arr: JsonArray) {
        serviceArr = arr
        notifyDataSetChanged()
    }

    // usually involves inflating a layout from XML and returning the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {
        // Inflate the custom layout
        val contactView =
            LayoutInflater.from(parent.context).inflate(R.layout.chat_recycler, parent, false)

        // Return a new holder instance
        return ServiceChatListViewHolder(contactView)
    }

    /**
     * Looks up every sub-view once, when the holder is created. The fields are nullable, but
     * onBindViewHolder dereferences them with !!, so chat_recycler must contain each id or binding
     * throws NullPointerException.
     */
    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var messageTextLayer: RelativeLayout? = view.findViewById(R.id.messageTextLayer)
        var messageTextLeft: TextView? = view.findViewById(R.id.messageTextLeft)

        var chatAnsTextRight: TextView? = view.findViewById(R.id.chatAnsTextRight)
        var chatAnsEditRight: ImageButton? = view.findViewById(R.id.chatAnsEditRight)
        var titleTextLayer: RelativeLayout? = view.findViewById(R.id.titleTextLayer)
        var titleTextLeft: TextView? = view.findViewById(R.id.titleTextLeft)
        var chooseCatLayer: LinearLayout? = view.findViewById(R.id.chooseCatLayer)
        var messageTextLayerRight: RelativeLayout? = view.findViewById(R.id.messageTextLayerRight)
        var selectDateTimeLayer: RelativeLayout? = view.findViewById(R.id.selectDateTimeLayer)
        var selectDateLayer: RelativeLayout? = view.findViewById(R.id.selectDateLayer)
        var selectTimeLayer: RelativeLayout? = view.findViewById(R.id.selectTimeLayer)
        var serviceForUserLayout: LinearLayout? = view.findViewById(R.id.serviceForUserLayout)
        var yesOrNoLayout: LinearLayout? = view.findViewById(R.id.yesOrNoLayout)
        var attachFileLayout: RelativeLayout? = view.findViewById(R.id.attachFileLayout)
        var attachedFileLayout: LinearLayout? = view.findViewById(R.id.attachedFileLayout)
        var confirmOrCancelLayout: LinearLayout? = view.findViewById(R.id.confirmOrCancelLayout)
        var chatOptionsRecycler: RecyclerView? = view.findViewById(R.id.chatOptionsRecycler)
        var selectDateTimeText: TextView? = view.findViewById(R.id.selectDateTimeText)
        var selectDateText: TextView? = view.findViewById(R.id.selectDateText)
        /**
         * Set on each bind of a "single_selection" row and cleared to null otherwise, so it only
         * ever holds the adapter for the row this holder currently shows.
         */
        var serviceChatOptionsAdapter: ServiceChatOptionsAdapter? = null


    }

    // involves populating data into the item through holder
    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {
        // Get the data model based on position
        val data = serviceArr[position].asJsonObject
        // Each field falls back to an empty string when the check fails, so the branches below
        // test for emptiness and never for null.
        val answer = if (UtilityMethods.isValidJsonStringData(data, "answer"))
            data.get("answer").asString else ""

        val isAnsEditable = if (UtilityMethods.isValidJsonStringData(data, "is_ans_editable"))
            data.get("is_ans_editable").asString else ""

        val message = if (UtilityMethods.isValidJsonStringData(data, "message"))
            data.get("message").asString else ""

        val title = if (UtilityMethods.isValidJsonStringData(data, "title"))
            data.get("title").asString else ""


        // Stays an empty array unless the row carries a valid "options" array, so the grid adapter
        // always receives a non-null list.
        var options = JsonArray()

        val type = if (UtilityMethods.isValidJsonStringData(data, "type"))
            data.get("type").asString else ""

        // Selects how a type presents its input. The values checked below are "image_with_text",
        // "text_only", "selectddateandtime" and "text_field"; any other value shows no input layer
        // in the handled branches.
        val optionDisplay = if (UtilityMethods.isValidJsonStringData(data, "option_display"))
            data.get("option_display").asString else ""

        if (UtilityMethods.isValidJsonArrayData(data, "options"))
            options = data.get("options").asJsonArray


        // Attached on every bind, whatever the type, and reports the item view and the position at
        // bind time. It can only fire while the layer is visible, which the "user_selection"
        // branch controls.
        holder.selectDateTimeLayer!!.setOnClickListener {
            serviceChatListener.onServiceChatDateTimeAsked(holder.itemView, position)
        }




        // Each handled branch sets the visibility of the layers it uses and hides the rest.
        // Holders are recycled, so a layer left visible by the previous row would otherwise stay
        // on screen.
        when (type) {
            "single_selection_with_api" -> {

            }
            "single_selection" -> {

                // For example, a message "Pick a service" with an empty title shows the left
                // bubble and hides the title layer.
                if (message.isNotEmpty()) {
                    holder.messageTextLeft!!.text = message
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayer!!.visibility = View.GONE

                if (title.isNotEmpty()) {
                    holder.titleTextLeft!!.text = title
                    holder.titleTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.titleTextLayer!!.visibility = View.GONE

                // Because of trim, a whitespace-only answer counts as no answer and keeps the
                // category chooser visible. Any real answer hides the chooser and shows the answer
                // in the right-hand bubble.
                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = answer
                    holder.chooseCatLayer!!.visibility = View.GONE
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.chooseCatLayer!!.visibility = View.VISIBLE
                }

                // Only the exact string "1" shows the edit button; "true", "0" or a missing field
                // all hide it.
                if (isAnsEditable == "1")
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                else
                    holder.chatAnsEditRight!!.visibility = View.GONE


                // In this branch the chooser and the answer bubble above are the only optional
                // layers; every other input layer is hidden.
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.selectDateLayer!!.visibility = View.GONE
                holder.selectTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.yesOrNoLayout!!.visibility = View.GONE
                holder.attachFileLayout!!.visibility = View.GONE
                holder.attachedFileLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE


                // The grid is built only while no answer exists; once the row is answered, the
                // adapter is removed. A new adapter is created on each bind, and the row position
                // is passed to it so option taps can be tied back to this row.
                if (optionDisplay == "image_with_text" && answer.isEmpty()) {
                    // With three columns, seven options lay out as rows of 3, 3 and 1.
                    val layoutManager = GridLayoutManager(context, numberOfColumns)
                    layoutManager.orientation = GridLayoutManager.VERTICAL
                    holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(
                        context,
                        "image_with_text",
                        options,
                        position,
                        serviceChatOptionsListener
                    )
                    holder.chatOptionsRecycler!!.layoutManager = layoutManager
                    holder.chatOptionsRecycler!!.itemAnimator = DefaultItemAnimator()
                    holder.chatOptionsRecycler!!.adapter = holder.serviceChatOptionsAdapter
                } else {
                    // Clearing both the holder field and the RecyclerView adapter stops a recycled
                    // holder from showing a previous row's option grid.
                    holder.serviceChatOptionsAdapter = null
                    holder.chatOptionsRecycler!!.adapter = null
                }

            }
            "question_type" -> {

                if (message.isNotEmpty()) {
                    holder.messageTextLeft!!.text = message
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayer!!.visibility = View.GONE

                if (title.isNotEmpty()) {
                    holder.titleTextLeft!!.text = title
                    holder.titleTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.titleTextLayer!!.visibility = View.GONE


                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = answer
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayerRight!!.visibility = View.GONE

                if (isAnsEditable == "1")
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                else
                    holder.chatAnsEditRight!!.visibility = View.GONE

                // The yes/no buttons appear only for "text_only" display while the question is
                // unanswered. After an answer they hide, and the answer bubble shows instead.
                if (optionDisplay == "text_only" && answer.isEmpty()) {
                    holder.yesOrNoLayout!!.visibility = View.VISIBLE
                } else
                    holder.yesOrNoLayout!!.visibility = View.GONE


                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.selectDateLayer!!.visibility = View.GONE
                holder.selectTimeLayer!!.visibility = View.GONE
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.attachFileLayout!!.visibility = View.GONE
                holder.attachedFileLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE

                // Called on every bind of this row, not once per question. A scroll that rebinds
                // the row, or a call to updateSelectedData, notifies the listener again.
                serviceChatListener.onServiceChatQuestionAsked(holder.itemView, position)

            }
            "user_selection" -> {
                if (message.isNotEmpty()) {
                    holder.messageTextLeft!!.text = message
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayer!!.visibility = View.GONE

                if (title.isNotEmpty()) {
                    holder.titleTextLeft!!.text = title
                    holder.titleTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.titleTextLayer!!.visibility = View.GONE


                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = answer
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayerRight!!.visibility = View.GONE

                if (isAnsEditable == "1")
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                else
                    holder.chatAnsEditRight!!.visibility = View.GONE

                // The stored selection label is written only when "seletedtype_text" passes the
                // check; otherwise the text view keeps whatever it last held.
                if (optionDisplay == "selectddateandtime") {
                    if (UtilityMethods.isValidJsonStringData(data, "seletedtype_text")) {
                        val selectedDateTimeText = data.get("seletedtype_text").asString
                        holder.selectDateTimeText!!.text = selectedDateTimeText
                    }
                    holder.selectDateTimeLayer!!.visibility = View.VISIBLE
                } else
                    holder.selectDateTimeLayer!!.visibility = View.GONE

                // The date-only and time-only layers stay hidden; this display mode shows only the
                // combined date-time layer.
                holder.selectDateLayer!!.visibility = View.GONE
                holder.selectTimeLayer!!.visibility = View.GONE
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.yesOrNoLayout!!.visibility = View.GONE
                holder.attachFileLayout!!.visibility = View.GONE
                holder.attachedFileLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE

                // As in "question_type", the listener is notified on every bind, whatever the
                // option display.
                serviceChatListener.onServiceChatQuestionAsked(holder.itemView, position)

            }
            "user_input" -> {
                if (message.isNotEmpty()) {
                    holder.messageTextLeft!!.text = message
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayer!!.visibility = View.GONE

                if (title.isNotEmpty()) {
                    holder.titleTextLeft!!.text = title
                    holder.titleTextLayer!!.visibility = View.VISIBLE
                } else
                    holder.titleTextLayer!!.visibility = View.GONE


                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = answer
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else
                    holder.messageTextLayerRight!!.visibility = View.GONE

                if (isAnsEditable == "1")
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                else
                    holder.chatAnsEditRight!!.visibility = View.GONE

                // No input layer in this layout is shown for this type; the row only displays the
                // prompt, title and answer.
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.selectDateLayer!!.visibility = View.GONE
                holder.selectTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.yesOrNoLayout!!.visibility = View.GONE
                holder.attachFileLayout!!.visibility = View.GONE
                holder.attachedFileLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE

                // Unlike "question_type" and "user_selection", the listener is told only while a
                // "text_field" row is still unanswered, so answered rows bind without notifying
                // it.
                if (optionDisplay == "text_field" && answer.isEmpty()) {
                    serviceChatListener.onServiceChatQuestionAsked(holder.itemView, position)
                }

            }
            "user_fileupload" -> {

            }
            "selectdate" -> {

            }
            "selectdtime" -> {

            }
            else -> {

                // An unknown or missing type (the fallback is an empty string) hides every layer
                // and leaves a blank row. Text set by an earlier binding remains in the hidden
                // views.
                holder.messageTextLayerRight!!.visibility = View.GONE
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.chatAnsEditRight!!.visibility = View.GONE
                holder.messageTextLayer!!.visibility = View.GONE
                holder.titleTextLayer!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.selectDateLayer!!.visibility = View.GONE
                holder.selectTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.yesOrNoLayout!!.visibility = View.GONE
                holder.attachFileLayout!!.visibility = View.GONE
                holder.attachedFileLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE
            }
        }


    }


    // Returns the total count of items in the list
    override fun getItemCount(): Int {
        // Reads serviceArr rather than the constructor argument, so the count follows any array
        // passed to updateSelectedData.
        return serviceArr.size()
    }
}
