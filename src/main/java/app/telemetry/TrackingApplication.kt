package app.telemetry

import android.app.Application

/**
 * Base of the app's Application: the process-wide start-up that sets up tracking runs in its
 * subclass.
 */
open class TrackingApplication : Application()
