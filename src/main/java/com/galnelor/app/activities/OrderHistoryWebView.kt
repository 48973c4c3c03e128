/*
 * Loads the URL passed in the "url" extra into a WebView and decides how each later navigation is
 * handled. A link containing openexternal=1 goes to an app chooser. A link ending in .pdf is
 * reopened inside the Google Docs viewer. A URL ending in eventsuccesspage closes the screen, and
 * any other link loads in the same WebView. After each page finishes, a script is run that removes
 * one element from the page.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.CommonWebviewBinding
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class OrderHistoryWebView : BaseActivity() {

    private lateinit var binding: CommonWebviewBinding
    var url: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webView.settings.javaScriptEnabled = true;
        binding.webView.settings.loadWithOverviewMode = true;
        binding.webView.settings.useWideViewPort = true;
        binding.webView.settings.allowFileAccess = false
        binding.webView.settings.builtInZoomControls = false;
        binding.webView.settings.saveFormData = true;
        binding.webView.isDrawingCacheEnabled = true
        // A scale of 1 is the smallest allowed. Together with overview mode and a wide viewport,
        // the page opens zoomed out to fit the screen width.
        binding.webView.setInitialScale(1)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("WebUrl_start", java.lang.String.valueOf(url))
                // The order of the checks matters: a .pdf link that also contains openexternal=1
                // opens externally rather than in the viewer.
                if (url.contains("openexternal=1")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    val chooser = Intent.createChooser(intent, "Open with")
                    startActivity(chooser)
                } else if (url.endsWith(".pdf")) {
                    try {
                        // The whole URL is encoded so that its own ? and & characters stay inside
                        // the viewer's url parameter and do not become parameters of the viewer.
                        val encoded = URLEncoder.encode(url, "UTF-8")
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=$encoded")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                } else if (url.endsWith("eventsuccesspage")) {
                    this@OrderHistoryWebView.finish()
                } else {
                    view.loadUrl(url)
                }
                // Returning true stops the WebView from loading the URL itself, so each branch
                // above fully handles the navigation.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                Log.e("WebUrl_finis_k", java.lang.String.valueOf(url))
                // Removes an element from the embedded document viewer page
                binding.webView.loadUrl(
                    "javascript:(function() " +
                            "{document.querySelector('[class=\"ndfHFb-c4YZDc-Wrql6b\"]').remove();})()"
                )
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }
        }

        url = intent.extras!!.get("url").toString()
        // The title is replaced only when the extra is present and non-empty; otherwise the
        // layout's default text stays.
        if (intent.extras!!.getString("title")!=null && intent.extras!!.getString("title")!!.isNotEmpty()){
            binding.titleTextView.text = intent.extras!!.getString("title")!!
        }

        Log.e("url", "onCreate: " +url)
        binding.webView.loadUrl(url)

        binding.backButton.setOnClickListener {
            onBackPressed()
        }


    }



}
