package app.support

/** Exposes the number of parameters of a function. */
interface FunctionArity<out R> {
    /**
     * FunctionBase fixes this at construction and makes it final.
     */
    val arity: Int
}
