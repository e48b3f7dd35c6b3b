package app.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.recovery.ScanViewModel
import app.recovery.model.FoundCount

/**
 * The main screen's view model: it keeps the scan, restore, delete and filter tasks
 * ([repository]) across configuration changes and hands their live data to the screen.
 */
class BillingSessionViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val application: Application = application

    @JvmField
    val repository = ScanViewModel()

    /** The scan state: intermediate groups, the final groups and counts, or a cancel. */
    val productLiveData = repository.getScanState()

    /** The number of files scanned so far. */
    val connectionLiveData = repository.progress.value

    /** The result of a restore. */
    val purchaseLiveData = repository.restoreResult.value

    /** The result of a delete. */
    val historyLiveData = repository.scanResult.value

    /** The found counts per type, after a restore or a delete. */
    val errorLiveData: MutableLiveData<FoundCount> = repository.foundCount.value

    /** The groups of the type chosen as the filter. */
    val loadingLiveData = repository.groups.value
}
