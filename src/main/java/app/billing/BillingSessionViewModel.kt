package app.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.recovery.ScanViewModel
import app.recovery.model.FoundCount

/**
 * The main screen's view model: it keeps the scan, restore, delete and filter tasks
 * ([scanViewModel]) across configuration changes and hands their live data to the screen.
 */
class BillingSessionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Kept as a field for Java callers. It is the same Application passed to the base class.
     */
    @JvmField
    val application: Application = application

    /**
     * The live data below are read from this instance, so it must stay declared before them.
     */
    @JvmField
    val scanViewModel = ScanViewModel()

    /** The scan state: intermediate groups, the final groups and counts, or a cancel. */
    val scanStateLiveData = scanViewModel.getScanState()

    /** The number of files scanned so far. */
    val progressLiveData = scanViewModel.progress.value

    /** The result of a restore. */
    val restoreResultLiveData = scanViewModel.restoreResult.value

    /** The result of a delete. */
    val deleteResultLiveData = scanViewModel.deleteResult.value

    /** The found counts per type, after a restore or a delete. */
    val foundCountLiveData: MutableLiveData<FoundCount> = scanViewModel.foundCount.value

    /** The groups of the type chosen as the filter. */
    val groupsLiveData = scanViewModel.groups.value
}
