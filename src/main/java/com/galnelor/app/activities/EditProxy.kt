/*
 * Runs one Android screen that either creates a new proxy record or edits an existing one,
 * depending on the "key" intent extra. In edit mode it fetches the record with the "editproxy"
 * request and fills the form. In any other mode it prefills the phone number and loads needs,
 * proxy types and relations with "getadditionalneeds". The state, proxy type and relationship
 * pickers are dialogs: adapter callbacks write a pending choice into a temporary field, and only
 * the dialog's OK button copies it into the field that save and update send. Need toggles change
 * the shared needs array in place and mirror the selected ids in addNeedsArr. Google Places
 * suggestions fill the address, city, state and zip, and a picked profile image is uploaded at
 * once when editing, or after the save returns the new id when adding.
 */
package com.galnelor.app.activities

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
import com.google.gson.JsonObject
import com.galnelor.app.R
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
import java.util.Locale
import retrofit2.Response
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The picker adapters and the Places adapter report selections by calling the listener methods
 * this activity implements, so those callbacks always run against the fields declared here.
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class EditProxy : BaseActivity(), AdditionalNeedsListener,StatesListener, ProxyTypeListener,
    PlacesAutoCompleteAdapter.ClickListener, RelationArrayClickListener {

    /**
     * Assigned in onCreate; every click handler and server callback below reads views through it,
     * so none of them may run before onCreate has inflated the layout.
     */
    private lateinit var binding: ProxyAddNewBinding

    /**
     * Every server call goes through this object with a JSON body, an action name and a
     * webservicelistener whose success or failure method runs when the request finishes.
     */
    var webmanager: WebManager = WebManager()

    var needsAdapter: AdditionalNeedsAdapter? = null
    var okButton: Button? = null
    var cancelButton: Button? = null
    var saveAdditionalNeedsArray: JsonArray = JsonArray()
    var relationshipsLayoutManager: LinearLayoutManager? = null
    /**
     * Needs list from the "getadditionalneeds" response in add mode; checkArray is pointed at this
     * same array, so toggling a need changes it too.
     */
    var additionalNeedsArray = JsonArray()
    /**
     * Needs list from the edit response, with an "isselected" flag on each entry; updateNeedsArray
     * makes checkArray refer to this same array.
     */
    var needsArray = JsonArray()
    var needsLayoutManager: LinearLayoutManager? = null
    var alertDialogRelation: Dialog? = null
    var relationshipsListAdapter: RelationshipsListAdapter? = null
    /**
     * "editproxy" selects edit mode in onCreate, on save and in the image result. "saveproxy" is
     * tested in removeProfileImage, in the upload success and after save. Any other value takes
     * the add path in onCreate and on save.
     */
    var butnKey: String = ""
    var alertDialogStates: Dialog? = null
    var titleText: TextView? = null
    var statesAdapter: StatesAdapter? = null
    var alertDialogPic: Dialog? = null
    var alertDialogPic1: Dialog? = null
    var relationRecyclerView: RecyclerView? = null
    var statesRecycler: RecyclerView? = null
    var statesLayout: LinearLayoutManager? = null
    var searchBox: EditText? = null
    /**
     * Committed state value sent as "state". It holds exactly what the state field shows after a
     * dialog OK, a Places pick or a record load.
     */
    var stateId = ""
    /**
     * Pending state picked in the states dialog and not yet confirmed; empty means nothing was
     * tapped since the dialog opened.
     */
    var stateId1 = ""
    var statesArray = JsonArray()
    /**
     * States whose name matches the search text; rebuilt from statesArray on every text change in
     * the states dialog.
     */
    var tempArray: JsonArray = JsonArray()
    /**
     * Needs list that the needs adapter shows and othersClick toggles. Because Kotlin assignment
     * copies only the reference, it is the same JsonArray as additionalNeedsArray or needsArray,
     * not a copy.
     */
    var checkArray = JsonArray()
    var stateName = ""
    var description: TextView? = null
    /**
     * "1" means the default picture is shown, so tapping upload opens the picker directly. "0"
     * means a custom picture, so a Choose/Remove dialog appears first. The value is loaded from
     * the server when editing.
     */
    var isdefImage: String = "1"
    /**
     * The "userkey" extra; sent as user_proxy_key for load and update, and as user_proxy_uuid for
     * image removal and edit-mode upload.
     */
    var key = ""
    /**
     * Id returned by the "saveproxy" response; used as user_proxy_uuid when the image picked in
     * add mode is uploaded after the save.
     */
    var proxyId = ""
    /**
     * In add mode, the picked image that waits here until the save succeeds; null means no picture
     * is pending.
     */
    var fileUri: Uri? = null
    /**
     * Passed to the image picker so the gallery offers only these image types.
     */
    var mimeType: Array<String> = arrayOf("image/png", "image/jpeg", "image/jpg","image/bmp","image/x-png")
    var alertDialogProxyType: Dialog? = null
    var proxyTypeRecycler: RecyclerView? = null
    var proxyTypeAdapter: ProxyTypeAdapter? = null
    var proxyTypeLayout: LinearLayoutManager? = null
    /**
     * Committed proxy type id sent as proxy_type_id; it changes only when the proxy type dialog's
     * OK button is pressed after a tap.
     */
    var proxyTypeId: String = ""
    /**
     * Committed proxy type name; the OK button shows it again when no new type was tapped.
     */
    var proxytype: String = ""
    /**
     * Pending proxy type id set by proxyTpeClick; cleared whenever the dialog closes, so an empty
     * value means no new pick.
     */
    var proxyTypeIdTemp = ""
    var proxyTypeTitle: TextView? = null
    var proxyTypeArray = JsonArray()
    /**
     * Last confirmed relationship name, loaded from the record or set on OK; shown again when OK
     * is pressed without a new pick.
     */
    var selecteddRelationNameApi = ""

    /**
     * Pending proxy type name set together with proxyTypeIdTemp by proxyTpeClick.
     */
    var proxyTypeName = ""
    /**
     * Masks the phone field while typing; getPhonerawText uses it to strip the mask before the
     * number is sent.
     */
    var formattedTextWatcher: FormattedTextWatcher? = null


    /**
     * Receives the picker result. On RESULT_OK in edit mode the image is uploaded at once because
     * the record already exists. In add mode the image is only previewed and kept in fileUri, and
     * the upload waits for the save. A picker error shows its message, and a cancelled pick is
     * ignored.
     */
    private val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Image Uri will not be null for RESULT_OK
                    fileUri = data?.data!!

                    // Editing: the record exists, so the chosen file goes straight to the upload
                    // request.
                    if (butnKey == "editproxy") {
                        uploadProfilePicApiFunction(fileUri!!.toFile())
                    } else {
                        // Adding: there is no record id yet, so the image is only shown and marked
                        // non-default until getSaveProxyApi returns an id.
                        binding.profileImage.setImageURI(fileUri)
                        isdefImage = "0"
                    }
                }

                ImagePicker.RESULT_ERROR -> {
                    showToastFailure(ImagePicker.getError(data))
                }

                else -> {}
            }
        }

    // Phone number without the display formatting
    fun getPhonerawText(): String {
        // If the watcher has not been created yet, the displayed text is returned unchanged.
        val text = binding.phoneNumber.text
        return formattedTextWatcher?.unformat(text) ?: text.toString()
    }

    /**
     * Reads the mode from the intent and wires every field, picker and button. In edit mode the
     * form is filled later, when the "editproxy" response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProxyAddNewBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Throws if the activity is started without extras. Each value is read through a string
        // template, so a missing key becomes the text "null"; for example, no "key" extra gives
        // butnKey "null", which takes the add path.
        val extras = intent.extras!!
        key = "${extras["userkey"]}"
        butnKey = "${extras["key"]}"
        val number = "${extras["number"]}"

        // The mask is attached before any setText, so both the prefilled number and the number
        // loaded from the server pass through it.
        formattedTextWatcher =
            FormattedTextWatcher(binding.phoneNumber, "(###) ###-####")
        binding.phoneNumber.addTextChangedListener(formattedTextWatcher)

        Log.e("ButtonKey","button key = $butnKey")
        // Edit mode leaves isAddressInitialLoading true, so the server's address text filling the
        // field does not pop up the suggestion list.
        if (butnKey == "editproxy") {
                getEditProxyApi(key)
        } else {
            binding.phoneNumber.setText(number)
            // Add mode has no address filled in by code, so suggestions may appear from the first
            // keystroke.
            isAddressInitialLoading = false
            getAdditionalNeedsApi()
        }
        binding.state.setOnClickListener {
            // Disabling the field blocks a second dialog from repeated taps. OK, Cancel or a
            // failed states request enables it again.
            binding.state.isEnabled = false
            // States are fetched once; later taps reuse statesArray and open the dialog directly.
            if (statesArray.size() == 0) {
                getStatesApi(true)
            } else {
                getStatesListDialog()
            }
        }
        binding.proxyType.setOnClickListener {
            // The proxy type dialog uses whatever proxyTypeArray already holds; no request is made
            // here, so an empty array shows an empty list.
            binding.proxyType.isEnabled = false
            getProxyTypeListDialog()
        }
        binding.relatioshipLayer.setOnClickListener {
            // Relations come with the initial load. If they are still empty, they are fetched
            // first and the dialog opens from the success callback.
            if (relationArray.size() != 0) {
                getRelationshipListDialog()
            } else {
                getRelationsArrApi()
            }
            binding.relatioshipLayer.isEnabled = false
        }
        // The relationship text field and its surrounding layer open the same dialog; both are
        // disabled until the dialog closes or the fetch fails.
        binding.relationship.setOnClickListener {
            if (relationArray.size() != 0) {
                getRelationshipListDialog()
            } else {
                getRelationsArrApi()
            }
            binding.relationship.isEnabled = false
        }
        binding.uploadImage.setOnClickListener {
            setImage()
        }
        // Only the layout is set here; the needs adapter is attached later, when a needs list
        // arrives from the server.
        needsLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.needsRecycler.layoutManager = needsLayoutManager
        binding.needsRecycler.itemAnimator = DefaultItemAnimator()

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Stops the scrolling parent from taking the touch until the finger lifts, so a long
        // multiline address can scroll inside its own field. Returning false lets the field still
        // handle the touch normally.
        binding.address.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // The suggestion list is visible only while the address field has focus.
        binding.address.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.placesRecyclerView.visibility = View.GONE
                } else {
                    binding.placesRecyclerView.visibility = View.VISIBLE
                }
            }
        // Initialize google places api
        Places.initialize(this, appref.googlePlacesApiKey)

        binding.address.addTextChangedListener(filterTextWatcher)
        //recyclerview for address prediction
        mAutoCompleteAdapter = PlacesAutoCompleteAdapter(this)
        binding.placesRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAutoCompleteAdapter!!.setClickListener(this)
        binding.placesRecyclerView.adapter = mAutoCompleteAdapter
        mAutoCompleteAdapter!!.notifyDataSetChanged()

        // The checks run in a fixed order: first name, last name, relationship, custom
        // relationship text (only when the type is "other"), address, city, state, zip. The first
        // failing check shows its message and stops the save.
        binding.saveAccountButton.setOnClickListener {
            if (binding.firstName.text.trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            } else if (binding.lastName.text.trim().isEmpty()) {
                showToastFailure(resources.getString(R.string.emptyLastName))
            } else if (selectedRelId.trim().isEmpty()) {
                showToastFailure("Please select your relationship.")
            } else if(selecteddRelationType == "other" && binding.relationOther.text.toString().trim().isEmpty()){
                showToastFailure("Please enter your relationship.")
            } else if (binding.address.text.trim().isEmpty()) {
                showToastFailure("Please enter address.")
            } else if (binding.city.text.trim().isEmpty()) {
                showToastFailure("Please enter city.")
            } else if (binding.state.text.trim().isEmpty()) {
                showToastFailure("Please select a state.")
            } else if (binding.zip.text.trim().isEmpty()) {
                showToastFailure("Please enter zip.")
            } else {
                // The trimmed zip must have exactly 5 characters: "12345" passes, while "1234" and
                // "123456" are rejected.
                if (binding.zip.text.toString().trim().isNotEmpty() ) {
                    if ( binding.zip.text.toString().trim().length != 5) {
                        showToastFailure("Please enter a valid zip.")

                        return@setOnClickListener
                    }
                }
                // Details are required only while the details field is visible, which happens when
                // an "other" need is selected.
                if(binding.other.text.trim().isEmpty() && binding.other.visibility == View.VISIBLE) {
                    showToastFailure("Please specify the details.")

                    return@setOnClickListener
                }

                // Edit mode updates the existing record by key; every other mode creates a new
                // one.
                if (butnKey == "editproxy") {
                    getUpdateProxyApi(key)
                } else {
                    getSaveProxyApi()
                }

            }
        }
    }

    /**
     * With the default picture, the picker opens directly. Otherwise a Choose/Remove dialog opens,
     * and Remove opens a second confirmation dialog. Both dialogs are kept in fields because
     * showImagePicker and removeProfileImage dismiss them later.
     */
    private fun setImage() {
        if (isdefImage == "1") {

            //Image Picker with Crop functionality
            showImagePicker()

        } else {

            alertDialogPic = Dialog(this)
            alertDialogPic!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            alertDialogPic!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Android requires window features to be requested before setContentView, otherwise
            // the dialog throws.
            alertDialogPic!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialogPic!!.setCancelable(false)
            alertDialogPic!!.setContentView(R.layout.alert_signout)
            // In Android's Dialog, enabling cancel on outside touch also turns cancelable back on,
            // so this dialog can still be closed by back or by an outside touch despite the line
            // above.
            alertDialogPic!!.setCanceledOnTouchOutside(true)
            // okButton and cancelButton are shared fields that every dialog overwrites. Each
            // listener is attached to the button object found at that moment, so reassigning the
            // fields later does not move listeners that are already set.
            okButton = alertDialogPic!!.findViewById<View>(R.id.okButton) as Button
            cancelButton = alertDialogPic!!.findViewById<View>(R.id.cancelButton) as Button
            description = alertDialogPic!!.findViewById(R.id.descriptionText) as TextView
            titleText = alertDialogPic!!.findViewById(R.id.titleText) as TextView
            titleText!!.visibility = View.GONE
            description!!.text = "Update Profile Picture"
            okButton!!.text = "Choose"
            // The layout's cancel button is relabeled to act as Remove.
            cancelButton!!.text = "Remove"
            if (!alertDialogPic!!.isShowing) alertDialogPic!!.show()
            okButton!!.setOnClickListener {
                showImagePicker()
            }
            cancelButton!!.setOnClickListener {

                // The confirmation dialog reuses the same layout; unlike the first dialog, its
                // title is left visible.
                alertDialogPic1 = Dialog(this)
                alertDialogPic1!!.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                alertDialogPic1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                alertDialogPic1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialogPic1!!.setCancelable(false)
                alertDialogPic1!!.setContentView(R.layout.alert_signout)
                alertDialogPic1!!.setCanceledOnTouchOutside(true)
                okButton = alertDialogPic1!!.findViewById<View>(R.id.okButton) as Button
                cancelButton = alertDialogPic1!!.findViewById<View>(R.id.cancelButton) as Button
                description =
                    alertDialogPic1!!.findViewById(R.id.descriptionText) as TextView
                titleText =
                    alertDialogPic1!!.findViewById(R.id.titleText) as TextView
                description!!.text = "Are you sure you want to remove profile image?"

                if (!alertDialogPic1!!.isShowing) alertDialogPic1!!.show()
                okButton!!.setOnClickListener {
                    removeProfileImage()
                }
                // Declining closes both the confirmation and the Choose/Remove dialog underneath
                // it.
                cancelButton!!.setOnClickListener {
                    alertDialogPic1!!.dismiss()
                    alertDialogPic!!.dismiss()
                }
            }
        }
    }

    /**
     * Only a "saveproxy" screen with an unsaved picked image is reset locally with no request.
     * Every other case asks the server to remove the image for key and then reloads the record.
     */
    private fun removeProfileImage() {
        try {
            // The Choose/Remove dialog closes first. The confirmation dialog stays open until the
            // local reset or the server success; if the request fails, it stays open.
            alertDialogPic!!.dismiss()
            // The picked image was never uploaded, so clearing the preview and fileUri is enough
            // and the save will send no image.
            if (butnKey == "saveproxy" && isdefImage == "0"){
                alertDialogPic1!!.dismiss()
                binding.profileImage.setImageResource(R.drawable.dummy_profile)
                isdefImage = "1"
                fileUri = null
            } else {
                showProgressDialog("")
                val `object` = JsonObject()
                `object`.addProperty("user_proxy_uuid", key)
                webmanager.Sessionrequestforuser(
                    `object`,
                    "removeproxyimage",
                    object : webservicelistener {
                        override fun responseSuccess(
                            response: JsonObject,
                            responsedata: Response<JsonObject>,
                            sucessmessage: String
                        ) {
                            hideProgressDialog()
                            showToastSuccess(sucessmessage)
                            // The reload refreshes the form and picture from the server. Its
                            // response arrives after this method returns, so the "1" set next is
                            // later replaced by the server's isdefImage.
                            getEditProxyApi(key)
                            isdefImage = "1"
                            alertDialogPic1!!.dismiss()
                        }

                        override fun responsefailure(failuremessage: String) {
                            hideProgressDialog()
                            showToastFailure(failuremessage)
                        }
                    })
            }
        } catch (e: Exception) {
            Log.e("Update_Exc", "" + e)
            hideProgressDialog()
        }
    }

    /**
     * Configures the picker and launches it through startForProfileImageResult; the chosen image
     * is handled in that callback, not here.
     */
    private fun showImagePicker() {
        ImagePicker.with(this)
            .cropSquare()  //Crop square image, its same as crop(1f, 1f)
            .galleryMimeTypes(mimeType)  //Exclude gif images
            .compress(2048)         //Final image size will be less than 2 MB
            .createIntent { intent ->
                startForProfileImageResult.launch(intent)
            }
        // isdefImage "0" means this was reached from the Choose button, so setImage has already
        // created alertDialogPic and it is closed here.
        if (isdefImage == "0") alertDialogPic!!.dismiss()
    }

    //parsing for upload image to the server
    private fun uploadProfilePicApiFunction(filePath: File) {
        try {
            Log.e("checkfile", "fileuri: $filePath")
            val obj = JsonObject()
            showProgressDialog("")
            //creating request body for file
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("*/*"), filePath)
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("image", filePath.name, requestFile)
            val description: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), filePath.name)

            if (butnKey == "editproxy") {
                obj.addProperty("user_proxy_uuid", key)
            } else {
                obj.addProperty("user_proxy_uuid", proxyId)
            }
            Log.e("Profile_Img_in", "" + obj)
            webmanager.SessionUploadfile(obj, body, description,
                "uploadproxyimage",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        Log.e("Profile_Img_S", "" + response)
                        hideProgressDialog()
                        showToastSuccess(sucessmessage)
                        // In add mode the upload is the last step after the save, so success
                        // leaves the screen.
                        if (butnKey == "saveproxy") {
                            onBackPressed()
                        } else {
                            // When editing, the image URL returned by the server replaces the
                            // preview. If the path is missing or empty, the picture and isdefImage
                            // stay as they were.
                            if (UtilityMethods.isValidJsonStringData(response, "uploadurlpath")) {
                                if (response["uploadurlpath"].asString.isNotEmpty()) {
                                    val imageUrl: String = response["uploadurlpath"].asString
                                    imageLoadingWithOptions(
                                        imageUrl,
                                        binding.profileImage,
                                        BaseApplication.profile_pic_options,
                                        BaseApplication.imageLoader
                                    )
                                    isdefImage = "0"
                                }
                            }
                        }

                    }

                    override fun responsefailure(failuremessage: String) {
                        Log.e("Profile_Img_F", "" + failuremessage)
                        hideProgressDialog()
                        showToastFailure(failuremessage)

                    }
                })
        } catch (e: java.lang.Exception) {
            Log.e("Profile_Img_Exc", "" + e)
            hideProgressDialog()
        }
    }

    //ApiService to update the proxy list
    private fun getUpdateProxyApi(key: String) {
        try {
            val firstname = binding.firstName.text.toString()
            val lastname = binding.lastName.text.toString()
            val nickname = binding.nickName.text.toString()
            val number = binding.phoneNumber.text.toString()
            val address = binding.address.text.toString()
            val city = binding.city.text.toString()
            val zip = binding.zip.text.toString()
            val others = binding.other.text.toString()
            Log.e("city", "city: $city, state id = $stateId ")

            val arrayneeds = JsonArray()
            // Each selected need id goes into the request as a string, in the order it was toggled
            // on.
            for (i in 0 until addNeedsArr.size) {
                arrayneeds.add(addNeedsArr[i].toString())

            }
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("first_name", firstname)
            `object`.addProperty("last_name", lastname)
            `object`.addProperty("nick_name", nickname)
            // The phone number is sent without its display mask.
            `object`.addProperty("phone_number",getPhonerawText())
            `object`.addProperty("address", address)
            `object`.addProperty("city", city)
            `object`.addProperty("state", stateId)
            `object`.addProperty("postal_code", zip)
            `object`.addProperty("proxy_type_id", proxyTypeId)
            `object`.add("additionalneeds", arrayneeds)
            `object`.addProperty("others", others)
            // The record is identified by the "userkey" extra.
            `object`.addProperty("user_proxy_key", key)
            `object`.addProperty("proxy_relation_id", selectedRelId)
            // Sent even for relationships of another type; in that case the OK handler has already
            // cleared the field, so the value is empty.
            `object`.addProperty("proxy_relation_other", binding.relationOther.text.toString().trim())
            webmanager.Sessionrequestforuser(
                `object`,
                "updateproxy",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        showToastSuccess(sucessmessage)
                        onBackPressed()

                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                    }
                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    // ApiService to get the needs array, proxy types and relations
    private fun getAdditionalNeedsApi() {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(
                `object`,
                "getadditionalneeds",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "additionalNeed")) {
                            additionalNeedsArray = response["additionalNeed"].asJsonArray
                            // checkArray and additionalNeedsArray now refer to the same array, so
                            // need toggles write straight into the loaded list.
                            checkArray = additionalNeedsArray
                            getAdditionalNeeds()
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "proxyType")) {
                            proxyTypeArray = response["proxyType"].asJsonArray
                            Log.e("proxyarray", "responseSuccess: $proxyTypeArray")
                        }
                        if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
                            relationArray = response["relations"].asJsonArray
                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)

                    }
                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    //Function to show the needs
    private fun getAdditionalNeeds() {
        Log.e("needs_2", "updateNeedsArray: $additionalNeedsArray")
        if (additionalNeedsArray.size() == 0) {
            binding.othersTextView.visibility = View.GONE
        } else {
            binding.othersTextView.visibility = View.VISIBLE
            needsAdapter =
                AdditionalNeedsAdapter(this, additionalNeedsArray, this)
            binding.needsRecycler.adapter = needsAdapter
        }
    }

    // ApiService to get the states
    private fun getStatesApi(iscom: Boolean) {
        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(
                `object`,
                "getstates",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "state")) {
                            statesArray = response["state"].asJsonArray
                            if (iscom) {
                                getStatesListDialog()
                            }

                        }
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        binding.state.isEnabled = true
                    }
                })
        } catch (e: java.lang.Exception) {

        }
    }

    //Function to show the list of proxy type
    private fun getProxyTypeListDialog() {
        alertDialogProxyType = Dialog(this)
        alertDialogProxyType!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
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
        proxyTypeLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        proxyTypeRecycler!!.layoutManager = proxyTypeLayout
        proxyTypeRecycler!!.itemAnimator = DefaultItemAnimator()

        // The list height is fixed at 750 pixels, since layout parameter sizes are given in
        // pixels.
        proxyTypeRecycler!!.layoutParams.height = 750
        alertDialogProxyType!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("PROXYTYPE", "PROXXYTYPEARRAY = $proxyTypeArray ")

        // The dialog was just created, so it is never showing yet and the adapter is built on
        // every open.
        if (!alertDialogProxyType!!.isShowing) {
            alertDialogProxyType!!.show()
            proxyTypeAdapter =
                ProxyTypeAdapter(applicationContext, proxyTypeArray, this, proxyTypeId)
            proxyTypeRecycler!!.adapter = proxyTypeAdapter
        }

        //OK BUTTON OF THE PROXY TYPE LIST
        okButton!!.setOnClickListener {
            Log.e("proxyid", "getProxyTypeListDialog: $proxyTypeIdTemp")
            // With no new tap, the last committed name is shown again and proxyTypeId is kept.
            val isCheck = proxyTypeIdTemp.isEmpty()
            if (isCheck) {
                binding.proxyType.setText(proxytype)
            } else {
                binding.proxyType.setText(proxyTypeName)
                proxyTypeId = proxyTypeIdTemp
                proxytype = proxyTypeName
            }
            alertDialogProxyType!!.dismiss()
            binding.proxyType.isEnabled = true
            // Clearing the pending id makes the next open start with no pick, whether it closed by
            // OK or Cancel.
            proxyTypeIdTemp = ""
        }

        //CANCEL BUTTON OF THE PROXY TYPE LIST
        cancelButton!!.setOnClickListener {
            alertDialogProxyType!!.dismiss()
            binding.proxyType.isEnabled = true
            proxyTypeIdTemp = ""
        }
    }


    //For the Dialog for choosing state
    private fun getStatesListDialog() {
        alertDialogStates = Dialog(this)
        alertDialogStates!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogStates!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogStates!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogStates!!.setCancelable(false)
        alertDialogStates!!.setContentView(R.layout.alert_states)

        searchBox = alertDialogStates!!.findViewById(R.id.searchStates)
        statesRecycler = alertDialogStates!!.findViewById(R.id.statesRecycler)
        okButton = alertDialogStates!!.findViewById(R.id.okButton)
        cancelButton = alertDialogStates!!.findViewById(R.id.cancelButton)
        searchBox!!.visibility = View.GONE
        statesLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        statesRecycler!!.layoutManager = statesLayout

        statesRecycler!!.itemAnimator = DefaultItemAnimator()

        statesRecycler!!.layoutParams.height = 750
        alertDialogStates!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("idcheck", "adpter state id: $stateId")
        if (!alertDialogStates!!.isShowing) {
            alertDialogStates!!.show()
            statesAdapter =
                StatesAdapter(applicationContext, statesArray, this, stateId)
            statesRecycler!!.adapter = statesAdapter
        }

        //SEARCH FUNCTIONALITY IN STATES LIST
        searchBox!!.addTextChangedListener(object : TextWatcher {
            // A case-insensitive substring filter on "state_name" using the default locale; each
            // change builds a new adapter over tempArray. For example, "ne" keeps every state
            // whose name contains "ne", and empty text keeps all of them.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newText = s.toString().lowercase(Locale.getDefault())
                tempArray = JsonArray()
                for (i in 0 until statesArray.size()) {
                    if (statesArray[i].asJsonObject.get("state_name").asString.lowercase(Locale.getDefault())
                            .contains(newText)
                    ) {
                        tempArray.add(statesArray[i].asJsonObject)
                    }
                }
                Log.e("stateid", "id: $stateId")
                statesAdapter = StatesAdapter(
                    applicationContext,
                    tempArray,
                    this@EditProxy,
                    stateId
                )
                statesRecycler!!.adapter = statesAdapter
                statesAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        Log.e("statename", "state: $stateName ")
        //OK BUTTON OF THE STATES LIST
        okButton!!.setOnClickListener {
            //EDITTEXT VALUE WILL BE ASSIGNED IF THE USER HAS NOT SELECTED ANY THING FROM THE LIST
            val isCheck = stateId1.isEmpty()
            if (isCheck) {
                binding.state.setText(stateId)
            } else {
                binding.state.setText(stateId1)
                stateId = stateId1
            }
            alertDialogStates!!.dismiss()
            binding.state.isEnabled = true
            // Cleared so that the next open starts with no pending pick.
            stateId1 = ""
        }

        //CANCEL BUTTON OF THE STATES LIST
        cancelButton!!.setOnClickListener {
            stateId1 = ""
            alertDialogStates!!.dismiss()
            binding.state.isEnabled = true
        }
    }

    //api to add new proxy to server
    private fun getSaveProxyApi() {
        try {
            Log.e("save", "arrayneeds: $saveAdditionalNeedsArray")
            val firstname = binding.firstName.text.toString()
            val lastname = binding.lastName.text.toString()
            val nickname = binding.nickName.text.toString()
            val number = binding.phoneNumber.text.toString()
            val address = binding.address.text.toString()
            val city = binding.city.text.toString()
            val zip = binding.zip.text.toString()
            val others = binding.other.text.toString()
            val saveAdditionalNeedsArray = JsonArray()

            stateId = binding.state.text.toString()
            for (i in 0 until addNeedsArr.size) {
                saveAdditionalNeedsArray.add(addNeedsArr[i].toString())

            }
            showProgressDialog("")

            val `object` = JsonObject()
            `object`.addProperty("first_name", firstname)
            `object`.addProperty("last_name", lastname)
            `object`.addProperty("nick_name", nickname)
            `object`.addProperty("phone_number", getPhonerawText())
            `object`.addProperty("address", address)
            `object`.addProperty("city", city)
            `object`.addProperty("state", stateId)
            `object`.addProperty("postal_code", zip)
            `object`.addProperty("proxy_type_id", proxyTypeId)
            `object`.add("additionalneeds", saveAdditionalNeedsArray)
            `object`.addProperty("others", others)
            `object`.addProperty("proxy_relation_id", selectedRelId)
            `object`.addProperty("proxy_relation_other", binding.relationOther.text.toString().trim())
           webmanager.Sessionrequestforuser(
               `object`,
               "saveproxy",
               object : webservicelistener {
                   override fun responseSuccess(
                       response: JsonObject,
                       responsedata: Response<JsonObject>,
                       sucessmessage: String
                   ) {
                      hideProgressDialog()
                      showToastSuccess(sucessmessage)
                       // The new id is needed by uploadProfilePicApiFunction, which uploads a
                       // pending image against it.
                       if (UtilityMethods.isValidJsonStringData(response, "id")) {
                           proxyId = response["id"].asString
                           Log.e("proxyId", "proxyid: $proxyId")

                       }
                       // With a picked image, the screen closes from the upload's success callback
                       // instead; without one, it closes now.
                       if (butnKey == "saveproxy" && fileUri != null) {
                           uploadProfilePicApiFunction(fileUri!!.toFile())
                       } else {
                           onBackPressed()
                       }
                   }

                   override fun responsefailure(failuremessage: String) {
                      hideProgressDialog()
                       showToastFailure(failuremessage)

                   }
               })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    //get individual proxy
    private fun getEditProxyApi(key: String) {

        try {
            showProgressDialog("")
            val `object` = JsonObject()
            `object`.addProperty("user_proxy_key", key)
           webmanager.Sessionrequestforuser(
               `object`,
               "editproxy",
               object : webservicelistener {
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
                       showToastFailure(failuremessage)
                   }
               })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }

    //function update the proxy data from the server
    private fun getProxyDataFromApi(response: JsonObject) {
        isSearched = 1

        if (UtilityMethods.isValidJsonObjData(response, "proxyData")) {

            updateEditProxyList(response["proxyData"].asJsonObject)
        }
        // Runs after updateEditProxyList, because that is where checkArray is replaced with this
        // proxy's needs. addNeedsArr is refilled from their isselected flags.
        addNeedsArr.clear()
        for (i in 0 until checkArray.size()) {
            val checkObj = checkArray[i].asJsonObject

            if (checkObj["isselected"].asString == "1") {
                addNeedsArr.add(checkObj["id"].asString)

            }
            // The need with id "4" counts as the "other" need here, and when it is selected the
            // details field is shown; othersClick recognises that need by its name instead.
            if (checkObj["id"].asString == "4" && checkObj["isselected"].asString == "1") {

                val check = checkObj["isselected"].asString == "1"

                if (check) {
                    binding.other.visibility = View.VISIBLE
                } else {
                    binding.other.visibility = View.GONE
                    binding.other.setText("")
                }
            }

        }

    }

    /**
     * Points checkArray at the record's needs so later toggles change that same array, then shows
     * them; an empty list hides the section label.
     */
    private fun updateNeedsArray() {
        Log.e("needs_1", "updateNeedsArray: $needsArray")
        checkArray = needsArray
        if (checkArray.size() == 0) {
            binding.othersTextView.visibility = View.GONE
        } else {
            binding.othersTextView.visibility = View.VISIBLE
            needsAdapter = AdditionalNeedsAdapter(this, needsArray, this)
            binding.needsRecycler.adapter = needsAdapter
        }
    }

    /**
     * Copies the record into the fields and views. The keys read directly here are required: a
     * missing key makes the asString call throw on null, and a JSON null makes it throw as well.
     */
    private fun updateEditProxyList(obj: JsonObject) {
        val firstname = obj["first_name"].asString
        val lastname = obj["last_name"].asString
        val nickname = obj["nick_name"].asString
        val number = obj["phone_number"].asString
        val state = obj["state"].asString
        val zip = obj["postal_code"].asString
        val city = obj["city"].asString
        val address = obj["address"].asString
        val others = obj["otherinfo"].asString
        val image = obj["image_path"].asString
        stateId = obj["state"].asString
        // Sets which image dialog the upload button opens next.
        isdefImage = obj["isdefImage"].asString

        // Optional keys are checked first, so a missing value keeps what the field already held.
        if (UtilityMethods.isValidJsonStringData(obj, "proxy_type_id")) {
            proxyTypeId = obj["proxy_type_id"].asString
        }
        if (UtilityMethods.isValidJsonStringData(obj, "proxy_type")) {
            proxytype = obj["proxy_type"].asString
        }
        if(UtilityMethods.isValidJsonArrayData(obj,"proxytypeDetails")){
            proxyTypeArray = obj["proxytypeDetails"].asJsonArray
            Log.e("proxyArray", "proxytype : $proxyTypeArray ")

        }
        if(UtilityMethods.isValidJsonArrayData(obj,"relations")){
            relationArray = obj["relations"].asJsonArray

        }
        // The record's own needs, with their selection flags, replace the list that the needs
        // adapter shows.
        if (UtilityMethods.isValidJsonArrayData(obj, "additionalneeds")) {
            needsArray = obj["additionalneeds"].asJsonArray
            Log.e("checkarray","getEditProxyDataApi: $checkArray ")
            updateNeedsArray()
        }
        if (UtilityMethods.isValidJsonStringData(obj, "proxy_relation")){
            selecteddRelationNameApi = obj["proxy_relation"].asString
            binding.relationship.setText(selecteddRelationNameApi)
        }

        if (UtilityMethods.isValidJsonStringData(obj, "proxy_relation_id")) {
            selectedRelId = obj["proxy_relation_id"].asString
        }

        if (UtilityMethods.isValidJsonStringData(obj, "proxy_relation_type")) {
            selecteddRelationType = obj["proxy_relation_type"].asString
        }


        // The custom relationship text field is shown only for the "other" relationship type.
        if(selecteddRelationType == "other"){
            if (UtilityMethods.isValidJsonStringData(obj, "proxy_relation_other")) {
                binding.relationOther.setText(obj["proxy_relation_other"].asString)
            }
            binding.relationOther.visibility = View.VISIBLE
        } else {
            binding.relationOther.visibility = View.GONE
        }

        binding.firstName.setText(firstname)
        binding.lastName.setText(lastname)
        binding.nickName.setText(nickname)
        // This goes through the phone mask attached in onCreate.
        binding.phoneNumber.setText(number)
        binding.state.setText(state)
        binding.zip.setText(zip)
        binding.proxyType.setText(proxytype)
        binding.city.setText(city)
        // Filling the address fires filterTextWatcher. Because isAddressInitialLoading is still
        // true in edit mode, suggestions stay hidden, and the watcher's afterTextChanged then
        // clears the flag.
        binding.address.setText(address)
        isSearched = 1
        binding.other.setText(others)
        imageLoadingWithOptions(
            image,
            binding.profileImage,
            BaseApplication.profile_pic_options,
            BaseApplication.imageLoader
        )
    }
   //state chosen from the states list
    override fun statesClick(view: View, position: Int, state: String, city: String,id:String) {
        stateId1 = city
        stateName = city
    }
    /**
     * Ids of the selected needs, sent as "additionalneeds". othersClick keeps it in step with the
     * isselected flags, and getProxyDataFromApi rebuilds it from them.
     */
    var addNeedsArr: ArrayList<String> = ArrayList()

    /**
     * Committed relationship id sent as proxy_relation_id; while it is empty, the save is refused.
     */
    var selectedRelId = ""

    /**
     * Flips "isselected" on checkArray[position] in place, so position must index the same list
     * the adapter shows. Example: {id "4", additional_need "Other", isselected "0"} tapped becomes
     * "1", shows the details field and adds "4"; a second tap sets "0", hides and clears the field
     * and removes "4".
     */
    override fun othersClick(view: View, id: String, position: Int) {
        val currentObj =
            checkArray[position].asJsonObject
        val addneed =
            currentObj["additional_need"].asString

        val need_id =
            currentObj["id"].asString
        val chosen =
            currentObj["isselected"].asString
        if (chosen == "1") {
            checkArray[position].asJsonObject.addProperty("isselected", "0")
        } else {
            checkArray[position].asJsonObject.addProperty("isselected", "1")
        }

        // The details field is tied to a need named "other" or "others", in any letter case;
        // chosen holds the value from before the toggle.
        if (addneed.lowercase() == "other" || addneed.lowercase() == "others") {

            if (chosen == "0") {
                binding.other.visibility = View.VISIBLE
            } else if (addneed.lowercase() == "other" || addneed.lowercase() == "others") {
                if (chosen == "1") {
                    hideKeyboard()
                    binding.other.visibility = View.GONE
                    binding.other.setText("")

                }
            }
        }

        // Toggles the id by membership rather than by the flag, so the id list and the flags stay
        // in step only while every change goes through this method.
        if (addNeedsArr.contains(need_id)) {
            addNeedsArr.remove(need_id)
        } else {
            addNeedsArr.add(need_id)
        }
        Log.e("addNeedsArr", "addNeedsArr: $addNeedsArr")

        // The adapter receives the changed list so the checkbox state follows the flags.
        needsAdapter!!.updateNeedsArray(
            checkArray
        )
    }

    //choose the proxy type id while selecting from the list
    override fun proxyTpeClick(view: View, position: Int, proxyType: String, id: String) {
        proxyTypeIdTemp = id
        proxyTypeName = proxyType

    }

    //*** ADDRESS AUTOFILL ADDRESS CODE STARTS ***//
    var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
    var isSearched = 0 //TO SELECT THE ADDRESS EVEN IF fROM AUTOFILL

    //WHEN THE USER IS TYPING THE ADDRESS THE VALUES WILL BE PASSED TO FILTER THE ADDRESS AND DISPLAY IN THE RECYCLERVIEW
    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Log.e("issearch","search : $isSearched")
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

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {
            isAddressInitialLoading = false
        }
    }

    /**
     * Clears the four address fields, then fills them from each Place component according to its
     * first type. Throws if place is null. Components run in the order the list gives, and a later
     * setText replaces earlier text.
     */
    override fun click(place: Place?) {
        isSearched = 1
        binding.address.setText("")
        binding.zip.setText("")
        binding.city.setText("")
        binding.state.setText("")
        val addressComponents = place!!.addressComponents
        val placeName = place.name.toString()
        Log.e("place", "click: $place")
        if (addressComponents != null) {
            for (component in addressComponents.asList()) {
                // Example: place name "10 Main St" with street_number "10" gives address "10\t". A
                // following route "Main Street" does not contain the place name, so its name is
                // appended, giving "10\tMain Street".
                when (component.types[0]) {
                    "postal_code" -> binding.zip.setText(component.name)
                    "route" -> if (component.name.contains(placeName)) {
                        binding.address.append(placeName)
                        binding.address.append("\t")
                    } else {
                        binding.address.append(component.name)
                    }
                    "street_number" -> {
                        val streetName = component.name
                        Log.e("street", "click: $streetName")
                        if (placeName.contains(streetName)) {
                            binding.address.setText(streetName)
                            binding.address.append("\t")
                        } else {
                            binding.address.setText(placeName)
                            binding.address.append("\n")
                            binding.address.append(streetName)
                            binding.address.append(",\t")

                        }
                    }
                    "administrative_area_level_1" -> {
                        // The short name becomes both the shown state and stateId, so the saved
                        // state matches what the dropdown shows.
                        binding.state.setText(component.shortName)
                        stateId = component.shortName
                    }
                    "locality" -> binding.city.setText(component.name)
                }
            }
        }
        // Each setText and append above fires filterTextWatcher, which shows the list for
        // non-empty text, so the list is hidden again last.
        binding.placesRecyclerView.visibility = View.GONE
    }



    /**
     * Pending relationship id from onRelationShipSelected; empty means no pick since the dialog
     * opened.
     */
    var selectedRelIdTemp = ""
    var relationArray = JsonArray()
    var selecteddRelationName = ""
    /**
     * Written directly by each tap in the dialog rather than held as pending, so the cancel
     * handler restores the value captured when the dialog opened.
     */
    var selecteddRelationType = ""
    /**
     * When editing, true until the address field's first text change has finished. False for a
     * new proxy.
     */
    var isAddressInitialLoading = true

    /**
     * Builds a new relationship dialog on every open. The adapter receives selectedRelId so the
     * committed relation can be marked. Taps reach onRelationShipSelected, and OK commits the
     * pending id and name.
     */
    private fun getRelationshipListDialog() {
        alertDialogRelation = Dialog(this)
        alertDialogRelation!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialogRelation!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogRelation!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialogRelation!!.setCancelable(false)
        alertDialogRelation!!.setContentView(R.layout.alert_relations)

        val title = alertDialogRelation!!.findViewById<TextView>(R.id.titleText)
        val search = alertDialogRelation!!.findViewById<EditText>(R.id.searchStates)
        relationRecyclerView = alertDialogRelation!!.findViewById(R.id.relationRecyclerView)
        val ok = alertDialogRelation!!.findViewById<Button>(R.id.okButton)
        val cancel = alertDialogRelation!!.findViewById<Button>(R.id.cancelButton)
        // Saved so that Cancel can undo the type already changed by taps.
        val prevRelationType = selecteddRelationType
        search!!.visibility = View.GONE
        title!!.text = "Select Relationship"
        relationshipsLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        relationRecyclerView!!.layoutManager = relationshipsLayoutManager

        relationRecyclerView!!.itemAnimator = DefaultItemAnimator()

        relationRecyclerView!!.layoutParams.height = 750
        alertDialogRelation!!.window!!.attributes.gravity = Gravity.CENTER
        Log.e("relationArray_", relationArray.toString())
        if (!alertDialogRelation!!.isShowing) {
            alertDialogRelation!!.show()
            relationshipsListAdapter =
                RelationshipsListAdapter(applicationContext, relationArray, this, selectedRelId)
            relationRecyclerView!!.adapter = relationshipsListAdapter
        }
        // The custom relationship field follows the type of the last tap; switching away from
        // "other" clears any custom text.
        ok!!.setOnClickListener {
            if(selecteddRelationType == "other"){
                binding.relationOther.visibility = View.VISIBLE
            } else {
                binding.relationOther.visibility = View.GONE
                binding.relationOther.setText("")
            }
            //EDITTEXT VALUE WILL BE ASSIGNED IF THE USER HAS NOT SELECTED ANY THING FROM THE LIST
            Log.e("selectedid", "getRelationshipListDialog: $selectedRelIdTemp")
            // Empty temp means no new pick, so the last confirmed name is shown and
            // selectedRelId is kept.
            if (selectedRelIdTemp.isEmpty()) {
                binding.relationship.setText(selecteddRelationNameApi)
            } else {

                binding.relationship.setText(selecteddRelationName)

                selectedRelId = selectedRelIdTemp
                selecteddRelationNameApi = selecteddRelationName
            }
            alertDialogRelation!!.dismiss()
            // Both relationship views are enabled again because both were disabled when the dialog
            // was opened.
            selectedRelIdTemp = ""
            binding.relationship.isEnabled = true
            binding.relatioshipLayer.isEnabled = true

        }

        //CANCEL BUTTON OF THE RELATIONSHIP LIST
        cancel!!.setOnClickListener {
            alertDialogRelation!!.dismiss()
            selectedRelIdTemp = ""
            selecteddRelationType = prevRelationType
            binding.relationship.isEnabled = true
            binding.relatioshipLayer.isEnabled = true
        }
    }

    /**
     * position indexes relationArray directly, since the adapter is built on that array with no
     * filtering. Each value is copied only if present, and the adapter is told the new id so it
     * can redraw the mark.
     */
    override fun onRelationShipSelected(view: View, position: Int) {
        val jsonObj: JsonObject = relationArray[position].asJsonObject
        if (UtilityMethods.isValidJsonStringData(jsonObj, "id")) {
            selectedRelIdTemp = jsonObj["id"].asString
            relationshipsListAdapter!!.updateSelectedID(selectedRelIdTemp)
        }
        if (UtilityMethods.isValidJsonStringData(jsonObj, "relation")) {
            selecteddRelationName = jsonObj["relation"].asString
        }
        if (UtilityMethods.isValidJsonStringData(jsonObj, "type")) {
            selecteddRelationType = jsonObj["type"].asString
        }
    }

    /**
     * Uses the same "getadditionalneeds" action as the initial load but keeps only the relations,
     * then opens the dialog. If the response has no relations, no dialog opens.
     */
    private fun getRelationsArrApi() {

        try {
            showProgressDialog("")
            val `object` = JsonObject()
            webmanager.Sessionrequestforuser(
                `object`,
                "getadditionalneeds",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String
                    ) {
                        hideProgressDialog()
                        if (UtilityMethods.isValidJsonArrayData(response, "relations")) {
                            relationArray = response["relations"].asJsonArray
                            getRelationshipListDialog()
                        }
                    }

                    // A failure enables both relationship views again so the user can retry.
                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage)
                        binding.relationship.isEnabled = true
                        binding.relatioshipLayer.isEnabled = true

                    }
                })
        } catch (e: java.lang.Exception) {
            hideProgressDialog()
        }
    }


}
