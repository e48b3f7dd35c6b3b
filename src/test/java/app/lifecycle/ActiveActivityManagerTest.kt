package app.lifecycle

import android.os.Looper
import app.tasks.ResetRunnable
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActiveActivityManagerTest {
    @Test
    fun resetTurnsTheManagerInactiveOnce() {
        val manager = ActiveActivityManager()
        val heard = mutableListOf<String>()
        manager.listeners.add(object : ActiveActivityManager.Listener {
            override fun onActive() {
                heard += "active"
            }

            override fun onInactive() {
                heard += "inactive"
            }
        })
        manager.active = true
        manager.pendingReset = ResetRunnable(0, manager, null)
        manager.handler.postDelayed(manager.pendingReset, 1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertFalse(manager.active)
        assertNull(manager.pendingReset)
        ResetRunnable(0, manager, null).run()
        assertEquals(listOf("inactive"), heard)
    }
}
