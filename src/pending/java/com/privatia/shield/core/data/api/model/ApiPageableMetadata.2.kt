/*
 * Holds two required Long counts, totalElements and totalPages.
 */
package com.privatia.shield.core.data.api.model

import moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiPageableMetadata(
    val totalElements: Long,
    val totalPages: Long,
)
