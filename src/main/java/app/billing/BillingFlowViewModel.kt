package app.billing

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.recovery.BillingRepository
import app.recovery.RetryPolicyResultCallback
import app.recovery.model.ProInfo
import app.recovery.model.ProductError
import app.recovery.model.Resource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

/**
 * The pro state and the upgrade flow for a screen: purchaseState carries ProInfo, connectionState
 * the product result, resultFlow the free-trial countdown's time left that timer posts.
 */
class BillingFlowViewModel(application: Application) : AndroidViewModel(application) {
    val repository = BillingRepository(application)
    /**
     * Both live data come from repository, so repository must stay declared above them.
     */
    val purchaseState: LiveData<ProInfo> = repository.getProInfoLiveData()
    val connectionState: LiveData<Resource<BillingRepository.MultipleSkuData, ProductError>> =
        repository.getProductResultLiveData()
    /**
     * PurchaseTimer posts here, and its last value is always 0.
     */
    val resultFlow = MutableLiveData<Long>()

    @JvmField
    var timer: CountDownTimer? = null

    /**
     * Connects to billing, retrying on failure, then queries the purchases and, with none, the
     * products.
     */
    fun initBillingProcess() {
        repository.connectToPlayBillingService(RetryPolicyResultCallback(repository))
    }

    /**
     * Starts buying the product; source names the place the upgrade screen was opened from.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, source: String) {
        Log.d("BillingFlowViewModel", "launchBillingFlow: ${skuDetails.sku}, source: $source")
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        val billingResult = repository.billingClient.launchBillingFlow(activity, params)
        // The caller gets no result. A launch that fails is only logged.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingFlowViewModel", "launchBillingFlow failed: ${billingResult.debugMessage}")
        }
    }

    override fun onCleared() {
        // Null when no countdown was started.
        timer?.cancel()
    }
}
