package app.util

/**
 * The app's enums travel as their codes, 1 for the first value on: a Resource's status is 1
 * success, 2 error, 3 loading, 4 cancelled, a period's unit 1 day to 5 lifetime. The ordinal is
 * what the observers switch on.
 */
object EnumValuesHelper {

    /**
     * Codes start at 1 and ordinals at 0, so code 2 (error) gives 1.
     */
    @JvmStatic
    fun ordinal(code: Int): Int = code - 1
}
