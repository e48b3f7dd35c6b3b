/*
 * Shows the developer screen: a single text view, found and bound like the about screen but with
 * variant 1, whose click is handed to a ViewClickListener built from the VALUE constant and this
 * activity.
 */
package com.ralravio.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bindings.TextBinding
import app.ui.BaseToolbarActivity
import app.ui.ViewClickListener
import recover.restore.undelete.photo.video.file.R
import util.ViewUtils as ViewFinder

class DeveloperActivity : BaseToolbarActivity() {

    private lateinit var binding: TextBinding

    override fun createContentView(savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_developer, null, false)
        // Inflation fails fast with the resource name when this text view is absent, so binding is
        // always set once createContentView returns.
        val textView = ViewFinder.findChildViewById(view, R.id.huawei_subscription_manager_text_view) as TextView?
        if (textView == null) {
            val resourceName = view.resources.getResourceName(R.id.huawei_subscription_manager_text_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val root = view as LinearLayout
        // 1 selects the developer layout variant of the shared binding
        binding = TextBinding(root, textView, 1)
        return root
    }

    override fun initViews() {
        binding.textView.setOnClickListener(ViewClickListener(VALUE, this))
    }

    companion object {
        private const val VALUE = 2
    }
}
