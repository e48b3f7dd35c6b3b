package app.io

/**
 * Time limits of a source or sink.
 */
open class Timeout
