/*
 * Looks up a conversation by id through the fragment's view model on the IO dispatcher. It then
 * passes the conversation to the adapter's archiveItem on the main thread, and does nothing when
 * the lookup returns null.
 */
package com.privatia.shield.sms.ui.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter

class ArchiveConversationCoroutine(private val fragment: SmsMessagesFragment, private val conversationId: Long, private val adapter: ConversationListAdapter) {

    suspend operator fun invoke() {

        withContext(Dispatchers.IO) {

            val conversation = fragment.
                viewModel.fetchConversation(conversationId = conversationId)

            // the adapter is only touched on the main thread
            withContext(Dispatchers.Main) {
                conversation?.let {
                    adapter.archiveItem(it)
                }

            }

        }


    }

}
