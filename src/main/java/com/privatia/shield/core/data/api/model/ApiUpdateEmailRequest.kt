/*
 * Carries a social media provider name and a token, both required non-null strings.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUpdateEmailRequest(
    val socialMediaProvider: String,
    val token: String
)
