/*
 * Shows a remaining duration in milliseconds as separate two-digit hour, minute and second fields
 * over a background that switches between an active and a disabled image. setLeftTime splits the
 * time, switches to the active background and enables the fields. Any non-positive time goes to
 * setZeroState, which also runs during construction.
 */
package com.ralravio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import recover.restore.undelete.photo.video.file.R

class CountDownView : FrameLayout {
    private val backgroundView: ViewGroup
    private val hoursTextView: TextView
    private val minutesTextView: TextView
    private val secondsTextView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true)
        backgroundView = view.findViewById(R.id.count_down_background_view)
        hoursTextView = view.findViewById(R.id.hours_text_view)
        minutesTextView = view.findViewById(R.id.minutes_text_view)
        secondsTextView = view.findViewById(R.id.seconds_text_view)
        setZeroState()
    }

    /**
     * The fields are disabled here and re-enabled by setLeftTime, so their disabled state marks an
     * idle counter.
     */
    fun setZeroState() {
        backgroundView.setBackgroundResource(R.drawable.img_count_down_bg_disabled)
        hoursTextView.text = "00"
        minutesTextView.text = "00"
        secondsTextView.text = "00"

        hoursTextView.isEnabled = false
        minutesTextView.isEnabled = false
        secondsTextView.isEnabled = false
    }

    fun setLeftTime(time: Long) {
        var leftTime = time
        if (leftTime <= 0) {
            setZeroState()
            return
        }
        var hours = 0L
        // Example: 3,725,000 ms gives 1 hour and leaves 125,000, then 2 minutes and leaves 5,000,
        // then 5 seconds, shown as 01:02:05.
        if (leftTime >= 1000 * 60 * 60) {
            hours = leftTime / (1000 * 60 * 60)
            leftTime -= hours * 1000 * 60 * 60
        }

        var minutes = 0L
        if (leftTime >= 1000 * 60) {
            minutes = leftTime / (1000 * 60)
            leftTime -= minutes * 1000 * 60
        }

        var second = 0L
        if (leftTime >= 1000) {
            // Leftover milliseconds under a second are dropped, so 999 shows 00:00:00 on the
            // active background.
            second = leftTime / (1000)
        }
        // %02d only sets a minimum width, so 100 hours shows as 100.
        val hoursString = String.format("%1$02d", hours)
        val minutesString = String.format("%1$02d", minutes)
        val secondsString = String.format("%1$02d", second)
        backgroundView.setBackgroundResource(R.drawable.img_count_down_bg)
        hoursTextView.text = hoursString
        minutesTextView.text = minutesString
        secondsTextView.text = secondsString

        hoursTextView.isEnabled = true
        minutesTextView.isEnabled = true
        secondsTextView.isEnabled = true
    }
}
