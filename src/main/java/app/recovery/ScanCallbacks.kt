/*
 * Turns scan events into view-model state, using postValue because the scan calls in from its
 * background thread. Progress counts and interim snapshots are posted as they arrive. A finished,
 * uncancelled scan replaces the cache's groups and count under a lock on FileGroupCache, clears
 * the per-type lists, then posts status 1. A cancelled scan posts status 4 with no data.
 */
package app.recovery

import app.recovery.model.DeepRecoverFileGroupInfo
import app.recovery.model.FileGroup
import app.recovery.model.FoundCount
import app.recovery.model.Resource

class ScanCallbacks(private val viewModel: ScanViewModel) : DeepRecoveryScanTask.ScanListener {
    override fun onProgress(count: Long) {
        viewModel.progress.value.postValue(count)
    }

    override fun onGroupsFound(groups: ArrayList<FileGroup>, foundFilesCount: FoundCount) {
        // status 3: intermediate result while the scan is running
        viewModel.getScanState().postValue(Resource(3, DeepRecoverFileGroupInfo(groups, foundFilesCount), null))
    }

    override fun onFinished(groups: List<FileGroup>, foundFilesCount: FoundCount, cancelled: Boolean) {
        if (cancelled) {
            // status 4: the scan was cancelled
            viewModel.getScanState().postValue(Resource(4, null, null))
        } else {
            val cached = ArrayList(groups)
            synchronized(FileGroupCache) {
                FileGroupCache.cachedGroups = cached
                FileGroupCache.mFoundFilesCount = foundFilesCount
                // The per-type lists were filtered from the groups of an earlier scan.
                FileGroupCache.filesByType.clear()
            }

            viewModel.getScanState().postValue(Resource(1, DeepRecoverFileGroupInfo(cached, foundFilesCount), null))
        }
    }

}
