/*
 * Failure action for the pro-update retry path, which only logs an error.
 */
package app.recovery

import android.util.Log

internal object UpdateProFailedAction : () -> Unit {

    override fun invoke() {
        Log.e("BillingRepository", "Failed to update pro info")
    }
}
