/*
 * Holds an email payload for Moshi JSON, where ip and alias may be null and the other fields are
 * required.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiContactRecordEmailPayload(
    val ip: String?,
    val alias: String?,
    val email: String,
    val subject: String,
    val content: String
)
