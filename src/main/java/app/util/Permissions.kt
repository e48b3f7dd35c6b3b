package app.util

import android.Manifest

object Permissions {

    /**
     * Permissions required for storage usage.
     */
    val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * callback for permission changes, receiving results.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }
}
