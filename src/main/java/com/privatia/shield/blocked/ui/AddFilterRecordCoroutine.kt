/*
 * Adds a filter record for a bare phone number with no contact names, then signals the view model
 * to show the follow-up action for that record. The outer run switches to the view model's IO
 * dispatcher to call the nested class. That class chooses BLACKLISTED or WHITELISTED from
 * isBlockFeature and calls addBlockingState, which returns the record id. After that, run sets
 * isLoading and posts a ShowMoreAction with the id.
 */
package com.privatia.shield.blocked.ui

import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

internal class AddFilterRecordCoroutine(
    private val viewModel: BlockContactViewModel,
    private val phoneNumber: String,
    private val type: Type,
    private val origin: Origin,
    private val isGroup: Boolean
) {
    internal suspend fun run() {
        // The id is only available after the IO block returns, so pendingAction cannot be set
        // before the record is added.
        val contactId = withContext(viewModel.dispatchersProvider.io()) {
            AddFilterRecordContactIdCoroutine(
                viewModel,
                phoneNumber,
                type,
                origin,
                isGroup
            )
                .run()
        }
        viewModel.isLoading.value = true
        viewModel.pendingAction.value = BlockContactViewModel.BlockContactAction.ShowMoreAction(
            contactId = contactId
        )
    }

    private class AddFilterRecordContactIdCoroutine(
        private val viewModel: BlockContactViewModel,
        private val phoneNumber: String,
        private val type: Type,
        private val origin: Origin,
        private val isGroup: Boolean
    ) {
        suspend fun run(): Long {
            // With isBlockFeature true the state is BLACKLISTED, otherwise WHITELISTED.
            val state =
                if (viewModel.isBlockFeature) BlockingState.BLACKLISTED else BlockingState.WHITELISTED

            // First and last name are passed as null, so the record holds only the number and its
            // type and origin.
            return viewModel.addBlockingStateContact.addBlockingState(
                phoneNumber = phoneNumber,
                type = type,
                origin = origin,
                blocked = isGroup,
                blockingState = state,
                firstName = null,
                lastName = null,
            )
        }
    }
}
