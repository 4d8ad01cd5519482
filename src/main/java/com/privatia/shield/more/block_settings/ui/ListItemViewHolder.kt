/*
 * Binds one entry of the block list. The entry goes to the binding's listener variable and the
 * callbacks to its viewModel variable. viewType 1 pairs this holder with ListItem rows in
 * AdvancedBlockAdapter.
 */
package com.privatia.shield.more.block_settings.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding as ItemAdvancedBlockingListItemBinding
import app.settings.AdvancedBlockItemCallbacks

class ListItemViewHolder(
    val binding: ItemAdvancedBlockingListItemBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(advancedBlockingItem: BlockListItem.ListItem, clickListener: AdvancedBlockItemCallbacks) {
        binding.apply {
            setListener(advancedBlockingItem)
            setViewModel(clickListener)

            // Applies the binding at once, so a recycled row shows the new entry right away.
            executePendingBindings()
        }
    }

    companion object {
        const val viewType = 1

        fun from(parent: ViewGroup): ListItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemAdvancedBlockingListItemBinding.inflate(layoutInflater, parent, false)

            return ListItemViewHolder(binding)
        }
    }
}
