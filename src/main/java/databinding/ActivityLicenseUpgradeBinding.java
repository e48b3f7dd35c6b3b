/*
 * Gives the upgrade screen typed references to its close button, title, countdown, options list,
 * loading spinner and tip text. inflate builds the layout and passes it to bind. bind looks up
 * each child by id through find and hands them to the private constructor, so a binding exists
 * only once every view is found. getRoot returns the FrameLayout at the top of the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.ui.view.CountDownView;

import recover.restore.undelete.photo.video.file.R;

/**
 * View binding of layout/activity_license_upgrade: the upgrade screen.
 */
public final class ActivityLicenseUpgradeBinding {
    private final FrameLayout rootView;

    public final ImageView closeImageView;
    public final TextView getPremiumTextView;
    public final CountDownView countDownView;
    public final RecyclerView rvUpgradeOptions;
    public final ProgressBar loadingView;
    public final TextView subscriptionTipTextView;

    private ActivityLicenseUpgradeBinding(FrameLayout rootView, ImageView closeImageView,
                                          TextView getPremiumTextView, CountDownView countDownView,
                                          RecyclerView rvUpgradeOptions, ProgressBar loadingView,
                                          TextView subscriptionTipTextView) {
        this.rootView = rootView;
        this.closeImageView = closeImageView;
        this.getPremiumTextView = getPremiumTextView;
        this.countDownView = countDownView;
        this.rvUpgradeOptions = rvUpgradeOptions;
        this.loadingView = loadingView;
        this.subscriptionTipTextView = subscriptionTipTextView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLicenseUpgradeBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the inflated root comes back unattached for the
        // caller to place.
        return bind(inflater.inflate(R.layout.activity_license_upgrade, null, false));
    }

    /**
     * A missing view throws a NullPointerException naming its id.
     */
    public static ActivityLicenseUpgradeBinding bind(View rootView) {
        // The cast throws ClassCastException if the layout's root is not a FrameLayout. The
        // arguments are found left to right, so the first missing id in this order is the one
        // reported.
        return new ActivityLicenseUpgradeBinding((FrameLayout) rootView,
                find(rootView, R.id.close_image_view),
                find(rootView, R.id.get_premium_text_view),
                find(rootView, R.id.count_down_view),
                find(rootView, R.id.rv_upgrade_options),
                find(rootView, R.id.loading_view),
                find(rootView, R.id.subscription_tip_text_view));
    }

    private static <T extends View> T find(View rootView, int id) {
        // T is inferred from the constructor parameter it fills, so a view of another type fails
        // with ClassCastException at the call in bind, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
