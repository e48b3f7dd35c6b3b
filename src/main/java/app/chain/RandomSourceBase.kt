package app.chain

import java.util.Random

/**
 * A cleaner whose values come from the Random that random() gives.
 */
abstract class RandomSourceBase : ChainCleanerBase() {
    abstract fun random(): Random

    /**
     * Any int value, negative ones included, and a new value on each call.
     */
    override fun clean(): Int = random().nextInt()
}
