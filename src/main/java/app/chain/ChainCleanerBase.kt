package app.chain

import app.platform.PlatformDefaults
import java.io.Serializable

abstract class ChainCleanerBase {
    abstract fun clean(): Int

    /** Shared instance that delegates to the platform's default cleaner. */
    companion object : ChainCleanerBase(), Serializable {
        /**
         * Resolved once when the companion initializes; later changes to PlatformDefaults.current
         * are not seen.
         */
        val DEFAULT: ChainCleanerBase = PlatformDefaults.current.defaultCleaner()

        override fun clean(): Int = DEFAULT.clean()
    }
}
