/*
 * Starts the purchase query when connected. Otherwise it retries, with RetryQueryAction on success
 * and RetryFailedAction when the retries give up.
 */
package app.recovery

internal class RetryPolicyResultCallback(
    private val paybillingRepository: BillingRepository
) : (Boolean) -> Unit {

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            BillingRepository.queryPurchasesAsync(paybillingRepository)
        } else {
            BillingRepository.connectWithRetry(
                paybillingRepository,
                RetryQueryAction(paybillingRepository),
                RetryFailedAction(paybillingRepository)
            )
        }
    }
}
