/*
 * Holds the decoded reply: expiresIn and retryAfter are required longs, while whitelisted and code
 * may be null or absent.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOtpResponse(
    @Json(name = "expiresIn") val expiresIn: Long,
    @Json(name = "retryAfter") val retryAfter: Long,
    @Json(name = "whitelisted") val whitelisted: Boolean?,
    @Json(name = "code") val code: String?
)
