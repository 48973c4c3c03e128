package com.galnelor.app.servicechat.interfaces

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
import android.view.Window
import android.view.WindowManager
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
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.UtilityMethods

import java.io.ByteArrayOutputStream
import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class ServiceChatBotBk220523 : BaseActivity(),
    ServiceChatListener, ServiceChatOptionsListener, ServiceChatAttachmentsListener,
    StatesListenerPopup,AdditionalNeedsListener,ProxyTypeListener {
    private lateinit var binding: ChatBinding

    var closeButton:ImageView?=null
    var saveAccount:AppCompatButton?=null
    var firstName:EditText?=null
    var lastName:EditText?=null
    var editAddProxyPopupDialog:Dialog?=null
    var nickName:EditText?=null
        private set

    private var currentPos = 0
    private var serviceChatAdapter: ServiceChatAdapter? = null
    private var webmanager = WebManager()
    private var servicesArrayToShow = JsonArray()
    private var bkServicesArrayToShowClone = JsonArray()
    var chatArrForTempInput = JsonArray() //storing all the input in each question in this Array
    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int

    private val REQUEST_PERMISSION: Int
    /**
     * Image paths for the next API request, with no duplicates.
     */
    var fileArray: JsonArray
    var fileArrayToShow: JsonArray//for file/photo upload, to show in chat item


    override fun paymentStatusPopUp(response: JsonObject) {
        successDialog = Dialog(this, R.style.DialogFragmentTheme)
        val window: Window? = successDialog.getWindow()
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so the button is the only way to close it, and that also navigates to
        // NavHome.
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)
        val returnToMainButton = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage=successDialog.findViewById<ImageView>(R.id.popImage);

        // Each text is set only when the key holds valid string data. Otherwise the layout's own
        // text stays.
        if(UtilityMethods.isValidJsonStringData(response,"successtittle")){
            paymentSuccessTitle.setText(response.get("successtittle").getAsString())
        }
        if(UtilityMethods.isValidJsonStringData(response,"successmsg")){
            paymentSuccessDesc.setText(response.get("successmsg").getAsString())
        }
        if(UtilityMethods.isValidJsonStringData(response,"btnLabel")){
            returnToMainButton.setText(response.get("btnLabel").getAsString())
        }
        val layoutParams = window.attributes
        layoutParams!!.gravity = Gravity.CENTER
        successDialog.show()
        returnToMainButton.setOnClickListener({
            successDialog.dismiss()
            startActivity(Intent(applicationContext,NavHome::class.java))
        })
    }
    fun updateChatInputParams(question_id:String,answer:String,type:String, arrayAns:JsonArray){
        val tempJobj = JsonObject()
        tempJobj.addProperty("answer",answer)
        tempJobj.addProperty("qn_id",question_id)
        tempJobj.addProperty("type",type)
        // File answers keep one entry per question. One is added only if no entry with this qn_id
        // exists, and its answer is fileArrayToShow rather than the answer argument. Text answers
        // and empty arrays are appended on every call without this check.
        if(arrayAns.size()!=0){
            var dataAvailable = false
            for (i in 0 until chatArrForTempInput.size()) {
                if (chatArrForTempInput.get(i).asJsonObject.get("qn_id").asString.equals(question_id)) {
                    dataAvailable=true
                    break
                }
            }
            if(!dataAvailable){
                tempJobj.add("answer",fileArrayToShow)
                chatArrForTempInput.add(tempJobj)
            }
        }else{
            // An empty arrayAns lands here, so an entry is added with answer "" even when the type
            // is "files".
            tempJobj.addProperty("answer",answer)
            chatArrForTempInput.add(tempJobj)
        }
        Log.e("chatArrForTempInput_",""+chatArrForTempInput.toString())
    }
    internal lateinit var imageUri: Uri
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {
            //uri of lib picked image
            val uriData = imageReturnedIntent?.data
            if (imageReturnedIntent != null) {
                val fileUri: Uri = imageReturnedIntent.data!!
                var file: File? = null
                file = FileUtils.from(applicationContext, fileUri)

                // The upload starts only once the request body is reported. onError does nothing,
                // so on error no upload or progress dialog happens.
                val fileUploadUtilClass = FileUploadUtilClass(applicationContext, fileUri,object : FileUploadUtilClass.OnRequestBodyCallBack{
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file!!)
                    }
                    override fun onError(error: String) {

                    }
                })
                fileUploadUtilClass.createRequestBody()

                Log.d("fileUri: ", fileUri.toString())
            }
            Log.e("selectedFileData", "" + imageReturnedIntent)

        }else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            //bitmap of the captured camera image
            var selectedImage: Bitmap? = MediaStore.Images.Media.getBitmap(
                contentResolver,
                imageUri
            )
            // Halves each side, then rotates 90 degrees. For example, 4000x3000 becomes 2000x1500,
            // which becomes 1500x2000.
            val width:Int=selectedImage!!.width/2
            val height:Int=selectedImage!!.height/2
            var matrix: Matrix= Matrix();
            matrix.setRotate(90F);
            selectedImage= Bitmap.createScaledBitmap(selectedImage,width,height,false);
            selectedImage= Bitmap.createBitmap(selectedImage,0,0,selectedImage.width,selectedImage.height,matrix,true);
            // The processed bitmap is stored as a new MediaStore image so it can be read back as a
            // File for upload.
            val tempUri = getImageUri(this, selectedImage)!!
            var file: File? = null
            file = FileUtils.from(this, tempUri)
            val fileUploadUtilClass = FileUploadUtilClass(this, tempUri,object : FileUploadUtilClass.OnRequestBodyCallBack{
                override fun onGettingRequestBody(requestBody: RequestBody) {
                    uploadAttachmet(file!!)
                }
                override fun onError(error: String) {

                }
            })
            fileUploadUtilClass.createRequestBody()
            Log.d("fileUri_cam_a", "" + tempUri)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            val grantResultsLength = grantResults.size
            // Only the first grant result is checked. The picker opens only if the camera is also
            // granted; otherwise checkAndRequestPermissions asks again.
            if (grantResultsLength > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    // carry on the normal flow, as the case of  permissions  granted.
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }
            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }
    }

    private fun cameraNewIntent(types: Int) {

        // Permissions are requested only when both storage and camera are denied on API 23 or
        // above. Otherwise the capture proceeds.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            // Uses the picker's request code, so the result arrives under that code rather than
            // REQUEST_PERMISSION.
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                types
            )
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // onActivityResult reads imageUri for a camera result. This lateinit must be set here
            // first, or that read throws.
            imageUri=
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(cameraIntent, types)
        }

    }

    private fun showPickerDialog(pic1: Int, pick2: Int) {
        val media_select = "Select File"
        val dialog = AlertDialog.Builder(this).setTitle(media_select)
        dialog.setPositiveButton("Camera", object : DialogInterface.OnClickListener {
            override fun onClick(dialogItem: DialogInterface, which: Int) {
                dialogItem.dismiss()
                cameraNewIntent(pic1)

            }
        }).setNegativeButton("From Library", object : DialogInterface.OnClickListener {
            override fun onClick(dialogItem: DialogInterface, which: Int) {
                dialogItem.dismiss()
                val intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                // One item only, so the result is read from data alone.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

                startActivityForResult(Intent.createChooser(intent, "Select a file"), pick2)

            }
        }).show()
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts a request and returns
     * false, so the caller must wait for onRequestPermissionsResult.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded = ArrayList<String>()
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            val myArray = arrayOfNulls<String>(listPermissionsNeeded.size)
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toArray(myArray),
                REQUEST_PERMISSION
            )
            return false
        }
        return true
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "image" and returns its location as a Uri.
     */
    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            MediaStore.Images.Media.insertImage(
                inContext.contentResolver,
                inImage,
                "image",
                null
            )
        return Uri.parse(path)
    }
    fun uploadAttachmet(file:File){
        try {

            // Every path hides this dialog: success, failure and exception.
            this.showProgressDialog("")
            val tempJObj = JsonObject()
            val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
            // The multipart field name is "image", and the file name is sent again as a separate
            // text part.
            val body = MultipartBody.Part.createFormData("image", file!!.name, requestFile)

            val requestFileName = RequestBody.create(MediaType.parse("text/plain"), file.name)
            tempJObj.addProperty("file_name", file.name)
            tempJObj.addProperty("file_extension", file.extension)
            Log.e("UploadAttachment_in", "" + tempJObj)
            webmanager.SessionUploadfile(tempJObj,body,
                requestFileName,
                "uploadphotos",
                object : webservicelistener {
                    override fun responseSuccess(response: JsonObject, responsedata: Response<JsonObject?>, sucessmessage: String) {
                        Log.e("UploadAttachment_S", "" + response)
                        this@ServiceChatBotBk220523.hideProgressDialog()
                        // A success without "imageDetails" adds nothing to the chat.
                        if (UtilityMethods.isValidJsonObjData(response, "imageDetails")) {
                            val imageDetailsObj=response.get("imageDetails").asJsonObject
                            addFileToArray(imageDetailsObj)
                        }
                    }
                    override fun responsefailure(failuremessage: String) {
                        Log.e("UploadAttachment_F", "" + failuremessage)
                        this@ServiceChatBotBk220523.hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })

        }catch (e: Exception){
            Log.e("UploadAttachment_Exc",""+e)
            this@ServiceChatBotBk220523.hideProgressDialog()
        }
    }
    fun addFileToArray(imageDetails:JsonObject){
        val imagePath=imageDetails.get("image_path").asString
        fileArrayToShow.add(imageDetails)
        var dataAvailable = false
        for (i in 0 until fileArray.size()) {
            // Deduplicates by image_path. fileArrayToShow has already taken the object before this
            // check.
            if (fileArray.get(i).asString.equals(imagePath)) {
                dataAvailable = true
                break
            }
        }
        if(!dataAvailable){ //fileArray to send in next API request
            fileArray.add(imagePath)
        }
        // A size of 1 means this is the first file for the question, because the "addfile" entry
        // is appended afterwards. The next question is revealed only when the current one is the
        // last shown.
        if(fileArrayToShow.size()==1 && (servicesArrayToShow.size()-1)==(currentPos)){ //to add new question in recyclerview
            // Reads the next question from the clone at currentPos + 1, so a following question
            // must exist there.
            val nextObj:JsonObject  = getTempCopy(bkServicesArrayToShowClone).get(currentPos + 1).asJsonObject
            servicesArrayToShow.add(nextObj)
        }
        appendAddFileInLastIndex()
        // Attaches the current list to the question, so the adapter shows the files under it.
        servicesArrayToShow.get(currentPos).asJsonObject.add("filesArray",fileArrayToShow)
        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        val questionId=servicesArrayToShow.get(currentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(questionId,"","files",fileArrayToShow) //last params pass fileArrayToShow
    }
    /**
     * Keeps exactly one "addfile" entry, always last. For example, [img1, addfile] plus a new
     * upload img2 becomes [img1, addfile, img2], then [img1, img2] after the removal, then [img1,
     * img2, addfile].
     */
    fun appendAddFileInLastIndex(){
        var dataAvailable = false
        // This is the same array instance, not a copy, so the removal and the append change
        // fileArrayToShow directly.
        val tempFileArray=fileArrayToShow
        var removeIdx=-1
        //to find and remove an existing addfile entry
        for (i in 0 until tempFileArray.size()) {
            val tempJobj= tempFileArray.get(i).asJsonObject
            if (UtilityMethods.isValidJsonStringData(tempJobj, "type")) {
                if (tempJobj.get("type").asString.equals("addfile")) {
                    dataAvailable = true
                    removeIdx=i
                    break
                }
            }
        }

        if(dataAvailable && removeIdx!=-1){
            //remove it, then add it again at the last index
            tempFileArray.remove(removeIdx)
        }
        //then again add it
        val addFileJobj = JsonObject()
        addFileJobj.addProperty("type", "addfile")
        tempFileArray.add(addFileJobj)

        // After the second assignment, fileArrayToShow refers to the same array it did on entry.
        fileArrayToShow = JsonArray()
        fileArrayToShow = tempFileArray
        Log.e("updateFilesArray_1","${fileArrayToShow.toString()}")

    }
    fun removeFileFromArray(arrayPos:Int,parentPos:Int){
        // arrayPos indexes both arrays, so an entry in fileArrayToShow and the path in fileArray
        // at the same index must belong to the same file.
        fileArrayToShow.remove(arrayPos)
        //below line to send selected files Array in next API request
        fileArray.remove(arrayPos)

        // Once no paths remain, the list is replaced with an empty array, which also drops the
        // "addfile" entry. For example, [img1, addfile] with fileArray [p1] becomes [] after
        // removing index 0.
        if(fileArray.size()==0){
            fileArrayToShow = JsonArray()
        }
        servicesArrayToShow.get(parentPos).asJsonObject.add("filesArray",fileArrayToShow)

        binding.serviceChatRecycler.post {
            serviceChatAdapter!!.notifyDataSetChanged()
            binding.serviceChatRecycler.scrollToPosition(servicesArrayToShow.size() - 1)
        }
        Log.e("updateFilesArray_2","${fileArray}\n${fileArrayToShow}")


        // The question is taken from parentPos, not currentPos.
        val questionId=servicesArrayToShow.get(parentPos).asJsonObject.get("question_id").asString
        updateChatInputParams(questionId,"","files",fileArrayToShow) //last params pass fileArrayToShow
    }
}
