/*
 * Holds account profile fields that a generated Moshi adapter reads and writes. lookupAvailable
 * and autoPrimaryLookupEnabled have defaults for when their keys are absent.
 */
package com.privatia.shield.core.data.preferences.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountUserInfo(
    val firstName: String?,
    val lastName: String?,
    val streetAddress: String?,
    val zipCode: String?,
    val postalDistrict: String?,
    val registrationDate: Long?,
    val lookupAvailable: Int? = 0,
    val secondaryEmail: String?,
    val autoPrimaryLookupEnabled: Boolean? = true,
)
