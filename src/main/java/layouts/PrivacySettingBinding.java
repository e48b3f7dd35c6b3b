/*
 * Holds the privacy settings screen's switch, data-collection text and policy text for direct use.
 * The caller finds each view and passes it to the constructor, and getRoot returns the outer
 * LinearLayout.
 */
package layouts;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * View binding of layout/activity_privacy_policy_setting: the data-collection switch and the
 * privacy policy link.
 */
public final class PrivacySettingBinding {
    private final LinearLayout rootView;

    public final SwitchCompat agreeSwitch;
    public final TextView collectDataTextView;
    public final TextView privacyTextView;

    /**
     * Nothing is looked up or checked here.
     */
    public PrivacySettingBinding(LinearLayout rootView, SwitchCompat agreeSwitch,
                                 TextView collectDataTextView, TextView privacyTextView) {
        this.rootView = rootView;
        this.agreeSwitch = agreeSwitch;
        this.collectDataTextView = collectDataTextView;
        this.privacyTextView = privacyTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
