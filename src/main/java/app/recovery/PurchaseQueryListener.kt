/*
 * Publishes a purchase query's outcome through the repository's LiveData objects. Both outcomes
 * post false for acknowledgement. Failure posts a non-pro ProInfo, and success posts a pro ProInfo
 * with purchasedBefore false.
 */
package app.recovery

import android.util.Log
import app.recovery.model.ProInfo
import app.recovery.model.PurchaseQueryResult

class PurchaseQueryListener(
    private val repository: BillingRepository
) {

    /**
     * Query failed with exception.
     */
    fun onQueryFailed(exception: Exception) {
        Log.i("BillingRepository", "onQueryFailed: ${exception.message}")
        // postValue hands the value to the main thread, so this can be called from any thread.
        repository.acknowledgeLiveData.postValue(false)
        repository.proInfoLiveData.postValue(ProInfo(isPro = false, purchasedBefore = false))
    }

    /**
     * Query successfully.
     */
    public fun onQuerySuccessful(result: PurchaseQueryResult) {
        Log.i("BillingRepository", "onQuerySuccessful")
        repository.acknowledgeLiveData.postValue(false)
        repository.proInfoLiveData.postValue(ProInfo(isPro = true, purchasedBefore = false))
    }
}
