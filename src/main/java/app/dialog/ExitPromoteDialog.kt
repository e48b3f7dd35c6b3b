/*
 * Built through newInstance, which stores the price in the arguments; onAttach takes the host as
 * listener when it fits, and onCreateDialog reads the price back into the message and wires both
 * buttons.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import recover.restore.undelete.photo.video.file.R

/**
 * Offered when leaving the upgrade screen while a free trial is open: the purchase button is
 * passed to the host (ExitPromoteListener), the other button closes the screen.
 */
class ExitPromoteDialog : DialogFragment() {
    companion object {
        fun newInstance(price: String): ExitPromoteDialog {
            val dialog = ExitPromoteDialog()
            // The price lives in the arguments, which the fragment manager restores after
            // recreation, unlike a field set on the instance.
            dialog.arguments = Bundle().apply { putString("price", price) }
            return dialog
        }
    }

    interface ExitPromoteListener {
        fun onPurchase()
    }

    var listener: ExitPromoteListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With a host that doesn't implement ExitPromoteListener, listener stays null and the
        // purchase button just closes the dialog.
        if (context is ExitPromoteListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments or a price, the message is formatted with an empty string.
        val price = arguments?.getString("price") ?: ""
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_exit_promote)
            .setMessage(getString(R.string.dialog_content_exit_promote, price))
            .setPositiveButton(R.string.dialog_button_start_free_trial) { _, _ -> listener?.onPurchase() }
            .setNegativeButton(R.string.dialog_button_leave) { _, _ -> activity?.finish() }
            .create()
    }
}
