/*
 * Reads the cached groups of one file type from FileGroupCache on a background thread, using an
 * empty list for null, and passes them to the listener on the main thread.
 */
package app.recovery

import android.os.AsyncTask
import app.recovery.model.FileGroup
import app.recovery.model.FileType

class GroupLoadTask(private val fileType: FileType) : AsyncTask<Void?, Void?, List<FileGroup>>() {
    var listener: GroupLoadListener? = null

    interface GroupLoadListener {
        fun onGroupsLoaded(groups: List<FileGroup>)
    }


    override fun doInBackground(vararg params: Void?): List<FileGroup> {
        return FileGroupCache.getFilesOfType(fileType) ?: listOf()
    }

    override fun onPostExecute(groups: List<FileGroup>) {
        listener?.onGroupsLoaded(groups)
    }
}
