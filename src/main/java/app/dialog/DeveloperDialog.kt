package app.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralravio.ui.activity.DeveloperActivity
import recover.restore.undelete.photo.video.file.R

/**
 * Opened by a long press on the About screen's version; its button is the way to the developer
 * screen.
 */
class DeveloperDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The developer screen opens over the host activity. Like any AlertDialog button, this one
        // also closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_developer)
            .setMessage(R.string.dialog_content_developer)
            .setPositiveButton(R.string.dialog_button_open) { _, _ ->
                startActivity(Intent(requireContext(), DeveloperActivity::class.java))
            }
            .setNegativeButton(R.string.dialog_button_cancel, null)
            .create()
    }
}
