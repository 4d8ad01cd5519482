/*
 * Pairs a nullable id with a nullable ip string, both defaulting null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdvancedBlockingSettingsIp(
    val id: String? = null,
    val ip: String? = null
)
