/*
 * Runs the repository's pro info check when invoked.
 */
package app.recovery

internal class PurchaseCheckAction(private val paybillingRepository: BillingRepository) : () -> Unit {

    override fun invoke() {
        BillingRepository.checkProInfo(paybillingRepository)
    }
}
