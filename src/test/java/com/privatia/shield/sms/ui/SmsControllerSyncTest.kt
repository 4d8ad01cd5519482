package com.privatia.shield.sms.ui

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.sms.dialogs.DatabaseSyncViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.viewModel

/** The SMS tab's first sync as SmsControllerFragment wires it: MainViewModel's import into the progress screen's view model, both from the graph; its permission request. */
@RunWith(RobolectricTestRunner::class)
class SmsControllerSyncTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun theFirstSyncShowsItsProgressUntilFinishedAndImportsThePhonesMessages() {
        TestSmsProvider.install().receive(7, "+15550007", "Hello there", 1_000)
        val main = app.viewModel<MainViewModel>()
        val screen = app.viewModel<DatabaseSyncViewModel>()
        main.syncFlowLiveData.observeForever { screen.syncState.value = it }
        val finished = mutableListOf<Boolean>()
        screen.isFinished.observeForever { finished += it }

        main.startSmsDatabaseSync()
        val deadline = System.currentTimeMillis() + 10_000
        while (finished.lastOrNull() != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, finished.last())
        assertEquals(listOf("Hello there"), kotlinx.coroutines.runBlocking { DataSource.getAllConversationsAsList(app).map { it.snippet } })
        assertEquals(false, Settings.firstStart)
    }

    @Test
    fun denyingTheSmsPermissionsExplainsWhyAndAsksAgainWithoutSyncing() {
        TestSmsProvider.install()
        // the messages tab of an onboarded user's MainActivity opens SmsControllerFragment
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sms_messages
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(host).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains("android.permission.READ_SMS"))

        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        val explanation = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permissions_needed), shadowOf(explanation).message)
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotSame(asked, shadowOf(host).lastRequestedPermission)
        assertEquals(true, Settings.firstStart)
    }
}
