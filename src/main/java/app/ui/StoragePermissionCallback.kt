package app.ui

import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import app.dialog.PermissionSettingsListener
import app.function2.Thunk
import app.util.Permissions
import com.ralravio.ui.activity.BeginToUseActivity
import recover.restore.undelete.photo.video.file.R

class StoragePermissionCallback(val activity: BeginToUseActivity) : Permissions.PermissionCallback {
    /**
     * onDenied shows a dialog asking for storage permission in settings; both buttons can end by
     * finishing the activity.
     */
    override fun onDenied() {
        val finishActivityAction = FinishActivityAction(activity)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.set_permissions)
        builder.setMessage(R.string.warn_allow_storage_permissions)
        builder.setPositiveButton(
            R.string.set,
            PermissionSettingsListener(1, activity, finishActivityAction)
        )
        builder.setNegativeButton(R.string.btn_cancel, DialogButtonListener(3, finishActivityAction))
        builder.create().show()
    }

    override fun onGranted() {
        // onGranted logs the success event and runs the activity's pending action, if any.
        Analytics.getInstance().logEvent("request_storage_permission_success", null)
        activity.permissionGrantedAction?.invoke()
    }

    /**
     * Closes the activity when a dialog button chooses to leave.
     */
    private class FinishActivityAction(private val activity: BeginToUseActivity) : Thunk<Unit> {
        override fun invoke() {
            activity.finish()
        }
    }
}
