package app.range

import java.util.NoSuchElementException

/**
 * Starts at start, stops after returning end; if no step lands exactly on end, next never equals
 * it and iteration runs on.
 */
class IntRangeIterator(start: Int, val end: Int, val step: Int) : IntIterator() {
    var hasNext: Boolean = if (step > 0) start <= end else start >= end
    var next = if (hasNext) start else end
    override fun hasNext(): Boolean = hasNext
    override fun nextInt(): Int {
        val value = next
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
