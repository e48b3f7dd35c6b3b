package app.range

import java.util.NoSuchElementException

/**
 * Starts at start, stops after returning end, or the last value whose next step would pass end.
 */
class IntRangeIterator(start: Int, val end: Int, val step: Int) : IntIterator() {
    var hasNext: Boolean = if (step > 0) start <= end else start >= end
    var next = if (hasNext) start else end
    override fun hasNext(): Boolean = hasNext
    override fun nextInt(): Int {
        val value = next
        if (value == end || (if (step > 0) value.toLong() + step > end else value.toLong() + step < end)) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
