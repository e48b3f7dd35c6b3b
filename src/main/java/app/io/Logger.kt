package app.io

/**
 * The logger of the io classes.
 */
object Logger {
    /**
     * One shared JDK logger named after the package, looked up once.
     */
    val logger: java.util.logging.Logger = java.util.logging.Logger.getLogger("app.io")
}
