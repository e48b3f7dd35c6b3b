package app.telemetry

/** Start-up step whose log tag the application registers. */
class GenericInitializer
