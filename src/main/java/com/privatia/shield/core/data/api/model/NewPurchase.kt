/*
 * Plain class, not data, so instances compare by identity only.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NewPurchase(
    val productId: String,
    val token: String,
)
