/*
 * Wraps one required email string, whose JSON name comes from the property.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiRemoteFilteringEmail(
    val email: String,
)
