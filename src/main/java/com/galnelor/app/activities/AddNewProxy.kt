/*
 * Collects a US phone number, checks it, and asks the server whether it matches a proxy before
 * moving on to EditProxy. The FormattedTextWatcher set up in onCreate masks typing as "(###)
 * ###-####". getPhonerawText removes that mask, so the validation, the request body and the extra
 * passed to the next screen all use the unmasked value. On a success callback the activity opens
 * EditProxy with that number and finishes; a failure shows the server's message.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.ProxyCreateBinding
import com.galnelor.app.utils.FormattedTextWatcher
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response
import java.util.regex.Matcher
import java.util.regex.Pattern

class AddNewProxy : BaseActivity() {

    private lateinit var binding: ProxyCreateBinding

    var formattedTextWatcher: FormattedTextWatcher? = null
    /**
     * Falls back to the field's plain text when no watcher has been attached.
     */
    fun getPhonerawText(): String {
        val eTxt = binding.phoneNumber.text
        return formattedTextWatcher?.unformat(eTxt) ?: eTxt.toString()
    }

    var webmanager = WebManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProxyCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.phoneNumber.requestFocus()
        formattedTextWatcher = FormattedTextWatcher(binding.phoneNumber, "(###) ###-####")
        binding.phoneNumber.addTextChangedListener(formattedTextWatcher)


        binding.continueButton.setOnClickListener {
            // Checks run in order: non-empty field, exactly 10 unmasked characters, then
            // UtilityMethods.isUSValidPhone. Its nullable result is forced with !!, so a null
            // there throws. The request is sent only if all three pass.
            if (binding.phoneNumber.text!!.toString().isNotEmpty()) {
                val str = binding.phoneNumber.text.toString().trim { it <= ' ' }
                if (getPhonerawText().length == 10) {
                    if (UtilityMethods.isUSValidPhone(getPhonerawText())!!) {
                      addNewProxyApi()
                    } else {
                        showToastFailure("Please enter a valid phone number.")
                    }
                } else {
                    showToastFailure("Please enter a valid phone number.")
                }
            } else {
                showToastFailure("Please enter phone number.")
            }
        }
        binding.backButton.setOnClickListener { onBackPressed() }
    }

    /**
     * The pattern accepts a leading digit or plus sign, or a one-to-three-digit code in
     * parentheses, followed by 3 to 15 digits, dashes, dots or spaces. For example, "(555)
     * 123-4567" matches as "(555)" followed by the nine characters " 123-4567".
     */
    fun isValidPhone(phone: String): Boolean {

        val expression = "^([0-9\\+]|\\(\\d{1,3}\\))[0-9\\-\\. ]{3,15}$"
        val inputStr: CharSequence = phone
        val pattern: Pattern = Pattern.compile(expression)
        val matcher: Matcher = pattern.matcher(inputStr)
        return matcher.matches()
    }


    private fun addNewProxyApi() {
        try {
            // Every exit hides this dialog: success, server failure, and any exception thrown
            // while building or sending the request.
            showProgressDialog("")
            val jsonobject = JsonObject()
            jsonobject.addProperty("phone_number",getPhonerawText())
            webmanager.Sessionrequestforuser(
                jsonobject,
                "searchproxybyphone",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        // The number for EditProxy is read again from the field; nothing from the
                        // response body is passed on.
                        editProxyClass()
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

    private fun editProxyClass() {
        val intent = Intent(this, EditProxy::class.java)
        intent.putExtra("key", "saveproxy")
        intent.putExtra("number",  getPhonerawText())
        startActivity(intent)
        // Finishing removes this screen, so pressing back in EditProxy skips past it.
        finish()
    }
}
