package helper

import android.content.Context
import android.os.Build

/**
 * The context is not read; the answer depends only on the API level.
 */
object StorageAccess {
    /**
     * From Android 11 (API 30) the app needs all-files access (MANAGE_EXTERNAL_STORAGE) to read
     * other apps' files; below it the runtime storage permissions are enough.
     */
    @Suppress("UNUSED_PARAMETER")
    fun useManageStorage(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
