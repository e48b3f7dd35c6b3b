/*
 * Copies a collection into an array even when its iterator yields more or fewer elements than size
 * reported, and trims repeated blocks from stack traces. Both toArray overloads fill from the
 * iterator. They grow the array by about half when extra elements arrive, and cut it or end it
 * with a null when fewer arrive.
 */
package app.support

import util.stacktrace.StackTraceTrimmer

internal object CollectionArrays : StackTraceTrimmer {
    /**
     * Returned for every empty collection by the first overload, so those callers all share one
     * instance.
     */
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY

        val iterator = collection.iterator()
        if (!iterator.hasNext()) return EMPTY_ARRAY

        var result = arrayOfNulls<Any>(size)

        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // Growth is about 1.5 times: index 4 gives 13 ushr 1 = 6. The unsigned shift stays
                // correct past Int.MAX_VALUE. If the result is still no larger than index,
                // capacity becomes Int.MAX_VALUE - 2, or OutOfMemoryError once index has reached
                // that.
                val capacity = (index * 3 + 1).ushr(1).let {
                    if (it <= index)
                        if (index < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2
                        else throw OutOfMemoryError()
                    else it
                }
                result = result.copyOf(capacity)
            } else if (!iterator.hasNext()) {
                return result.copyOf(index)
            }
        }
    }

    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        // An empty collection leaves the caller's array in place, with null written at position 0.
        if (size == 0) return array.apply { if (this.size > 0) this[0] = null }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) return array.apply { if (this.size > 0) this[0] = null }

        // a larger array keeps the component type of the given one
        @Suppress("UNCHECKED_CAST")
        var result = if (size <= array.size) array
        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                val capacity = (index * 3 + 1).ushr(1).let {
                    if (it <= index)
                        if (index < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2
                        else throw OutOfMemoryError()
                    else it
                }
                result = result.copyOf(capacity)
            } else if (!iterator.hasNext()) {
                // When the caller's array is reused and elements run short, a null after the last
                // one marks the end. An array filled exactly gets no null.
                if (result === array) {
                    array[index] = null
                    return array
                }
                return result.copyOf(index)
            }
        }
    }

    /**
     * Each new element is kept once. A block that repeats right after the element's last recorded
     * start is copied again only while repeats is below ten. Example: 30 back-to-back copies of
     * frames A, B keep 20 frames, the first pass plus nine copies. The original array is returned
     * when nothing was dropped.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val lastIndices = HashMap<StackTraceElement, Int>()
        val kept = arrayOfNulls<StackTraceElement>(elements.size)
        var keptCount = 0
        var repeats = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = lastIndices[element]
            val start = index
            // a block that repeats the one starting at the element's last occurrence
            val period = if (previousIndex != null) index - previousIndex else 0
            if (previousIndex != null && index + period <= elements.size &&
                (0 until period).all { elements[previousIndex + it] == elements[index + it] }
            ) {
                // a repeated block is copied at most up to ten times in a row
                if (repeats < 10) {
                    System.arraycopy(elements, index, kept, keptCount, period)
                    keptCount += period
                    repeats++
                }
                index += period
            } else {
                kept[keptCount] = element
                keptCount++
                repeats = 1
                index++
            }
            lastIndices[element] = start
        }
        val trimmed = arrayOfNulls<StackTraceElement>(keptCount)
        System.arraycopy(kept, 0, trimmed, 0, keptCount)
        if (keptCount < elements.size) {
            @Suppress("UNCHECKED_CAST")
            return trimmed as Array<StackTraceElement>
        }
        return elements
    }
}
