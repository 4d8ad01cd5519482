/*
 * JSON data with three required strings and an optional deviceName that is null when not supplied.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileOtpCredentials(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "otp") val otp: String,
    @Json(name = "deviceName") val deviceName: String? = null
)
