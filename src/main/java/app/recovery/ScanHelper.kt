/*
 * Holds the scan's value types: a finished scan's groups and counts, and a stack entry pairing a
 * file with its inherited flag.
 */
package app.recovery

import android.os.Environment
import app.recovery.model.FileGroup
import app.recovery.model.FoundCount
import java.io.File

class ScanHelper {

    private val rootPath = Environment.getExternalStorageDirectory().absolutePath

    data class ScanResult(val groups: List<FileGroup>, val foundFilesCount: FoundCount)

    class FileEntry(val file: File, val recursive: Boolean = false)
}
