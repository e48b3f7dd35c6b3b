/*
 * Holds the views of the first-run screen, all handed in by the constructor, so callers reach the
 * begin button, the checkbox and the two texts as fields.
 */
package bindings;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralravio.ui.view.CheckBox;

/**
 * View binding of layout/activity_begin_to_use: the first-run screen.
 */
public final class BeginToUseBinding {
    /**
     * The root is private and read only through getRoot, while the other views are public finals.
     */
    private final FrameLayout rootView;

    public final Button beginButton;
    public final CheckBox checkbox;
    public final TextView privacyTextView;
    public final TextView welcomeTextView;

    public BeginToUseBinding(FrameLayout rootView, Button beginButton, CheckBox checkbox,
                             TextView privacyTextView, TextView welcomeTextView) {
        this.rootView = rootView;
        this.beginButton = beginButton;
        this.checkbox = checkbox;
        this.privacyTextView = privacyTextView;
        this.welcomeTextView = welcomeTextView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
