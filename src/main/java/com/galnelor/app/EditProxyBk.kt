/*
 * Runs one screen that either creates a proxy record or edits an existing one. The "key" intent
 * extra chooses the mode: "editproxy" loads the record through the "editproxy" request and saves
 * through "updateproxy", while any other value loads option lists through "getadditionalneeds" and
 * saves through "saveproxy". The state, proxy type and relationship pickers are dialogs built over
 * cached JsonArrays; adapter callbacks write a pending pick, and each dialog's OK copies it into
 * the committed field that the save request reads. Additional needs are toggled in place on
 * checkArray, while addNeedsArr keeps the selected ids sent on save. A profile image is uploaded
 * at once in edit mode, but in add mode it is held in fileUri and uploaded under the new record's
 * id only after the save succeeds.
 */
package com.galnelor.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toFile
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.ProxyTypeAdapter
import com.galnelor.app.adapters.RelationshipsListAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.ProxyAddNewBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.RelationArrayClickListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Acts as the callback target for each list adapter it creates: othersClick for needs rows,
 * statesClick, proxyTpeClick, onRelationShipSelected, and click for address suggestions. The
 * picker callbacks only record a pending choice; nothing reaches the form until a dialog's OK
 * handler runs.
 */
class EditProxyBk : BaseActivity(), AdditionalNeedsListener, StatesListener, ProxyTypeListener,
    PlacesAutoCompleteAdapter.ClickListener, RelationArrayClickListener {

    private lateinit var binding: ProxyAddNewBinding

    var alertDialogStates: Dialog? = null
    var alertDialogPic: Dialog? = null
    var alertDialogPic1: Dialog? = null
    /**
     * okButton and cancelButton are reassigned from whichever dialog was built last, so each
     * dialog sets its click listeners right after looking them up; listeners set earlier stay on
     * the older dialog's own buttons.
     */
    var okButton: Button? = null
    var cancelButton: Button? = null
    var description: TextView? = null
    var titleText: TextView? = null
    var searchBox: EditText? = null

    var needsLayoutManager: LinearLayoutManager? = null
    var statesLayout: LinearLayoutManager? = null
    var needsAdapter: AdditionalNeedsAdapter? = null
    var statesAdapter: StatesAdapter? = null
    var statesRecycler: RecyclerView? = null
    var proxyTypeLayout: LinearLayoutManager? = null
    var proxyTypeAdapter: ProxyTypeAdapter? = null
    var proxyTypeRecycler: RecyclerView? = null

    /**
     * Every request goes through this WebManager with an endpoint name and a webservicelistener;
     * in each call here, both the success and failure methods hide the progress dialog.
     */
    var webmanager = WebManager()

    var saveAdditionalNeedsArray = JsonArray()
    var additionalNeedsArray = JsonArray() // Updated after received from api
    var needsArray = JsonArray() // add this needs list
    /**
     * Holds the "key" extra. "editproxy" switches loading, saving and image upload to edit mode,
     * and "saveproxy" is tested separately where a held image is uploaded after saving or removed
     * locally.
     */
    var butnKey = ""
    /**
     * Committed state value sent as "state". In add mode getSaveProxyApi overwrites it with the
     * state field's text just before building the request.
     */
    var stateId="";
    /**
     * Pending state pick written by statesClick. The states dialog's OK copies it into stateId
     * when it is non-empty, and both OK and Cancel reset it to empty so the next open starts with
     * no pending pick.
     */
    var stateId1="";
    /**
     * Cached after the first successful "getstates" load; while it is non-empty, the state field
     * opens the dialog without a request.
     */
    var statesArray=JsonArray()
    /**
     * Filtered list rebuilt on every search change in the states dialog; statesArray itself is not
     * altered by the search.
     */
    var tempArray=JsonArray()
    /**
     * The needs list that othersClick indexes and edits. It is assigned the same JsonArray object
     * that is passed to the needs adapter, not a copy, and othersClick hands it back through
     * updateNeedsArray after each toggle.
     */
    var checkArray=JsonArray()
    var stateName=""
    /**
     * Image flag. "1" means the default picture is shown, so tapping upload opens the picker
     * directly; "0" means a chosen or uploaded picture, so a Choose/Remove dialog comes first. In
     * edit mode it is set from the record's "isdefImage".
     */
    var isdefImage="1";
    /**
     * The "userkey" extra. It is sent as "user_proxy_key" when loading or updating, and as
     * "user_proxy_uuid" when removing an image or uploading one in edit mode.
     */
    var key="";
    /**
     * Id returned by a successful "saveproxy" call; the image upload sends it as "user_proxy_uuid"
     * whenever butnKey isn't "editproxy".
     */
    var proxyId="";

    var proxyTypeTitle:TextView?=null

    /**
     * Masks the phone field as "(###) ###-####"; requests send its unformat result rather than the
     * text as shown.
     */
    var formattedTextWatcher: FormattedTextWatcher?=null

    /**
     * MIME types passed to ImagePicker.galleryMimeTypes to limit what the gallery offers.
     */
    var mimeType = arrayOf("image/png", "image/jpeg", "image/jpg", "image/bmp",
        "image/x-png")

//  Proxytypetype selection//
    var proxyTypeId="";
    var proxytype="";
    /**
     * Pending proxy type id and name from proxyTpeClick. The dialog's OK copies them into
     * proxyTypeId and proxytype when the id is non-empty, and both buttons clear the id.
     */
    var proxyTypeIdTemp=""
    var alertDialogProxyType:Dialog?=null
    var proxyTypeArray=JsonArray()
    var proxyTypeName=""

    /**
     * Falls back to the field text as shown when the watcher hasn't been created; onCreate creates
     * it before any save can run.
     */
    fun getPhonerawText(): String {
        val text = binding.phoneNumber.text
        return formattedTextWatcher?.unformat(text) ?: text.toString()
    }

    /**
     * The address touch listener returns false without calling performClick, which is what this
     * lint suppression covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ProxyAddNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The launching intent must carry extras. "userkey", "key" and "number" are read with
        // get(...).toString(), so a missing one becomes the text "null" rather than failing here.
        val extras = intent.extras!!
        key = extras.get("userkey").toString()
        butnKey=extras.get("key").toString()
        var number=extras.get("number").toString()
        // The watcher is attached before any setText call, so both the add-mode number and the
        // edited record's phone pass through it.
        formattedTextWatcher=FormattedTextWatcher(binding.phoneNumber,"(###) ###-####")
        binding.phoneNumber.addTextChangedListener(formattedTextWatcher);
        Log.e("ButtonKey", "button key = $butnKey")

        // Edit mode loads the saved record, whose response can also carry the proxy types,
        // relations and needs. Add mode prefills the phone from the "number" extra and fetches
        // those option lists through "getadditionalneeds".
        if (butnKey.equals("editproxy")){
            getEditProxyApi(key)
        }
        else{

            binding.phoneNumber.setText(number)
            getAdditionalNeedsApi()
        }

//        Select state
        binding.state.setOnClickListener {
            // Stays disabled until the dialog's OK or Cancel, or a failed or arrayless states
            // load, re-enables it, so repeated taps can't stack dialogs or requests.
            binding.state.isEnabled = false
            if(statesArray.size()==0){
                getStatesApi(true)
            }
            else{
                getStatesListDialog()
            }

        }

        // Opens straight from proxyTypeArray with no request; if no list has arrived yet, the
        // dialog shows empty.
        binding.proxyType.setOnClickListener {
        binding.proxyType.isEnabled = false
        getProxyTypeListDialog()
        }

//        Relatioship selection//
        binding.relatioshipLayer.setOnClickListener {
            // relationArray may already be filled by "getadditionalneeds" or by the edit record.
            // Only when it is empty does a tap fetch it, and the dialog then opens from the
            // response.
            if(relationArray.size()!=0){
                getRelationshipListDialog()
            }
            else{
                getRelationsArrApi()
            }
            binding.relatioshipLayer.isEnabled=false;

        }
        // Same flow as the row above, for taps on the field itself; the dialog buttons and a
        // failed fetch re-enable both views.
        binding.relationship.setOnClickListener {
            if(relationArray.size()!=0){
                getRelationshipListDialog()
            }
            else{
                getRelationsArrApi()
            }
            binding.relationship.isEnabled=false;
        }

        binding.uploadImage.setOnClickListener {
            setImage()
        }

        // The needs adapter is attached later, once a list arrives from "getadditionalneeds" or
        // the edit record.
        needsLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.needsRecycler.layoutManager = needsLayoutManager
        binding.needsRecycler.itemAnimator = DefaultItemAnimator()

        binding.backButton.setOnClickListener {
            onBackPressed()
        }


        // While a finger is down, the parent is asked not to intercept touches so the address
        // field can scroll its own text; ACTION_UP releases that. Returning false leaves normal
        // EditText handling in place.
        binding.address.setOnTouchListener(OnTouchListener { v, event ->
           v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        })

        // Suggestions are shown only while the address field has focus.
        binding.address.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                binding.placesRecyclerView.visibility = View.GONE
            } else {
                binding.placesRecyclerView.visibility = View.VISIBLE
            }
        }

        //Google places
        Places.initialize(this, appref.googlePlacesApiKey)

        // Filtering goes through filterTextWatcher, which skips the first text change so a
        // programmatic fill does not pop up suggestions.
        binding.address.addTextChangedListener(filterTextWatcher)

        // Created after Places.initialize above; picked suggestions come back to click(place).
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        binding.placesRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this)
        binding.placesRecyclerView.adapter = mAutoCompleteAdapter
        mAutoCompleteAdapter!!.notifyDataSetChanged()

        // Checks run in order and stop at the first failure: first name, last name, a committed
        // relationship id, the relationship text when the type is "other", address, city, state,
        // zip, a zip of exactly five characters after trimming, and the details field when it is
        // visible. Only after all pass is a request sent.
        binding.saveAccountButton.setOnClickListener {

        if ((binding.firstName.text.trim().length == 0)) {
            showToastFailure(resources.getString(R.string.emptyFirstName))
        } else if ((binding.lastName.text.trim().length == 0)) {
            showToastFailure(resources.getString(R.string.emptyLastName))
        }
            else if((selectedRelId.trim().length==0)){
            showToastFailure("Please select your relationship.")
        }
            else {
            // The free-text relationship is required only for a relationship of type "other"; the
            // picker's OK shows that field for the same type.
            if(selecteddRelationType=="other"){
              if((binding.relationOther.text.toString().trim().length==0)){
                  showToastFailure("Please enter your relationship.")
                  return@setOnClickListener
              }
            }

            if ((binding.address.text.trim().length == 0)) {
                showToastFailure("Please enter address.")
            } else if ((binding.city.text.trim().length == 0)) {
                showToastFailure("Please enter city.")
            } else if ((binding.state.text.trim().length == 0)) {
                showToastFailure("Please select a state.")
            } else if ((binding.zip.text.trim().length == 0)) {
                showToastFailure("Please enter zip.")
            }
            else {
                // Example: "1234" or "123456" fails. " 12345 " passes, though the untrimmed text
                // is what gets sent as "postal_code".
                if(binding.zip.text.toString().trim().length>0 ){

                    if(binding.zip.text.toString().trim().length!=5){
                        showToastFailure("Please enter a valid zip.")
                        return@setOnClickListener
                    }

                }
                // The details field is visible only while an "other"/"others" need is selected, or
                // when the edit record selects need id "4"; a hidden empty field doesn't block
                // saving.
                if ((binding.other.text.trim().length == 0)) {
                    if(binding.other.visibility==View.VISIBLE){
                        showToastFailure("Please specify the details.")
                        return@setOnClickListener

                    }
                }


                // The same mode key checked in onCreate picks update or create.
                if(butnKey.equals("editproxy")){
                    //        Api call
                    getUpdateProxyApi(key)
                }
                else{
                    getSaveProxyApi()
                }
            }
            }



        }

    }


    //    Select image
    private fun setImage() {
        // A "1" flag goes straight to the picker. Otherwise a dialog offers Choose, which opens
        // the picker, or Remove, which opens a second confirm dialog.
        if(isdefImage.equals("1")){
            showImagePicker()

        }
        else{
            // Reuses the alert_signout layout with its title hidden; the shared
            // okButton/cancelButton fields now point at this dialog's buttons.
            alertDialogPic = Dialog(this)
            alertDialogPic!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            alertDialogPic!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialogPic!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialogPic!!.setCancelable(false)
            alertDialogPic!!.setContentView(R.layout.alert_signout)
            alertDialogPic!!.setCanceledOnTouchOutside(true)
            okButton = alertDialogPic!!.findViewById(R.id.okButton)
            cancelButton = alertDialogPic!!.findViewById(R.id.cancelButton)
            description = alertDialogPic!!.findViewById(R.id.descriptionText)
            titleText=alertDialogPic!!.findViewById(R.id.titleText)
            titleText!!.visibility=View.GONE
            description!!.text="Update Profile Picture"
            okButton!!.text="Choose"
            cancelButton!!.text="Remove"

            if (!alertDialogPic!!.isShowing) {
                alertDialogPic!!.show()
            }

            okButton!!.setOnClickListener {
                showImagePicker()
            }

            // A second dialog opens on top of the first. Its buttons replace
            // okButton/cancelButton, so the first dialog's listeners set above stay on its own
            // buttons.
            cancelButton!!.setOnClickListener {
                alertDialogPic1 = Dialog(this)
                alertDialogPic1!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                alertDialogPic1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                alertDialogPic1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialogPic1!!.setCancelable(false)
                alertDialogPic1!!.setContentView(R.layout.alert_signout)
                alertDialogPic1!!.setCanceledOnTouchOutside(true)
                okButton = alertDialogPic1!!.findViewById(R.id.okButton)
                cancelButton = alertDialogPic1!!.findViewById(R.id.cancelButton)
                description = alertDialogPic1!!.findViewById(R.id.descriptionText)
                titleText=alertDialogPic1!!.findViewById(R.id.titleText)
                description!!.text="Are you sure you want to remove profile image?"

                if (!alertDialogPic1!!.isShowing) {
                    alertDialogPic1!!.show()
                }

                okButton!!.setOnClickListener {
                    removeProfileImage()
                }

                // Declining closes both dialogs. Confirming goes to removeProfileImage, which
                // closes them as the removal goes through.
                cancelButton!!.setOnClickListener {
                    alertDialogPic1!!.dismiss()
                    alertDialogPic!!.dismiss()
                }

            }
        }

    }

//    remove profile image//
    private fun removeProfileImage() {

        try {
          alertDialogPic!!.dismiss()
            // An add-mode picture held only in fileUri is dropped locally. The placeholder
            // returns, the flag goes back to "1", and fileUri is cleared so getSaveProxyApi won't
            // upload it.
            if(this.butnKey.equals("saveproxy") && isdefImage.equals("0")){
                alertDialogPic1!!.dismiss()
                binding.profileImage!!.setImageResource(R.drawable.dummy_profile)
                isdefImage="1"
                fileUri = null

            }
            else{
                // Any other case asks the server to remove the image for key. On success it
                // reloads the record through getEditProxyApi, which rewrites the form fields from
                // the server's data, so unsaved edits in those fields are replaced.
                showProgressDialog("")
                val serviceobject = JsonObject()
                serviceobject.addProperty("user_proxy_uuid",key)


                webmanager.Sessionrequestforuser(serviceobject, "removeproxyimage", object: webservicelistener{
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        showToastSuccess(sucessmessage.toString())
                        getEditProxyApi(key)
                        isdefImage="1"
                        alertDialogPic1!!.dismiss()

                    }

                    override fun responsefailure(failuremessage: String){
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }
                })
            }


        }
        catch (e: Exception) {
            // A failure while building the request is only logged, and the progress dialog is
            // hidden.
            Log.e("Update_Exc", "" + e)
            hideProgressDialog()
        }
    }

    // show image picker
    private fun showImagePicker() {
        // The picker intent is launched through startForProfileImageResult, whose callback handles
        // the chosen image.
        ImagePicker.with(this)
            .cropSquare()
            .galleryMimeTypes(mimeType = mimeType)
            .compress(2048)
            .createIntent { intent ->
                startForProfileImageResult.launch(intent)
            }
        // A "0" flag means this call came from the Choose button, so that dialog is closed here.
        if(isdefImage.equals("0")){
            alertDialogPic!!.dismiss()
        }
    }

    //    Image handling//
    var fileUri: Uri? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires. On RESULT_OK, edit mode uploads at once. Add mode
     * only previews the image, sets the flag to "0", and leaves the Uri in fileUri for the upload
     * after saving. toFile() accepts only file-scheme Uris.
     */
    private val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data

            when (resultCode) {
                Activity.RESULT_OK -> {
                    //Image Uri will not be null for RESULT_OK
                    fileUri = data?.data!!
                    if (butnKey.equals("editproxy")){
                        uploadProfilePicApiFunction(fileUri!!.toFile())
                    }
                    else{
                        binding.profileImage!!.setImageURI(fileUri)
                        isdefImage = "0"

                    }
                }
                // Picker errors come back with RESULT_ERROR and are shown. A cancelled pick falls
                // to else and changes nothing.
                ImagePicker.RESULT_ERROR -> {
                    showToastFailure(ImagePicker.getError(data))

                }
                else -> {

                }
            }
        }

    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null

    var isSearched = 0

    /**
     * True until the address text changes for the first time; afterTextChanged clears it.
     */
    var isAddressInitialLoading = true

    private val filterTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Example: in edit mode, updateEditProxyList's setText(address) arrives while the flag is
        // true, so the list stays hidden. Afterwards, typing "12" filters the adapter with "12"
        // and shows the list, and clearing the field hides it. In add mode, the user's first
        // keystroke is the first change and is not filtered.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Log.e("issearch", "search : $isSearched")
            if (isAddressInitialLoading) {
                binding.placesRecyclerView.visibility = View.GONE
            } else {
                if (s.toString() != "") {
                    mAutoCompleteAdapter!!.filter.filter(s.toString())
                    binding.placesRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.placesRecyclerView.visibility = View.GONE
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }
    }

