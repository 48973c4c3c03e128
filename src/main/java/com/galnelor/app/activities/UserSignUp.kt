/*
 * Collects first name, last name and email, checks them locally, and registers the user with the
 * server using the otp_uuid passed in by the previous screen. A valid form calls registerUserApi,
 * which on success calls setUserDetails and opens the home screen, adding web popup extras when
 * the response asks for them. Failures show the server's message as a toast.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import com.google.gson.JsonObject
import com.galnelor.app.R
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ActivitySignupBinding
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class UserSignUp : BaseActivity() {
    private lateinit var binding: ActivitySignupBinding
    var otp_uuid: String? = null
    internal var webmanager = WebManager()
    /**
     * Every branch of validateFields assigns this before returning, so a false left from an
     * earlier tap never carries into the next check.
     */
    var valid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras bundle must be present; the value read here is sent with the registration
        // request.
        otp_uuid = intent.extras!!["otp_uuid"].toString()

        //handle cliks
        binding.saveProfileButton.setOnClickListener {
            if (validateFields()) {
                registerUserApi()
            }
        }
        binding.backButton.setOnClickListener { onBackPressed() }
    }

    //register user api
    private fun registerUserApi() {
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val email = binding.email.text.toString()

        try {
            showProgressDialog("")
            val jsonObject = JsonObject()
            jsonObject.addProperty("otp_uuid", otp_uuid)
            jsonObject.addProperty("first_name", firstName)
            jsonObject.addProperty("last_name", lastName)
            jsonObject.addProperty("email", email)

            webmanager.Sessionrequestforuser(jsonObject,
                "register",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        showToastSuccess(sucessmessage)
                        setUserDetails(response, true)

                        val intent = Intent(
                            applicationContext,
                            NavHome::class.java
                        )
                        // The web popup extras are added only when "showwebview" is "1" and
                        // "webviewpopup" has a "url". Once "url" is present, "showclosebutton" and
                        // "tittle" are passed on when present.
                        if (UtilityMethods.isValidJsonStringData(
                                response,
                                "showwebview"
                            ) && response["showwebview"].asString == "1"
                        ) {
                            if (UtilityMethods.isValidJsonObjData(response, "webviewpopup")) {
                                val webviewobject = response["webviewpopup"].asJsonObject
                                if (UtilityMethods.isValidJsonStringData(
                                        webviewobject,
                                        "url"
                                    )
                                ) {
                                    intent.putExtra(
                                        "url",
                                        webviewobject["url"].asString
                                    )
                                    // Both optional keys use safe calls, so a missing one adds a
                                    // null extra instead of throwing.
                                    intent.putExtra(
                                        "showclosebutton",
                                        webviewobject["showclosebutton"]?.asString
                                    )
                                    intent.putExtra(
                                        "tittle",
                                        webviewobject["tittle"]?.asString
                                    )
                                }
                            }
                        }
                        startActivity(intent)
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

    //check validations
    private fun validateFields(): Boolean {
        val fname = binding.firstName.text.toString()
        val lastname = binding.lastName.text.toString()
        val mEmailId = binding.email.text.toString()
        if (fname.isEmpty()) {
            showToastFailure(getResources().getString(R.string.emptyFirstName))
            valid = false
        } else if (lastname.isEmpty()) {
            showToastFailure(getResources().getString(R.string.emptyLastName))
            valid = false
        } else if (mEmailId.isEmpty()) {
            showToastFailure(getResources().getString(R.string.emptyEmail))
            valid = false
        } else if (mEmailId.isNotEmpty()) {
            valid = Patterns.EMAIL_ADDRESS.matcher(mEmailId).matches()
            if (!valid) {
                showToastFailure(getResources().getString(R.string.correctEmail))
            } else Log.e("success", "onCreate: sign up  email $valid")
        }
        return valid
    }
}
