package com.privatia.shield.onboarding.ui

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.FragmentOnboardingEmailActionBinding
import app.databinding.SettingsBinding
import app.databinding.WelcomeInfoFragmentBinding
import app.databinding.agreementCheckBox
import app.databinding.gmailButton
import app.databinding.loginButton
import app.databinding.phoneInput
import app.databinding.phoneInputLayout
import android.widget.TextView
import app.fragments.FilteringSettingsFragment
import app.fragments.OnboardingEmailInfoFragment
import com.privatia.shield.core.domain.model.EmailInfo
import app.fragments.OnboardingPermissionsFragment
import app.fragments.OnboardingPremiumActionFragment
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeFragment
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerFragment
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingWelcomeInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.telephony.TelephonyManager
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** Sign-in on a fresh install from the welcome screen, by phone number or a Gmail account, on to the setup pages. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    /** A new user signs up: the number with its country's code, its confirmation, the server's code, then each setup page up to the main screen. */
    @Test
    fun aPhoneSignUpRunsThroughTheSetupPagesToTheMainScreen() {
        shadowOf(start.app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("fi")
        val activity = start.onboarding()
        activity.findViewById<View>(R.id.primaryButton).performClick()
        start.idle()
        val login = activity.screen() as LoginFragment
        val binding = login.binding!!
        assertEquals("+358", binding.phoneInputLayout.prefixText.toString())
        binding.agreementCheckBox.performClick()
        start.idle()
        assertFalse(binding.loginButton.isEnabled) // no number yet
        binding.phoneInput.setText("4")
        start.idle()
        assertFalse(binding.loginButton.isEnabled) // too short to be a number
        binding.phoneInput.setText("0401234567")
        start.idle()
        assertTrue(binding.loginButton.isEnabled)
        binding.loginButton.performClick()
        start.idle()

        assertEquals(R.id.ConfirmNumberDialog, activity.nav().currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_onboarding)!!
        val confirm = host.childFragmentManager.fragments.filterIsInstance<ConfirmNumberDialog>().single()
        val root = confirm.requireView() as android.view.ViewGroup
        assertTrue((root.getChildAt(0) as android.widget.TextView).text.endsWith("+358401234567"))
        root.getChildAt(1).performClick() // next
        start.idle()
        assertEquals(R.id.OtpFragment, activity.nav().currentDestination?.id)
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        // the server's code signed the user in; the setup pages follow
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        assertTrue(start.preferences.isUserLoggedIn)

        val pager = activity.screen() as OnboardingPagerFragment
        fun page(): Fragment = pager.childFragmentManager.findFragmentByTag("f" + pager.binding!!.viewPager.currentItem)!!
        fun click(id: Int) { page().requireView().findViewById<View>(id).performClick(); start.idle() }
        // a new user has no email: the email page asks for it twice and has the server mail a confirmation
        val email = DataBindingUtil.getBinding<FragmentOnboardingEmailActionBinding>(page().requireView())!!
        email.emailEdit.setText("new@mail.example")
        email.passwordEdit.setText("new@mail.example")
        email.continueButton.performClick()
        start.idleUntil { page() is OnboardingEmailInfoFragment }
        val info = page().requireView()
        start.idleUntil { ((info as android.view.ViewGroup).getChildAt(0) as TextView).text.contains("new@mail.example") }
        assertEquals(EmailInfo.EmailStatus.CONFIRMATION_PENDING, start.preferences.emailInfo!!.status)
        // the email page's view made again, as on a return to it, doesn't move the pages on
        val emailPage = pager.childFragmentManager.findFragmentByTag("f0")!!
        pager.childFragmentManager.beginTransaction().detach(emailPage).commitNow()
        pager.childFragmentManager.beginTransaction().attach(emailPage).commitNow()
        start.idle()
        assertTrue(page() is OnboardingEmailInfoFragment)
        click(R.id.OnboardingEmailInfoFragment_action)
        assertTrue(page() is OnboardingWelcomeInfoFragment)
        click(R.id.OnboardingWelcomeInfoFragment_next)
        assertTrue(page() is OnboardingPermissionsFragment)
        // the system grants what the page asks for
        start.grantSetupPermissions()
        click(R.id.OnboardingPermissionsFragment_allow)
        assertTrue(page() is FilteringSettingsFragment)
        DataBindingUtil.getBinding<SettingsBinding>(page().requireView())!!.saveButton.performClick()
        start.idle()
        assertEquals(FilteringSettings(true), start.preferences.getFilteringSettings())
        // billing answers unpaid: the premium offer is the last page, and its skip opens the main screen
        val premium = page() as OnboardingPremiumActionFragment
        premium.requireView().findViewById<View>(R.id.OnboardingPremiumActionFragment_cancel_btn).performClick()
        start.idle()
        // skipping the offer ends onboarding: the main screen stays and shows its home
        assertTrue(start.preferences.onboardingCompleted)
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        start.idle()
        assertFalse(main.isFinishing)
        assertEquals(R.id.navigation_blocked, androidx.navigation.Navigation.findNavController(main, R.id.nav_host_fragment_activity_main).currentDestination?.id)
    }

    /**
     * A number the server knows (its account made on another device), signed in on a device that granted the setup's
     * permissions: no setup page for a new user shows, only the free account's premium offer, whose skip opens the main screen.
     */
    @Test
    fun aRegisteredNumberSignsInWithoutTheNewUsersSetupPages() {
        start.server.addUser("358401234567", "known@mail.example")
        start.grantSetupPermissions()
        val activity = start.onboarding()
        start.signInByPhone(activity, "0401234567", R.id.actionButton)
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        assertFalse(start.preferences.getAppUser()!!.isNewUser)
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        val pager = activity.screen() as OnboardingPagerFragment
        assertEquals(1, pager.binding!!.viewPager.adapter!!.itemCount)
        val premium = pager.childFragmentManager.findFragmentByTag("f0") as OnboardingPremiumActionFragment
        premium.requireView().findViewById<View>(R.id.OnboardingPremiumActionFragment_cancel_btn).performClick()
        start.idle()
        assertTrue(start.preferences.onboardingCompleted)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The Gmail button signs in through AppAuth at the sign-in service; the app's action (ActionSecondToConfirmPhoneNumber) opens the phone confirmation, where the user confirms a number. */
    private fun signInWithGmailAndConfirm(number: String): OnboardingActivity {
        shadowOf(start.app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("fi")
        start.installBrowser()
        val activity = start.onboarding()
        activity.findViewById<View>(R.id.primaryButton).performClick()
        start.idle()
        (activity.screen() as LoginFragment).binding!!.gmailButton.performClick()
        start.signInInBrowser(activity)
        start.idleUntil { activity.nav().currentDestination?.id == R.id.ConfirmPhoneFragment }
        val confirm = activity.screen() as ConfirmPhoneFragment
        val binding = confirm.binding!!
        binding.inputEditText.setText(number)
        start.idle()
        assertFalse(binding.nextButton.isEnabled) // the agreement isn't given yet
        binding.checkBox.performClick()
        start.idle()
        binding.nextButton.performClick()
        start.idle()
        assertEquals(R.id.OtpFragment, activity.nav().currentDestination?.id)
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        return activity
    }

    @Test
    fun aGmailSignInOfANewUserConfirmsAPhoneNumberAndOpensTheSetupPages() {
        val activity = signInWithGmailAndConfirm("0401234568")
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        assertTrue(start.preferences.isUserLoggedIn)
    }

    /** A code that the sign-in service doesn't know: the token request fails, and the screen shows the error and stays. */
    @Test
    fun aRefusedGmailSignInShowsAnError() {
        start.installBrowser()
        val activity = start.onboarding()
        activity.findViewById<View>(R.id.primaryButton).performClick()
        start.idle()
        val login = activity.screen() as LoginFragment
        login.binding!!.gmailButton.performClick()
        start.signInInBrowser(activity, code = "unknown")
        start.idleUntil { login.childFragmentManager.findFragmentByTag("ErrorMessage") != null }
        assertTrue(login.childFragmentManager.findFragmentByTag("ErrorMessage") is app.dialog.TextDialogFragment)
        assertEquals(R.id.LoginFragment, activity.nav().currentDestination?.id)
    }

    /** The account's address differs from the Gmail account's: the user may make the Gmail address the account's. */
    @Test
    fun aGmailSignInWithAnotherAddressOffersTheEmailChange() {
        start.server.addUser("358401234569", "old@mail.example")
        val activity = signInWithGmailAndConfirm("0401234569")
        assertEquals(R.id.ChangeEmailFragment, activity.nav().currentDestination?.id)
        val screen = activity.screen() as OnboardingConfirmEmailChangeFragment
        DataBindingUtil.getBinding<WelcomeInfoFragmentBinding>(screen.requireView())!!.nextButton.performClick()
        start.idleUntil { activity.nav().currentDestination?.id == R.id.OnboardingPagerFragment }
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        val state = kotlinx.coroutines.runBlocking { start.graph.loginRepositoryProvider.get().checkUserState() }
        assertEquals("user@gmail.com", state.emailInfo?.email)
    }
}
