/*
 * Logs under the MainApplication tag whether a remote-config refresh succeeded: at debug level on
 * success, error level on failure.
 */
package com.ralravio.ui

import android.util.Log

object RemoteConfigCallback : (Boolean) -> Unit {
    override fun invoke(succeed: Boolean) {
        if (succeed) {
            Log.d("MainApplication", "Succeed to refresh remote config")
        } else {
            Log.e("MainApplication", "Failed to refresh remote config")
        }
    }
}
