package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import track.TrackHandler;

/**
 * The app's one event log: every event goes to each handler the application gave init.
 */
public final class Analytics {

    private static Analytics instance;

    /**
     * The list is public but not locked on its own. Only init and logEvent hold this object's lock
     * while they touch it.
     */
    public final List<TrackHandler> handlers = new ArrayList<>();

    private Analytics() {
    }

    /**
     * Synchronized so that two threads calling this first at the same time still get one shared
     * instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** Replaces the handlers; events logged before this reach none. */
    public synchronized void init(Context context, List<TrackHandler> trackHandlers) {
        // Clearing first makes a second init replace the handlers rather than add to them.
        handlers.clear();
        handlers.addAll(trackHandlers);
    }

    public synchronized void logEvent(String name, Map<String, String> params) {
        // Each handler gets the event in the order init received it. With no handlers, the event
        // goes nowhere.
        for (TrackHandler handler : handlers) {
            handler.sendEvent(name, params);
        }
    }
}
