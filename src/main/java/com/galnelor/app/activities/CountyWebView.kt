/*
 * Displays a web page inside the app, with the URL, heading and a close-or-back choice read from
 * intent extras. A custom WebViewClient intercepts every navigation: links flagged for external
 * opening go to an app chooser, PDF links load through the Google Docs viewer, a URL ending in
 * successpage closes the screen, and all other links load in place. After each page finishes, a
 * script removes one element from it. The system back key is swallowed, so only the on-screen
 * buttons end the activity.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.CountyWebviewBinding
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class CountyWebView : BaseActivity() {
    var weburl = ""
    var showclosebutton = "0"
    var tittle = ""
    private lateinit var binding: CountyWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CountyWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val extras = intent.extras
        // The extras must be present, or the !! throws. A missing key becomes the text "null"
        // through the string template, so the heading reads null when tittle is not passed.
        weburl = "${extras!!["url"]}"
        showclosebutton = "${extras["showclosebutton"]}"
        tittle = "${extras["tittle"]}"
        binding.HeadingText.text = tittle
        // Only the exact string "1" shows the close button. Any other value, including a missing
        // extra, shows the back button.
        if (showclosebutton == "1") {
            binding.backButton.visibility = View.GONE
            binding.closeButton.visibility = View.VISIBLE
        } else {
            binding.closeButton.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
        }
        binding.webViewCommon.settings.javaScriptEnabled = true
        binding.webViewCommon.settings.loadWithOverviewMode = true
        binding.webViewCommon.settings.useWideViewPort = true
        binding.webViewCommon.settings.allowFileAccess = true
        binding.webViewCommon.settings.builtInZoomControls = false
        binding.webViewCommon.settings.saveFormData = true
        binding.webViewCommon.isDrawingCacheEnabled = true
        binding.webViewCommon.setInitialScale(1)
        binding.webViewCommon.webViewClient = WebViewClient()
        binding.webViewCommon.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("WebUrl_start", url)
                // The checks run in order, so a URL ending in .pdf that also contains
                // openexternal=1 opens externally rather than in the viewer.
                if (url.contains("openexternal=1")) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(url)
                    val intentChooser = Intent.createChooser(browserIntent, "Open with")
                    startActivity(intentChooser)

                } else if (url.endsWith(".pdf")) {
                    val encodedPdfUrl: String
                    try {
                        encodedPdfUrl = URLEncoder.encode(url, "UTF-8")
                        // The PDF URL is percent-encoded so that it passes whole as one query
                        // parameter of the viewer address.
                        val urlGoogle = "https://docs.google.com/gview?embedded=true&url=$encodedPdfUrl"
                        view.loadUrl(urlGoogle)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                } else if (url.endsWith("successpage")) {
                    finish()
                } else {
                    view.loadUrl(url)
                }
                // Returning true means the WebView never navigates on its own, because each branch
                // has already loaded, launched or finished.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                Log.e("WebUrl_finis_k", url)
                // This runs after every finished page, the viewer page included. When nothing
                // matches the selector, querySelector yields null, so remove() throws inside the
                // page's script and not in the app.
                binding.webViewCommon.loadUrl(

                    "javascript:" +
                            "(function() {" +
                            "document.querySelector('[class=\"ndfHFb-c4YZDc-Wrql6b\"]')" +
                            ".remove();" +
                            "})()"
                )
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                super.onReceivedError(view, request, error)
            }
        }

        binding.webViewCommon.loadUrl(weburl)
        binding.getStartedButton.setOnClickListener {
            finish()
        }
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Left empty so the system back key does nothing. The back, close and get-started buttons call
     * finish instead.
     */
    override fun onBackPressed() {
    }

}
