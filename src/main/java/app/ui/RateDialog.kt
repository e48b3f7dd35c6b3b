/*
 * Shows a star-rating dialog that reports a submitted rating or a cancel to a host listener.
 * onCreateDialog inflates the binding and builds the dialog. onStart runs after that and animates
 * the rating bar, whose listeners reach back into the binding. Submitting needs a rating that
 * rounds to at least one star.
 */
package app.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import app.prefs.AppPrefs
import app.util2.showToastShort
import recover.restore.undelete.photo.video.file.R
import recover.restore.undelete.photo.video.file.databinding.RateDialogBinding
import kotlin.math.roundToInt

class RateDialog : DialogFragment(), View.OnClickListener {

    lateinit var binding: RateDialogBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a host context that implements the interface becomes the listener. Otherwise the
        // listener keeps whatever was set elsewhere, and clicks may notify no one.
        if (context is PromoteDialogListener) {
            listener = context
        }
    }

    interface PromoteDialogListener {
        fun onDialogDismissed()
        fun onRatingSubmitted(rating: Int)
    }

    var listener: PromoteDialogListener? = null

    override fun onStart() {
        super.onStart()
        // Counts from 1 to 5 over 1000 ms, and repeatCount 1 plays it twice. At the end,
        // RatingAnimationListener sets five stars again a second later.
        val ratingAnimator = ValueAnimator.ofInt(1, 5)
        ratingAnimator.duration = 1000
        ratingAnimator.addUpdateListener(RatingAnimatorListener(this))
        ratingAnimator.addListener(
            RatingAnimationListener(this)
        )
        ratingAnimator.interpolator = LinearInterpolator()
        ratingAnimator.repeatCount = 1
        ratingAnimator.start()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = RateDialogBinding.inflate(LayoutInflater.from(requireContext()))

        val appName = getString(R.string.app_name)
        binding.titleTextView.text = requireContext().getString(R.string.dialog_title_rate, appName)

        binding.cancelButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        binding.ratingBar.rating = 5F

        // Cleared as soon as the dialog is built, whether the user then submits, cancels or does
        // neither.
        AppPrefs.showRateDialog = false

        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.submit_button -> {
                // Rounds to the nearest whole star: 3.5 gives 4, and 0.4 gives 0, which shows the
                // toast and keeps the dialog open.
                val rating = binding.ratingBar.rating.roundToInt()
                if (rating > 0) {
                    listener?.onRatingSubmitted(rating)
                    dismiss()
                } else {
                    // do not allow dialog to cancel when no rating is selected
                    context?.showToastShort(R.string.toast_rate_stars_not_rated)
                }
            }
            R.id.cancel_button -> {
                listener?.onDialogDismissed()
                dismiss()
            }
        }
    }
}
