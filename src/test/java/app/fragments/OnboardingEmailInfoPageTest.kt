/*
 * Checks that the onboarding email page's message shows the address from the session flow and
 * updates when that flow emits a new one. A MutableStateFlow is returned as observeSession by a
 * reflective AuthRepository proxy. It reaches the page through LoginUseCase and
 * OnboardingEmailInfoViewModel, which is bound to the inflated layout under a resumed lifecycle
 * owner. Before each read, the main looper is drained and the pending bindings are executed.
 */
package app.fragments

import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.blocked.usecases.LoginUseCase
import app.databinding.OnboardingEmailInfoBinding
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.EmailInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository

@RunWith(RobolectricTestRunner::class)
class OnboardingEmailInfoPageTest {
    /** The onboarding email page names the address of the user's session, and follows it when it changes. */
    @Test
    fun showsTheSessionsAddress() {
        val session = MutableStateFlow<EmailInfo?>(EmailInfo("first@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
        // The proxy answers only observeSession; any other repository call throws with that
        // method's name, so an unexpected dependency fails the test loudly.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "observeSession") session else error(m.name)
        } as AuthRepository
        val owner = object : LifecycleOwner {
            // RESUMED makes the bindings that observe through this owner active, so they receive
            // the view model's updates.
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        // Inflating through the app theme lets theme attributes in the layout resolve, which the
        // bare application context would not do.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
        // The FrameLayout parent supplies layout params, while attachToRoot false leaves the view
        // unattached.
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_onboarding_email_info, FrameLayout(context), false)
        val binding = OnboardingEmailInfoBinding(root, null)
        binding.lifecycleOwner = owner
        binding.setViewModel(OnboardingEmailInfoViewModel(LoginUseCase(repository)))

        // Order matters: idling first runs the posted collection and dispatch work, and
        // executePendingBindings then copies the result into the views; reversing the steps would
        // read stale text.
        fun shown(): String { shadowOf(Looper.getMainLooper()).idle(); binding.executePendingBindings(); return binding.messageView.text.toString() }
        assertEquals(context.getString(R.string.OnboardingEmailInfoFragment_title, "first@mail.example"), shown())
        // A second emission on the same flow proves the page keeps following the session rather
        // than reading it once.
        session.value = EmailInfo("second@mail.example", null, EmailInfo.EmailStatus.CONFIRMED)
        assertEquals(context.getString(R.string.OnboardingEmailInfoFragment_title, "second@mail.example"), shown())
    }
}
