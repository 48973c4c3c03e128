/*
 * Shows the message thread of one service request, chosen by the "servicekey" extra, and lets the
 * user send text or a picked file into it. Every fetch uses the "sevicechatdetails" call. A plain
 * request loads the latest page, "firstId" pages back to older messages and "lastId" pulls
 * messages newer than the last one held. Messages kept in messageArray are copied into dataarray,
 * grouped by date into myDict with section keys in headerarray1, and all three are handed to
 * ServiceChatSectionedAdapterNew. isApiRunning gates paging and broadcast-driven refreshes; a
 * receiver lives from onCreate to onDestroy.
 */
package com.galnelor.app.activities.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatAdminBinding
import com.galnelor.app.misc.ScrollerLinearLayoutmanager
import com.galnelor.app.utils.Constants
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.UtilityMethods
import java.io.File
import java.util.Collections
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class AdminChatNew : BaseActivity(), ServiceChatPreviewListener {
    private lateinit var binding: ChatAdminBinding
    private var serviceChatSectionedAdapter: ServiceChatSectionedAdapterNew? = null
    private var webmanager = WebManager()
    private lateinit var mLinearLayoutManager: ScrollerLinearLayoutmanager
    private var serviceKey = ""
    var fileToUpload: File? = null
    private var mReceiver: BroadcastReceiver? = null
    /**
     * serviceDetails object of the last full load, read by updateServiceDetails to fill the header
     * card.
     */
    private var serviceDetailsObj = JsonObject()
    /**
     * Latest full response; populateChatViewData reads its "chats" and "totalChatCount", so it
     * must be set before that call.
     */
    private var chatResponse = JsonObject()
    /**
     * Every message currently held, in page order: load-more puts older pages in front and
     * broadcast refreshes append newer ones at the end. dataarray is always rebuilt from this
     * array.
     */
    private var messageArray = JsonArray()
    private var dataarray: MutableList<JsonObject> = java.util.ArrayList()
    /**
     * Maps each date key returned by convertdatetotimestamp to that date's messages, in dataarray
     * order; sortmessages replaces it on every rebuild.
     */
    private var myDict: HashMap<Long, ArrayList<JsonObject>> = HashMap()
    private var totalcount = ""
    /**
     * Cursors: firstChatID is sent as "firstId" to fetch older pages and lastChatID as "lastId" to
     * fetch newer messages. Each changes only when a response carries a non-empty value for it.
     */
    private var firstChatID = ""
    private var lastChatID = ""
    /**
     * "1" while the server reports older messages remain; only then does reaching the top of the
     * list start a load-more request.
     */
    private var hasloadmore = "0"
    /**
     * True for the duration of a request. While it is set, scroll paging and broadcast refreshes
     * are skipped rather than queued, so an update that arrives mid-request is dropped.
     */
    private var isApiRunning = false
    /**
     * Message count from the previous rebuild; populateChatViewDataLoadMore combines it with
     * headerarray1.size to get the row count before older messages were inserted.
     */
    private var dataArraySize: Int = 0
    /**
     * headerarray holds the date keys in descending order, and headerarray1 holds the same keys
     * ascending. The adapter and getDictionaryObjAtPos use headerarray1 as the section order.
     */
    private var headerarray: MutableList<Long> = java.util.ArrayList()
    private var headerarray1: MutableList<Long> = java.util.ArrayList()

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. It resolves the picked content URI to a File through FileUtils, then
     * uploads only after FileUploadUtilClass reports back.
     */
    private val startForDocResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val acn = this
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // A cancelled pick or a result without a data URI leaves nothing to do.
            if (intent?.data != null) {
                val fileUri = intent.data
                // Get the File from the Uri
                val path = FileUtils.from(acn.applicationContext, fileUri)
                val util =
                    FileUploadUtilClass(acn.applicationContext, fileUri, object :
                        FileUploadUtilClass.OnRequestBodyCallBack

                    {
                        // The request body passed in is not used; the upload is built again from
                        // the File that FileUtils produced, and only if its extension is in
                        // ATTACHMENT_EXTENSIONS_NEW. Any other extension only gets the toast.
                        override fun onGettingRequestBody(requestBody: RequestBody) {
                            val extension: String = path.extension
                            if (Constants.ATTACHMENT_EXTENSIONS_NEW.contains(extension)) {
                                fileToUpload = path ;
                                fileToUpload?.let { uploadChatFile(it) }
                            } else showToastFailure("File format not supported to upload.")
                        }

                        override fun onError(error: String) {
                            showToastFailure(error)
                        }

                    })
                // Starts the work that ends in one of the two callbacks above; nothing is uploaded
                // until onGettingRequestBody runs.
                util.createRequestBody()
            }
        }
    }

    override fun serviceChatDeleteClicked(v: View, position: Int, section: Int) {
    }

    /**
     * Opens the document viewer only when the message has ispreviewfile "1" and a docext in
     * ATTACHMENT_EXTENSIONS_NEW. A message with ispreviewfile "1" but an unlisted extension does
     * nothing, while any other message gets the no-preview toast. position and section are
     * resolved through getDictionaryObjAtPos.
     */
    override fun serviceChatDocumentClicked(v: View, position: Int, section: Int) {
        val dictionaryObjAtPos: JsonObject = getDictionaryObjAtPos(position, section)
        if (UtilityMethods.isValidJsonStringData(dictionaryObjAtPos, "ispreviewfile") && dictionaryObjAtPos.get(
                "ispreviewfile"
            ).asString == "1"
        ) {
            if (UtilityMethods.isValidJsonStringData(
                    dictionaryObjAtPos,
                    "docext"
                ) && Constants.ATTACHMENT_EXTENSIONS_NEW.contains(dictionaryObjAtPos.get("docext").asString)
            ) {
                val intent = Intent(applicationContext, ServiceChatDocumentViewActivity::class.java)
                intent.putExtra("preview_Url", "" + dictionaryObjAtPos.get("docpath").asString)
                intent.putExtra("extension", "" + dictionaryObjAtPos.get("docext").asString)
                startActivity(intent)
            }
        } else {
            showToastFailure("This attachment has no preview.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val acn = this
        binding.backButton.setOnClickListener {
            acn.onBackPressed()
        }
        // If the extra exists but holds null, "" + null turns serviceKey into the text "null".
        if (intent.extras != null && intent.extras!!.containsKey("servicekey")) {
            serviceKey = "" + intent.extras?.getString("servicekey")
        }
        binding.chatSendButton.setOnClickListener {
            if (binding.chatInputEditText.text.toString().trim().isEmpty()) {
                acn.showToastFailure("Please enter an input to proceed.")
            } else {
                // Disabled here and re-enabled only by showSendProgress(false) when the send
                // finishes, so one tap sends one message.
                binding.chatSendButton.setEnabled(false)
                acn.addChatWithoutAttachment(binding.chatInputEditText.text.toString().trim())
            }
        }
        binding.attachmentPicker.setOnClickListener {
            acn.getAttachments()
        }
        mLinearLayoutManager = ScrollerLinearLayoutmanager(this, LinearLayoutManager.VERTICAL, false)
        binding.chatRecycler.layoutManager = mLinearLayoutManager
        binding.chatRecycler.itemAnimator = DefaultItemAnimator()
        binding.chatRecycler.isNestedScrollingEnabled = true
        binding.chatRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only completely visible rows count, so paging starts once row 0 is fully on
                // screen, and this is checked only when the scroll state changes, not on every
                // pixel scrolled.
                val firstVisibleItem: Int = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem: Int = mLinearLayoutManager.findLastCompletelyVisibleItemPosition()
                Log.e("SCROLLER_m", firstVisibleItem.toString() + "  --  " + lastVisibleItem)
                if (firstVisibleItem == 0) {
                    Log.e("SCROLLER_a", "--" + firstVisibleItem)
                    // Row 0 is the top of the list, which holds the oldest loaded messages, so
                    // reaching it asks for the page before firstChatID.
                    if (hasloadmore == "1" && !isApiRunning) getChatDetailsLoadMoreApi()
                }
                if (lastVisibleItem == messageArray.size() - 1) {
                    Log.e("SCROLLER_b", "--" + lastVisibleItem)
                }
            }
        })
        // Keep the bottom of the list in view when the keyboard shrinks the layout
        binding.chatRecycler.addOnLayoutChangeListener(
            OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // Example: if the keyboard moves the list's bottom from 1800 to 1100 px, the
                // content scrolls by 700 px so the last messages stay visible.
                binding.chatRecycler.scrollBy(0, oldBottom - bottom)
            }
        })
        // The first page is requested before the receiver is registered.
        getChatDetailsInitApi();
        mReceiver = object : BroadcastReceiver() {
            // Broadcasts carry "serviceid" and "type"; missing extras become empty strings, and
            // only broadcasts whose serviceid matches this screen's serviceKey trigger anything.
            override fun onReceive(context: Context, intent: Intent) {
                val receivedServiceKey =
                    if (intent.extras != null && intent.extras!!.containsKey("serviceid")) "" + intent.extras!!
                        .getString("serviceid") else ""
                val receivedType =
                    if (intent.extras != null && intent.extras!!.containsKey("type")) "" + intent.extras!!
                        .getString("type") else ""
                // A deleted chat or a blocked user can change the whole thread, so the full first
                // page is reloaded and a new adapter is built. "chatfeed" only needs the messages
                // after lastChatID.
                if (!isApiRunning && receivedServiceKey == serviceKey && ((receivedType == "delete_chat") || (receivedType == "user_blocked"))) {
                    getChatDetailsInitApi()
                }
                if (!isApiRunning && receivedServiceKey == serviceKey && receivedType == "chatfeed") {
                    getChatDetailsBroadCastApi()
                }
                Log.e(
                    "FireBaseService_Chat_s",
                    "chat recieved - ${intent.extras} \n" + receivedServiceKey + "\n " + receivedType
                )
            }
        }
        // Listens for the "SingleChatReceiver" action until onDestroy unregisters it.
        registerReceiver(mReceiver, IntentFilter("SingleChatReceiver"))
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Loads the newest page with only servicekey in the request, behind a blocking progress
     * dialog, and passes the result to updateUIWithResponse. isApiRunning is cleared on success,
     * on failure and when sending throws.
     */
    private fun getChatDetailsInitApi() {
        try{
            val acn = this
            Log.e("init", "getChatDetailsInitApi: ")
            isApiRunning = true
            showProgressDialog("")
            val requestObj = JsonObject()
            requestObj.addProperty("servicekey", serviceKey)
            webmanager.Sessionrequestforuser(
                requestObj,
                "sevicechatdetails",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String) {
                        acn.hideProgressDialog()
                        acn.isApiRunning = false
                        if (UtilityMethods.isValidJsonStringData(response, "totalChatCount")) {
                            acn.totalcount = response["totalChatCount"].asString
                        }
                        acn.updateUIWithResponse(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        acn.hideProgressDialog()
                        acn.showToastFailure(failuremessage)
                        acn.isApiRunning = false
                    }
                })
        }catch (e: Exception){
            hideProgressDialog()
            isApiRunning = false
        }
    }

    /**
     * Saves the response as chatResponse, then updates hasloadmore and the cursors from non-empty
     * fields, refreshes the header card, and builds the list when "chats" is present. A response
     * without chats leaves the previous list on screen.
     */
    private fun updateUIWithResponse(response: JsonObject) {
        chatResponse = response
        if (UtilityMethods.isValidJsonStringData(response, "hasloadmore")) {
            hasloadmore = response["hasloadmore"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "firstchatid")) {
            firstChatID = response["firstchatid"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "lastchatid")) {
            lastChatID = response["lastchatid"].asString
        }
        if (UtilityMethods.isValidJsonObjData(response, "serviceDetails")) {
            serviceDetailsObj = response["serviceDetails"].asJsonObject
            updateServiceDetails()
        }
        if (UtilityMethods.isValidJsonArrayData(response, "chats")) {
            messageArray = JsonArray()
            messageArray = response["chats"].asJsonArray
            for (i in 0 until messageArray.size()) {
                dataarray.add(messageArray[i].asJsonObject)
            }
            populateChatViewData()
        }
    }

    /**
     * Rebuilds dataarray from the saved response's chats only, so any pages held earlier are
     * replaced. It builds the sections, hides the load-more indicator when every message is loaded
     * (for example 20 held with a totalChatCount of 20), and installs a new adapter.
     */
    private fun populateChatViewData(){
        dataarray = ArrayList()
        messageArray = JsonArray()
        messageArray = chatResponse["chats"].asJsonArray
        for (i in 0 until messageArray.size()) {
            dataarray.add(messageArray[i].asJsonObject)
        }
        sortmessages()
        totalcount = chatResponse["totalChatCount"].asString
        dataArraySize = dataarray.size
        if (dataarray.size == totalcount.toInt()) binding.loadmore.visibility = View.GONE
        serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
            applicationContext,
            myDict,
            headerarray1,
            dataarray,
            this as ServiceChatPreviewListener
        )
        // Scrolls to the last row, counting one row per message plus one per date header: 5
        // messages over 2 dates give 7 rows and position 6.
        binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
        binding.chatRecycler.adapter = serviceChatSectionedAdapter
        Log.e("PopulatedData","myDict = "+myDict+" \n headerarray1 = "+headerarray1+" \n dataarray ="+dataarray)
    }

    /**
     * Groups dataarray by the key that convertdatetotimestamp gives for each message's chatdate,
     * keeping message order within each key, then puts the keys into headerarray1 in ascending
     * order.
     */
    private fun sortmessages(){
        myDict = HashMap()
        for (i in 0 until dataarray.size) {
            val chchec: Long = UtilityMethods.convertdatetotimestamp(
                dataarray[i].asJsonObject.get("chatdate").asString,
                "MMM dd, yyyy",
                "MM/dd/yyyy"
            )
            // Both branches append the message to its key's list; the else branch first creates
            // that list.
            if (myDict.containsKey(chchec)) {
                val pposs: ArrayList<JsonObject> = myDict[chchec]!!
                pposs.addAll(listOf(dataarray[i].asJsonObject))
                myDict[chchec] = pposs
            } else {
                myDict[chchec] = ArrayList()
                val pposs: ArrayList<JsonObject> = myDict[chchec]!!
                pposs.addAll(listOf(dataarray[i].asJsonObject))
                myDict[chchec] = pposs
            }
        }
        val convertedNotesArray = myDict.keys
        headerarray = ArrayList<Long>(convertedNotesArray)
        println("Java List sorted in descending order: $headerarray")
        // Keys {300, 100, 200} sort here to [300, 200, 100], and the loop below reverses them into
        // headerarray1 as [100, 200, 300]. The smallest key therefore becomes section 0, at the
        // top of the list.
        Collections.sort(headerarray, Collections.reverseOrder())
        headerarray1 = ArrayList()
        for (i in headerarray.size - 1 downTo 0) {
            headerarray1!!.add(headerarray!!.get(i))
        }
        println("Java List sorted in descending order: $headerarray1")
        Log.e("Sorted_Header",headerarray1.toString())
    }

    /**
     * Fills the header card from serviceDetails, setting each field only when its value is
     * non-empty. The "colorcode" text colour is applied only when "point" is present.
     */
    private fun updateServiceDetails() {
        binding.orderHistoryLayout.visibility = View.VISIBLE
        if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "month")) {
            binding.date.text = serviceDetailsObj["month"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "category_name")) {
            binding.serviceName.text = serviceDetailsObj["category_name"].asString
        }
        if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "service_id")) {
            binding.requestNumber.text = serviceDetailsObj["service_id"].asString
        }
        val statusColor =
            if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "colorcode")) serviceDetailsObj["colorcode"].asString else ""
        if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "point")) {
            binding.statusLabel.text = serviceDetailsObj["point"].asString
            binding.statusLabel.setTextColor(Color.parseColor(statusColor))
        }
    }

    /**
     * Asks for the page before firstChatID, showing the inline load-more indicator instead of the
     * progress dialog. On success the older chats are put in front of messageArray.
     */
    private fun getChatDetailsLoadMoreApi(){
        try {
            val acn = this
            isApiRunning = true
            binding.loadmore.visibility = View.VISIBLE
            val requestObj1 = JsonObject()
            requestObj1.addProperty("servicekey", serviceKey)
            requestObj1.addProperty("firstId", firstChatID)
            webmanager.Sessionrequestforuser(
                requestObj1,
                "sevicechatdetails",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        binding.loadmore.visibility = View.GONE
                        acn.isApiRunning = false
                        // The new firstChatID moves the cursor back, so the next load-more
                        // continues from the oldest message now held; hasloadmore "0" ends paging.
                        if (UtilityMethods.isValidJsonStringData(
                                response,
                                "firstchatid"
                            )
                        ) acn.firstChatID =
                            response["firstchatid"].asString
                        if (UtilityMethods.isValidJsonStringData(
                                response,
                                "hasloadmore"
                            )
                        ) acn.hasloadmore =
                            response["hasloadmore"].asString
                        if (UtilityMethods.isValidJsonArrayData(response, "chats")) {
                            // Older messages go in front of the ones already loaded
                            val oldmsgArray = acn.messageArray
                            messageArray = JsonArray()
                            messageArray.addAll(response["chats"].asJsonArray)
                            messageArray.addAll(oldmsgArray)
                            populateChatViewDataLoadMore()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        acn.hideProgressDialog()
                        acn.showToastFailure(failuremessage)
                        binding.loadmore.visibility = View.GONE
                        isApiRunning = false
                    }
                })
        }catch (e: Exception){
            hideProgressDialog()
            binding.loadmore.visibility = View.GONE
            isApiRunning = false
        }
    }

    /**
     * Keeps the reading position fixed while older messages are inserted above it. It records the
     * first visible row and its top offset, rebuilds the sections, and shifts that row index by
     * the number of rows added.
     */
    fun populateChatViewDataLoadMore() {
        // dataArraySize and headerarray1 still describe the previous rebuild here, so this is the
        // row count before the insert.
        val oldRows = dataArraySize + headerarray1.size
        val oldFirst = maxOf(mLinearLayoutManager.findFirstVisibleItemPosition(), 0)
        val oldTop = mLinearLayoutManager.findViewByPosition(oldFirst)?.top ?: 0
        dataarray = ArrayList()
        for (i in 0 until messageArray.size()) {
            dataarray.add(messageArray[i].asJsonObject)
        }
        sortmessages()
        dataArraySize = dataarray.size
        if (serviceChatSectionedAdapter != null) {
            serviceChatSectionedAdapter!!.updateChatArrayMore(myDict,headerarray1, dataarray)
            // Example: 25 old rows with row 3 at top -40. Adding 20 older messages under 2 new
            // dates makes 47 rows, so row 25 is placed at offset -40 and the same message stays
            // where it was.
            mLinearLayoutManager.scrollToPositionWithOffset(
                oldFirst + dataarray.size + headerarray1.size - oldRows, oldTop)
        } else {
            serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
                applicationContext,
                myDict,
                headerarray1, dataarray,
                this as ServiceChatPreviewListener
            )
            // Without an adapter there is no earlier layout to keep, so the list is simply set up.
            binding.chatRecycler.scrollToPosition(messageArray.size())
            binding.chatRecycler.adapter = serviceChatSectionedAdapter
        }
        Log.e("PopulatedDataM","myDict = "+myDict+" \n headerarray1 = "+headerarray1+" \n dataarray1 ="+dataarray)
    }

    /**
     * Fetches messages after lastChatID and appends them to messageArray without a progress
     * dialog. It runs after a "chatfeed" broadcast, a sent message and an uploaded file.
     */
    private fun getChatDetailsBroadCastApi() {
        try {
            val acn = this
            Log.e("broad", "getChatDetailsBroadCastApi: ")
            isApiRunning = true
            val requestObj1 = JsonObject()
            requestObj1.addProperty("servicekey", serviceKey)
            requestObj1.addProperty("lastId", lastChatID)
            webmanager.Sessionrequestforuser(
                requestObj1,
                "sevicechatdetails",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        acn.isApiRunning = false
                        if (UtilityMethods.isValidJsonStringData(
                                response,
                                "lastchatid"
                            )
                        ) acn.lastChatID =
                            response["lastchatid"].asString
                        if (UtilityMethods.isValidJsonArrayData(
                                response,
                                "chats"
                            )
                        ) {
                            // Appended at the end because these are newer than everything held; a
                            // response without chats leaves the list unchanged.
                            messageArray.addAll(response["chats"].asJsonArray)
                            populateChatViewDataBr()
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        acn.showToastFailure(failuremessage)
                        isApiRunning = false
                    }
                })
        }catch (e: Exception){
            isApiRunning = false
        }
    }

    /**
     * Rebuilds dataarray and the sections from all held messages, then updates or creates the
     * adapter and scrolls to the last row so the newest message is in view.
     */
    private fun populateChatViewDataBr(){
        dataarray = ArrayList()
        for (i in 0 until messageArray.size()) {
            dataarray.add(messageArray[i].asJsonObject)
        }
        sortmessages()
        dataArraySize = dataarray.size
        if (serviceChatSectionedAdapter != null) {
            serviceChatSectionedAdapter!!.updateChatArrayMore(myDict,headerarray1, dataarray)
            binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
        } else {
            serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
                applicationContext,
                myDict,
                headerarray1, dataarray,
                this as ServiceChatPreviewListener
            )
            binding.chatRecycler.adapter = serviceChatSectionedAdapter
            binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
        }
    }

    /**
     * Resolves an adapter section and position to a message by regrouping dataarray the same way
     * sortmessages does. section indexes the ascending date keys, and position indexes that key's
     * messages in dataarray order. It also replaces headerarray and headerarray1 with freshly
     * built lists, and an index outside those lists throws.
     */
    private fun getDictionaryObjAtPos(position: Int, section: Int): JsonObject {
        val SerMessagedictforSection = HashMap<Long,ArrayList<JsonObject>>()
        for (i in 0 until dataarray.size) {
            val chchec: Long = UtilityMethods.convertdatetotimestamp(
                dataarray[i].asJsonObject.get("chatdate").asString,
                "MMM dd, yyyy",
                "MM/dd/yyyy"
            )
            if (SerMessagedictforSection.containsKey(chchec)) {
                val pposs: ArrayList<JsonObject> = SerMessagedictforSection[chchec]!!
                pposs.addAll(listOf(dataarray[i].asJsonObject))
                SerMessagedictforSection[chchec] = pposs
            } else {
                SerMessagedictforSection[chchec] = ArrayList()
                val pposs: ArrayList<JsonObject> = SerMessagedictforSection[chchec]!!
                pposs.addAll(listOf(dataarray[i].asJsonObject))
                SerMessagedictforSection[chchec] = pposs
            }
        }
        val convertedNotesArray = SerMessagedictforSection.keys
        headerarray = ArrayList<Long>(convertedNotesArray)
        Collections.sort(headerarray, Collections.reverseOrder())
        headerarray1 = ArrayList()
        for (i in headerarray.size - 1 downTo 0) {
            headerarray1!!.add(headerarray!!.get(i))
        }
        // Example: with keys [100, 200, 300], section 1 selects the messages under key 200, and
        // position 0 returns the first of them.
        val List = SerMessagedictforSection[headerarray1!![section]]
        return List!![position]
    }

    /**
     * true locks the send button and shows the spinner, and false undoes both. Every send and
     * upload path ends with false, including the exception handlers.
     */
    private fun showSendProgress(state: Boolean) {
        if (state) {
            binding.chatSendButton.isEnabled = false
            binding.sentProgressbar.visibility = View.VISIBLE
        } else {
            binding.chatSendButton.isEnabled = true
            binding.sentProgressbar.visibility = View.GONE
        }
    }

    /**
     * Posts the text to "serviceaddchat". On success it clears the input and calls
     * getChatDetailsBroadCastApi, so the sent message arrives through the same newer-messages path
     * as any other.
     */
    private fun addChatWithoutAttachment(message: String) {
        try {
            val acn = this
            isApiRunning = true
            showSendProgress(true)
            val requestObj1 = JsonObject()
            requestObj1.addProperty("servicekey", serviceKey)
            requestObj1.addProperty("message", message)
            webmanager.Sessionrequestforuser(requestObj1, "serviceaddchat", object : webservicelistener {
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String) {
                    acn.showSendProgress(false)
                    acn.isApiRunning = false
                    binding.chatInputEditText.setText("")
                    getChatDetailsBroadCastApi()
                }

                override fun responsefailure(failuremessage: String) {
                    acn.showSendProgress(false)
                    acn.showToastFailure(failuremessage)
                    isApiRunning = false
                }
            })
        }catch (e: Exception){
            showSendProgress(false)
            isApiRunning = false
        }
    }

    /**
     * Opens the system picker for any openable content, one file at a time; the result comes back
     * through startForDocResult.
     */
    private fun getAttachments() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        startForDocResult.launch(intent)
    }

    /**
     * Sends the file to "uploadchatdocument" as a multipart part named "image" with its file name,
     * along with servicekey and the name as a text/plain body. On success the newer messages are
     * fetched so the attachment appears in the thread. This path does not set isApiRunning.
     */
    fun uploadChatFile(file: File) {
        try {
            val requestObj = JsonObject()
            showSendProgress(true)
            var data: MultipartBody.Part? = null
            val requestFile: RequestBody =
                RequestBody.create(MediaType.parse("*/*"), file)
            // MultipartBody.Part is used to send also the actual file name
            data = MultipartBody.Part.createFormData("image", file.name, requestFile)
            val fileName = RequestBody.create(MediaType.parse("text/plain"), file.name)
            requestObj.addProperty("servicekey", serviceKey)
            webmanager.SessionUploadfile(
                requestObj,
                data,
                fileName, "uploadchatdocument",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        showSendProgress(false)
                        getChatDetailsBroadCastApi()
                    }

                    override fun responsefailure(failuremessage: String) {
                        showSendProgress(false)
                        showToastFailure(failuremessage.toString())
                    }
                })
        }catch (e: Exception){
            showSendProgress(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(mReceiver)
    }
}
