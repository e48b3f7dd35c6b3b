/*
 * Holds a fixed arity and renders itself through renderLambdaToString.
 */
package app.support

import java.io.Serializable

abstract class FunctionBase<out R>(final override val arity: Int) : FunctionArity<R>, Serializable {
    final override fun toString(): String =
        renderLambdaToString(this)
}
