package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Refresh listener of the privacy policy page (index 13). That page's swipe layout is disabled and
 * only shows the loading spinner, so a refresh gesture has nothing to do.
 */
class IndexedListener(val index: Int) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * Does nothing whatever the index.
     */
    override fun onRefresh() {
    }
}
