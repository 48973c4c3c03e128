package com.galnelor.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import com.caverock.androidsvg.SVG
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.net.URL
import java.text.SimpleDateFormat

class UtilityMethods {

    companion object {

        /** True when key holds a JSON value that is neither null nor an object or array. */
        fun isValidJsonStringData(obj: JsonObject?, key: String): Boolean {
            return obj != null && obj.has(key) && obj.get(key).isJsonPrimitive
        }

        fun isValidJsonObjData(obj: JsonObject?, key: String): Boolean {
            return obj != null && obj.has(key) && obj.get(key).isJsonObject
        }

        fun isValidJsonArrayData(obj: JsonObject?, key: String): Boolean {
            return obj != null && obj.has(key) && obj.get(key).isJsonArray
        }

        /** Drops the trailing "addfile" marker of a files answer, in place; any other last entry stays. */
        fun removeTrailingAddFile(files: JsonArray) {
            val last = if (files.size() > 0) files[files.size() - 1] else null
            if (last != null && last.isJsonObject && isValidJsonStringData(last.asJsonObject, "type")
                && last.asJsonObject["type"].asString == "addfile") {
                files.remove(files.size() - 1)
            }
        }

        fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun getDeviceName(): String {
            return if (Build.MODEL.startsWith(Build.MANUFACTURER)) Build.MODEL else Build.MANUFACTURER + " " + Build.MODEL
        }

        /** A US number: ten digits, neither the area code nor the exchange starting with 0 or 1. */
        fun isUSValidPhone(phone: String): Boolean {
            return Regex("[2-9]\\d{2}[2-9]\\d{6}").matches(phone.filter { it.isDigit() })
        }

        /** Loads an SVG image from url into imageView, off the main thread. */
        fun fetchSVG(context: Context, url: String, imageView: ImageView) {
            Thread {
                try {
                    val picture = URL(url).openStream().use { SVG.getFromInputStream(it) }.renderToPicture()
                    Handler(Looper.getMainLooper()).post { imageView.setImageDrawable(PictureDrawable(picture)) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }

        /** Reads date in inFormat and gives the time of its day, written in outFormat, in milliseconds. */
        fun convertdatetotimestamp(date: String, inFormat: String, outFormat: String): Long {
            val out = SimpleDateFormat(outFormat)
            return out.parse(out.format(SimpleDateFormat(inFormat).parse(date)!!))!!.time
        }

        fun converttimestamptoserverformat(timestamp: Long, format: String): String {
            return SimpleDateFormat(format).format(timestamp)
        }

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
