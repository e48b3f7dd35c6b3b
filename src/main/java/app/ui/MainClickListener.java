/*
 * One View click listener serves several screens. kind chooses the handler and target is cast to
 * the class that handler needs. Kind 0 opens the privacy policy from the begin-to-use screen. Kind
 * 1 toggles the main navigation drawer. Kind 3 sends the user from the give-up-recovery dialog to
 * the license upgrade screen. The default branch flips a CheckBox. Kind 2 confirms deletion: it
 * shows a non-cancellable progress dialog and replaces any running DeleteFilesTask on the shared
 * ScanViewModel with a new one built from the adapter's selected files and the current file-type
 * filter.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import app.purchase.GroupRecyclerAdapter;

import app.billing.BillingSessionViewModel;

import com.google.android.material.navigation.NavigationView;
import com.ralravio.ui.acitivity.LicenseUpgradeActivity;
import com.ralravio.ui.activity.BeginToUseActivity;
import com.ralravio.ui.activity.MainActivity;
import com.ralravio.ui.activity.PrivacyPolicyActivity;
import com.ralravio.ui.view.CheckBox;

import app.databinding.ActivityMainBinding;

import app.dialog.DeleteConfirmDialog;
import app.dialog.GiveUpRecoveryDialog;
import app.dialog.ProgressDialog;

import app.util2.ActivityUtils;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

import app.recovery.model.FileType;

import recover.restore.undelete.photo.video.file.R;

import app.recovery.DeleteFilesTask;
import app.recovery.ScanViewModel;

import app.util.AsyncExecutors;

public final class MainClickListener implements View.OnClickListener {
    // kind selects the handler in onClick; target is the object that handler works on
    public final int kind;
    /**
     * Must match the class expected by the handler that kind selects, or onClick throws
     * ClassCastException.
     */
    public final Object target;

    public MainClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BeginToUseActivity beginToUse = (BeginToUseActivity) target;
                Intrinsics.checkNotNullParameter(beginToUse, "this$0");

                Intent intent = new Intent(beginToUse, PrivacyPolicyActivity.class);

                beginToUse.startActivity(intent);
                break;
            }
            case 1: {
                ActivityMainBinding binding = (ActivityMainBinding) target;

                Intrinsics.checkNotNullParameter(binding, "$this_with");
                // The drawer is opened or closed against navigationView specifically, so
                // isDrawerOpen, openDrawer and closeDrawer all refer to the same drawer view.
                DrawerLayout drawerlayout = binding.drawerLayout;

                NavigationView navigationView = binding.navigationView;

                // toggles the navigation drawer
                if (drawerlayout.isDrawerOpen(navigationView)) {
                    drawerlayout.closeDrawer(navigationView);
                } else {
                    drawerlayout.openDrawer(navigationView);
                }
                break;
            }
            case 2: {
                DeleteConfirmDialog dialog = (DeleteConfirmDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The confirm dialog closes first, whatever its context turns out to be.
                dialog.dismiss();

                Context context = dialog.getContext();
                // Deletion only starts when the dialog sits in a MainActivity; under any other
                // context, the click just closes the dialog.
                if (context instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) context;
                    String message = mainActivity.getString(R.string.dialog_content_deleting);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.dialog_content_deleting)");

                    ProgressDialog progressDialog = new ProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", message);
                    progressDialog.setArguments(bundle);
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // progress dialog, so only code can remove it.
                    progressDialog.setCancelable(false);

                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                    ActivityUtils.showDialog(progressDialog, fragmentManager, "progress_delete");

                    BillingSessionViewModel viewModel = mainActivity.deepRecoveryViewModel;
                    if (viewModel == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException always throws, so
                        // the throw null after it is never reached; the same pattern guards the
                        // adapter below.
                        Intrinsics.throwUninitializedPropertyAccessException("mDeepRecoveryViewModel");
                        throw null;
                    }
                    GroupRecyclerAdapter adapter = mainActivity.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    HashSet selectedFiles = adapter.selectedFiles;
                    FileType filterFileType = mainActivity.filterFileType;
                    Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");
                    Intrinsics.checkNotNullParameter(filterFileType, "filterFileType");

                    Application application = viewModel.application;
                    Intrinsics.checkNotNullExpressionValue(application, "getApplication()");

                    ScanViewModel scanViewModel = viewModel.scanViewModel;
                    // The old task's listener is cleared before cancelling it, so the old task has
                    // no listener left to report to once the new task takes over deleteListener.
                    DeleteFilesTask oldDeleteTask = scanViewModel.deleteTask;
                    if (oldDeleteTask != null) {
                        oldDeleteTask.listener = null;
                    }
                    if (oldDeleteTask != null) {
                        oldDeleteTask.cancel(true);
                    }

                    DeleteFilesTask deleteTask = new DeleteFilesTask(application, selectedFiles, filterFileType);
                    // The new task is stored on scanViewModel before it runs, so the next delete
                    // confirmation can find it and cancel it the same way.
                    scanViewModel.deleteTask = deleteTask;
                    deleteTask.listener = scanViewModel.deleteListener;
                    // Runs on AsyncExecutors.TaskRunner with no parameters; the files and filter
                    // were already given to the constructor.
                    AsyncExecutors.TaskRunner.execute(deleteTask, new Void[0]);
                }
                break;
            }
            case 3: {
                GiveUpRecoveryDialog dialog = (GiveUpRecoveryDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");

                Context context = dialog.getContext();
                // If the dialog is no longer attached to a context, no upgrade screen opens, but
                // the dialog is still dismissed below.
                if (context != null) {
                    Intent intent = new Intent(context, LicenseUpgradeActivity.class);
                    // The value "from" = 1 is the same extra the main screen's restore and delete
                    // buttons send when the user is not Pro.
                    intent.putExtra("from", 1);
                    ActivityUtils.startActivity(context, intent);
                }
                dialog.dismiss();
                break;
            }
            default: {
                CheckBox box = (CheckBox) target;
                Intrinsics.checkNotNullParameter(box, "this$0");
                // Passes the opposite of the box's current checked field to setChecked, so each
                // click flips the state once.
                box.setChecked(!box.checked);
                break;
            }
        }
    }
}
