/*
 * Shows the chat thread for one service request, identified by the "servicekey" intent extra, and
 * lets the user send text and upload a file into it. Three requests to "sevicechatdetails" feed
 * the list, each with a different cursor. onResume does a full load with an empty lastId. Reaching
 * the top pages in older messages by firstChatID. A broadcast, a sent message or an upload fetches
 * newer messages by lastChatID. Each response is merged into dataarray, then sortmessages groups
 * it by day into myDict and headerarray1, which ServiceChatSectionedAdapterNew renders as
 * sections. isApiRunning is shared by all requests and gates the scroll and broadcast triggers.
 */
package com.galnelor.app.activities.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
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
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Acts as the adapter's ServiceChatPreviewListener, so row taps come back here as a position
 * within a section, i.e. within one day's group.
 */
class AdminChat : BaseActivity(), ServiceChatPreviewListener {
  private lateinit var binding: ChatAdminBinding

  /**
   * Set to dataarray.size after every merge and sort.
   */
  internal var dataArraySize = 0
  var fileToUpload: File? = null

  /**
   * headerarray holds the day keys in descending order and headerarray1 the same keys ascending;
   * headerarray1 is the section order given to the adapter and stays null until sortmessages has
   * run, which every populate method relies on before its !!.
   */
  var headerarray: MutableList<Long>? = null
  var headerarray1: MutableList<Long>? = null

  /**
   * Set to true before each request and back to false on success, failure or exception; while it
   * is true, scroll-triggered load-more and broadcast refreshes are skipped, not queued.
   */
  var isApiRunning = false

  private var mLinearLayoutManager: ScrollerLinearLayoutmanager? = null

  private var mReceiver: BroadcastReceiver? = null

  var offset = 0

  var serviceChatSectionedAdapter: ServiceChatSectionedAdapterNew? = null

  internal var totalcount = 0

  var webmanager = WebManager()

  /**
   * Sent with every request and compared against the "serviceid" of incoming broadcasts; stays
   * empty when the intent has no such extra.
   */
  var serviceKey = ""
  var serviceDetailsObj = JsonObject();

  /**
   * Holds the last full-load response; populateChatViewData reads "chats" and "totalChatCount"
   * from here rather than from its caller's argument.
   */
  var chatResponse: JsonObject = JsonObject()
  /**
   * Holds only the most recent page from the server, not the whole thread; it is reset before each
   * request.
   */
  var messageArray: JsonArray = JsonArray()

  /**
   * Every message currently shown, in merge order; sortmessages and getDictionaryObjAtPos both
   * rebuild their grouping from it.
   */
  var dataarray: MutableList<JsonObject> = java.util.ArrayList()

  /**
   * Maps a day key, as returned by UtilityMethods.convertdatetotimestamp for a message's
   * "chatdate", to that day's messages in dataarray order.
   */
  var myDict: HashMap<Long, ArrayList<JsonObject>> = hashMapOf()

  /**
   * firstChatID is the cursor for fetching older messages and lastChatID the cursor for newer
   * ones; both come from the server responses.
   */
  var firstChatID: String = ""
  var lastChatID: String = ""

  /**
   * Scratch copy of dataarray used while merging a page.
   */
  var dummyarray: MutableList<JsonObject> = java.util.ArrayList()

  /**
   * The server's "hasloadmore" flag; only the value "1" lets a scroll to the top request another
   * older page.
   */
  var hasloadmore = "0"

  var mimeType = arrayOf("image/png", "image/jpeg", "image/jpg", "image/bmp", "image/x-png")

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ChatAdminBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.backButton.setOnClickListener {
      onBackPressed()
    }

    // A string template turns a null value into the text "null", so a present key with a null
    // value still yields a non-empty serviceKey.
    if (intent.extras != null) {
      if (intent.extras!!.containsKey("servicekey")) {
        serviceKey = "${intent.extras!!.getString("servicekey")}"
      }
    }

