package com.galnelor.app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File

object FileUtils {

    /** A copy of the content at uri in the app's cache, under the name the content has. */
    @JvmStatic
    fun from(context: Context, uri: Uri?): File {
        var name = uri!!.lastPathSegment?.substringAfterLast('/') ?: "file"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0).substringAfterLast('/')
        }
        val file = File(context.cacheDir, name)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
