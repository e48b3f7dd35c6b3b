package app.prefs

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's remote config: the app's defaults for every key the code reads, replaced by fetched
 * values once a fetch activates them.
 */
object RemoteConfigHolder {

    /**
     * Every key the code reads needs an entry here. The product list is JSON text.
     */
    private val DEFAULTS: Map<String, Any> = mapOf(
        "basic_operation_without_pro" to "Upgrade to Pro to restore, delete and open the files found.",
        "test_basic_operation_without_pro" to "Get Pro today to restore every file the scan found.",
        "campaign_name" to "new_user_promotion",
        "playIabProductItems" to "[{\"product_id\":\"recovery_pro_monthly\",\"recommended\":false}," +
            "{\"product_id\":\"recovery_pro_yearly\",\"recommended\":true}]"
    )

    @JvmStatic
    val remoteConfig: FirebaseRemoteConfig by lazy {
        // The defaults are registered once, when remoteConfig is first used, before any key is
        // read through it.
        FirebaseRemoteConfig.getInstance().also { it.setDefaultsAsync(DEFAULTS) }
    }

    @JvmStatic
    fun getString(key: String): String = remoteConfig.getString(key)
}
