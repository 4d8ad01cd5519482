package com.privatia.shield.onboarding.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.CodeCheckState
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The code screen over the server stand-in: a code that the server didn't send shows the server's error. */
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
}
