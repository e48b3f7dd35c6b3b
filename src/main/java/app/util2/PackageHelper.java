/*
 * Wraps a Context to look up installed package info and to tell whether the app on the other end
 * of the current Binder call is an instant app.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

public final class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public final PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package with that name is installed.
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final boolean isCallerInstantApp() {
        // When the caller is this app's own uid, the answer comes from this helper's own context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return ActivityUtils.isInstantApp(context);
        }
        // PackageManager.isInstantApp(String) needs API 26. Below that, or when getNameForUid
        // returns null for the calling uid, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0
            PackageManager pm = context.getPackageManager();
            String packageName = pm.getNameForUid(Binder.getCallingUid());

            if (packageName != null) {
                return pm.isInstantApp(packageName);
            }
        }
        return false;
    }
}
