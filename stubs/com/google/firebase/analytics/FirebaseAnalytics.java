// Stand-in for com.google.firebase.analytics.FirebaseAnalytics of the Firebase Analytics SDK (not
// served by the registries here): one instance a process that records each logged event instead of
// uploading it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.internal.measurement.u1_2;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** The measurement client behind this instance (its app instance id and measurement calls). */
    public final u1_2 a = new u1_2();

    /** Every event logged so far, in order: its name and parameters. */
    public final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Unlike the SDK, this only appends the event to loggedEvents; nothing is uploaded.
     */
    public void logEvent(String name, Bundle params) {
        synchronized (loggedEvents) {
            loggedEvents.add(new Pair<>(name, params));
        }
    }
}
