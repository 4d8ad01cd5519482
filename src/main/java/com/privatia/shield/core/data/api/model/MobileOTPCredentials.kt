/*
 * Device ID with optional phone and OTP, both defaulting to null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileOTPCredentials(
    val deviceId: String,
    val phone: String?= null,
    val otp: String?= null
)
