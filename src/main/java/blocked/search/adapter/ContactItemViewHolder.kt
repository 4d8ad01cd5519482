/*
 * Binds one contact pair to its layout and routes taps through ContactClickCallback and
 * PairEventDispatcher to the listener.
 */
package blocked.search.adapter

import app.contacts.edit.ContactClickCallback
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContactItemBinding

class ContactItemViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** A contact row; a click reports its PairItem. */
    fun bind2(item: SearchListItem.PairItem, listener: Listener, query: String?) {
        binding.setContactPair(item.pair)
        binding.setViewModel(ContactClickCallback(PairEventDispatcher(listener)))
        // executePendingBindings applies the new values at once instead of on the next frame, so
        // the row is drawn with this contact right away.
        binding.executePendingBindings()
    }
}
