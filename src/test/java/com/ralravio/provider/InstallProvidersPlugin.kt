package com.ralravio.provider

import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector

/**
 * Has Robolectric create the manifest's providers (InitProvider) before Application.onCreate, as
 * Android does; left alone, it creates a provider only when its authority is first resolved.
 */
class InstallProvidersPlugin(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        (injector.getInstance(TestEnvironment::class.java) as AndroidTestEnvironment).setInstallContentProviders(true)
    }
}
