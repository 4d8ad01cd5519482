/*
 * Binds one conversation to a list row: title, snippet, a relative time, a bold name when unread,
 * the pin and blocked markers, and the avatar colour. The row keeps the conversation it last
 * bound, so code holding the row can read it.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.databinding.ConversationListItemBinding

/** One row of the conversation list; [conversation] is the one it shows. */
class ConversationViewHolder(val binding: ConversationListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind. Only bind sets it, so it always matches what the row shows.
     */
    var conversation: Conversation? = null
        private set

    fun bind(conversation: Conversation) {
        this.conversation = conversation
        binding.name.text = conversation.title
        binding.summary.text = conversation.snippet
        binding.date.text = DateUtils.getRelativeTimeSpanString(conversation.timestamp)
        // Set on every bind, both ways, because a recycled row still carries the flag from the
        // conversation it showed before.
        binding.name.paint.isFakeBoldText = !conversation.read
        binding.pinnedIndicator.visibility = if (conversation.pinned) View.VISIBLE else View.GONE
        // A conversation with no STML info counts as not blocked.
        val blocked = conversation.conversationStmlInfo?.blockingState == BlockingState.BLACKLISTED
        binding.conversationItemBlocked.visibility = if (blocked) View.VISIBLE else View.GONE
        binding.conversationAvatar.setBackgroundColor(conversation.colors.color)
    }
}
