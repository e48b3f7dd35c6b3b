/*
 * Routes observer callbacks for the main screen to one of three handlers, chosen by the which
 * value fixed at construction, so each instance must be registered on a source whose values match
 * the type that handler casts to. A scanned file count rewrites the counter text. A deletion
 * result closes the delete progress dialog, resets the adapter's selection and groups, toasts the
 * deleted count and toggles the empty view. A pro status update stores the flag, may open the
 * upgrade screen and always refreshes the activity's pro state.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.collections.ListDefaults;
import app.databinding.ActivityMainBinding;
import kotlin.reflect.KProperty;
import app.prefs.AppPrefs;
import app.recovery.DeleteFilesTask;
import app.recovery.model.ProInfo;
import app.recovery.model.Resource;
import app.util.EnumValuesHelper;
import app.util2.ActivityUtils;

import com.ralravio.model.DeepRecoveryFileInfo;
import com.ralravio.ui.acitivity.LicenseUpgradeActivity;
import com.ralravio.ui.activity.MainActivity;

import java.util.Collection;
import java.util.List;

import recover.restore.undelete.photo.video.file.R;

public final class MainEventObserver implements Observer {
    /** Selects the observed data: 0 scanned count, 1 deletion, anything else pro status. */
    public final int which;
    public final MainActivity activity;

    public MainEventObserver(final MainActivity activity, final int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object o) {
        // The value is cast without a check, so a value of the wrong type for this which fails
        // with ClassCastException.
        switch (which) {
            case 0:
                onScannedCountChanged((Long) o);
                return;
            case 1:
                onDeleteStateChanged((Resource) o);
                return;
            default:
                onProStatusChanged((ProInfo) o);
                return;
        }
    }

    private void onScannedCountChanged(final Long count) {
        final MainActivity activity = this.activity;
        final ActivityMainBinding mBinding = activity.binding;
        // Only the plural choice uses the count narrowed to int, so a count above
        // Integer.MAX_VALUE wraps there, while the text itself is formatted with the full Long.
        final String quantityString = activity.getResources()
                .getQuantityString(R.plurals.files_were_scanned, (int) count.longValue(), count);
        mBinding.scannedCountText.setText(quantityString);
    }

    private void onDeleteStateChanged(final Resource resource) {
        final MainActivity activity = this.activity;
        final int ordinalOf = EnumValuesHelper.ordinal(resource.status);
        // Status ordinal 0 carries the result and ordinal 1 only closes the progress dialog; every
        // other ordinal leaves both the dialog and the screen unchanged.
        if (ordinalOf != 0) {
            if (ordinalOf == 1) {
                final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                ActivityUtils.dismissDialog(supportFragmentManager, "progress_delete");
            }
            return;
        }
        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ActivityUtils.dismissDialog(supportFragmentManager, "progress_delete");
        final DeleteFilesTask.Result result = (DeleteFilesTask.Result) resource.data;
        List<DeepRecoveryFileInfo> files;
        final int size;
        // A missing result or file list counts as zero deleted files; for example, a result
        // listing three deleted files makes the toast use the plural form for 3.
        if (result != null && (files = result.deletedFiles) != null) {
            size = files.size();
        } else {
            size = 0;
        }
        // Selection is cleared and the groups are replaced before notifyDataSetChanged, so the
        // list redraws from the groups left after deletion, or from the shared empty list when the
        // result has none.
        activity.adapter.clearSelection();
        List groups;
        if (result == null || (groups = result.groups) == null) {
            groups = ListDefaults.EMPTY;
        }
        activity.adapter.setGroups(groups);
        activity.adapter.notifyDataSetChanged();
        Toast.makeText(activity,
                activity.getResources()
                        .getQuantityString(R.plurals.toast_deep_recovery_files_deleted, size, Integer.valueOf(size)),
                Toast.LENGTH_LONG).show();
        final ActivityMainBinding mBinding = activity.binding;
        Collection collection = null;
        if (result != null) {
            collection = result.groups;
        }
        // The empty view is shown only when there are no groups left
        final int visibility = collection == null || collection.isEmpty() ? 0 : 8;
        // 0 and 8 are View.VISIBLE and View.GONE.
        mBinding.emptyView.setVisibility(visibility);
    }

    private void onProStatusChanged(final ProInfo proInfo) {
        final MainActivity activity = this.activity;
        final boolean isPro = proInfo.isPro;
        // The incoming flag is saved first, so the isPro() check below reads the value just
        // stored.
        AppPrefs.setPro(isPro);
        final KProperty<Object> prefDelegate = AppPrefs.delegatedProperties[4];
        // The upgrade screen opens only when the prompt preference read through its delegate is
        // on, the user is not pro and no check is pending; setting hasPendingCheck afterwards
        // keeps later pro updates from opening it again.
        if (AppPrefs.proUpgradePrompt.getValue(prefDelegate) && !AppPrefs.isPro() && !activity.hasPendingCheck) {
            final Intent intent = new Intent(activity, LicenseUpgradeActivity.class);
            intent.putExtra("from", 4);
            ActivityUtils.startActivity(activity, intent);
            activity.hasPendingCheck = true;
        }
        // Runs on every update, whether or not the upgrade screen was opened.
        activity.updateProState();
    }
}
