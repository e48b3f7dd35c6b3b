/*
 * Forwards each tracked event to Firebase Analytics under the same name, copying its string
 * parameters one by one into a Bundle.
 */
package track;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Hands each event to Firebase Analytics, its parameters as a Bundle of strings.
 */
public final class EasyTrackHandler implements TrackHandler {

    private final FirebaseAnalytics firebaseAnalytics;

    public EasyTrackHandler(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void sendEvent(String name, Map<String, String> params) {
        // Null params leave the bundle null, so logEvent gets no parameters, while an empty map
        // gives an empty Bundle.
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(name, bundle);
    }
}
