package util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import helper.StorageAccess;
import permissions.PermissionUtils;

/**
 * Whether the app may read and write the shared storage: all-files access from Android 11 on,
 * the two runtime storage permissions below it.
 */
public final class StoragePermissionHelper {

    private StoragePermissionHelper() {
    }

    public static boolean isAllFilesAccessGranted(Context context) {
        // The SDK check comes first, so isExternalStorageManager, added in API 30, never runs
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && StorageAccess.INSTANCE.useManageStorage(context)) {
            return Environment.isExternalStorageManager();
        }
        // Reached below Android 11 or when useManageStorage is false. Both permissions must be
        // granted.
        return PermissionUtils.INSTANCE.hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
