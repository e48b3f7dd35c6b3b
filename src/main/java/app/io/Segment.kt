package app.io

/**
 * A slice data[pos until limit] in a buffer's circular list of segments; a shared segment's array
 * is also held elsewhere and must not be written.
 */
class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean
) {
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    /** Links segment in right after this one and returns it. */
    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        // next must already be set, so push works only on a segment that is already in a circular
        // list.
        next!!.prev = segment
        next = segment
        return segment
    }
}
