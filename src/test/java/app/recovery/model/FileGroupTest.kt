package app.recovery.model

import com.ralravio.model.DeepRecoveryFileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FileGroupTest {
    @Test
    fun keepsFilesNewestFirst() {
        val dir = Files.createTempDirectory("group").toFile()
        val group = FileGroup(0)
        for (time in listOf(3000L, 1000L, 5000L, 2000L, 4000L)) {
            val file = File(dir, "f$time").apply { writeText("x"); setLastModified(time * 1000) }
            group.addSorted(DeepRecoveryFileInfo(1, "jpg", file))
        }
        assertEquals(listOf("f5000", "f4000", "f3000", "f2000", "f1000"), group.files.map { it.file.name })
    }
}
