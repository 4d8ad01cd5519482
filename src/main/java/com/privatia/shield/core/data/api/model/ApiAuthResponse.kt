/*
 * Holds one required authTokenResponse object, mapped from the JSON name with the same spelling.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAuthResponse(
    @Json(name = "authTokenResponse")
    val authTokenResponse: ApiAuthTokenResponse
)
