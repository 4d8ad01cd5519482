/*
 * Tests sign-out end to end. The test first gets tokens from the StmlServerStandIn server through
 * the app's own API and stores them in preferences as a finished login with onboarding done. It
 * then starts MainActivity and opens the More sheet from the bottom bar. It checks that the
 * sheet's last row carries the log-out label and clicks it. Finally it pumps the main looper until
 * the stored login is gone and checks that a ServerLogoutWork job was queued with WorkManager.
 */
package com.privatia.shield.more

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.privatia.shield.BuildConfig
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StmlServerStandIn

/** The More sheet as MainActivity opens it, on the app's graph against the server stand-in: its last row signs the user out. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuListBottomSheetTest {
    /**
     * The server listens on the port taken from BuildConfig.API_BASE_URL, so requests the API
     * client sends to that base URL reach it; it is closed after the test.
     */
    private val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    /**
     * Preferences and the API come from the app's own generated component rather than from objects
     * built by hand.
     */
    private val graph = ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent

    @After
    fun tearDown() = server.close()

    @Test
    fun logOutResetsTheSignedInUser() {
        val prefs = graph.preferencesProvider.get()
        val api = graph.stmlApiProvider.get()
        // The code returned by requestOtp goes straight into signUp, so the tokens stored below
        // are ones the server issued; both calls pass an empty second argument.
        val tokens = runBlocking {
            val code = api.requestOtp(ApiOtpRequest("device-1", "358401234569"), "").code!!
            api.signUp(ApiMobileOtpCredentials("device-1", "358401234569", code, "Robolectric"), "")
        }
        // The login is stored with an expiry 60 000 ms from now.
        prefs.putInfoAfterLogin("358401234569", false, tokens.accessToken, tokens.refreshToken, "Bearer", System.currentTimeMillis() + 60_000)
        prefs.putOnboardingCompleted(true)
        // Both preferences are written before setup(), so MainActivity finds them already set when
        // it starts.
        val start = Robolectric.buildActivity(MainActivity::class.java)
        val main = start.setup().get()
        // the bottom bar's More item opens the sheet
        main.navView.findViewById<android.view.View>(R.id.navigation_more).performClick()
        val sheet = main.supportFragmentManager.findFragmentByTag("MoreMenu") as MoreMenuListBottomSheet
        val rows = sheet.requireView() as RecyclerView
        // Without a measure and layout pass the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 4000 px of height leaves room for all
        // seven rows.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        assertEquals(7, rows.adapter!!.itemCount)
        // With seven rows, index 6 is the last one, the log-out row.
        val logOut = rows.findViewHolderForAdapterPosition(6)!!.itemView
        assertEquals(main.getString(R.string.MoreMenu_Log_out), (logOut as android.widget.TextView).text.toString())
        assertTrue(prefs.isUserLoggedIn)
        logOut.performClick()
        // Log-out completes asynchronously, so the loop idles the main looper every 20 ms for at
        // most 10 s; if time runs out, the assertion below fails.
        val until = System.currentTimeMillis() + 10_000
        while (prefs.isUserLoggedIn && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertFalse(prefs.isUserLoggedIn)
        // ResetUser queued the server's log-out
        assertTrue(androidx.work.WorkManager.getInstance(main).getWorkInfosByTag(com.privatia.shield.core.service.ServerLogoutWork::class.java.name).get().isNotEmpty())
    }
}
