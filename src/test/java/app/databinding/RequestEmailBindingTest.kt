/*
 * Binds the request-email layout to an OnboardingEmailActionViewModel and checks the idle
 * background shape, then the error shapes after an empty submit, then two-way binding of both
 * address fields. The binding observes LiveData only through a lifecycle owner, so a hand-made
 * owner is moved to RESUMED before the view model is bound.
 */
package app.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.auth.LogoutUseCase
import app.auth.SignOutUseCase
import app.fragments.OnboardingEmailActionViewModel
import app.fragments.OnboardingEmailActionViewModel.EmailActionState
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RequestEmailBindingTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)

    /** An empty request puts both address fields in their error shapes; typed addresses reach the view model. */
    @Test
    fun emptyRequestMarksBothFieldsAndTypedAddressesReachTheViewModel() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // LiveData delivers to observers only while the owner is at least STARTED; in a lower
        // state the state changes would never reach the views.
        owner.registry.currentState = Lifecycle.State.RESUMED
        // The empty request never reaches the repository.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            error("unexpected call ${m.name}")
        } as AuthRepository
        val viewModel = OnboardingEmailActionViewModel(LogoutUseCase(repository), SignOutUseCase(repository))
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_request_email, FrameLayout(context), false)
        val binding = EmailActionFragmentBinding(root, null)
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // createdFromResId names the drawable resource behind the background; before any submit
        // the email field has its normal up shape.
        assertEquals(R.drawable.double_input_up_round_shape, shadowOf(binding.emailLayout.background).createdFromResId)

        binding.submitButton.performClick()
        // Idling the main looper delivers any state update posted by the click, and the second
        // executePendingBindings then redraws the backgrounds from it.
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()
        assertEquals(EmailActionState.EMAILS_ARE_EMPTY, viewModel.state.value)
        // EMAILS_ARE_EMPTY switches both fields: the upper field to its up error shape and the
        // confirmation field to its down error shape.
        assertEquals(R.drawable.double_input_up_round_error_shape, shadowOf(binding.emailLayout.background).createdFromResId)
        assertEquals(R.drawable.double_input_down_round_error_shape, shadowOf(binding.confirmEmailLayout.background).createdFromResId)

        // setText reaches the view model through the two-way binding listeners right away, so the
        // values are read below without idling the looper.
        binding.emailInput.setText("ann@mail.example")
        binding.confirmEmailInput.setText("ann@mail.example")
        assertEquals("ann@mail.example", viewModel.email.value)
        assertEquals("ann@mail.example", viewModel.password.value)
    }
}
