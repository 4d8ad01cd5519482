package com.privatia.shield.onboarding.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.auth.WorkScheduler
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.CodeCheckState
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.OnboardingBackend
import com.privatia.shield.onboarding.TestBindings
import app.contacts.AppLinksProvider
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The code screen over the server stand-in: a code that the server didn't send shows the server's error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class OtpFragmentTest {
    private lateinit var backend: OnboardingBackend

    @Before
    fun setUp() {
        backend = OnboardingBackend()
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(
            OnboardingViewModel::class.java to { backend.onboardingViewModel() },
            SignInOnboardingViewModel::class.java to { h -> SignInOnboardingViewModel(WorkScheduler(backend.context, backend.repository), h) },
        )
        TestBindings.install()
        HiltTestApp.injections = mapOf("injectWelcomeFragment" to { f -> (f as WelcomeFragment).consentManager = AppLinksProvider(backend.context) })
    }

    @After
    fun tearDown() = backend.close()

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aWrongCodeShowsTheServersError() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        Navigation.findNavController(activity, R.id.nav_host_fragment_content_onboarding)
            .navigate(R.id.OtpFragment, Bundle().apply { putBoolean("isSignIn", false) })
        ShadowLooper.idleMainLooper()
        val shared = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        // the code is asked for here, as a number that the server doesn't answer with its code would be
        kotlinx.coroutines.runBlocking { backend.repository.requestOtp("358401234567") }
        shared.phoneNumber.value = PhoneNumberUtil.getInstance().parse("+358401234567", null)

        val otp = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_onboarding)!!
            .childFragmentManager.primaryNavigationFragment as OtpFragment
        otp.binding!!.OtpFragmentOtpView.setText("00000")
        idleUntil { shared.checkCodeResult.value is CodeCheckState.ServerFailure }
        idleUntil { activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.isNotEmpty() }
        assertEquals("Wrong or expired code", activity.findViewById<TextView>(R.id.OtpFragment_error_tv).text.toString())
    }
}
