/*
 * Shows a profile screen that loads the user's profile from the "myprofile" endpoint, lets the
 * user edit it and posts the changes to "updateprofile". onCreate starts the load, and its success
 * runs loadUserProfile, which fills the states list, the additional-needs list and the ids in
 * addNeedsArr, then calls loadUser to fill the fields and to set stateId, customer_uuid and
 * isdefImage. Every later call reads that state: Save runs validateData and then updateProfileApi,
 * the picture actions send customer_uuid, and changeImage branches on isdefImage. The states and
 * needs adapters report taps back through statesClick and othersClick. Typing in the address feeds
 * a Places autocomplete adapter, and a picked place fills the address, city, zip and state through
 * click.
 */
package com.galnelor.app.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toFile
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.adapters.AdditionalNeedsAdapter
import com.galnelor.app.adapters.PlacesAutoCompleteAdapter
import com.galnelor.app.adapters.StatesAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.base.BaseApplication
import com.galnelor.app.databinding.MyprofileBinding
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.StatesListener
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonArrayData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonObjData
import com.galnelor.app.utils.UtilityMethods.Companion.isValidJsonStringData

import java.io.File
import java.util.ArrayList
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Acts as the listener for three adapters: the states dialog list, the additional-needs list and
 * the Places suggestions list.
 */
