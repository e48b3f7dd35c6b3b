package app.io

import app.util2.ActivityUtils

/**
 * Immutable bytes held in one array; SegmentedByteString overrides the members that read the array
 * so the same bytes can be spread over several arrays.
 */
open class ByteString(internal val data: ByteArray) {
    /** Cached hashCode; 0 means not computed yet. */
    @Transient internal var hash: Int = 0

    open val size: Int
        get() = data.size

    open fun getByte(pos: Int): Byte = data[pos]

    open fun utf8(): String = String(data, Charsets.UTF_8)

    open fun base64(): String = java.util.Base64.getEncoder().encodeToString(data)

    open fun internalArray(): ByteArray = data

    /** A copy with A-Z lowered, or this string itself when it has no uppercase ASCII. */
    open fun toAsciiLowercase(): ByteString {
        // Finding the first uppercase byte before copying lets an all-lowercase string return
        // itself with no copy.
        val first = data.indexOfFirst { it in 'A'.code..'Z'.code }
        if (first == -1) return this
        val lowered = data.copyOf()
        for (i in first until lowered.size) {
            // Adding 'a' - 'A' (32) lowers a byte in A-Z; every other byte is left as it is,
            // including negative non-ASCII ones.
            if (lowered[i] in 'A'.code..'Z'.code) lowered[i] = (lowered[i] + ('a' - 'A')).toByte()
        }
        return ByteString(lowered)
    }

    /** True when byteCount bytes from offset equal other's bytes from otherOffset. */
    open fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            ActivityUtils.arrayRangeEquals(offset, otherOffset, byteCount, data, other)

    /** True when the first byteCount bytes of this string and of other are equal. */
    open fun rangeEquals(other: ByteString, byteCount: Int): Boolean =
        other.rangeEquals(0, data, 0, byteCount)

    /** Appends the first byteCount bytes to buffer as one segment that shares this array. */
    open fun write(buffer: Buffer, byteCount: Int) {
        // shared is true because the segment holds this string's own array, which must never be
        // written.
        val segment = Segment(data, 0, byteCount, true)
        val head = buffer.head
        if (head == null) {
            segment.prev = segment
            segment.next = segment
            buffer.head = segment
        } else {
            // head.prev is the tail, so the new segment goes at the end of the circular list.
            head.prev!!.push(segment)
        }
        buffer.size += byteCount.toLong()
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is ByteString && other.size == data.size && other.rangeEquals(0, data, 0, data.size)

    override fun hashCode(): Int {
        val result = hash
        // 0 doubles as not computed, so a string whose content hash is 0 recomputes it on every
        // call.
        if (result != 0) return result
        return data.contentHashCode().also { hash = it }
    }

    override fun toString(): String =
        if (data.isEmpty()) "[size=0]" else "[hex=${data.joinToString("") { "%02x".format(it) }}]"

    companion object {
        @JvmField
        val EMPTY = ByteString(ByteArray(0))
    }
}
