package com.privatia.shield.onboarding.ui

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.DialogBinding
import app.dialog.TextDialogFragment
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.CodeCheckState
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The code screen over the server stand-in: a code that the server didn't send shows the server's error; a sign-in
 * with a number that the server doesn't know asks whether to sign it up or to take another number.
 */
@RunWith(RobolectricTestRunner::class)
class OtpFragmentTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    @Test
    fun aWrongCodeShowsTheServersError() {
        val activity = start.onboarding()
        // a code sent moments ago: the server refuses another by SMS, so the screen offers the code by email and waits for one typed
        kotlinx.coroutines.runBlocking { start.graph.loginRepositoryProvider.get().requestOtp("358401234567") }
        start.signInByPhone(activity, "0401234567")
        assertEquals(R.id.OtpFragment, activity.nav().currentDestination?.id)
        val shared = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        start.idleUntil { (shared.checkCodeResult.value as? CodeCheckState.ServerFailure)?.otpError?.errorCode == ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL }
        val binding = (activity.screen() as OtpFragment).binding!!
        assertEquals(View.VISIBLE, binding.contentLayout.visibility)

        binding.OtpFragmentOtpView.setText("00000")
        start.idleUntil { activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.isNotEmpty() }
        assertEquals("Wrong or expired code", activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.toString())
    }

    /** The welcome screen's sign-in with a number the server doesn't know: the code screen's not-registered dialog. */
    private fun signInWithAnUnknownNumber(): Pair<OnboardingActivity, DialogBinding> {
        val activity = start.onboarding()
        start.signInByPhone(activity, "0401234567", R.id.actionButton)
        val otp = activity.screen() as OtpFragment
        start.idleUntil { otp.childFragmentManager.findFragmentByTag("IncorrectFlowMessage") != null }
        val dialog = otp.childFragmentManager.findFragmentByTag("IncorrectFlowMessage") as TextDialogFragment
        assertFalse(start.preferences.isUserLoggedIn) // nothing is signed up yet
        return activity to DataBindingUtil.getBinding<DialogBinding>(dialog.requireView())!!
    }

    @Test
    fun anUnknownNumbersSignInSignsItUpWhenTheUserChoosesSo() {
        val (activity, dialog) = signInWithAnUnknownNumber()
        dialog.tertiaryButton.performClick() // sign up
        start.idleUntil { activity.nav().currentDestination?.id != R.id.OtpFragment }
        assertEquals(R.id.OnboardingPagerFragment, activity.nav().currentDestination?.id)
        assertTrue(start.preferences.getAppUser()!!.isNewUser)
    }

    @Test
    fun anUnknownNumbersSignInGoesBackForAnotherNumber() {
        val (activity, dialog) = signInWithAnUnknownNumber()
        dialog.primaryButton.performClick() // back
        start.idle()
        assertEquals(R.id.LoginFragment, activity.nav().currentDestination?.id)
        assertFalse(start.preferences.isUserLoggedIn)
    }
}
