/*
 * Shows a chat attachment in a WebView, picking how to load it from the file extension passed in
 * the launching intent. onCreate reads the "preview_Url" and "extension" extras, sets up the
 * WebView and opens a progress dialog. It then sends PDF and office files to showPdfFile and
 * everything else to showImageFile. Each path installs its own WebViewClient, and that client's
 * onPageFinished closes the dialog, so the dialog stays up until a load completes.
 */
package com.galnelor.app.activities.chat

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.galnelor.app.R
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.base.BaseActivity

class ServiceChatDocumentViewActivity : BaseActivity() {
    internal var webmanager = WebManager()
    var aboutwebView: WebView? = null
    private var extension: String? = null
    private var webString: String? = null
    var backButtonImg: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.chat_doc_preview)

        aboutwebView = findViewById<View>(R.id.webview) as WebView
        backButtonImg = findViewById<View>(R.id.backButtonImage) as ImageView
        backButtonImg!!.setOnClickListener { onBackPressed() }


        val extras = intent.extras
        // Each extra is copied only when present, so a missing key leaves its field null.
        if (extras?.getString("preview_Url") != null) {
            webString = extras.getString("preview_Url")
        }
        if (extras?.getString("extension") != null) {
            extension = extras.getString("extension")
        }
        Log.e("extension", "onCreate: $extension")
        aboutwebView!!.settings.javaScriptEnabled = true
        aboutwebView!!.settings.loadWithOverviewMode = true
        aboutwebView!!.settings.useWideViewPort = true
        aboutwebView!!.settings.allowFileAccess = true
        aboutwebView!!.settings.builtInZoomControls = true
        aboutwebView!!.settings.saveFormData = true
        aboutwebView!!.isDrawingCacheEnabled = true
        // With the wide viewport and overview mode set above, a scale of 1 opens the page fully
        // zoomed out, so the document fits the screen width.
        aboutwebView!!.setInitialScale(1)
        showProgressDialog("")
        // Matching is a case-insensitive substring test, so a value such as "PDF" or "report.xlsx"
        // still matches; any value containing none of these goes to showImageFile.
        if (extension!!.contains("pdf", ignoreCase = true))
            showPdfFile(webString!!)
        else if (extension!!.contains("doc", ignoreCase = true))
            showPdfFile(webString!!)
        else if (extension!!.contains("docx", ignoreCase = true))
            showPdfFile(webString!!)
        else if (extension!!.contains("xls", ignoreCase = true))
            showPdfFile(webString!!)
        else if (extension!!.contains("xlsx", ignoreCase = true))
            showPdfFile(webString!!)
        else
            showImageFile(webString!!)
        Log.e("WebUrl", "" + webString)

    }

    /**
     * Passes the document address as a query parameter to the hosted Google Docs viewer, so the
     * file is rendered remotely. Uri.encode escapes characters such as & and ?, so they are not
     * read as the viewer's own parameters.
     */
    private fun showPdfFile(pdfString: String) {
        Log.e("pdfstring", "showPdfFile:  " + "http://docs.google.com/gview?embedded=true&url=$pdfString" + " ")
        aboutwebView!!.invalidate()
        aboutwebView!!.settings.javaScriptEnabled = true
        aboutwebView!!.settings.setSupportZoom(true)
        aboutwebView!!.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfString))
        aboutwebView!!.webViewClient = object : WebViewClient() {
            // The flag belongs to this client instance, and each retry installs a new client, so
            // every attempt starts with it false.
            var checkOnPageStartedCalled = false

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                checkOnPageStartedCalled = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Reload the document if the viewer finished without ever starting a page load
                if (checkOnPageStartedCalled) {
                    hideProgressDialog()
                } else {
                    // Retrying reloads the viewer and replaces the client, and the progress dialog
                    // stays visible until an attempt reaches onPageStarted.
                    showPdfFile(pdfString)
                }
            }
        }
    }

    private fun showImageFile(imageString: String) {
        aboutwebView!!.invalidate()
        aboutwebView!!.settings.javaScriptEnabled = true
        aboutwebView!!.settings.setSupportZoom(true)
        aboutwebView!!.settings.javaScriptEnabled = true
        aboutwebView!!.settings.loadWithOverviewMode = true
        aboutwebView!!.settings.useWideViewPort = true
        aboutwebView!!.settings.allowFileAccess = true
        // The address is loaded as given, with no viewer wrapper, so the WebView renders image
        // types itself.
        aboutwebView!!.loadUrl(imageString)
        aboutwebView!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

            override fun onPageFinished(view: WebView, url: String) {
                // Any finished load closes the dialog here, with no retry check.
                hideProgressDialog()
            }
        }
    }


}
