/*
 * Long-pressing a view on the about screen opens the developer dialog. The dialog goes through the
 * activity's support fragment manager under the tag "DeveloperDialogFragment".
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralravio.ui.activity.AboutActivity;

import app.dialog.DeveloperDialog;

import app.util2.ActivityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class AboutLongClickListener implements View.OnLongClickListener {
    /**
     * Supplies the fragment manager for the dialog; it is checked for null on every long press.
     */
    public final AboutActivity activity;

    public AboutLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        FragmentActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        DeveloperDialog developerdialog = new DeveloperDialog();

        FragmentManager fragmentmanager = activity.getSupportFragmentManager();

        Intrinsics.checkNotNullExpressionValue(fragmentmanager, "supportFragmentManager");

        ActivityUtils.showDialog(developerdialog, fragmentmanager, "DeveloperDialogFragment");
        // Returning true marks the long press as consumed, so the view does not also run its
        // ordinary click handling afterwards.
        return true;
    }
}
