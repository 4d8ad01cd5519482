/*
 * Response listing available in-app packs, each with a required pack type string and lookup
 * number.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAllAvailableInAppProducts(val availablePacks: List<ApiAvailablePack>) {
    @JsonClass(generateAdapter = true)
    class ApiAvailablePack(val packType: String, val lookupNumber: Int)
}
