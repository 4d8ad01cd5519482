/*
 * A request body carrying a single required email address.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiEmailRequest(
    val email: String,
)
