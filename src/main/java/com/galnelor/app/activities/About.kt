/*
 * Shows the about screen: a fixed version label plus buttons that open other screens. The privacy
 * and terms buttons both start AboutCommonWebView and differ only in the "type" extra. The
 * service-area button hands a URL from appref to CountyWebView. Feedback goes to forwardToExtMail,
 * and back calls onBackPressed.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.AboutBinding

class About : BaseActivity() {

    private lateinit var binding: AboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.version.text = "1.0.5"

        binding.privacyPolicyButton.setOnClickListener {
            val intent = Intent(this, AboutCommonWebView::class.java)
            // This value must match a branch of the when in AboutCommonWebView, which picks the
            // URL and heading from it.
            intent.putExtra("type", "privacy")
            startActivity(intent)
        }

        binding.termsButton.setOnClickListener {
            val intent = Intent(this, AboutCommonWebView::class.java)
            intent.putExtra("type", "terms")
            startActivity(intent)
        }

        binding.serviceableAreaButton.setOnClickListener {
            val intent = Intent(this, CountyWebView::class.java)
            intent.putExtra("url", appref.servicearea)
            intent.putExtra("showclosebutton", "0")
            intent.putExtra("tittle", "Service Areas")
            startActivity(intent)
        }
        binding.feedbackButton.setOnClickListener {
            forwardToExtMail("feedback@service.example", "", "")
        }
        binding.backButton.setOnClickListener { onBackPressed() }
    }
}
