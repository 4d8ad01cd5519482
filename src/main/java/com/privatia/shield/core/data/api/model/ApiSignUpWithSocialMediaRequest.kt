/*
 * Holds a sign-up request pairing an optional social media auth request with non-null mobile user
 * sign-up data, with a Moshi adapter generated for it.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSignUpWithSocialMediaRequest(
    @JvmField val socialMediaAuthRequest: SocialMediaAuthRequest?,
    @JvmField val mobileUserSignUp: MobileUserSignUp
)
