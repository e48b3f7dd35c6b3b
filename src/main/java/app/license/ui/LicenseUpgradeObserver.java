/*
 * Drives the license upgrade screen from two observed streams, chosen by the variant passed in:
 * product-list resources and countdown ticks. For a loaded product list, it stamps the install
 * time if unset, refreshes the trial flag, restarts the model's countdown, picks the recommended
 * product, and fills the price adapter and tip text. Product errors instead raise a network or
 * billing dialog. Ticks update the countdown view, and at zero the trial flag and price text are
 * recomputed. Both paths read and write the shared activity's fields, so its binding and model
 * must be initialized before any value arrives.
 */
package app.license.ui;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.billing.BillingFlowViewModel;
import app.billing.PurchaseTimer;

import com.android.billingclient.api.SkuDetails;
import com.ralravio.ui.acitivity.LicenseUpgradeActivity;

import databinding.ActivityLicenseUpgradeBinding;

import app.dialog.BillingUnavailableDialog;
import app.dialog.NoNetworkDialog;

import events.BillingEvents;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import app.recovery.model.Product;
import app.recovery.model.ProductError;
import app.recovery.model.Resource;
import app.recovery.model.SkuItem;
import app.recovery.model.TrialPeriod;

import app.prefs.AppPrefs;
import app.prefs.RemoteConfigHolder;

import app.purchase.SkuPriceAdapter;

import recover.restore.undelete.photo.video.file.R;

import kotlin.reflect.KProperty;

import app.recovery.BillingRepository;

import app.util.EnumValuesHelper;

import app.util2.ActivityUtils;

/**
 * One class serves both streams, so the value is cast according to variant; feeding a value of the
 * other stream's type throws ClassCastException.
 */
public final class LicenseUpgradeObserver implements Observer {
    // 0 observes the product list, any other value the countdown ticks
    public final int variant;
    public final LicenseUpgradeActivity activity;

