/*
 * Builds the row model for the recent-email list by merging a MessageListItem with its optional
 * EmailStmlInfo lookup result. The factory takes names, classification and blocking state from the
 * lookup when it is present, and otherwise falls back to the message's own fields or fixed
 * defaults. It formats the message date once, through the supplied TimestampFormatter.
 */
package app.email.recent

import app.domain.TimestampFormatter
import com.example.mailantispamtest.model.MessageListItem
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Keeps the raw lookup values (type, severity, origin) next to their display enums, and the raw
 * logDate next to the formatted date string.
 */
data class RecentEmailUi(
    /** Database row id of the message. */
    val id: Long,
    val senderDisplayName: String?,
    val emailAddress: String?,
    val senderAvatar: String? = null,
    val text: String,
    val emailOrigin: EmailOrigin,
    val emailSeverity: EmailSeverity,
    val emailType: EmailType,
    val type: Type?,
    val severity: Severity?,
    val origin: Origin?,
    val emailDateFormatted: String,
    val logDate: Long,
    val blocked: BlockingState,
    val matcherId: String = "",
    val isGroup: Boolean = false,
    val conversationId: Long,
    val isPremiumLookup: Boolean = false,
    val firstName: String?,
    val lastName: String?,
    val loaded: Boolean,
    val topSpammer: Boolean,
    /** Message UID from the message list row. */
    val uid: String,
) {
    /**
     * Only holder of the mapping from message-list data to this model.
     */
    object RecentEmailUiFactory {
        /**
         * loaded records whether lookup data existed. With info null, senderDisplayName and
         * firstName both come from email.displayName, lastName is empty, blocked is NOT_SET and
         * topSpammer is false. A lookup name made only of whitespace, such as " ", also falls
         * back, so it is never shown. The text shows the subject and uses previewText only when
         * the subject is null.
         */
        fun fromMessageListItem(
            formatLogDatetime: TimestampFormatter,
            email: MessageListItem,
            info: EmailStmlInfo?,
        ) = RecentEmailUi(
            id = email.databaseId,
            conversationId = email.threadRoot,
            senderDisplayName = info?.displayName?.takeIf { it.isNotBlank() }
                ?: email.displayName.toString(),
            firstName = info?.firstName?.takeIf { it.isNotBlank() }
                ?: email.displayName.toString(),
            lastName = info?.lastName?.takeIf { it.isNotBlank() } ?: "",
            emailOrigin = EmailOrigin.fromOrigin(info?.origin),
            emailType = EmailType.fromType(info?.type),
            emailDateFormatted = formatLogDatetime.formatTimestamp(email.messageDate),
            emailSeverity = EmailSeverity.fromSeverity(info?.severity),
            type = info?.type,
            severity = info?.severity,
            origin = info?.origin,
            emailAddress = email.displayAddress?.address,
            logDate = email.messageDate,
            blocked = info?.blockingState ?: BlockingState.NOT_SET,
            text = email.subject ?: email.previewText,
            loaded = info != null,
            uid = email.messageUid,
            topSpammer = info?.topSpammer ?: false,
        )
    }
}
