package app.recovery.model

/**
 * The answer of a successful subscription query to the account server.
 */
class PurchaseQueryResult(val subPurchaseInfo: SubPurchaseInfo)
