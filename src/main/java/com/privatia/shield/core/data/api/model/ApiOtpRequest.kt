/*
 * Holds deviceId and phone, while platform, buildType and sendVia fall back to fixed strings when
 * not given.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOtpRequest(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "platform") val platform: String = "ANDROID",
    @Json(name = "buildType") val buildType: String = "RELEASE",
    @Json(name = "sendVia") val sendVia: String = "SMS"
)
