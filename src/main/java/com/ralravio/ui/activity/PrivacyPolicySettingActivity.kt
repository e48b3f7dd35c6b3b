/*
 * Shows the privacy settings screen: a switch that mirrors the stored consent to data collection,
 * plus a privacy text view whose click is handled by a ViewClickListener. createContentView finds
 * the three views and reports the first missing one by resource name, and initViews wires up the
 * switch and the text view.
 */
package com.ralravio.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.BaseToolbarActivity
import app.ui.PrivacyToggleListener
import app.ui.ViewClickListener
import layouts.PrivacySettingBinding
import app.prefs.AppPrefs
import recover.restore.undelete.photo.video.file.R
import util.ViewUtils as ViewFinder

class PrivacyPolicySettingActivity : BaseToolbarActivity() {

    private lateinit var binding: PrivacySettingBinding

    override fun createContentView(savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_privacy_policy_setting, null, false)
        // id tracks the lookup in progress, so the thrown exception names whichever required view
        // was missing first.
        var id = R.id.agree_switch_compat
        val agreeSwitch = ViewFinder.findChildViewById(view, R.id.agree_switch_compat) as SwitchCompat?
        if (agreeSwitch != null) {
            id = R.id.collect_data_text_view
            val collectDataTextView = ViewFinder.findChildViewById(view, R.id.collect_data_text_view) as TextView?
            if (collectDataTextView != null) {
                id = R.id.privacy_text_view
                val privacyTextView = ViewFinder.findChildViewById(view, R.id.privacy_text_view) as TextView?
                if (privacyTextView != null) {
                    val root = view as LinearLayout
                    binding = PrivacySettingBinding(root, agreeSwitch, collectDataTextView, privacyTextView)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        setupToolbar(R.string.item_text_privacy_policy, showBack = true)

        binding.agreeSwitch.run {
            // The stored value is applied before the listener is attached, so restoring the
            // initial state does not fire PrivacyToggleListener; only later user toggles reach it.
            isChecked = AppPrefs.agreeOnCollectData
            setOnCheckedChangeListener(PrivacyToggleListener())
        }
        binding.privacyTextView.setOnClickListener(ViewClickListener(4, this))
    }
}
