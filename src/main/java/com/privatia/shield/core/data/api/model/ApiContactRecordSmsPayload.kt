/*
 * A request body with three required text fields: phone, sender and message.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiContactRecordSmsPayload(
    val phone: String,
    val sender: String,
    val message: String,
)
