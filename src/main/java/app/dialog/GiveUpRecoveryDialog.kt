package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.MainClickListener
import app.ui.ViewClickListener
import recover.restore.undelete.photo.video.file.R

/**
 * Offered to a free user leaving found results: give up tells the host activity (when it
 * implements GiveUpRecoveryListener), subscribe opens the upgrade screen; both close the dialog.
 */
class GiveUpRecoveryDialog : DialogFragment() {
    interface GiveUpRecoveryListener {
        fun onGiveUp()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The null listeners are placeholders. onStart sets the real ones once the buttons exist.
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.dialog_content_give_up_recovery)
            .setNegativeButton(R.string.dialog_button_give_up, null)
            .setPositiveButton(R.string.dialog_button_subscribe, null)
            .create()
    }

    override fun onStart() {
        // super.onStart() shows the dialog, so the buttons exist below this call.
        super.onStart()
        val alertDialog = dialog as AlertDialog
        // Replacing a button's click listener skips AlertDialog's automatic dismiss, so each
        // listener must close the dialog itself.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ViewClickListener(6, this))
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(MainClickListener(3, this))
    }
}
