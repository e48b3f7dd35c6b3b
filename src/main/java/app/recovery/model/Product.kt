package app.recovery.model

import com.android.billingclient.api.SkuDetails

/**
 * Product information
 *
 * @param id Product id in console
 * @param skuDetails Google play product details
 * @param supportFreeTrail Default support free trial
 */
data class Product @JvmOverloads constructor(
    val id: String,
    val skuDetails: SkuDetails,
    val supportFreeTrail: Boolean = true
)
