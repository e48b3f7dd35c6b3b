package callbacks

import androidx.activity.result.ActivityResultCallback
import app.ui.StoragePermissionCallback
import com.ralravio.ui.activity.BeginToUseActivity
import util.StoragePermissionHelper

/**
 * Activity-result callback of the first-run screen; kind picks the handler and fixes the type of
 * target. 12: back from the storage settings page, target the BeginToUseActivity, which goes on
 * once access is granted. 13: the runtime storage permission answer (a map of permission to
 * granted), target the StoragePermissionCallback, told granted only when all were granted.
 */
class ResultHandler<O>(val kind: Int, val target: Any) : ActivityResultCallback<O> {

    override fun onActivityResult(result: O) {
        // Any other kind does nothing.
        when (kind) {
            12 -> {
                // The target must be of the kind's type; any other type throws ClassCastException.
                val activity = target as BeginToUseActivity
                // The result itself is not read; access is checked afresh.
                if (StoragePermissionHelper.isAllFilesAccessGranted(activity)) {
                    activity.permissionGrantedAction?.invoke()
                }
            }
            13 -> {
                val callback = target as StoragePermissionCallback
                // An empty map counts as denied, as does any value that is not exactly true.
                val grants = result as Map<*, *>
                if (grants.isNotEmpty() && grants.values.all { it == true }) {
                    callback.onGranted()
                } else {
                    callback.onDenied()
                }
            }
        }
    }
}
