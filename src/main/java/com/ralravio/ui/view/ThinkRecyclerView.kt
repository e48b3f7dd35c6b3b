/*
 * A RecyclerView that shows a separate empty view when its adapter has no items, can block all
 * touches, and sizes grid columns from a column width. Adapter changes, setEmptyView and its own
 * visibility changes all lead to updateEmptyView. onMeasure turns the column width into the span
 * count of a GridLayoutManager.
 */
package com.ralravio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selection.EmptyViewObserver

class ThinkRecyclerView : RecyclerView {
    private val observer: EmptyViewObserver = EmptyViewObserver(this)

    @JvmField
    var emptyView: View? = null
    private var interactive = true
    private var columnWidth = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Touches are not split across children, so a second finger cannot start a separate
        // gesture on another item.
        this.isMotionEventSplittingEnabled = false

        if (attrs != null) {
            val columnWidthAttr = intArrayOf(android.R.attr.columnWidth)
            val array = context.obtainStyledAttributes(attrs, columnWidthAttr)
            // The default is -1, and only a positive width turns on automatic columns.
            val columnWidth = array.getDimensionPixelSize(0, -1)
            if (columnWidth > 0) {
                setAutoFitGridLayoutColumnWidth(columnWidth)
            }
            array.recycle()
        }
    }

    fun setAutoFitGridLayoutColumnWidth(columnWidth: Int) {
        this.columnWidth = columnWidth
        requestLayout()
    }

    /**
     * A grid gets as many columns as whole column widths fit in the measured width, at least one.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val manager = layoutManager
        if (columnWidth > 0 && manager is GridLayoutManager) {
            // Example: a measured width of 1080 with 300 px columns gives 3 spans, while a width
            // of 200 gives 0, which is raised to 1.
            manager.spanCount = maxOf(1, measuredWidth / columnWidth)
        }
    }

    /**
     * Long lists show a scroll bar that stays visible, so the user sees where in the list he is.
     */
    fun setFastScrollEnabled(enabled: Boolean) {
        isVerticalScrollBarEnabled = enabled
        isScrollbarFadingEnabled = !enabled
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // The observer is detached from the old adapter before the swap, so it stops reporting
        // that adapter's changes.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
        updateEmptyView()
    }

    fun updateEmptyView() {
        emptyView?.let { emptyView ->
            getAdapter()?.let {
                emptyView.visibility = if (it.itemCount > 0) View.GONE else View.VISIBLE
                return
            }

            emptyView.visibility = View.GONE
        }
    }

    fun setIsInteractive(isInteractive: Boolean) {
        interactive = isInteractive
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event is consumed without being delivered, so both scrolling and item taps are
        // blocked.
        return if (!interactive) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        emptyView?.let {
            // A hidden list also hides its empty view; becoming visible recomputes the empty view
            // from the item count.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                emptyView?.visibility = View.GONE
            } else {
                updateEmptyView()
            }
        }
    }
}
