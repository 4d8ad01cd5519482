package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonClass
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Fields with defaults may be absent from JSON. The generated adapter then fills them through the
 * default-argument constructor.
 */
@JsonClass(generateAdapter = true)
data class ContactDetailRecord(
    val contactId: Long,
    val origin: Origin?,
    val type: Type?,
    val severity: Severity?,
    val additionalInfo: String?,
    val isPremiumLookup: Boolean = false,
    val isUserDefined: Boolean = false,
    val blockingState: BlockingState = BlockingState.NOT_SET,
)
