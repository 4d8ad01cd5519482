/*
 * Carries SMS content with optional phone and sender, convertible by Moshi and parcelable on
 * Android.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SmsPayload(
    val phone: String? = null,
    val sender: String? = null,
    val content: String
):  Parcelable
