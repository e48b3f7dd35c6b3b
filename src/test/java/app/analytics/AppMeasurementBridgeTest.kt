package app.analytics

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMeasurementBridgeTest {
    @Test
    fun bridgeAnswersFromWhatWasRecorded() {
        val analytics = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
        val bridge = AppMeasurementBridge(analytics.a)
        bridge.logEvent("app", "screen_view", Bundle().apply {
            putString("screen_name", "Main")
            putString("screen_class", "MainActivity")
        })
        assertEquals("Main", bridge.currentScreenName)
        assertEquals("MainActivity", bridge.currentScreenClass)
        assertNotEquals(bridge.generateEventId(), bridge.generateEventId())

        bridge.setConditionalUserProperty(Bundle().apply {
            putString("origin", "app")
            putString("name", "plan")
            putString("value", "pro")
        })
        assertEquals(mapOf("plan" to "pro"), bridge.getUserProperties("app", "pl", false))
        bridge.clearConditionalUserProperty("plan", null, null)
        assertTrue(bridge.getConditionalUserProperties("app", null).isEmpty())

        // The app instance id is made on the first ask and then cached.
        val id = AppInstanceIdCallable(analytics).call() as String
        assertEquals(id, bridge.cachedAppInstanceId)
        assertEquals(id, AppInstanceIdCallable(analytics).call())
    }
}
