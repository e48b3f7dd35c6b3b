/*
 * A frame that claims every touch: it intercepts each event before its children see it and reports
 * it as handled, so none of its children react.
 */
package com.ralravio.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SwallowTouchEventFrameLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
