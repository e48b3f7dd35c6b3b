/*
 * Routes the end of a billing flow by response code: only an OK result with a list reaches the
 * repository's processPurchases, while cancels and other codes just log.
 */
package app.recovery

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Receives the end of a billing flow: bought purchases go to processPurchases, anything else is
 * only logged.
 */
internal class PurchasesUpdateHandler(
    private val paybillingRepository: BillingRepository
) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result can arrive with a null list; then nothing is processed and no error
                // is logged.
                if (purchases != null) {
                    paybillingRepository.processPurchases(purchases)
                }
            }

            // A cancel is expected, so it logs at info level, not as an error.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i("BillingRepository", "onPurchasesUpdated: User canceled the purchase")
            }

            else -> {
                Log.e("BillingRepository", "onPurchasesUpdated failed: ${billingResult.debugMessage}")
            }
        }
    }
}
