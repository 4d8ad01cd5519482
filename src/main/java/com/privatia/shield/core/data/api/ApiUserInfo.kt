package com.privatia.shield.core.data.api

import com.squareup.moshi.JsonClass

/**
 * The account details the server keeps for the signed-in user; every field may be absent.
 */
@JsonClass(generateAdapter = true)
data class ApiUserInfo(
    val phone: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val streetAddress: String? = null,
    val zipCode: String? = null,
    val locality: String? = null,
    val registrationDate: String? = null,
    val lookupAvailable: Int? = null,
    val secondaryEmail: String? = null,
    val autoLookupEnabled: Boolean? = null,
    val autoPrimaryLookupEnabled: Boolean? = null,
)
