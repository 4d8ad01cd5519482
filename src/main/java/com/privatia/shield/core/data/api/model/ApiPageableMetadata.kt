/*
 * Holds the element and page totals that accompany a paged result, both as non-null longs.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPageableMetadata(
    @Json(name = "totalElements") val totalElements: Long,
    @Json(name = "totalPages") val totalPages: Long
)
