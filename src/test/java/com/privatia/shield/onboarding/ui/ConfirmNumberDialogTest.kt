package com.privatia.shield.onboarding.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contacts.AppLinksProvider
import app.navigation.PhoneConfirmListener
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.TestBindings
import com.privatia.shield.onboarding.OnboardingBackend
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.onboarding.OnboardingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The confirm-number dialog shows the number and hands "next" to the listening screen, then closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class ConfirmNumberDialogTest {
    class Listener : Fragment(), PhoneConfirmListener {
        val calls = mutableListOf<String>()
        override fun onConfirm() { calls += "confirm" }
        override fun onResend() { calls += "resend" }
    }

    @Test
    fun nextConfirmsTheNumberToTheListenerAndCloses() {
        val backend = OnboardingBackend()
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(OnboardingViewModel::class.java to { backend.onboardingViewModel() })
        TestBindings.install()
        HiltTestApp.injections = mapOf("injectWelcomeFragment" to { f -> (f as WelcomeFragment).consentManager = AppLinksProvider(f.requireContext()) })
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val listener = Listener()
        activity.supportFragmentManager.beginTransaction().add(listener, "listener").commitNow()
        val dialog = ConfirmNumberDialog().apply { arguments = android.os.Bundle().apply { putString("phoneNumber", "+358 40 1234567") } }
        dialog.showNow(activity.supportFragmentManager, "confirm")
        ShadowLooper.idleMainLooper()
        val root = dialog.requireView() as ViewGroup
        assertTrue((root.getChildAt(0) as TextView).text.endsWith("+358 40 1234567"))
        root.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("confirm"), listener.calls)
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm"))
        backend.close()
    }
}
