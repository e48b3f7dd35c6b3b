package app.recovery.model

/**
 * A billing period: its unit code and how many units it spans.
 */
class TrialPeriod(
    @JvmField
    val unit: Int,
    @JvmField
    val count: Int
) {
    /**
     * The period's length in days, for comparing prices across periods: units 1 day, 2 week
     * (7 days), 3 month (30 days), 4 year (365 days); a lifetime (5) has no length.
     */
    fun days(): Long = when (unit) {
        // count multiplies the whole when, so unit 3 with count 2 gives 60 days; a lifetime gives
        // 0.
        1 -> 1L
        2 -> 7L
        3 -> 30L
        4 -> 365L
        else -> 0L
    } * count
}
