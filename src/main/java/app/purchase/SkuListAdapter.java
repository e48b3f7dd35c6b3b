/*
 * Base adapter for a list of purchasable SKU items, leaving row creation and binding to
 * subclasses. The optional selection marks one recommended position, which gets view type 1 while
 * every other row gets type 2. A tap on a row looks up the upgrade activity through the click
 * listener, turns the activity's "from" intent extra into a source label, and starts the billing
 * flow for each SkuDetails entry whose SKU id matches the tapped item.
 */
package app.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.ralravio.ui.acitivity.LicenseUpgradeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import recover.restore.undelete.photo.video.file.R;

import app.recovery.model.SkuItem;
import app.recovery.model.SubscriptionSelection;

import app.license.ui.LicenseUpgradeListener;

public abstract class SkuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses use this activity for resources and layout inflation.
     */
    public final Activity activity;
    /**
     * Starts as an empty list, and getItemCount also treats null as zero rows.
     */
    public List<SkuItem> items;
    /**
     * Clicks do nothing while this is null; when set, it must be a LicenseUpgradeListener, because
     * the click handler casts it.
     */
    public PurchaseListener listener;
    // We're using this info for recommend subscription
    public SubscriptionSelection selection = null;

    /**
     * Has no methods; the click handler uses it only to reach the upgrade activity through a cast.
     */
    public interface PurchaseListener {
    }

    public SkuListAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public final void setOnItemClickListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row after the items or the selection changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshItems() {
        // A full rebind is needed because a change to the selection can change each row's view
        // type as well as its content.
        notifyDataSetChanged();
    }

    public final class SkuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView priceTitle;
        public final TextView priceMessage;
        public final TextView period;
        public final TextView discount;
        public final View discountFlag;

        public SkuViewHolder(View itemView) {
            super(itemView);
            priceTitle = itemView.findViewById(R.id.tv_price_title);
            priceMessage = itemView.findViewById(R.id.tv_price_msg);
            period = itemView.findViewById(R.id.tv_period);
            discount = itemView.findViewById(R.id.tv_discount);
            discountFlag = itemView.findViewById(R.id.v_discount_flag);

            // The holder handles its own row taps, so no per-bind listener setup is needed.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (listener != null && items != null) {
                // Rejects the -1 that RecyclerView reports for a holder with no current adapter
                // position, and positions beyond the item list.
                if (getAdapterPosition() >= 0
                    && getAdapterPosition() < getItemCount()) {
                    SkuItem sku = items.get(getAdapterPosition());
                    LicenseUpgradeActivity upgradeActivity = ((LicenseUpgradeListener) listener).activity;
                    // A missing extra gives -1, which falls through to the empty source label.
                    int from = upgradeActivity.getIntent().getIntExtra("from", -1);
                    String source;
                    switch (from) {
                        case 1:
                            source = "AfterScan";
                            break;
                        case 2:
                            source = "FirstOpen";
                            break;
                        case 3:
                            source = "MemberUpgradeTab";
                            break;
                        case 4:
                            source = "AutoPop";
                            break;
                        default:
                            source = "";
                    }
                    // This only logs; the null check below then skips the purchase.
                    if (upgradeActivity.skuDetailsList == null) {
                        Log.e("LicenseUpgradeActivity", "purchase: mSkuDetailsList is null!");
                    }
                    List<SkuDetails> skuDetailsList = upgradeActivity.skuDetailsList;
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails details : skuDetailsList) {
                            // Matching is by SKU id string, and every matching entry launches a
                            // billing flow.
                            if (Objects.equals(details.getSku(), sku.productInfo.skuId)) {
                                upgradeActivity.mLicenseUpgradeModel.launchBillingFlow(upgradeActivity, details, source);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With no selection the position is compared with -1, which no bound row has, so every row
        // gets type 2.
        if (position == (selection != null ? selection.recommendedPosition : -1)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is derived from the item key's hash code, so rows with equal keys get equal ids.
        return items.get(position).key.hashCode();
    }

    public final SkuItem getSelectedItem() {
        // Returns null when there is no selection or the recommended position is negative.
        if (selection != null && selection.recommendedPosition >= 0) {
            return items.get(selection.recommendedPosition);
        }
        return null;
    }
}
