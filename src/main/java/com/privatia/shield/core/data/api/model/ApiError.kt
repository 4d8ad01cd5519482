package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The server's error body when details is a plain string (ApiErrorListDetails has a map).
 */
@JsonClass(generateAdapter = true)
data class ApiError(
    @Json(name = "status") val status: String,
    @Json(name = "errorCode") val errorCode: String,
    @Json(name = "message") val message: String?,
    @Json(name = "details") val details: String?,
    @Json(name = "timestamp") val timestamp: String,
    @Json(name = "debugMessage") val debugMessage: String?,
)
