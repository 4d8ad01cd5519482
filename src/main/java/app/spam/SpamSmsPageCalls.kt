package app.spam

import android.content.Context
import app.contacts.ContactsRepositoryHolder
import repository.ContactRepository
import app.galberia.ui.RecentSmsUi
import calllog.SortAndFilteringOptions
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.domain.model.SmsPayload
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

// The spam SMS page and its view model call the members below under these names.

internal fun SortAndFilteringOptions.SortAndFilteringOptionsBuilder.setType(type: Type?) = apply { this.type = type }

internal fun RecentSmsUi.resolveSenderName(context: Context): String = displayTitle(context)

internal val RecentSmsUi.topSpammer: Boolean get() = isTopSpammer

/** The SMS's number and text. */
internal fun SmsPayload(phone: String?, body: String) = SmsPayload(phone, null, body)

/** A row's tap: the view model looks the number up and posts the menu's state. */
internal fun SpamSmsViewModel.navigateToCallDetailsMenu(
    matcherId: String?, logDate: Long, senderName: String, senderPhoneNumber: String?, payload: SmsPayload,
    firstName: String?, phoneNumber: String?, type: Type?, severity: Severity?, origin: Origin?,
    topSpammer: Boolean, lastName: String?, isGroup: Boolean, isPremiumLookup: Boolean,
) = navigateToMenu(
    payload, address = senderPhoneNumber, contactName = phoneNumber, unformattedDate = logDate, body = payload.content,
    displayName = firstName, formattedDate = lastName, origin = origin, severity = severity, type = type,
    isSpam = topSpammer, isBlocked = false, isOutgoing = false,
)

/** The state names no message thread: the menu finds the sender by number. */
internal val SpamSmsViewModel.UiState.SmsDetailsState.threadId: String? get() = null

/** The page's menu for a blocked SMS: the lookup sheet with the message as its payload. */
internal fun RecentCallMenuBottomSheet.Factory.newLookupInstance(
    sender: String?, senderPhoneNumber: String?, date: Long?, messageBody: String?, contactName: String?,
    type: Type?, severity: Severity?, origin: Origin?, isSpam: Boolean, isBlocked: Boolean,
    firstName: String?, lastName: String?, payload: SmsPayload?, isOutgoing: Boolean,
) = newLookupInstance(
    phoneContactId = null, matcherId = sender, callLogNumber = senderPhoneNumber ?: contactName, callLogDate = date,
    type = type, severity = severity, origin = origin, displayName = contactName, isGroup = false,
    isPremiumLookup = false, firstName = firstName, lastName = lastName, smsPayload = payload, isTopSpammer = isSpam,
)

internal val ContactsRepositoryHolder.repository: ContactRepository get() = contactsRepository

internal suspend fun ContactRepository.findContactsByNumber(number: String, exact: Boolean) = getContactsByNumber(number, exact)
