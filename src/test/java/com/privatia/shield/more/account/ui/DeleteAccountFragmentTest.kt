package com.privatia.shield.more.account.ui

import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import app.databinding.AccountSettingsBindingBase
import app.databinding.BackToolbarBinding
import app.databinding.DualButtonBinding
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.more.MoreMenuStart
import com.privatia.shield.more.account.AccountFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Deleting the account at the server stand-in, reached from the account screen's toolbar menu and its removal dialog, with the SMS
 * code (a wrong code shows the server's error) or the mailed code; the dialog's confirm signs out and MainActivity goes on to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountFragmentTest {
    private var start: MoreMenuStart? = null
    private val graph get() = start!!.graph

    @After
    fun tearDown() { start?.close() }

    private fun idleUntil(done: () -> Boolean) = start!!.idleUntil(done)

    /** A signed-up user (with a confirmed address) on MainActivity's home. */
    private fun signedInHome(phone: String) = MoreMenuStart(ApplicationProvider.getApplicationContext(), phone) {
        // the account's confirmed address at the server, which the home's refresh reads back
        runBlocking { graph.stmlApiProvider.get().updateEmail(com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest("GOOGLE", "user@mail.example")) }
        graph.preferencesProvider.get().putEmailInfo(com.privatia.shield.core.domain.model.EmailInfo("user@mail.example", null, com.privatia.shield.core.domain.model.EmailInfo.EmailStatus.CONFIRMED))
    }.also { start = it }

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
        // MainActivity's user observer goes on to onboarding
        val main = screen.requireActivity()
        idleUntil { main.isFinishing }
        assertTrue(generateSequence { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }.any { it.component?.className == com.privatia.shield.onboarding.OnboardingActivity::class.java.name })
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneDeletesTheAccount() {
        val phone = "358401234568"
        val s = signedInHome(phone)
        val sentBefore = s.server.codeSentTo(phone)
        // the account screen's toolbar menu opens the removal dialog, whose remove button goes on to the delete screen
        val account = s.open<AccountFragment>(R.string.MoreMenu_My_account)
        (DataBindingUtil.getBinding<AccountSettingsBindingBase>(account.requireView())!!.toolbar as BackToolbarBinding).menuButton.performClick()
        idleUntil { account.childFragmentManager.findFragmentByTag("RemoveAccount")?.view != null }
        val buttons = DataBindingUtil.getBinding<DualButtonBinding>(account.childFragmentManager.findFragmentByTag("RemoveAccount")!!.requireView())!!
        idleUntil { !buttons.hasPendingBindings() }
        buttons.negativeButton.performClick()
        idleUntil { s.server.codeSentTo(phone).let { it != null && it != sentBefore } }
        val code = s.server.codeSentTo(phone)!!
        val screen = s.main.screen<DeleteAccountFragment>()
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
        val s = signedInHome(phone)
        val sentBefore = s.server.codeSentTo(phone)
        s.main.findNavController(R.id.nav_host_fragment_activity_main).navigate(account.RemoveAccountToRemoveAccountEmailDirections("+$phone"))
        idleUntil { s.server.codeSentTo(phone).let { it != null && it != sentBefore } }
        val screen = s.main.screen<DeleteAccountEmailCodeFragment>()
        androidx.databinding.DataBindingUtil.getBinding<app.databinding.AccountOtpBinding>(screen.requireView())!!
            .otpView.setText(s.server.codeSentTo(phone))
        confirmDeletedSignsOut(screen)
    }
}
