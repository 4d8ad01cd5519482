/*
 * Auth request pairing a social media provider name with its token.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialMediaAuthRequest(
    val socialMediaProvider: String,
    val token: String
)
