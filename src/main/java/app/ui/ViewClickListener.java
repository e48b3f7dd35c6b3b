package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.purchase.GroupRecyclerAdapter;

import app.billing.BillingSessionViewModel;

import com.ralravio.ui.acitivity.LicenseUpgradeActivity;
import com.ralravio.ui.activity.BeginToUseActivity;
import com.ralravio.ui.activity.DeveloperActivity;
import com.ralravio.ui.activity.MainActivity;
import com.ralravio.ui.activity.PrivacyPolicyActivity;
import com.ralravio.ui.activity.PrivacyPolicySettingActivity;
import com.ralravio.ui.view.CheckBox;
import com.ralravio.ui.view.FileCountHeadView;
import com.ralravio.ui.view.ScanButton;

import app.databinding.ActivityMainBinding;
import databinding.FileCountHeadBinding;

import app.dialog.DeleteConfirmDialog;
import app.dialog.GiveUpRecoveryDialog;
import app.dialog.ProgressDialog;
import app.dialog.PurchaseSucceedDialog;

import app.util2.ActivityUtils;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

import app.recovery.model.FileType;

import app.prefs.AppPrefs;

import recover.restore.undelete.photo.video.file.R;

import app.recovery.DeepRecoveryScanTask;
import app.recovery.RecoveryTask;
import app.recovery.ScanViewModel;

import app.util.AsyncExecutors;

public final class ViewClickListener implements View.OnClickListener {
    // kind selects the handler in onClick; target is the object that handler works on
    public final int kind;
    /**
     * Must match the class expected by the handler that kind selects; a mismatch throws
     * ClassCastException in onClick.
     */
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only case 6 assigns this, and only when the dialog's host activity implements
        // GiveUpRecoveryListener.
        GiveUpRecoveryDialog.GiveUpRecoveryListener listener = null;

