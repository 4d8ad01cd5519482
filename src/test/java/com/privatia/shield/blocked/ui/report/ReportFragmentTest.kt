/*
 * Sends a report through the app's real graph to a local server object. The test registers a user,
 * gets an OTP code and signs in through the API, and stores the tokens and the onboarding flag. It
 * then builds MainActivity and navigates to the report form for a marketer's number. Once the
 * account refresh has filled the form's contact info, it fills both required fields and sends. It
 * checks that the server got one report with the marketer's number and no member address, and that
 * navigation moved to the blocked tab.
 */
package com.privatia.shield.blocked.ui.report

import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.databinding.FragmentReportBinding
import app.databinding.firstRequiredInput
import app.databinding.secondRequiredInput
import app.databinding.sendButton
import app.di.AppComponent
import com.privatia.shield.BuildConfig
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.contacts.ui.ContactDetailFragmentDirections
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StmlServerStandIn

/** The report form in MainActivity, on the app's graph: a filled form's send reaches the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportFragmentTest {
    /**
     * Listens on the port of BuildConfig.API_BASE_URL, so the app's API client reaches it with no
     * other setup; tearDown closes it.
     */
    private val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    private val graph = ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent

    @After
    fun tearDown() = server.close()

    /**
     * Idles the main looper and sleeps 20 ms until done holds or 10 s of real time pass. A timeout
     * returns silently, so the assertion after each call is what fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFilledReportIsSentToTheServer() {
        val prefs = graph.preferencesProvider.get()
        val api = graph.stmlApiProvider.get()
        server.addUser("358401234570", "member@mail.example")
        // requestOtp returns the server's code, which signIn exchanges for the access and refresh
        // tokens.
        val tokens = runBlocking {
            val code = api.requestOtp(ApiOtpRequest("device-1", "358401234570"), "").code!!
            api.signIn(ApiMobileOtpCredentials("device-1", "358401234570", code, "Robolectric"), "")
        }
        // Stores the tokens as a login whose expiry lies 60 s from now.
        prefs.putInfoAfterLogin("358401234570", false, tokens.accessToken, tokens.refreshToken, "Bearer", System.currentTimeMillis() + 60_000)
        prefs.putOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment_activity_main)
        // the contact detail's report of a marketer's number
        nav.navigate(ContactDetailFragmentDirections.contactDetailToReport(MarketerInfo(listOf("+38640123456"), emptyList(), 1L), ReportType.PHONE, null))
        // Runs the navigation on the main looper before the fragment is looked up.
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        val report = host.childFragmentManager.primaryNavigationFragment as ReportFragment
        val binding = DataBindingUtil.getBinding<FragmentReportBinding>(report.requireView())!!
        // the member's info comes with the account's next refresh from the server
        runBlocking(Dispatchers.IO) { graph.userRepositoryProvider.get().getAccountCount() }
        // The form is filled only after contactInfo has a value.
        waitFor { report.viewModel.contactInfo.value != null }

        binding.firstRequiredInput.setText("Acme Sales")
        binding.secondRequiredInput.setText("Phone call")
        binding.sendButton.performClick()
        waitFor { server.reports.isNotEmpty() }
        // Exactly one report, carrying the number passed in MarketerInfo.
        assertEquals(1, server.reports.size)
        assertEquals("+38640123456", server.reports[0]["marketerPhoneNumber"])
        // the box to share the member's details was left unchecked: his address stays out
        assertNull(server.reports[0]["memberEmail"])
        // Waits until sending has left the report destination, then checks that it landed on
        // navigation_blocked.
        waitFor { nav.currentDestination?.id != R.id.report }
        assertEquals(R.id.navigation_blocked, nav.currentDestination?.id)
    }
}
