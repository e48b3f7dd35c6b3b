package app.recovery

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingFlowViewModel
import app.recovery.model.ProInfo
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInPlayStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** purchaseState 4 is Play's pending state, 0 a bought one. */
    private fun purchase(purchaseState: Int) = Purchase(
        """{"packageName":"${app.packageName}","productId":"sub_1y","purchaseToken":"t1",""" +
            """"purchaseState":$purchaseState,"acknowledged":true}""", "signature"
    )

    private fun <T> LiveData<T>.await(): T? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        return value
    }

    /** The pro check as MainActivity starts it. */
    private fun proCheck(): ProInfo? {
        val repository = BillingFlowViewModel(app).repository
        repository.retryPolicy.retryCount.set(1)
        repository.connectToPlayBillingService(ProUpdateResultCallback(repository))
        return repository.getProInfoLiveData().await()
    }

    @Test
    fun proCheckIsUnpaidWithNoPurchase() {
        assertEquals(ProInfo(isPro = false, purchasedBefore = false), proCheck())
    }

    @Test
    fun proCheckIsProWithAnAcknowledgedPurchase() {
        StandInPlayStore.addPurchase(app, purchase(0))
        assertEquals(ProInfo(isPro = true, purchasedBefore = true), proCheck())
    }

    @Test
    fun pendingPurchaseIsIgnored() {
        StandInPlayStore.addPurchase(app, purchase(4))
        assertEquals(ProInfo(isPro = false, purchasedBefore = false), proCheck())
    }

    @Test
    fun retryGivesUpAfterItsLimit() {
        val repository = BillingRepository(app)
        var retries = 0
        var gaveUp = false
        lateinit var retryAgain: () -> Unit
        retryAgain = {
            retries++
            BillingRepository.connectWithRetry(repository, retryAgain) { gaveUp = true }
        }
        BillingRepository.connectWithRetry(repository, retryAgain) { gaveUp = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(2, retries)
        assertTrue(gaveUp)
        assertEquals(1, repository.retryPolicy.retryCount.get())
    }
}
