/*
 * Drives the main screen under Robolectric the way the launcher does. Most tests mark onboarding
 * done in the application's preferences, build RoutingActivity, and build MainActivity from the
 * intent RoutingActivity started, so MainActivity sees whatever extras were forwarded. After each
 * step the main looper is idled, so posted navigation and UI work has run before the NavController
 * destination, the bottom bar or a data-bound view is read. Call counts come from a content
 * provider registered under the call log authority and appear asynchronously, so awaitText polls
 * for them. The sign-in test works on a separately built signed-in graph rather than the
 * application's own component.
 */
package com.privatia.shield.core

import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.provider.CallLog
import androidx.databinding.DataBindingUtil
import app.databinding.BlockedNumberDetailBinding
import app.repository.CallLogRepositoryTest
import com.google.android.material.chip.Chip
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/** MainActivity on StmlApp's graph: the home of an onboarded user, its tabs, its range chips, and its guard against a user not onboarded. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun anOnboardedUserLandsOnTheHomeAndTheBottomNavigationReachesEachTab() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        // RoutingActivity is set up only for the intent it starts; it is not driven further.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment_activity_main)
        // With no extras, the home of an onboarded user is the blocked destination.
        assertEquals(R.id.navigation_blocked, nav.currentDestination!!.id)
        val bar = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // the messages tab opens the SMS screen on its first start
        for ((tab, screen) in listOf(R.id.navigation_contacts to R.id.navigation_contacts,
                R.id.navigation_sms_messages to R.id.navigation_sms, R.id.navigation_blocked to R.id.navigation_blocked)) {
            bar.selectedItemId = tab
            ShadowLooper.idleMainLooper()
            // The tab's resource name is the assertion message, so a failure names the tab that
            // went wrong.
            assertEquals(main.resources.getResourceName(tab), screen, nav.currentDestination!!.id)
        }
        // the spam tab opens its sheet (MainActivity.showSpamMenu) over the screen shown
        bar.selectedItemId = R.id.navigation_spam
        // Checked right after the selection, with no looper idle in between.
        assertEquals(true, main.supportFragmentManager.findFragmentByTag("SpamMenu") != null)
    }

    /** The phone's call log: a call an hour ago and one long ago. */
    class PhoneCalls : CallLogRepositoryTest.SystemCallLog(listOf(
        Triple("1", "+38641111111", System.currentTimeMillis() - 3_600_000), Triple("2", "+38642222222", 300L)))

    @Test
    fun theHomesRangeChipsChangeTheCallsCounted() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        /**
         * The phone state, call answering, call log and contacts permissions, the overlay setting
         * and the call screening role together let the home count calls; the permissions test
         * below leaves the permissions and role out and expects a warning instead.
         */
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        /**
         * Every call log query in this test goes to PhoneCalls, so the counts below come only from
         * its two rows.
         */
        Robolectric.setupContentProvider(PhoneCalls::class.java, CallLog.AUTHORITY)
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        /**
         * The home fragment is the nav host's primary navigation fragment; the binding of its root
         * view gives the call pane views.
         */
        val home = DataBindingUtil.getBinding<BlockedNumberDetailBinding>(main.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!.requireView())!!
        fun counted(calls: String) = main.getString(R.string.BlockedFragment_call_spam_stat_title, calls)
        // no range chosen: all the phone's calls
        awaitText(home.callPaneStatTitle, counted("2"))
        // the day's chip: the last 24 hours' call only
        val day = main.findViewById<Chip>(R.id.DatePickerItem_chip_day)
        /**
         * 3_600_000 ms is one hour, so the first PhoneCalls row falls inside the day's range,
         * while the second, 300 ms after the epoch, drops out and the count goes from 2 to 1.
         */
        day.performClick()
        assertTrue(day.isChecked)
        awaitText(home.callPaneStatTitle, counted("1"))
    }

    /** A home without the call permissions: the call pane's dialog asks for them (and the call screening role); once the user allows them, the warning goes and the calls are counted. */
    @Test
    fun allowingTheHomesCallPermissionsRemovesTheWarningAndShowsTheCounts() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        // No permissions are granted and no role is held here, unlike the test above; only the
        // overlay setting is allowed.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.setupContentProvider(PhoneCalls::class.java, CallLog.AUTHORITY)
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!
        val home = DataBindingUtil.getBinding<BlockedNumberDetailBinding>(fragment.requireView())!!
        assertEquals(android.view.View.VISIBLE, home.callPaneWarning.visibility)
        // the system's permission prompts, each answered as the user answers it: the home's notification prompt first (denied)
        fun answer(granted: Boolean) {
            // Skips any other started activities until the platform's permission request intent;
            // first throws if none is queued, failing the test.
            val prompt = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS }
            val asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            // Granting happens before the result is delivered, so a permission check made in the
            // result callback already sees it.
            if (granted) shadowOf(app).grantPermissions(*asked)
            // Results hold one entry per requested name: 0 for granted and -1 for denied, the
            // values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
            shadowOf(main).receiveResult(prompt.intent, android.app.Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { if (granted) 0 else -1 }))
        }
        answer(granted = false)
        // The call pane's click opens a yes/no dialog in the fragment's child fragment manager;
        // confirming it leads to the prompts answered below.
        home.callPaneCard.performClick()
        ShadowLooper.idleMainLooper()
        DataBindingUtil.getBinding<app.databinding.DialogStmlYesNoBinding>(fragment.childFragmentManager.findFragmentByTag("StmlYesNoDialog")!!.requireView())!!.confirmButton.performClick()
        // the user allows the call screening role, then the call permissions, whose result comes first
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        answer(granted = true)
        // Both PhoneCalls rows count, because no range chip is chosen.
        awaitText(home.callPaneStatTitle, main.getString(R.string.BlockedFragment_call_spam_stat_title, "2"))
        assertEquals(android.view.View.GONE, home.callPaneWarning.visibility)
    }

    /**
     * Polls up to 300 times, idling the looper and sleeping 10 ms whenever the text differs, so it
     * waits about three seconds at most; the final assertion reports the last text seen.
     */
    private fun awaitText(view: android.widget.TextView, text: String) {
        repeat(300) { if (view.text.toString() != text) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        assertEquals(text, view.text.toString())
    }

    @Test
    fun aSignedInUserWithoutAnEmailStartsOnTheHomeWithTheDaysLeftToGiveOne() {
        // use closes the signed-in graph at the end of the test, even when an assertion fails.
        com.privatia.shield.core.service.SignedInGraph(app).use { signedIn ->
            signedIn.signIn("+4790000190")
            signedIn.graph.preferencesProvider.get().putOnboardingCompleted(true)
            val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
            // ViewModelProvider on the activity returns the MainViewModel instance the activity
            // holds, so this syncStatus is the one the home shows.
            val model = androidx.lifecycle.ViewModelProvider(main)[MainViewModel::class.java]
            // the server gives a new user 30 days to give an address: the home's banner counts them down
            repeat(500) { if (model.syncStatus.value == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            // The wait above allows up to 500 polls of 20 ms, about ten seconds, for the first
            // status; the plural's quantity and its argument are both 30.
            assertEquals(MainViewModel.SyncStatus.Expiring(main.resources.getQuantityString(R.plurals.email_expiration_message, 30, 30L)), model.syncStatus.value)
        }
    }

    @Test
    fun theTargetScreenExtraOpensTheSubscriptions() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        // MainActivity is built directly from this intent, without RoutingActivity.
        val intent = Intent(app, MainActivity::class.java).putExtra("targetScreen", "PREMIUM_SECTION")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The PREMIUM_SECTION target opens the subscriptions pager destination instead of the
        // blocked home.
        assertEquals(R.id.subscriptions_pager, Navigation.findNavController(main, R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }

    /** The messenger's intent opens the messages once: recreated later (a rotation), the screen keeps the tab the user moved to. */
    @Test
    fun theMessengerExtraOpensTheMessagesOnlyOnce() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        // Built without RoutingActivity; the messenger extra alone selects the messages tab.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("messenger", true)).setup()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_sms_messages, controller.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        controller.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_contacts
        ShadowLooper.idleMainLooper()
        // recreate replaces the activity behind the same controller, so the assertion reads the
        // new activity's NavController.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_contacts, Navigation.findNavController(controller.get(), R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }

    @Test
    fun aUserWhoHasNotFinishedOnboardingIsSentBackToIt() {
        // create() alone is enough, because the redirect is checked right after onCreate; this
        // test sets no onboarding flag.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
