package app.recovery.model

data class ProInfo(val isPro: Boolean, val purchasedBefore: Boolean)
