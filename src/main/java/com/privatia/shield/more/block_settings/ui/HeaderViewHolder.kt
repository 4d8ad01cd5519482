/*
 * Binds the header row by handing it to its layout binding. viewType 0 pairs this holder with
 * BlockListHeader rows in AdvancedBlockAdapter.
 */
package com.privatia.shield.more.block_settings.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BlockSettingBaseBinding as ItemAdvancedBlockingItemHeaderBinding

class HeaderViewHolder(
    val binding: ItemAdvancedBlockingItemHeaderBinding
): RecyclerView.ViewHolder(binding.root) {
    fun bind(advancedBlockingItem: BlockListItem.BlockListHeader) {
        binding.apply {
            setSettingItem(advancedBlockingItem)
            // Applies the binding at once, so the row holds its data before it is measured.
            executePendingBindings()
        }
    }

    companion object {
        const val viewType = 0
        fun from(parent: ViewGroup) : HeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemAdvancedBlockingItemHeaderBinding.inflate(layoutInflater, parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
