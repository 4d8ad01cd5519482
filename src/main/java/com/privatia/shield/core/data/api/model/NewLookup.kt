/*
 * Request body holding a single required, non-null search term.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewLookup(
    val searchTerm: String
)
