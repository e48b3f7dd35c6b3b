/*
 * Holds the state of an active/inactive tracker: a static singleton slot, Listener objects to
 * notify, and an active flag that starts false.
 */
package app.lifecycle;

import android.os.Handler;

import app.telemetry.Logger;

import java.util.ArrayList;

import app.tasks.ResetRunnable;

public final class ActiveActivityManager {

    public static final Logger logger = new Logger("ActiveActivityManager");

    public static ActiveActivityManager instance;

    public final ArrayList listeners = new ArrayList<>();

    public boolean active = false;
    public ResetRunnable pendingReset;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the manager.
     */
    public final Handler handler = new Handler();

    public interface Listener {

        void onActive();

        void onInactive();
    }
}
