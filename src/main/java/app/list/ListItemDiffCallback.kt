/*
 * DiffUtil matches rows by id and redraws a matched row when data-class equality fails, such as
 * after a change of model or index.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback<T> : DiffUtil.ItemCallback<Item<T>>() {
    override fun areItemsTheSame(
        oldItem: Item<T>,
        newItem: Item<T>
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: Item<T>,
        newItem: Item<T>
    ): Boolean =
        oldItem == newItem
}
