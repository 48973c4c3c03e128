package com.galnelor.app.servicechat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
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
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapterChat
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ChatBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.adapters.ServiceChatAdapterNew
import com.galnelor.app.servicechat.interfaces.RecurringRepeatDaysListener
import com.galnelor.app.servicechat.interfaces.RecurringTypeListener
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.UtilityMethods

import java.io.ByteArrayOutputStream
import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

// Members declared in other parts of this class and used here:
// private fun getTempCopy(jsonArray: JsonArray): JsonArray
// private fun getPositionOfQuestion(questionID: String): Int
// var successDialog: Dialog
// private fun appendAddFileInLastIndex()
class ServiceChatBotNew : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,ProxyTypeListener, RelationArrayClickListener, PlacesAutoCompleteAdapter.ClickListener, PlacesAutoCompleteAdapterChat.ClickListener, RecurringTypeListener, RecurringRepeatDaysListener {
    private lateinit var binding: ChatBinding
    private var webmanager: WebManager = WebManager()
    internal lateinit var imageUri: Uri
    private var serviceChatAdapter: ServiceChatAdapterNew? = null
    private var successDialogShowing = false

    private var servicesArrayToShow: JsonArray = JsonArray()
    private var bkServicesArrayToShowClone: JsonArray = JsonArray()
    private lateinit var chatArrForTempInput : JsonArray
    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int
    private val REQUEST_PERMISSION: Int

    private fun paymentStatusPopUp(response:JsonObject){
        successDialog = Dialog(this@ServiceChatBotNew, R.style.DialogFragmentTheme)
        successDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature has to run before setContentView, or the platform throws.
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the button closes the popup.
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val movetoHome = successDialog.findViewById<View>(R.id.returnToMainButton) as Button
        val titleTv = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val subTitleTv = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage = successDialog.findViewById<ImageView>(R.id.popImage)

        // Each text overrides the layout default only when the response holds a valid string under
        // that key.
        if (UtilityMethods.isValidJsonStringData(
                response,
                "successtittle"
            )
        ) {
            titleTv.text = response.get("successtittle").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                response,
                "successmsg"
            )
        ) {
            subTitleTv.text = response.get("successmsg").asString
        }
        if (UtilityMethods.isValidJsonStringData(
                response,
                "btnLabel"
            )
        ) {
            movetoHome.text = response.get("btnLabel").asString
        }

        successDialog.window!!.attributes.gravity = Gravity.CENTER

        // The flag keeps a repeated call from showing a second popup; dismiss or cancel clears it
        // so a later call can show again.
        if (!successDialogShowing) {
            successDialogShowing = true
            successDialog.show()
        }

        successDialog.setOnDismissListener {
            successDialogShowing = false
        }

        successDialog.setOnCancelListener {
            successDialogShowing = false
        }


