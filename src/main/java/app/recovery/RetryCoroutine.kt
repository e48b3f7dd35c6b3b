/*
 * Takes one retry step with exponential backoff. The policy's shared counter decides whether to
 * wait and call onRetry, or to give up through onMaxRetry.
 */
package app.recovery

import android.util.Log
import kotlinx.coroutines.delay
import kotlin.math.pow

private const val MAX_RETRIES = 3
private const val BASE_RETRY_DELAY_MILLIS = 500

suspend fun retry(retryPolicy: BillingRepository.RetryPolicy, onRetry: () -> Unit, onMaxRetry: () -> Unit) {
    // getAndIncrement reads the count and increments it atomically.
    val count = retryPolicy.retryCount.getAndIncrement()
    if (count >= MAX_RETRIES) {
        Log.e("BillingRepository", "Max retry already")
        // Reset retry count.
        retryPolicy.retryCount.set(1)
        onMaxRetry.invoke()
        return
    }

    // Retry connection after exponentially delay backoff
    // (2^retryCount * base delay)
    val twoPower = 2.0.pow(count.toDouble()).toFloat()
    // Example: a count of 0 gives 500 ms, and a count of 2 gives 2^2 * 500 = 2000 ms.
    val delayMillis = (twoPower * BASE_RETRY_DELAY_MILLIS).toLong()

    if (delayMillis > 0) {
        delay(delayMillis)
    }
    onRetry.invoke()
}
