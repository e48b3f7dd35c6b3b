/*
 * Holds the scan, delete, group-load and restore tasks together with the LiveData that their
 * listeners fill. Each LiveData is created on the first access of its lazy value. Listeners post
 * with postValue, so they may run on any thread. Finished results carry status 1 in a Resource,
 * with the payload and no message.
 */
package app.recovery

import androidx.lifecycle.MutableLiveData
import app.recovery.model.DeepRecoverFileGroupInfo
import app.recovery.model.FileGroup
import app.recovery.model.FileType
import app.recovery.model.FoundCount
import app.recovery.model.Resource
import app.util.AsyncExecutors

class ScanViewModel {
    @JvmField
    var scanTask: DeepRecoveryScanTask? = null
    @JvmField
    var deleteTask: DeleteFilesTask? = null
    var groupTask: GroupLoadTask? = null
    @JvmField
    var restoreTask: RecoveryTask? = null
    val progress = lazy { MutableLiveData<Long>() }
    private val scanState = lazy { MutableLiveData<Resource<DeepRecoverFileGroupInfo?, String>>() }

    fun getScanState() = scanState.value
    val restoreResult = lazy {
        MutableLiveData<Resource<RecoveryTask.Result?, String>>()
    }
    val deleteResult = lazy {
        MutableLiveData<Resource<DeleteFilesTask.Result?, String>>()
    }
    val foundCount = lazy { MutableLiveData<FoundCount>() }
    val groups = lazy { MutableLiveData<Resource<List<FileGroup>?, String>>() }

    @JvmField
    val lazyScanListener = lazy { ScanCallbacks(this) }

    @JvmField
    val lazyRestoreListener = lazy { DeleteCallbacks(this) }

    @JvmField
    val deleteListener: DeleteFilesTask.DeleteListener = object : DeleteFilesTask.DeleteListener {
        override fun onFinished(foundCount: FoundCount, result: DeleteFilesTask.Result) {
            this@ScanViewModel.foundCount.value.postValue(foundCount)
            this@ScanViewModel.deleteResult.value.postValue(Resource(1, result, null))
        }

        override fun onProgress() {}
    }

    /**
     * A single listener instance is reused for every group load.
     */
    val groupsCallback = GroupsListener(this)

    /**
     * Loads the cached groups of one type on the shared executor; the groups callback posts them.
     */
    fun getFilesByTypeAsync(fileType: FileType) {
        // The old task loses its listener before it is cancelled, so it can no longer deliver
        // groups over those of the new load.
        groupTask?.listener = null
        groupTask?.cancel(true)
        groupTask = GroupLoadTask(fileType).also {
            it.listener = groupsCallback
            AsyncExecutors.TaskRunner.execute(it)
        }
    }
    class GroupsListener internal constructor(private val viewModel: ScanViewModel) :
        GroupLoadTask.GroupLoadListener {
        override fun onGroupsLoaded(groups: List<FileGroup>) {
            viewModel.groups.value.postValue(Resource(1, groups, null))
        }

    }
}
