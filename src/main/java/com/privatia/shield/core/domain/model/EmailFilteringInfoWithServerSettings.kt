/*
 * Pairs an account's filtering info with its optional incoming and outgoing server settings
 * strings, and can be parceled and serialized to JSON.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EmailFilteringInfoWithServerSettings(
    val incomingServerSettings: String?,
    val outgoingServerSettings: String?,
    val filteringInfoV2: EmailFilteringInfoV2,
) : Parcelable
