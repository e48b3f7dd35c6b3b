/*
 * Runs the success action when connected. Otherwise it hands the repository and both actions to
 * connectWithRetry.
 */
package app.recovery

internal class ProCheckResultCallback(
    private val paybillingRepository: BillingRepository,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : (Boolean) -> Unit {

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            onSuccess.invoke()
        } else {
            // Both actions are forwarded unchanged to the retry path.
            BillingRepository.connectWithRetry(
                paybillingRepository,
                onSuccess,
                onFailure
            )
        }
    }
}
