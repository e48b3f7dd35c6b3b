/*
 * Reacts to a ProInfo update for the upgrade screen. Once the user is pro, it stores the pro flag.
 * It then either closes the activity for an earlier purchase, or shows a non-cancelable success
 * dialog and logs purchase analytics. That analytics path also logs a campaign event when the
 * purchase falls inside the first day after install. A stored flag keeps that campaign event to at
 * most once.
 */
package app.license.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.analytics.Analytics;

import com.ralravio.ui.acitivity.LicenseUpgradeActivity;

import app.dialog.PurchaseSucceedDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.recovery.model.ProInfo;

import app.prefs.AppPrefs;
import app.prefs.RemoteConfigHolder;

import app.purchase.SkuListAdapter;

import kotlin.reflect.KProperty;

import app.util2.ActivityUtils;

public final class LicenseUpgradeListener implements SkuListAdapter.PurchaseListener, Observer {
    /**
     * The screen whose intent extras, trial flag and fragment manager drive every branch below.
     */
    public final LicenseUpgradeActivity activity;

    public LicenseUpgradeListener(LicenseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ProInfo proInfo = (ProInfo) value;
        LicenseUpgradeActivity licenseUpgradeActivity = activity;
        Intrinsics.checkNotNullParameter(licenseUpgradeActivity, "this$0");
        if (proInfo.isPro) {
            AppPrefs.INSTANCE.getClass();
            AppPrefs.setPro(true);
            // An earlier purchase skips the dialog and all events and simply closes the screen.
            if (proInfo.purchasedBefore) {
                licenseUpgradeActivity.finish();
            } else {
                // Read from the activity, where the product-list observer last stored the result
                // of BillingEvents.canUseFreeTrial.
                boolean canFreeTrial = licenseUpgradeActivity.isFreeTrial;
                PurchaseSucceedDialog purchaseSucceedDlg = new PurchaseSucceedDialog();
                Bundle args = new Bundle();
                args.putBoolean("can_free_trail", canFreeTrial);
                purchaseSucceedDlg.setArguments(args);
                purchaseSucceedDlg.setCancelable(false);
                FragmentManager fragmentManager = licenseUpgradeActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                ActivityUtils.showDialog(purchaseSucceedDlg, fragmentManager, "PurchaseSucceedDialogFragment");
                if (licenseUpgradeActivity.getIntent().getIntExtra("from", -1) == 1) {
                    Analytics.getInstance().logEvent("purchase_after_scan_complete", null);
                }
                String itemId = "new_user_promotion";
                String value2 = "source";
                Analytics analytics = Analytics.getInstance();
                HashMap params = new HashMap<>();
                // The source is new_user_promotion only when the from extra is 2. Any other value,
                // including the default -1 when the extra is missing, reports restore_limit.
                params.put(value2, licenseUpgradeActivity.getIntent().getIntExtra("from", -1) == 2 ? itemId : "restore_limit");
                analytics.logEvent("purchase_success", params);
                KProperty<Object>[] delegatedProperties = AppPrefs.delegatedProperties;
                KProperty<Object> kProperty = delegatedProperties[7];
                AppPrefs.PreferenceDelegate delegate = AppPrefs.campaignShown;
                // The campaignShown preference guards the event so it is logged at most once; the
                // flag is only set true after a successful log below.
                if (!delegate.getValue(kProperty)) {
                    // Milliseconds since install. For example, an install 3 hours ago gives
                    // 10800000, which passes the under-86400000 check.
                    long systemTime = System.currentTimeMillis() - AppPrefs.getInstallTime();
                    // report the campaign only within the first day after install
                    if (AppPrefs.getInstallTime() > 0L && systemTime > 0L && systemTime < 86400000L) {
                        Analytics campaignAnalytics = Analytics.getInstance();
                        HashMap campaignParams = new HashMap<>();
                        campaignParams.put("campaign_name", RemoteConfigHolder.getString("campaign_name"));
                        campaignAnalytics.logEvent("my_campaign_name", campaignParams);
                        delegate.setValue(delegatedProperties[7], true);
                    }
                }
            }
        }
    }
}
