package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import recover.restore.undelete.photo.video.file.R

/**
 * Spinner with the message given under the "msg" argument; an empty message shows the spinner
 * alone. The callers make it not cancelable and dismiss it by its tag when the work ends.
 */
class ProgressDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null root is fine here because setView below gives the view its parent.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_progress, null, false)
        val message = arguments?.getString("msg")
        val messageTextView = view.findViewById<TextView>(R.id.dialog_message_text_view)
        messageTextView.text = message
        // A null or empty message hides the text, so the spinner shows without a blank line beside
        // it.
        messageTextView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }
}
