/*
 * Recovers a selected set of files on a background thread, passes the recovered paths to the media
 * scanner and reports to an optional listener. doInBackground works through a copy of the
 * selection and publishes progress after each file. onPostExecute then hands the listener the
 * cache's found-files count together with the groups and the recovered files.
 */
package app.recovery

import android.content.Context
import android.media.MediaScannerConnection
import android.os.AsyncTask
import app.recovery.model.FileGroup
import app.recovery.model.FileType
import app.recovery.model.FoundCount
import com.ralravio.model.DeepRecoveryFileInfo
import java.util.HashSet

class RecoveryTask(context: Context, selectedFiles: HashSet<DeepRecoveryFileInfo>, private val fileType: FileType)
    : AsyncTask<Void, Int, RecoveryTask.Result>() {
    private val appContext = context.applicationContext
    private val fileOperation = ScanSettings()
    /**
     * Copies the caller's set, so later changes to that set don't touch the loop. HashSet has no
     * fixed order, so progress indices follow iteration order, not selection order.
     */
    private val infos = HashSet<DeepRecoveryFileInfo>(selectedFiles)
    @JvmField
    var listener: RecoveryListener? = null

    override fun doInBackground(vararg params: Void?): Result {
        val recoveredFiles = ArrayList<DeepRecoveryFileInfo>()
        val paths = ArrayList<String>()
        for ((i, recoveryFileInfo) in infos.withIndex()) {
            val result = fileOperation.recover(recoveryFileInfo)
            // Only results with enabled set count as recovered. A recovered file whose label is
            // null still goes into recoveredFiles but is never scanned.
            if (result.enabled) {
                recoveredFiles.add(recoveryFileInfo)
                if (result.label != null) {
                    paths.add(result.label!!)
                }
                // Hand recovered files to the media scanner in batches
                if (paths.size >= 100) {
                    MediaScannerConnection.scanFile(appContext, paths.toTypedArray(), null, null)
                    paths.clear()
                }
            }
            // Published for every file, recovered or not, so the listener gets one progress call
            // per selected file.
            publishProgress(i)
        }

        // Flushes the remainder: with 250 labelled files, scans run at 100 and at 200, and this
        // call sends the last 50.
        if (paths.isNotEmpty()) {
            MediaScannerConnection.scanFile(appContext, paths.toTypedArray(), null, null)
        }
        // A null answer from the cache becomes an empty group list, so Result never holds null
        // groups.
        val groups = FileGroupCache.updateAndGetFiles(fileType, recoveredFiles) ?: emptyList()
        return Result(groups, recoveredFiles)
    }

    override fun onProgressUpdate(vararg progress: Int?) {
        // The index is not forwarded; the listener only learns that one more file was handled.
        progress[0]?.run {
            listener?.onProgress()
        }
    }

    override fun onPostExecute(result: Result) {
        // Runs on the main thread after doInBackground, so the count is read from the cache after
        // its update.
        listener?.onComplete(FileGroupCache.mFoundFilesCount, result)
    }

    data class Result(@JvmField val groups: List<FileGroup>, @JvmField val recoveredFiles: List<DeepRecoveryFileInfo>)

    interface RecoveryListener {
        fun onProgress()
        fun onComplete(oldCount: FoundCount, result: Result)
    }
}
