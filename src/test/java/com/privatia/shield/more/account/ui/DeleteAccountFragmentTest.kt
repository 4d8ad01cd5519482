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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StmlServerStandIn
import java.time.Duration

/** Deleting the account at the server stand-in, with the SMS code (a wrong code shows the server's error) or the mailed code; the dialog's confirm signs out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountFragmentTest {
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

    /** A signed-up user (with a confirmed address) on MainActivity's home. */
    private fun signedInHome(phone: String): MainActivity {
        val prefs = graph.preferencesProvider.get()
        val tokens = runBlocking {
            val api = graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest("device-1", phone), "").code!!
            api.signUp(ApiMobileOtpCredentials("device-1", phone, code, "Robolectric"), "")
        }
        prefs.putInfoAfterLogin(phone, false, tokens.accessToken, tokens.refreshToken, "Bearer", System.currentTimeMillis() + 60_000)
        prefs.putOnboardingCompleted(true)
        // the account's confirmed address at the server, which the home's refresh reads back
        runBlocking { graph.stmlApiProvider.get().updateEmail(com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest("GOOGLE", "user@mail.example")) }
        prefs.putEmailInfo(com.privatia.shield.core.domain.model.EmailInfo("user@mail.example", null, com.privatia.shield.core.domain.model.EmailInfo.EmailStatus.CONFIRMED))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The screen shown in MainActivity's nav host. */
    private inline fun <reified T> MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment as T

    /** The account-deleted dialog's confirm signs the user out. */
    private fun confirmDeletedSignsOut(screen: androidx.fragment.app.Fragment) {
        idleUntil { screen.childFragmentManager.findFragmentByTag("DeleteAccountDialog") != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("DeleteAccountDialog") as app.dialog.TextDialogFragment
        // its one button, under the dialog's action label
        idleUntil { !androidx.databinding.DataBindingUtil.getBinding<app.databinding.DialogBinding>(dialog.requireView())!!.hasPendingBindings() }
        val action = androidx.databinding.DataBindingUtil.getBinding<app.databinding.DialogBinding>(dialog.requireView())!!.tertiaryButton
        assertEquals(screen.getString(R.string.DeleteAccountFragment_dialog_action), action.text.toString())
        action.performClick()
        val prefs = graph.preferencesProvider.get()
        idleUntil { !prefs.isUserLoggedIn }
        assertFalse(prefs.isUserLoggedIn)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneDeletesTheAccount() {
        val phone = "358401234568"
        val main = signedInHome(phone)
        val sentBefore = server.codeSentTo(phone)
        main.findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.delete_account)
        idleUntil { server.codeSentTo(phone).let { it != null && it != sentBefore } }
        val code = server.codeSentTo(phone)!!
        val screen = main.screen<DeleteAccountFragment>()
        val binding = androidx.databinding.DataBindingUtil.getBinding<app.databinding.AccountOtpFragmentBinding>(screen.requireView())!!

        binding.otpView.setText(if (code == "00000") "11111" else "00000")
        idleUntil { binding.errorText.text.isNotEmpty() }
        assertEquals("Wrong or expired code", binding.errorText.text.toString())
        assertTrue(graph.preferencesProvider.get().isUserLoggedIn)

        binding.otpView.setText(code)
        confirmDeletedSignsOut(screen)
    }

    @Test
    fun theMailedCodeDeletesTheAccount() {
        val phone = "358401234570"
        val main = signedInHome(phone)
        val sentBefore = server.codeSentTo(phone)
        main.findNavController(R.id.nav_host_fragment_activity_main).navigate(account.RemoveAccountToRemoveAccountEmailDirections("+$phone"))
        idleUntil { server.codeSentTo(phone).let { it != null && it != sentBefore } }
        val screen = main.screen<DeleteAccountEmailCodeFragment>()
        androidx.databinding.DataBindingUtil.getBinding<app.databinding.AccountOtpBinding>(screen.requireView())!!
            .otpView.setText(server.codeSentTo(phone))
        confirmDeletedSignsOut(screen)
    }
}
