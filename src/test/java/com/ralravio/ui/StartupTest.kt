/*
 * Checks, under Robolectric, what application start leaves behind: the preferences file handed to
 * AppPrefs, the device id passed to Adjust, a single analytics handler, and the campaign_name
 * remote-config default, with the failed-fetch log appearing once the main looper runs. The other
 * tests read the same process-wide singletons (AppPrefs, Analytics, ActiveActivityManager)
 * directly. One pair of preference properties is shown to share a stored value, and so is another.
 * An analytics event is shown to land in Firebase's logged events. ActiveActivityManager is shown
 * to stay active after stop until the looper has advanced one second.
 */
package com.ralravio.ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.Analytics
import app.lifecycle.ActiveActivityManager
import app.prefs.AppPrefs
import app.prefs.RemoteConfigHolder
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import track.EasyTrackHandler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * A getter, so each use asks for the current application context rather than keeping one from
     * when the test instance was built.
     */
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun startLeavesPrefsAnalyticsAndRemoteConfigDefaults() {
        // The runner builds the manifest's application class, so MainApplication's start-up has
        // run before any assertion below.
        assertTrue(app is MainApplication)
        // InitProvider handed over the "photo_recovery" file before onCreate used it.
        assertEquals(app.getSharedPreferences("photo_recovery", Context.MODE_PRIVATE), AppPrefs.mPerfs)
        // The Adjust session parameter under dcid must equal the id AppPrefs reports, so start-up
        // passes that same value to Adjust.
        assertEquals(AppPrefs.deviceId, Adjust.sessionCallbackParameters["dcid"])
        // single() fails on zero or on several handlers, so start must register exactly one, and
        // it must be an EasyTrackHandler.
        assertTrue(Analytics.getInstance().handlers.single() is EasyTrackHandler)
        assertEquals("new_user_promotion", RemoteConfigHolder.getString("campaign_name"))
        // No server: the fetch fails, the callback says so and the defaults stay.
        shadowOf(Looper.getMainLooper()).idle()
        // The log message is matched exactly, so rewording it in MainApplication breaks this test.
        assertTrue(ShadowLog.getLogsForTag("MainApplication").any { it.msg == "Failed to refresh remote config" })
    }

    @Test
    fun preferenceWrittenUnderOneNameReadsBackUnderTheOther() {
        // The rate dialog clears showRateDialog; recovery reads rateAfterRecovery.
        assertTrue(AppPrefs.rateAfterRecovery.getValue(AppPrefs.delegatedProperties[3]))
        AppPrefs.showRateDialog = false
        // Writing only showRateDialog flips rateAfterRecovery, so giving the two properties
        // different keys would fail here.
        assertFalse(AppPrefs.rateAfterRecovery.getValue(AppPrefs.delegatedProperties[3]))
        // The privacy switch writes privacyToggle; its screen reads agreeOnCollectData.
        AppPrefs.privacyToggle.setValue(AppPrefs.delegatedProperties[6], false)
        assertFalse(AppPrefs.agreeOnCollectData)
    }

    @Test
    fun loggedEventReachesFirebaseAnalytics() {
        Analytics.getInstance().logEvent("purchase_success", hashMapOf("source" to "restore_limit"))
        // Each logged event is a pair of name and Bundle; last() takes the newest, so this must be
        // the event just logged.
        val event = FirebaseAnalytics.getInstance(app).loggedEvents.last()
        assertEquals("purchase_success", event.first)
        // The map's string value must arrive in the Bundle as a string extra under the same key.
        assertEquals("restore_limit", event.second.getString("source"))
    }

    @Test
    fun activeActivityManagerFollowsActivityStartAndStop() {
        val heard = ArrayList<String>()
        // setup() runs create, start and resume, so the manager is already active before the
        // listener exists.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val manager = ActiveActivityManager.instance
        @Suppress("UNCHECKED_CAST")
        (manager.listeners as ArrayList<Any>).add(object : ActiveActivityManager.Listener {
            override fun onActive() { heard.add("active") }
            override fun onInactive() { heard.add("inactive") }
        })
        assertTrue(manager.active)
        controller.pause().stop()
        // Still active until the delay passes: a start in between would keep it so.
        assertTrue(manager.active)
        // Moving the looper clock one second runs the delayed step that marks the app inactive and
        // calls onInactive.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(manager.active)
        controller.start()
        // A start after going inactive turns the manager active at once, with no delay.
        assertTrue(manager.active)
        // Exactly one inactive, then one active: the listener missed the setup start and heard
        // each later change once.
        assertEquals(listOf("inactive", "active"), heard)
    }
}
