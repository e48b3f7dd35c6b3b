/*
 * Routes observer callbacks for the main screen's scan, recovery, scan summary and filtering
 * results to a handler chosen by which at construction. Each value is cast without a check to the
 * type its handler expects. Scan updates call onExitConfirmed, refresh the result list or, when
 * the scan completes, reset the scan button and show the results; list refreshes are skipped while
 * recoveryStopped is set. Recovery and filtering updates close their progress dialogs and rebuild
 * the adapter's groups and the empty view, and recovery also shows a result dialog and possibly a
 * rate dialog. Summary counts go straight to the activity's statistics.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.collections.ListDefaults;
import app.databinding.ActivityMainBinding;
import app.dialog.ScanResultDialog;
import kotlin.reflect.KProperty;
import app.prefs.AppPrefs;
import app.purchase.GroupRecyclerAdapter;
import app.recovery.RecoveryTask;
import app.recovery.model.FileGroup;
import app.recovery.model.Resource;
import app.recovery.model.FoundCount;
import app.util.EnumValuesHelper;
import app.util2.ActivityUtils;

import com.ralravio.model.DeepRecoveryFileInfo;
import com.ralravio.ui.activity.MainActivity;
import com.ralravio.ui.view.ScanButton;

import java.util.Collection;
import java.util.List;

import recover.restore.undelete.photo.video.file.R;

public final class ScanStateObserver implements Observer {
    /** Selects the observed data: 0 scan, 1 recovery, 2 scan summary, anything else filtering. */
    public final int which;
    public final MainActivity activity;

    public ScanStateObserver(final MainActivity activity, final int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (which) {
            case 0:
                onScanStateChanged((Resource) o);
                return;
            case 1:
                onRecoveryStateChanged((Resource) o);
                return;
            case 2:
                onScanSummaryChanged((FoundCount) o);
                return;
            default:
                onFilterStateChanged((Resource) o);
                return;
        }
    }

    private void onScanStateChanged(final Resource resource) {
        final MainActivity activity = this.activity;
        final int ordinalOf = EnumValuesHelper.ordinal(resource.status);
        // Ordinals 1 and 3 both call onExitConfirmed, ordinals 2 and 0 are ignored while
        // recoveryStopped is set, and any other ordinal does nothing.
        switch (ordinalOf) {
            case 3:
                activity.onExitConfirmed();
                break;
            case 2:
                if (activity.recoveryStopped) {
                    break;
                }
                activity.updateResultList(resource);
                break;
            case 1:
                activity.onExitConfirmed();
                break;
            case 0:
                final ActivityMainBinding mBinding = activity.binding;
                if (activity.recoveryStopped) {
                    break;
                }
                // For the finished scan, resultsShown is reset and the button's animation is
                // cancelled, with its icons swapped to the completed images before it is hidden (8
                // is View.GONE). Then scanResultUpdate runs against the binding, and the adapter
                // leaves selection mode before the list is refreshed.
                activity.resultsShown = false;
                final ScanResultUpdate scanResultUpdate = new ScanResultUpdate(mBinding, activity, resource);
                final ScanButton scanButton = mBinding.scanButton;
                scanButton.animator.cancel();
                scanButton.centerIcon.setImageResource(R.drawable.ic_vector_scan_complete);
                scanButton.circleIcon.setImageResource(R.drawable.ic_scan_complete_circle);
                scanButton.setVisibility(8);
                scanResultUpdate.invoke();
                final GroupRecyclerAdapter mAdapter = activity.adapter;
                mAdapter.selectionMode = false;
                activity.updateResultList(resource);
                break;
        }
    }

    private void onRecoveryStateChanged(final Resource resource) {
        final MainActivity activity = this.activity;
        final int ordinalOf = EnumValuesHelper.ordinal(resource.status);
        // Ordinal 0 carries the result and ordinal 1 only closes the recovery progress dialog; any
        // other ordinal changes nothing.
        if (ordinalOf != 0) {
            if (ordinalOf == 1) {
                final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                ActivityUtils.dismissDialog(supportFragmentManager, "progress_recover");
            }
            return;
        }
        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ActivityUtils.dismissDialog(supportFragmentManager, "progress_recover");
        activity.resultsShown = false;
        final RecoveryTask.Result result = (RecoveryTask.Result) resource.data;
        List<DeepRecoveryFileInfo> files;
        final int size;
        // A missing result or file list gives a count of zero, which the result dialog still
        // receives but which suppresses the rate dialog below.
        if (result != null && (files = result.recoveredFiles) != null) {
            size = files.size();
        } else {
            size = 0;
        }
        final ScanResultDialog tipDialog = new ScanResultDialog();
        final Bundle bundle = new Bundle();
        // The recovered count is passed to the dialog as the count argument in its Bundle; for
        // example, five recovered files put 5 under count.
        bundle.putInt("count", size);
        tipDialog.setArguments(bundle);
        ActivityUtils.showDialog(tipDialog, activity.getSupportFragmentManager(), "RecoverySuccessfullyTipDialogFragment");
        final KProperty<Object> prefDelegate = AppPrefs.delegatedProperties[3];
        // The rate dialog follows only when the preference read through its delegate is on and at
        // least one file was recovered, so both dialogs can be shown one after the other.
        if (AppPrefs.rateAfterRecovery.getValue(prefDelegate) && size > 0) {
            final RateDialog rateDialog = new RateDialog();
            ActivityUtils.showDialog(rateDialog, activity.getSupportFragmentManager(), "RateDialogFragment");
        }
        activity.adapter.clearSelection();
        // Groups default to the shared empty list so that setGroups never receives null.
        List groups = ListDefaults.EMPTY;
        if (result != null) {
            final List<FileGroup> resultGroups = result.groups;
            if (resultGroups != null) {
                groups = resultGroups;
            }
        }
        activity.adapter.setGroups(groups);
        activity.adapter.notifyDataSetChanged();
        final ActivityMainBinding mBinding = activity.binding;
        Collection collection = null;
        if (result != null) {
            collection = result.groups;
        }
        // The empty view is shown only when there are no groups left
        final int visibility = collection == null || collection.isEmpty() ? 0 : 8;
        // 0 shows and 8 hides the empty view, and a null or empty group list counts as no groups.
        mBinding.emptyView.setVisibility(visibility);
    }

    private void onScanSummaryChanged(final FoundCount summary) {
        // The summary is handed to the activity unchanged.
        activity.updateStatistics(summary);
    }

    private void onFilterStateChanged(final Resource resource) {
        final MainActivity activity = this.activity;
        // Any status not equal to 3 closes the filtering progress dialog, including the result
        // case handled below.
        if (resource.status != 3) {
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            ActivityUtils.dismissDialog(supportFragmentManager, "progress_filtering");
        }
        // Only ordinal 0 updates the list, using the data as the new groups or the shared empty
        // list when it is null; the empty view then shows (0, View.VISIBLE) when no groups remain
        // and hides (8, View.GONE) otherwise.
        if (EnumValuesHelper.ordinal(resource.status) == 0) {
            activity.adapter.clearSelection();
            final List list = (List) resource.data;
            activity.adapter.setGroups(list != null ? list : ListDefaults.EMPTY);
            activity.adapter.notifyDataSetChanged();
            final ActivityMainBinding mBinding = activity.binding;
            final int visibility = list == null || list.isEmpty() ? 0 : 8;
            mBinding.emptyView.setVisibility(visibility);
        }
    }
}
