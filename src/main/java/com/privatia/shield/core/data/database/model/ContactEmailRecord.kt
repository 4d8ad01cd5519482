/*
 * Holds one email address of a contact, with a Moshi-generated adapter. Only contactId and email
 * lack defaults; id falls back to "0" and userDefined to false.
 */
package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactEmailRecord(
    @JvmField val id: String = "0",
    @JvmField val userDefinedId: Long? = null,
    @JvmField val contactId: Long,
    @JvmField val email: String,
    @JvmField val userDefined: Boolean? = false,
)