//    APIS

    private fun uploadProfilePicApiFunction(filepath:File) {

        try {

            Log.e("checkfile", "fileuri: $filepath")
            val serviceobject = JsonObject()
            showProgressDialog("")

            // The file goes as multipart part "image" under its own name, and the name is also
            // sent as a separate plain-text body.
            val fileToUpload = RequestBody.create(MediaType.parse("*/*"), filepath)
            val fileName1 = MultipartBody.Part.createFormData("image", filepath.name, fileToUpload)
            val filename = RequestBody.create(MediaType.parse("text/plain"), filepath.name)

            // Edit mode targets the loaded record; otherwise the id from the just-finished
            // "saveproxy" call is used.
            if(butnKey.equals("editproxy")){
                serviceobject.addProperty("user_proxy_uuid",key)
            }
            else{
                serviceobject.addProperty("user_proxy_uuid",proxyId)
            }

            Log.e("Profile_Img_in", "" + serviceobject)

            webmanager.SessionUploadfile(serviceobject, fileName1, filename, "uploadproxyimage",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        Log.e("Profile_Img_S", "" + response)
                        hideProgressDialog()
                        showToastSuccess(sucessmessage)
                        // In add mode this upload follows a successful save, so the screen closes
                        // now. In other modes, a non-empty "uploadurlpath" is loaded into the
                        // avatar and the flag set to "0", so the next tap offers Remove.
                        if(butnKey.equals("saveproxy")){
                        onBackPressed()
                        }
                        else{
                            if (UtilityMethods.isValidJsonStringData(response, "uploadurlpath")) {
                                val bannerData = response.get("uploadurlpath").asString
                                if (bannerData.length > 0) {
                                    val imagePath = response["uploadurlpath"].asString
                                    imageLoadingWithOptions(
                                        imagePath,
                                        binding.profileImage,
                                        BaseApplication.profile_pic_options,
                                        BaseApplication.imageLoader
                                    )
                                    isdefImage="0"

                                }
                            }


                        }





                    }

                    override fun responsefailure(failuremessage: String) {

                        Log.e("Profile_Img_F", "" + failuremessage)
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }

                })

        } catch (e: Exception) {
            Log.e("Profile_Img_Exc", "" + e)
            hideProgressDialog()
        }
    }

    /**
     * Sends the form as "updateproxy" for key, with the needs as the ids in addNeedsArr (for
     * example ["1","4"]) and the relationship from selectedRelId; on success the screen closes.
     */
    private fun getUpdateProxyApi(key: String) {
        try {
            var firstName = binding.firstName.text.toString()
            var lastName = binding.lastName.text.toString()
            var nickName = binding.nickName.text.toString()
            var phoneNumber = binding.phoneNumber.text.toString()
            var address = binding.address.text.toString()
            var city = binding.city.text.toString()
            var zip = binding.zip.text.toString()
            var other = binding.other.text.toString()
            Log.e("city","city: $city, state id = $stateId ")

            // This local needsArray shadows the field of the same name and is built only from
            // addNeedsArr, not from checkArray.
            val needsArray = JsonArray()

            val size = addNeedsArr.size

            for (i in 0 until size) {
                needsArray.add(addNeedsArr[i].toString())
            }

            showProgressDialog("")

            val serviceobject = JsonObject()

            serviceobject.addProperty("first_name", firstName)
            serviceobject.addProperty("last_name", lastName)
            serviceobject.addProperty("nick_name", nickName)
            serviceobject.addProperty("phone_number", getPhonerawText())
            serviceobject.addProperty("address", address)
            serviceobject.addProperty("city", city)
            // In edit mode stateId starts as the loaded record's "state" and changes when the
            // state picker's OK commits a pick or a Places fill sets a state. Typing changes only
            // the field text, not stateId.
            serviceobject.addProperty("state", stateId)
            serviceobject.addProperty("postal_code", zip)
            serviceobject.addProperty("proxy_type_id", proxyTypeId)
            serviceobject.add("additionalneeds", needsArray)
            serviceobject.addProperty("others", other)
            serviceobject.addProperty("user_proxy_key", key)
            serviceobject.addProperty("proxy_relation_id", selectedRelId)
            serviceobject.addProperty("proxy_relation_other", binding.relationOther.text.toString().trim().toString())

            webmanager.Sessionrequestforuser(serviceobject, "updateproxy", object: webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    onBackPressed()

                }

                override fun responsefailure(failuremessage: String){
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })

        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Add-mode loader. One response supplies the needs list, the proxy types and the relations,
     * and each is kept only if it is present as an array.
     */
    private fun getAdditionalNeedsApi() {
        try {
            showProgressDialog("")
            val serviceobject = JsonObject()
            webmanager.Sessionrequestforuser(serviceobject, "getadditionalneeds", object : webservicelistener {

                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                        additionalNeedsArray = response.get("additionalNeed").asJsonArray
                        // checkArray is the same object handed to the needs adapter, so
                        // othersClick's edits land in it; getAdditionalNeeds then attaches the
                        // adapter.
                        checkArray = additionalNeedsArray
                        getAdditionalNeeds()

                    }

                    if(UtilityMethods.isValidJsonArrayData(response,"proxyType")){
                        proxyTypeArray = response.get("proxyType").asJsonArray
                        Log.e("proxyarray", "responseSuccess: $proxyTypeArray")
                    }



                    if(UtilityMethods.isValidJsonArrayData(response,"relations")){
                        relationArray=response.get("relations").asJsonArray
                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * An empty list hides the needs heading and attaches no adapter, leaving the recycler empty.
     */
    private fun getAdditionalNeeds() {

       Log.e("needs_2","updateNeedsArray: $additionalNeedsArray")
       val size: Int = additionalNeedsArray.size()

        if (size == 0) {
            binding.othersTextView.visibility = View.GONE
        } else {
            binding.othersTextView.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, additionalNeedsArray, this)
            binding.needsRecycler.adapter = needsAdapter
        }
    }

    /**
     * Loads "getstates" into the cache, and the dialog follows when open is true. A missing array
     * or a failure re-enables the state field that its click handler disabled.
     */
    private fun getStatesApi(open:Boolean) {
        try {
            showProgressDialog("")
            val serviceobject = JsonObject()
            webmanager.Sessionrequestforuser(serviceobject, "getstates", object : webservicelistener {

                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    if (UtilityMethods.isValidJsonArrayData(response, "state")){
                        statesArray = response.get("state").asJsonArray
                        if(open){
                            getStatesListDialog()
                        }
                    }
                    else{
                        binding.state.isEnabled = true
                    }

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    binding.state.isEnabled = true
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a new dialog on each open from the alert_states layout, hiding its search box and
     * setting the list to 750 pixels high.
     */
    private fun getProxyTypeListDialog() {
        alertDialogProxyType = Dialog(this)
        alertDialogProxyType!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogProxyType!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogProxyType!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogProxyType!!.setCancelable(false)
        alertDialogProxyType!!.setContentView(R.layout.alert_states)
        proxyTypeTitle = alertDialogProxyType!!.findViewById(R.id.titleText)
        searchBox = alertDialogProxyType!!.findViewById(R.id.searchStates)
        proxyTypeRecycler = alertDialogProxyType!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogProxyType!!.findViewById(R.id.okButton)
        cancelButton = alertDialogProxyType!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        proxyTypeTitle!!.text = "Select Proxy Type"

        proxyTypeLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")


        if (!alertDialogProxyType!!.isShowing) {
            alertDialogProxyType!!.show()
            // The adapter gets proxyTypeId to mark the committed type; taps go to proxyTpeClick,
            // which only sets the pending values.
            proxyTypeAdapter = ProxyTypeAdapter(applicationContext,proxyTypeArray,this@EditProxyBk,proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }



        // When a row was tapped, the pending id and name become the committed ones shown in the
        // field. The id is then cleared so reopening and pressing OK without a tap changes
        // nothing.
        okButton!!.setOnClickListener {
            Log.e("proxyid", "getProxyTypeListDialog: ${this.proxyTypeIdTemp}")
            if(proxyTypeIdTemp.length==0){
                binding.proxyType.setText(proxytype)
            }
            else{
                binding.proxyType.setText(proxyTypeName)
                proxyTypeId= proxyTypeIdTemp
                proxytype= proxyTypeName
            }
            alertDialogProxyType!!.dismiss()
            binding.proxyType.isEnabled = true
            proxyTypeIdTemp=""

        }

        cancelButton!!.setOnClickListener {
            alertDialogProxyType!!.dismiss()
            binding.proxyType.isEnabled = true
            proxyTypeIdTemp=""

        }

    }

    /**
     * Uses the same dialog layout as the proxy type picker. The adapter marks stateId, and
     * statesClick fills the pending stateId1.
     */
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)
        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE

        statesLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER

        Log.e("idcheck", "adpter state id: $stateId")

        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter = StatesAdapter(applicationContext,statesArray, this@EditProxyBk,stateId)
            statesRecycler!!.adapter = statesAdapter
        }

        // Keeps states whose "state_name" contains the search text, ignoring case: "new" keeps
        // "New York" and "New Jersey". A new adapter is built for each change.
        searchBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString().toLowerCase()
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    val city = statesArray[i].asJsonObject["state_name"].asString.toLowerCase()
                    if(city.contains(text)) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                Log.e("stateid", "id: $stateId" )
                statesAdapter = StatesAdapter(applicationContext,tempArray, this@EditProxyBk,stateId)
                statesRecycler!!.adapter =statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        Log.e("statename", "state: $stateName ")
        // A non-empty pending pick becomes both the field text and stateId; stateId1 is then
        // cleared so the next open starts fresh.
        okButton!!.setOnClickListener {
            if(stateId1.length==0){
                binding.state.setText(stateId)
            }
            else{
               binding.state.setText(stateId1)
                stateId= stateId1
            }

            alertDialogStates!!.dismiss()
            binding.state.isEnabled = true
            stateId1=""

        }

        cancelButton!!.setOnClickListener {
            stateId1=""
            alertDialogStates!!.dismiss()
           binding.state.isEnabled = true
        }
    }

    /**
     * Create path. The state sent is whatever the state field shows, whether picked, filled from
     * Places or typed. On success the returned "id" is kept in proxyId. If a picture was held and
     * butnKey is "saveproxy", it is uploaded under that id and the upload closes the screen;
     * otherwise the screen closes here.
     */
    private fun getSaveProxyApi() {
        try {
            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray")
            var firstName = binding.firstName.text.toString()
            var lastName = binding.lastName.text.toString()
            var nickName = binding.nickName.text.toString()
            var phoneNumber = binding.phoneNumber.text.toString()
            var address = binding.address.text.toString()
            var city = binding.city.text.toString()
            var zip = binding.zip.text.toString()
            var other = binding.other.text.toString()
            val needsArray = JsonArray()
            stateId=binding.state.text.toString()
            val size: Int = addNeedsArr.size

            for (i in 0 until size) {
                needsArray.add(addNeedsArr[i].toString())
            }

            showProgressDialog("")

            val serviceobject = JsonObject()

            serviceobject.addProperty("first_name", firstName)
            serviceobject.addProperty("last_name", lastName)
            serviceobject.addProperty("nick_name", nickName)
            serviceobject.addProperty("phone_number", getPhonerawText())
            serviceobject.addProperty("address", address)
            serviceobject.addProperty("city", city)
            serviceobject.addProperty("state", stateId)
            serviceobject.addProperty("postal_code", zip)
            serviceobject.addProperty("proxy_type_id", proxyTypeId)
            serviceobject.add("additionalneeds", needsArray)
            serviceobject.addProperty("others", other)
            serviceobject.addProperty("proxy_relation_id", selectedRelId)
            serviceobject.addProperty("proxy_relation_other", binding.relationOther.text.toString().trim().toString())



            //            Create proxy api call
            webmanager.Sessionrequestforuser(serviceobject, "saveproxy", object: webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)

                    if (UtilityMethods.isValidJsonStringData(response,"id")){
                        proxyId= response.get("id").asString
                        Log.e("proxyId", "proxyid: ${this@EditProxyBk.proxyId}")
                    }

                    if(butnKey.equals("saveproxy") && fileUri!=null){
                        uploadProfilePicApiFunction(fileUri!!.toFile())
                    }
                    else{
                        onBackPressed()
                    }

                }

                override fun responsefailure(failuremessage: String){
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })

        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Loads the record for key and passes the whole response to getProxyDataFromApi.
     */
    private fun getEditProxyApi(key: String) {
        try {
            showProgressDialog("")
            val serviceobject = JsonObject()
            serviceobject.addProperty("user_proxy_key", key)
            webmanager.Sessionrequestforuser(serviceobject, "editproxy", object : webservicelistener {

                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()

                    getProxyDataFromApi(response)

                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                }
            })

        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Fills the form first, because updateEditProxyList may replace checkArray through
     * updateNeedsArray; the loop then reads that list. Example: items {id "1", isselected "1"},
     * {id "4", isselected "1"} and {id "2", isselected "0"} give addNeedsArr ["1","4"] and show
     * the details field.
     */
    private fun getProxyDataFromApi(response: JsonObject){
        isSearched=1
        if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {
            updateEditProxyList(response.get("proxyData").asJsonObject)
        }

        addNeedsArr.clear()
        val size = checkArray.size()
        for (i in 0 until size) {
            val obj = checkArray.get(i).asJsonObject
            if (obj["isselected"].asString == "1") {
                addNeedsArr.add(obj["id"].asString)
            }
            if (obj["id"].asString == "4" && obj["isselected"].asString == "1") {
                val isSelected = obj["isselected"].asString=="1"
                if (isSelected) {
                    binding.other.visibility = View.VISIBLE
                } else {
                    binding.other.visibility = View.GONE
                    binding.other.setText("")
                }
            }
        }
    }

    /**
     * Makes the edit record's needs the list that othersClick edits; the same object is also given
     * to the new adapter.
     */
    private fun updateNeedsArray() {

        Log.e("needs_1","updateNeedsArray: $needsArray")

            // Update Checkbox array with list of selected items
            checkArray = needsArray
            val size = checkArray.size()
            if (size == 0) {
                binding.othersTextView.visibility = View.GONE
            } else {
                binding.othersTextView.visibility = View.VISIBLE
                needsAdapter = AdditionalNeedsAdapter(this, needsArray, this)
                binding.needsRecycler.adapter = needsAdapter
            }

    }

    /**
     * These keys and "isdefImage" are read without checks, so the record must hold each as a
     * string; the fields below are applied only if present.
     */
    private fun updateEditProxyList(obj: JsonObject) {
        var firstName = obj["first_name"].asString
        var lastName = obj["last_name"].asString
        var nickName = obj["nick_name"].asString
        var phone = obj["phone_number"].asString
        var state = obj["state"].asString
        var zip = obj["postal_code"].asString
        var city = obj["city"].asString
        var address = obj["address"].asString
        var other = obj["otherinfo"].asString
        var image = obj["image_path"].asString

        stateId=obj["state"].asString
        isdefImage=obj["isdefImage"].asString

//        Proxy type

        if(UtilityMethods.isValidJsonStringData(obj,"proxy_type_id")){
            proxyTypeId= obj["proxy_type_id"].asString
        }
        if(UtilityMethods.isValidJsonStringData(obj,"proxy_type")){
            proxytype= obj["proxy_type"].asString
        }

        if(UtilityMethods.isValidJsonArrayData(obj,"proxytypeDetails")){
           proxyTypeArray= obj["proxytypeDetails"].asJsonArray
            Log.e("proxyArray", "proxytype : $proxyTypeArray ")
        }

        if(UtilityMethods.isValidJsonArrayData(obj,"relations")){
            relationArray=obj["relations"].asJsonArray
        }

        // Replaces checkArray and rebuilds the needs adapter. Without this key checkArray stays as
        // it was, which is empty when no list has been loaded.
        if(UtilityMethods.isValidJsonArrayData(obj,"additionalneeds")){
            needsArray=obj["additionalneeds"].asJsonArray
            Log.e("checkarray", "getEditProxyDataApi: $checkArray ")
            updateNeedsArray()
        }
        if(UtilityMethods.isValidJsonStringData(obj,"proxy_relation")){
            selecteddRelationName=obj["proxy_relation"].asString
            binding.relationship.setText(selecteddRelationName)
        }
        // The committed and pending ids both start as the saved relation, so the picker marks it
        // and an OK without a tap keeps it.
        if(UtilityMethods.isValidJsonStringData(obj,"proxy_relation_id")){
            selectedRelId= obj["proxy_relation_id"].asString
            selectedRelIdTemp=selectedRelId
        }
        if(UtilityMethods.isValidJsonStringData(obj,"proxy_relation_type")){
            selecteddRelationType= obj["proxy_relation_type"].asString
        }

        if(selecteddRelationType=="other"){
            if(UtilityMethods.isValidJsonStringData(obj,"proxy_relation_other")) {
                binding.relationOther.setText(obj["proxy_relation_other"].asString)
            }
            binding.relationOther.visibility=View.VISIBLE
        }
        else{
            binding.relationOther.visibility=View.GONE
        }


        binding.firstName.setText(firstName)
        binding.lastName.setText(lastName)
        binding.nickName.setText(nickName)
        binding.phoneNumber.setText(phone)
        binding.state.setText(state)
        binding.zip.setText(zip)
        binding.proxyType.setText(proxytype)
        binding.city.setText(city)
        // Runs while isAddressInitialLoading is still true, so this fill doesn't open suggestions.
        binding.address.setText(address)
        isSearched=1
        binding.other.setText(other)
        imageLoadingWithOptions(image, binding.profileImage, BaseApplication.profile_pic_options, BaseApplication.imageLoader)

    }

    /**
     * Stores the argument passed as city, not state or id, as the pending pick; the dialog's OK
     * then writes it to the field and to stateId.
     */
    override fun statesClick(view: View, position: Int, state: String, city: String,id:String) {
        this.stateId1=city
        stateName=city

    }


    /**
     * Ids of the selected needs, sent on save. othersClick toggles an id in or out, and the edit
     * load rebuilds the list from the "isselected" flags.
     */
    var addNeedsArr = ArrayList<String>()

    /**
     * position indexes checkArray, so it must match the order the adapter shows. Example: tapping
     * an unselected need labelled "Others" sets its "isselected" to "1", shows the details field
     * and adds its id. Tapping it again sets "0", hides the keyboard and the field, clears the
     * text and removes the id.
     */
    override fun othersClick(view: View, id: String, position: Int) {


         var proxyData = checkArray[position].asJsonObject
         var strAddNeeds = proxyData["additional_need"].asString
         var userNeedId = proxyData["id"].asString
        var isSelected = proxyData["isselected"].asString

        if(isSelected=="1"){
            checkArray[position].asJsonObject.addProperty("isselected","0")
        }
        else{
            checkArray[position].asJsonObject.addProperty("isselected","1")
        }

        if((strAddNeeds.lowercase()=="other" || strAddNeeds.lowercase()=="others")){
            if(isSelected=="0"){
                binding.other.visibility=View.VISIBLE
            }
        }
        if((strAddNeeds.lowercase()=="other" || strAddNeeds.lowercase()=="others")){
          if(isSelected=="1"){
              hideKeyboard()
              binding.other.visibility=View.GONE
              binding.other.setText("")
          }

        }

        if (addNeedsArr.contains(userNeedId)) {
            addNeedsArr.remove(userNeedId)

        } else {
            addNeedsArr.add(userNeedId)
        }
        Log.e("addNeedsArr","addNeedsArr: $addNeedsArr")
        // Hands the edited array back so the adapter can redraw its rows.
        needsAdapter!!.updateNeedsArray(checkArray);
    }

    /**
     * Records only the pending type; the dialog's OK commits it.
     */
    override fun proxyTpeClick(view: View, position: Int,proxyType: String,id:String) {
        this.proxyTypeIdTemp = id
        proxyTypeName=proxyType
    }

    /**
     * Clears the four fields, then rebuilds them from the place's components, going by each
     * component's first type only. Example: a place named "12 Main St" with street_number "12"
     * gives address "12\t", and then route "Main St" is appended to give "12\tMain St". A place
     * named "City Hall" instead gives "City Hall\n12,\t" before the route.
     */
    override fun click(place: Place?) {
        isSearched=1
        binding.address.setText("")
        binding.zip.setText("")
        binding.city.setText("")
        binding.state.setText("")

        var streetnumber: String
        var zipcode: String
        var city: String
        var placename: String
        val addressComponents = place!!.addressComponents
        placename = place.name.toString()
        Log.e("place", "click: $place")

        if (addressComponents != null) {
            for (component in addressComponents.asList()) {
                val type = component.types[0]
                when (type) {
                    "street_number" -> {
                        streetnumber = component.name
                        Log.e("street", "click: $streetnumber")
                        when {
                            placename.contains(streetnumber) -> {
                                binding.address.setText(streetnumber)
                                binding.address.append("\t")
                            }
                            else -> {
                                binding.address.setText(placename)
                                binding.address.append("\n")
                                binding.address.append(streetnumber)
                                binding.address.append(",\t")
                            }
                        }
                    }
                    "route" -> when {
                        component.name.contains(placename) -> {
                            binding.address.append(placename)
                            binding.address.append("\t")
                        }
                        else -> {
                            binding.address.append(component.name)
                        }
                    }
                    "locality" -> {
                        city = component.name
                        binding.city.setText(city)
                    }
                    "administrative_area_level_1" -> {
                        // The short name, for example "CA", becomes both the field text and
                        // stateId, which edit mode sends as "state".
                        val pcode: String = component.shortName
                        binding.state.setText(pcode)
                        stateId = pcode
                    }
                    "postal_code" -> {
                        zipcode = component.name
                        binding.zip.setText(zipcode)
                    }

                }
            }
        }
        // Each setText or append above runs filterTextWatcher, which shows the list again for
        // non-empty text, so the list is hidden last.
        binding.placesRecyclerView.visibility = View.GONE
    }

//    Relationship

    var selectedRelId=""
    /**
     * Pending relationship id from onRelationShipSelected; OK copies it into selectedRelId.
     */
    var selectedRelIdTemp=""
    var relationArray=JsonArray()
    var alertDialogRelation:Dialog?=null
    var relationRecyclerView:RecyclerView?=null
    var relationshipsLayoutManager: LinearLayoutManager? = null
    var relationshipsListAdapter: RelationshipsListAdapter? = null
    /**
     * The name and type change on every tap in the picker, before OK, and Cancel restores them.
     */
    var selecteddRelationName=""
    var selecteddRelationType=""

    private fun getRelationshipListDialog() {
        alertDialogRelation = Dialog(this)
        alertDialogRelation!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        alertDialogRelation!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogRelation!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogRelation!!.setCancelable(false)
        alertDialogRelation!!.setContentView(R.layout.alert_relations)
        val titleText: TextView? = alertDialogRelation!!.findViewById(R.id.titleText)
        val searchBox: EditText = alertDialogRelation!!.findViewById(R.id.searchStates)
        relationRecyclerView = alertDialogRelation!!.findViewById(R.id.relationRecyclerView)
        val okButton: Button = alertDialogRelation!!.findViewById(R.id.okButton)
        val cancelButton: Button = alertDialogRelation!!.findViewById(R.id.cancelButton)
        searchBox.visibility = View.GONE
        titleText!!.text = "Select Relationship"
        relationshipsLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        relationRecyclerView!!.layoutManager = relationshipsLayoutManager
        relationRecyclerView!!.itemAnimator = DefaultItemAnimator()
        relationRecyclerView!!.layoutParams.height = 750
        alertDialogRelation!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("relationArray_", relationArray.toString())
        // Snapshots taken when the dialog opens, so Cancel can undo taps made in this dialog.
        val openedRelType = selecteddRelationType
        val openedRelName = selecteddRelationName
        val openedRelIdTemp = selectedRelIdTemp

        if (!alertDialogRelation!!.isShowing) {
            alertDialogRelation!!.show()
            // The adapter is given selectedRelIdTemp to mark the current pick. Unlike the other
            // pickers, the temp isn't cleared on OK, and Cancel restores it, so reopening marks the
            // current pick.
            relationshipsListAdapter = RelationshipsListAdapter(applicationContext,relationArray,this@EditProxyBk,selectedRelIdTemp)
            relationRecyclerView!!.adapter = relationshipsListAdapter
        }
        // Taps have already changed the name and type. OK shows or hides the free-text
        // relationship field by type and commits a non-empty pending id.
        okButton.setOnClickListener {
            if(selecteddRelationType=="other"){
                binding.relationOther.visibility=View.VISIBLE
            }
            else{
                binding.relationOther.visibility=View.GONE
                binding.relationOther.setText("")
            }
            Log.e("selectedid", "getRelationshipListDialog: ${this.selectedRelIdTemp}")
                if(selectedRelIdTemp.length==0){
                    binding.relationship.setText(selecteddRelationType)
                }
                else{
                    binding.relationship.setText(selecteddRelationName)
                    selectedRelId = selectedRelIdTemp
                }

            alertDialogRelation!!.dismiss()
            binding.relationship.isEnabled = true
            binding.relatioshipLayer.isEnabled=true

        }

        cancelButton.setOnClickListener {
            selecteddRelationType = openedRelType
            selecteddRelationName = openedRelName
            selectedRelIdTemp = openedRelIdTemp
            alertDialogRelation!!.dismiss()
            binding.relationship.isEnabled = true
            binding.relatioshipLayer.isEnabled=true

        }

        }


    /**
     * position indexes relationArray, the list given to the adapter. Each present key updates the
     * pending id, name or type at once, and the adapter is told the new id to move its mark.
     */
    override fun onRelationShipSelected(view: View, position: Int) {

        val arrayObject=relationArray[position].asJsonObject
        if(UtilityMethods.isValidJsonStringData(arrayObject,"id")){
            selectedRelIdTemp = arrayObject["id"].asString
            relationshipsListAdapter!!.updateSelectedID(selectedRelIdTemp)
        }
        if(UtilityMethods.isValidJsonStringData(arrayObject,"relation")){
            selecteddRelationName=arrayObject["relation"].asString
        }
        if(UtilityMethods.isValidJsonStringData(arrayObject,"type")){
            selecteddRelationType=arrayObject["type"].asString
        }
    }


    /**
     * Uses the "getadditionalneeds" request but keeps only its "relations" array and then opens
     * the picker; a failure re-enables both relationship views.
     */
    private fun getRelationsArrApi() {
        try {
            showProgressDialog("")
            val serviceobject = JsonObject()
            webmanager.Sessionrequestforuser(serviceobject, "getadditionalneeds", object : webservicelistener {

                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    if(UtilityMethods.isValidJsonArrayData(response,"relations")){
                        relationArray=response.get("relations").asJsonArray
                        getRelationshipListDialog()
                    }


                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage.toString())
                    binding.relationship.isEnabled = true
                    binding.relatioshipLayer.isEnabled=true
                }
            })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }





}
