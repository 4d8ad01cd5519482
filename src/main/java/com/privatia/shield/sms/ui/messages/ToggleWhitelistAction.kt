/*
 * Toggles the sender's whitelist status, then either hands the screen to the whitelist flow or
 * enqueues a report and pushes the new state.
 */
package com.privatia.shield.sms.ui.messages

import com.privatia.shield.sms.ui.messages.SmsMessagesViewModel.Companion.loadSmsPayload
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState

class ToggleWhitelistAction(
    private val viewModel: SmsMessagesViewModel,
    private val threadId: Long?,
    private val address: String,
    private val contactName: String,
) {
    suspend operator fun invoke() {
        // Any state but WHITELISTED yields true and the action whitelists; WHITELISTED yields
        // false and it clears the whitelisting.
        val toWhitelist = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.getBlockingState.resolveBlockingState(contactName, address) != BlockingState.WHITELISTED
        }

        val updated = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.toggleWhitelistIfExists.toggleWhiteListByNumber(contactName, address, toWhitelist, toWhitelist)
        }

        val payload = viewModel.loadSmsPayload(threadId)
        // Without an update the UI gets NavigateToWhitelist and the method returns early, so no
        // report is enqueued and the whitelist state is not pushed.
        if (!updated) {
            viewModel.state.value = SmsMessagesViewModel.ViewAction.NavigateToWhitelist(payload)
            return
        }
        viewModel.sendBWlistReport.enqueueReportWork(
            phoneNumber = address,
            data = contactName,
            markBlocked = null,
            smsPayload = payload,
        )
        viewModel.state.value = SmsMessagesViewModel.ViewAction.UpdateConversationWhitelistState(toWhitelist)
    }
}
