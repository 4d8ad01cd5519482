/*
 * Blocking-settings entry for a number, whose contact flag defaults to false and whose type
 * defaults to ItemType.NUMBER when omitted.
 */
package com.privatia.shield.core.data.api.model

import blocking.ItemType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdvancedBlockingSettingsNumber(
    val id: String? = null,
    val blockedNumber: String? = null,
    val isContactNumber: Boolean? = false,
    val type: ItemType? = ItemType.NUMBER
)
