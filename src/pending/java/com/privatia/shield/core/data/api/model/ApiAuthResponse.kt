package com.privatia.shield.core.data.api.model

import qg.Json
import qg.JsonClass

/**
 * Required field with no default. Its JSON name equals the property name.
 */
@JsonClass(generateAdapter = true)
data class ApiAuthResponse(
    @Json(name = "authTokenResponse")
    val authTokenResponse: ApiAuthTokenResponse
)
