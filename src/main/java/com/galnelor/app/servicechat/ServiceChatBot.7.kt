package com.galnelor.app.servicechat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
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
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.UtilityMethods

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class ServiceChatBot : BaseActivity(), 
    ServiceChatListener,
    ServiceChatOptionsListener,
    ServiceChatAttachmentsListener,
    StatesListenerPopup, 
    AdditionalNeedsListener,
    ProxyTypeListener{

    private lateinit var binding: ChatBinding

    private var serviceChatAdapter : ServiceChatAdapter? = null
    private var webmanager = WebManager()

    private var servicesArrayToShow = JsonArray()
    private var bkServicesArrayToShowClone = JsonArray()
    /**
     * There is one object per recorded answer: answer, qn_id and type.
     */
    var chatArrForTempInput = JsonArray()
    private var currentPos  = 0


     var firstName       : EditText?                    = null
     var lastName        : EditText?                    = null
     var nickName        : EditText?                    = null
     var closeButton     : ImageView?                   = null
     var saveAccount     : AppCompatButton?             = null
     var editAddProxyPopupDialog : Dialog?              = null



    /**
     * The popup fills the screen, has a transparent background and cannot be cancelled. Its button
     * is the only way out, and it opens NavHome.
     */
    override fun paymentStatusPopUp(response: JsonObject) {
        successDialog = Dialog(this, R.style.DialogFragmentTheme)
        successDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(1)
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val returnToMainBtn = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
       val popImage = successDialog.findViewById<ImageView>(R.id.popImage)

        // Each text is replaced only when the key holds valid string data. Otherwise the layout's
        // own text stays.
        if (UtilityMethods.isValidJsonStringData(response, "successtittle")){
            paymentSuccessTitle.text = response["successtittle"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "successmsg")){
           paymentSuccessDesc.text = response["successmsg"].asString
        }
        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")){
            returnToMainBtn.text = response["btnLabel"].asString
        }
        successDialog.window!!.attributes.gravity = Gravity.CENTER
        successDialog.show()
        returnToMainBtn.setOnClickListener {
            successDialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }
    }

    //endregion -------- Save Proxy -----------




    //region ---------------- Update params to store inputs in [chatArrForTempInput] array ----------------
    fun updateChatInputParams(question_id: String, answer: String, type: String, arrayAns: JsonArray) {

        // "answer" is set first as a string and is replaced below by the file array when files are
        // given.
        val paramsObj = JsonObject()
        paramsObj.addProperty("answer"   , answer)
        paramsObj.addProperty("qn_id"    , question_id)
        paramsObj.addProperty("type"     , type)

        // A non-empty file list is stored only if no entry has this qn_id yet, so later uploads
        // for the same question add no second entry. An empty list always appends, so repeated
        // removals can leave several entries for one qn_id.
        if (arrayAns.size() != 0) {
            var alreadyExist = false
            for (i in 0 until chatArrForTempInput.size()){
                if (chatArrForTempInput[i].asJsonObject["qn_id"].asString == question_id){
                    alreadyExist = true
                    break
                }
            }
            if (!alreadyExist) {
                // JsonObject.add replaces the "answer" string set above with the shown-files
                // array, which includes the trailing "addfile" marker.
                paramsObj.add("answer", fileArrayToShow)
                chatArrForTempInput.add(paramsObj)
            }
        }
        else{
            paramsObj.addProperty("answer"   , answer)
            chatArrForTempInput.add(paramsObj)
        }

        Log.e("chatArrForTempInput_", chatArrForTempInput.toString())

    }
    //endregion ---------------- Update params to store inputs in [chatArrForTempInput] array ----------------



    //region -------------------- Add Files --------------------------
    private val REQUEST_CAMERA_PIC = 0
    private val REQUEST_LIB_PIC    = 0
    private val REQUEST_PERMISSION = 0
    internal lateinit var imageUri: Uri          // output URI for the camera picture

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {

            if (data != null) {val selectedFileData = data.data}
            if (data != null) {
                // This throws if the picker returned an Intent without a URI.
                val fileUri: Uri = data.data!!
                val file = FileUtils.from(applicationContext, fileUri)
                // The upload starts only when a request body is reported. onError does nothing, so
                // a failure there produces no upload and no message.
                FileUploadUtilClass(
                    applicationContext,
                    fileUri,
                    object : FileUploadUtilClass.OnRequestBodyCallBack {
                        override fun onGettingRequestBody(requestBody: RequestBody) {
                            uploadAttachmet(file)
                        }
                        override fun onError(error: String) {
                        }
                    }
                ).createRequestBody()
                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", ""+data.toString())
        }
        else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
            val imageWidth = bitmap.width
            val imageHeight = bitmap.height
            val matrix = Matrix()
            matrix.setRotate(90f)
            // The photo is halved, then turned 90 degrees. For example, 4000x3000 becomes
            // 2000x1500, then 1500x2000.
            val bitmap2 = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageHeight / 2, false)
            val rotatedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, true)
            // The rotated bitmap is saved to MediaStore, and that new entry is what gets uploaded,
            // not the camera's full-size file.
            val tempUri = getImageUri(this, rotatedBitmap)!!
            val file = FileUtils.from(this, tempUri)
            FileUploadUtilClass(
                this,
                tempUri,
                object : FileUploadUtilClass.OnRequestBodyCallBack {
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }

                    override fun onError(error: String) {
                    }
                }
            ).createRequestBody()

            Log.d("fileUri_cam_a", tempUri.toString())

        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_PERMISSION) {
            // Only the first grant result is checked. CAMERA is then checked again, and if it is
            // still missing, a new request is made and the picker is not shown.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    private fun cameraNewIntent(camera: Int) {

        // A request is made only when both permissions are missing and the device runs M or later.
        // Otherwise the camera starts directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), camera
            )
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // The camera writes its picture to this entry. The result branch reads imageUri, so it
            // must be set before the camera is launched.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(cameraIntent, camera)
        }

    }

    private fun showPickerDialog(camera: Int, library: Int) {

        AlertDialog.Builder(this)
            .setTitle("Select File")
            .setPositiveButton("Camera") { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(camera)
            }
            .setNegativeButton("From Library") { dialog, which ->
                dialog.dismiss()
                val intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                startActivityForResult(Intent.createChooser(intent, "Select a file"), library)
            }
            .show()
    }

    /**
     * Returns true only when CAMERA is granted. Otherwise it starts a request and returns false.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cam: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (cam != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_PERMISSION
            )
            return false
        }
        return true
    }

    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "image", null)
        return Uri.parse(path)
    }



    /**
     * fileArray holds unique uploaded image_path strings. fileArrayToShow holds the returned
     * detail objects plus a trailing "addfile" marker.
     */
    var fileArray      = JsonArray()
    var fileArrayToShow= JsonArray()

    /**
     * The file is sent as the multipart part "image" with a wildcard type, and its name goes as a
     * plain-text part. The progress dialog is hidden on success, on failure and on exception.
     */
    private fun uploadAttachmet(file: File) {
       try {
           showProgressDialog("")
           val requestBody_params = JsonObject()
           val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
           val body        = MultipartBody.Part.createFormData("image", file.name, requestFile)
           val userIdBody  = RequestBody.create(MediaType.parse("text/plain"), file.name)

           requestBody_params.addProperty("file_name", file.name)
           requestBody_params.addProperty("file_extension", file.extension)
           Log.e("UploadAttachment_in", ""+requestBody_params)

           webmanager.SessionUploadfile(requestBody_params, body, userIdBody, "uploadphotos", object :
               webservicelistener {
               override fun responseSuccess(
                   response: JsonObject,
                   responsedata: Response<JsonObject>,
                   sucessmessage: String
               ) {
                   Log.e("UploadAttachment_S", ""+response)
                   hideProgressDialog()
                   // Only a response with an "imageDetails" object adds a file. Otherwise the chat
                   // is left unchanged.
                   if (UtilityMethods.isValidJsonObjData(response, "imageDetails")){
                       val imageDetails = response["imageDetails"].asJsonObject
                       addFileToArray(imageDetails)
                   }
               }

               override fun responsefailure(failuremessage: String) {
                   Log.e("UploadAttachment_F", ""+failuremessage)
                   hideProgressDialog()
                   showToastFailure(failuremessage)
               }
           })
       }catch (e: Exception) {
           Log.e("UploadAttachment_Exc", ""+e)
           hideProgressDialog()
       }
    }



    fun addFileToArray(imageDetails: JsonObject) {
        // image_path is the duplicate key for fileArray. The details object is still always added
        // to the shown list.
        val imageName = imageDetails["image_path"].asString
        fileArrayToShow.add(imageDetails)
        var matchFound = false
        for (i in 0 until fileArray.size()) {
            if (fileArray[i].asString == imageName) {
                matchFound = true
                break
            }
        }
        if (!matchFound) {
            fileArray.add(imageName)
        }

        // The size is 1 only on the first upload into an empty list, before the marker is
        // appended. Only then is the next question revealed.
        if (fileArrayToShow.size() == 1) {   // adds the next question as well
           // The next question is appended only when the current one is the last shown. currentPos
           // + 1 must exist in the clone or the index throws.
           if (servicesArrayToShow.size() -1 == currentPos) {    // checks only if the current position is the last index
                servicesArrayToShow.add(getTempCopy(bkServicesArrayToShowClone)[currentPos + 1].asJsonObject)
           }
        }

        // This must run before the array is attached below, so the shown list always ends with the
        // "addfile" marker.
        appendAddFileInLastIndex()
        servicesArrayToShow[currentPos].asJsonObject.add("filesArray", fileArrayToShow)
        // Posting defers the refresh and scroll to the RecyclerView's message queue, after the
        // data has changed.
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size()-1)
        }


        // The answer is recorded under the question at currentPos, which must have a
        // "question_id".
        val qn_id = servicesArrayToShow[currentPos].asJsonObject["question_id"].asString
        updateChatInputParams(qn_id, "", "files", fileArrayToShow)
    }

    fun appendAddFileInLastIndex() {
        val localArray = fileArrayToShow
        var alreadyFound = false
        var foundIndex = -1

        for (i in 0 until localArray.size()) {
            val jsonObject = localArray[i].asJsonObject
            if (UtilityMethods.isValidJsonStringData(jsonObject, "type")){
                if (jsonObject.get("type").asString == "addfile") {
                    foundIndex = i
                    alreadyFound = true
                    break
                }
            }
        }

        // Any existing marker is removed and a new one appended, so it stays last. For example,
        // [a, addfile] plus b gives [a, addfile, b], then [a, b, addfile].
        if (alreadyFound && foundIndex != -1) {
            localArray.remove(foundIndex)
        }
        val add = JsonObject()
        add.addProperty("type", "addfile")
        localArray.add(add)
        fileArrayToShow = JsonArray()
        fileArrayToShow = localArray

        Log.e("updateFilesArray_1", localArray.toString())
    }


    fun removeFileFromArray(arrayPos: Int, parentPos: Int) {
        // arrayPos is used as the index into both arrays. The shown list's marker is last, so file
        // indexes line up only while both arrays list the same files in order.
        fileArrayToShow.remove(arrayPos)
        fileArray.remove(arrayPos)

        // Once the last real file is gone, only the marker is left, so the list is reset to empty.
        // The question then shows no files and no marker.
        if (fileArray.size() == 0){
            fileArrayToShow = JsonArray()
        }
        servicesArrayToShow[parentPos].asJsonObject.add("filesArray", fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size()-1)
        }
        Log.e("updateFilesArray_2", fileArray.toString()+"\n"+fileArrayToShow)

       val qn_id = servicesArrayToShow[parentPos].asJsonObject["question_id"].asString
        updateChatInputParams(qn_id, "", "files", fileArrayToShow)
    }


}


//endregion -------------------- Add Files --------------------------
