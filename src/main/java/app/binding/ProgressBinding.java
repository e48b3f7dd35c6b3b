/*
 * Holds the views of the privacy policy layout: inflate builds the layout and hands it to bind,
 * which looks each child up by id through find and passes them to the private constructor, so a
 * binding only exists with both views present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import recover.restore.undelete.photo.video.file.R;

/**
 * View binding of layout/activity_privacy_policy: the policy page in a WebView under a swipe
 * spinner.
 */
public final class ProgressBinding {
    private final LinearLayout rootView;

    public final SwipeRefreshLayout refreshLayout;
    public final WebView webView;

    private ProgressBinding(LinearLayout rootView, SwipeRefreshLayout refreshLayout, WebView webView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProgressBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places getRoot() into its
        // window itself.
        return bind(inflater.inflate(R.layout.activity_privacy_policy, null, false));
    }

    /**
     * A missing view throws a NullPointerException naming its id.
     */
    public static ProgressBinding bind(View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException before any child
        // is looked up, since the arguments are evaluated left to right.
        return new ProgressBinding((LinearLayout) rootView,
                find(rootView, R.id.refresh_layout),
                find(rootView, R.id.web_view));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
