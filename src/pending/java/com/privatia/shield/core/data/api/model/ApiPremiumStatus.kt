package com.privatia.shield.core.data.api.model

import moshi.Json
import moshi.JsonClass

/**
 * subscriptionType, active and webSubscriber are required. The date strings and the two trailing
 * flags may be null or absent.
 */
@JsonClass(generateAdapter = true)
internal data class ApiPremiumStatus(
    @Json(name = "subscriptionType")
    val subscriptionType: String,
    @Json(name = "active")
    val active: Boolean,
    @Json(name = "startedAt")
    val startedAt: String?,
    @Json(name = "expiredAt")
    val expiredAt: String?,
    @Json(name = "webSubscriber")
    val webSubscriber: Boolean,
    @Json(name = "fcmTokenInvalid")
    val fcmTokenInvalid: Boolean?,
    @Json(name = "wasPremiumSubscriber")
    val wasPremiumSubscriber: Boolean?,
)
