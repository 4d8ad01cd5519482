/*
 * Lists lookup packs in a recycler, binding each pack and a click wrapper around the adapter's
 * callback into the item's data-binding layout. LookupDiffCallback decides which rows change when
 * a new list is submitted. Every bind is logged with its position.
 */
package app.premium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConversationItemBinding
import app.logging.AppLogger
import app.premium.model.LookupPack

class LookupAdapter(val callback: (LookupPack) -> Unit) :
    ListAdapter<LookupPack, LookupAdapter.LookupViewHolder>(LookupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LookupViewHolder {
        return LookupViewHolder(
            ConversationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LookupViewHolder, position: Int) {
        AppLogger.logger.log("On Bind view holder: $position")
        val item = getItem(position)!!
        // A new wrapper per bind; the layout calls its onItemClick with the pack, which forwards
        // it to the adapter's callback.
        val viewState = LookupClickListener { callback(it) }
        holder.binding.apply {
            setItem(item)
            setViewState(viewState)
        }
        // Bind immediately so the row shows this pack before it is measured and drawn.
        holder.binding.executePendingBindings()
    }

    class LookupViewHolder(val binding: ConversationItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
