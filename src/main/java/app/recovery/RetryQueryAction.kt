/*
 * Restarts the asynchronous purchase query through the repository.
 */
package app.recovery

internal class RetryQueryAction(private val paybillingRepository: BillingRepository) : () -> Unit {

    override fun invoke() {
        BillingRepository.queryPurchasesAsync(paybillingRepository)
    }
}
