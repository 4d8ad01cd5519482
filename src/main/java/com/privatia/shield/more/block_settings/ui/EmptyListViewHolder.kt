/*
 * Binds the description row that stands in for an empty list by handing the row to its layout
 * binding. viewType 3 pairs this holder with EmptyBlockListDesc rows in AdvancedBlockAdapter.
 */
package com.privatia.shield.more.block_settings.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BlockSettingsBinding2 as ItemAdvancedBlockingItemEmptyBlockListDescBinding

class EmptyListViewHolder(
    val binding: ItemAdvancedBlockingItemEmptyBlockListDescBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(advancedBlockingItem: BlockListItem.EmptyBlockListDesc) {
        binding.apply {
            setBlockSettings(advancedBlockingItem)
            // Applies the binding at once rather than on the next frame.
            executePendingBindings()
        }
    }

    companion object {
        const val viewType = 3
        fun from(parent: ViewGroup) : EmptyListViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemAdvancedBlockingItemEmptyBlockListDescBinding.inflate(layoutInflater, parent, false)
            return EmptyListViewHolder(binding)
        }
    }
}
