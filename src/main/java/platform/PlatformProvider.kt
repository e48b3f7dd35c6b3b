/*
 * Picks the default cleaner by Android SDK level, which is read through reflection and becomes
 * null when it can't be read.
 */
package platform

import app.random.ThreadLocalRandomSource
import app.chain.ChainCleanerBase
import app.chain.ChainCleanerImpl
import app.util.compat.ThrowableSuppressor

open class PlatformProvider : ThrowableSuppressor() {
    final override fun defaultCleaner(): ChainCleanerBase {
        // An unknown SDK version is treated like 34 or newer
        return if ((BuildVersion.SDK_INT ?: 34) < 34)
            ChainCleanerImpl()
        else
            ThreadLocalRandomSource()
    }

    private object BuildVersion {
        val SDK_INT = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