        movetoHome.setOnClickListener {
            successDialog.dismiss()
            val intent_obj = Intent(getApplicationContext(), NavHome::class.java)
            startActivity(intent_obj)
        }
    }

    /**
     * A non-empty arrayAns adds at most one entry per question_id; later uploads for the same
     * question add nothing. An empty arrayAns appends an entry on every call, so text answers can
     * repeat.
     */
    private fun updateChatInputParams(question_id : String, answer : String, type : String, arrayAns : JsonArray) {
        val reply = JsonObject()
        reply.addProperty("answer", answer)
        reply.addProperty("qn_id", question_id)
        reply.addProperty("type", type)
        if(arrayAns.size()!=0){
            var isFileExists = false
            for (i in 0 until chatArrForTempInput.size()) {
                if(chatArrForTempInput.get(i).asJsonObject.get("qn_id").asString==question_id){
                    isFileExists = true
                    break
                }
            }
            if(!isFileExists){
                // Adding under the same key replaces the string answer set above, so the stored
                // answer becomes fileArrayToShow.
                reply.add("answer", fileArrayToShow)
                chatArrForTempInput.add(reply)
            }
        }else{
            reply.addProperty("answer", answer)
            chatArrForTempInput.add(reply)
        }

        Log.e("chatArrForTempInput_",chatArrForTempInput.toString());
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LIB_PIC && resultCode === RESULT_OK) {
            data?.data
            if (data != null) {
                val fileUri = data.data!!
                val file = FileUtils.from(applicationContext, fileUri)
                val fileUploadUtils = object : FileUploadUtilClass.OnRequestBodyCallBack {
                    // The upload starts only once a request body has been built; if building
                    // fails, onError does nothing and no upload happens.
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }
                    override fun onError(error: String) {

                    }
                }
                val fileUplaodUtil = FileUploadUtilClass(applicationContext, fileUri, fileUploadUtils)
                fileUplaodUtil.createRequestBody()
                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", "" + data)
        } else if (requestCode == REQUEST_CAMERA_PIC && resultCode === RESULT_OK) {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)//CAPTURE IMAGE RETURNS NULL FOR DATA INTENT SO NEED TO FETCH FROM FILE URI
            //rotating image
            val bitmapWidth = bitmap.width / 2
            // The photo is halved, then turned 90 degrees. For example, 4000x3000 becomes
            // 2000x1500, and after rotation 1500x2000.
            val bitmapHeight = bitmap.height / 2
            val matrix = Matrix()
            matrix.setRotate(90f)
            //Scaling the bitmap
            val newBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false)
            //Creating rotated bitmap out of scaled bitmap
            val rotatedBitmap: Bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true)

            // The rotated bitmap is saved as a new media store image, and that copy is what gets
            // uploaded, not the image at imageUri.
            val fileUri = getImageUri(this,rotatedBitmap)!!
            val file = FileUtils.from(this, fileUri)
            val fileUplaodUtil = FileUploadUtilClass(this, fileUri, object:FileUploadUtilClass.OnRequestBodyCallBack{
                override fun onGettingRequestBody(requestBody: RequestBody) {
                    uploadAttachmet(file)
                }
                override fun onError(error: String) {

                }
            })
            fileUplaodUtil.createRequestBody()
            Log.d("fileUri_cam_a", fileUri.toString())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first grant result is checked. checkAndRequestPermissions then checks
            // CAMERA again and may prompt once more before showing the picker.
            if (grantResults.isNotEmpty()  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC,REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    private fun cameraNewIntent(camera : Int) {
        val cameraPermission: Int = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cameraPermission2: Int = ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
        // Permission is requested only when both are denied on API 23 or later; otherwise the
        // camera opens directly.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED && cameraPermission2 != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE), camera)
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // imageUri must be set before the camera starts. The camera writes to it through
            // EXTRA_OUTPUT, and the camera result branch reads it back.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, camera)
        }
    }

    private fun showPickerDialog(camera: Int, library : Int) {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).setTitle("Select File")
            .setPositiveButton("Camera", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(camera)
            }).setNegativeButton("From Library", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Any MIME type is accepted, and only one file may be picked.
                val intent: Intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false)
                startActivityForResult(Intent.createChooser(intent, "Select a file"), library)
            }).show()
    }

    private fun checkAndRequestPermissions(): Boolean {
        val camera: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        // This returns true only if CAMERA is already granted. Otherwise it asks for it and
        // returns false, and the picker is shown later from onRequestPermissionsResult.
        return if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_PERMISSION)
            false
        } else true
    }

    // Saves the bitmap to the media store and returns its uri
    private fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String? = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "image", null)
        return Uri.parse(path)
    }

    //-------use when select files from device----------//
    // Uploads the file to "uploadphotos" and adds the returned image details to the chat
    internal fun uploadAttachmet(file: File) {
        try {
            // Every exit path hides the progress dialog: success, failure, and an exception while
            // building the request.
            showProgressDialog("")
            var inVal = JsonObject()
            val fileToUpload = RequestBody.create(MediaType.parse("*/*"), file)
            val filename = RequestBody.create(MediaType.parse("text/plain"), file.name)
            val fileToUpload1 = MultipartBody.Part.createFormData("image", file.name, fileToUpload)
            inVal.addProperty("file_name",file.name)
            inVal.addProperty("file_extension",file.extension)
            Log.e("UploadAttachment_in",""+inVal)
            webmanager.SessionUploadfile(inVal, fileToUpload1, filename,"uploadphotos", object : webservicelistener {
                override fun responseSuccess(jsonArray: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String) {
                    Log.e("UploadAttachment_S",""+jsonArray)
                    hideProgressDialog()
                    // If the response has no imageDetails object, nothing is added to the chat.
                    if (UtilityMethods.isValidJsonObjData(jsonArray, "imageDetails")) {
                        val imgGalleryDataObj = jsonArray.get("imageDetails").asJsonObject
                        addFileToArray(imgGalleryDataObj)
                    }
                }

                override fun responsefailure(failuremessage: String) {
                    Log.e("UploadAttachment_F",""+failuremessage)
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }
            })
        } catch (ex: Exception) {
            Log.e("UploadAttachment_Exc",""+ex)
            hideProgressDialog()
        }
    }

    private var fileArray: JsonArray = JsonArray()
    private var fileArrayToShow: JsonArray  = JsonArray()
    private fun clearFilesArray() {
        fileArray = JsonArray()
        fileArrayToShow = JsonArray()
        // fileAttachmentPos goes back to -1 together with the emptied arrays.
        fileAttachmentPos = -1
    }
    private var fileAttachmentPos : Int = 0
    private fun addFileToArray(node: JsonObject) {
        val filePath = node.get("image_path").asString
        // fileArrayToShow keeps every uploaded node, repeats included, while fileArray below holds
        // each image_path only once.
        fileArrayToShow.add(node)
        var fileAlreadyExists = false
        for (i in 0 until fileArray.size()) {
            if(fileArray.get(i).asString==filePath){
                fileAlreadyExists = true
                break
            }
        }
        if(!fileAlreadyExists){
            fileArray.add(filePath)
        }

        Log.e("file_ab_a","last pos = "+(servicesArrayToShow.size()-1)
                + "\nfileAttachmentPos = "+fileAttachmentPos
                + "\nfileArrayToShow = "+ fileArrayToShow)
        // A new question is appended only for the first file on the last row. For example, with 5
        // rows and fileAttachmentPos 4, the next question lands at index 5; a second file, or a
        // file on an earlier row, only refreshes that row.
        if(fileArrayToShow.size()==1 && servicesArrayToShow.size()-1 ==fileAttachmentPos){
            val clickedPos = servicesArrayToShow.size()-1
            fun insertSubsequentQuestion(){
                fun insertSubsequentQnRes(isNextValid : Boolean){
                    if(isNextValid){
                        val posToA = fileAttachmentPos
                        val objNextQn = servicesArrayToShow.get(posToA).asJsonObject.get("next_question_id").asString
                        val nextQuestionPos = getPositionOfQuestion(objNextQn)
                        // The next question is taken from getTempCopy of the backup clone, not
                        // from the shown list, at the position getPositionOfQuestion finds for
                        // next_question_id.
                        val responseNextQns = getTempCopy(bkServicesArrayToShowClone).get(nextQuestionPos).asJsonObject

                        servicesArrayToShow.add(responseNextQns)
                    }
                }

                // A has_next_question that fails the string check counts the same as any value
                // other than "1": no question is added.
                if (!UtilityMethods.isValidJsonStringData(servicesArrayToShow.get(clickedPos).asJsonObject, "has_next_question")) {
                    insertSubsequentQnRes(false)
                }
                else if (servicesArrayToShow.get(clickedPos).asJsonObject.get("has_next_question").asString=="1") {
                    insertSubsequentQnRes(true)
                } else {
                    insertSubsequentQnRes(false)
                }
            }
            insertSubsequentQuestion()
            appendAddFileInLastIndex()
            // filesArray must be set after appendAddFileInLastIndex, and the adapter is notified
            // only after both have run.
            servicesArrayToShow.get(fileAttachmentPos).asJsonObject.add("filesArray",fileArrayToShow)
            // update list to show
            binding.serviceChatRecycler.post {
                serviceChatAdapter!!.notifyDataSetChanged()
                binding.serviceChatRecycler.smoothScrollToPosition(clickedPos)
            }
        }else{
            appendAddFileInLastIndex()
            servicesArrayToShow.get(fileAttachmentPos).asJsonObject.add("filesArray",fileArrayToShow)
            binding.serviceChatRecycler.post {
                serviceChatAdapter!!.notifyDataSetChanged()
            }
        }

        // The files answer is keyed by the question_id of the row at fileAttachmentPos, so that
        // position must still point at the attachment row here.
        val clickedQuesId = servicesArrayToShow.get(fileAttachmentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(clickedQuesId, "", "files",fileArrayToShow)
    }
}
