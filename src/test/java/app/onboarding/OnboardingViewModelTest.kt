/*
 * Drives OnboardingViewModel's phone sign-in against OnboardingBackend, whose repository,
 * preferences, API and context feed every dependency. Results arrive asynchronously, so waitFor
 * polls a condition while draining Robolectric's main looper. The tests cover three paths.
 * Submitting a new number ends in an EmailChange state. The resend countdown formats the remaining
 * time and resets once it expires. A wrong code produces a server failure and leaves the
 * repository unsubscribed.
 */
package app.onboarding

import android.app.Application
import app.auth.AccountSetupUseCase
import app.auth.IdTokenClaims
import app.auth.OAuthProviderValidator
import app.auth.ProfileUseCase
import app.auth.SessionUseCase
import app.auth.SignInUseCase
import app.auth.TokenRefreshUseCase
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.PreferencesHolder
import app.domain.SetSignupPromotionScheduled
import app.mail.helpers.DefaultDispatchers
import app.onboarding.OnboardingViewModel.CodeCheckState
import app.onboarding.OnboardingViewModel.ErrorState
import app.onboarding.OnboardingViewModel.OtpSendState
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.onboarding.OnboardingBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The phone sign-in of the onboarding flow against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own backend, which
     * tearDown closes.
     */
    private val backend = OnboardingBackend()

    /**
     * Every use case and holder wraps the same repository, so state written through one of them is
     * seen by the others.
     */
    private fun viewModel(): OnboardingViewModel {
        val repo = backend.repository
        return OnboardingViewModel(
            backend.context as Application, LoginRepositoryHolderB(repo), AccountSetupUseCase(repo), SignInUseCase(repo),
            ProfileUseCase(repo), SessionUseCase(repo), DefaultDispatchers(), backend.resetUser, TokenRefreshUseCase(repo),
            IdTokenClaims, OAuthProviderValidator, LoginRepositoryHolderC(repo), PreferencesHolder(backend.preferences),
            SetSignupPromotionScheduled(backend.preferences),
        )
    }

    /**
     * Polls for up to 10 s: each turn idles the main looper so posted updates land, then sleeps 20
     * ms to let background work advance. On timeout, check throws an IllegalStateException naming
     * what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun phoneNumberSignsInWithTheServersCodeAndReadsTheUserState() {
        val vm = viewModel()
        // The default region is left empty because the number is given in international "+" form.
        val phone = PhoneNumberUtil.getInstance().parse("+358401234567", "")
        // isSignIn = false takes the new-user path, which the isNewUser assertion below relies on.
        vm.submitPhoneNumber(phone, null, isSignIn = false)
        waitFor("user state") { vm.checkCodeResult.value is CodeCheckState.EmailChange }
        val state = vm.checkCodeResult.value as CodeCheckState.EmailChange
        assertTrue(state.userState.isNewUser)
        assertEquals(EmailInfo.EmailStatus.ABSENT, state.userState.emailInfo?.status)
        // The observer is attached before reading, so a value that is computed only while observed
        // is present.
        assertEquals("+358401234567", vm.phoneNumberE164.also { it.observeForever {} }.value)
        assertTrue(vm.loginUseCase.loginRepository.isSubscribed())
    }

    @Test
    fun theResendCountdownShowsMinutesAndSecondsThenResets() {
        val vm = viewModel()
        // The expiry is 125 900 ms ahead, about 125.9 s, which shows as "02:05", that is, 2 min 5
        // s with the fraction dropped. The next action uses an expiry 1 ms in the past and expects
        // Reset.
        OtpCountdownAction(OtpExpirationInfo(0, System.currentTimeMillis() + 125_900, null), vm)()
        ShadowLooper.idleMainLooper()
        assertEquals("02:05", (vm.timerState.value as OtpSendState.Countdown).timer)
        OtpCountdownAction(OtpExpirationInfo(0, System.currentTimeMillis() - 1, null), vm)()
        ShadowLooper.idleMainLooper()
        assertTrue(vm.timerState.value is OtpSendState.Reset)
    }

    @Test
    fun wrongCodeShowsTheServersError() {
        val vm = viewModel()
        val phone = PhoneNumberUtil.getInstance().parse("+358401234568", "")
        // Requests a code for the same number straight from the API to learn what the server
        // issued. The number is sent without the "+".
        val sent = runBlocking { backend.api.requestOtp(ApiOtpRequest(backend.preferences.deviceId, "358401234568"), "").code!! }
        vm.phoneNumber.value = phone
        // Picks a five-digit code that surely differs from the issued one: "11111" if the server
        // sent "00000", otherwise "00000".
        vm.checkCode(if (sent == "00000") "11111" else "00000", isAlreadyInPhonebook = false, useExistingCheck = false)
        waitFor("error") { vm.errorMessage.value is ErrorState.Message }
        assertTrue(vm.checkCodeResult.value is CodeCheckState.ServerFailure)
        // A rejected code must leave the login repository without a subscription.
        assertFalse(vm.loginUseCase.loginRepository.isSubscribed())
    }
}
