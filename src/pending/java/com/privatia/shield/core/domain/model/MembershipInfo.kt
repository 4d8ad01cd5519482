package com.privatia.shield.core.domain.model

import qg.Json
import qg.JsonClass

/**
 * Both fields are nullable, so a missing or null key decodes to null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class MembershipInfo(
        @Json(name = "memberSince") val memberSince: Long?,
        @Json(name = "subscriptionInfo") val subscriptionInfo: SubscriptionInfo?
)
