package app.recovery.model

/**
 * One product row of the upgrade screen: the product's id (its key), price and billing period
 * from billing, its free trial, and the discount and recommendation that remote config gives it.
 */
class SkuItem(
    @JvmField
    val key: String,
    @JvmField
    val productInfo: ProductInfo,
    @JvmField
    val billingPeriod: TrialPeriod?,
    @JvmField
    val hasFreeTrial: Boolean,
    @JvmField
    val freeTrialDays: Int,
    @JvmField
    val discountPercent: Double,
    @JvmField
    val recommended: Boolean
) {

    /**
     * The product's id and its price as a number in its ISO 4217 currency.
     */
    class ProductInfo(
        @JvmField
        val skuId: String,
        @JvmField
        val price: Double,
        @JvmField
        val currencyCode: String
    )
}
