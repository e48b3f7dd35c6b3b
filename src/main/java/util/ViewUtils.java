package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the bindings.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The view with the id among the root's descendants (not the root itself), or null.
     */
    public static View findChildViewById(View rootView, int id) {
        // A plain View has no children, so the result is null.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children are searched in order, each with its whole subtree. The first match wins,
            // so with duplicate ids the earlier child's view is returned.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
