/*
 * Logs Google Play's answer to acknowledging one purchase, naming its products and the response
 * code; nothing is retried or stored.
 */
package app.recovery

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Logs how acknowledging the purchase with Google Play ended.
 */
internal class AcknowledgePurchaseListener(
    private val purchase: Purchase
) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Success and failure codes alike produce this one debug line.
        Log.d(
            "BillingRepository",
            "acknowledgePurchase ${purchase.products}, responseCode: ${billingResult.responseCode}"
        )
    }
}
