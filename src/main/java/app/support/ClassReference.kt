package app.support

/**
 * A class reference which is used when Kotlin reflection is not available.
 */
internal class ClassReference(override val javaClass: Class<*>) : ClassProvider {
    /**
     * Two references are equal when they wrap the same Java class. hashCode follows that rule.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassReference && this.javaClass == other.javaClass

    override fun hashCode(): Int =
        javaClass.hashCode()

    override fun toString(): String =
        "$javaClass (Kotlin reflection is not available)"
}
