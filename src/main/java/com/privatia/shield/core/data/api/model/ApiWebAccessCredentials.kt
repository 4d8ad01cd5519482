/*
 * Holds an optional password; null is allowed and kept as it is.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWebAccessCredentials(
    val password: String?
)
