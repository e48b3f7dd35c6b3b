package util.stacktrace

import app.support.CollectionArrays
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompositeStackTraceTrimmerTest {
    private fun frames(count: Int, methods: Int) =
        Array(count) { StackTraceElement("C", "m${it % methods}", "C.kt", it % methods) }

    @Test
    fun longTracesAreCutToTheLimit() {
        val trimmer = CompositeStackTraceTrimmer(CollectionArrays)
        // A recursion loses its repeats to the block trimmer: 4 frames and 9 more copies.
        assertEquals(40, trimmer.trim(frames(2000, 4)).size)
        // Nothing repeats here, so head and tail are kept: frames 0..511 and 1488..1999.
        val plain = frames(2000, 2000)
        val trimmed = trimmer.trim(plain)
        assertEquals(1024, trimmed.size)
        assertSame(plain[511], trimmed[511])
        assertSame(plain[1488], trimmed[512])
        val short = frames(1024, 1024)
        // A trace at the 1024 limit comes back as the same array, not a copy.
        assertSame(short, trimmer.trim(short))
    }
}
