/*
 * Looks up every view of the main screen in one pass: bind casts the root to a DrawerLayout,
 * fetches each child by id through find and gives them all to the private constructor, which
 * stores them in public final fields. The root serves both as getRoot's result and as
 * drawerLayout. The binding is made only when every listed view is present; the first missing one
 * aborts the whole bind and nothing is kept.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ralravio.ui.view.FileCountHeadView;
import com.ralravio.ui.view.NavigationItemView;
import com.ralravio.ui.view.PurchaseButton;
import com.ralravio.ui.view.ScanButton;
import com.ralravio.ui.view.SwallowTouchEventFrameLayout;
import com.ralravio.ui.view.ThinkRecyclerView;

import recover.restore.undelete.photo.video.file.R;

/**
 * View binding of layout/activity_main: the main screen inside its navigation drawer.
 */
public final class ActivityMainBinding {
    private final DrawerLayout rootView;

    /**
     * The same object as the root, set from it in the constructor rather than found by id.
     */
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;

    // drawer: pro label, subscription link and the menu items
    public final TextView proTextView;
    public final TextView manageSubscriptionTextView;
    public final NavigationItemView premiumItem;
    public final NavigationItemView rateItem;
    public final NavigationItemView shareItem;
    public final NavigationItemView feedbackItem;
    public final NavigationItemView privacyItem;
    public final NavigationItemView aboutItem;

    // scan area: the idle look gives way to the scan look when a scan starts
    public final LinearLayout guideGroup;
    public final LinearLayout idlePanel;
    public final LinearLayout scanPanel;
    public final TextView scannedCountText;
    public final ScanButton scanButton;
    public final TextView idleStatusView;
    public final TextView scanStatusView;
    public final TextView idleHintView;
    public final TextView scanHintView;

    // results
    public final FileCountHeadView fileCountHeadView;
    public final TextView resultsHint;
    public final ThinkRecyclerView recyclerView;
    public final TextView emptyView;
    /** Covers the results of a free user and takes their touches. */
    public final SwallowTouchEventFrameLayout promoteView;

    // bottom bar: the purchase bar of a free user over the actions of the selection
    public final LinearLayout buttonContainer;
    public final TextView selectedCountTextView;
    public final Button restoreButton;
    public final Button deleteButton;
    public final LinearLayout bottomContainer;
    public final PurchaseButton recoveryButton;

    /**
     * Parameters come in the same order as the arguments in bind; several share a type such as
     * TextView or LinearLayout, so swapping two of them there still compiles but wires the wrong
     * views.
     */
    private ActivityMainBinding(DrawerLayout rootView, NavigationView navigationView,
                                TextView proTextView, TextView manageSubscriptionTextView,
                                NavigationItemView premiumItem, NavigationItemView rateItem,
                                NavigationItemView shareItem, NavigationItemView feedbackItem,
                                NavigationItemView privacyItem, NavigationItemView aboutItem,
                                LinearLayout guideGroup, LinearLayout idlePanel, LinearLayout scanPanel,
                                TextView scannedCountText, ScanButton scanButton,
                                TextView idleStatusView, TextView scanStatusView,
                                TextView idleHintView, TextView scanHintView,
                                FileCountHeadView fileCountHeadView, TextView resultsHint,
                                ThinkRecyclerView recyclerView, TextView emptyView,
                                SwallowTouchEventFrameLayout promoteView, LinearLayout buttonContainer,
                                TextView selectedCountTextView, Button restoreButton, Button deleteButton,
                                LinearLayout bottomContainer, PurchaseButton recoveryButton) {
        this.rootView = rootView;
        // drawerLayout and rootView are one object, so getRoot() and drawerLayout can be used
        // interchangeably.
        this.drawerLayout = rootView;
        this.navigationView = navigationView;
        this.proTextView = proTextView;
        this.manageSubscriptionTextView = manageSubscriptionTextView;
        this.premiumItem = premiumItem;
        this.rateItem = rateItem;
        this.shareItem = shareItem;
        this.feedbackItem = feedbackItem;
        this.privacyItem = privacyItem;
        this.aboutItem = aboutItem;
        this.guideGroup = guideGroup;
        this.idlePanel = idlePanel;
        this.scanPanel = scanPanel;
        this.scannedCountText = scannedCountText;
        this.scanButton = scanButton;
        this.idleStatusView = idleStatusView;
        this.scanStatusView = scanStatusView;
        this.idleHintView = idleHintView;
        this.scanHintView = scanHintView;
        this.fileCountHeadView = fileCountHeadView;
        this.resultsHint = resultsHint;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.promoteView = promoteView;
        this.buttonContainer = buttonContainer;
        this.selectedCountTextView = selectedCountTextView;
        this.restoreButton = restoreButton;
        this.deleteButton = deleteButton;
        this.bottomContainer = bottomContainer;
        // Every field is assigned once here and is final, so a binding never points at a different
        // view later; inflating the layout again needs a new binding from bind.
        this.recoveryButton = recoveryButton;
    }

    public DrawerLayout getRoot() {
        // Hands back the exact view that bind was given, not a copy or a fresh inflation, so
        // showing it shows the views the fields point at.
        return rootView;
    }

    /**
     * Binds an inflated activity_main; a missing view throws a NullPointerException naming its id.
     */
    public static ActivityMainBinding bind(View rootView) {
        // The cast runs first, then the lookups in this order, so when two ids are missing, e.g.
        // scan_button and empty_view, the exception names scan_button, the earlier one in this
        // list.
        return new ActivityMainBinding((DrawerLayout) rootView,
                find(rootView, R.id.navigation_view),
                find(rootView, R.id.pro_text_view),
                find(rootView, R.id.manage_subscription_text_view),
                find(rootView, R.id.premium_item),
                find(rootView, R.id.rate_item),
                find(rootView, R.id.share_item),
                find(rootView, R.id.feedback_item),
                find(rootView, R.id.privacy_item),
                find(rootView, R.id.about_item),
                find(rootView, R.id.guide_group),
                find(rootView, R.id.idle_panel),
                find(rootView, R.id.scan_panel),
                find(rootView, R.id.scanned_count_text),
                find(rootView, R.id.scan_button),
                find(rootView, R.id.idle_status_view),
                find(rootView, R.id.scan_status_view),
                find(rootView, R.id.idle_hint_view),
                find(rootView, R.id.scan_hint_view),
                find(rootView, R.id.file_count_head_view),
                find(rootView, R.id.results_hint),
                find(rootView, R.id.recycler_view),
                find(rootView, R.id.empty_view),
                find(rootView, R.id.promote_view),
                find(rootView, R.id.button_container),
                find(rootView, R.id.selected_count_text_view),
                find(rootView, R.id.restore_button),
                find(rootView, R.id.delete_button),
                find(rootView, R.id.bottom_container),
                find(rootView, R.id.recovery_button));
    }

    /**
     * T is inferred from the constructor parameter each call feeds, so a view whose class doesn't
     * match that parameter fails with ClassCastException at the call in bind rather than here.
     */
    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches the root and all its descendants, returning null when no view
        // carries the id.
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form for the
            // message; an id unknown to the resources would itself throw
            // Resources.NotFoundException.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Only non-null views get here, so every field the constructor sets is non-null.
        return view;
    }
}
