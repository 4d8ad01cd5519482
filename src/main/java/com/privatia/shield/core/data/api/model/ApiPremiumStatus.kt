/*
 * Holds a premium subscription status read from JSON: subscriptionType, active and webSubscriber
 * are required, while both dates, kept as raw strings, and the two extra flags may be null or
 * absent.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPremiumStatus(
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
