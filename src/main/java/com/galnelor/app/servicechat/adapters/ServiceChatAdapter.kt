/*
 * Renders a scripted chat as a RecyclerView list with one row per JSON object in a Gson JsonArray.
 * Each bind reads the row's string fields with empty-string defaults, hides the shared row views,
 * then shows views according to the row's question_type. Once a row has a non-blank answer, its
 * input control gives way to a right-side answer bubble. Rows offering choices or attachments get
 * a nested RecyclerView with its own child adapter. Clicks and unanswered prompts go out through
 * the three listeners passed to the constructor, each call carrying the row's item view and its
 * adapter position.
 */
package com.galnelor.app.servicechat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.galnelor.app.R
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

/**
 * Adapter whose rows all inflate the same layout and differ only in which child views are visible.
 * The three listeners are public mutable fields, so a caller can swap them after construction.
 * Rows bound afterwards use the new listener, but click lambdas already set on bound rows read the
 * field when clicked, so they too reach the current listener.
 */
class ServiceChatAdapter(private val context: Context, private val serviceArray: JsonArray, internal var serviceChatListener: ServiceChatListener, internal var serviceChatOptionsListener: ServiceChatOptionsListener, internal var serviceChatAttachmentsListener: ServiceChatAttachmentsListener) :
    RecyclerView.Adapter<ServiceChatAdapter.ServiceChatListViewHolder>() {
    /**
     * Array that getItemCount and onBindViewHolder both index. Positions handed to listeners are
     * indexes into this array, so callers reading back by position must use the same array the
     * adapter currently holds.
     */
    var serviceArr = JsonArray()
    val typingDelay = 1000
    /**
     * Column count for every options grid built below, so choices wrap after three per row; a list
     * of 7 options, for example, lays out as rows of 3, 3 and 1.
     */
    private val numberOfColumns = 3

    /**
     * Replaces the empty placeholder with the constructor's JsonArray reference itself. Edits the
     * caller makes to that array show up here, but only after a notify call triggers a rebind.
     */
    init {
        serviceArr = serviceArray
    }

    /**
     * Points the adapter at a new array and asks RecyclerView to rebind every visible row. The
     * whole list redraws, so the per-type prompt callbacks in onBindViewHolder can fire again for
     * every visible unanswered row.
     */
    fun updateSelectedData(arr: JsonArray) {
        serviceArr = arr
        notifyDataSetChanged()
    }

    /**
     * Uses the parent's context for inflation and attachToRoot false, so RecyclerView can add the
     * row view itself. All view types share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.chat_item_recycler, parent, false)
        return ServiceChatListViewHolder(itemView)
    }

    /**
     * Builds a row in three steps: read fields, wire click listeners, then reset and show views
     * for the question type. The order matters because holders are recycled, so the reset must
     * come before any branch turns views back on.
     */
    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {
        // Gson's asJsonObject throws if the element at this position is not a JSON object, so each
        // array entry must be an object.
        val layoutJsonObject = serviceArr[position].asJsonObject
        // Empty strings stand for keys the helper rejects. The branches below therefore treat a
        // missing answer, note or message the same as an empty one.
        var ansText = ""
        var isAnsEditable = ""
        var questionText = ""
        var noteText = ""
        var questionType = ""
        var ansType = ""
        var listType = ""
        var btnLabel = ""
        var isRequired: String
        // Starts as an empty array so option adapters still get a valid list when the row has no
        // usable options key.
        var layoutArray = JsonArray()
        if (isValidJsonStringData(layoutJsonObject, "answer")) {
            ansText = layoutJsonObject["answer"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "is_ans_editable")) {
            isAnsEditable = layoutJsonObject["is_ans_editable"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "message")) {
            questionText = layoutJsonObject["message"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "note")) {
            noteText = layoutJsonObject["note"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "question_type")) {
            questionType = layoutJsonObject["question_type"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "ans_type")) {
            ansType = layoutJsonObject["ans_type"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "list_type")) {
            listType = layoutJsonObject["list_type"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "btn_label")) {
            btnLabel = layoutJsonObject["btn_label"].asString
        }
        if (isValidJsonStringData(layoutJsonObject, "is_required")) {
            isRequired = layoutJsonObject["is_required"].asString
        }
        // Options are only taken when the array helper accepts the key; otherwise the empty array
        // from above is passed to the options adapters.
        if (isValidJsonArrayData(layoutJsonObject, "options")) {
            layoutArray = layoutJsonObject["options"].asJsonArray
        }


        // The three click handlers are set on every bind, even on rows where their views stay
        // hidden. Each one passes the position captured at this bind, so it names the row that was
        // bound here.
        holder.chatAnsEditRight!!.setOnClickListener { view: View? ->
            serviceChatListener.onChatEditClicked(holder.itemView, position)
        }

        holder.selectDateTimeLayer!!.setOnClickListener { view: View? ->
            serviceChatListener.onServiceChatDateTimeAsked(holder.itemView, position)
        }

        holder.attachFileLayout!!.setOnClickListener { view: View? ->
            serviceChatListener.onUploadFileClicked(holder.itemView, position)
        }


        // Resets the shared views to hidden before the type switch, so a recycled holder does not
        // keep controls from the row it showed before. Each branch then makes only its own views
        // visible.
        holder.messageTextLayerRight!!.visibility = View.GONE
        holder.selectDateTimeLayer!!.visibility = View.GONE
        holder.chooseCatLayer!!.visibility = View.GONE
        holder.chatAnsEditRight!!.visibility = View.GONE
        holder.messageTextLayer!!.visibility = View.GONE
        holder.serviceForUserLayout!!.visibility = View.GONE
        holder.uploaderLayout!!.visibility = View.GONE
        holder.confirmOrCancelLayout!!.visibility = View.GONE
        holder.loaderImageGifLayer!!.visibility = View.GONE
        holder.messageNoteTextLeft!!.visibility = View.GONE


        // Exact, case-sensitive match on question_type. Any other value, including the empty
        // default for a missing key, falls to the else branch and the row shows essentially
        // nothing.
        when (questionType) {
            "non_answerable" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // The trim lambda strips leading and trailing characters with code up to the space
                // character, so an answer of "  " counts as blank. For this informational row, a
                // blank answer makes the listener fire on every bind of the row, not just the
                // first.
                if (ansText.trim { it <= ' ' }.isEmpty()) {
                    serviceChatListener.onServiceChatSimpleChatAdded(holder.itemView, position)
                }

                // Only the exact string "1" shows the edit button. Values such as "true" or "yes"
                // leave it hidden.
                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.messageTextLayerRight!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
            }
            "user_input" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // A non-blank answer is shown as the user's reply on the right; a blank one leaves
                // the right bubble hidden from the reset.
                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }

                holder.chooseCatLayer!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE

                // This check uses the untrimmed answer, unlike the bubble check above. An answer
                // of "  " with ans_type text_input hides the bubble but does not ask the question
                // again. Any other ans_type never triggers the question callback.
                if (ansType == "text_input" && ansText.isEmpty()) {
                    serviceChatListener.onServiceChatQuestionAsked(holder.itemView, position)
                }
            }
            "user_selection" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // While unanswered, the options area is shown in place of the answer bubble. Once
                // answered, the choices vanish and the chosen text appears on the right.
                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.chooseCatLayer!!.visibility = View.GONE
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.chooseCatLayer!!.visibility = View.VISIBLE
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
                // A fresh grid manager and options adapter are created on every bind of this row
                // type, even when answered and the options area is hidden. The child adapter
                // receives the row position so option picks can be tied back to this row.
                val gridLayoutManager = GridLayoutManager(context, numberOfColumns)
                gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                // The mode string tells the options adapter how to render; this branch passes the
                // question type itself.
                holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(context, "user_selection", layoutArray, position, serviceChatOptionsListener)
                holder.chatOptionsRecycler!!.layoutManager = gridLayoutManager
                holder.chatOptionsRecycler!!.itemAnimator = DefaultItemAnimator()
                holder.chatOptionsRecycler!!.adapter = holder.serviceChatOptionsAdapter
            }
            "list_selector" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.chooseCatLayer!!.visibility = View.GONE
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.chooseCatLayer!!.visibility = View.VISIBLE
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE

                // The options list is built only while unanswered, and only for the two list_type
                // values handled here. The mode string passed on is the list_type itself.
                if (listType == "text_with_image" && ansText.isEmpty()) {
                    val gridLayoutManager = GridLayoutManager(context, numberOfColumns)
                    gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(context, "text_with_image", layoutArray, position, serviceChatOptionsListener)
                    holder.chatOptionsRecycler!!.layoutManager = gridLayoutManager
                    holder.chatOptionsRecycler!!.itemAnimator = DefaultItemAnimator()
                    holder.chatOptionsRecycler!!.adapter = holder.serviceChatOptionsAdapter
                } else if (listType == "text_only" && ansText.isEmpty()) {
                    val gridLayoutManager = GridLayoutManager(context, numberOfColumns)
                    gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(context, "text_only", layoutArray, position, serviceChatOptionsListener)
                    holder.chatOptionsRecycler!!.layoutManager = gridLayoutManager
                    holder.chatOptionsRecycler!!.itemAnimator = DefaultItemAnimator()
                    holder.chatOptionsRecycler!!.adapter = holder.serviceChatOptionsAdapter
                } else {
                    // For answered rows or unknown list types, the holder's options adapter is
                    // detached. This keeps a recycled holder from showing the previous row's
                    // choices.
                    holder.serviceChatOptionsAdapter = null
                    holder.chatOptionsRecycler!!.adapter = null
                }
            }
            "datetime" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // Date and time rows swap between the answer bubble and a picker button. When
                // unanswered, the button caption comes from btn_label, which stays empty if that
                // key is missing.
                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                    holder.selectDateTimeLayer!!.visibility = View.GONE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.selectDateTimeLayer!!.visibility = View.VISIBLE
                    holder.selectDateTimeText!!.text = btnLabel
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
                // The icon is set whether or not the button is visible, so a recycled holder
                // always carries the icon for its current type: date icon here and for "date",
                // time icon for "hourminute" and "time".
                holder.buttonRightIcon!!.setImageResource(R.drawable.chat_date)
            }
            "hourminute" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                    holder.selectDateTimeLayer!!.visibility = View.GONE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.selectDateTimeLayer!!.visibility = View.VISIBLE
                    holder.selectDateTimeText!!.text = btnLabel
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
                // Same layout as "datetime"; the only difference is the time icon.
                holder.buttonRightIcon!!.setImageResource(R.drawable.chat_time)
            }
            "date" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                    holder.selectDateTimeLayer!!.visibility = View.GONE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.selectDateTimeLayer!!.visibility = View.VISIBLE
                    holder.selectDateTimeText!!.text = btnLabel
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
                holder.buttonRightIcon!!.setImageResource(R.drawable.chat_date)
            }
            "time" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chatAnsTextRight!!.text = ansText
                    holder.messageTextLayerRight!!.visibility = View.VISIBLE
                    holder.selectDateTimeLayer!!.visibility = View.GONE
                } else {
                    holder.messageTextLayerRight!!.visibility = View.GONE
                    holder.selectDateTimeLayer!!.visibility = View.VISIBLE
                    holder.selectDateTimeText!!.text = btnLabel
                }

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
                holder.buttonRightIcon!!.setImageResource(R.drawable.chat_time)
            }
            "confirm_payment" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.VISIBLE
                } else {
                    // A row with no message asks the listener for a preview instead of showing a
                    // left bubble. This runs on every bind while the message is empty.
                    serviceChatListener.setServiceChatPreview(holder.itemView, position)
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // The answer text is never shown for this type. A non-blank answer only hides the
                // options area, and the edit button stays hidden because of the line below.
                if (ansText.trim { it <= ' ' }.isNotEmpty()) {
                    holder.chooseCatLayer!!.visibility = View.GONE
                } else {
                    holder.chooseCatLayer!!.visibility = View.VISIBLE
                }

                holder.messageTextLayerRight!!.visibility = View.GONE
                holder.chatAnsEditRight!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE


                // Options are always rendered in "text_only" mode for this type, and the adapter
                // is rebuilt even when the area is hidden.
                val gridLayoutManager = GridLayoutManager(context, numberOfColumns)
                gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(context, "text_only", layoutArray, position, serviceChatOptionsListener)
                holder.chatOptionsRecycler!!.layoutManager = gridLayoutManager
                holder.chatOptionsRecycler!!.itemAnimator = DefaultItemAnimator()
                holder.chatOptionsRecycler!!.adapter = holder.serviceChatOptionsAdapter

            }
            "file_upload" -> {
                if (questionText.isNotEmpty()) {
                    holder.messageTextLeft!!.text = questionText
                    holder.messageTextLayer!!.visibility = View.GONE
                } else {
                    holder.messageTextLayer!!.visibility = View.GONE
                }

                if (noteText.isNotEmpty()) {
                    holder.messageNoteTextLeft!!.text = noteText
                    holder.messageNoteTextLeft!!.visibility = View.VISIBLE
                } else {
                    holder.messageNoteTextLeft!!.visibility = View.GONE
                }

                // File rows never show a text answer bubble; the answer string is passed to the
                // attachments adapter instead.
                holder.messageTextLayerRight!!.visibility = View.GONE

                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight!!.visibility = View.VISIBLE
                } else {
                    holder.chatAnsEditRight!!.visibility = View.GONE
                }
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.confirmOrCancelLayout!!.visibility = View.GONE

                // The uploader container is shown in every file_upload row. The checks below pick
                // between the attach button and the list of attached files inside it.
                holder.uploaderLayout!!.visibility = View.VISIBLE


                // The short-circuit or reads filesArray only after the helper has accepted it, so
                // asJsonArray is not reached for a missing key. A present but empty array still
                // shows the attach button rather than an empty list.
                if (!isValidJsonArrayData(layoutJsonObject, "filesArray") || layoutJsonObject["filesArray"].asJsonArray.size() == 0) {
                    holder.attachedFileLayout!!.visibility = View.GONE
                    holder.attachFileLayout!!.visibility = View.VISIBLE
                } else {
                    holder.attachedFileLayout!!.visibility = View.VISIBLE
                    holder.attachFileLayout!!.visibility = View.GONE
                    // Attachments scroll horizontally in one line, not in the three-column grid
                    // used for options.
                    val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    // The child adapter gets the files array, this row's answer text and its
                    // position, so actions on a file can be mapped back to this row.
                    holder.serviceChatAttachmentsAdapter = ServiceChatAttachmentsAdapter(context, layoutJsonObject["filesArray"].asJsonArray, ansText, position, serviceChatAttachmentsListener)
                    holder.attachmentsRecycler!!.layoutManager = linearLayoutManager
                    holder.attachmentsRecycler!!.itemAnimator = DefaultItemAnimator()
                    holder.attachmentsRecycler!!.adapter = holder.serviceChatAttachmentsAdapter
                }
            }
            else -> {
                // Fallback for unrecognised types. The note and loader were already hidden by the
                // reset, so the row collapses to an empty item.
                holder.messageTextLayerRight!!.visibility = View.GONE
                holder.selectDateTimeLayer!!.visibility = View.GONE
                holder.chooseCatLayer!!.visibility = View.GONE
                holder.chatAnsEditRight!!.visibility = View.GONE
                holder.messageTextLayer!!.visibility = View.GONE
                holder.serviceForUserLayout!!.visibility = View.GONE
                holder.uploaderLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Read from the current array on every call, so after updateSelectedData the count follows the
     * new array.
     */
    override fun getItemCount(): Int {
        return serviceArr.size()
    }

    /**
     * Looks up every child view once when the row is created. The fields are nullable because
     * findViewById may return null, and the bind code dereferences them with !!, so a layout
     * missing any used id throws on bind.
     */
    inner class ServiceChatListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var messageTextLayer: LinearLayout? = view.findViewById(R.id.messageTextLayer)
        var editedIconLeft: ImageButton? = view.findViewById(R.id.editedIconLeft)
        var messageTextLeft: TextView? = view.findViewById(R.id.messageTextLeft)
        var chatAnsTextRight: TextView? = view.findViewById(R.id.chatAnsTextRight)
        var chatAnsEditRight: ImageButton? = view.findViewById(R.id.chatAnsEditRight)
        var chooseCatLayer: LinearLayout? = view.findViewById(R.id.chooseCatLayer)
        var messageTextLayerRight: LinearLayout? = view.findViewById(R.id.messageTextLayerRight)
        var selectDateTimeLayer: RelativeLayout? = view.findViewById(R.id.selectDateTimeLayer)
        var serviceForUserLayout: LinearLayout? = view.findViewById(R.id.serviceForUserLayout)
        var yesOrNoLayout: LinearLayout? = view.findViewById(R.id.yesOrNoLayout)
        var uploaderLayout: LinearLayout? = view.findViewById(R.id.uploaderLayout)
        var attachFileLayout: RelativeLayout? = view.findViewById(R.id.attachFileLayout)
        var attachedFileLayout: LinearLayout? = view.findViewById(R.id.attachedFileLayout)
        var attachmentsRecycler: RecyclerView? = view.findViewById(R.id.attachmentsRecycler)
        var confirmOrCancelLayout: LinearLayout? = view.findViewById(R.id.confirmOrCancelLayout)
        var chatOptionsRecycler: RecyclerView? = view.findViewById(R.id.chatOptionsRecycler)
        var selectDateTimeText: TextView? = view.findViewById(R.id.selectDateTimeText)
        var selectDateText: TextView? = view.findViewById(R.id.selectDateText)
        var messageNoteTextLeft: TextView? = view.findViewById(R.id.messageNoteTextLeft)
        var buttonRightIcon: ImageView? = view.findViewById(R.id.buttonRightIcon)
        var loaderImageGif: ImageView? = view.findViewById(R.id.loaderImageGif)
        var loaderImageGifLayer: LinearLayout? = view.findViewById(R.id.loaderImageGifLayer)
        /**
         * Per-row child adapters, replaced on each bind that builds options or attachments. They
         * are kept on the holder so the list branch can clear them when a row has no options to
         * show.
         */
        var serviceChatOptionsAdapter: ServiceChatOptionsAdapter? = null
        var serviceChatAttachmentsAdapter: ServiceChatAttachmentsAdapter? = null
    }
}
