/*
 * Declares a single-method interface that maps one P1 argument to an R result.
 */
package app.function2

fun interface UnaryFunction<in P1, out R> {
    fun invoke(arg: P1): R
}
