/*
 * Describes an email sender's identity, category and blocking status, which implementing classes
 * supply.
 */
package stml.shield.stmlsmscommon.domain.model

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

interface EmailInfo {

    val serverUid: String
    /**
     * Null leaves the blocking decision unset, and implementers may change it.
     */
    var shouldBeBlocked: Boolean?
    val contactId: Long?
    val avatar: String?
    val topSpammer: Boolean
    var displayName: String?
    var firstName: String?
    val lastName: String?
    val type: Type?
    val severity: Severity?
    val blockingState: BlockingState
    val origin: Origin?
}
