package app.recovery.model

/**
 * A subscription purchase as the account server reports it: its type and state codes and the
 * start and expiry times in milliseconds.
 */
class SubPurchaseInfo {
    /**
     * Every field stays 0 until the server's answer fills it.
     */
    var type: Int = 0
    var state: Int = 0
    var startTime: Long = 0L
    var expiryTime: Long = 0L
}
