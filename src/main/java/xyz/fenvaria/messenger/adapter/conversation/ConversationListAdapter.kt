/*
 * Holds a conversation list's rows, binds each one through ConversationViewHolder and passes a
 * tapped holder to onClick. Any removal replaces the whole list, and the setter then redraws every
 * row.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.databinding.ConversationListItemBinding

/**
 * The rows of a conversation list. Archiving or deleting a row takes it off the list at once and
 * writes the change to messenger.db on [scope]'s IO thread.
 */
class ConversationListAdapter(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onClick: (ConversationViewHolder) -> Unit,
) : RecyclerView.Adapter<ConversationViewHolder>() {

    var conversations: List<Conversation> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row; no item-level change is reported.
            notifyDataSetChanged()
        }

    override fun getItemCount() = conversations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val holder = ConversationViewHolder(ConversationListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // The listener is set once per holder and passes the holder itself, so recycling needs no
        // new listener.
        holder.itemView.setOnClickListener { onClick(holder) }
        return holder
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) = holder.bind(conversations[position])

    fun findPositionForConversationId(conversationId: Long) = conversations.indexOfFirst { it.id == conversationId }

    /**
     * Takes an Int id and widens it for the Long comparison; returns null when no row matches.
     */
    fun getConversation(conversationId: Int): Conversation? = conversations.firstOrNull { it.id == conversationId.toLong() }

    fun archiveItem(position: Int) {
        val conversation = removeAt(position)
        // The archive flag is toggled, so an archived conversation is unarchived. The id must be
        // non-null.
        scope.launch(Dispatchers.IO) { DataSource.archiveConversation(context, conversation.id!!, !conversation.archive) }
    }

    fun archiveItem(conversation: Conversation) {
        // A null id is searched as -1; when no row matches, nothing is archived.
        val position = findPositionForConversationId(conversation.id ?: -1)
        if (position != -1) archiveItem(position)
    }

    fun deleteItem(position: Int) {
        val conversation = removeAt(position)
        scope.launch(Dispatchers.IO) { DataSource.deleteConversation(context, conversation) }
    }

    fun deleteItem(conversation: Conversation) {
        val position = findPositionForConversationId(conversation.id ?: -1)
        // Unlike archiving, the database delete runs even when the row is not in the list.
        if (position != -1) removeAt(position)
        scope.launch(Dispatchers.IO) { DataSource.deleteConversation(context, conversation) }
    }

    private fun removeAt(position: Int): Conversation {
        val conversation = conversations[position]
        // Assigns a new list without that row, so the setter redraws.
        conversations = conversations.filterIndexed { index, _ -> index != position }
        return conversation
    }
}
