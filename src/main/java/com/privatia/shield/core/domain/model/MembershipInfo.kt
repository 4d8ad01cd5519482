/*
 * JSON model of membership; memberSince and subscriptionInfo may each be null or missing.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MembershipInfo(
        @Json(name = "memberSince") val memberSince: Long?,
        @Json(name = "subscriptionInfo") val subscriptionInfo: SubscriptionInfo?
)
