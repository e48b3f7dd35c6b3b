package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.MainClickListener
import app.ui.ViewClickListener
import recover.restore.undelete.photo.video.file.R

/**
 * Asks before the selected files are deleted: cancel only closes the dialog, delete closes it and
 * starts the delete task on the main screen.
 */
class DeleteConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The null listeners here are placeholders. onStart replaces them once the buttons exist.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_delete_files)
            .setMessage(R.string.dialog_content_delete_files)
            .setNegativeButton(R.string.dialog_button_cancel, null)
            .setPositiveButton(R.string.dialog_button_delete, null)
            .create()
    }

    /**
     * The buttons exist once the dialog is shown; their own listeners replace the default
     * dismissing ones, and each listener dismisses the dialog itself.
     */
    override fun onStart() {
        super.onStart()
        // The cast holds because onCreateDialog always returns an AlertDialog.
        val alertDialog = dialog as AlertDialog
        // getButton is null until the dialog is shown. super.onStart() shows it, so this must run
        // after that call.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ViewClickListener(5, this))
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(MainClickListener(2, this))
    }
}
