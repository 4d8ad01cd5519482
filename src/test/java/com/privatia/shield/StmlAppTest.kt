/*
 * Confirms from the manifest that the application class is StmlApp and that the launch intent
 * names RoutingActivity with ACTION_MAIN. It also checks that startup puts the mail engine's
 * Preferences into DI. The second test stores false for the first-start flag and runs onCreate
 * again, so Settings.firstStart must follow the stored value each time the app starts.
 */
package com.privatia.shield

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import com.melletix.k9.DI
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.fenvaria.messenger.shared.data.Settings

@RunWith(RobolectricTestRunner::class)
class StmlAppTest {
    @Test
    fun manifestCreatesStmlAppAndNamesTheLauncher() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertTrue(app is StmlApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.privatia.shield.core.RoutingActivity", launch.component!!.className)
        assertEquals(Intent.ACTION_MAIN, launch.action)
    }

    @Test
    fun startReadsTheMessengerSettingsAndStartsTheMailEngine() {
        val app = ApplicationProvider.getApplicationContext<StmlApp>()
        assertNotNull(DI.get<com.melletix.k9.Preferences>())
        assertTrue(Settings.firstStart)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(xyz.fenvaria.messenger.shared.R.string.pref_first_start), false).commit()
        app.onTerminate()
        app.onCreate()
        assertFalse(Settings.firstStart)
    }
}
