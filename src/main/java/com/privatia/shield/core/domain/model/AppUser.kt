/*
 * Holds a signed-in user's new-user flag, phone number and optional membership data. Moshi maps it
 * to JSON by the names given in @Json.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppUser(

    @Json(name = "isNewUser")
    val isNewUser: Boolean,

    @Json(name = "phoneNumber")
    val phoneNumber: String,

    @Json(name = "membershipInfo")
    val membershipInfo: MembershipInfo?,

    ) {
    /**
     * These are body properties, not constructor parameters, so they are derived on construction,
     * are null when membershipInfo or subscriptionInfo is null, and are never read from or written
     * to JSON by the adapter.
     */
    val isPremium: Boolean? = membershipInfo?.subscriptionInfo?.isPremium()

    val isFreemium: Boolean? = membershipInfo?.subscriptionInfo?.isFreemium
}
