/*
 * Builds the about screen: it inflates the layout, checks that the version text view exists and
 * wraps it in the shared TextBinding. initViews then shows a formatted version string under a
 * toolbar with a back button and attaches a long-click listener to that text.
 */
package com.ralravio.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bindings.TextBinding
import app.ui.AboutLongClickListener
import app.ui.BaseToolbarActivity
import recover.restore.undelete.photo.video.file.R
import util.ViewUtils as ViewFinder

class AboutActivity : BaseToolbarActivity() {
    private lateinit var binding: TextBinding

    override fun createContentView(savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_about, null, false)
        // A missing view is reported at once by its resource name, so a layout edit that drops or
        // renames this ID fails here rather than later in initViews.
        val textView = ViewFinder.findChildViewById(view, R.id.version_text_view) as TextView?
        if (textView == null) {
            val resourceName = view.resources.getResourceName(R.id.version_text_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val root = view as LinearLayout
        // 0 selects the about layout variant of the shared binding
        binding = TextBinding(root, textView, 0)
        return root
    }

    override fun initViews() {
        setupToolbar(R.string.title_about, showBack = true)
        binding.textView.text = getString(R.string.detail_version, "1.1.2")
        binding.textView.setOnLongClickListener(AboutLongClickListener(this))
    }
}
