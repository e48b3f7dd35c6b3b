package app.chain

import app.platform.PlatformDefaults
import app.random.ThreadLocalRandomSource
import java.util.Random
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformCleanerTest {
    @Test
    fun sdk35UsesThreadLocalRandom() {
        assertTrue(ChainCleanerBase.DEFAULT is ThreadLocalRandomSource)
        ChainCleanerBase.clean()

        val cause = Exception("cause")
        val suppressed = Exception("suppressed")
        PlatformDefaults.current.addSuppressed(cause, suppressed)
        assertArrayEquals(arrayOf<Throwable>(suppressed), cause.suppressed)
    }

    @Test
    fun olderPlatformsKeepOneRandomPerThread() {
        val cleaner = ChainCleanerImpl()
        assertSame(cleaner.random(), cleaner.random())
        var other: Random? = null
        thread { other = cleaner.random() }.join()
        assertNotSame(cleaner.random(), other)
    }
}
