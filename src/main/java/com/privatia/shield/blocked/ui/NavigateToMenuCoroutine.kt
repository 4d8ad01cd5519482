/*
 * Adds navigateToMenu to RecentCallsViewModel, which works out a contact id for a call log entry
 * on the IO dispatcher and emits a NavigateToMenuEvent with that id and the caller's display
 * fields. Calls are debounced using the view model's lastNavigationTime and navigationCooldownMs.
 */
package com.privatia.shield.blocked.ui

import androidx.lifecycle.viewModelScope

import com.privatia.shield.blocked.ui.RecentCallsViewModel.NavigationEvent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

fun RecentCallsViewModel.navigateToMenu(
    callLogId: Long,
    callLogKey: String,
    phoneNumber: String?,
    rawContactId: Long?,
    type: Type?,
    severity: Severity?,
    origin: Origin?,
    note: String?,
    blocked: Boolean,
    formattedDate: String?,
    subtitle: String?,
    hasContact: Boolean
) {
    viewModelScope.launch {
        // Debounce: ignore navigation if cooldown hasn't elapsed
        val currentTime = System.currentTimeMillis()
        // With the 500 ms cooldown, a call at 1000 ms after one at 700 ms is dropped (300 <= 500),
        // while one at 1200 ms passes. The time is stored before the suspending lookups, so a
        // second tap during them is dropped too.
        if (currentTime - lastNavigationTime <= navigationCooldownMs) {
            return@launch
        }
        lastNavigationTime = currentTime

        val contactId = withContext(dispatchersProvider.io()) {
            // Long.MIN_VALUE marks that the aggregate lookup found no contact.
            findContacts.repository.findAggregateById(callLogId)?.contactId ?: Long.MIN_VALUE
        }

        // A fallback runs when no contact was found or callLogId is itself the sentinel. It takes
        // the first contact matching phoneNumber, and if nothing matches, the sentinel is kept.
        val finalContactId = if (contactId == Long.MIN_VALUE || callLogId == Long.MIN_VALUE) {
            val foundContactId = withContext(dispatchersProvider.io()) {
                val contacts = if (phoneNumber != null) {
                    findContacts.repository.findByNumber(phoneNumber, false) ?: emptyList()
                } else {
                    emptyList()
                }
                contacts.firstOrNull()?.contactId
            }
            foundContactId ?: contactId
        } else {
            contactId
        }

        // The event's callLogId receives the string callLogKey, and displayName receives note.
        navigationEvents.value = NavigationEvent.NavigateToMenuEvent(
            contactId = finalContactId,
            callLogId = callLogKey,
            phoneNumber = phoneNumber,
            rawContactId = rawContactId,
            type = type,
            severity = severity,
            origin = origin,
            displayName = note,
            blocked = blocked,
            formattedDate = formattedDate,
            subtitle = subtitle,
            hasContact = hasContact
        )

        // Set again after the event is emitted; skipped calls leave it unchanged.
        lastNavigationTime = System.currentTimeMillis()
    }
}
