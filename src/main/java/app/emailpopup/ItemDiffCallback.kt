/*
 * DiffUtil rules: rows match by id, and a matched row is redrawn when its DialogModel values
 * differ by equals.
 */
package app.emailpopup

import androidx.recyclerview.widget.DiffUtil
import app.model.DialogModel

class ItemDiffCallback : DiffUtil.ItemCallback<DialogModel>() {
    override fun areContentsTheSame(oldItem: DialogModel, newItem: DialogModel): Boolean = oldItem == newItem

    override fun areItemsTheSame(oldItem: DialogModel, newItem: DialogModel): Boolean = oldItem.id == newItem.id
}