    public LicenseUpgradeObserver(LicenseUpgradeActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        LicenseUpgradeActivity licenseUpgradeActivity = this.activity;
        switch (this.variant) {
            case 0: {
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(licenseUpgradeActivity, "this$0");
                // Status ordinal 0 carries a loaded product list and 1 an error; any other status
                // leaves the screen untouched.
                int ordinal = EnumValuesHelper.ordinal(resource.status);
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        ProductError errorType = (ProductError) resource.message;
                        // Shifts the error ordinal by one and maps a missing error to -1, so 1 is
                        // the first ProductError constant and 2 the second. Null or any later
                        // constant shows nothing.
                        int ordinal2 = errorType == null ? -1 : errorType.ordinal() + 1;
                        if (ordinal2 != 1) {
                            if (ordinal2 == 2) {
                                Log.e("LicenseUpgradeActivity", "LicenseUpgradeActivity receive ProductError.OtherError");
                                // Not cancelable, so a back press or an outside touch does not
                                // dismiss it.
                                DialogFragment dlg = new BillingUnavailableDialog();
                                dlg.setCancelable(false);
                                FragmentManager fragmentManager = licenseUpgradeActivity.getSupportFragmentManager();
                                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                                ActivityUtils.showDialog(dlg, fragmentManager, "GPBillingUnavailableDialogFragment");
                            }
                        } else {
                            NoNetworkDialog dlg2 = new NoNetworkDialog();
                            FragmentManager fragmentManager2 = licenseUpgradeActivity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fragmentManager2, "supportFragmentManager");
                            ActivityUtils.showDialog(dlg2, fragmentManager2, "CheckNetWorkDialogFragment");
                        }
                    }
                } else {
                    // A success status without data is ignored.
                    BillingRepository.MultipleSkuData mItemData = (BillingRepository.MultipleSkuData) resource.data;
                    if (mItemData != null) {
                        AppPrefs appPrefs = AppPrefs.INSTANCE;
                        appPrefs.getClass();
                        // A negative stored install time counts as unset, so the first loaded list
                        // stamps the current time. Later loads find a non-negative value and keep
                        // it.
                        if (AppPrefs.getInstallTime() < 0L) {
                            long currentTimeMillis = System.currentTimeMillis();
                            KProperty<Object> property = AppPrefs.delegatedProperties[2];
                            AppPrefs.PrefKey installTimeKey = AppPrefs.installTime;
                            installTimeKey.getClass();
                            Intrinsics.checkNotNullParameter(property, "property");
                            // Writes straight to the preferences rather than through a delegate.
                            // ensureInitialized runs before mPerfs is read, and a still-null
                            // mPerfs throws.
                            AppPrefs.ensureInitialized(appPrefs);
                            SharedPreferences prefs = AppPrefs.mPerfs;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPerfs");
                                throw null;
                            }
                            // apply() writes to disk asynchronously while the in-memory
                            // preferences take the value at once.
                            prefs.edit().putLong(installTimeKey.key, currentTimeMillis).apply();
                        }
                        licenseUpgradeActivity.billingEvents.getClass();
                        // Stores the trial eligibility both in the local and in the activity
                        // field, which the purchase listener later passes to the success dialog.
                        boolean canFreeTrial = licenseUpgradeActivity.isFreeTrial = BillingEvents.canUseFreeTrial();
                        BillingFlowViewModel licenseUpgradeModel = licenseUpgradeActivity.mLicenseUpgradeModel;
                        if (licenseUpgradeModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mLicenseUpgradeModel");
                            throw null;
                        }
                        Long leftTime;
                        // Both branches give the time left in the first day after install. For an
                        // install 2 hours ago that is 86400000 - 7200000 = 79200000 ms, and once
                        // the day has passed the value is negative. The trial branch rechecks
                        // eligibility and throws IllegalStateException if it is now false.
                        if (canFreeTrial) {
                            if (BillingEvents.canUseFreeTrial()) {
                                leftTime = Long.valueOf((AppPrefs.getInstallTime() + 86400000L) - System.currentTimeMillis());
                            } else {
                                throw new IllegalStateException("Users can not buy free trail now!, call doesUserCanFreeTrail() to check whether users can buy");
                            }
                        } else {
                            leftTime = Long.valueOf((AppPrefs.getInstallTime() + 86400000L) - System.currentTimeMillis());
                        }
                        long leftTime2 = leftTime.longValue();
                        CountDownTimer countDownTimer = licenseUpgradeModel.timer;
                        if (countDownTimer != null) {
                            // Cancel any previous timer before replacing it, so repeated product
                            // loads do not leave two countdowns running.
                            countDownTimer.cancel();
                        }
                        (licenseUpgradeModel.timer = new PurchaseTimer(leftTime2, licenseUpgradeModel)).start();
                        Log.i("LicenseUpgradeActivity", "init: ".concat(RemoteConfigHolder.getString("playIabProductItems")));
                        // Stored on the activity before matching; a null list skips the matching
                        // below.
                        licenseUpgradeActivity.skuDetailsList = mItemData.skuDetailsList;
                        List<SkuItem> subSkuList = mItemData.subSkuList;
                        // For each recommended SkuItem, scan the store details for the same sku id
                        // and wrap the match in a Product. With several recommended items or
                        // matches, the last one found is kept.
                        for (SkuItem skuItem : subSkuList) {
                            if (skuItem.recommended) {
                                List<SkuDetails> skuDetailsList = licenseUpgradeActivity.skuDetailsList;
                                if (skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        if (Intrinsics.areEqual(skuItem.productInfo.skuId, skuDetails.getSku())) {
                                            String sku = skuDetails.getSku();
                                            Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                                            licenseUpgradeActivity.skuDetailsHolder = new Product(sku, skuDetails);
                                        }
                                    }
                                }
                            }
                        }
                        // An empty product list marks billing as unavailable and shows the
                        // non-cancelable billing dialog. The adapter below is still refreshed with
                        // the empty list.
                        if (subSkuList.isEmpty()) {
                            licenseUpgradeActivity.googlePlayUnavailable = true;
                            Log.i("LicenseUpgradeActivity", "init: got it");
                            DialogFragment dlg3 = new BillingUnavailableDialog();
                            dlg3.setCancelable(false);
                            FragmentManager fragmentManager3 = licenseUpgradeActivity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fragmentManager3, "supportFragmentManager");
                            ActivityUtils.showDialog(dlg3, fragmentManager3, "GPBillingUnavailableDialogFragment");
                        }
                        SkuPriceAdapter adapter = licenseUpgradeActivity.adapter;
                        // Without an adapter, the loading view and tip text are left as they are.
                        if (adapter != null) {
                            adapter.items = subSkuList;
                            adapter.selection = mItemData.iabItemInfoListSummary;
                            adapter.refreshItems();
                            ActivityLicenseUpgradeBinding activityLicenseUpgradeBinding = licenseUpgradeActivity.mBinding;
                            if (activityLicenseUpgradeBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            // 8 is View.GONE and the 0 below is View.VISIBLE: hide the loading
                            // view, then reveal the tip.
                            activityLicenseUpgradeBinding.loadingView.setVisibility(8);
                            ActivityLicenseUpgradeBinding activityLicenseUpgradeBinding2 = licenseUpgradeActivity.mBinding;
                            if (activityLicenseUpgradeBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            activityLicenseUpgradeBinding2.subscriptionTipTextView.setVisibility(0);
                            // The trial tip and premium button text are only rewritten when the
                            // adapter's selected item exists and is marked recommended.
                            if (adapter.getSelectedItem() != null && adapter.getSelectedItem().recommended) {
                                SkuItem.ProductInfo info = adapter.getSelectedItem().productInfo;
                                Intrinsics.checkNotNullExpressionValue(info, "recommendedIabSku.getPriceInfo()");
                                // Currency.getInstance throws IllegalArgumentException for a
                                // currency code it does not know.
                                Currency currency = Currency.getInstance(info.currencyCode);
                                Intrinsics.checkNotNullExpressionValue(currency, "getInstance(priceInfo.currencyCode)");
                                TrialPeriod period = adapter.getSelectedItem().billingPeriod;
                                Intrinsics.checkNotNullExpressionValue(period, "recommendedIabSku.getBillingPeriod()");
                                NumberFormat format = new DecimalFormat("0.00");
                                ActivityLicenseUpgradeBinding activityLicenseUpgradeBinding3 = licenseUpgradeActivity.mBinding;
                                if (activityLicenseUpgradeBinding3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                // Currency.toString gives the ISO code and the pattern keeps two
                                // decimals, so USD with price 4.5 becomes USD4.50.
                                String price = currency.toString() + format.format(info.price);
                                // Unit ordinals 0 to 3 wrap the price in the per-day, week, month
                                // and year strings. Ordinal 4 uses the lifetime string and drops
                                // the price, and any other unit keeps the bare price.
                                switch (EnumValuesHelper.ordinal(period.unit)) {
                                    case 0:
                                        price = licenseUpgradeActivity.getString(R.string.price_each_day, price);
                                        break;
                                    case 1:
                                        price = licenseUpgradeActivity.getString(R.string.price_each_week, price);
                                        break;
                                    case 2:
                                        price = licenseUpgradeActivity.getString(R.string.price_each_month, price);
                                        break;
                                    case 3:
                                        price = licenseUpgradeActivity.getString(R.string.price_each_year, price);
                                        break;
                                    case 4:
                                        price = licenseUpgradeActivity.getString(R.string.lifetime);
                                        break;
                                    default:
                                        break;
                                }
                                activityLicenseUpgradeBinding3.subscriptionTipTextView.setText(licenseUpgradeActivity.getString(R.string.free_trail_continous_subscription_tip, price));
                                ActivityLicenseUpgradeBinding activityLicenseUpgradeBinding4 = licenseUpgradeActivity.mBinding;
                                if (activityLicenseUpgradeBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                activityLicenseUpgradeBinding4.getPremiumTextView.setText(licenseUpgradeActivity.getString(R.string.get_premium_free_today));
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Tick values are the remaining time, pushed to the countdown view on every tick.
                Long l = (Long) obj;
                Intrinsics.checkNotNullParameter(licenseUpgradeActivity, "this$0");
                ActivityLicenseUpgradeBinding activityLicenseUpgradeBinding5 = licenseUpgradeActivity.mBinding;
                if (activityLicenseUpgradeBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(l, "it");
                long leftTime = l;
                activityLicenseUpgradeBinding5.countDownView.setLeftTime(leftTime);
                // Once the count reaches zero or below, eligibility is re-read and the price text
                // rebuilt, so the screen follows any change in trial state.
                if (l <= 0L) {
                    licenseUpgradeActivity.billingEvents.getClass();
                    licenseUpgradeActivity.isFreeTrial = BillingEvents.canUseFreeTrial();
                    licenseUpgradeActivity.updatePriceText();
                }
                return;
            }
        }
    }
}
