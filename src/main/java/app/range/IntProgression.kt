package app.range

/**
 * Ints from start towards endInclusive by step; last is the final value a step lands on, so
 * 1, 10, step 4 runs 1, 5, 9.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start

    val last: Int = when {
        // For 1, 10, step 4: mod(mod(10, 4) - mod(1, 4), 4) = 1, so last is 10 - 1 = 9.
        step > 0 && start < endInclusive -> endInclusive - mod(mod(endInclusive, step) - mod(start, step), step)
        step < 0 && start > endInclusive -> endInclusive + mod(mod(start, -step) - mod(endInclusive, -step), -step)
        else -> endInclusive
    }

    override fun iterator(): IntIterator = IntRangeIterator(first, last, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    private fun mod(a: Int, b: Int): Int = ((a % b) + b) % b
}
