/*
 * Connects the repository to the billing service and lets a ProCheckResultCallback handle the
 * connection outcome.
 */
package app.recovery

internal class CheckProInfoAction(
    private val paybillingRepository: BillingRepository,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // The success and failure actions are passed on unchanged.
        paybillingRepository.connectToPlayBillingService(
            ProCheckResultCallback(
                paybillingRepository,
                onSuccess,
                onFailure
            )
        )
    }
}
