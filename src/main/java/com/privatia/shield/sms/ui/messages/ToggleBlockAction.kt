/*
 * Toggles the sender's blacklist status, then either hands the screen to the block flow or
 * enqueues a report and pushes the new state.
 */
package com.privatia.shield.sms.ui.messages

import com.privatia.shield.sms.ui.messages.SmsMessagesViewModel.Companion.loadSmsPayload
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState

class ToggleBlockAction(
    private val viewModel: SmsMessagesViewModel,
    private val threadId: Long?,
    private val address: String,
    private val contactName: String,
) {
    suspend operator fun invoke() {
        // Any state but BLACKLISTED yields true and the action blocks; BLACKLISTED yields false
        // and it unblocks.
        val toBlock = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.getBlockingState.resolveBlockingState(contactName, address) != BlockingState.BLACKLISTED
        }
        val updated = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.toggleBlockIfExists.toggleBlockForContact(contactName, address, toBlock, toBlock)
        }
        val payload = viewModel.loadSmsPayload(threadId)
        // When nothing was updated, the UI gets NavigateToBlock and the method returns before any
        // report is enqueued.
        if (!updated) {
            viewModel.state.value = SmsMessagesViewModel.ViewAction.NavigateToBlock(payload)
            return
        }
        viewModel.sendBWlistReport.enqueueReportWork(
            phoneNumber = address,
            data = contactName,
            markBlocked = null,
            smsPayload = payload
        )
        viewModel.state.value = SmsMessagesViewModel.ViewAction.UpdateConversationBlockState(toBlock)
    }
}
