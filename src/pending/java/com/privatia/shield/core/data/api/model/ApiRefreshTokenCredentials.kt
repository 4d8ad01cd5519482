package com.privatia.shield.core.data.api.model

import moshi.Json
import moshi.JsonClass

/**
 * Request body carrying a single required refresh token string.
 */
@JsonClass(generateAdapter = true)
internal data class ApiRefreshTokenCredentials(
    @Json(name = "refreshToken")
    val refreshToken: String,
)
