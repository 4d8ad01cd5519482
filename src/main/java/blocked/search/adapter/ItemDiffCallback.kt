/*
 * Tells DiffUtil which SearchListItem rows stand for the same entry, using a key chosen per
 * variant, and whether a matched row's content changed, using full equality.
 */
package blocked.search.adapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<SearchListItem>() {
    //Detect changes to the list
    override fun areItemsTheSame(oldItem: SearchListItem, newItem: SearchListItem): Boolean {

        // Keys are compared only when both items are the same variant; EmailItem and MessageItem
        // must match on two keys, so the same email id in another conversation counts as a
        // different row.
        return when {
            oldItem is SearchListItem.FilterItem && newItem is SearchListItem.FilterItem ->
                oldItem.filterRecordUi.id == newItem.filterRecordUi.id
            oldItem is SearchListItem.PairItem && newItem is SearchListItem.PairItem ->
                oldItem.pair.first.contactId == newItem.pair.first.contactId
            oldItem is SearchListItem.DataItem && newItem is SearchListItem.DataItem ->
                oldItem.data.id == newItem.data.id
            oldItem is SearchListItem.SpacerItem && newItem is SearchListItem.SpacerItem ->
                oldItem == newItem
            oldItem is SearchListItem.EmailItem && newItem is SearchListItem.EmailItem ->
                oldItem.email.id == newItem.email.id && oldItem.email.conversationId == newItem.email.conversationId
            oldItem is SearchListItem.MessageItem && newItem is SearchListItem.MessageItem ->
                oldItem.message.uid == newItem.message.uid && oldItem.message.databaseId == newItem.message.databaseId
            oldItem is SearchListItem.MessageDataItem && newItem is SearchListItem.MessageDataItem ->
                oldItem.mailData.id == newItem.mailData.id
            oldItem is SearchListItem.AdItem && newItem is SearchListItem.AdItem ->
                oldItem.adId == newItem.adId
            else -> {
                // Mismatched variants and variants with no key listed here fall back to full
                // equality, so any differing field makes them separate rows.
                oldItem == newItem
            }
        }
    }

    //detect changes of content of items
    override fun areContentsTheSame(oldItem: SearchListItem, newItem: SearchListItem): Boolean =
        oldItem == newItem
}
