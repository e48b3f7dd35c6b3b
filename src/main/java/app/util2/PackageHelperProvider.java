/*
 * Lazily creates a single process-wide PackageHelper and hands the same instance to every caller.
 */
package app.util2;

import android.content.Context;

public final class PackageHelperProvider {

    public static final PackageHelperProvider INSTANCE = new PackageHelperProvider();

    public PackageHelper helper = null;

    public static PackageHelper getInstance(Context context) {
        PackageHelperProvider provider = INSTANCE;
        // Locking the singleton makes the null check and the creation one step, so concurrent
        // first calls still build only one helper; later calls ignore the context passed in.
        synchronized (provider) {
            if (provider.helper == null) {
                Context appContext = context;
                if (context.getApplicationContext() != null) {
                    // The application context is preferred because the helper outlives any single
                    // caller; the given context is used only if it has none.
                    appContext = context.getApplicationContext();
                }
                provider.helper = new PackageHelper(appContext);
            }
            return provider.helper;
        }
    }
}
