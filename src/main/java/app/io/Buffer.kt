package app.io

/**
 * Bytes held in a circular list of segments starting at head; size counts the bytes.
 */
class Buffer {
    /**
     * Null while the buffer holds no segments; otherwise head.prev is the tail of the circular
     * list.
     */
    @JvmField var head: Segment? = null
    @JvmField var size: Long = 0L
}
