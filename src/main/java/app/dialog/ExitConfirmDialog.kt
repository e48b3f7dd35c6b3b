package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.DialogButtonListener
import recover.restore.undelete.photo.video.file.R

/**
 * Asks whether to stop the running scan; stopping is passed to the host when it implements
 * ExitConfirmListener, continuing only closes the dialog.
 */
class ExitConfirmDialog : DialogFragment() {
    interface ExitConfirmListener {
        fun onExitConfirmed()
    }

    @JvmField
    var listener: ExitConfirmListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When the host lacks the interface, listener stays null unless it is set from outside.
        if (context is ExitConfirmListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // There is no title; the message alone asks. The null negative listener still closes the
        // dialog.
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.dialog_content_stop_scan)
            .setPositiveButton(R.string.dialog_button_stop, DialogButtonListener(1, this))
            .setNegativeButton(R.string.dialog_button_continue, null)
            .create()
    }
}
