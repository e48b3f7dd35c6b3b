package app.config

/**
 * Which account server the app talks to: the test one only when isTestServer is true.
 */
object ServerConfig {
    val isTestServer = false
}
