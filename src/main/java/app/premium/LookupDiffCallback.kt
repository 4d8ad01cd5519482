/*
 * Packs are the same row when their ids match, and unchanged only when fully equal.
 */
package app.premium

import androidx.recyclerview.widget.DiffUtil
import app.premium.model.LookupPack

class LookupDiffCallback : DiffUtil.ItemCallback<LookupPack>() {
    override fun areItemsTheSame(oldItem: LookupPack, newItem: LookupPack) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: LookupPack, newItem: LookupPack) =
        oldItem == newItem
}
