/*
 * Turns each non-null ViewAction from the view model into a UI effect on the fragment. Navigation
 * actions open the block or whitelist bottom sheet for the numbers of the expanded conversation.
 * Update actions write the resulting blocking state onto that conversation's info. The view
 * model's state is cleared before any branch runs.
 */
package com.privatia.shield.sms.ui.messages

import com.privatia.shield.blocked.ui.BlockContactBottomSheet
import com.privatia.shield.sms.ui.conversations.StmlConversationListFragment
import stml.shield.stmlsmscommon.data.model.BlockingState

internal class ActionHandler(private val fragment: SmsMessagesFragment) : (SmsMessagesViewModel.ViewAction?) -> Unit {

    override fun invoke(action: SmsMessagesViewModel.ViewAction?) {
        if (action != null)
            with(fragment) {

                // Resetting state to null means a later observer receives null, which the guard
                // above skips, so an action is handled only once.
                viewModel.state.value = null

                when (action) {

                    is SmsMessagesViewModel.ViewAction.NavigateToBlock -> {
                        // The cast and !! require the shown list to be a
                        // StmlConversationListFragment with an expanded conversation; callLogId is
                        // left empty and fromSmsPayload is false even when a payload is passed.
                        BlockContactBottomSheet.BlockContactSheetFactory.newInstance(
                            callLogId = "",
                            phoneNumber = (shownConversationList as StmlConversationListFragment).expandedItem?.conversation?.phoneNumbers!!,
                            featureType = "block_feature",
                            fromSmsPayload = false,
                            smsPayload = action.smsPayload

                        )
                            .showNow(parentFragmentManager, "BlockContactBottomSheet")
                    }

                    is SmsMessagesViewModel.ViewAction.UpdateConversationBlockState -> {
                        // The safe calls make this a no-op when no list or expanded conversation
                        // exists; blocked=false resets to NOT_SET rather than to any whitelist
                        // state.
                        conversationListFragment?.expandedItem?.conversation?.conversationStmlInfo?.blockingState =
                            if (action.blocked) BlockingState.BLACKLISTED else BlockingState.NOT_SET

                    }

                    is SmsMessagesViewModel.ViewAction.NavigateToWhitelist ->
                        BlockContactBottomSheet.BlockContactSheetFactory.newInstance(
                            callLogId = "",
                            phoneNumber = (shownConversationList as StmlConversationListFragment).expandedItem?.conversation?.phoneNumbers!!,
                            featureType = "whitelist_feature",
                            fromSmsPayload = false,
                            smsPayload = action.smsPayload

                        )
                            .showNow(parentFragmentManager, "BlockContactBottomSheet")

                    is SmsMessagesViewModel.ViewAction.UpdateConversationWhitelistState ->

                        conversationListFragment?.expandedItem?.conversation?.conversationStmlInfo?.blockingState =
                            if (action.whitelisted)
                                // Likewise, whitelisted=false clears the state to NOT_SET, which
                                // also drops a BLACKLISTED value.
                                BlockingState.WHITELISTED else BlockingState.NOT_SET

                }


            }
    }
}
