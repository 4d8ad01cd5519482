/*
 * Holds the lookup details stored for one contact, and Moshi generates its JSON adapter.
 */
package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonClass
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Only the last three properties have defaults, and ContactDetailRecordJsonAdapter tracks whether
 * they were supplied. The four nullable ones without defaults stay null when absent.
 */
@JsonClass(generateAdapter = true)
data class ContactDetailRecord(
    @JvmField val contactId: Long,
    @JvmField val origin: Origin?,
    @JvmField val type: Type?,
    @JvmField val severity: Severity?,
    @JvmField val additionalInfo: String?,
    @JvmField val isPremiumLookup: Boolean = false,
    @JvmField val isUserDefined: Boolean = false,
    @JvmField val blockingState: BlockingState = BlockingState.NOT_SET,
)
