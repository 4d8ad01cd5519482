/*
 * Models a token response parsed by a Moshi-generated adapter: accessToken, refreshToken and
 * expiresIn must be present, tokenType may be null, and createdAt records local construction time.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ApiAuthTokenResponse(

    @Json(name = "accessToken")
    val accessToken: String,

    @Json(name = "refreshToken")
    val refreshToken: String,

    @Json(name = "tokenType")
    val tokenType: String?,

    @Json(name = "expiresIn")
    val expiresIn: Int,
) {
    // Set when the instance is created; not serialized.
    @Transient
    val createdAt: Date = Date()

    companion object {
        // @JvmField exposes EMPTY to Java as a static field rather than through a getter.
        @JvmField
        val EMPTY = ApiAuthTokenResponse("", "", "", -1)
    }
}
