// Stand-in for com.github.dhaval2404:imagepicker, which the registry does not serve: only the members
// the app calls. As the library does, its picker Intent opens an activity of its own (ImagePickerActivity),
// which hands back a file Uri of the picked image. Camera and cropping are the device's: it picks from the
// system's gallery chooser.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

object ImagePicker {
    const val RESULT_ERROR = 64
    const val EXTRA_ERROR = "extra.error"

    fun with(activity: Activity) = Builder(activity)

    fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

    class Builder(private val activity: Activity) {
        private var mimeTypes = arrayOf("image/*")

        fun cropSquare() = this

        fun compress(maxSize: Int) = this

        fun galleryMimeTypes(mimeType: Array<String>): Builder {
            mimeTypes = mimeType
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(activity, ImagePickerActivity::class.java).putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes))
        }
    }
}
