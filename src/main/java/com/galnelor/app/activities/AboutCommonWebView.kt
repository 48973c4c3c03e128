/*
 * Shows one of two remote documents in a WebView, chosen by the "type" extra that About sets.
 * onCreate first configures the WebView and then switches on that extra. "privacy" or "terms" each
 * take a URL from appref, set the heading and load the page. The url field keeps whatever was
 * loaded and stays empty for any other type, including "feedback", whose branch does nothing.
 */
package com.galnelor.app.activities

import android.os.Bundle
import android.util.Log
import android.webkit.WebViewClient
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.AboutCommonWebviewBinding

class AboutCommonWebView : BaseActivity() {
    private lateinit var binding: AboutCommonWebviewBinding
    var url: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutCommonWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webViewCommon.settings.javaScriptEnabled = true
        binding.webViewCommon.settings.loadWithOverviewMode = true
        binding.webViewCommon.settings.useWideViewPort = true
        binding.webViewCommon.settings.allowFileAccess = true
        binding.webViewCommon.settings.builtInZoomControls = false
        binding.webViewCommon.settings.saveFormData = true
        binding.webViewCommon.isDrawingCacheEnabled = true
        // With overview mode and a wide viewport, a scale of 1 makes the page open zoomed out to
        // fit the screen width.
        binding.webViewCommon.setInitialScale(1)

        // A plain WebViewClient keeps link taps loading inside this WebView instead of passing
        // them to another app.
        binding.webViewCommon.webViewClient = WebViewClient()

        // The !! throws if the activity is started without any extras.
        val bundle = intent.extras!!
        var type = ""

        bundle.let {
            // A missing key gives null, whose toString is "null"; that matches no branch, so
            // nothing loads.
            type = it["type"].toString()
            when (type) {
                "privacy" -> {
                    // The !! throws if appref holds no privacy URL; the same applies to the terms
                    // URL below.
                    url = appref.privacypolicyurl!!
                    binding.HeadingText.text = "Privacy Policy"
                    binding.webViewCommon.loadUrl(url)
                }
                "terms" -> {
                    url = appref.termsandconditionsurl!!
                    binding.HeadingText.text = "Terms and Conditions"
                    binding.webViewCommon.loadUrl(url)
                }
                "feedback" -> {
                }
            }
        }
        Log.e("url_", url)
        binding.backButton.setOnClickListener { onBackPressed() }
    }
}
