/*
 * Holds, for one message id string, a type, origin, severity, display name and top-spammer flag,
 * and any of these six may be null.
 */
package app.contact.filter

import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

data class EmailMessageIdToStmlInfo(

    @JvmField val messageId: String,
    @JvmField val type: Type?,
    @JvmField val origin: Origin?,
    @JvmField val severity: Severity?,
    @JvmField val displayName: String?,
    @JvmField val topSpammer: Boolean?,
)
