/*
 * The email confirmation status as the server sends it. status stays a raw string, and the nested
 * enum turns it into the domain status.
 */
package com.privatia.shield.core.data.api.model

import com.privatia.shield.core.domain.model.EmailInfo
import com.squareup.moshi.JsonClass

/**
 * status is the name of a [Status]; additionalInfo.timestamp is when the confirmation expires.
 */
@JsonClass(generateAdapter = true)
data class ApiEmailStatusResponse(
    val email: String?,
    val status: String,
    val additionalInfo: AdditionalInfo?,
) {
    @JsonClass(generateAdapter = true)
    data class AdditionalInfo(
        val timestamp: Long?,
    )

    enum class Status {
        ABSENT,
        CONFIRMED,
        CONFIRMATION_EXPIRED,
        CONFIRMATION_PENDING,
        CONFIRMATION_EXPIRED_AND_RENEWED;

        /**
         * The lookup is by name, so a constant with no same-named EmailStatus makes valueOf throw
         * IllegalArgumentException.
         */
        fun toEmailStatus(): EmailInfo.EmailStatus = EmailInfo.EmailStatus.valueOf(name)
    }
}
