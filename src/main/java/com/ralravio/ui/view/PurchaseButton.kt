/*
 * A purchase button with two text layouts inside one inflated RelativeLayout: a single-line label,
 * or a container holding a main label and a tip. The singleLine flag decides which label
 * setPurchaseText writes and whether setPurchaseTipText writes at all. setSingleLine both sets the
 * flag and switches which layout is visible.
 */
package com.ralravio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import buttonbinding.PurchaseButtonBinding
import recover.restore.undelete.photo.video.file.R
import util.ViewUtils

class PurchaseButton : FrameLayout {
    private val binding: PurchaseButtonBinding
    @JvmField
    var singleLine = false

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_purchase_button, null, false)
        val purchaseTextView = ViewUtils.findChildViewById(view, R.id.purchase_text_view) as TextView?
            ?: throw missingViewException(view, R.id.purchase_text_view)
        val purchaseTipTextView = ViewUtils.findChildViewById(view, R.id.purchase_tip_text_view) as TextView?
            ?: throw missingViewException(view, R.id.purchase_tip_text_view)
        val singleLinePurchaseTextView =
            ViewUtils.findChildViewById(view, R.id.single_line_purchase_text_view) as TextView?
                ?: throw missingViewException(view, R.id.single_line_purchase_text_view)
        val twoLineContainer = ViewUtils.findChildViewById(view, R.id.two_line_container) as LinearLayout?
            ?: throw missingViewException(view, R.id.two_line_container)
        binding = PurchaseButtonBinding(
            view as RelativeLayout,
            purchaseTextView,
            purchaseTipTextView,
            singleLinePurchaseTextView,
            twoLineContainer
        )

        addView(binding.root)

        // Refreshes the drawable state once the content has been added.
        drawableStateChanged()

        // This sets only the flag, so the visibilities stay as the layout file defines them until
        // setSingleLine is called.
        singleLine = true
    }

    fun setPurchaseText(purchaseText: String) {
        if (singleLine) {
            binding.singleLinePurchaseTextView.text = purchaseText
        } else {
            binding.purchaseTextView.text = purchaseText
        }
    }

    fun setPurchaseTipText(purchaseTipText: String) {
        // In single-line mode the tip is dropped rather than stored, so switching to two lines
        // later shows whatever tip was set before.
        if (singleLine.not()) {
            binding.purchaseTipTextView.text = purchaseTipText
        }
    }

    fun setSingleLine(singleLine: Boolean) {
        this.singleLine = singleLine
        if (singleLine) {
            // INVISIBLE rather than GONE keeps both layouts taking part in layout, so the button's
            // size does not change when the mode switches.
            binding.twoLineContainer.visibility = View.INVISIBLE
            binding.singleLinePurchaseTextView.visibility = View.VISIBLE
        } else {
            binding.twoLineContainer.visibility = View.VISIBLE
            binding.singleLinePurchaseTextView.visibility = View.INVISIBLE
        }
    }
}

/**
 * The same helper as in FileCountHeadView, private to this file.
 */
private fun missingViewException(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
