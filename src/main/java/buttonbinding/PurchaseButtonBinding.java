/*
 * Holds direct references to the purchase button's views so callers reach them without lookups.
 * The caller finds each view itself and passes it to the constructor, and getRoot hands back the
 * outer layout.
 */
package buttonbinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of layout/view_purchase_button: the one-line text and the text-and-tip pair.
 */
public final class PurchaseButtonBinding {
    private final RelativeLayout rootView;

    public final TextView purchaseTextView;
    public final TextView purchaseTipTextView;
    public final TextView singleLinePurchaseTextView;
    public final LinearLayout twoLineContainer;

    /**
     * Nothing here looks up a view or checks an argument for null, so every view must already be
     * found.
     */
    public PurchaseButtonBinding(RelativeLayout rootView, TextView purchaseTextView,
                                 TextView purchaseTipTextView, TextView singleLinePurchaseTextView,
                                 LinearLayout twoLineContainer) {
        this.rootView = rootView;
        this.purchaseTextView = purchaseTextView;
        this.purchaseTipTextView = purchaseTipTextView;
        this.singleLinePurchaseTextView = singleLinePurchaseTextView;
        this.twoLineContainer = twoLineContainer;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
