/*
 * Registers a new user, using plain OTP sign-up when the credentials have no social ID token and a
 * Google social-media sign-up otherwise. The social request carries the stored device ID, phone
 * number, code, a formatted device name and the ID token. Either way, the sign-up is then reported
 * to both analytics services before the response is returned.
 */
package app.repository

import com.privatia.shield.core.data.api.model.ApiAuthTokenResponse
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiSignUpWithSocialMediaRequest
import com.privatia.shield.core.data.api.model.MobileUserSignUp
import com.privatia.shield.core.data.api.model.SocialMediaAuthRequest
import com.privatia.shield.core.domain.model.UserCredentials
import app.mail.helpers.DeviceNameFormatter
import java.util.Locale

suspend fun signUpWithSocialMediaNonExistingUser(
    credentials: UserCredentials,
    loginRepository: StmlLoginRepository,
    otpCredentials: ApiMobileOtpCredentials
): ApiAuthTokenResponse {
    val idToken = credentials.userIdToken
    val response: ApiAuthTokenResponse = if (idToken == null) {
        // No social media token: plain OTP sign-up
        loginRepository.stmlApi.signUp(otpCredentials, "")
    } else {
        loginRepository.getOAuthProviderFromIdToken.validateGoogleProvider(idToken)
        val socialMediaRequest = SocialMediaAuthRequest("GOOGLE", idToken)
        // The device name uses the provider's locale, or the system default when that is null. A
        // null name is sent as an empty string.
        val signUp = MobileUserSignUp(
            loginRepository.preferences.deviceId,
            credentials.phoneNumber,
            credentials.code,
            DeviceNameFormatter.getDeviceName(
                loginRepository.context,
                (loginRepository.localeProvider.locale ?: Locale.getDefault())
            ) ?: "",
            idToken
        )
        loginRepository.stmlApi.signUpWithSocialMedia2(
            ApiSignUpWithSocialMediaRequest(socialMediaRequest, signUp), ""
        )
    }
    // Tracking runs only after the API call returns, so a call that throws records no sign-up.
    loginRepository.analyticService.trackSignUp()
    loginRepository.facebookAnalyticsService.trackSignUp()
    return response
}
