/*
 * Nullable id and keyword strings, each null unless supplied at construction.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdvancedBlockingSettingsKeyword(
    val id: String? = null,
    val keyword: String? = null
)
