package app.api

/**
 * A failed call to the account server: its error code (0 when it sent no body) or its error text.
 */
class ApiException : Exception {
    /**
     * For example, code 0 gives "Account server error, code 0".
     */
    constructor(errorCode: Int) : super("Account server error, code $errorCode")

    constructor(error: String) : super(error)
}
