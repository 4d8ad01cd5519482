/*
 * Drives three onboarding bindings directly and records what reaches their handlers. Each test
 * inflates the layout, sets the binding's variables, runs executePendingBindings and then clicks
 * buttons. The variables are set before executePendingBindings, the pass that applies them to the
 * views. Recording into an ordered list checks which handler each click reached and that nothing
 * else was called.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.SavedStateHandle
import app.auth.WorkScheduler
import app.navigation.PhoneConfirmListener
import app.onboarding.OnboardingCallback
import com.privatia.shield.R
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository

@RunWith(RobolectricTestRunner::class)
class OnboardingButtonsTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
    /**
     * Each call gets a fresh FrameLayout only for layout params; the returned root is not attached
     * to it.
     */
    private fun inflate(layout: Int) = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)

    /** The confirm-number dialog shows the number and hands confirm and resend to its listener. */
    @Test
    fun confirmNumberDialogConfirmsOrResends() {
        val calls = mutableListOf<String>()
        val binding = ConfirmNumberDialogBinding(inflate(R.layout.fragment_confirm_number), null)
        binding.setPhoneNumber("+4790000001")
        binding.setListener(object : PhoneConfirmListener {
            override fun onConfirm() { calls += "confirm" }
            override fun onResend() { calls += "resend" }
        })
        binding.executePendingBindings()
        // The expected title is ConfirmNumberDialog_title formatted with +4790000001, so this
        // checks that the binding passes phoneNumber as the format argument.
        assertEquals(context.getString(R.string.ConfirmNumberDialog_title, "+4790000001"), binding.messageView.text.toString())
        binding.nextButton.performClick()
        binding.cancelButton.performClick()
        // The cancel button leads to onResend, and the list pins that wiring as well as the click
        // order.
        assertEquals(listOf("confirm", "resend"), calls)
    }

    /** The not-in-phonebook dialog completes onboarding, or goes to the page it was opened for. */
    @Test
    fun notInPhonebookDialogCompletesOrGoesToItsPage() {
        val calls = mutableListOf<String>()
        val binding = ActionButtonsBindingImpl(inflate(R.layout.dialog_confirm_not_in_your_phonebook), null)
        // With 3 as the selectedId, the expected "page 3" shows the secondary button passes the
        // bound id to goToPage.
        binding.setSelectedId(3)
        binding.setHandler(object : OnboardingCallback {
            override fun onComplete() { calls += "complete" }
            override fun goToPage(page: Int) { calls += "page $page" }
        })
        binding.executePendingBindings()
        binding.primaryButton.performClick()
        binding.secondaryButton.performClick()
        assertEquals(listOf("complete", "page 3"), calls)
    }

    /** The code screen's verify button starts the sign-in step, its cancel button skips it. */
    @Test
    fun codeScreenStartsOrSkips() {
        // Every AuthRepository method throws with its own name, so the test fails if either click
        // reaches the repository.
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ -> error(m.name) } as AuthRepository
        // isSignIn=true in the saved state is what the assertion below reads back through
        // viewModel.isSignIn.
        val viewModel = SignInOnboardingViewModel(WorkScheduler(context, auth), SavedStateHandle(mapOf("isSignIn" to true)))
        val binding = OtpFragmentBindingImpl(inflate(R.layout.fragment_otp), null)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        assertTrue(viewModel.isSignIn && binding.OtpFragmentOtpView.isEnabled)
        binding.verifyButton.performClick()
        // The verify click moves the view model's state to Start, and the cancel click below moves
        // it on to Skip.
        assertEquals(SignInOnboardingViewModel.State.Start, viewModel.state.value)
        binding.cancelButton.performClick()
        assertEquals(SignInOnboardingViewModel.State.Skip, viewModel.state.value)
    }
}