    // The button is disabled at once so a second tap cannot send twice; showSendProgress(false)
    // re-enables it when the request finishes.
    binding.chatSendButton.setOnClickListener {
      if (binding.chatInputEditText.text.toString().trim().length == 0) {
        showToastFailure("Please enter an input to proceed.")
      } else {
        binding.chatSendButton.isEnabled = false
        addChatWithoutAttachment(binding.chatInputEditText.text.toString().trim())
      }
    }

    binding.attachmentPicker.setOnClickListener {
      getAttachments()
    }

    // Vertical and not reversed, so adapter position 0 is the oldest loaded row at the top.
    mLinearLayoutManager = ScrollerLinearLayoutmanager(this, RecyclerView.VERTICAL, false)
    binding.chatRecycler.layoutManager = mLinearLayoutManager
    binding.chatRecycler.itemAnimator = DefaultItemAnimator()
    binding.chatRecycler.isNestedScrollingEnabled = true
    binding.chatRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
      }

      // Checked only when the scroll state changes, not on every scrolled pixel; a fully visible
      // position 0 means the user has reached the oldest loaded message.
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val firstPosition: Int = mLinearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
        val lastPosition: Int = mLinearLayoutManager!!.findLastCompletelyVisibleItemPosition()
        Log.e("SCROLLER_m", "$firstPosition" + "  " + "--"+"  " + lastPosition)
        // Here we check if we are already at first item and last item.
        if (firstPosition == 0) {
          Log.e("SCROLLER_a", "--$firstPosition")
          if (hasloadmore == "1" && !isApiRunning) {
            getChatDetailsLoadMoreApi()
          }
        }
        if (lastPosition == this@AdminChat.messageArray.size()-1) {
          Log.e("SCROLLER_b", "--$lastPosition")
        }
      }
    })


    // When the list gets shorter, for example when the keyboard opens, it scrolls by the lost
    // height so the newest rows stay in view; bottom 1800 to 1100 scrolls by 700.
    binding.chatRecycler.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
      if (bottom < oldBottom) {
        binding.chatRecycler.scrollBy(0, oldBottom - bottom)
      }
    }


    // Refreshes only when the broadcast's "serviceid" equals this screen's serviceKey and no
    // request is in flight; "type" is read but only logged.
    mReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        val serviceid = if ((intent.extras != null) && intent.extras!!.containsKey("serviceid"))
          "${intent.extras!!.getString("serviceid")}" else ""
        val type = if ((intent.extras != null) && intent.extras!!.containsKey("type"))
          "${intent.extras!!.getString("type")}" else ""

        if (!isApiRunning && serviceid == serviceKey) {
          getChatDetailsBroadCastApi() // call api to load latest messages here!!!
        }

        Log.e("FireBaseService_Chat_s", "chat recieved - " + intent.extras + " \n" +
          serviceid + "\n " +
          type
        )
      }
    }
    // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
    // activity and is keyed to the "SingleChatReceiver" action.
    registerReceiver(mReceiver, IntentFilter("SingleChatReceiver"))

  }

  /**
   * Runs on every resume, so coming back from the picker or the preview screen rebuilds the whole
   * list from a fresh first page.
   */
  override fun onResume() {
    super.onResume()
    getChatDetailsInitApi()
  }

  /**
   * Accepts any MIME type and a single file; the allowed types are enforced afterwards by
   * extension.
   */
  private fun getAttachments() {
    val pickDocIntent = Intent(Intent.ACTION_GET_CONTENT)
    pickDocIntent.type = "*/*"
    pickDocIntent.addCategory(Intent.CATEGORY_OPENABLE)
    pickDocIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
    startForDocResult.launch(pickDocIntent)
  }

  /**
   * Declared as a property initializer so it is registered before the activity starts, which the
   * Activity Result API requires.
   */
  private val startForDocResult = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result: ActivityResult ->
    if (result.resultCode == Activity.RESULT_OK) {
      val data: Intent? = result.data
      if (data != null) {
        if (data.data != null) {
          val uri: Uri = data.data!!
          // The picked content is turned into a File here; the extension check against
          // Constants.ATTACHMENT_EXTENSIONS_NEW happens only inside the request-body callback, and
          // the upload builds its own body from the File.
          val file = FileUtils.from(applicationContext, uri)
          FileUploadUtilClass(
            applicationContext,
            uri, object : FileUploadUtilClass.OnRequestBodyCallBack {
              override fun onGettingRequestBody(requestBody: RequestBody) {
                if (Constants.ATTACHMENT_EXTENSIONS_NEW.contains(file.extension))
                {
                  fileToUpload = file
                  uploadChatFile(fileToUpload!!)
                } else showToastFailure("File format not supported to upload.")
              }

              override fun onError(error: String) {

              }
            }
          ).createRequestBody()
        }
      }
    }

  }

  /**
   * Sends the file as a multipart part named "image", plus a text part with its name and a JSON
   * object carrying servicekey, to "uploadchatdocument"; on success it fetches newer messages so
   * the upload shows up as a chat row.
   */
  fun uploadChatFile(file: File) {
    try {
      showSendProgress(true)
      val requestObj = JsonObject()
      val requestFile: RequestBody = RequestBody.create(MediaType.parse("*/*"), file)
      val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
      val name = RequestBody.create(MediaType.parse("text/plain"), file.name)
      requestObj.addProperty("servicekey", serviceKey)
      webmanager.SessionUploadfile(
        requestObj,
        body,
        name,
        "uploadchatdocument",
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
            showToastFailure(failuremessage)
          }
        })
    } catch (e: Exception) {
      showSendProgress(false)
    }
  }

  /**
   * Asks for the page older than firstChatID and shows the loadmore spinner until the response or
   * failure arrives.
   */
  private fun getChatDetailsLoadMoreApi() {
    try {
      isApiRunning = true
      binding.loadmore.visibility = View.VISIBLE
      val requestObj = JsonObject()
      requestObj.addProperty("servicekey", serviceKey)
      requestObj.addProperty("firstId", firstChatID)
      messageArray = JsonArray()
      webmanager.Sessionrequestforuser(requestObj, "sevicechatdetails", object : webservicelistener {
        override fun responseSuccess(
          response: JsonObject,
          responsedata: Response<JsonObject>,
          sucessmessage: String
        ) {
          binding.loadmore.visibility = View.GONE
          isApiRunning = false
          // firstChatID and hasloadmore are advanced so the next scroll to the top continues from
          // the new oldest message; lastChatID is left as it was.
          if (UtilityMethods.isValidJsonStringData(response, "totalChatCount")) {
            totalcount = response.get("totalChatCount").asString.toInt()
          }
          if (UtilityMethods.isValidJsonStringData(response, "firstchatid")) {
            firstChatID = response.get("firstchatid").asString
          }
          if (UtilityMethods.isValidJsonStringData(response, "hasloadmore")) {
            hasloadmore = response.get("hasloadmore").asString
          }
          // If "chats" is absent or invalid, dataarray and the adapter are left unchanged.
          if (UtilityMethods.isValidJsonArrayData(response, "chats")) {
            messageArray = response.get("chats").asJsonArray
            populateChatViewDataLoadMore()
          }
          Log.e("fiestid", "responseSuccess:$firstChatID ")
          Log.e("lastid", "responseSuccess:$lastChatID ")
        }

        override fun responsefailure(failuremessage: String) {
          hideProgressDialog()
          showToastFailure(failuremessage)
          binding.loadmore.visibility = View.GONE
          isApiRunning = false
        }
      })
    } catch (e: Exception) {
      hideProgressDialog()
      binding.loadmore.visibility = View.GONE
      isApiRunning = false
    }
  }

  /**
   * Older messages from a load-more page go first, followed by everything already shown.
   * dummyarray is emptied on entry so that earlier messages are not copied twice.
   */
  fun populateChatViewDataLoadMore() {
    dummyarray = java.util.ArrayList()
    for (i in 0 until dataarray.size) {
      dummyarray.add(dataarray[i].asJsonObject)
    }
    dataarray = mutableListOf()
    for (i in 0 until messageArray.size()) {
      dataarray.add(messageArray[i].asJsonObject)
    }
    for (i in 0 until dummyarray.size) {
      dataarray.add(dummyarray[i].asJsonObject)
    }
    Log.e("messageArrayTest", "" + "" + messageArray)
    sortmessages()
    dataArraySize = dataarray.size

    if (serviceChatSectionedAdapter != null) {
      serviceChatSectionedAdapter!!.updateChatArrayMore(myDict, headerarray1!!, dataarray)
      // Scrolls to the index equal to the number of prepended messages, ignoring header rows, so
      // the view stays near the row that was on top before; 20 older messages give position 20.
      binding.chatRecycler.scrollToPosition(messageArray.size())
    } else {
      serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
        applicationContext,
        myDict, headerarray1!!, dataarray, this
      )
      binding.chatRecycler.scrollToPosition(messageArray.size())
      binding.chatRecycler.adapter = serviceChatSectionedAdapter
    }

    Log.e(
      "PopulatedDataM", "myDict = " + myDict +
        " \n headerarray1 = " + headerarray1 +
        " \n dataarray1 =" + dataarray
    )
  }

  /**
   * Also holds isApiRunning, so a broadcast arriving during the send is skipped; the newly fetched
   * page then covers it.
   */
  private fun addChatWithoutAttachment(message: String) {
    try {
      isApiRunning = true
      showSendProgress(true)
      val requestObj = JsonObject()
      requestObj.addProperty("servicekey", serviceKey)
      requestObj.addProperty("message", message)
      webmanager.Sessionrequestforuser(
        requestObj,
        "serviceaddchat",
        object : webservicelistener {
          override fun responseSuccess(
            response: JsonObject,
            responsedata: Response<JsonObject>,
            sucessmessage: String
          ) {
            showSendProgress(false)
            isApiRunning = false

            // The input is cleared only on success, so a failed message stays in the box to retry.
            binding.chatInputEditText.setText("")

            getChatDetailsBroadCastApi()
          }

          override fun responsefailure(failuremessage: String) {
            showSendProgress(false)
            showToastFailure(failuremessage)
            isApiRunning = false
          }
        })
    } catch (e: Exception) {
      showSendProgress(false)
      isApiRunning = false
    }
  }

  /**
   * Fetches messages newer than lastChatID and hands them to populateChatViewDataBr to append.
   */
  private fun getChatDetailsBroadCastApi() {
    try {
      isApiRunning = true
      val requestObj = JsonObject()
      requestObj.addProperty("servicekey", serviceKey)
      requestObj.addProperty("lastId", lastChatID)
      // messageArray is cleared before the request because populateChatViewDataBr reads it.
      messageArray = JsonArray()
      Log.e("messageArray","responseSuccess: " + messageArray.size())
      Log.e("dataArray","responseSuccess: " + dataarray.size)
      webmanager.Sessionrequestforuser(requestObj, "sevicechatdetails",
        object : webservicelistener {
          override fun responseSuccess(
            response: JsonObject,
            responsedata: Response<JsonObject>,
            sucessmessage: String
          ) {
            isApiRunning = false
            if (UtilityMethods.isValidJsonStringData(response, "totalChatCount")) {
              totalcount = response.get("totalChatCount").asString.toInt()
            }
            // Only lastChatID advances here; the oldest boundary, firstChatID, is unaffected by
            // new messages.
            if (UtilityMethods.isValidJsonStringData(response, "lastchatid")) {
              lastChatID = response.get("lastchatid").asString
            }
            if (UtilityMethods.isValidJsonArrayData(response, "chats")) {
              messageArray = response.get("chats").asJsonArray
              populateChatViewDataBr() // update view with message array here!!!
            }
          }

          override fun responsefailure(failuremessage: String) {
            showToastFailure(failuremessage)
            isApiRunning = false
          }
        })
    } catch (e: Exception) {
      isApiRunning = false
    }
  }

  /**
   * New messages are appended after the existing ones. dummyarray is emptied on entry, otherwise
   * earlier messages would be copied twice.
   */
  fun populateChatViewDataBr() {
    dummyarray = java.util.ArrayList()
    for (i in 0 until dataarray.size) {
      dummyarray.add(dataarray[i].asJsonObject)
    }
    dataarray = mutableListOf()
    Log.e("messagArr","populateChatViewDataBr: " + messageArray.size())
    for (i in 0 until messageArray.size()) {
      dummyarray.add(messageArray[i].asJsonObject)
    }
    // At this point dummyarray holds the old messages followed by the new page, and it becomes the
    // new dataarray.
    for (i in 0 until dummyarray.size) {
      dataarray.add(dummyarray[i].asJsonObject)
    }
    Log.e("beforsort","populateChatViewDataBr: " + dataarray.size)
    sortmessages()
    dataArraySize = dataarray.size
    Log.e("aftermsgarr","populateChatViewDataBr: " + dataarray)
    if (serviceChatSectionedAdapter != null) {
      serviceChatSectionedAdapter!!.updateChatArrayMore(myDict, headerarray1!!, dataarray)
      // Targets the last row, counting one header per day: 30 messages over 3 days give position
      // 30 + 3 - 1 = 32.
      binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
    } else {
      serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
        applicationContext,
        myDict, headerarray1!!, dataarray, this
      )
      binding.chatRecycler.adapter = serviceChatSectionedAdapter
      binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
    }
  }

  /**
   * Keeps the send button and its spinner in step: the button is disabled exactly while the
   * spinner is visible.
   */
  fun showSendProgress(state: Boolean) {
    if (state) {
      binding.chatSendButton.isEnabled = false
      binding.sentProgressbar.visibility = View.VISIBLE
    } else {
      binding.chatSendButton.isEnabled = true
      binding.sentProgressbar.visibility = View.GONE
    }
  }


  /**
   * Full load with an empty lastId behind a blocking progress dialog; its result replaces whatever
   * list was shown.
   */
  private fun getChatDetailsInitApi() {
    try {
      isApiRunning = true
      showProgressDialog("")
      val requestObj = JsonObject()
      requestObj.addProperty("servicekey", serviceKey)
      requestObj.addProperty("lastId", "")
      webmanager.Sessionrequestforuser(requestObj, "sevicechatdetails",
        object : webservicelistener {
          override fun responseSuccess(
            response: JsonObject,
            responsedata: Response<JsonObject>,
            sucessmessage: String
          ) {
            hideProgressDialog()
            isApiRunning = false
            if (UtilityMethods.isValidJsonStringData(response, "totalChatCount")) {
              totalcount = response.get("totalChatCount").asString.toInt()
            }
            updateUIWithResponse(response)
          }

          override fun responsefailure(failuremessage: String) {
            hideProgressDialog()
            showToastFailure(failuremessage)
            isApiRunning = false
          }
        })
    } catch (e: Exception) {
      hideProgressDialog()
      isApiRunning = false
    }
  }

  private fun updateUIWithResponse(response: JsonObject) {
    // Must be stored before populateChatViewData runs, because that method reads the chats and
    // count from chatResponse.
    chatResponse = response;

    if (UtilityMethods.isValidJsonStringData(response, "hasloadmore")) {
      hasloadmore = response.get("hasloadmore").asString
    }

    if (UtilityMethods.isValidJsonStringData(response, "firstchatid")) {
      firstChatID = response.get("firstchatid").asString
    }

    if (UtilityMethods.isValidJsonStringData(response, "lastchatid")) {
      lastChatID = response.get("lastchatid").asString
    }

    // Header fields are refreshed only when "serviceDetails" is a valid object.
    if (UtilityMethods.isValidJsonObjData(response, "serviceDetails")) {
      serviceDetailsObj = response.get("serviceDetails").asJsonObject
      updateServiceDetails()
    }

    if (UtilityMethods.isValidJsonArrayData(response, "chats")) {
      messageArray = response.get("chats").asJsonArray
      populateChatViewData() // update view with message array here!!!
    }

  }

  /**
   * Always builds a new adapter and replaces the old one, unlike the load-more and refresh paths,
   * which update the existing adapter.
   */
  fun populateChatViewData() {
    dataarray = mutableListOf()
    messageArray = JsonArray()
    messageArray = chatResponse.get("chats").asJsonArray
    for (i in 0 until messageArray.size()) {
      dataarray.add(messageArray[i].asJsonObject)
    }
    sortmessages()
    // A local value that shadows the totalcount field; when every message is already loaded, the
    // load-more spinner is hidden.
    val totalcount = chatResponse.get("totalChatCount").asString
    dataArraySize = dataarray.size
    if (dataarray.size == totalcount.toInt()) {
      binding.loadmore.visibility = View.GONE
    }
    serviceChatSectionedAdapter = ServiceChatSectionedAdapterNew(
      applicationContext,
      myDict,
      headerarray1!!,
      dataarray, this
    )
    // Same last-row target as in populateChatViewDataBr: messages plus headers minus one.
    binding.chatRecycler.scrollToPosition(dataarray.size + headerarray1!!.size - 1)
    binding.chatRecycler.adapter = serviceChatSectionedAdapter

    Log.e(
      "PopulatedData", "myDict = " + myDict +
        " \n headerarray1 = " + headerarray1 + " \n dataarray =" + dataarray
    )
  }

  /**
   * Rebuilds myDict from scratch on every call, so the grouping always matches dataarray; messages
   * within a day keep their dataarray order.
   */
  private fun sortmessages() {
    myDict = hashMapOf()
    for (i in 0 until dataarray.size) {
      val date: String = dataarray[i].asJsonObject["chatdate"].asString
      val newdate = UtilityMethods.convertdatetotimestamp(date, "MMM dd, yyyy", "MM/dd/yyyy")

      if (myDict.containsKey(newdate)) {
        val datarr: java.util.ArrayList<JsonObject> = myDict[newdate]!!
        datarr.addAll(mutableListOf(dataarray[i].asJsonObject))
        myDict[newdate] = datarr
      } else {
        val datarr: java.util.ArrayList<JsonObject> = java.util.ArrayList<JsonObject>()
        datarr.addAll(mutableListOf(dataarray[i].asJsonObject))
        myDict[newdate] = datarr
      }
    }

    // HashMap keys come out in no defined order, so the sort is what fixes the section order; keys
    // 300, 100 and 200 become 300, 200, 100 here and 100, 200, 300 in headerarray1.
    headerarray = myDict.keys.toMutableList()
    println("Java List sorted in descending order: $headerarray")
    Collections.sort(headerarray!!, Collections.reverseOrder())
    headerarray1 = mutableListOf()
    // Headers end up in ascending order: the reversed descending list.
    for (i in headerarray!!.size - 1 downTo 0) {
      headerarray1!!.add(headerarray!![i])
    }
    println("Java List sorted in descending order: $headerarray1")
    Log.e("Sorted_Header", headerarray1.toString())
  }

  /**
   * Each label is set only when its field is a valid string; the status colour is applied only
   * together with "point" and only if "colorcode" is non-empty, and it goes through
   * Color.parseColor.
   */
  private fun updateServiceDetails() {
    if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "month"))
      binding.date.text = serviceDetailsObj["month"].asString
    if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "category_name"))
      binding.serviceName.text = serviceDetailsObj["category_name"].asString
    if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "service_id"))
      binding.requestNumber.text = serviceDetailsObj["service_id"].asString
    var statusColor = ""
    if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "colorcode"))
      statusColor = serviceDetailsObj["colorcode"].asString
    if (UtilityMethods.isValidJsonStringData(serviceDetailsObj, "point")) {
      binding.statusLabel.text = serviceDetailsObj["point"].asString
      if (statusColor.isNotEmpty())
        binding.statusLabel.setTextColor(Color.parseColor(statusColor))
    }
  }

  /**
   * Opens the preview only when "ispreviewfile" is "1" and "docext" is in the allowed list; a
   * previewable file with another extension does nothing, and the toast covers only the
   * non-preview case.
   */
  override fun serviceChatDocumentClicked(v: View, position: Int, section: Int) {
    val singleIndexObj = getDictionaryObjAtPos(position, section)
    if (UtilityMethods.isValidJsonStringData(
        singleIndexObj,
        "ispreviewfile"
      ) && singleIndexObj["ispreviewfile"].asString == "1"
    ) {
      if (UtilityMethods.isValidJsonStringData(singleIndexObj, "docext") && Constants.ATTACHMENT_EXTENSIONS_NEW.contains(
          singleIndexObj["docext"].asString)) {
        val previewIntent = Intent(applicationContext, ServiceChatDocumentViewActivity::class.java)
        previewIntent.putExtra("preview_Url", "" + singleIndexObj["docpath"].asString)
        previewIntent.putExtra("extension", "" + singleIndexObj["docext"].asString)
        startActivity(previewIntent)
      }
    } else showToastFailure("This attachment has no preview.")

  }

  override fun serviceChatDeleteClicked(v: View, position: Int, section: Int) {

  }

  /**
   * Regroups dataarray exactly as sortmessages does, but into a local map, and overwrites
   * headerarray and headerarray1 with the same result, so section indexes match the adapter's as
   * long as dataarray has not changed since. position indexes into that day's list: section 1 with
   * position 0 is the first message of the second-oldest day. An index outside the list throws
   * IndexOutOfBoundsException.
   */
  fun getDictionaryObjAtPos(position: Int, section: Int): JsonObject {
    val myDictog: HashMap<Long, java.util.ArrayList<JsonObject>>

    myDictog = hashMapOf<Long, ArrayList<JsonObject>>()
    for (i in 0 until dataarray.size) {
      val date: String = dataarray[i].asJsonObject["chatdate"].asString
      val newdate = UtilityMethods.convertdatetotimestamp(date, "MMM dd, yyyy", "MM/dd/yyyy")

      if (myDictog.containsKey(newdate)) {
        val datarr: java.util.ArrayList<JsonObject> = myDictog[newdate]!!
        datarr.addAll(mutableListOf(dataarray[i].asJsonObject))
        myDictog[newdate] = datarr
      } else {
        val datarr: java.util.ArrayList<JsonObject> = java.util.ArrayList<JsonObject>()
        datarr.addAll(mutableListOf(dataarray[i].asJsonObject))
        myDictog[newdate] = datarr
      }
    }

    headerarray = myDictog.keys.toMutableList()
    Collections.sort(headerarray!!, Collections.reverseOrder())
    headerarray1 = mutableListOf()
    var i = headerarray!!.size - 1
    while (i >= 0) {
      headerarray1!!.add(headerarray!![i])
      i--
    }
    val dataarraytemp: MutableList<JsonObject> = myDictog[headerarray1!![section]]!!
    return dataarraytemp[position]
  }

  /**
   * Pairs with the registerReceiver call in onCreate.
   */
  override fun onDestroy() {
    super.onDestroy()
    unregisterReceiver(mReceiver)
  }
}
