/*
 * onAttach keeps the host as listener when it implements the interface; onCreateDialog picks the
 * message from the arguments, and onStart swaps the OK button's click handler for
 * ViewClickListener with this fragment.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.ViewClickListener
import recover.restore.undelete.photo.video.file.R

/**
 * Confirms a new purchase; the "can_free_trail" argument picks the free-trial text. Its button
 * is passed to the host when it implements PurchaseSucceedListener and leaves the dialog open.
 */
class PurchaseSucceedDialog : DialogFragment() {
    interface PurchaseSucceedListener {
        fun onPurchaseSucceedClick()
    }

    @JvmField
    var listener: PurchaseSucceedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PurchaseSucceedListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument counts as false, so with no arguments at all the premium-unlocked
        // text is shown.
        val freeTrial = arguments?.getBoolean("can_free_trail") ?: false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_purchase_succeeded)
            .setMessage(
                if (freeTrial) R.string.dialog_content_free_trial_started
                else R.string.dialog_content_premium_unlocked
            )
            .setPositiveButton(R.string.dialog_button_ok, null)
            .create()
    }

    /**
     * getButton returns the button only once the dialog is shown, so the listener is set here and
     * not in onCreateDialog; setting it on the view replaces the dialog's own dismissing handler.
     */
    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(ViewClickListener(7, this))
    }
}
