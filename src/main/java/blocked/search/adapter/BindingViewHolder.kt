/*
 * Binds a recent call row to its layout; the click action wraps a DataItemDispatcher, so a tap
 * reaches the listener as a SearchListItem.DataItem.
 */
package blocked.search.adapter

import app.blocked.nav.ClickActionWrapper
import calllog.RecentCallUi
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemBinding

class BindingViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** A call row; a click reports it as a DataItem. */
    fun bind(call: RecentCallUi, listener: Listener, query: String?) {
        binding.setListItem(call)
        binding.setViewModel(ClickActionWrapper(DataItemDispatcher(listener)))
        binding.executePendingBindings()
    }
}
