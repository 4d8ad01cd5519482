/*
 * Holds a sign-in request pairing an optional social media auth request with non-null mobile OTP
 * credentials, with a Moshi adapter generated for it.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSignInWithSocialMediaRequest(
    @JvmField val socialMediaAuthRequest: SocialMediaAuthRequest?,
    @JvmField val mobileOTPCredentials: MobileOTPCredentials
)
