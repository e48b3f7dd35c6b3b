/*
 * Binds each SKU item to its row. A period label comes from plural resources chosen by the unit's
 * ordinal. The price line shows a free trial, a plain price, or a period-formatted price; when the
 * selection enables it, a second line normalizes the price to the selection's period unit. A
 * discount badge is shown above a small threshold and mirrors its tilt for right-to-left layouts.
 * Rows are inflated with a highlighted layout for any view type other than 2.
 */
package app.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.Currency;

import app.util.EnumValuesHelper;

import recover.restore.undelete.photo.video.file.R;

import app.recovery.model.SkuItem;
import app.recovery.model.TrialPeriod;
import app.util.FileUtil;

public final class SkuPriceAdapter extends SkuListAdapter {

    public SkuPriceAdapter(Activity activity) {
        super(activity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SkuItem entityWrapper = items.get(position);
        SkuItem.ProductInfo entity = entityWrapper.productInfo;

        // Currency.getInstance throws IllegalArgumentException for a code it does not know, so
        // binding requires a valid currency code.
        Currency currency = Currency.getInstance(entity.currencyCode);
        TrialPeriod trialPeriod = entityWrapper.billingPeriod;
        // Prices always get two decimals, for example 4.5 becomes "4.50", using the default
        // locale's decimal separator.
        DecimalFormat format = new DecimalFormat("0.00");
        SkuViewHolder holder = (SkuViewHolder) viewHolder;
        // Build product period
        TextView productPeriod = holder.period;
        if (trialPeriod != null) {
            final int period = trialPeriod.count;
            // Unit ordinals: 0 day, 1 week, 2 month, 3 year, 4 lifetime
            switch (EnumValuesHelper.ordinal(trialPeriod.unit)) {
                case 0:
                    // The count is passed twice: once to choose the plural form and once as the
                    // format argument, so 3 selects the plural form and fills in "3".
                    productPeriod.setText(activity.getResources().getQuantityString(
                        R.plurals.day_number, period, period));
                    break;
                case 1:
                    productPeriod.setText(activity.getResources().getQuantityString(
                        R.plurals.week_number, period, period));
                    break;
                case 3:
                    productPeriod.setText(activity.getResources().getQuantityString(
                        R.plurals.year_number, period, period));
                    break;
                case 2:
                    productPeriod.setText(activity.getResources().getQuantityString(
                        R.plurals.month_number, period, period));
                    break;
                case 4:
                    productPeriod.setText(activity.getString(R.string.lifetime));
                    break;
                default:
                    // Unknown ordinals clear the text rather than leave a recycled row's old
                    // label.
                    productPeriod.setText(null);
            }
        } else {
            // A row without a billing period hides the label entirely.
            productPeriod.setVisibility(View.GONE);
        }
        TextView skuPriceMessage = holder.priceMessage;
        TextView skuPrice = holder.priceTitle;
        final double price = entity.price;
        if (entityWrapper.hasFreeTrial) {
            // Has free trial case
            skuPrice.setText(activity.getString(R.string.days_free_trial, entityWrapper.freeTrialDays));

            skuPriceMessage.setVisibility(View.VISIBLE);
            skuPriceMessage.setText(activity.getString(R.string.price_after_trial,
                FileUtil.formatPrice(activity, trialPeriod,
                    currency.getSymbol() + format.format(price))));
            skuPriceMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            // No billing period, or a unit value of 5, shows only the symbol and the price, with
            // no secondary line.
            if (trialPeriod == null || trialPeriod.unit == 5) {
                // Lifetime product case
                skuPrice.setText(currency.getSymbol() + format.format(price));
                skuPriceMessage.setVisibility(View.GONE);
            } else {
                String formatPrice = FileUtil.formatPrice(activity, trialPeriod,
                    currency.getSymbol() + format.format(price));
                skuPrice.setText(formatPrice);
                // This case, try to display the price per period for this particular SKU
                int displayPeriod;
                if (selection != null) {
                    // The fallback of 2 never takes effect, because without a selection the
                    // per-period line is disabled below.
                    displayPeriod = selection.pricePerPeriodUnit;
                } else {
                    displayPeriod = 2;
                }
                boolean displayPricePerPeriod = selection != null && selection.showPricePerPeriod;
                // The per-period line is skipped when the product already spans exactly one
                // display unit, since it would repeat the title.
                if (displayPricePerPeriod && (trialPeriod.unit != displayPeriod
                    || trialPeriod.count != 1)) {
                    TrialPeriod perPeriod = new TrialPeriod(displayPeriod, 1);
                    // The price is scaled by the ratio of days; for example, 36.00 with days() of
                    // 360 and a per-period days() of 30 gives 36 / 360 * 30 = 3.00.
                    double priceForPeriod = price / trialPeriod.days() * perPeriod.days();
                    String strPricePer =
                        FileUtil.formatPrice(activity, perPeriod,
                            currency.getSymbol() + format.format(priceForPeriod));
                    skuPriceMessage.setVisibility(View.VISIBLE);
                    skuPriceMessage.setText(strPricePer);
                } else {
                    skuPriceMessage.setVisibility(View.GONE);
                }
            }
        }
        // Discount
        if (entityWrapper.discountPercent > 0.009) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discount.setText("-" + (int) entityWrapper.discountPercent + "%");
            int direction = activity.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL ? -1 : 1;
            // Taking the absolute value first keeps the sign tied to the current layout direction,
            // so rebinding a recycled holder in RTL keeps a tilt of 15 at -15 instead of flipping
            // it back.
            holder.discount.setRotation(Math.abs(holder.discount.getRotation()) * direction);
            holder.discountFlag.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
            holder.discountFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Type 2 is a normal row; any other type, in practice the recommended type 1, gets the
        // highlighted layout.
        if (type == 2) {
            View view = inflater.inflate(R.layout.list_item_iab_info, viewGroup, false);
            return new SkuViewHolder(view);
        } else {
            // Special processing, highlight this one
            View view = inflater
                .inflate(R.layout.list_item_recommend_iab_info, viewGroup, false);
            return new SkuViewHolder(view);
        }
    }
}
