/*
 * Checks where LoadingUserStateViewModel takes a signed-in user's state from. Each test signs a
 * number up directly against the backend API, stores the returned tokens as a login, and then
 * calls checkUser. With no email info stored, the state arrives asynchronously from the server, so
 * the test polls for it. With email info stored, the state is already set when checkUser returns.
 * Each test uses its own number, and the backend is closed after each.
 */
package com.privatia.shield.onboarding.ui

import app.auth.AccountLinkUseCase
import app.auth.ProfileUseCase
import app.mail.helpers.DefaultDispatchers
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.onboarding.OnboardingBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Where a signed-in user starts: the stored state first, the server's when none is stored. */
@RunWith(RobolectricTestRunner::class)
class LoadingUserStateViewModelTest {
    private val backend = OnboardingBackend()

    @After
    fun tearDown() = backend.close()

    private fun viewModel() = LoadingUserStateViewModel(
        AccountLinkUseCase(backend.repository), ProfileUseCase(backend.repository), backend.resetUser, DefaultDispatchers(),
    )

    /**
     * Signs up without any screen: a code is requested for the device and number, the code in the
     * response is used for sign-up, and the tokens are stored with an expiry 60 000 ms from now.
     */
    private fun signUp(phone: String) = runBlocking {
        val device = backend.preferences.deviceId
        val code = backend.api.requestOtp(ApiOtpRequest(device, phone), "").code!!
        val tokens = backend.api.signUp(ApiMobileOtpCredentials(device, phone, code), "")
        backend.preferences.putInfoAfterLogin(phone, true, tokens.accessToken, tokens.refreshToken, "Bearer", System.currentTimeMillis() + 60_000)
    }

    @Test
    fun withoutAStoredStateTheServersStateIsRead() {
        signUp("358401234570")
        val vm = viewModel()
        vm.checkUser()
        // Polls for up to 10 s, idling the main looper every 20 ms, until a state is posted; if
        // none arrives, the cast below fails.
        val until = System.currentTimeMillis() + 10_000
        while (vm.userState.value == null && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val state = vm.userState.value as LoadingUserStateViewModel.UiState.LoggedIn
        // A number signed up moments ago is a new user whose email the server reports as absent.
        assertTrue(state.userState.isNewUser)
        assertEquals(EmailInfo.EmailStatus.ABSENT, state.userState.emailInfo?.status)
        // The loading flag must be cleared once the state is posted.
        assertEquals(false, vm.loading.value)
    }

    @Test
    fun aStoredStateIsUsedWithoutTheServer() {
        signUp("358401234571")
        backend.preferences.putEmailInfo(EmailInfo("a@b.example", null, EmailInfo.EmailStatus.CONFIRMED))
        val vm = viewModel()
        vm.checkUser()
        // No looper is idled here, so the state must already be set from the stored email info.
        val state = vm.userState.value as LoadingUserStateViewModel.UiState.LoggedIn
        assertEquals("a@b.example", state.userState.emailInfo?.email)
    }
}
