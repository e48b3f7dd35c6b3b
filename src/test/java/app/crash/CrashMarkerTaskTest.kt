package app.crash

import java.io.File
import java.nio.file.Files
import marker.CrashMarkerRef
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.CrashFileStore
import storage.CrashReportFiles

@RunWith(RobolectricTestRunner::class)
class CrashMarkerTaskTest {
    @Test
    fun markerIsConsumedOnce() {
        val store = CrashFileStore(Files.createTempDirectory("crash").toFile())
        val withCrashData = mutableSetOf<String>()
        val session = CrashSession(
            CrashReportState(
                CrashMarkerRef("crash_marker", store),
                CrashReportState.SessionReporter(CrashReportFiles(store)),
                CrashReportState.CrashDataSource { it in withCrashData }
            )
        )
        File(store.filesDir, "crash_marker").createNewFile()
        assertEquals(true, CrashMarkerTask(session).call())
        assertEquals(false, CrashMarkerTask(session).call())

        // Without a marker only the newest session's crash data counts.
        File(store.sessionsDir, "session1").mkdirs()
        File(store.sessionsDir, "session2").mkdirs()
        withCrashData += "session1"
        assertEquals(false, CrashMarkerTask(session).call())
        withCrashData += "session2"
        assertEquals(true, CrashMarkerTask(session).call())
    }
}
