/*
 * Builds the display model for one recent SMS conversation row from a MessageWithConversation and
 * works out the title to show for it. The factory copies the conversation metadata and maps the
 * nullable origin, type and severity into the Sms* enums. It also reduces the phone number to a
 * national form without formatting and formats the message timestamp into the summary.
 * displayTitle then picks the sender name, falling back to the number or a localised hidden-number
 * label.
 */
package app.galberia.ui

import android.content.Context
import app.domain.TimestampFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

data class RecentSmsUi(
    val id: Long,
    val senderDisplayName: String?,
    val senderPhoneNumber: String?,
    val senderNationalNumber: String?,
    val senderAvatar: String?,
    val text: String,
    val smsOrigin: SmsOrigin,
    val smsSeverity: SmsSeverity,
    val smsType: SmsType,
    val type: Type?,
    val severity: Severity?,
    val origin: Origin?,
    val summary: String,
    val logDate: Long,
    val blockingState: BlockingState,
    val matcherId: String?,
    val isGroup: Boolean,
    val conversationId: Long,
    val isPremiumLookup: Boolean,
    val firstName: String?,
    val lastName: String?,
    val isTopSpammer: Boolean,
) {
    /**
     * An empty display name counts as absent. For example, a name of "" with number "+4412" gives
     * "+4412", and a null or empty number gives the hidden_number string.
     */
    fun displayTitle(context: Context): String {
        fun numberOrHidden(number: String?, context: Context): String {
            return if (number.isNullOrEmpty()) {
                context.getString(R.string.hidden_number)
            } else {
                number
            }
        }

        return senderDisplayName?.takeIf(String::isNotEmpty)
            ?: numberOrHidden(senderPhoneNumber, context)
    }

    /**
     * Keeps no state; the context and timestamp formatter come in as arguments on each call.
     */
    object RecentSmsUiFactory {
        fun fromMessage(
            context: Context,
            formatLogDatetime: TimestampFormatter,
            messageWithConversation: MessageWithConversation,
        ): RecentSmsUi {
            // Throws NullPointerException if the message id or the conversation id is null,
            // because both are asserted with !!.
            return RecentSmsUi(
                id = messageWithConversation.message.id!!,
                senderDisplayName = messageWithConversation.conversation.conversationStmlInfo?.displayName
                    ?: messageWithConversation.conversation.title,
                senderPhoneNumber = messageWithConversation.conversation.phoneNumbers,
                senderNationalNumber = messageWithConversation.conversation.phoneNumbers?.let { phoneNumberString ->
                    try {
                        // Parsing with an empty default region only succeeds for numbers written
                        // in international form with a leading plus; anything else throws, and the
                        // national number becomes null.
                        val phoneNumberUtil = PhoneNumberUtil.getInstance()
                        val phoneNumber = phoneNumberUtil.parse(phoneNumberString, "")
                        // NATIONAL format drops the country code; clearFormatting then strips the
                        // separators that formatting adds.
                        val nationalFormat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                        // Clear any remaining formatting
                        PhoneNumberUtils.clearFormatting(nationalFormat)
                    } catch (e: Exception) {
                        // If parsing or formatting fails, return null
                        null
                    }
                },
                senderAvatar = messageWithConversation.conversation.imageUri,
                smsOrigin = messageWithConversation.conversation.conversationStmlInfo?.origin.let {
                    // Uses plain let rather than ?.let, so fromOrigin is still called, with null,
                    // when the stml info or its origin is missing.
                    SmsOrigin.fromOrigin(it)
                },
                smsType = messageWithConversation.conversation.conversationStmlInfo?.type.let {
                    // Same null pass-through as origin: fromType receives null when no type is
                    // known.
                    SmsType.fromType(it)
                },
                text = when (messageWithConversation.message.mimeType) {
                    // Plain text uses the message body, while any other MIME type is replaced by a
                    // localised description. The !! throws if the MIME type is null, and a null
                    // result becomes an empty string.
                    MimeType.TEXT_PLAIN -> messageWithConversation.message.data
                    else -> MimeType.getTextDescription(
                        context,
                        messageWithConversation.message.mimeType!!,
                    )
                }.orEmpty(),
                summary = formatLogDatetime.formatTimestamp(messageWithConversation.message.timestamp),
                smsSeverity = messageWithConversation.conversation.conversationStmlInfo?.severity.let {
                    // The raw nullable type, severity and origin are also kept below, next to
                    // these mapped values.
                    SmsSeverity.fromSeverity(it)
                },
                blockingState = messageWithConversation.conversation.conversationStmlInfo?.blockingState ?: BlockingState.NOT_SET,
                matcherId = messageWithConversation.conversation.idMatcher,

                type = messageWithConversation.conversation.conversationStmlInfo?.type,
                severity = messageWithConversation.conversation.conversationStmlInfo?.severity,
                origin = messageWithConversation.conversation.conversationStmlInfo?.origin,
                logDate = messageWithConversation.message.timestamp,
                isGroup = messageWithConversation.conversation.isGroup,
                conversationId = messageWithConversation.conversation.id!!,
                isPremiumLookup = messageWithConversation.conversation.conversationStmlInfo?.isPremiumLookup == true,
                firstName = messageWithConversation.conversation.conversationStmlInfo?.firstName,
                lastName = messageWithConversation.conversation.conversationStmlInfo?.lastName,
                isTopSpammer = messageWithConversation.conversation.conversationStmlInfo?.topSpammer == true,
            )
        }
    }
}
