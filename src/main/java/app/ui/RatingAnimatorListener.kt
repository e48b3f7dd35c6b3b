/*
 * Copies each animation frame's Int value into the owner's rating bar as a float rating.
 */
package app.ui

import android.animation.ValueAnimator

@Suppress("MemberVisibilityCanBePrivate")
class RatingAnimatorListener(
    val owner: RateDialog
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // animatedValue must be an Int, or this cast throws.
        val value = valueAnimator.animatedValue as Int
        owner.binding.ratingBar.rating = value.toFloat()
    }
}
