package tracker

/** Tracking component whose log tag the application registers. */
class EventTracker
