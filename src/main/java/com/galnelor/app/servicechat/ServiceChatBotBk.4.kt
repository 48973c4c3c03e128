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
import android.view.Window
import android.view.WindowManager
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
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.servicechat.interfaces.ServiceChatAttachmentsListener
import com.galnelor.app.servicechat.interfaces.ServiceChatListener
import com.galnelor.app.servicechat.interfaces.ServiceChatOptionsListener
import com.galnelor.app.utils.FileUploadUtilClass
import com.galnelor.app.utils.FileUtils
import com.galnelor.app.utils.UtilityMethods
import okhttp3.RequestBody
import retrofit2.Response
import java.io.ByteArrayOutputStream

class ServiceChatBotBk : BaseActivity(), ServiceChatListener, ServiceChatOptionsListener,
    ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {

    /**
     * Sent as "chat_image_path". It holds the trimmed answer array of the last "files" entry and
     * is the same object as that entry's answer.
     */
    var updatedFinalImageArr = JsonArray()
    lateinit var pointsdialog: Dialog
    /**
     * One object per answer, each with "answer", "qn_id" and "type". It is sent as "chat_response"
     * in the service request.
     */
    var chatArrForTempInput = JsonArray()

    /**
     * Set in cameraNewIntent before the capture intent starts; the camera branch of
     * onActivityResult reads the full-size photo back from it.
     */
    internal lateinit var imageUri: Uri
    lateinit var successDialog: Dialog

    private val REQUEST_CAMERA_PIC: Int
    private val REQUEST_LIB_PIC: Int
    private val REQUEST_PERMISSION: Int

    private var closeButton: ImageView? = null
    private var cancelButton: Button? = null

    private var webmanager = WebManager()
    private var selected_cat_id = ""

    private var fileArrayToShow: JsonArray? = null


    private fun servicePointPaymentApi(
        category_uuid: String,

        chatResponseIn: JsonArray
    ) {

        try {

            // Every path below hides this again: on success, on failure, or when building the
            // request throws.
            showProgressDialog("")
            val jsondata = JsonObject()
            jsondata.addProperty("category_uuid", category_uuid)

            // The body is built from the two fields, not from the arguments, so
            // checkAndUpdateResponseWithImageArray must run first.
            jsondata.add("chat_image_path", updatedFinalImageArr)
            jsondata.add("chat_response", chatArrForTempInput)

            webmanager.Sessionrequestforuser(
                jsondata,
                "servicerequest",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()

                        paymentStatusPopUp(response)

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }

                }
            )
        } catch (e: Exception) {
            hideProgressDialog()

        }

    }

    override fun paymentConfirmPopUp(response: JsonObject, category_uuid: String) {

        pointsdialog = Dialog(this, R.style.DialogFragmentTheme)
        pointsdialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        pointsdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android only accepts window features before content is set, so this must stay above
        // setContentView.
        pointsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The dialog can't be cancelled by back or an outside tap, so it closes only through these
        // three buttons.
        pointsdialog.setCancelable(false)
        pointsdialog.setContentView(R.layout.popup_chat_confirm)

        val titleText = pointsdialog.findViewById<TextView>(R.id.titleText)
        val closeButton = pointsdialog.findViewById<ImageView>(R.id.closeButton)
        val pointsForServiceText = pointsdialog.findViewById<TextView>(R.id.pointsForServiceText)
        val walletBalTitle = pointsdialog.findViewById<TextView>(R.id.walletBalTitle)
        val walletBalText = pointsdialog.findViewById<TextView>(R.id.walletBalText)
        val payNowButton = pointsdialog.findViewById<Button>(R.id.payNowButton)
        val cancelButton = pointsdialog.findViewById<Button>(R.id.cancelButton)


        // Each label is set only when its key is present; otherwise the layout text stays.
        if (UtilityMethods.isValidJsonObjData(response, "creaditpoint")) {
            val creaditpoint = response.get("creaditpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                titleText.text = creaditpoint.get("message").asString

            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                pointsForServiceText.text = creaditpoint.get("point").asString
            }
        }



        if (UtilityMethods.isValidJsonObjData(response, "customerWalletpoint")) {
            val creaditpoint = response.get("customerWalletpoint").asJsonObject
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "message")) {
                walletBalTitle.text = creaditpoint.get("message").asString
            }
            if (UtilityMethods.isValidJsonStringData(creaditpoint, "point")) {
                walletBalText.text = creaditpoint.get("point").asString
            }
        }

        val window = pointsdialog.window
        val wlp = window!!.attributes

        wlp.gravity = Gravity.CENTER
        pointsdialog.show()

        payNowButton.setOnClickListener {
            pointsdialog.dismiss()

            Log.e("chat_response_3", "" + chatArrForTempInput.toString())
            // This must run before the request because it changes both arrays the request body
            // reads.
            checkAndUpdateResponseWithImageArray()
            servicePointPaymentApi(selected_cat_id, chatArrForTempInput)
        }

        cancelButton.setOnClickListener {
            pointsdialog.dismiss()
            // Cancel leaves for the home screen, while the close icon only dismisses and keeps the
            // chat open.
            startActivity(Intent(applicationContext, NavHome::class.java))
        }

        closeButton.setOnClickListener {
            pointsdialog.dismiss()

        }

    }

    fun updateChatInputParams(
        question_id: String,
        answer: String,
        type: String,
        arrayAns: JsonArray,
    ) {

        // For file answers, "answer" is replaced below by fileArrayToShow; the arrayAns contents
        // are never stored.
        val obj = JsonObject()
        obj.addProperty("answer", answer)
        obj.addProperty("qn_id", question_id)
        obj.addProperty("type", type)

        if (arrayAns.size() != 0) {
            var isQuestionIdValid = false
            // A file answer is added at most once per qn_id. Every entry must have a string
            // "qn_id", or this throws.
            for (jsonObj in 0 until chatArrForTempInput.size()) {
                val itrQuestionId =
                    chatArrForTempInput.get(jsonObj).asJsonObject.get("qn_id").asString
                if (itrQuestionId == question_id) {
                    isQuestionIdValid = true
                    break
                }
            }

            if (!isQuestionIdValid) {
                // JsonObject.add replaces the string "answer" set above with the file array.
                obj.add("answer", fileArrayToShow)
                chatArrForTempInput.add(obj)
            }

        } else {

            // Non-file answers are always appended, so answering the same question twice gives two
            // entries.
            obj.addProperty("answer", answer)
            chatArrForTempInput.add(obj)
        }


        Log.e("chatArrForTempInput_", "" + chatArrForTempInput.toString() + "")

    }

    fun checkAndUpdateResponseWithImageArray() {


        val updatedImgCoreArr = JsonArray()
        // This is the same array, not a copy, so changes here change chatArrForTempInput.
        val temp_chat_arr = chatArrForTempInput

        for (i in 0 until temp_chat_arr.size()) {
            val chatObj = temp_chat_arr.get(i).asJsonObject
            val chat_type = chatObj.get("type").asString
            when (chat_type) {
                "files" -> {


                    val answerArray = chatObj.get("answer").asJsonArray

                    // The array is changed in place, so each call drops one more element. An empty
                    // array makes this throw.
                    answerArray.remove(answerArray.size() - 1)


                    chatArrForTempInput.get(i).asJsonObject.add("answer", answerArray)
                    // With several "files" entries, only the last one's array is kept.
                    updatedFinalImageArr = answerArray
                }
                else -> {

                }
            }

        }

        Log.e("chat_response_final", "" + chatArrForTempInput.toString())

    }

    override fun paymentStatusPopUp(response: JsonObject) {
        successDialog = Dialog(this, R.style.DialogFragmentTheme)

        successDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // This dialog can't be cancelled either; its only exit is the button, which opens the home
        // screen.
        successDialog.setCancelable(false)
        successDialog.setContentView(R.layout.payment_status_popup)

        val returnToMainButton = successDialog.findViewById<Button>(R.id.returnToMainButton)
        val paymentSuccessTitle = successDialog.findViewById<TextView>(R.id.paymentSuccessTitle)
        val paymentSuccessDesc = successDialog.findViewById<TextView>(R.id.paymentSuccessDesc)
        val popImage = successDialog.findViewById<ImageView>(R.id.popImage)


        if (UtilityMethods.isValidJsonStringData(response, "successtittle")) {
            paymentSuccessTitle.text = response.get("successtittle").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "successmsg")) {
            paymentSuccessDesc.text = response.get("successmsg").asString
        }

        if (UtilityMethods.isValidJsonStringData(response, "btnLabel")) {
            returnToMainButton.text = response.get("btnLabel").asString
        }

        val window = successDialog.window
        val wlp = window!!.attributes

        wlp.gravity = Gravity.CENTER
        successDialog.show()

        returnToMainButton.setOnClickListener {
            successDialog.dismiss()
            startActivity(Intent(applicationContext, NavHome::class.java))
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_LIB_PIC && resultCode == RESULT_OK) {
            var selectedImage = data?.data
            if (data != null) {
                selectedImage = data.data!!

                // The file is resolved before the request body is built, and the callback uploads
                // that file.
                val file = FileUtils.from(applicationContext, selectedImage)

                val fileUploadUtilClass = FileUploadUtilClass(applicationContext, selectedImage,
                    object : FileUploadUtilClass.OnRequestBodyCallBack {
                        override fun onGettingRequestBody(requestBody: RequestBody) {
                            uploadAttachmet(file)
                        }

                        override fun onError(error: String) {

                        }
                    })
                fileUploadUtilClass.createRequestBody()
                Log.d("fileUri: ", selectedImage.toString())
            }
            Log.e("selectedFileData", "" + data)
        } else if (requestCode == REQUEST_CAMERA_PIC && resultCode == RESULT_OK) {
            // This reads the full-size photo that the camera app wrote to imageUri.
            var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)

            // Integer division halves each side, for example 4000x3000 to 2000x1500; an odd side
            // rounds down, so 3001 becomes 1500.
            val imgwidth = bitmap.width / 2
            val imgheight = bitmap.height / 2

            val matrix = Matrix()
            // A fixed 90° turn is applied after scaling, so 2000x1500 becomes 1500x2000.
            matrix.setRotate(90F)


            val resized = Bitmap.createScaledBitmap(bitmap, imgwidth, imgheight, false)
            bitmap = Bitmap.createBitmap(resized, 0, 0, resized.width, resized.height, matrix, true)

            // The rotated bitmap is saved as a new gallery image, and that copy is what gets
            // uploaded. The !! throws if no URI comes back.
            val selectedImage = getImageUri(this@ServiceChatBotBk, bitmap)!!

            val file = FileUtils.from(this, selectedImage)

            val fileUploadUtilClass = FileUploadUtilClass(this, selectedImage,
                object : FileUploadUtilClass.OnRequestBodyCallBack {
                    override fun onGettingRequestBody(requestBody: RequestBody) {
                        uploadAttachmet(file)
                    }

                    override fun onError(error: String) {

                    }
                })
            fileUploadUtilClass.createRequestBody()
            Log.d("fileUri_cam_a", selectedImage.toString())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked. The camera permission is then checked again, and
            // the picker opens only once it is granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission was granted, yay! Do the job you need
                Log.i("REQUEST_PERMISSION", "Permission has been granted by user")
                if (checkAndRequestPermissions()) {
                    showPickerDialog(REQUEST_CAMERA_PIC, REQUEST_LIB_PIC)
                }

            } else {
                Log.i("REQUEST_PERMISSION", "Permission has been denied by user")
            }
        }


    }

    private fun cameraNewIntent(REQUEST_CAMERA_PIC: Int) {

        // The request is made only when both permissions are missing on API 23 and above.
        // Otherwise capture starts directly.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {

            // The result of this request comes back with the camera request code, not
            // REQUEST_PERMISSION.
            this.requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), REQUEST_CAMERA_PIC
            )

        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // This creates an empty gallery entry for the camera app to fill through EXTRA_OUTPUT.
            // The !! throws if the insert fails.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, REQUEST_CAMERA_PIC)

        }


    }

    /**
     * These parameters shadow the fields of the same name; the values are passed on unchanged.
     */
    private fun showPickerDialog(REQUEST_CAMERA_PIC: Int, REQUEST_LIB_PIC: Int) {

        AlertDialog.Builder(this)
            .setTitle("Select File")
            .setPositiveButton(
                "Camera"
            ) { dialog, which ->
                dialog.dismiss()
                cameraNewIntent(REQUEST_CAMERA_PIC)

            }.setNegativeButton(
                "From Library"
            ) { dialog, which ->

                dialog.dismiss()

                // Any MIME type may be picked, one item at a time.
                val pictureIntent: Intent = Intent()
                    .setType("*/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                startActivityForResult(Intent.createChooser(pictureIntent, "Select a file"), REQUEST_LIB_PIC)

            }.show()


    }

    private fun checkAndRequestPermissions(): Boolean {

        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        val listPermissionsNeeded: MutableList<String> = ArrayList()

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        // Camera permission is requested only when missing. False means the caller must wait for
        // onRequestPermissionsResult.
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

    //Get image url from bitmap
    fun getImageUri(inContext: Activity, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // The stored image is the one written by insertImage, titled "image". The caller's !!
        // throws when this returns null.
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            "image",
            null
        )
        return Uri.parse(path)
    }


}
