/*
 * Holds one page of filter records together with its paging metadata; both fields are non-null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPageableDataFilterRecord(
    @Json(name = "metadata") val metadata: ApiPageableMetadata,
    @Json(name = "data") val data: List<ApiFilterRecord>
)
