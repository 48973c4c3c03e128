/*
 * Shows a chat-style questionnaire in a RecyclerView. Each row is a Gson JsonObject that holds one
 * question and its answer. On each bind, onBindViewHolder reads the row's string fields with empty
 * defaults, hides the shared widgets, and then picks a layout from question_type: an options grid
 * or list through ServiceChatOptionsAdapter, a date or time button, a file uploader through
 * ServiceChatAttachmentsAdapter, or plain text. Taps, and some unanswered states, go back to the
 * owner through the three listener interfaces along with the row position. The owner then hands
 * new data to updateSelectedData or updateSelectedAtPos, which trigger rebinds. serviceArr is the
 * only adapter state that binding reads, and holders are recycled, so each bind must set every
 * visibility it depends on.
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
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

/**
 * Every row uses one item layout. The row's question_type decides which parts of it show. The
 * three listeners are internal vars, so code in the same module can replace them after
 * construction. The click lambdas read serviceChatListener when the click happens, not when the
 * row is bound, so a replacement also affects rows that are already on screen.
 */
class ServiceChatAdapterNew(
        context: Context,
        serviceArray: JsonArray,
        isdataEdited: Boolean,
        serviceChatListener: ServiceChatListener,
        serviceChatOptionsListener: ServiceChatOptionsListener,
        serviceChatAttachmentsListener: ServiceChatAttachmentsListener,
) : RecyclerView.Adapter<ServiceChatAdapterNew.ServiceChatListViewHolder>() {
    internal var serviceChatListener: ServiceChatListener
    internal var serviceChatOptionsListener: ServiceChatOptionsListener
    internal var serviceChatAttachmentsListener: ServiceChatAttachmentsListener
    /**
     * This is the array that getItemCount and every bind read. Index n of the array is list
     * position n, and each element must be a JSON object.
     */
    var serviceArr: JsonArray
    val typingDelay = 1000
    /**
     * Holds the flag from the constructor, and later the flag from the most recent
     * updateSelectedData call.
     */
    var isDataEdited: Boolean
    /**
     * Column count for the option grids. For example, 7 options in 3 columns give rows of 3, 3 and
     * 1.
     */
    private val numberOfColumns = 3
    private val context: Context
    private val serviceArray: JsonArray
    private val isdataEdited: Boolean
    /**
     * Copies the constructor arguments into the fields. After this, serviceArr and serviceArray
     * point to the same array.
     */
    init {
        this.context = context
        this.serviceArray = serviceArray
        this.isdataEdited = isdataEdited
        this.serviceChatListener = serviceChatListener
        this.serviceChatOptionsListener = serviceChatOptionsListener
        this.serviceChatAttachmentsListener = serviceChatAttachmentsListener
        serviceArr = JsonArray()
        // This assigns a reference, not a copy. If the caller later changes the array, the changes
        // appear only after a notify call causes a rebind.
        serviceArr = serviceArray
        isDataEdited = isdataEdited
    }

    /**
     * Swaps in a whole new data set and redraws every row. Use this when rows were added, removed
     * or reordered, because it is the only method here that refreshes the item count.
     */
    fun updateSelectedData(arr: JsonArray, isdataedited: Boolean) {
        serviceArr = arr
        isDataEdited = isdataedited
        notifyDataSetChanged()
    }

    /**
     * Swaps the array but rebinds only pos. The caller must pass an array with the same size in
     * which only that row changed. Any other difference stays invisible until those rows are
     * rebound for another reason, such as scrolling.
     */
    fun updateSelectedAtPos(arr: JsonArray, pos: Int) {
        serviceArr = arr
        notifyItemChanged(pos)
    }

    /**
     * No getItemViewType override exists, so viewType is always 0 and every holder has every
     * widget. Binding hides the widgets a row doesn't need.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceChatListViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_recycler, parent, false)
        return ServiceChatListViewHolder(v)
    }

    /**
     * Works in three steps: it reads the row's fields, resets shared visibilities, and then runs
     * one branch per question_type. A branch may also call back into the listeners, so binding can
     * have side effects outside the adapter.
     */
    override fun onBindViewHolder(holder: ServiceChatListViewHolder, position: Int) {
        // Gson's asJsonObject throws IllegalStateException if this element is not a JSON object,
        // for example a primitive or a nested array.
        val conversationArray: JsonObject = serviceArr[position].asJsonObject
        // Each field starts as an empty string, or an empty options array. It keeps that value
        // when the check below fails, so later code compares against "" instead of null.
        var conversationOptions = JsonArray()
        var answer = ""
        var isAnsEditable = ""
        var message = ""
        var note = ""
        var average_note = ""
        var question_type = ""
        var ans_type = ""
        var list_type = ""
        var btn_label = ""
        var isRequired = ""

        // Every field follows the same pattern: it is read with asString only after
        // isValidJsonStringData accepts the key. A missing or rejected key leaves the empty
        // default.
        if (isValidJsonStringData(conversationArray, "answer")) {
            answer = conversationArray["answer"].asString
        }

        if (isValidJsonStringData(conversationArray, "is_ans_editable")) {
            isAnsEditable = conversationArray["is_ans_editable"].asString
        }

        if (isValidJsonStringData(conversationArray, "message")) {
            message = conversationArray["message"].asString
        }

        if (isValidJsonStringData(conversationArray, "note")) {
            note = conversationArray["note"].asString
        }

        if (isValidJsonStringData(conversationArray, "average_note")) {
            average_note = conversationArray["average_note"].asString
        }

        if (isValidJsonStringData(conversationArray, "question_type")) {
            question_type = conversationArray["question_type"].asString
        }

        if (isValidJsonStringData(conversationArray, "ans_type")) {
            ans_type = conversationArray["ans_type"].asString
        }

        if (isValidJsonStringData(conversationArray, "list_type")) {
            list_type = conversationArray["list_type"].asString
        }

        if (isValidJsonStringData(conversationArray, "btn_label")) {
            btn_label = conversationArray["btn_label"].asString
        }

        if (isValidJsonStringData(conversationArray, "is_required")) {
            isRequired = conversationArray["is_required"].asString
        }

        // options feeds the option adapters in the user_selection, list_selector and
        // confirm_payment branches. When the key is missing, those adapters get an empty array.
        if (isValidJsonArrayData(conversationArray, "options")) {
            conversationOptions = conversationArray["options"].asJsonArray
        }

        // These handlers are set again on every bind and capture the position this row had at bind
        // time. The listener therefore gets that position until the row is rebound.
        holder.chatAnsEditRight.setOnClickListener { i -> serviceChatListener.onChatEditClicked(holder.itemView, position) }
        holder.selectDateTimeLayer.setOnClickListener { i -> serviceChatListener.onServiceChatDateTimeAsked(holder.itemView, position) }
        holder.attachFileLayout.setOnClickListener { i -> serviceChatListener.onUploadFileClicked(holder.itemView, position) }

        // A recycled holder can still show widgets from a different question type, so they are
        // hidden first. commonAlertTextNoteText is not in this list, but every branch below,
        // including else, sets its visibility.
        holder.messageTextLayerRight.setVisibility(View.GONE)
        holder.selectDateTimeLayer.setVisibility(View.GONE)
        holder.chooseCatLayer.setVisibility(View.GONE)
        holder.chatAnsEditRight.setVisibility(View.GONE)

        holder.messageTextLayer.setVisibility(View.GONE) //message text

        holder.serviceForUserLayout.setVisibility(View.GONE)
        holder.uploaderLayout.setVisibility(View.GONE)
        holder.confirmOrCancelLayout.setVisibility(View.GONE)
        holder.loaderImageGifLayer.setVisibility(View.GONE)
        holder.messageNoteTextLeft.setVisibility(View.GONE)

        // question_type selects the layout. A missing key (empty string) or any unknown value goes
        // to else, which hides everything, so the row is blank.
        when (question_type) {
            "user_selection" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    // The question text goes in the left bubble. If message is empty, that bubble
                    // is hidden instead of showing stale text.
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    // An answered row shows the answer in the right bubble and hides the option
                    // chooser. An unanswered row does the reverse. trim() means an answer of only
                    // spaces counts as unanswered.
                    holder.chatAnsTextRight.setText(answer)
                    holder.chooseCatLayer.setVisibility(View.GONE)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.chooseCatLayer.setVisibility(View.VISIBLE)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") {
                    // Only the exact string "1" shows the edit button. Values like "0", "true" or
                    // an empty string hide it.
                    holder.chatAnsEditRight.setVisibility(View.VISIBLE)
                } else {
                    holder.chatAnsEditRight.setVisibility(View.GONE)
                }

                //commonAlertTextNoteText
                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                //chatOptionsRecycler
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Options for user_selection are always laid out in a three-column vertical grid,
                // whether or not the row has an answer.
                val linearLayoutManager = GridLayoutManager(context, numberOfColumns)
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
                // A new options adapter is built on every bind. It receives the row position so
                // that choices reported through serviceChatOptionsListener can be linked back to
                // this row.
                holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(
                        context,
                        "user_selection",
                        conversationOptions,
                        position,
                        serviceChatOptionsListener
                )
                holder.chatOptionsRecycler.setLayoutManager(linearLayoutManager)
                holder.chatOptionsRecycler.setItemAnimator(DefaultItemAnimator())
                holder.chatOptionsRecycler.setAdapter(holder.serviceChatOptionsAdapter)
            }
            "list_selector" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //commonAlertTextNoteText
                if (!average_note.isEmpty()) {
                    // Only list_selector puts average_note into the alert text view. The other
                    // branches either hide that view or use it for note.
                    holder.commonAlertTextNoteText.setText(average_note)
                    holder.commonAlertTextNoteText.setVisibility(View.VISIBLE)
                } else {
                    holder.commonAlertTextNoteText.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight.setText(answer)
                    holder.chooseCatLayer.setVisibility(View.GONE)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.chooseCatLayer.setVisibility(View.VISIBLE)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)

                //chatOptionsRecycler
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // The option list is set up only while answer is exactly empty. With
                // "text_with_image" it gets a one-column list; with "text_only" it gets the
                // three-column grid. Any other list_type value matches neither case.
                if (list_type == "text_with_image" && answer.isEmpty()) {
                    // Image options go in a single vertical column, one option per line, not in
                    // the grid.
                    val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(
                            context, "text_with_image", conversationOptions,
                            position, serviceChatOptionsListener
                    )
                    holder.chatOptionsRecycler.setLayoutManager(linearLayoutManager)
                    holder.chatOptionsRecycler.setItemAnimator(DefaultItemAnimator())
                    holder.chatOptionsRecycler.setAdapter(holder.serviceChatOptionsAdapter)
                } else if (list_type == "text_only" && answer.isEmpty()) {
                    // Text-only options use the same three-column grid as user_selection.
                    val linearLayoutManager = GridLayoutManager(context, numberOfColumns)
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
                    holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(
                            context, "text_only",
                            conversationOptions, position,
                            serviceChatOptionsListener
                    )
                    holder.chatOptionsRecycler.setLayoutManager(linearLayoutManager)
                    holder.chatOptionsRecycler.setItemAnimator(DefaultItemAnimator())
                    holder.chatOptionsRecycler.setAdapter(holder.serviceChatOptionsAdapter)
                }
            }
            "confirm_payment" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    // An empty message is treated as the cue to ask the owner for a preview of
                    // this row. The callback runs on every bind where message is empty.
                    serviceChatListener.setServiceChatPreview(holder.itemView, position)
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //chatOptionsRecycler
                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                // In confirm_payment the answer is never shown in the right bubble. Its only
                // effect is to hide the chooser once the answer is non-blank.
                if (answer.trim().isNotEmpty()) {
                    holder.chooseCatLayer.setVisibility(View.GONE)
                } else {
                    holder.chooseCatLayer.setVisibility(View.VISIBLE)
                }
                holder.messageTextLayerRight.setVisibility(View.GONE)
                holder.chatAnsEditRight.setVisibility(View.GONE)
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Payment options are always passed in as "text_only", in the three-column grid,
                // no matter what list_type says.
                val linearLayoutManager = GridLayoutManager(context, numberOfColumns)
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
                holder.serviceChatOptionsAdapter = ServiceChatOptionsAdapter(
                        context, "text_only", conversationOptions,
                        position, serviceChatOptionsListener
                )
                holder.chatOptionsRecycler.setLayoutManager(linearLayoutManager)
                holder.chatOptionsRecycler.setItemAnimator(DefaultItemAnimator())
                holder.chatOptionsRecycler.setAdapter(holder.serviceChatOptionsAdapter)
            }
            "date" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    // date, time, hourminute and datetime all share one rule: an answered row
                    // shows the answer in the right bubble, and an unanswered row shows the select
                    // button instead, labelled with btn_label.
                    holder.chatAnsTextRight.setText(answer)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                    holder.selectDateTimeLayer.setVisibility(View.GONE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.selectDateTimeLayer.setVisibility(View.VISIBLE)
                    // If btn_label was missing, the button shows an empty label.
                    holder.selectDateTimeText.setText(btn_label)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)

                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Only the icon differs between the picker types: date and datetime use chat_date,
                // while time and hourminute use chat_time. The tap on selectDateTimeLayer goes to
                // onServiceChatDateTimeAsked in every case, so the listener must use the row's
                // question_type to decide which picker to open.
                holder.buttonRightIcon.setImageResource(R.drawable.chat_date)
            }
            "time" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight.setText(answer)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                    holder.selectDateTimeLayer.setVisibility(View.GONE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.selectDateTimeLayer.setVisibility(View.VISIBLE)
                    holder.selectDateTimeText.setText(btn_label)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)

                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Shares chat_time with hourminute.
                holder.buttonRightIcon.setImageResource(R.drawable.chat_time)
            }
            "file_upload" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                holder.messageTextLayerRight.setVisibility(View.GONE)

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)

                // The answer is never shown in a bubble here. The uploader is shown for
                // file_upload even when the row has an answer, so that the attachments stay
                // visible.
                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.confirmOrCancelLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.VISIBLE)

                // filesArray decides between two states. A non-empty array shows the attached
                // files; a missing, rejected or empty array shows the attach button, whose tap
                // goes to onUploadFileClicked.
                if (isValidJsonArrayData(conversationArray, "filesArray")) {
                    val fileArray = conversationArray["filesArray"].asJsonArray as JsonArray
                    // An array that passes the check can still have size 0. In that case the row
                    // looks the same as one with no filesArray key.
                    if (fileArray.size() == 0) { //empty array
                        holder.attachedFileLayout.setVisibility(View.GONE)
                        holder.attachFileLayout.setVisibility(View.VISIBLE)
                    } else {
                        holder.attachedFileLayout.setVisibility(View.VISIBLE)
                        holder.attachFileLayout.setVisibility(View.GONE)
                        // This reads the same "filesArray" element again, so fileData and
                        // fileArray are the same array.
                        val fileData = conversationArray["filesArray"].asJsonArray as JsonArray
                        // Attachments scroll horizontally in a single row.
                        val earningLayoutLM = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        // The answer string is passed along with the files, and the position lets
                        // serviceChatAttachmentsListener identify this row.
                        holder.serviceChatAttachmentsAdapter = ServiceChatAttachmentsAdapter(
                                context,
                                fileData,
                                answer,
                                position,
                                serviceChatAttachmentsListener
                        )
                        holder.attachmentsRecycler.setLayoutManager(earningLayoutLM)
                        holder.attachmentsRecycler.setItemAnimator(DefaultItemAnimator())
                        holder.attachmentsRecycler.setAdapter(holder.serviceChatAttachmentsAdapter)
                    }
                } else {
                    holder.attachedFileLayout.setVisibility(View.GONE)
                    holder.attachFileLayout.setVisibility(View.VISIBLE)
                }
            }
            "non_answerable" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //commonAlertTextNoteText
                if (!note.isEmpty()) {
                    // For non_answerable, note appears in the alert text view, not in
                    // messageNoteTextLeft, which stays hidden from the reset.
                    holder.commonAlertTextNoteText.text = note
                    holder.commonAlertTextNoteText.setVisibility(View.VISIBLE)
                } else {
                    holder.commonAlertTextNoteText.setVisibility(View.GONE)
                }
                // While the answer is blank, the owner is told to add the follow-up chat. This
                // happens on every bind of the row, including rebinds caused by scrolling or
                // notify calls, until an answer is stored.
                if (answer.trim().isEmpty()) {
                    serviceChatListener.onServiceChatSimpleChatAdded(holder.itemView, position)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.messageTextLayerRight.setVisibility(View.GONE)
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
            }
            "user_input" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    // The typed answer shows on the right. There is no chooser or picker in this
                    // branch; input comes through the onServiceChatQuestionAsked callback below.
                    holder.chatAnsTextRight.setText(answer)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") holder.chatAnsEditRight.setVisibility(View.VISIBLE) else holder.chatAnsEditRight.setVisibility(View.GONE)

                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)

                // Asks the owner for text input only for these two ans_type values, and only while
                // answer is exactly empty. Any other ans_type, or a non-empty answer, makes no
                // call.
                if ((ans_type == "text_input" || ans_type == "text_input_googleplace") && answer.isEmpty()) {
                    serviceChatListener.onServiceChatQuestionAsked(holder.itemView, position)
                }

            }
            "hourminute" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight.setText(answer)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                    holder.selectDateTimeLayer.setVisibility(View.GONE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.selectDateTimeLayer.setVisibility(View.VISIBLE)
                    holder.selectDateTimeText.setText(btn_label)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight.setVisibility(View.VISIBLE)
                } else {
                    holder.chatAnsEditRight.setVisibility(View.GONE)
                }

                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Shares chat_time with time, so the two types look the same to the user.
                holder.buttonRightIcon.setImageResource(R.drawable.chat_time)
            }
            "datetime" -> {
                //messageTextLayer
                if (message.isNotEmpty()) {
                    holder.messageTextLeft.text = message
                    holder.messageTextLayer.setVisibility(View.VISIBLE)
                } else {
                    holder.messageTextLayer.setVisibility(View.GONE)
                }

                //messageNoteTextLeft
                if (!note.isEmpty()) {
                    holder.messageNoteTextLeft.text = note
                    holder.messageNoteTextLeft.setVisibility(View.VISIBLE)
                } else {
                    holder.messageNoteTextLeft.setVisibility(View.GONE)
                }

                //messageTextLayerRight
                if (answer.trim().isNotEmpty()) {
                    holder.chatAnsTextRight.setText(answer)
                    holder.messageTextLayerRight.setVisibility(View.VISIBLE)
                    holder.selectDateTimeLayer.setVisibility(View.GONE)
                } else {
                    holder.messageTextLayerRight.setVisibility(View.GONE)
                    holder.selectDateTimeLayer.setVisibility(View.VISIBLE)
                    holder.selectDateTimeText.setText(btn_label)
                }

                //chatAnsEditRight
                if (isAnsEditable == "1") {
                    holder.chatAnsEditRight.setVisibility(View.VISIBLE)
                } else {
                    holder.chatAnsEditRight.setVisibility(View.GONE)
                }

                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                // Shares chat_date with date. The button text comes from btn_label as well.
                holder.buttonRightIcon.setImageResource(R.drawable.chat_date)
            }

            else -> {
                // Hides the same widgets as the reset before the when, plus
                // commonAlertTextNoteText, so an unknown type produces an empty row.
                holder.commonAlertTextNoteText.setVisibility(View.GONE)
                holder.messageTextLayerRight.setVisibility(View.GONE)
                holder.selectDateTimeLayer.setVisibility(View.GONE)
                holder.chooseCatLayer.setVisibility(View.GONE)
                holder.chatAnsEditRight.setVisibility(View.GONE)

                holder.messageTextLayer.setVisibility(View.GONE) //message text

                holder.serviceForUserLayout.setVisibility(View.GONE)
                holder.uploaderLayout.setVisibility(View.GONE)
                holder.confirmOrCancelLayout.setVisibility(View.GONE)
                holder.loaderImageGifLayer.setVisibility(View.GONE)
                holder.messageNoteTextLeft.setVisibility(View.GONE)

            }
        }

    }


    /**
     * Reads serviceArr at call time. After a new array is assigned, the count the RecyclerView
     * uses is updated only once a notify method runs.
     */
    override fun getItemCount(): Int {
        return serviceArr.size()
    }


    /**
     * Caches the widgets of chat_item_recycler so binding can skip lookups. It is an inner class,
     * so it can reach the adapter's fields.
     */
    inner class ServiceChatListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var messageTextLayer: LinearLayout
        lateinit var editedIconLeft: ImageButton
        lateinit var messageTextLeft: TextView
        lateinit var chatAnsTextRight: TextView
        lateinit var chatAnsEditRight: ImageButton
        lateinit var chooseCatLayer: LinearLayout
        lateinit var messageTextLayerRight: LinearLayout
        lateinit var selectDateTimeLayer: RelativeLayout
        lateinit var serviceForUserLayout: LinearLayout
        lateinit var yesOrNoLayout: LinearLayout
        var uploaderLayout: LinearLayout
        lateinit var attachFileLayout: RelativeLayout
        lateinit var attachedFileLayout: LinearLayout
        lateinit var attachmentsRecycler: RecyclerView
        var confirmOrCancelLayout: LinearLayout
        var chatOptionsRecycler: RecyclerView
        lateinit var selectDateTimeText: TextView
        lateinit var selectDateText: TextView
        var messageNoteTextLeft: TextView
        var commonAlertTextNoteText: TextView
        lateinit var buttonRightIcon: ImageView
        lateinit var loaderImageGif: ImageView
        var loaderImageGifLayer: LinearLayout

        /**
         * Each view is looked up once, when the holder is created. Every field, lateinit or not,
         * is assigned here, so all of them are set before the first bind.
         */
        init {
            messageTextLayer = itemView.findViewById(R.id.messageTextLayer)
            editedIconLeft = itemView.findViewById(R.id.editedIconLeft)
            messageTextLeft = itemView.findViewById(R.id.messageTextLeft)
            chatAnsTextRight = itemView.findViewById(R.id.chatAnsTextRight)
            chatAnsEditRight = itemView.findViewById(R.id.chatAnsEditRight)
            chooseCatLayer = itemView.findViewById(R.id.chooseCatLayer)
            messageTextLayerRight = itemView.findViewById(R.id.messageTextLayerRight)
            selectDateTimeLayer = itemView.findViewById(R.id.selectDateTimeLayer)
            serviceForUserLayout = itemView.findViewById(R.id.serviceForUserLayout)
            yesOrNoLayout = itemView.findViewById(R.id.yesOrNoLayout)
            uploaderLayout = itemView.findViewById(R.id.uploaderLayout)
            attachFileLayout = itemView.findViewById(R.id.attachFileLayout)
            attachedFileLayout = itemView.findViewById(R.id.attachedFileLayout)
            attachmentsRecycler = itemView.findViewById(R.id.attachmentsRecycler)
            confirmOrCancelLayout = itemView.findViewById(R.id.confirmOrCancelLayout)
            chatOptionsRecycler = itemView.findViewById(R.id.chatOptionsRecycler)
            selectDateTimeText = itemView.findViewById(R.id.selectDateTimeText)
            selectDateText = itemView.findViewById(R.id.selectDateText)
            messageNoteTextLeft = itemView.findViewById(R.id.messageNoteTextLeft)
            commonAlertTextNoteText = itemView.findViewById(R.id.commonAlertTextNoteText)
            buttonRightIcon = itemView.findViewById(R.id.buttonRightIcon)
            loaderImageGif = itemView.findViewById(R.id.loaderImageGif)
            loaderImageGifLayer = itemView.findViewById(R.id.loaderImageGifLayer)
        }

        /**
         * Each is replaced with a new instance on every bind that reaches the matching branch. On
         * other binds they keep whatever the last such bind assigned.
         */
        var serviceChatAttachmentsAdapter: ServiceChatAttachmentsAdapter? = null
        var serviceChatOptionsAdapter: ServiceChatOptionsAdapter? = null

    }


}
