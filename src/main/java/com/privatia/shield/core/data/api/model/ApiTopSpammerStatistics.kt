/*
 * Holds one required integer, total, which Moshi maps to and from JSON.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTopSpammerStatistics(
    val total: Int
)
