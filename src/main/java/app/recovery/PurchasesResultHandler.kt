package app.recovery

import android.util.Log
import app.recovery.model.Resource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Answers the upgrade screen's purchase query: owned purchases go to processPurchases; with none,
 * the products are loaded; a failed query posts the error.
 */
internal class PurchasesResultHandler(
    private val paybillingRepository: BillingRepository
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingRepository", "queryPurchasesAsync failed: ${billingResult.debugMessage}")
            // On failure the products are not queried, and observers get only the error resource.
            paybillingRepository.productResultLiveData.postValue(Resource.error())
        } else if (purchases.isEmpty()) {
            // With no owned purchase, the products to offer are loaded instead of processing an
            // empty list.
            paybillingRepository.querySkuDetailsAsync()
        } else {
            paybillingRepository.processPurchases(purchases)
        }
    }
}
