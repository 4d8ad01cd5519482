/*
 * Drives the email code screen in Robolectric from a bare navigation call to sign-in. It opens the
 * screen with a phone number argument, waits for the server to record a code for that number, and
 * types that code into the OTP field. It then waits until navigation reaches the setup pager. A
 * fresh AppStart is made per test and closed after it.
 */
package com.privatia.shield.onboarding.ui

import app.databinding.OtpBinding
import app.navigation.EmailCodeArgs
import com.privatia.shield.R
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The email code step: the screen asks the server stand-in to mail a code, and the code mailed signs the user in. */
@RunWith(RobolectricTestRunner::class)
class EmailCodeFragmentTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    @Test
    fun theMailedCodeSignsInAndOpensTheSetupPages() {
        val activity = start.onboarding()
        activity.nav().navigate(R.id.EmailCodeFragment, EmailCodeArgs("+358401234567").toBundle())
        // The code request runs asynchronously, so the looper is idled until the server holds a
        // code; its key is the number without the leading plus.
        start.idleUntil { start.server.codeSentTo("358401234567") != null }
        val code = start.server.codeSentTo("358401234567")!!

        val screen = activity.screen() as EmailCodeFragment
        // Only the OTP view's text is set, and no button is pressed.
        androidx.databinding.DataBindingUtil.getBinding<OtpBinding>(screen.requireView())!!.otpView.setText(code)
        // Sign-in and navigation finish asynchronously after the code is typed, so the looper is
        // idled until the pager is shown.
        start.idleUntil { activity.nav().currentDestination?.id == R.id.OnboardingPagerFragment }
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
    }
}
