/*
 * Carries an enabled flag and a token, with platform defaulting to "ANDROID" when omitted.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFcmTokenRequest(
    val enabled: Boolean,
    val token: String,
    val platform: String = "ANDROID"
)
