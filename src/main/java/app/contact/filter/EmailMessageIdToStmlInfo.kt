package app.contact.filter

import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Only messageId is required; every classification field may be independently null.
 */
data class EmailMessageIdToStmlInfo(

    val messageId: String,
    val type: Type?,
    val origin: Origin?,
    val severity: Severity?,
    val displayName: String?,
    val topSpammer: Boolean?,
)
