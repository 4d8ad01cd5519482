package com.privatia.shield.core.data.api.model

import moshi.JsonClass

/**
 * Wraps one required email string; it has no other fields.
 */
@JsonClass(generateAdapter = true)
internal data class ApiRemoteFilteringEmail(
    val email: String,
)
