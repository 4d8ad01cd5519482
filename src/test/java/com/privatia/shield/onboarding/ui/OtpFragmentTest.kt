package com.privatia.shield.onboarding.ui

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.CodeCheckState
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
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
        activity.nav().navigate(R.id.OtpFragment, Bundle().apply { putBoolean("isSignIn", false) })
        start.idle()
        val shared = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        // the code is asked for here, as a number that the server doesn't answer with its code would be
        kotlinx.coroutines.runBlocking { start.graph.loginRepositoryProvider.get().requestOtp("358401234567") }
        shared.phoneNumber.value = PhoneNumberUtil.getInstance().parse("+358401234567", null)

        (activity.screen() as OtpFragment).binding!!.OtpFragmentOtpView.setText("00000")
        start.idleUntil { shared.checkCodeResult.value is CodeCheckState.ServerFailure }
        start.idleUntil { activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.isNotEmpty() }
        assertEquals("Wrong or expired code", activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.toString())
    }
}
