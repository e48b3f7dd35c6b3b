/*
 * Adapts the account server's subscription answer to PurchaseQueryListener: success wraps
 * SubPurchaseInfo in a PurchaseQueryResult, and failure passes the exception on.
 */
package app.recovery

import app.recovery.model.PurchaseQueryResult
import app.recovery.model.SubPurchaseInfo

/**
 * Hands the account server's answer on a subscription to PurchaseQueryListener.
 */
internal class QueryIabSubPurchaseCallbackAdapter(
    paybillingRepository: BillingRepository
) {
    /**
     * One listener, built once per adapter, serves both outcomes.
     */
    private val listener = PurchaseQueryListener(paybillingRepository)

    fun onSuccess(subPurchaseInfo: SubPurchaseInfo) {
        listener.onQuerySuccessful(PurchaseQueryResult(subPurchaseInfo))
    }

    fun onFailure(exception: Exception) {
        listener.onQueryFailed(exception)
    }
}
