package app.platform

import app.util.compat.SuppressorBase
import platform.PlatformProvider

/**
 * The platform features in use.
 */
object PlatformDefaults {
    /**
     * It is a var, so another SuppressorBase subclass can replace PlatformProvider.
     */
    @JvmField
    var current: SuppressorBase = PlatformProvider()
}
