package com.privatia.shield.onboarding

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigation
import app.auth.AccountLinkUseCase
import app.auth.AccountSetupUseCase
import app.auth.IdTokenClaims
import app.auth.OAuthProviderValidator
import app.auth.ProfileUseCase
import app.auth.SessionUseCase
import app.auth.SignInUseCase
import app.auth.TokenRefreshUseCase
import app.auth.UserStateUseCase
import app.contacts.AppLinksProvider
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.PreferencesHolder
import app.domain.PreferencesHolder2
import app.mail.helpers.DefaultDispatchers
import app.onboarding.OnboardingViewModel
import com.privatia.shield.R
import com.privatia.shield.onboarding.ui.LoadingUserStateViewModel
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel
import com.privatia.shield.onboarding.ui.WelcomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.work.WorkManager
import com.privatia.shield.core.service.ServerLogoutWork
import org.robolectric.shadows.ShadowToast
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** OnboardingActivity from a fresh install, its screens' view models built over the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class OnboardingActivityTest {
    private lateinit var backend: OnboardingBackend

    @Before
    fun setUp() {
        backend = OnboardingBackend()
        val repo = backend.repository
        val app = backend.context as Application
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(
            OnboardingViewModel::class.java to { backend.onboardingViewModel() },
            LoadingUserStateViewModel::class.java to { LoadingUserStateViewModel(AccountLinkUseCase(repo), ProfileUseCase(repo), backend.resetUser, DefaultDispatchers()) },
            ResetNotLoggedInViewModel::class.java to { ResetNotLoggedInViewModel(UserStateUseCase(repo)) },
        )
        TestBindings.install()
        HiltTestApp.injections = mapOf("injectWelcomeFragment" to { f -> (f as WelcomeFragment).consentManager = AppLinksProvider(app) })
    }

    @After
    fun tearDown() = backend.close()

    private fun start() = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun OnboardingActivity.nav() = Navigation.findNavController(this, R.id.nav_host_fragment_content_onboarding)

    @Test
    fun expiredSessionStartsOnNotLoggedIn() {
        backend.preferences.putUserSessionExpired(true)
        val activity = start()
        assertEquals(R.id.NotLoggedInFragment, activity.nav().currentDestination?.id)
        assertEquals(null, activity.nav().previousBackStackEntry)
    }

    @Test
    fun loadingWithoutAStoredUserOffersTheLogoutThatLeadsToNotLoggedIn() {
        val activity = start()
        activity.nav().navigate(R.id.LoadingUserStateFragment)
        ShadowLooper.idleMainLooper()
        val logout = activity.findViewById<View>(R.id.LoadingUserState_action_btn)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        val until = System.currentTimeMillis() + 10_000
        while (activity.nav().currentDestination?.id != R.id.NotLoggedInFragment && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(R.id.NotLoggedInFragment, activity.nav().currentDestination?.id)
    }

    @Test
    fun aStoredUserOutsideTheLoadingAndPagerScreensIsReset() {
        backend.preferences.putInfoAfterLogin("358401234569", false, "access", "refresh", "Bearer", System.currentTimeMillis() + 60_000)
        start()
        val until = System.currentTimeMillis() + 10_000
        while (backend.preferences.isUserLoggedIn && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertFalse(backend.preferences.isUserLoggedIn)
        val logout = WorkManager.getInstance(backend.context).getWorkInfosByTag(ServerLogoutWork::class.java.name).get()
        assertEquals(1, logout.size)
    }

    @Test
    fun backOnTheTaskRootFirstShowsTheHintThenExits() {
        val activity = start()
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun freshInstallStartsOnWelcomeWhosePolicyLinkOpensThePolicyPage() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment_content_onboarding)
        assertEquals(R.id.WelcomeFragment, nav.currentDestination?.id)

        val policy = activity.findViewById<TextView>(R.id.WelcomeFragment_policy_tv)
        val text = policy.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        spans.first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "privacy policy" }.onClick(policy)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PolicyViewerActivity::class.java.name, started.component?.className)
        assertEquals(AppLinksProvider(activity).buildAppLinks().privacyPolicy, started.getStringExtra("linkKey"))
    }
}
