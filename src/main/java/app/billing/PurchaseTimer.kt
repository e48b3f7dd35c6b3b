package app.billing

import android.os.CountDownTimer

/**
 * Counts the free-trial window down once a second, posting the milliseconds left to the view
 * model's resultFlow; the end posts zero. A window already over ends at once.
 */
class PurchaseTimer(leftTime: Long, private val viewModel: BillingFlowViewModel) :
    CountDownTimer(leftTime, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // postValue can be called off the main thread. Ticks posted close together may merge, and
        // only the latest is delivered.
        viewModel.resultFlow.postValue(millisUntilFinished)
    }

    override fun onFinish() {
        viewModel.resultFlow.postValue(0L)
    }
}
