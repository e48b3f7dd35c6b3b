package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding shared by layout/activity_about (variant 0, the version text) and
 * layout/activity_developer (variant 1, the subscription manager text): a screen with one text.
 */
public final class TextBinding {
    private final LinearLayout rootView;

    public final TextView textView;
    /**
     * 0 for the about screen and 1 for the developer screen; textView is that screen's only text.
     */
    public final int variant;

    public TextBinding(LinearLayout rootView, TextView textView, int variant) {
        this.rootView = rootView;
        this.textView = textView;
        this.variant = variant;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
