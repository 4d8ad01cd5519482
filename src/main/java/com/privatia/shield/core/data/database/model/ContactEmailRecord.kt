package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonClass

/**
 * Only contactId and email lack defaults, so only they must be supplied.
 */
@JsonClass(generateAdapter = true)
data class ContactEmailRecord(
    val id: String = "0",
    val userDefinedId: Long? = null,
    val contactId: Long,
    val email: String,
    val userDefined: Boolean? = false,
)
