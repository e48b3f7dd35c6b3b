package app.support

/** Gives access to the Java class behind a class reference. */
interface ClassProvider {
    /**
     * ClassReference bases equality, hashing and text on this class.
     */
    val javaClass: Class<*>
}
