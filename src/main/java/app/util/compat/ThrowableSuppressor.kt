package app.util.compat

/**
 * ThrowableSuppressor is a compatible class for suppressException feature.
 *
 * If the Android SDK version is known to be less than 19, the base implementation is used,
 * otherwise the java internal addSuppressed method.
 */
open class ThrowableSuppressor : SuppressorBase() {

    /**
     * Uses Throwable's addSuppressed unless the Android SDK version is known to be below 19.
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists on Android from API 19; an unknown SDK (not Android, or
        // unreadable) uses it too.
        if (SdkVersion.SDK_INT == null || SdkVersion.SDK_INT >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * Holds the Android SDK version, or null when it can't be read.
     */
    private object SdkVersion {
        // Lazily load SDK version via reflection.
        public val SDK_INT: Int?

        init {
            val sdkInt: Int? = try {
                // Reflection avoids a compile-time Android dependency, so this also loads on a
                // plain JVM.
                val toLoad = Class.forName("android.os.Build\$VERSION")
                val field = toLoad.getField("SDK_INT")
                field.get(null) as? Int
            } catch (e: Throwable) {
                null
            }

            // Non-positive values count as unknown.
            SDK_INT = if (sdkInt == null || sdkInt <= 0) null else sdkInt
        }
    }
}
