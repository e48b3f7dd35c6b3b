package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import recover.restore.undelete.photo.video.file.R

/**
 * Tells that the products could not be loaded for want of a network; the button only closes it.
 */
class NoNetworkDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null listener still closes the dialog. Back and outside taps close it too.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_no_network)
            .setMessage(R.string.dialog_content_no_network)
            .setPositiveButton(R.string.dialog_button_ok, null)
            .create()
    }
}
