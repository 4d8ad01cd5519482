/*
 * Tells DiffUtil how to match message list items between two lists: by database id for identity,
 * then by equals for content.
 */
package ralnetec.ui

import androidx.recyclerview.widget.DiffUtil
import com.example.mailantispamtest.model.MessageListItem

class MessageItemDiffCallback: DiffUtil.ItemCallback<MessageListItem>() {
    override fun areItemsTheSame(
        oldItem: MessageListItem,
        newItem: MessageListItem
    ): Boolean {
        return oldItem.databaseId == newItem.databaseId
    }

    override fun areContentsTheSame(
        oldItem: MessageListItem,
        newItem: MessageListItem
    ): Boolean {
        return oldItem == newItem
    }
}
