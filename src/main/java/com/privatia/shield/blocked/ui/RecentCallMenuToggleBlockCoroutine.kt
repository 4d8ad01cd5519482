/*
 * Toggles the blocking state of a number from the recent call menu and reports the outcome to the
 * UI. The outer run calls the nested class on the view model's IO dispatcher. That class delegates
 * to toggleBlockIfExists with the view model's contact id. The Boolean result decides the next
 * step: true queues a report and emits BlockedEvent, false only emits UnblockedEvent.
 */
package com.privatia.shield.blocked.ui

import kotlinx.coroutines.withContext

internal class RecentCallMenuToggleBlockCoroutine(
    private val viewModel: RecentCallMenuViewModel,
    private val phoneNumber: String,
    private val isBlocking: Boolean
) {
    internal suspend fun run() {
        val result = withContext(viewModel.dispatchersProvider.io()) {
            ToggleBlockResultCoroutine(
                viewModel,
                phoneNumber,
                isBlocking
            )
                .run()
        }
        viewModel.isProcessing.value = true
        // Only a true result queues a report, built from the view model's contact id, payload
        // flags and SMS payload, with the call payload always null.
        if (result) {
            viewModel.sendBWlistReport.enqueueReport(
                contactId = viewModel.contactId,
                address = phoneNumber,
                isCallItem = viewModel.hasCallPayload,
                smsPayload = viewModel.smsPayload,
                callPayload = null
            )
            viewModel.uiEvents.value = RecentCallMenuViewModel.RecentCallMenuEvent.BlockedEvent
        } else {
            viewModel.uiEvents.value = RecentCallMenuViewModel.RecentCallMenuEvent.UnblockedEvent
        }
    }

    private class ToggleBlockResultCoroutine(
        private val viewModel: RecentCallMenuViewModel,
        private val phoneNumber: String,
        private val isBlocking: Boolean
    ) {
        suspend fun run(): Boolean {
            // isBlocking fills both of the last two parameters, and contactId is Long.MIN_VALUE
            // when no id was passed in.
            return viewModel.toggleBlockIfExists(
                viewModel.contactId, phoneNumber, isBlocking, isBlocking
            )
        }
    }
}
