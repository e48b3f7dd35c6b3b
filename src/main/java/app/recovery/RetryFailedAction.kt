/*
 * Ends the purchase-query retry chain by posting an error Resource, so product observers stop
 * waiting.
 */
package app.recovery

import android.util.Log
import app.recovery.model.Resource

internal class RetryFailedAction(private val paybillingRepository: BillingRepository) : () -> Unit {

    override fun invoke() {
        Log.e("BillingRepository", "Retry failed, send ProductError.OtherError")
        paybillingRepository.productResultLiveData.postValue(Resource.error())
    }
}
