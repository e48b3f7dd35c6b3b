/*
 * Pro status as posted by PurchaseQueryListener, exposed as JVM fields.
 */
package app.recovery.model

data class ProInfo(@JvmField val isPro: Boolean, @JvmField val purchasedBefore: Boolean)
