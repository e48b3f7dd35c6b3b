/*
 * Presents bytes spread across several arrays as one ByteString without joining them up front. The
 * directory has two halves of segments.size entries: first the cumulative end offset of each
 * segment in the logical string, then where that segment's bytes start inside its own array. Byte
 * reads, range comparisons, hashing and buffer writes find a segment through
 * ActivityUtils.segmentIndex and walk forward from it. Text, lowercase, flat-array and string
 * views first copy everything into one array through toByteArray and hand it to a plain
 * ByteString.
 */
package app.io

import app.util2.ActivityUtils

/**
 * The superclass is built over ByteString.EMPTY.data, so the real bytes live only in segments.
 */
class SegmentedByteString(
    @Transient @JvmField val segments: Array<ByteArray>,
    @Transient @JvmField val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    /**
     * The last cumulative end offset is the total length, e.g. directory [3, 7, 2, 0] gives size
     * 7.
     */
    override val size: Int
        get() = directory[segments.size - 1]

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is ByteString && other.size == size && rangeEquals(other, size)
    }

    override fun utf8(): String {
        return ByteString(toByteArray()).utf8()
    }

    override fun internalArray(): ByteArray {
        return toByteArray()
    }

    override fun getByte(pos: Int): Byte {
        ActivityUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        // With directory [3, 7, 2, 0], pos 5 falls in segment 1, whose logical offset is 3 and
        // array start is 0, so segments[1][2] is returned.
        val segment = ActivityUtils.segmentIndex(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    /**
     * The result is cached in hash, with 0 meaning not yet computed, so a string whose hash really
     * is 0 is rehashed on each call; bytes fold in logical order as result * 31 + byte from 1, so
     * bytes [1, 2] give 32, then 994.
     */
    override fun hashCode(): Int {
        var result = hash
        if (result != 0) return result

        result = 1
        var s = 0
        for (i in segments.indices) {
            val segmentPos = directory[segments.size + i]
            val nextSegmentOffset = directory[i]
            val segment = segments[i]
            val segmentSize = nextSegmentOffset - s
            for (j in segmentPos until segmentPos + segmentSize) {
                result = result * 31 + segment[j]
            }
            s = nextSegmentOffset
        }

        hash = result
        return result
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        var byteCount = byteCount
        // Out-of-range offsets or counts give false instead of throwing.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        var segmentIndex = ActivityUtils.segmentIndex(this, offset)
        var nextOffset = offset + byteCount
        // Each pass compares the slice of the range inside one segment, with byteCount reused as
        // that slice's length: for directory [3, 7, 2, 0], offset 1 and byteCount 4 compare 2
        // bytes of segments[0] from index 3, then 2 bytes of segments[1] from index 0.
        while (offset < nextOffset) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            byteCount = minOf(nextOffset, segmentOffset + segmentSize) - offset
            if (!ActivityUtils.arrayRangeEquals(
                    offset - segmentOffset + segmentPos,
                    otherOffset,
                    byteCount,
                    segments[segmentIndex],
                    other
                )
            ) {
                return false
            }
            otherOffset += byteCount
            offset += byteCount
            segmentIndex++
        }
        return true
    }

    /**
     * Compares this string's first offset bytes with the start of other, passing each segment's
     * slice to other.rangeEquals; equals passes size, so every byte is checked once the lengths
     * match.
     */
    override fun rangeEquals(other: ByteString, offset: Int): Boolean {
        if (size - offset < 0) return false
        var otherOffset = 0
        var nextOffset = offset + 0
        var segmentIndex = ActivityUtils.segmentIndex(this, 0)
        var offset = 0
        while (offset < nextOffset) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            val byteCount = minOf(nextOffset, segmentOffset + segmentSize) - offset
            if (!other.rangeEquals(otherOffset, segments[segmentIndex],
                    segmentPos + (offset - segmentOffset), byteCount)) {
                return false
            }
            otherOffset += byteCount
            offset += byteCount
            segmentIndex++
        }
        return true
    }

    override fun toAsciiLowercase(): ByteString {
        return ByteString(toByteArray()).toAsciiLowercase()
    }

    override fun base64(): String {
        throw NullPointerException()
    }

    override fun write(buffer: Buffer, offset: Int) {
        var segment = ActivityUtils.segmentIndex(this, 0)
        var pos = 0
        var segmentOffset: Int
        val segmentLimit: Int
        segmentLimit = offset + 0
        // Each pass wraps one segment's slice, from start for byteCount bytes, in a new Segment
        // over the existing array.
        while (pos < segmentLimit) {
            segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val byteCount = minOf(segmentLimit, segmentOffset + segmentSize) - pos
            val start = segmentPos + (pos - segmentOffset)
            val newSegment = Segment(segments[segment], start, start + byteCount, true)
            val head = buffer.head
            // An empty buffer takes the segment as a one-element ring; otherwise it is pushed
            // after head.prev, the tail of the ring.
            if (head == null) {
                newSegment.prev = newSegment
                newSegment.next = newSegment
                buffer.head = newSegment
            } else {
                head.prev!!.push(newSegment)
            }
            pos += byteCount
            segment++
        }
        buffer.size += size.toLong()
    }

    /**
     * Copies each segment's live slice, whose length is the gap between consecutive end offsets,
     * into one array of size bytes in logical order.
     */
    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        var segmentOffset = 0
        var pos = 0
        for (i in segments.indices) {
            val segmentPos = directory[segments.size + i]
            val nextSegmentOffset = directory[i]
            val segment = segments[i]
            val partSize = nextSegmentOffset - segmentOffset
            segment.copyInto(result, pos, segmentPos, segmentPos + partSize)
            pos += partSize
            segmentOffset = nextSegmentOffset
        }
        return result
    }

    override fun toString(): String {
        return ByteString(toByteArray()).toString()
    }
}
