package app.chain

import java.util.Random

/**
 * One Random per thread, made on the thread's first get().
 */
class ImplStorage : ThreadLocal<Random>() {
    /**
     * Each thread gets its own Random, so no instance is shared between threads.
     */
    override fun initialValue(): Random = Random()
}
