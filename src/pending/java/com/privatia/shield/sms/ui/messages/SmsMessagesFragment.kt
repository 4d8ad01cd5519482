package com.privatia.shield.sms.ui.messages

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.privatia.shield.R
import com.privatia.shield.sms.ui.conversations.ConversationItem
import app.sms.messages.CopyPhoneNumberListener
import app.sms.messages.NoOpDialogClickListener
import app.sms.messages.OpenNoLimitListener
import app.sms.messages.PermissionDialogClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.databinding.SearchLayoutBinding
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.CursorUtil

class SmsMessagesFragment(

): SmsInflate() {

    val viewModel: MainViewModel by viewModel()

    class ArchiveConversationCoroutine(
        private val conversationId: Int?,
        private val adapter: ConversationListAdapter,
        private val conversationItem: ConversationItem?,
        private val fragment: SmsMessagesFragment,
        private val onArchived: () -> Unit,
    ) {
        suspend fun run() {
            val destination: Conversation?
            if (conversationId == null || conversationId == -1) {
                destination = withContext(Dispatchers.IO) {
                    conversationItem?.let { fragment.viewModel.fetchConversation(it.expandedId) }
                }
            } else {
                destination = adapter.getConversation(conversationId)
            }

            // Nothing is shown when no conversation could be resolved.
            destination ?: return

            val isArchived = destination.archive

            // The dialog needs the main thread even when the lookup ran on IO.
            withContext(Dispatchers.Main) {
                val builder = AlertDialog.Builder(fragment.requireActivity())
                // The prompt follows the current state: unarchived conversations ask to archive,
                // archived ones ask to return to the inbox.
                builder.setMessage(
                    if (!isArchived)
                        R.string.confirm_archive
                    else
                        R.string.confirm_inbox
                )
                builder.setPositiveButton(R.string.api_yes, PermissionDialogClickListener(onArchived, 0))
                builder.setNegativeButton(android.R.string.cancel, NoOpDialogClickListener())
                builder.show()
            }
        }
    }

    class ConversationInformationCoroutine(
        private val activity: FragmentActivity,
        private val source: DataSource,
        private val conversation: Conversation?
    ) {
        suspend fun run() {
            // The conversation must be non-null here; null throws.
            val info = withContext(Dispatchers.IO) { source.getConversationDetails(activity, conversation!!) }

            val builder = AlertDialog.Builder(activity)
            builder.setMessage(info)
            builder.setPositiveButton(android.R.string.ok, null)
            builder.setNegativeButton(R.string.menu_copy_phone_number,
                CopyPhoneNumberListener(activity, conversation))

            val messagesCursor = withContext(Dispatchers.IO) {
                source.getMessages(activity, conversation!!.id ?: -1)
            }

            // A second setNegativeButton replaces the copy-phone-number button, so conversations
            // over 8000 messages offer only the full-view option.
            if (messagesCursor.count > 8000) {
                builder.setNegativeButton(R.string.menu_view_full_conversation,
                    OpenNoLimitListener(activity, conversation)
                )
            }

            // Only the count is needed, so the cursor is closed before the dialog opens.
            CursorUtil.closeSilent(messagesCursor)

            builder.show()
        }
    }

    class DeleteConversationCoroutine(
        private val fragment: SmsMessagesFragment,
        private val id: Long,
        private val adapter: ConversationListAdapter
    ) {
        suspend fun run() {
            val conversation = withContext(Dispatchers.IO) { fragment.viewModel.fetchConversation(id) }

            if (conversation != null) {
                // Adapter changes run on the main thread, and only for a conversation that was
                // found.
                withContext(Dispatchers.Main) { adapter.deleteItem(conversation) }
            }
        }
    }

    class SwitchEnableAction(
        private val binding: SearchLayoutBinding
    ): () -> Unit {
        override fun invoke() {
            binding.searchView.d(true)
        }
    }

}
