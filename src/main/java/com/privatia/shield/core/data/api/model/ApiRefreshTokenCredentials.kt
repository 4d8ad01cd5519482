/*
 * Carries one required refresh token string under the JSON name refreshToken.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiRefreshTokenCredentials(
    @Json(name = "refreshToken")
    val refreshToken: String,
)
