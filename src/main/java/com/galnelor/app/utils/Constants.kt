package com.galnelor.app.utils

object Constants {
    /** The backend; the system property galnelor.baseUrl points it elsewhere (it must end in '/'). */
    @JvmField
    var BASE_URL: String = System.getProperty("galnelor.baseUrl") ?: "http://127.0.0.1:8080/"
    const val appid = "galnelor-android"
    const val appsecret = "galnelor-android-secret"
    val IMAGE_EXTENSIONS = listOf("jpg", "jpeg", "png", "webp", "gif", "bmp")
    val ATTACHMENT_EXTENSIONS_NEW = IMAGE_EXTENSIONS + listOf("pdf", "doc", "docx", "xls", "xlsx", "txt")
}
