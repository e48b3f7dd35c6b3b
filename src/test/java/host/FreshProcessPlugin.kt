package host

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.inject.Injector

/**
 * Starts each test's app as Android starts a new process: the manifest's providers (InitProvider)
 * are created before Application.onCreate (left alone, Robolectric creates a provider only when its
 * authority is first resolved), and no library keeps an earlier test's application or storage (the
 * view model factory singleton, FileProvider's roots).
 */
class FreshProcessPlugin(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    /**
     * Robolectric calls this while setting up each test's application state, so the resets below
     * reach the application that test creates.
     */
    override fun onSetupApplicationState() {
        (injector.getInstance(TestEnvironment::class.java) as AndroidTestEnvironment).setInstallContentProviders(true)
        // A null field makes the next getInstance build a factory for this test's application, not
        // an earlier one's.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        // Cleared in place: a cached path strategy for an authority would keep resolving files
        // against an earlier test's directories.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
