package callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.lifecycle.ActiveActivityManager;
import app.tasks.ResetRunnable;

/**
 * Keeps ActiveActivityManager told whether an activity of the app is in the foreground: the first
 * start makes it active; when the last started activity stops it turns inactive after a short
 * delay, which a start in the meantime (rotation, moving between screens) cancels.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The grace period between the last stop and the inactive switch. A start within these 700 ms
     * keeps the app active.
     */
    private static final long INACTIVE_DELAY_MS = 700L;

    /**
     * Activities started and not yet stopped. Reaching 0 in onActivityStopped schedules the
     * inactive switch. Lifecycle callbacks arrive on the main thread, so there is no locking.
     */
    private int startedCount = 0;

    /**
     * Creates the shared manager on first use. There is no synchronisation; all callers here run
     * on the main thread.
     */
    private static ActiveActivityManager manager() {
        if (ActiveActivityManager.instance == null) {
            ActiveActivityManager.instance = new ActiveActivityManager();
        }
        return ActiveActivityManager.instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        ActiveActivityManager manager = manager();
        // Cancels a pending inactive switch, so a quick stop then start, as in rotation, never
        // reaches the listeners as inactive.
        if (manager.pendingReset != null) {
            manager.handler.removeCallbacks(manager.pendingReset);
            manager.pendingReset = null;
        }
        // Listeners hear onActive only on the change from inactive, not on every start.
        if (!manager.active) {
            manager.active = true;
            for (Object listener : manager.listeners) {
                ((ActiveActivityManager.Listener) listener).onActive();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            ActiveActivityManager manager = manager();
            // The reference is kept so a later start can remove the post before it runs.
            manager.pendingReset = new ResetRunnable(0, manager, null);
            manager.handler.postDelayed(manager.pendingReset, INACTIVE_DELAY_MS);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
