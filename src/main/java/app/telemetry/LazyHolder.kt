package app.telemetry

/** Lazily created holder whose log tag the application registers. */
class LazyHolder
