package app.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.function2.Thunk

/**
 * Dialog button that takes the user to this app's settings page to grant the storage
 * permissions; kind 1 is the only kind. When no settings page opens, [fallback] runs.
 */
class PermissionSettingsListener(
    val kind: Int,
    val activity: AppCompatActivity,
    val fallback: Thunk<Unit>?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed first, so the dialog closes whether or not the settings page opens.
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no fallback, a missing settings page is ignored.
            fallback?.invoke()
        }
    }
}
