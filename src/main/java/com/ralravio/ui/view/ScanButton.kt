package com.ralravio.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import recover.restore.undelete.photo.video.file.R

/**
 * The main screen's scan button: a circle around a centre icon. While a scan runs the circle
 * shows the progress ring and [animator] turns it; the screen swaps both images for the idle and
 * complete looks.
 */
class ScanButton : FrameLayout {
    @JvmField
    val circleIcon: ImageView

    @JvmField
    val centerIcon: ImageView

    /** Turns the circle once a second, over and over, until cancelled. */
    @JvmField
    val animator: ObjectAnimator

    /**
     * Only the constructor that layout inflation calls exists.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        circleIcon = ImageView(context)
        circleIcon.setImageResource(R.drawable.ic_vector_scan_idle_circle)
        // Added first, so the centre icon draws over the circle.
        addView(circleIcon, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))

        centerIcon = ImageView(context)
        centerIcon.setImageResource(R.drawable.ic_vector_scan)
        addView(centerIcon, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        // Only the circle turns; the centre icon stays still. The animator is built here but not
        // started.
        animator = ObjectAnimator.ofFloat(circleIcon, "rotation", 0f, 360f)
        // One turn per 1000 ms with a linear interpolator keeps the speed steady, with no easing
        // at each repeat.
        animator.duration = 1000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
    }

    /**
     * The complete look stops the turning and shows the complete icons; false brings back the
     * idle look.
     */
    fun setComplete(complete: Boolean) {
        // Cancelling leaves the circle at the angle it reached, so the rotation goes back to 0
        // before the still images are set.
        animator.cancel()
        circleIcon.rotation = 0f
        if (complete) {
            centerIcon.setImageResource(R.drawable.ic_vector_scan_complete)
            circleIcon.setImageResource(R.drawable.ic_scan_complete_circle)
        } else {
            centerIcon.setImageResource(R.drawable.ic_vector_scan)
            circleIcon.setImageResource(R.drawable.ic_vector_scan_idle_circle)
        }
    }
}
