package app.ui;

import android.widget.CompoundButton;

import kotlin.reflect.KProperty;
import app.prefs.AppPrefs;

/** Privacy consent toggle switch listener. Persists the consent value upon change. */
public final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Every toggle change is written straight to the stored preference, with no confirmation.
     */
    @Override // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean privacyToggle) {
        KProperty<Object> prefDelegate = AppPrefs.delegatedProperties[6];
        AppPrefs.privacyToggle.setValue(prefDelegate, privacyToggle);
    }
}
