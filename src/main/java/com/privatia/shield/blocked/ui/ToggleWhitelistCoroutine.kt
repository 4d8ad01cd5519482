package com.privatia.shield.blocked.ui

import androidx.lifecycle.viewModelScope

import com.privatia.shield.blocked.ui.RecentCallMenuViewModel.RecentCallMenuEvent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Toggles the whitelist state of [phoneNumber] on the IO dispatcher.
 *
 * On success a report is enqueued and the blocked event is emitted, otherwise the dismiss event.
 *
 * @param whitelisted The target whitelist state for this call log entry.
 */
fun RecentCallMenuViewModel.toggleWhitelist(phoneNumber: String, whitelisted: Boolean) {
    viewModelScope.launch {
        // The use case runs on the IO dispatcher, and execution returns to the main thread before
        // the LiveData values below are set.
        val result = withContext(dispatchersProvider.io()) {
            toggleWhitelistUseCase.toggleWhitelistIfExists(
                callLogId = contactId,
                phoneNumber = phoneNumber,
                active = whitelisted,
                whitelisted = whitelisted
            )
        }
        isProcessing.value = true
        // Only a true result enqueues a report. Either way exactly one event is emitted.
        if (result) {
            reportSender.enqueueReport(
                contactId = contactId,
                phoneNumber = phoneNumber,
                blocked = hasCallPayload,
                payload = smsPayload,
                null
            )
            uiEvents.value = RecentCallMenuEvent.BlockedEvent
        } else {
            uiEvents.value = RecentCallMenuEvent.DismissEvent
        }
    }
}
