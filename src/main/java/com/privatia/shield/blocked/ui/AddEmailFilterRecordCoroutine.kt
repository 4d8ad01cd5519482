/*
 * Adds a filter record with default values for a contact, off the main thread, then signals the
 * view model to show the follow-up action for the new record. The outer run moves to the view
 * model's IO dispatcher. There the nested class picks a blocking state from the view model's
 * isBlockFeature flag, passes it with every caller value to addBlockingStateWithDefaults, and gets
 * the new record's id back. After the IO block returns, run sets isLoading and posts a
 * ShowMoreAction carrying that id.
 */
package com.privatia.shield.blocked.ui

import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

internal class AddEmailFilterRecordCoroutine(
    private val viewModel: BlockContactViewModel,
    private val type: Type,
    private val origin: Origin,
    private val isGroup: Boolean,
    private val phoneNumber: String,
    private val firstName: String?,
    private val lastName: String?
) {
    internal suspend fun run() {
        // withContext suspends until the IO work completes and hands back its Long id, so the
        // LiveData writes below only run once the record exists.
        val contactId = withContext(viewModel.dispatchersProvider.io()) {
            AddEmailFilterContactIdCoroutine(
                viewModel,
                type,
                origin,
                isGroup,
                phoneNumber,
                firstName,
                lastName
            )
                .run()
        }
        viewModel.isLoading.value = true
        // The id from the IO block travels to the UI inside the action rather than being stored on
        // the view model.
        viewModel.pendingAction.value = BlockContactViewModel.BlockContactAction.ShowMoreAction(
            contactId = contactId
        )
    }

    private class AddEmailFilterContactIdCoroutine(
        private val viewModel: BlockContactViewModel,
        private val type: Type,
        private val origin: Origin,
        private val isGroup: Boolean,
        private val phoneNumber: String,
        private val firstName: String?,
        private val lastName: String?
    ) {
        suspend fun run(): Long {
            // For example, with isBlockFeature true the record is stored as BLACKLISTED, and with
            // it false as WHITELISTED.
            val state =
                if (viewModel.isBlockFeature) BlockingState.BLACKLISTED else BlockingState.WHITELISTED

            return viewModel.addBlockingStateContact.addBlockingStateWithDefaults(
                type = type,
                origin = origin,
                blocked = isGroup,
                state = state,
                phoneNumber = phoneNumber,
                firstName = firstName,
                lastName = lastName
            )
        }
    }
}
