package app.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.ralravio.ui.activity.MainActivity

@Suppress("MemberVisibilityCanBePrivate")
class GridSpanSizeLookup(
    val activity: MainActivity,
    val gridLayoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Row types 2 and 3 share a row with neighbours; other rows take gridLayoutManager.spanCount spans.
     */
    override fun getSpanSize(position: Int): Int {
        // Row types 2 and 3 take a single cell; all other rows span the full width.
        val singleSpan = when (activity.adapter.getRowType(position)) {
            2, 3 -> true

            else -> false
        }
        return if (singleSpan) 1 else gridLayoutManager.spanCount
    }
}
