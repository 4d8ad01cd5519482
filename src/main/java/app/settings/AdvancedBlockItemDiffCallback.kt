/*
 * Tells DiffUtil how to compare BlockListItem rows, and both checks reduce to plain equality of
 * the two items.
 */
package app.settings

import androidx.recyclerview.widget.DiffUtil
import com.privatia.shield.more.block_settings.ui.BlockListItem

class AdvancedBlockItemDiffCallback : DiffUtil.ItemCallback<BlockListItem>() {

    override fun areItemsTheSame(oldItem: BlockListItem, newItem: BlockListItem): Boolean
        = oldItem == newItem

    /**
     * Identity is equality here, so when any field changes DiffUtil treats the row as removed and
     * reinserted, not as updated in place.
     */
    override fun areContentsTheSame(oldItem: BlockListItem, newItem: BlockListItem): Boolean
        = areItemsTheSame(oldItem, newItem)

}
