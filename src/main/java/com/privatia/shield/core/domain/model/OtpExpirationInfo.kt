/*
 * Holds expiry and retry times in milliseconds, plus an optional code.
 */
package com.privatia.shield.core.domain.model

data class OtpExpirationInfo(
    val expiresAtMillis: Long,
    val retryAtMillis: Long,
    val code: String?
)
