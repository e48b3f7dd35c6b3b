/*
 * Sets up app-wide services at start-up and exposes the running instance through the companion's
 * application property. attachBaseContext first writes class tags into Logger's map. onCreate then
 * stores the instance and starts Analytics with one EasyTrackHandler. It configures Adjust for
 * production with a device-id session parameter, registers ActivityCallbacks and starts a
 * remote-config fetch whose outcome is only logged.
 */
package com.ralravio.ui

import app.analytics.Analytics
import android.content.Context
import callbacks.ActivityCallbacks
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import app.prefs.RemoteConfigHolder
import app.telemetry.DeviceIdProvider
import app.telemetry.GenericInitializer
import app.telemetry.LazyHolder
import app.telemetry.Logger
import app.telemetry.TrackingApplication
import track.EasyTrackHandler
import track.TrackHandler
import tracker.ConfigTracker
import tracker.EventTracker
import tracker.SessionTracker

class MainApplication : TrackingApplication() {

    companion object {
        @Volatile
        lateinit var application: MainApplication
            private set
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // The tags go into the map that Logger returns, during attachBaseContext and so before
        // onCreate runs.
        val classTags = Logger.getClassTags()
        classTags[GenericInitializer::class.java] = "33071D013E0326080003303E141D142A17013C1202081D"
        classTags[SessionTracker::class.java] = "37060103"
        classTags[EventTracker::class.java] = "341B1D0D31002313060317"
        classTags[ConfigTracker::class.java] = "210603010A131F0B1C"
        classTags[LazyHolder::class.java] = "3307060A342404061C070826131F041C"
    }

    override fun onCreate() {
        super.onCreate()
        // This must come first, because the Adjust setup below reads this property, which throws
        // until it is assigned.
        application = this

        // Init tracking
        val trackHandlers = ArrayList<TrackHandler>()
        trackHandlers.add(EasyTrackHandler(this))
        Analytics.getInstance().init(this, trackHandlers)

        // Init adjust
        val config = AdjustConfig(application,
            "ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.addSessionCallbackParameter("dcid", DeviceIdProvider.getOrCreateDeviceId(application))
        Adjust.onCreate(config)

        application.registerActivityLifecycleCallbacks(ActivityCallbacks())

        // Refresh remote config value
        val remoteConfigManager = RemoteConfigHolder.remoteConfig
        // The fetch is asynchronous, and the listener passes only the success flag to
        // RemoteConfigCallback.
        remoteConfigManager.fetchAndActivate().addOnCompleteListener { task ->
            RemoteConfigCallback(task.isSuccessful)
        }
    }

}
