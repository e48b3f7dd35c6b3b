package app.util.compat

import app.chain.ChainCleanerBase
import app.chain.ChainCleanerImpl

/**
 * Platform features for the oldest platform; subclasses replace them where the platform has
 * better ones.
 */
open class SuppressorBase {

    /** Adds exception to cause's suppressed list where Throwable has addSuppressed at all. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The method is looked up by reflection so this also runs where Throwable lacks
        // addSuppressed; there it does nothing.
        Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }?.invoke(cause, exception)
    }

    /** The cleaner ChainCleanerBase.DEFAULT delegates to. */
    open fun defaultCleaner(): ChainCleanerBase = ChainCleanerImpl()
}
