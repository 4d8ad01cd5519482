package com.privatia.shield.more.account.ui

import android.os.Looper
import androidx.navigation.findNavController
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StmlServerStandIn
import java.time.Duration

/** Deleting the account with the code mailed by the server stand-in: the code removes the account and the dialog's confirm signs out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountEmailCodeFragmentTest {
    private val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    private val graph = ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent

    @After
    fun tearDown() = server.close()

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    @Test
    fun theMailedCodeDeletesTheAccount() {
        val phone = "358401234570"
        val prefs = graph.preferencesProvider.get()
        val tokens = runBlocking {
            val api = graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest("device-1", phone), "").code!!
            api.signUp(ApiMobileOtpCredentials("device-1", phone, code, "Robolectric"), "")
        }
        prefs.putInfoAfterLogin(phone, false, tokens.accessToken, tokens.refreshToken, "Bearer", System.currentTimeMillis() + 60_000)
        prefs.putOnboardingCompleted(true)
        val start = Robolectric.buildActivity(MainActivity::class.java)
        val main = start.setup().get()
        val sentBefore = server.codeSentTo(phone)
        main.findNavController(R.id.nav_host_fragment_activity_main)
            .navigate(account.RemoveAccountToRemoveAccountEmailDirections("+$phone"))
        idleUntil { server.codeSentTo(phone).let { it != null && it != sentBefore } }
        val screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment as DeleteAccountEmailCodeFragment
        androidx.databinding.DataBindingUtil.getBinding<app.databinding.AccountOtpBinding>(screen.requireView())!!
            .otpView.setText(server.codeSentTo(phone))
        idleUntil { screen.childFragmentManager.findFragmentByTag("DeleteAccountDialog") != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("DeleteAccountDialog") as app.dialog.TextDialogFragment
        androidx.databinding.DataBindingUtil.getBinding<app.databinding.DialogBinding>(dialog.requireView())!!.primaryButton.performClick()
        idleUntil { !prefs.isUserLoggedIn }
        assertFalse(prefs.isUserLoggedIn)
    }
}
