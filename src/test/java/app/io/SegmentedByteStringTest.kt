package app.io

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SegmentedByteStringTest {
    @Test
    fun segmentedBytesActLikeTheFlatOnes() {
        // "hello world" as "hel" from position 1 of the first array, "lo w", then "orld".
        val segments = arrayOf("xhel".toByteArray(), "lo w".toByteArray(), "orldyy".toByteArray())
        val segmented = SegmentedByteString(segments, intArrayOf(3, 7, 11, 1, 0, 0))
        val flat = ByteString("hello world".toByteArray())

        assertEquals(11, segmented.size)
        assertEquals(flat, segmented)
        assertEquals(segmented, flat)
        assertEquals(flat.hashCode(), segmented.hashCode())
        assertEquals(flat.toString(), segmented.toString())
        assertEquals("hello world", segmented.utf8())
        assertNotEquals(ByteString("hello worle".toByteArray()), segmented)
        assertEquals('w'.code.toByte(), segmented.getByte(6))
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { segmented.getByte(11) }
        assertTrue(segmented.rangeEquals(2, "llo wo".toByteArray(), 0, 6))
        assertFalse(segmented.rangeEquals(8, "rld!".toByteArray(), 0, 4))

        val buffer = Buffer()
        segmented.write(buffer, segmented.size)
        val written = StringBuilder()
        var segment = buffer.head!!
        do {
            written.append(String(segment.data, segment.pos, segment.limit - segment.pos))
            segment = segment.next!!
        } while (segment !== buffer.head)
        assertEquals("hello world", written.toString())
        assertEquals(11L, buffer.size)
    }
}
