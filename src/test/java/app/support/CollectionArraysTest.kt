package app.support

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionArraysTest {
    /** Reports five elements and holds two. */
    private val overstated = object : AbstractCollection<Any?>() {
        override val size = 5
        override fun iterator() = listOf<Any?>("a", "b").iterator()
    }

    @Test
    fun arraysFollowTheIteratorNotTheSize() {
        assertArrayEquals(arrayOf<Any?>("a", "b"), CollectionArrays.toArray(overstated))
        val target = arrayOf<Any?>("x", "x", "x", "x", "x", "x")
        assertSame(target, CollectionArrays.toArray(overstated, target))
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "x", "x", "x"), target)
        assertSame(CollectionArrays.EMPTY_ARRAY, CollectionArrays.toArray(emptyList<Any>()))
    }

    @Test
    fun repeatedBlocksKeepTenCopies() {
        val a = StackTraceElement("C", "a", "C.kt", 1)
        val b = StackTraceElement("C", "b", "C.kt", 2)
        assertEquals(20, CollectionArrays.trim(Array(30) { if (it % 2 == 0) a else b }).size)
        val untouched = arrayOf(a, b, a)
        assertSame(untouched, CollectionArrays.trim(untouched))
    }

    private class Twice : FunctionBase<Int>(1), (Int) -> Int {
        override fun invoke(p1: Int) = p1 * 2
    }

    @Test
    fun functionsPrintTheirType() {
        assertEquals("Function1<java.lang.Integer, java.lang.Integer>", Twice().toString())
    }
}
