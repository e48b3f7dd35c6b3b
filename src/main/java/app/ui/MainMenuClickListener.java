/*
 * Handles clicks on the main screen, with the action fixed by which at construction. One instance
 * opens the subscription management page through a view intent, another dispatches drawer menu
 * items by view id, and any other which opens the upgrade screen. The menu handler shows the rate
 * dialog, opens the about or privacy screens, sends feedback, or shares a text that contains the
 * app name. For the premium item it either toasts that the user is already pro or opens the
 * upgrade screen. After every menu click the drawer is closed, including clicks on ids the switch
 * does not handle.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.databinding.ActivityMainBinding;
import app.prefs.AppPrefs;
import app.util2.ActivityUtils;

import com.ralravio.ui.acitivity.LicenseUpgradeActivity;
import com.ralravio.ui.activity.AboutActivity;
import com.ralravio.ui.activity.MainActivity;
import com.ralravio.ui.activity.PrivacyPolicySettingActivity;

import recover.restore.undelete.photo.video.file.R;

/**
 * Click listener of the main screen. Depending on {@link #which} it opens the subscription page,
 * handles a drawer menu item or opens the upgrade screen.
 * */
public final class MainMenuClickListener implements View.OnClickListener {
    /** Selects the action: 0 subscriptions, 1 menu item, anything else upgrade. */
    public final int which;
    /** Host activity */
    public final MainActivity activity;

    public MainMenuClickListener(final MainActivity activity, final int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (which) {
            case 0:
                onClickColorRate(view);
                return;
            case 1:
                onClickMenuItem(view);
                return;
            default:
                onClickUpgrade();
                return;
        }
    }

    private void onClickColorRate(final View v1) {
        //Intent if you want to go Google play page
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        activity.startActivity(activity.getIntent());
    }

    private void onClickMenuItem(final View v1) {
        final MainActivity activity = this.activity;
        switch (v1.getId()) {
            case R.id.rate_item:
                final RateDialog dialog = new RateDialog();
                final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                ActivityUtils.showDialog(dialog, supportFragmentManager, "RateDialogFragment");
                break;
            case R.id.about_item:
                final Intent intent = new Intent(activity, AboutActivity.class);
                ActivityUtils.startActivity(activity, intent);
                break;
            case R.id.feedback_item:
                ActivityUtils.sendFeedback(activity);
                break;
            case R.id.premium_item:
                // Pro users get a toast naming the app, and the break skips the upgrade screen;
                // non-pro users reach it with the same from extra that onClickUpgrade uses.
                if (AppPrefs.isPro()) {
                    final String string = activity.getString(R.string.toast_been_pro, activity.getString(R.string.app_name));
                    ActivityUtils.showToast(activity, string);
                    break;
                }
                final Intent intent2 = new Intent(activity, LicenseUpgradeActivity.class);
                intent2.putExtra("from", 3);
                ActivityUtils.startActivity(activity, intent2);
                break;
            case R.id.share_item:
                final Intent intent3 = new Intent();
                intent3.setAction("android.intent.action.SEND");
                intent3.setType("text/plain");
                // The share text is formatted with the app name and a store listing address, then
                // offered through a system chooser so the user picks the receiving app.
                intent3.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text, activity.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=recover.restore.undelete.video.photo.file&hl=zh-CN&ah=WczjpWG1g-0JgG5v6sdzMmsBwJc"));
                final Intent chooser = Intent.createChooser(intent3, activity.getString(R.string.share));
                activity.startActivity(chooser);
                break;
            case R.id.privacy_item:
                ActivityUtils.startActivity(activity, new Intent(activity, PrivacyPolicySettingActivity.class));
                break;
            // Unknown ids do nothing here but still reach the drawer close below.
            default:
                break;
        }
        final ActivityMainBinding mBinding = activity.binding;
        mBinding.drawerLayout.close();
    }

    private void onClickUpgrade() {
        // Carries the same from extra value as the premium menu item.
        final Intent intent = new Intent(activity, LicenseUpgradeActivity.class);
        intent.putExtra("from", 3);
        ActivityUtils.startActivity(activity, intent);
    }
}
