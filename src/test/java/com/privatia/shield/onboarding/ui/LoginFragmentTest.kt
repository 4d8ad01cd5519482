package com.privatia.shield.onboarding.ui

import android.view.View
import app.databinding.agreementCheckBox
import app.databinding.loginButton
import app.databinding.phoneInput
import app.databinding.phoneInputLayout
import com.privatia.shield.R
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.telephony.TelephonyManager

/** Phone sign-in from the welcome screen: the number with its country's code, its confirmation, then the server's code. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    @Test
    fun aConfirmedNumberIsSignedInWithTheServersCode() {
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
        binding.phoneInput.setText("0401234567")
        start.idle()
        assertTrue(binding.loginButton.isEnabled)
        binding.loginButton.performClick()
        start.idle()

        val dialog = activity.nav().currentDestination
        assertEquals(R.id.ConfirmNumberDialog, dialog?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_onboarding)!!
        val confirm = host.childFragmentManager.fragments.filterIsInstance<ConfirmNumberDialog>().single()
        val root = confirm.requireView() as android.view.ViewGroup
        assertTrue((root.getChildAt(0) as android.widget.TextView).text.endsWith("+358401234567"))
        root.getChildAt(1).performClick() // next
        start.idle()
        assertEquals(R.id.OtpFragment, activity.nav().currentDestination?.id)
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        // the server's code signed the new user in; the setup pages follow
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        assertTrue(start.preferences.isUserLoggedIn)
    }

    /** After a social sign-in the user confirms a phone number, which asks the server for its code. */
    @Test
    fun aSociallySignedInUserConfirmsAPhoneNumberBeforeTheCode() {
        shadowOf(start.app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("fi")
        val activity = start.onboarding()
        activity.findViewById<View>(R.id.primaryButton).performClick()
        start.idle()
        (activity.screen() as LoginFragment).authViewModel.onSocialUserLoggedIn("id-token", "access", LoginViewModel.AuthProvider.GMAIL)
        start.idle()
        val confirm = activity.screen() as ConfirmPhoneFragment
        val binding = confirm.binding!!
        binding.inputEditText.setText("0401234568")
        start.idle()
        assertFalse(binding.nextButton.isEnabled) // the agreement isn't given yet
        binding.checkBox.performClick()
        start.idle()
        binding.nextButton.performClick()
        start.idle()
        assertEquals(R.id.OtpFragment, activity.nav().currentDestination?.id)
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
    }
}
