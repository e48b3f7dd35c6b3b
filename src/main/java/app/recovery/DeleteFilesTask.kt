/*
 * Deletes a set of found files on a background thread and tells the media scanner about the
 * deleted paths in batches. The selection is copied at construction, so later changes to the
 * caller's set do not reach the run. Progress is published once per file tried, whether or not its
 * delete succeeded. The deleted files then update FileGroupCache for this task's type, and the
 * listener receives the cache's found count on the main thread.
 */
package app.recovery

import android.app.Application
import android.content.Context
import android.media.MediaScannerConnection
import app.recovery.model.FileGroup
import app.recovery.model.FileType
import app.recovery.model.FoundCount
import com.ralravio.model.DeepRecoveryFileInfo

class DeleteFilesTask(application: Application, selectedFiles: HashSet<DeepRecoveryFileInfo>, private val fileType: FileType) : android.os.AsyncTask<Void, Int, DeleteFilesTask.Result>() {

    private val selectedFiles: HashSet<DeepRecoveryFileInfo> = HashSet(selectedFiles)
    private val context: Context = application.applicationContext
    @JvmField
    var listener: DeleteListener? = null

    interface DeleteListener {
        fun onProgress()
        fun onFinished(foundCount: FoundCount, result: Result)
    }

    data class Result(@JvmField val groups: List<FileGroup>, @JvmField val deletedFiles: List<DeepRecoveryFileInfo>)

    override fun doInBackground(vararg params: Void): Result {
        val deletedFiles = ArrayList<DeepRecoveryFileInfo>()
        val paths = ArrayList<String>()
        var count = 0
        var sel: DeepRecoveryFileInfo
        val iterator = selectedFiles.iterator()

        while (iterator.hasNext()) {
            ++count
            sel = iterator.next()
            if (sel.file.delete()) {
                deletedFiles.add(sel)
                paths.add(sel.file.absolutePath)
            }
            // With 250 deleted files, scans run after the 100th and the 200th, and the last 50 go
            // to the scan after the loop.
            if (paths.size >= 100) {
                MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
                paths.clear()
            }
            this.publishProgress(count)
        }
        /**
         * The final scan runs only when deleted paths remain after the batches, so an empty path
         * array is never passed.
         */
        if (paths.isNotEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
        }

        /**
         * A null from the cache becomes an empty group list.
         */
        return Result(FileGroupCache.updateAndGetFiles(fileType, deletedFiles) ?: listOf(), deletedFiles)
    }

    override fun onPostExecute(result: Result) {
        listener?.onFinished(FileGroupCache.mFoundFilesCount, result)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        if (values[0] != null) {
            listener?.onProgress()
        }
    }

}
