/*
 * Passes a finished recovery to the view model: it posts the found count and a status-1 restore
 * result, and ignores progress.
 */
package app.recovery

import app.recovery.model.FoundCount
import app.recovery.model.Resource

class DeleteCallbacks(private val viewModel: ScanViewModel) :
    RecoveryTask.RecoveryListener {
    override fun onProgress() {}
    override fun onComplete(foundCount: FoundCount, result: RecoveryTask.Result) {
        viewModel.foundCount.value.postValue(foundCount)
        viewModel.restoreResult.value.postValue(Resource(1, result, null))
    }

}
