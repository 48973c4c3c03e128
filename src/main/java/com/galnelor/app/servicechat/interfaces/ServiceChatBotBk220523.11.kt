package com.galnelor.app.servicechat.interfaces

import android.annotation.SuppressLint
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.interfaces.AdditionalNeedsListener
import com.galnelor.app.interfaces.ProxyTypeListener
import com.galnelor.app.interfaces.StatesListenerPopup
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class ServiceChatBotBk220523 : BaseActivity(), ServiceChatListener,
    ServiceChatOptionsListener, ServiceChatAttachmentsListener, StatesListenerPopup, AdditionalNeedsListener,
    ProxyTypeListener {

    /*contacts layout*/
    private var firstName: EditText? = null
    private var lastName: EditText? = null
    private var nickName: EditText? = null
    private var address: EditText? = null
    private var city: EditText? = null
    private var state: EditText? = null
    private var zip: EditText? = null
    private var proxyType: EditText? = null
    private var otherEditText: EditText? = null
    private var editAddProxyPopupDialog: Dialog? = null

    private val webmanager: WebManager = WebManager()


    /**
     * Each entry is a chat question read for question_type, ans_type, api_fun, question_id and an
     * options array whose items carry type, id and title.
     */
    private var servicesArrayToShow = JsonArray()

    private var selectedUserKey: String? = ""
    private var selectedUserType: String? = ""
    /**
     * A value of -1 means no option is chosen. The updateDataOn methods index servicesArrayToShow
     * with these positions and throw if they are still -1.
     */
    private var selectedUserParentPos = -1
    private var selectedUserChildPos = -1
    private var saveAdditionalNeedsArray: JsonArray? = null

    private var proxyId: String? = null
    private var proxyTypeId: String? = null


    private var addNeedsArr: ArrayList<String>? = null
    private var proxySaveType: String? = null




    @SuppressLint("WrongConstant")
    private fun validateData()
    {
        // "customer" edits the user's own profile and goes to updateProfileApi. Any other type,
        // including an empty one, is treated as a proxy and must also have a nick name and a proxy
        // type.
        if (selectedUserType == "customer")
        {
            if (firstName!!.text.trim().isEmpty())
            {
                showToastFailure(resources.getString(R.string.emptyFirstName))
            }
            else if (lastName!!.text.trim().isEmpty())
            {
                showToastFailure(resources.getString(R.string.emptyLastName))
            }
            else if (address!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter address.")
            }
            else if (city!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter city.")
            }
            else if (state!!.text.trim().isEmpty())
            {
                showToastFailure("Please select a state.")
            }
            else if (zip!!.text.trim().isEmpty())
            {
                showToastFailure("Please enter zip.")
            }
            else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5)
            {
                showToastFailure("Please enter a valid zip.")
            }
            else if (otherEditText!!.text.trim().isEmpty() && otherEditText!!.visibility==View.VISIBLE)
            {
                showToastFailure("Please specify the details.")
            }
            else
            {

                updateProfileApi()
            }
        }

        else

        {

            if (firstName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyFirstName))

            }

            else if (lastName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyLastName))

            }

            else if (nickName!!.text.trim().isEmpty())

            {

                showToastFailure(resources.getString(R.string.emptyNickName))

            }

            else if (address!!.text.trim().isEmpty())

            {

                showToastFailure("Please enter address.")

            }

            else if (city!!.text.trim().isEmpty())

            {

                showToastFailure("Please enter city.")

            }

            else if (state!!.text.trim().isEmpty())
            {

                showToastFailure("Please select a state.")

            }

            else if (zip!!.text.trim().isEmpty())
            {

                showToastFailure("Please enter zip.")

            }

            else if (zip!!.text.toString().trim().isNotEmpty() && zip!!.text.toString().trim().length != 5)

            {

                showToastFailure("Please enter a valid zip.")

            }

            else if (proxyType!!.text.trim().isEmpty())

            {

                showToastFailure("Please select a proxy type.")

            }

            else if (otherEditText!!.text.trim().isEmpty() && otherEditText!!.visibility==View.VISIBLE)
            {
                showToastFailure("Please specify the details.")
            }
            else
            {

                // Any value other than "add", including null, updates the existing proxy
                // identified by selectedUserKey.
                if (proxySaveType == "add")

                {

                    saveProxyApi()

                }

                else

                {

                    updateProxyApi(selectedUserKey)

                }

            }

        }

    }








    @SuppressLint("WrongConstant")
    private fun saveProxyApi()

    {

        try {

            Log.e("save","arrayneeds: "+saveAdditionalNeedsArray)

            val mFirstName = firstName!!.text.toString()

            val mLastName = lastName!!.text.toString()

            val mNickName = nickName!!.text.toString()

            val mAddress = address!!.text.toString()

            val mCity = city!!.text.toString()

            val mZip = zip!!.text.toString()

            val mState = state!!.text.toString()

            val mOtherData = otherEditText!!.text.toString()



            val arrayTins = JsonArray()

            // addNeedsArr must be set before saving. A null list throws here, and the catch below
            // ends the save with no message shown.
            for (i in 0 until addNeedsArr!!.size)

            {

                arrayTins.add(addNeedsArr!![i])

            }



            // The progress dialog appears only after the form values are read. The catch still
            // hides it for failures that happen after this point.
            showProgressDialog("")

            val params = JsonObject()

            params.addProperty("first_name", mFirstName)

            params.addProperty("last_name", mLastName)

            params.addProperty("nick_name", mNickName)

            params.addProperty("phone_number", getPhonerawText())

            params.addProperty("address", mAddress)

            params.addProperty("city", mCity)

            params.addProperty("state", mState)

            params.addProperty("postal_code", mZip)

            params.addProperty("proxy_type_id", proxyTypeId)

            params.add("additionalneeds", arrayTins)

            params.addProperty("others", mOtherData)



            webmanager.Sessionrequestforuser(params, "saveproxy", object : webservicelistener

            {

                override fun responseSuccess(

                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String

                )

                {

                    hideProgressDialog()

                    // The popup closes on any success response, even one without a usable id. In
                    // that case no proxy gets selected in the chat.
                    getEditAddProxyPopupDialog()!!.dismiss()

                    if (UtilityMethods.isValidJsonStringData(response, "id"))

                    {



                        // This id becomes selectedUserKey in updateDataOnProxyNew, so a later edit
                        // targets this proxy.
                        setProxyId(response.get("id").asString)

                        Log.e("proxyId","proxyid: "+getProxyId())

                        updateDataOnProxyNew()

                    }

                }



                override fun responsefailure(failuremessage: String)

                {

                    hideProgressDialog()

                    showToastFailure(failuremessage)

                }

            })

        }

        catch (e: Exception) {

            hideProgressDialog()

        }

    }







    @SuppressLint("WrongConstant")
    private fun updateProxyApi(key: String?)

    {

        try {



            val mFirstName = firstName!!.text.toString()

            val mLastName = lastName!!.text.toString()

            val mNickName = nickName!!.text.toString()

            val mAddress = address!!.text.toString()

            val mState = state!!.text.toString()

            val mCity = city!!.text.toString()

            val mZip = zip!!.text.toString()

            val mOtherData= otherEditText!!.text.toString()

            val arrayTins = JsonArray()

            for (i in 0 until addNeedsArr!!.size)

            {

                arrayTins.add(addNeedsArr!![i])

            }



            showProgressDialog("")

            val params = JsonObject()

            params.addProperty("first_name", mFirstName)

            params.addProperty("last_name", mLastName)

            params.addProperty("nick_name", mNickName)

            params.addProperty("phone_number", getPhonerawText())

            params.addProperty("address", mAddress)

            params.addProperty("city", mCity)
            params.addProperty("state", mState)
            params.addProperty("postal_code", mZip)

            params.addProperty("proxy_type_id", proxyTypeId)

            params.add("additionalneeds", arrayTins)

            params.addProperty("others", mOtherData)

            // This key tells the server which stored proxy to change, and it comes from
            // selectedUserKey.
            params.addProperty("user_proxy_key", key)



            webmanager.Sessionrequestforuser(params, "updateproxy", object : webservicelistener

            {

                override fun responseSuccess(

                    response: JsonObject, responsedata: Response<JsonObject>, sucessmessage: String

                )

                {

                    hideProgressDialog()

                    getEditAddProxyPopupDialog()!!.dismiss()

                    updateDataOnProxyEdit()

                }



                override fun responsefailure(failuremessage: String)

                {

                    hideProgressDialog()

                    showToastFailure(failuremessage)

                }

            })

        }

        catch (e: Exception) {

            hideProgressDialog()

        }

    }




    // Re-sends the selected option after an existing proxy was edited
    fun updateDataOnProxyEdit()
    {
        // This relies on selectedUserParentPos and selectedUserChildPos still pointing at the
        // option chosen before the popup opened.
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        val type = underObject.get("type").asString
        val id = underObject.get("id").asString
        val answer = underObject.get("title").asString
        // This reads the same field as type, and it is passed to updateChatInputParams as the
        // option data.
        val optionData = underObject.get("type").asString
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, type, qnType, ansType, "edit")
        val question_id = mainObject.get("question_id").asString

        val arrayTins = JsonArray()
        // The chat input is updated with an empty needs array.
        updateChatInputParams(question_id, id, optionData, arrayTins)
        // This clears the chosen additional needs so they do not carry into the next proxy form.
        addNeedsArr = ArrayList()
        selectedUserKey = id
        selectedUserType = type
    }

    // Selects the newly saved proxy, identified by proxyId, as the chat answer
    fun updateDataOnProxyNew()
    {
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        // proxyId is the id returned by saveproxy. The option's own id is not used here, and the
        // type is fixed to "proxy".
        val id = proxyId
        val optionData = underObject.get("type").asString
        val answer = underObject.get("title").asString
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, "proxy", qnType, ansType, "add")
        val question_id = mainObject.get("question_id").asString
        val arrayTins = JsonArray()
        updateChatInputParams(question_id, id, optionData, arrayTins)
        selectedUserKey = id
        selectedUserType = "proxy"
    }

    // Re-sends the selected option after the user's own profile was edited
    fun updateDataOnProfileEdit()
    {
        val mainObject = servicesArrayToShow[selectedUserParentPos].asJsonObject
        val underObject = mainObject.get("options").asJsonArray[selectedUserChildPos].asJsonObject
        val qnType = mainObject.get("question_type").asString
        val ansType = mainObject.get("ans_type").asString
        val apiFun = mainObject.get("api_fun").asString
        val type = underObject.get("type").asString
        val id = underObject.get("id").asString
        val answer = underObject.get("title").asString
        userSelectionApi(apiFun, selectedUserParentPos, answer, id, type, qnType, ansType, "edit")
        val question_id = mainObject.get("question_id").asString

        val arrayTins = JsonArray()
        updateChatInputParams(question_id, id, type, arrayTins)
        selectedUserKey = id
        selectedUserType = type
    }



}
