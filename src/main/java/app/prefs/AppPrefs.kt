package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * The app's preferences, stored in the "photo_recovery" file that InitProvider hands over before
 * any other start-up code runs. Java callers reach a preference through its delegate and its entry
 * in [delegatedProperties].
 */
object AppPrefs {

    /**
     * setSharedPreferences sets this once, and every delegate reads it only after
     * ensureInitialized.
     */
    lateinit var mPerfs: SharedPreferences

    @JvmStatic
    fun setSharedPreferences(prefs: SharedPreferences) {
        mPerfs = prefs
    }

    /** Throws when a preference is used before InitProvider handed over the file. */
    @JvmStatic
    fun ensureInitialized(appPrefs: AppPrefs) {
        // This is checked on every access, so early use fails with a message that names
        // InitProvider.
        if (!appPrefs::mPerfs.isInitialized) {
            throw UninitializedPropertyAccessException("AppPrefs used before InitProvider set its preferences")
        }
    }

    /** A stored boolean; Java reads and writes it with the property's entry of the array. */
    class PreferenceDelegate(@JvmField val key: String, private val defaultValue: Boolean) {
        /**
         * The plain getValue and setValue take no receiver, so Java can call them with a property
         * from delegatedProperties.
         */
        fun getValue(property: KProperty<*>): Boolean {
            ensureInitialized(AppPrefs)
            return mPerfs.getBoolean(key, defaultValue)
        }

        fun setValue(property: KProperty<*>, value: Boolean) {
            ensureInitialized(AppPrefs)
            // apply writes in the background, but a read made right after it already sees the new
            // value.
            mPerfs.edit().putBoolean(key, value).apply()
        }

        operator fun getValue(thisRef: AppPrefs, property: KProperty<*>): Boolean = getValue(property)

        operator fun setValue(thisRef: AppPrefs, property: KProperty<*>, value: Boolean) = setValue(property, value)
    }

    /** A stored long, -1 while unset. */
    class PrefKey(@JvmField val key: String) {
        operator fun getValue(thisRef: AppPrefs, property: KProperty<*>): Long {
            ensureInitialized(thisRef)
            return mPerfs.getLong(key, -1L)
        }

        operator fun setValue(thisRef: AppPrefs, property: KProperty<*>, value: Long) {
            ensureInitialized(thisRef)
            mPerfs.edit().putLong(key, value).apply()
        }
    }

    /** A stored string, null while unset. */
    class StringPref(private val key: String) {
        operator fun getValue(thisRef: AppPrefs, property: KProperty<*>): String? {
            ensureInitialized(thisRef)
            return mPerfs.getString(key, null)
        }

        operator fun setValue(thisRef: AppPrefs, property: KProperty<*>, value: String?) {
            ensureInitialized(thisRef)
            // Passing null to putString removes the key, so the next read gives null again.
            mPerfs.edit().putString(key, value).apply()
        }
    }

    private val proState = PreferenceDelegate("is_pro", false)

    @JvmField
    val installTime = PrefKey("install_time")

    /** Whether the rate dialog may follow a recovery; the dialog clears it once shown. */
    @JvmField
    val rateAfterRecovery = PreferenceDelegate("show_rate_dialog", true)

    /** Whether the pro check may open the upgrade screen by itself. */
    @JvmField
    val proUpgradePrompt = PreferenceDelegate("pro_upgrade_prompt", false)

    /** The data-collection consent of the privacy settings switch. */
    @JvmField
    val privacyToggle = PreferenceDelegate("agree_on_collect_data", true)

    @JvmField
    val campaignShown = PreferenceDelegate("campaign_shown", false)

    /**
     * The order of these properties is free, but their order in delegatedProperties is not,
     * because Java callers index that array.
     */
    private var proStored by proState

    var licenseUpgradeShown by PreferenceDelegate("license_upgrade_shown", false)

    private var installTimeMillis by installTime

    var showRateDialog by rateAfterRecovery

    private var upgradePrompt by proUpgradePrompt

    var privacyAgreed by PreferenceDelegate("privacy_agreed", false)

    var agreeOnCollectData by privacyToggle

    private var campaign by campaignShown

    var privacyCheckboxChecked by PreferenceDelegate("privacy_checkbox_checked", true)

    var isTestGroup by PreferenceDelegate("is_test_group", false)

    var deviceId by StringPref("device_id")

    /** Each preference's property, at the index the Java callers use. */
    @JvmField
    val delegatedProperties: Array<KProperty<Any?>> = arrayOf(
        AppPrefs::proStored,
        AppPrefs::licenseUpgradeShown,
        AppPrefs::installTimeMillis,
        AppPrefs::showRateDialog,
        AppPrefs::upgradePrompt,
        AppPrefs::privacyAgreed,
        AppPrefs::agreeOnCollectData,
        AppPrefs::campaign,
        AppPrefs::privacyCheckboxChecked,
        AppPrefs::isTestGroup,
        AppPrefs::deviceId
    )

    /** The pro state the billing check and a purchase store and every pro check reads. */
    @JvmStatic
    fun isPro(): Boolean = proStored

    /**
     * The write goes through the delegate, so it throws in the same way before InitProvider has
     * run.
     */
    @JvmStatic
    fun setPro(isPro: Boolean) {
        proStored = isPro
    }

    /** When the upgrade screen first loaded its products; -1 until then. */
    @JvmStatic
    fun getInstallTime(): Long = installTimeMillis
}
