package app.adinfo

import android.content.Context
import android.util.Log

/**
 * The device's Google advertising id. It comes from Google Play services, and the app carries no
 * client for it, so there is none to give: fetchAdInfo answers with no anonymous id and
 * getGoogleAdvertisingId with an empty id.
 */
class AdInfoProvider private constructor() {

    interface Callback {
        fun onAdInfoReady(googleAdvertisingId: String, anonymousId: String?)

        fun onAnonymousIdReady(anonymousId: String?)
    }

    fun fetchAdInfo(context: Context, callback: Callback) {
        Log.d("AdInfoProvider", "No advertising id client, so no advertising id")
        // Only onAnonymousIdReady is called, always with null. onAdInfoReady is never called here,
        // so a caller waiting on it never gets an id.
        callback.onAnonymousIdReady(null)
    }

    fun getGoogleAdvertisingId(context: Context): String {
        return ""
    }

    companion object {
        /**
         * Built once, when the companion loads. The private constructor makes this the only
         * instance.
         */
        private val instance = AdInfoProvider()

        @JvmStatic
        fun getInstance(): AdInfoProvider = instance
    }
}
