package com.galnelor.app.servicechat

import android.app.Dialog
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.StatesAdapterPopup
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapter
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import java.io.File
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class ServiceChatBotBk : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup,
    AdditionalNeedsListener, ProxyTypeListener {

    private lateinit var binding: ChatBinding
    private var servicesArrayToShow = JsonArray()
    private var servicesDetailsArrayBk = JsonArray()
    private var currentPos = 0
    private var serviceChatAdapter: ServiceChatAdapter? = null

    //edit dailog
    var searchBox: EditText? = null
    var firstName: EditText? = null
    var lastName: EditText? = null
    var nickName: EditText? = null
    var address: EditText? = null
    var city: EditText? = null
    var zip: EditText? = null
    var okButton: Button? = null
    var phoneEditText: EditText? = null
    var cancelButton: Button? = null
    var alertDialogStates: Dialog? = null
    var alertDialogProxyType: Dialog? = null
    var statesRecycler: RecyclerView? = null
    var statesLayout: LinearLayoutManager? = null
    var statesAdapter: StatesAdapterPopup? = null
    var additionalNeedsLayout: LinearLayout? = null
    var state: EditText? = null
    var needsAdapter: AdditionalNeedsAdapter? = null
    var otherEditText: EditText? = null
    var needsRecycler: RecyclerView? = null
    var editAddProxyPopupDialog: Dialog? = null
    var proxyTypeLayout: LinearLayoutManager? = null
    var proxyTypeAdapter: ProxyTypeAdapter? = null
    var proxyType: EditText? = null
    var saveAccount: AppCompatButton? = null
    var closeButton: ImageView? = null
    var formattedTextWatcher: FormattedTextWatcher? = null
    var proxyTypeRecycler: RecyclerView? = null


    private var webmanager = WebManager()
    lateinit var fileArray: JsonArray
    lateinit var fileArrayToShow: JsonArray
    lateinit var saveAdditionalNeedsArray: JsonArray
    lateinit var additionalNeedsArray: JsonArray
    lateinit var needsArray: JsonArray
    lateinit var statesArray: JsonArray
    lateinit var tempArray: JsonArray
    lateinit var checkArray: JsonArray
    lateinit var stateName: String
    lateinit var proxyId: String
    lateinit var proxyTypeId: String
    lateinit var proxyTypeArray: JsonArray
    lateinit var proxyTypeName: String
    lateinit var addNeedsArr: ArrayList<String>


    private fun uploadAttachmet(fileToUpload: File) {
        try {
            showProgressDialog("")
            val requestBody: RequestBody = RequestBody.create(MediaType.parse("*/*"), fileToUpload)
            val body = MultipartBody.Part.createFormData("image", fileToUpload.name, requestBody)
            val imagename = RequestBody.create(MediaType.parse("text/plain"), "" + fileToUpload.name)
            val dd = JsonObject()
            dd.addProperty("file_name", fileToUpload.name)
            dd.addProperty("file_extension", fileToUpload.extension)
            Log.e("UploadAttachment_in", "" + dd)
            webmanager.SessionUploadfile(dd, body, imagename, "uploadphotos",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        Log.e("UploadAttachment_S", "" + response)
                        hideProgressDialog()
                        // A success without "imageDetails" adds nothing and leaves the chat
                        // unchanged.
                        if (UtilityMethods.isValidJsonObjData(response, "imageDetails")) {
                            val imageDetails = response.get("imageDetails").asJsonObject
                            addFileToArray(imageDetails)
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        Log.e("UploadAttachment_F", "" + failuremessage)
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            // The progress dialog is hidden on success, failure and exception, so it never stays
            // on screen.
            Log.e("UploadAttachment_Exc", "" + e)
            hideProgressDialog()
        }
    }

    /**
     * fileArrayToShow gets every upload's details, while fileArray keeps each image_path once, so
     * the two sizes can differ.
     */
    fun addFileToArray(imageDetails: JsonObject) {
        val imagePath = imageDetails.get("image_path").asString
        var fileExist = false
        fileArrayToShow.add(imageDetails)
        // Linear scan by image_path; an empty fileArray skips straight to the add.
        for (i in 0 until fileArray.size()) {
            if (fileArray.get(i).asString == imagePath) {
                fileExist = true
                break
            }
        }
        if (!fileExist) {
            fileArray.add(imagePath)
        }

        // The check sits after the add, so size 1 means this is the first file for the step. Only
        // then is the next step from servicesDetailsArrayBk revealed; get throws if currentPos + 1
        // is past its end.
        if (fileArrayToShow.size() == 1) {
                // first file
                servicesArrayToShow.add(servicesDetailsArrayBk.get(currentPos + 1).asJsonObject)

        }

        // This must run after the first-file check; once the marker is present, the size is never
        // 1 again.
        appendAddFileInLastIndex()

        servicesArrayToShow.get(currentPos).asJsonObject
            .add("filesArray", fileArrayToShow)

        // Posting defers the refresh until the RecyclerView is free, then scrolls to the last chat
        // row.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        // The whole shown array is sent as the answer, "addfile" marker included.
        val progessQusetion = servicesArrayToShow.get(currentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(progessQusetion, "", "files",fileArrayToShow)

    }

    fun appendAddFileInLastIndex() {

        var fileArrayCopy = JsonArray()
        // This aliases fileArrayToShow instead of copying it, so the remove and add below change
        // the shown array in place.
        fileArrayCopy = fileArrayToShow
        var isAddAlreadyfile = false
        var addFileIndexPos = -1
        // The labelled run lets return@run stop at the first "addfile" marker; later markers are
        // left where they are.
        run {
            for (i in 0 until fileArrayCopy.size()) {
                val ansJsonObtemp = fileArrayCopy.get(i).asJsonObject
                if (UtilityMethods.isValidJsonStringData(ansJsonObtemp, "type")) {
                    if (ansJsonObtemp.get("type").asString == "addfile") {
                        isAddAlreadyfile = true
                        addFileIndexPos = i
                        return@run
                    }
                }
            }
        }
        if (isAddAlreadyfile) {
            if (addFileIndexPos != -1) {
                fileArrayCopy.remove(addFileIndexPos)
            }
        }

        val ansJsonObjt = JsonObject()
        ansJsonObjt.addProperty("type", "addfile")
        // The marker is re-added at the end, so the add-file tile stays after the newest file.
        fileArrayCopy.add(ansJsonObjt)
        fileArrayToShow = fileArrayCopy
        Log.e("updateFilesArray_1", fileArrayCopy.toString())

    }

    fun removeFileFromArray(
        arrayPos: Int, parentPos: Int,
    ) {
        // The same arrayPos indexes both arrays, so the entries are expected at matching
        // positions.
        fileArrayToShow.remove(arrayPos)
        fileArray.remove(arrayPos)

        // parentPos picks the chat step, so removal works on any step, not only currentPos.
        servicesArrayToShow.get(parentPos).asJsonObject
            .add("filesArray", fileArrayToShow)

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()

            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }

        Log.e("updateFilesArray_2", "" + fileArray + "\n" + fileArrayToShow)
        val progessQusetion = servicesArrayToShow.get(parentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(progessQusetion, "", "files",fileArrayToShow)


    }



    private fun getEditProxyApi(proxyKey: String) {
        try {
            showProgressDialog("")
            val dd = JsonObject()
            dd.addProperty("user_proxy_key", proxyKey)
            webmanager.Sessionrequestforuser(dd, "editproxy",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject, responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {

                        hideProgressDialog()
                        // -1, -1 means no list positions; the popup is built from the returned
                        // proxy only.
                        showAddProxyPopup(response,-1,-1)
                        // The save type is set after the popup is built, so saving acts as an edit
                        // rather than an add.
                        setProxySaveType("edit")
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (ex: Exception) {
            hideProgressDialog()
        }
    }



    /**
     * Requires phoneEditText to be set; the !! throws otherwise.
     */
    fun getPhonerawText(): String {

        val phoneNumber = phoneEditText!!.getText()
        // Strip the formatting when a watcher is attached
        if (formattedTextWatcher != null) {
            val rawText = formattedTextWatcher!!.unformat(phoneNumber)
            // If unformat returns null, the formatted text is returned as typed.
            if (rawText != null) {
                return rawText;
            }
        }
        return phoneNumber.toString()
    }
}
