package app.ui;

import android.widget.CompoundButton;

import app.function.PrefDelegate;
import app.prefs.AppPrefs;

/** Privacy consent toggle switch listener. Persists the consent value upon change. */
public final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Every toggle change is written straight to the stored preference, with no confirmation.
     */
    @Override // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean privacyToggle) {
        PrefDelegate<Object> prefDelegate = AppPrefs.properties[6];
        AppPrefs.privacyToggle.set(prefDelegate, privacyToggle);
    }
}
