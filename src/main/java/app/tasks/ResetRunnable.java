package app.tasks;

import android.app.Activity;
import android.view.View;

import app.lifecycle.ActiveActivityManager;

import recover.restore.undelete.photo.video.file.R;

/**
 * A delayed reset, posted to a handler; which picks what is reset: 0 an ActiveActivityManager
 * (owner) that no activity came back to, so it turns inactive; 1 the main screen's idle look.
 */
public final class ResetRunnable implements Runnable {

    public final int which;
    public final Object owner;
    public final Object target;

    public ResetRunnable(int which, Object owner, Object target) {
        this.which = which;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        // which picks the action, and owner is cast to the type that action expects.
        switch (which) {
            case 0: {
                ActiveActivityManager manager = (ActiveActivityManager) owner;
                // This is cleared first, so the manager sees no pending reset even when it was
                // already inactive.
                manager.pendingReset = null;
                // Listeners hear of the change once; a manager already inactive stays quiet.
                if (manager.active) {
                    manager.active = false;
                    // The listeners run on the thread that runs this runnable, which is the
                    // posting handler's thread.
                    for (Object listener : manager.listeners) {
                        ((ActiveActivityManager.Listener) listener).onInactive();
                    }
                }
                break;
            }
            case 1: {
                // 1: the main screen (owner, an activity) back to its idle look once a stopped
                // scan's animation has settled; the views are found by id, target is its binding.
                Activity activity = (Activity) owner;
                // Every listed id must exist in the activity's layout, because the result of
                // findViewById is used with no null check.
                int[] shown = {R.id.idle_panel, R.id.idle_status_view, R.id.idle_hint_view,
                        R.id.scan_button, R.id.results_hint, R.id.button_container};
                int[] hidden = {R.id.scan_panel, R.id.scan_status_view, R.id.scan_hint_view,
                        R.id.file_count_head_view, R.id.empty_view, R.id.promote_view, R.id.bottom_container};
                for (int id : shown) {
                    activity.findViewById(id).setVisibility(View.VISIBLE);
                }
                for (int id : hidden) {
                    activity.findViewById(id).setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }
}
