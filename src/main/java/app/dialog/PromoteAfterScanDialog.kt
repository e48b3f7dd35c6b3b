package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import recover.restore.undelete.photo.video.file.R

/**
 * Shown to a free user when a scan ends: the number of files found (the "count" argument) and the
 * promotion text from remote config. Subscribe and not-now (or back) are passed to the host when
 * it implements PromoteAfterScanListener.
 */
class PromoteAfterScanDialog : DialogFragment() {

    interface PromoteAfterScanListener {
        fun onSubscribe()
        fun onCancel()
    }

    var listener: PromoteAfterScanListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PromoteAfterScanListener) {
            listener = context
        }
    }

    /**
     * Kept in the arguments, so the text survives the dialog being recreated.
     */
    fun setPromotionInfo(promotionInfo: String?) {
        // An existing arguments bundle is reused, so the count put there is kept.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putString("promotion_info", promotionInfo)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing count or missing arguments read as 0, so the zero form of the plural is used.
        val count = arguments?.getLong("count") ?: 0L
        // The Int only picks the plural form, and the Long fills the text. A count above
        // Int.MAX_VALUE wraps when the form is picked.
        val title = resources.getQuantityString(R.plurals.dialog_title_files_found, count.toInt(), count)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(arguments?.getString("promotion_info"))
            .setPositiveButton(R.string.dialog_button_subscribe) { _, _ -> listener?.onSubscribe() }
            .setNegativeButton(R.string.dialog_button_not_now) { _, _ -> listener?.onCancel() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or an outside tap counts as not now. The negative button dismisses without
        // cancelling, so this does not report it twice.
        listener?.onCancel()
    }
}
