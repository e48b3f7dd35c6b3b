// Stand-in for Firebase Analytics' internal measurement client (com.google.android.gms.internal.measurement),
// which FirebaseAnalytics holds and AppMeasurementSdk calls. No measurement service runs here: each
// request is run at once on the calling thread and keeps or answers from what this client recorded.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class u1_2 {

    /** Event ids handed out so far. */
    public long d;

    /** The events logged, in order: each holds "origin", "name" and "params". */
    final List<Bundle> events = new ArrayList<>();
    /** The conditional user properties set and not cleared. */
    final List<Bundle> conditionalProperties = new ArrayList<>();
    /** Start times of the ad units whose exposure has begun and not ended. */
    final Map<String, Long> adExposures = new HashMap<>();
    /** This install's app instance id, made when first asked for. */
    String appInstanceId;

    /** Runs a request. */
    public synchronized void b(Runnable request) {
        request.run();
    }

    /** The most user properties an app may set. */
    public int c(String origin) {
        return 25;
    }

    /** The conditional user properties set by origin (any when null) whose names start with namePrefix. */
    public synchronized List<Bundle> e(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || property.getString("name", "").startsWith(namePrefix))) {
                result.add(new Bundle(property));
            }
        }
        return result;
    }

    /**
     * The user properties (the conditional ones set, by name) whose names start with namePrefix;
     * names starting with "_" are internal and left out unless asked for.
     */
    public synchronized Map<String, Object> f(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        for (Bundle property : e(origin, namePrefix)) {
            String name = property.getString("name");
            if (includeInternal || !name.startsWith("_")) {
                result.put(name, property.get("value"));
            }
        }
        return result;
    }

    /** Records an event. */
    void logEvent(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params == null ? new Bundle() : new Bundle(params));
        events.add(event);
    }

    /** A parameter of the last screen_view event logged, or null when none was. */
    String currentScreen(String key) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if ("screen_view".equals(events.get(i).getString("name"))) {
                return events.get(i).getBundle("params").getString(key);
            }
        }
        return null;
    }
}
