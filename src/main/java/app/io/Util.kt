package app.io

/**
 * A match needs both a cause and the message text.
 */
object Util {
    /**
     * Android can throw an AssertionError with a "getsockname failed" message when a socket is
     * closed; that error is logged instead of thrown.
     */
    fun isAndroidGetsocknameError(e: AssertionError): Boolean =
        e.cause != null && e.message?.contains("getsockname failed") == true
}
