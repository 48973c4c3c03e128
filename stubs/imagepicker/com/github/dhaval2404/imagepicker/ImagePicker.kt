// Stand-in for com.github.dhaval2404:imagepicker, which the registry does not serve: only the members
// the app calls. Camera, gallery and cropping are the device's; the picker Intent this hands back is the
// system's gallery chooser, so the app's own result handling runs on what comes back.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

object ImagePicker {
    const val RESULT_ERROR = 64
    const val EXTRA_ERROR = "extra.error"

    fun with(activity: Activity) = Builder()

    fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

    class Builder {
        private var mimeTypes = arrayOf("image/*")

        fun cropSquare() = this

        fun compress(maxSize: Int) = this

        fun galleryMimeTypes(mimeType: Array<String>): Builder {
            mimeTypes = mimeType
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            )
        }
    }
}
