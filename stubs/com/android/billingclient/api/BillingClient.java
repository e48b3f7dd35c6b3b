// Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing, which no
// registry here serves. There is no Play Store here: the client connects at once, supports
// subscriptions, and answers from StandInPlayStore, which holds no purchase and no product unless
// a test puts them there; a billing flow ends without a purchase. Callbacks arrive on the main
// thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final Context context;
    final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (!connected) {
            connected = true;
            StandInPlayStore.of(context).addClient(this);
        }
        // Setup here always reports OK, even on a repeated call, unlike the library, which binds
        // to the Play service and can report a failure.
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        // In this stub every feature other than subscriptions is unsupported, whereas the library
        // answers from what the installed Play Store supports.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(
                result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."),
                new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = StandInPlayStore.of(context).purchases();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult billingResult;
        if (!connected) {
            billingResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
            billingResult = result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid purchase token.");
        } else if (StandInPlayStore.of(context).acknowledge(params.purchaseToken)) {
            billingResult = result(BillingResponseCode.OK, "");
        } else {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult billingResult;
        List<SkuDetails> skuDetailsList = null;
        if (!connected) {
            billingResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (!isNetworkConnected()) {
            billingResult = result(BillingResponseCode.SERVICE_UNAVAILABLE, "Network connection is down.");
        } else {
            billingResult = result(BillingResponseCode.OK, "");
            skuDetailsList = new ArrayList<>();
            for (SkuDetails skuDetails : StandInPlayStore.of(context).products()) {
                if (params.skuType.equals(skuDetails.getType()) && params.skusList.contains(skuDetails.getSku())) {
                    skuDetailsList.add(skuDetails);
                }
            }
        }
        List<SkuDetails> answer = skuDetailsList;
        mainHandler.post(() -> listener.onSkuDetailsResponse(billingResult, answer));
    }

    /** With no Play Store to show a purchase screen, the flow starts and ends with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
            result(BillingResponseCode.USER_CANCELED, "No Play Store on this device: " + params.skuDetails.getSku() + " was not bought."),
            null));
        return result(BillingResponseCode.OK, "");
    }

    void deliverPurchase(Purchase purchase) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Only the codes this stub returns are listed. The library defines these same values and
     * others besides, such as BILLING_UNAVAILABLE (3), ERROR (6) and ITEM_ALREADY_OWNED (7).
     */
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }
}
