// Part of the stand-in for Google Play Billing (com.android.billingclient.api), which no registry
// here serves: what the Play Store would hold for this app on this device. It starts empty for
// each application, so the app is unpaid and has no products; only a test's own call puts a
// purchase or a product here, or completes a purchase.
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StandInPlayStore {
    private static final Map<Context, StandInPlayStore> STORES = new WeakHashMap<>();

    private final List<Purchase> purchases = new ArrayList<>();
    private final List<SkuDetails> products = new ArrayList<>();
    private final List<BillingClient> clients = new ArrayList<>();

    private StandInPlayStore() {
    }

    static synchronized StandInPlayStore of(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StandInPlayStore store = STORES.get(application);
        if (store == null) {
            store = new StandInPlayStore();
            STORES.put(application, store);
        }
        return store;
    }

    /** The user owns this purchase before the app asks. */
    public static void addPurchase(Context context, Purchase purchase) {
        StandInPlayStore store = of(context);
        synchronized (store) {
            store.purchases.add(purchase);
        }
    }

    /** The store sells this product. */
    public static void addSkuDetails(Context context, SkuDetails skuDetails) {
        StandInPlayStore store = of(context);
        synchronized (store) {
            store.products.add(skuDetails);
        }
    }

    /** The user buys in the store: the purchase is owned and every connected client is told. */
    public static void completePurchase(Context context, Purchase purchase) {
        StandInPlayStore store = of(context);
        List<BillingClient> connected;
        synchronized (store) {
            store.purchases.add(purchase);
            connected = new ArrayList<>(store.clients);
        }
        for (BillingClient client : connected) {
            client.deliverPurchase(purchase);
        }
    }

    synchronized void addClient(BillingClient client) {
        clients.add(client);
    }

    synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    /** Marks the owned purchase with this token acknowledged; false when none has it. */
    synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchaseToken.equals(purchase.getPurchaseToken())) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    purchases.set(i, new Purchase(json.toString(), purchase.signature));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
