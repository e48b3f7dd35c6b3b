package app.telemetry

import android.content.Context
import app.prefs.AppPrefs
import java.util.UUID

object DeviceIdProvider {

    /** One random id per install, made on first use and kept in the app's preferences. */
    @JvmStatic
    @Synchronized
    fun getOrCreateDeviceId(context: Context): String {
        // Synchronized, so concurrent first calls here don't each store a different new id.
        return AppPrefs.deviceId ?: UUID.randomUUID().toString().also { AppPrefs.deviceId = it }
    }
}
