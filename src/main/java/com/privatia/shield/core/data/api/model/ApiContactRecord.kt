/*
 * Describes a contact record bound to JSON by a Moshi-generated adapter, where every field except
 * the phone and email lists may be null. Two derived flags classify the record from its fields and
 * are recomputed on each access.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

@JsonClass(generateAdapter = true)
data class ApiContactRecord(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val spamNotes: String?,
    val phones: List<String>,
    val emails: List<String>,
    val androidUid: String?,
    val iosUid: String?,
    val type: BlockingType?,
    val spamType: Type?,
    val spamOrigin: Origin?,
    val lookupId: String?,
    val recordCategory: String?,
    val deprecated: Boolean?,
    val reportPayload: ApiContactRecordPayload?,
    val zip: String?,
    val city: String?,
    val streetAddress: String?,
) {

    /**
     * True only when androidUid is non-null and starts with SHIELD_CONTACT_PREFIX, so
     * "SHIELD_CONTACT_7" gives true and a null androidUid gives false.
     */
    val isUserDefinedContact: Boolean
        get() = androidUid?.startsWith(SHIELD_CONTACT_PREFIX) == true

    /**
     * Needs a lookupId with some non-whitespace character and at least one phone, so a lookupId of
     * " " gives false.
     */
    val isPremiumLookupContact: Boolean
        get() = !lookupId.isNullOrBlank() && phones.isNotEmpty()

    companion object {
        const val SHIELD_CONTACT_PREFIX = "SHIELD_CONTACT_"
    }
}
