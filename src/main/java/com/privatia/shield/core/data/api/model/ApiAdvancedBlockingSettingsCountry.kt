/*
 * Optional nullable id, countryCode and countryName strings; each defaults to null when omitted.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdvancedBlockingSettingsCountry(
    val id: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null
)
