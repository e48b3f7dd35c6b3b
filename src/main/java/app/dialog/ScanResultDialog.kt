/*
 * Builds an OK-only alert whose plural title is chosen and filled from the count argument.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import recover.restore.undelete.photo.video.file.R

/**
 * Tells how many files a restore recovered (the "count" argument).
 */
class ScanResultDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No arguments give 0, which still picks a plural form, e.g. count 0 formats the title
        // with 0.
        val count = arguments?.getInt("count") ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.dialog_title_files_recovered, count, count))
            .setMessage(R.string.dialog_content_files_recovered)
            .setPositiveButton(R.string.dialog_button_ok, null)
            .create()
    }
}
