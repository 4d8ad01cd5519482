/*
 * Drives the SMS tab of MainActivity through its first sync under Robolectric. One test lets a
 * seeded import finish and waits for the messages list to show it. The other denies the SMS
 * permissions and checks that the explanation dialog leads to a second request with no sync. Both
 * read Settings.firstStart to tell whether the import ran. The import runs off the main thread, so
 * waits alternate real sleeps with idling the main looper.
 */
package com.privatia.shield.sms.ui

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import java.time.Duration
import org.robolectric.shadows.ShadowTelephony
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

/** The SMS tab's first sync as SmsControllerFragment runs it from MainActivity: its progress screen until the messages list; its permission request. */
@RunWith(RobolectricTestRunner::class)
class SmsControllerSyncTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun theFirstStartsImportReachesTheMessagesListEvenWhenItEndsBeforeTheProgressScreenHearsOfIt() {
        // One inbox message in thread 7 with timestamp 1000, so a finished import yields exactly
        // one conversation, whose snippet is that body.
        TestSmsProvider.install().receive(7, "+15550007", "Hello there", 1_000)
        // the role and the permissions held, the messages tab of an onboarded user's MainActivity starts the import
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_PHONE_STATE)
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sms_messages
        shadowOf(Looper.getMainLooper()).idle()

        // a quick import: it ends (and sends its last status) before the main thread hears of its start
        val deadline = System.currentTimeMillis() + 10_000
        // Polls on the test thread, without idling the looper, for up to 10 s. The loop ends as
        // soon as the import clears firstStart.
        while (Settings.firstStart && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // This extra pause means the import's final status is already pending when the main looper
        // first runs, the order the comment above describes.
        Thread.sleep(200)
        // The tab is the nav host's primary navigation fragment, the one shown for the selected
        // bottom bar item.
        val shown = await { host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment as? SmsMessagesFragment }
        // The inbox is the page tagged "f0", the tag ViewPager2's FragmentStateAdapter gives its
        // first page by default. It only counts once its adapter lists at least one conversation.
        val inbox = await { (shown.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.findFragmentByTag("f0") as? ConversationListFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }

        assertEquals(listOf("Hello there"), inbox.adapter!!.conversations.map { it.snippet })
        // firstStart being false confirms the import ran to its end.
        assertEquals(false, Settings.firstStart)
    }

    /**
     * Returns the first non-null result of find. It makes up to 150 tries, each followed by 20 ms
     * of real sleep and 100 ms of main-looper time, about 15 s of looper time in all. A last try
     * throws NullPointerException if the value never appears.
     */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }

    @Test
    fun denyingTheSmsPermissionsExplainsWhyAndAsksAgainWithoutSyncing() {
        TestSmsProvider.install()
        // the messages tab of an onboarded user's MainActivity opens SmsControllerFragment
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sms_messages
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the activity's permission request instead of showing a system
        // dialog, so the test must answer it by hand.
        val asked = shadowOf(host).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains("android.permission.READ_SMS"))

        // Hands back the recorded request code and permission list, with every entry marked
        // denied.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        val explanation = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permissions_needed), shadowOf(explanation).message)
        // Accepting the explanation is the step that must lead to the second request checked
        // below.
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // assertNotSame passes only if a new request record was made after the dialog.
        assertNotSame(asked, shadowOf(host).lastRequestedPermission)
        // firstStart still true shows that no import ran after the denial.
        assertEquals(true, Settings.firstStart)
    }
}
