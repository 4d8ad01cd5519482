/*
 * Holds four blocking switches that Moshi reads and writes through a generated adapter, and all of
 * them are off by default.
 */
package stml.shield.stmlsmscommon.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys equal the property names, and a missing key becomes false.
 */
@JsonClass(generateAdapter = true)
data class FilteringSettings(
    @Json(name = "blockTopSpammers") val blockTopSpammers: Boolean = false,
    @Json(name = "blockHiddenNumbers") val blockHiddenNumbers: Boolean = false,
    @Json(name = "blockForeignNumbers") val blockForeignNumbers: Boolean = false,
    @Json(name = "blockNotInPhoneBook") val blockNotInPhoneBook: Boolean = false
)