        switch (kind) {
            case 0: {
                BaseToolbarActivity activity = (BaseToolbarActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.finish();
                break;
            }
            case 1: {
                BeginToUseActivity activity = (BeginToUseActivity) target;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                // Only the begin button starts the permission check; the same listener on any
                // other view does nothing.
                if (view.getId() == R.id.begin_button) {
                    activity.checkStoragePermissions();
                }
                break;
            }
            case 2: {
                DeveloperActivity activity = (DeveloperActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW");

                intent.setData(Uri.parse("pay://com.huawei.hwid.external/subscriptions"));

                activity.startActivity(intent);
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                // The checks run in order: delete_button, then restore_button, then scan_button.
                // Any other id leaves the click without effect.
                int id = view.getId();
                if (id != R.id.delete_button) {
                    if (id != R.id.restore_button) {
                        // A scan starts only while resultsShown is false, and it is set to true
                        // right away. Repeated taps therefore start no second scan until something
                        // else resets the flag.
                        if (id == R.id.scan_button && !activity.resultsShown) {
                            activity.recoveryStopped = false;
                            activity.resultsShown = true;

                            GroupRecyclerAdapter adapter = activity.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            // Marks the adapter as scanning before the task starts.
                            adapter.isScanning = true;

                            ScanButton scanButton = binding.scanButton;
                            scanButton.setVisibility(View.VISIBLE);
                            scanButton.circleIcon.setImageResource(R.drawable.ic_scan_progress_circle);
                            scanButton.animator.start();

                            FileCountHeadView headView = binding.fileCountHeadView;
                            headView.setVisibility(View.VISIBLE);
                            // The file-count header is shown but made non-interactive, so the type
                            // checkboxes handled in the default branch cannot be used while the
                            // scan runs.
                            headView.setInteractive(false);

                            // Swaps the screen from the idle layout to the scanning layout: each
                            // idle panel, status and hint view is hidden and its scan counterpart
                            // is shown.
                            binding.idlePanel.setVisibility(View.GONE);
                            binding.scanPanel.setVisibility(View.VISIBLE);
                            binding.scanStatusView.setVisibility(View.VISIBLE);
                            binding.idleStatusView.setVisibility(View.GONE);
                            binding.scanHintView.setVisibility(View.VISIBLE);
                            binding.idleHintView.setVisibility(View.GONE);

                            BillingSessionViewModel viewModel = activity.deepRecoveryViewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mDeepRecoveryViewModel");
                                throw null;
                            }

                            ScanViewModel scanViewModel = viewModel.scanViewModel;
                            DeepRecoveryScanTask oldScanTask = scanViewModel.scanTask;
                            if (oldScanTask != null) {
                                oldScanTask.listener = null;
                            }
                            // cancel(true) also interrupts the old task's worker thread if it is
                            // running; its listener was cleared just above, so it reports nowhere.
                            AsyncTask runningScanTask = scanViewModel.scanTask;
                            if (runningScanTask != null) {
                                runningScanTask.cancel(true);
                            }

                            (scanViewModel.scanTask = new DeepRecoveryScanTask()).listener =
                                    (DeepRecoveryScanTask.ScanListener) scanViewModel.lazyScanListener.getValue();

                            // lazyScanListener.getValue() creates the listener on first use and
                            // returns the same instance afterwards, so successive scan tasks share
                            // one listener.
                            DeepRecoveryScanTask scanTask = scanViewModel.scanTask;
                            if (scanTask != null) {
                                // Runs with no parameters on AsyncExecutors.TaskRunner; the task
                                // was stored on scanViewModel first, so the next scan tap can
                                // cancel it.
                                AsyncExecutors.TaskRunner.execute(scanTask, new Void[0]);
                            }
                        }
                    } else {
                        AppPrefs prefs = AppPrefs.INSTANCE;
                        prefs.getClass();

                        // Without Pro, the restore button only opens the upgrade screen with
                        // "from" = 1 and starts no task.
                        if (!AppPrefs.isPro()) {
                            Intent intent = new Intent(activity, LicenseUpgradeActivity.class);
                            intent.putExtra("from", 1);

                            ActivityUtils.startActivity(activity, intent);
                        } else {
                            String message = activity.getString(R.string.dialog_content_recovering);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.dialog_content_recovering)");

                            ProgressDialog progressDialog = new ProgressDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", message);

                            progressDialog.setArguments(bundle);
                            // Non-cancellable, so back presses and outside taps cannot close the
                            // progress dialog while the restore runs.
                            progressDialog.setCancelable(false);

                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");

                            ActivityUtils.showDialog(progressDialog, fragmentManager, "progress_recover");

                            BillingSessionViewModel viewModel = activity.deepRecoveryViewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mDeepRecoveryViewModel");
                                throw null;
                            }
                            GroupRecyclerAdapter adapter = activity.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            HashSet selectedFiles = adapter.selectedFiles;
                            FileType filterFileType = activity.filterFileType;

                            Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");
                            Intrinsics.checkNotNullParameter(filterFileType, "filterFileType");

                            Context application = viewModel.application;
                            Intrinsics.checkNotNullExpressionValue(application, "getApplication()");

                            ScanViewModel scanViewModel = viewModel.scanViewModel;
                            scanViewModel.getClass();

                            // The same replace-and-cancel pattern as the scan: detach the old
                            // restore task's listener, cancel it, then store the new task.
                            RecoveryTask task = scanViewModel.restoreTask;
                            if (task != null) {
                                task.listener = null;
                            }
                            if (task != null) {
                                task.cancel(true);
                            }
                            // The task gets the application context rather than the activity, so
                            // it holds no reference to the screen.
                            Context context = application.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(context, "context.applicationContext");

                            (scanViewModel.restoreTask = new RecoveryTask(context, selectedFiles, filterFileType)).listener =
                                    (RecoveryTask.RecoveryListener) scanViewModel.lazyRestoreListener.getValue();

                            RecoveryTask restoreTask = scanViewModel.restoreTask;
                            if (restoreTask != null) {
                                // The restore works on the adapter's selected files limited by the
                                // activity's current file-type filter, and reports to the lazily
                                // created shared restore listener.
                                AsyncExecutors.TaskRunner.execute(restoreTask, new Void[0]);
                            }
                        }
                    }
                } else {
                    AppPrefs prefs = AppPrefs.INSTANCE;
                    prefs.getClass();

                    // Without Pro, the delete button opens the upgrade screen. With Pro, it only
                    // shows DeleteConfirmDialog; MainClickListener kind 2 is the handler that,
                    // given that dialog, starts the actual deletion.
                    if (!AppPrefs.isPro()) {
                        Intent intent = new Intent(activity, LicenseUpgradeActivity.class);
                        intent.putExtra("from", 1);

                        ActivityUtils.startActivity(activity, intent);
                    } else {
                        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();

                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                        ActivityUtils.showDialog(dialog, fragmentManager, "ConfirmDeleteFilesDialogFragment");
                    }
                }
                break;
            }
            case 4: {
                PrivacyPolicySettingActivity activity = (PrivacyPolicySettingActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;
            }
            case 5: {
                DeleteConfirmDialog dialog = (DeleteConfirmDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Only closes the confirm dialog; no delete task is started or cancelled.
                dialog.dismiss();
                break;
            }
            case 6: {
                GiveUpRecoveryDialog dialog = (GiveUpRecoveryDialog) target;

                Intrinsics.checkNotNullParameter(dialog, "this$0");

                // getActivity is null once the dialog is detached; onGiveUp is then skipped, but
                // the dialog is still dismissed.
                FragmentActivity host = dialog.getActivity();
                FragmentActivity hostActivity;
                if (host == null) {
                    hostActivity = null;
                } else {
                    hostActivity = host;
                }

                if (hostActivity instanceof GiveUpRecoveryDialog.GiveUpRecoveryListener) {
                    listener = (GiveUpRecoveryDialog.GiveUpRecoveryListener) hostActivity;
                }

                if (listener != null) {
                    listener.onGiveUp();
                }

                dialog.dismiss();
                break;
            }
            case 7: {
                PurchaseSucceedDialog dialog = (PurchaseSucceedDialog) target;

                Intrinsics.checkNotNullParameter(dialog, "this$0");

                // Forwards the click to the dialog's listener when one is set; the dialog is not
                // dismissed here.
                PurchaseSucceedDialog.PurchaseSucceedListener purchaseListener = dialog.listener;
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseSucceedClick();
                }
                break;
            }
            default: {
                FileCountHeadView headView = (FileCountHeadView) target;
                Intrinsics.checkNotNullParameter(headView, "this$0");

                // Each container id flips its own checkbox. updateSelection runs only when the box
                // ends up checked. For example, a tap on the photo container while the photo box
                // is unchecked sets it checked and calls updateSelection(FileType.Photo); a second
                // tap unchecks it and calls nothing. Any other id does nothing.
                int id = view.getId();

                FileCountHeadBinding binding = headView.binding;
                if (id != R.id.audio_container) {
                    if (id != R.id.photo_container) {
                        if (id == R.id.video_container) {
                            CheckBox videoCheckBox = binding.videoCheckBox;
                            videoCheckBox.setChecked(!videoCheckBox.checked);
                            if (binding.videoCheckBox.checked) {
                                headView.updateSelection(FileType.Video);
                            }
                        }
                    } else {
                        CheckBox photoCheckBox = binding.photoCheckBox;
                        photoCheckBox.setChecked(!photoCheckBox.checked);
                        if (binding.photoCheckBox.checked) {
                            headView.updateSelection(FileType.Photo);
                        }
                    }
                } else {
                    CheckBox audioCheckBox = binding.audioCheckBox;
                    audioCheckBox.setChecked(!audioCheckBox.checked);
                    if (binding.audioCheckBox.checked) {
                        headView.updateSelection(FileType.Audio);
                    }
                }
                break;
            }
        }
    }
}
