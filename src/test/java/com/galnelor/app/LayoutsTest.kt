/*
 * Inflates every layout resource of the app under Robolectric in AppTheme, and fails with the
 * layout's name if any inflation yields null.
 */
package com.galnelor.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import java.io.File

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /** Every layout inflates in the app's theme, through its binding class where it has one, so each bound view is there. */
    @Test
    fun everyLayoutInflates() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // Only R.layout fields that have an XML file under src/main/res/layout are checked, so
        // layouts that come from libraries are skipped. The path is relative, so the test has to
        // run from the module directory.
        for (field in R.layout::class.java.fields.filter { File("src/main/res/layout/${it.name}.xml").exists() }) {
            // The binding class name comes from the layout name: for example, login_phone_number
            // becomes LoginPhoneNumberBinding in the databinding package.
            val binding = "com.galnelor.app.databinding." + field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val view = try {
                // The static inflate(LayoutInflater) is called with a null receiver. A layout
                // without a binding class throws ClassNotFoundException and is inflated by its
                // resource id instead.
                Class.forName(binding).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            } catch (e: ClassNotFoundException) {
                inflater.inflate(field.getInt(null), null)
            }
            assertNotNull(field.name, view)
        }
    }
}
