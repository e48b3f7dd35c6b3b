/*
 * When the rating animation ends, sets the dialog's rating bar back to five stars one second
 * later. Start events do nothing.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler

class RatingAnimationListener(private val fragment: RateDialog) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        Handler().postDelayed({
            fragment.binding.ratingBar.rating = 5F
        }, 1000)
    }
}
