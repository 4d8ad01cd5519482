/*
 * Holds one required string id that Moshi converts to and from JSON.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LookupDetailRequest(
    val id: String
)
