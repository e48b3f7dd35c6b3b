/*
 * Displays the privacy policy in a web view inside a refresh layout, inflated through
 * ProgressBinding, with a PrivacyWebViewClient that is given both the binding and this activity.
 */
package com.ralravio.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import app.ui.BaseToolbarActivity
import app.ui.PrivacyWebViewClient
import listeners.IndexedListener
import app.binding.ProgressBinding
import recover.restore.undelete.photo.video.file.R
import app.util2.ActivityUtils

class PrivacyPolicyActivity : BaseToolbarActivity() {
    private lateinit var binding: ProgressBinding

    /**
     * Inflation errors are logged and turned into a null content view instead of propagating.
     */
    override fun createContentView(savedInstanceState: Bundle?): View? {
        return try {
            val binding = ProgressBinding.inflate(layoutInflater)
            this.binding = binding
            binding.root
        } catch (e: Exception) {
            Log.e("PrivacyPolicyActivity", "Failed to inflate PrivacyPolicyActivity layout", e)
            null
        }
    }

    override fun initViews() {
        setupToolbar(R.string.item_text_privacy_policy, showBack = true)
        binding.refreshLayout.apply {
            setOnRefreshListener(IndexedListener(13))
            // Disabling the refresh layout turns off the pull-to-refresh gesture while its
            // listener stays attached.
            isEnabled = false
        }

        try {
            binding.webView.apply {
                webViewClient = PrivacyWebViewClient(binding, this@PrivacyPolicyActivity)
                loadUrl("https://policy.example/app/privacypolicy.html")
            }
        } catch (e: Exception) {
            ActivityUtils.showToast(this, R.string.toast_failed_to_load)
            finish()
        }
    }
}
