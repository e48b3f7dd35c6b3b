package app.selection

import androidx.recyclerview.widget.RecyclerView
import com.ralravio.ui.view.ThinkRecyclerView

/** Refreshes the empty view of [recyclerView] whenever the adapter data changes. */
class EmptyViewObserver(val recyclerView: ThinkRecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Only full-data changes refresh the empty view; item-range notifications do not reach
        // here.
        recyclerView.updateEmptyView()
    }
}
