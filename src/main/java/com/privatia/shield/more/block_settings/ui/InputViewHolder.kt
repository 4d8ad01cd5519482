/*
 * Binds the text-input row. The row model and the callbacks go to the layout binding, and the
 * EditText takes the row's input filter and input type.
 */
package com.privatia.shield.more.block_settings.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BlockEditBinding as ItemAdvancedBlockingItemSelectListHeaderBinding
import app.settings.AdvancedBlockItemCallbacks

class InputViewHolder(
    val binding: ItemAdvancedBlockingItemSelectListHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        advancedBlockingItem: BlockListItem.Input,
        clickListener: AdvancedBlockItemCallbacks,
        lifecycleOwner: LifecycleOwner,
    ) {
        binding.apply {
            setViewModel(advancedBlockingItem)
            binding.editText.apply {
                // A null filter sets an empty array, which replaces any filter from an earlier
                // bind of this recycled view or from the layout.
                filters = advancedBlockingItem.inputFilter?.let { arrayOf(it) } ?: emptyArray()
                inputType = advancedBlockingItem.androidInputType
            }
            // LiveData expressions in the layout update only while the binding has a lifecycle
            // owner.
            binding.lifecycleOwner = lifecycleOwner
            binding.setDialogModel(clickListener)
            executePendingBindings()
        }
    }

    companion object {
        /**
         * Must equal the value getItemViewType returns for Input rows.
         */
        const val viewType = 4
        fun from(parent: ViewGroup): InputViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemAdvancedBlockingItemSelectListHeaderBinding.inflate(layoutInflater, parent, false)
            return InputViewHolder(binding)
        }
    }
}
