package app.support

private const val FUNCTIONS_PACKAGE = "kotlin.jvm.functions."

/**
 * Text of a lambda without reflection: its first interface as written, e.g. Function1 of Integer
 * and String, with the kotlin.jvm.functions package left off.
 */
fun renderLambdaToString(lambda: FunctionBase<*>): String {
    // Index 0 is taken as the function interface, and its text keeps the type arguments.
    val result = lambda.javaClass.genericInterfaces[0].toString()
    return if (result.startsWith(FUNCTIONS_PACKAGE)) result.substring(FUNCTIONS_PACKAGE.length) else result
}
