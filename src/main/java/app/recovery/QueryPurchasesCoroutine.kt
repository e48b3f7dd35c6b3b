/*
 * Builds SUBS query parameters and gives the billing client a PurchasesResultHandler bound to the
 * same repository, so results are handled there rather than here.
 */
package app.recovery

import android.util.Log
import app.recovery.model.Resource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Queries the subscription purchases asynchronously, or posts an error when subscriptions
 * are not supported.
 */
fun queryPurchases(billingRepository: BillingRepository) {
    // This uses the same companion support check as checkProInfo.
    if (BillingRepository.isSubscriptionSupported(billingRepository)) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        // Query the purchase asynchronously.
        billingRepository.billingClient.queryPurchasesAsync(
            queryPurchasesParams,
            PurchasesResultHandler(billingRepository)
        )
    } else {
        Log.e("BillingRepository", "queryPurchasesAsync send ProductError.OtherError")
        // Observers of productResultLiveData get an error Resource carrying OtherError instead of
        // a query result.
        billingRepository.productResultLiveData.postValue(Resource.error())
        Log.e("BillingRepository", "Subscription is not supported!")
    }
}
