package com.privatia.shield.core.data.preferences

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Installs [AndroidKeyStoreStandIn] before Robolectric creates each test's application, as the
 * app's graph builds StmlPreferences (with its AndroidKeyStore key) while StmlApp is injected.
 */
class KeyStoreStandInPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = AndroidKeyStoreStandIn.install()
}
