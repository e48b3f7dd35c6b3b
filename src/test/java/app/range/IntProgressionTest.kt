package app.range

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntProgressionTest {
    @Test
    fun progressionsEndOnTheirLastStep() {
        assertEquals(listOf(1, 5, 9), IntProgression(1, 10, 4).toList())
        assertEquals(listOf(10, 7, 4, 1), IntProgression(10, 0, -3).toList())
        assertEquals(listOf(3, 4, 5), IntRange(3, 5).toList())
        assertEquals(listOf(1, 5, 9), IntRangeIterator(1, 10, 4).asSequence().toList())
        assertEquals(listOf(10, 7), IntRangeIterator(10, 6, -3).asSequence().toList())
        assertEquals(emptyList<Int>(), IntRange(5, 1).toList())
        assertEquals(IntRange.EMPTY, IntRange(5, 1))
        assertEquals(-1, IntRange(5, 1).hashCode())

        val iterator = IntRange(1, 1).iterator()
        assertEquals(1, iterator.nextInt())
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.nextInt() }
    }
}
