/*
 * Adds bottom spacing below every RecyclerView item except the last, so rows are separated without
 * extra space after the final one.
 */
package app.purchase;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public BottomSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect,
                        View view,
                        RecyclerView parent, RecyclerView.State state) {
        // The cast expects a LinearLayoutManager; with no layout manager attached, no offsets are
        // set.
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int itemCount = lm.getItemCount();
        // No spacing below the last item
        if (position != itemCount - 1) {
            outRect.bottom = spacing;
        }
    }
}
