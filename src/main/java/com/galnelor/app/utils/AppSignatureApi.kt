package com.galnelor.app.utils

import com.google.gson.JsonObject

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AppSignatureApi {

    /** HMAC-SHA256, keyed with the app secret, of the app id, the API url and the request parameters. */
    @JvmStatic
    fun getAppSignatureString(url: String, appId: String, appSecret: String, params: JsonObject): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(appSecret.toByteArray(), "HmacSHA256"))
        return mac.doFinal((appId + url + params).toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
