/*
 * Sign-up request: device ID and name required; phone, OTP and token may be null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileUserSignUp(
    val deviceId: String,
    val phone: String?,
    val otp: String?,
    val deviceName: String,
    val token: String?
)
