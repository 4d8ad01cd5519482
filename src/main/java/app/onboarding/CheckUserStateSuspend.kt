/*
 * Fetches the account state from the login repository and posts it as an EmailChange check result.
 * An EmailChangeModel is attached only when a device token is present and its extracted email
 * claim differs from the account email. Any throwable posts Unknown and is rethrown.
 */
package app.onboarding

import app.auth.AuthProvider
import app.auth.IdTokenClaims
import app.auth.OAuthProviderValidator
import app.onboarding.OnboardingViewModel.CodeCheckState
import com.privatia.shield.onboarding.domain.model.EmailChangeModel

internal suspend fun OnboardingViewModel.checkUserState() {
    try {
        val user = checkUserUseCase.loginRepository.checkUserState()

        // the account email differs from the email in the token: prepare an email change
        val changedMail =
            deviceToken?.let { token ->

                val userEmail = user.emailInfo?.email ?: return@let null
                val tokenEmail = IdTokenClaims.extractClaim(token)
                if (userEmail == tokenEmail) return@let null

                OAuthProviderValidator.validateGoogleProvider(token)

                // A missing phone number returns from checkUserState itself, so no result is
                // posted, and a null token claim becomes an empty string.
                EmailChangeModel(
                    phoneNumberE164.value ?: return@checkUserState,
                    userEmail,
                    AuthProvider.Google,
                    token,
                    tokenEmail ?: "",
                )
            }

        checkCodeResult.postValue(
            CodeCheckState.EmailChange(
                user,
                changedMail,
            ),
        )
    } catch (e: Throwable) {
        checkCodeResult.postValue(CodeCheckState.Unknown)
        throw e
    }
}
