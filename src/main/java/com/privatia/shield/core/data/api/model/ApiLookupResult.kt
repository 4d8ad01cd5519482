/*
 * Models one record inside a response list; id must be present and non-null, and the other eleven
 * fields are optional strings.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLookupResult(
    val id: String,
    val firstname: String?,
    val lastname: String?,
    val city: String?,
    val cityId: String?,
    val zip: String?,
    val streetAddress: String?,
    val ownerFirstname: String?,
    val ownerLastname: String?,
    val sex: String?,
    val subsType: String?,
    val company: String?
)