class EditProfile : BaseActivity(), StatesListener, AdditionalNeedsListener,
    PlacesAutoCompleteAdapter.ClickListener {
    private lateinit var binding : MyprofileBinding
    var webmanager: WebManager= WebManager();
    /**
     * Stays null until a profile response carries a valid "states" array, and the state field
     * ignores taps until then.
     */
    var statesArray: JsonArray? = null
    /**
     * Holds the states whose names match the search text, and is rebuilt on every change of the
     * search box.
     */
    var tempArray=JsonArray()
    /**
     * After a profile load this refers to the same JsonArray object as needsArray, so the
     * isselected flags that othersClick flips also change the array the needs adapter was built
     * with.
     */
    var checkArray=JsonArray()
    var needsArray=JsonArray()
    var additionalNeedsArray=JsonArray()
    var statesRecycler: RecyclerView? = null
    var statesLayout: LinearLayoutManager? = null
    var needsLayoutManager: LinearLayoutManager? = null
    var statesAdapter: StatesAdapter? = null
    var needsAdapter: AdditionalNeedsAdapter? = null
    var isOthersSelected=""
    var othersId=""
    /**
     * Holds the committed state value that updateProfileApi sends as "state". It is set from the
     * profile, from the states dialog's OK button or from a picked place.
     */
    var stateId=""
    /**
     * Holds the pending pick from the states dialog. It is empty when nothing has been picked, and
     * OK commits it only when it is non-empty.
     */
    var stateId1=""
    /**
     * Is kept as a field between calls, and validateData returns it after its checks have set it.
     */
    var valid=true
    var stateName=""
    var okButton: Button? = null
    var cancelButton: Button? = null
    var searchBox: EditText? = null
    var titleText: TextView? = null
    var alertDialogStates: Dialog? = null
    var alertDialogPic: Dialog? = null
    var alertDialogPic1: Dialog? = null
    var description: TextView? = null
    /**
     * Holds the server flag as a string. "1" sends changeImage straight to the picker, and "0"
     * offers Choose or Remove first.
     */
    var isdefImage=""
    /**
     * Comes from the profile's userdetails and identifies the user in the image upload and removal
     * requests.
     */
    var customer_uuid=""
    var otherinfo=""
    /**
     * Limits the gallery to these image MIME types when the picker is opened.
     */
    var mimeType: Array<String> = arrayOf("image/png", "image/jpeg", "image/jpg","image/bmp","image/x-png")
    var formattedTextWatcher: FormattedTextWatcher? = null

    /**
     * Asks the phone watcher to undo its mask. If the watcher has not been created yet, it returns
     * the displayed text unchanged.
     */
    fun getPhonerawText(): String {
        val text = binding.phoneNumber.text
        return formattedTextWatcher?.unformat(text) ?: text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyprofileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The request starts before any listener is attached, and its result is applied later in
        // loadUserProfile.
        getProfileApi()

        // The mask has ten # slots. Because loadUser's setText goes through this watcher, the
        // server's number is shown in the masked form.
        formattedTextWatcher = FormattedTextWatcher(binding.phoneNumber, "(###) ###-####")
        binding.phoneNumber.addTextChangedListener(formattedTextWatcher)

        binding.state.setOnClickListener {
            // statesArray is set only by loadUserProfile, so the tap does nothing until the profile
            // response has brought a non-empty states list.
            if ((statesArray?.size() ?: 0) != 0) {
                // Disabled so a second tap cannot stack another states dialog. The dialog's
                // OK, Cancel and cancel handlers enable it again.
                binding.state.isEnabled = false
                alertDialog()
            }
        }
        binding.saveAccountButton.setOnClickListener {
            if (validateData()) {
                updateProfileApi()
            }
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.changeProfileImage.setOnClickListener {
            changeImage()
        }
        needsLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.needsRecycler.layoutManager = needsLayoutManager
        binding.needsRecycler.itemAnimator = DefaultItemAnimator()



        // Stops the scrolling parent from taking the gesture while a finger is on the field, so
        // the field can scroll its own text. ACTION_MASK strips the pointer-index bits, ACTION_UP
        // gives control back, and returning false keeps the normal cursor and focus handling.
        binding.address.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // The suggestions list is visible only while the address field has focus.
        binding.address.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.placesRecyclerView.visibility = View.GONE
                } else {
                    binding.placesRecyclerView.visibility = View.VISIBLE
                }
            }

        binding.city.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // The Places SDK has to be initialised before any Places client is used, so this runs
        // before the autocomplete adapter below is built.
        Places.initialize(this, appref.googlePlacesApiKey)

        // filterTextWatcher is a property initialised when the activity is constructed, so it is
        // already set here even though it is declared later in the class.
        binding.address.addTextChangedListener(filterTextWatcher)


        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        binding.placesRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this)
        binding.placesRecyclerView.adapter = mAutoCompleteAdapter
    }

    /**
     * Before a profile has loaded, isdefImage is empty and not "1", so this takes the dialog
     * branch. The same layout is used for both the options dialog and the confirmation.
     */
    private fun changeImage() {
        Log.e("def", "changeImage: $isdefImage ")
        if (isdefImage == "1") {
            showImagePicker()
        } else {
            alertDialogPic = Dialog(this)
            alertDialogPic!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            alertDialogPic!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialogPic!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialogPic!!.setCancelable(false)
            alertDialogPic!!.setContentView(R.layout.alert_signout)
            // On Android, setCanceledOnTouchOutside(true) also makes the dialog cancelable again.
            // This dialog therefore closes on Back or an outside tap, while the confirmation
            // dialog below stays non-cancelable.
            alertDialogPic!!.setCanceledOnTouchOutside(true)
            okButton = alertDialogPic!!.findViewById(R.id.okButton)
            cancelButton = alertDialogPic!!.findViewById(R.id.cancelButton)
            description = alertDialogPic!!.findViewById(R.id.descriptionText)
            titleText = alertDialogPic!!.findViewById(R.id.titleText)
            titleText!!.visibility = View.GONE

            description!!.text = "Update Profile Picture"

            // The layout's OK and Cancel buttons are relabelled here as Choose and Remove.
            okButton!!.text = "Choose"
            cancelButton!!.text = "Remove"

            if (!alertDialogPic!!.isShowing) {
                alertDialogPic!!.show()
            }

            okButton!!.setOnClickListener {
                showImagePicker()
            }
            // Remove opens a second confirmation dialog on top of the first. Its Cancel button
            // closes both dialogs, and its OK button hands over to removeProfileImage.
            cancelButton!!.setOnClickListener {
                alertDialogPic1 = Dialog(this)
                alertDialogPic1!!.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                alertDialogPic1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                alertDialogPic1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialogPic1!!.setCancelable(false)
                alertDialogPic1!!.setContentView(R.layout.alert_signout)
                okButton = alertDialogPic1!!.findViewById(R.id.okButton)
                cancelButton = alertDialogPic1!!.findViewById(R.id.cancelButton)
                description = alertDialogPic1!!.findViewById(R.id.descriptionText)
                titleText = alertDialogPic1!!.findViewById(R.id.titleText)
                description!!.text = "Are you sure you want to remove profile image?"
                if (!alertDialogPic1!!.isShowing) {
                    alertDialogPic1!!.show()
                }
                okButton!!.setOnClickListener {
                    removeProfileImage()
                }
                cancelButton!!.setOnClickListener {
                    alertDialogPic1!!.dismiss()
                    alertDialogPic!!.dismiss()
                }
            }
        }
    }

    /**
     * Closes the options dialog and sends customer_uuid to "removeprofileimage". On success it
     * reloads the whole profile and closes the confirmation. On failure the confirmation stays
     * open so the user can try again.
     */
    private fun removeProfileImage() {
        try {
            alertDialogPic!!.dismiss()
            showProgressDialog("")
            val requestObject= JsonObject()
            requestObject.addProperty("customer_uuid",customer_uuid)
            webmanager.Sessionrequestforuser(requestObject,"removeprofileimage",object :webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    getProfileApi()
                    // This sets the flag locally so the next tap goes straight to the picker. The
                    // profile reload started above sets it again from the server when that
                    // response arrives.
                    isdefImage = "1"
                    alertDialogPic1!!.dismiss()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })
        }catch (e:Exception){
            Log.e("Update_Exc",""+e)
            hideProgressDialog()
        }
    }


    /**
     * The launcher is registered in a property initialiser because activity-result launchers must
     * be registered before the activity is started. A cancelled pick matches neither branch and
     * does nothing.
     */
    private val startForProfileImageResult = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == Activity.RESULT_OK) {
            val fileUri = data?.data!!
            Log.e("fileuri", ": $fileUri ")
            // androidx toFile accepts only a file-scheme Uri, so this path depends on the picker
            // returning a file Uri after it crops and compresses the image.
            uploadProfilePicApiFunction(fileUri.toFile())

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            showToastFailure(ImagePicker.getError(data))
        }
    }


    private fun showImagePicker() {
        // Crops the image to a square and caps its size at 2048, which the library counts in KB.
        // The intent is started through the launcher above, so the upload happens only when that
        // result comes back.
        ImagePicker.with(this)
            .cropSquare()
            .compress(2048)
            .galleryMimeTypes(
                mimeType
            )
            .createIntent { intent: Intent ->
                startForProfileImageResult.launch(
                    intent
                )
            }
        // When the flag is "0", changeImage has shown the options dialog, so it is closed once the
        // picker opens.
        if (isdefImage == "0") {
            alertDialogPic!!.dismiss()
        }
    }

    /**
     * Sends the picked file as the multipart part "image" together with a plain-text part holding
     * the file name. The JSON object carries customer_uuid to "uploadprofileimage".
     */
    private fun uploadProfilePicApiFunction(file:File ) {
        try {
            if (isdefImage == "0") {
                alertDialogPic!!.dismiss()
            }
            showProgressDialog("")
            val requestObject=JsonObject()
            val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
            val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
            val path = RequestBody.create(MediaType.parse("text/plain"), file.name)
            requestObject.addProperty("customer_uuid",customer_uuid)
            Log.e("Profile_Img_in",""+requestObject)
            webmanager.SessionUploadfile(requestObject,body,path,
                "uploadprofileimage",object :webservicelistener{
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        Log.e("Profile_Img_S",""+response)
                        hideProgressDialog()
                        showToastSuccess(sucessmessage)
                        // The screen updates only when the response has a non-empty
                        // "uploadurlpath". Any other success shows the toast and leaves the old
                        // image on screen.
                        if (isValidJsonStringData(response, "uploadurlpath")){
                            val url = response["uploadurlpath"].asString
                            if (url.isNotEmpty() && url.length>0){
                                if (isdefImage == "0") {
                                    alertDialogPic!!.dismiss()
                                }
                                // After an upload a custom image exists, so the next tap on
                                // change-image offers Choose or Remove.
                                isdefImage = "0"
                                val imagePath = response["uploadurlpath"].asString
                                // Caches the new image path in the shared preferences object, next
                                // to the cached names that updateProfileApi writes.
                                appref.userImg = imagePath
                                val url1 = imagePath.substring(imagePath.lastIndexOf("."))
                                imageLoadingWithOptions(imagePath, binding.profileImage, BaseApplication.profile_pic_options, BaseApplication.imageLoader)
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse, so the stored bottomColorCode must be a colour
                                // string such as "#RRGGBB".
                                binding.profileImage.borderColor = Color.parseColor(
                                   appref.bottomColorCode
                                )
                            }
                        }
                    }
                    override fun responsefailure(failuremessage: String) {
                        Log.e("Profile_Img_F",""+failuremessage)
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        }catch (e:Exception){
            Log.e("Profile_Img_Exc",""+e)
            hideProgressDialog()
        }


    }


    /**
     * Builds the update from the current field values, sends the phone number without its mask,
     * and sends the state as stateId rather than the state field's text. On success it caches the
     * new names and leaves the screen.
     */
    private fun updateProfileApi() {
        val firstNameEdit = binding.firstName.text.toString()
        val lastNameEdit = binding.lastName.text.toString()
        val emailEdit = binding.email.text.toString()
        val mobileNumberEdit = binding.phoneNumber.text.toString()
        val address = binding.address.text.toString()
        val city = binding.city.text.toString()
        val zip = binding.zip.text.toString()
        val others = binding.other.text.toString()
        var additionalNeedArray = JsonArray()

        // Copies the selected need ids into a JSON array of strings. For example, addNeedsArr
        // ["1","4"] becomes "additionalneeds":["1","4"].
        for(i in 0 until addNeedsArr.size)
            additionalNeedArray.add(addNeedsArr[i].toString())
        try {
            showProgressDialog("")
            val requestObject = JsonObject()
            requestObject.addProperty("first_name",firstNameEdit)
            requestObject.addProperty("last_name",lastNameEdit)
            requestObject.addProperty("email",emailEdit)
            requestObject.addProperty("phone_number",getPhonerawText())
            requestObject.addProperty("address",address)
            requestObject.add("additionalneeds",additionalNeedArray as JsonElement)
            requestObject.addProperty("city",city)
            requestObject.addProperty("state",stateId)
            requestObject.addProperty("zip",zip)
            requestObject.addProperty("others",others)
            webmanager.Sessionrequestforuser(requestObject,"updateprofile",object :webservicelistener{
                override fun responseSuccess(
                    response: JsonObject,
                    responsedata: Response<JsonObject>,
                    sucessmessage: String
                ) {
                    hideProgressDialog()
                    showToastSuccess(sucessmessage)
                    appref.userFirstName = firstNameEdit
                    appref.userLastName = lastNameEdit

                    onBackPressed()
                }

                override fun responsefailure(failuremessage: String) {
                    hideProgressDialog()
                    showToastFailure(failuremessage)
                }

            })
        }catch (e:Exception){
            hideProgressDialog()
        }
    }

    /**
     * The name and email checks are chained with else-if, so only the first failing one shows a
     * toast. The zip and other-details checks run independently, so one tap can show several
     * toasts.
     */
    private fun validateData(): Boolean {
        val address = binding.address.text.toString()
        val state = binding.state.text.toString()
        val city = binding.city.text.toString()
        val zip = binding.zip.text.toString()
        val firstNameEdit = binding.firstName.text.toString()
        val lastNameEdit = binding.lastName.text.toString()
        val emailEdit = binding.email.text.toString()


        if (firstNameEdit.trim().isEmpty()){
            valid = false
            showToastFailure(resources.getString(R.string.emptyFirstName))
        }else if (lastNameEdit.trim().isEmpty()){
            valid = false
            showToastFailure(resources.getString(R.string.emptyLastName))
        }else if (emailEdit.trim().isEmpty()){
            valid = false
            showToastFailure(resources.getString(R.string.emptyEmail))
        }else if (emailEdit.trim().isNotEmpty() && emailEdit.trim().length > 0) {
            // The email is checked against Android's built-in address pattern, and only after the
            // name fields have passed.
            valid = Patterns.EMAIL_ADDRESS.matcher(emailEdit).matches()
            if (!valid) {
                valid = false
                showToastFailure(resources.getString(R.string.correctEmail))
            }
        }
        // An empty zip is accepted. A non-empty zip must be exactly 5 characters of untrimmed text
        // and must not be "00000", so "1234" and "00000" are rejected while "02134" passes.
        if (zip.trim().isNotEmpty() && zip.trim().length > 0){
            if (zip.length != 5) {
                valid = false
                showToastFailure("Please enter a valid zip.")
            } else if (zip == "00000") {
                valid = false
                showToastFailure("Please enter a valid zip.")
            }
        }
        // othersVisibility is set only by othersClick, so this check applies only after the user
        // has toggled the other need on this screen.
        if (othersVisibility == 1){
            if (binding.other.text.trim().isEmpty()){
                valid=false
                showToastFailure("Please specify the details.")
            }
        }

        return valid
    }



    /**
     * Builds the states picker. The row the user taps is held in stateId1 and is applied to
     * stateId only when OK is pressed.
     */
    private fun alertDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates!!.getWindow()!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogStates!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)
        alertDialogStates!!.setCanceledOnTouchOutside(true)
        // Runs only when the dialog is cancelled by Back or an outside tap. The buttons below call
        // dismiss(), which does not fire this listener, so they re-enable the state field
        // themselves.
        alertDialogStates!!.setOnCancelListener {
            stateId1 = ""
            binding.state.isEnabled = true
        }
        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
        // The search box is hidden, but the filtering watcher below stays attached to it.
        searchBox!!.visibility = View.GONE
        statesLayout =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout
        statesRecycler!!.itemAnimator = DefaultItemAnimator()
        // Sets a fixed height of 750 pixels for the list inside the dialog.
        statesRecycler!!.layoutParams.height = 750
        // Turning off motion-event splitting means only one row can take a touch at a time, so two
        // taps on different rows cannot land together.
        statesRecycler!!.isMotionEventSplittingEnabled = false
        alertDialogStates!!.getWindow()!!.getAttributes().gravity = Gravity.CENTER
        Log.e("idcheck", "adpter state id: $stateId")
        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            // The adapter is given the current stateId, which lets it know the state already
            // chosen.
            statesAdapter =
                StatesAdapter(applicationContext, statesArray!!, this@EditProfile, stateId)
            statesRecycler!!.adapter = statesAdapter
        }
            searchBox!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Matches case-insensitively on any part of "state_name". For example, "new"
                    // keeps "New York" and "New Jersey". A new adapter is built for every change
                    // of the search text.
                    val text = s.toString().lowercase(Locale.getDefault())
                    tempArray = JsonArray()
                    for (i in 0 until statesArray!!.size()) {
                        val tempContent = statesArray!![i].asJsonObject["state_name"].asString.lowercase(
                            Locale.getDefault()
                        )
                        if (tempContent.contains(text)) {
                            val imagesObject = statesArray!![i].asJsonObject
                            tempArray.add(imagesObject)
                        }
                    }
                    Log.e("stateid", "id: $stateId")
                    statesAdapter =
                        StatesAdapter(applicationContext, tempArray, this@EditProfile, stateId)
                    statesRecycler!!.adapter = statesAdapter
                    statesAdapter!!.notifyDataSetChanged()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        okButton!!.setOnClickListener {
            Log.e("state", "alertDialog:  $stateId1")
            // With no new pick, the field is reset to the committed stateId. Otherwise the pick is
            // committed and also shown as the field text.
            if (stateId1.isEmpty()) {
                binding.state.setText(stateId)
            } else {
                binding.state.setText(stateId1)
                stateId = stateId1
            }
            alertDialogStates!!.dismiss()
            binding.state.isEnabled = true
            stateId1 = ""
        }
        cancelButton!!.setOnClickListener {
            stateId1 = ""
            alertDialogStates!!.dismiss()
            binding.state.isEnabled = true

        }
    }

    /**
     * Sends an empty JSON body. The server response is passed whole to loadUserProfile.
     */
    private fun getProfileApi() {
        try {
            showProgressDialog("")
            val requestObject = JsonObject()
            webmanager.Sessionrequestforuser(requestObject,
                "myprofile", object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        loadUserProfile(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: Exception) {
            hideProgressDialog()
        }
    }

    /**
     * Fills the lists before calling loadUser. otherinfo has to be captured here first, because
     * loadUser writes it into the other-details field.
     */
    private fun loadUserProfile(response: JsonObject) {
        isSearched =1
        // If "states" is missing or not a valid array, the states list from an earlier load is
        // kept.
        if (isValidJsonArrayData(response, "states")) statesArray = response["states"].asJsonArray
        if (isValidJsonArrayData(response, "additionalneeds")) {
            needsArray = response["additionalneeds"].asJsonArray
            checkArray=needsArray
            updateNeedsArray();
        }

        // Rebuilds the selected ids from the isselected flags. If this response had no
        // "additionalneeds", the rebuild uses checkArray from an earlier load.
        addNeedsArr.clear()
        for (i in 0 until checkArray.size()){
            val jsonObject=checkArray[i].asJsonObject
            if (jsonObject["isselected"].asString == "1"){
                addNeedsArr.add(jsonObject["id"].asString)
            }
            // In this method the need with id "4" is the one that opens the free-text field, while
            // othersClick recognises it by its name "other" or "others".
            if (jsonObject["id"].asString == "4"){
                if (jsonObject["isselected"].asString == "1"){
                    isOthersSelected= jsonObject["isselected"].asString
                    othersId= jsonObject["id"].asString
                    val isOthers = jsonObject["isselected"].asString == "1"
                    if (isOthers)
                        binding.other.visibility = View.VISIBLE
                    else
                        binding.other.visibility = View.GONE
                    if (isValidJsonStringData(response,"otherinfo")) {
                        otherinfo= response["otherinfo"].asString
                    }
                }
            }
        }
        if (isValidJsonObjData(response, "userdetails")) loadUser(
            response["userdetails"].asJsonObject
        )
        Log.e("cusid", "customerid: $customer_uuid")
        Log.e("other12", "other12: $otherinfo")
        Log.e("defImage1", isdefImage)
    }

    /**
     * Hides the label above the needs list when the list is empty. Otherwise it binds a new
     * adapter to the current needsArray.
     */
    private fun updateNeedsArray() {
        if (needsArray.size() == 0){
            binding.othersText.visibility = View.GONE
        }
        else {
            Log.e("final9", "updateNeedsArray: ${needsArray}")
            binding.othersText.visibility = View.VISIBLE
            needsAdapter =
                AdditionalNeedsAdapter(this@EditProfile, needsArray, this@EditProfile)
            binding.needsRecycler.adapter = needsAdapter
        }
    }

    /**
     * Copies userdetails into the fields and into the state that later calls read. Each key is
     * read with asString, so the values are expected to be JSON strings.
     */
    private fun loadUser(obj: JsonObject) {
        val firstName = obj["first_name"].asString
        val lastName = obj["last_name"].asString
        val emailEdit = obj["email"].asString
        val mobileNumberEdit = obj["phone_number"].asString
        val state = obj["state"].asString
        val zip = obj["zip"].asString
        val city = obj["city"].asString
        val address = obj["addrerss"].asString
        stateId = obj["state"].asString
        customer_uuid = obj["customer_uuid"].asString
        isdefImage = obj["isdefImage"].asString
        val imagePath = obj["profile_image"].asString
        updateNeedsArray();
        Log.e("cusid", "customerid: $customer_uuid")
        Log.e("other12", "other12: $otherinfo")
        Log.e("defImage1", isdefImage)
        binding.firstName.setText(firstName)
        binding.lastName.setText(lastName)
        binding.email.setText(emailEdit)
        binding.phoneNumber.setText(mobileNumberEdit)
        binding.state.setText(state)
        binding.other.setText(otherinfo)
        binding.zip.setText(zip)
        binding.city.setText(city)
        // On the first load, isAddressInitialLoading is still true, so this setText hides the
        // suggestions list instead of filtering. afterTextChanged then clears the flag so that
        // later typing does filter.
        binding.address.setText(address)
        imageLoadingWithOptions(imagePath, binding.profileImage, BaseApplication.profile_pic_options, BaseApplication.imageLoader)
        binding.profileImage.borderColor = Color.parseColor(appref.bottomColorCode)
    }
    /**
     * Stores the adapter's city argument as the pending state pick. Nothing changes on screen
     * until the dialog's OK button is pressed.
     */
    override fun statesClick(view: View, position: Int, state: String, city: String, id: String) {
        stateId1 = city
        stateName=city
    }

    /**
     * Set to 1 while the other need is selected through othersClick, and read by validateData.
     */
    var othersVisibility: Int = 0

    /**
     * Flips the need's isselected flag inside checkArray. isSelected still holds the value from
     * before the flip, so a need that was "0" shows the other field and one that was "1" hides it.
     */
    override fun othersClick(view: View, id: String, position: Int) {
        val jsonObject=checkArray[position].asJsonObject
        val need=jsonObject["additional_need"].asString
        val needsId=jsonObject["id"].asString
        val isSelected=jsonObject["isselected"].asString
        if (isSelected=="1") {
            checkArray[position].asJsonObject.addProperty("isselected", "0")
        } else
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        if (need.lowercase(Locale.ROOT)=="other"||need.lowercase(Locale.ROOT)=="others") {
            if (isSelected == "0") {
                binding.other.visibility = View.VISIBLE
                othersVisibility = 1
            }
        }
        if (need.lowercase(Locale.ROOT)=="other"||need.lowercase(Locale.ROOT)=="others") {
            if (isSelected == "1") {
                binding.other.visibility = View.GONE
                othersVisibility = 0
            }
        }
        // Toggles the id in the selected list. For example, ["2"] becomes ["2","4"] after a tap on
        // id "4" and goes back to ["2"] after a second tap.
        if (!addNeedsArr.contains(needsId))
            addNeedsArr.add(needsId)
        else
            addNeedsArr.remove(needsId)

        Log.e("addNeedsArr", "addNeedsArr: $addNeedsArr")
        // Hands the mutated array back to the adapter so the rows show the new check states.
        needsAdapter!!.updateNeedsArray(checkArray)
    }

    /**
     * Holds the ids of the selected needs in the form that updateProfileApi sends.
     */
    var addNeedsArr= ArrayList<String>()

    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    var isSearched: Int = 0
    /**
     * Set to true until the address text first changes, so that the programmatic fill in loadUser
     * does not open the suggestions list.
     */
    var isAddressInitialLoading = true
    /**
     * After the first change, non-empty address text is passed to the Places adapter's filter and
     * the list is shown, while empty text hides the list.
     */
    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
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

    /**
     * Clears the four fields and rebuilds them from the place's address components, choosing each
     * branch by the component's first type.
     */
    override fun click(place: Place?) {
        isSearched = 1
        binding.address.setText("") // Clear the address field
        binding.zip.setText("") // Clear the zip field
        binding.city.setText("") // Clear the city field
        binding.state.setText("") // Clear the state field
        val addressComponents = place!!.addressComponents
        val name = place.name.toString()
        Log.e("place", "click: $name")
        Log.e("fulldata", place.toString())
        if (addressComponents != null) {
            for (component in addressComponents.asList()) {
                // The street_number branch uses setText, which overwrites anything the route
                // branch has already appended. The result therefore depends on the order of the
                // components.
                when (component.types[0]) {
                    "postal_code" -> {
                        binding.zip.setText(component.name)
                    }
                    "locality" -> {
                        binding.city.setText(component.name)
                    }
                    "administrative_area_level_1" -> {
                        binding.state.setText(component.shortName)
                        // The state's short name becomes stateId, so updateProfileApi sends the
                        // short form.
                        stateId = component.shortName
                    }
                    "route" -> {
                        val route = component.name
                        if (route.contains(name)) {
                            binding.address.append(name)
                        } else {
                            binding.address.append(component.name)
                        }
                    }
                    "street_number" -> {
                        val streetName = component.name
                        Log.e("street", "click: $streetName")
                        // For example, with the name "12 Main St", street number "12" and route
                        // "Main Street", and street_number coming first, the address becomes
                        // "12\t". The route branch then appends "Main Street" because the route
                        // does not contain the name.
                        if (name.contains(streetName)) {
                            binding.address.setText(streetName)
                            binding.address.append("\t")
                        } else {
                            binding.address.setText(name)
                            binding.address.append("\n")
                            binding.address.append(streetName)
                            binding.address.append(",\t")
                        }
                    }
                }
            }
        }
        // Every setText and append on the address above runs the filter watcher, which shows the
        // list again, so it is hidden once the fields are filled.
        binding.placesRecyclerView.visibility = View.GONE
    }
}
