/*
 * Handles a dialog button on the begin-to-use screen: it closes the dialog and opens the system
 * settings page where this app's storage access can be granted. StorageAccess.useManageStorage
 * picks the page: the all-files-access page or the app details page. Both intents target this
 * package through a "package:" URI. The intent is started through the activity's
 * ActivityResultLauncher, so the outcome returns to the callback registered with that launcher.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import com.ralravio.ui.activity.BeginToUseActivity;

import kotlin.jvm.internal.Intrinsics;

import helper.StorageAccess;

public final class BeginToUseDialogListener implements DialogInterface.OnClickListener {
    public final BeginToUseActivity activity;

    public BeginToUseDialogListener(BeginToUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BeginToUseActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // The dialog is dismissed first, so it is closed even when nothing can be launched below.
        dialog.dismiss();

        Intent intent;

        if (StorageAccess.INSTANCE.useManageStorage(activity)) {
            Intent tempIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");

            intent = tempIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            Intent tempIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

            intent = tempIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        }

        Intrinsics.checkNotNullExpressionValue(intent, "if (StorageAccessPermiss\u2026\"))\n                    }");
        ActivityResultLauncher launcher = activity.activityLauncher;

        // If the activity has not set its launcher, the click only closes the dialog.
        if (launcher != null) {
            launcher.launch(intent);
        }
    }
}
