/*
 * Refreshes pro status by asynchronously querying subscription purchases through the repository's
 * billing client and handing the result to processProPurchases.
 */
package app.recovery

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Queries the subscription purchases to update the pro info.
 */
internal fun checkProInfo(paybillingRepo: BillingRepository) {
    // Without subscription support no query is made, and only an error is logged.
    if (BillingRepository.isSubscriptionSupported(paybillingRepo)) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        // The listener runs when the query completes, after this function has returned.
        paybillingRepo.billingClient.queryPurchasesAsync(
            queryPurchasesParams,
            PurchasesResponseListener { billingResult, purchases ->
                paybillingRepo.processProPurchases(billingResult, purchases)
            }
        )
    } else {
        Log.e("BillingRepository", "checkProInfo(), Subscription is not supported!")
    }
}
