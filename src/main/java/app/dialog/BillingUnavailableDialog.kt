/*
 * A dialog fragment with one OK button: onAttach picks up the host as listener, and onCreateDialog
 * builds the alert whose button is handed to DialogButtonListener together with this fragment.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.DialogButtonListener
import recover.restore.undelete.photo.video.file.R

/**
 * Tells that purchases can't be made here; its button is passed to the host when it implements
 * BillingUnavailableListener.
 */
class BillingUnavailableDialog : DialogFragment() {
    interface BillingUnavailableListener {
        fun onConfirm()
    }

    @JvmField
    var listener: BillingUnavailableListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing the interface is kept; any other host leaves listener null.
        if (context is BillingUnavailableListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built on every onCreateDialog, including after recreation, so the text and the button
        // wiring come back each time.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_billing_unavailable)
            .setMessage(R.string.dialog_content_billing_unavailable)
            .setPositiveButton(R.string.dialog_button_ok, DialogButtonListener(2, this))
            .create()
    }
}
