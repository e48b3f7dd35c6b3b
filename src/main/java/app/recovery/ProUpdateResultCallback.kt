/*
 * After a connection attempt, checks pro info at once if connected. Otherwise it retries the
 * connection.
 */
package app.recovery

internal class ProUpdateResultCallback(
    private val paybillingRepository: BillingRepository
) : (Boolean) -> Unit {

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            BillingRepository.checkProInfo(paybillingRepository)
        } else {
            // When the retries end, success re-runs the pro check and failure only logs.
            BillingRepository.connectWithRetry(
                paybillingRepository,
                PurchaseCheckAction(paybillingRepository),
                UpdateProFailedAction
            )
        }
    }
}
