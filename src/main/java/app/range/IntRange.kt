/*
 * An inclusive Int range with step one: every empty range equals every other and hashes to -1, so
 * IntRange(1, 0) equals IntRange(5, 2).
 */
package app.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last
    override fun isEmpty(): Boolean = first > last
    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
