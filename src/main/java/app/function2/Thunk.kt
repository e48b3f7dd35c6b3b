/*
 * Declares a single-method interface that produces an R from no arguments.
 */
package app.function2

fun interface Thunk<out R> {
    fun invoke(): R
}
