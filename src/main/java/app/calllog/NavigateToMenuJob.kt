/*
 * Resolves which contact to open for a call log entry and publishes a menu navigation event.
 * Requests that arrive within minRefreshIntervalMs of the last accepted one are skipped. The
 * lookups run on IO dispatchers, first by local id and then by phone number. The event is set
 * through LiveData.value, so the caller must be on the main thread.
 */
package app.calllog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

internal suspend fun CallLogViewModel.navigateToMenu(
        localContactId: Long,
        callLogId: String,
        phoneNumber: String?,
        recordId: Long?,
        type: Type?,
        severity: Severity?,
        origin: Origin?,
        name: String?,
        isStarred: Boolean,
        subtitle: String?,
        note: String?,
        isRead: Boolean,
) {
    // ignore repeated navigation requests within the minimum interval
    if (System.currentTimeMillis() > lastRefreshTime + minRefreshIntervalMs) {
        // Long.MIN_VALUE marks that no contact was found for the local id.
        val contactId = withContext(Dispatchers.IO) {
            findContacts.findById(localContactId)?.id ?: Long.MIN_VALUE
        }
        // The found id is used only when both ids are real. Otherwise the first contact matching
        // the phone number is used, or null when there is no number or no match.
        val finalContactId = when {
            contactId != Long.MIN_VALUE && localContactId != Long.MIN_VALUE -> {
                contactId
            }

            else -> {
                withContext(dispatchersProvider.io()) {
                    phoneNumber
                        ?.let { findContacts.findByNumber(it, false) }
                        ?.firstOrNull()
                        ?.contactId
                }
            }
        }
        navigateToMenuEvent.value =
            CallLogViewModel.UiState.MenuNavigation(
                finalContactId ?: contactId,
                callLogId,
                phoneNumber,
                recordId,
                type,
                severity,
                origin,
                name,
                isStarred,
                subtitle,
                note,
                isRead
            )

        // Stamped after posting, so with a 500 ms interval, an acceptance at 1000 makes a request
        // at 1400 ignored and one at 1501 accepted.
        lastRefreshTime = System.currentTimeMillis()
    } else return
}
