package app.config

/**
 * Which account server the app talks to: the test one only when isTestServer is true, unless
 * accountServerBaseUrl names another base address (e.g. "http://127.0.0.1:8080/api").
 */
object ServerConfig {
    /**
     * This is a val fixed at false, so the test server is never picked through this flag.
     */
    val isTestServer = false

    var accountServerBaseUrl: String? = null
}
