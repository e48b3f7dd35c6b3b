package app.recovery.model

/**
 * How the upgrade screen lists the products: the position of the recommended one (-1 for none),
 * and whether each row also shows its price for one pricePerPeriodUnit (a TrialPeriod unit).
 */
class SubscriptionSelection(
    @JvmField
    val recommendedPosition: Int,
    @JvmField
    val showPricePerPeriod: Boolean,
    @JvmField
    val pricePerPeriodUnit: Int
)
