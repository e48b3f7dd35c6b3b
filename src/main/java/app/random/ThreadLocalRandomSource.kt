package app.random

import app.chain.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Draws from the platform's ThreadLocalRandom of the calling thread.
 */
class ThreadLocalRandomSource : RandomSourceBase() {
    /**
     * It is fetched on every call, because each thread has its own instance.
     */
    override fun random(): Random = ThreadLocalRandom.current()
}
