/*
 * Holds one lookup reply: an optional error message and a required list of records.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLookupResponse(
    val errorMessage: String?,
    val lookupRecords: List<ApiLookupResult>
)
