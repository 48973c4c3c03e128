// Stand-in for the image picker library's own screen (see ImagePicker.kt): it opens the system's gallery chooser
// and answers with a file Uri of a copy of the picked image in the app's cache, as the library does.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap

import java.io.File

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)), GALLERY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(picked)) ?: "jpg"
                val file = File(cacheDir, "image_picker_${System.currentTimeMillis()}.$extension")
                contentResolver.openInputStream(picked)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
            } catch (e: Exception) {
                setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.message))
            }
        }
        finish()
    }

    private companion object {
        const val GALLERY = 1
    }
}
