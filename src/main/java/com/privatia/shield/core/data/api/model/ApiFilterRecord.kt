/*
 * Holds one filter entry as read from the API: required id, value, updatedAt and two flags, plus
 * optional holder, owner and classification strings. The raw source string is kept as is and
 * becomes a BlockingSource only on request through parseSource.
 */
package com.privatia.shield.core.data.api.model

import blocking.BlockingSource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFilterRecord(
    @Json(name = "id") val id: String,
    @Json(name = "holderFirstName") val holderFirstName: String?,
    @Json(name = "holderLastName") val holderLastName: String?,
    @Json(name = "ownerFirstName") val ownerFirstName: String?,
    @Json(name = "ownerLastName") val ownerLastName: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "origin") val origin: String?,
    @Json(name = "severity") val severity: String?,
    @Json(name = "category") val category: String?,
    @Json(name = "source") val source: String?,
    @Json(name = "value") val value: String,
    @Json(name = "updatedAt") val updatedAt: String,
    @Json(name = "active") val active: Boolean,
    @Json(name = "topSpammer") val topSpammer: Boolean,
) {
    /** Маппинг строкового ключа из API в [BlockingSource]. Возвращает null если ключ пуст или неизвестен. */
    fun parseSource(): BlockingSource? {
        // Null and empty keys stop here, so only a non-empty string reaches the lookup.
        val key = source?.takeIf { it.isNotEmpty() } ?: return null
        // The match is exact and case-sensitive against enum constant names, so "x" does not match
        // a constant X; an unmatched key yields null.
        return BlockingSource.entries.firstOrNull { it.name == key }
    }
}
