/*
 * Carries one required phone string, serialized through a Moshi-generated adapter.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiContactRecordCallPayload(
    val phone: String,
)
