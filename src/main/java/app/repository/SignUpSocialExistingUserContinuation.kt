/*
 * Signs in an existing user through the login repository's API and returns the auth token
 * response. When the credentials carry no social ID token, it falls back to plain OTP sign-in.
 * Otherwise it validates the token as a Google one and sends a combined social-media and OTP
 * request, unwrapping the auth token from the reply.
 */
package app.repository

import com.privatia.shield.core.data.api.model.ApiAuthTokenResponse
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiSignInWithSocialMediaRequest
import com.privatia.shield.core.data.api.model.MobileOTPCredentials
import com.privatia.shield.core.data.api.model.SocialMediaAuthRequest
import com.privatia.shield.core.domain.model.UserCredentials

suspend fun signUpWithSocialMediaExistingUser(
    credentials: UserCredentials,
    loginRepository: StmlLoginRepository,
    otpCredentials: ApiMobileOtpCredentials
): ApiAuthTokenResponse {
    val idToken = credentials.userIdToken
    if (idToken == null) {
        // No social media token: plain OTP sign-in
        return loginRepository.stmlApi.signIn(otpCredentials, "")
    }
    loginRepository.getOAuthProviderFromIdToken.validateGoogleProvider(idToken)
    val socialMediaRequest = SocialMediaAuthRequest("GOOGLE", idToken)
    // The OTP part is rebuilt from the device ID stored in preferences plus the phone number and
    // code from the credentials.
    val otpRequest = MobileOTPCredentials(
        loginRepository.preferences.deviceId,
        credentials.phoneNumber,
        credentials.code
    )
    return loginRepository.stmlApi.signUpWithSocialMedia(
        ApiSignInWithSocialMediaRequest(socialMediaRequest, otpRequest), ""
    ).authTokenResponse
}
