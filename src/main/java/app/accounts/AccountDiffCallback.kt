/*
 * Rows are the same item when their account UUIDs match, and unchanged only when the two models
 * are equal in full.
 */
package app.accounts

import androidx.recyclerview.widget.DiffUtil
import app.accounts.model.DialogModel

class AccountDiffCallback : DiffUtil.ItemCallback<DialogModel>() {
    override fun areItemsTheSame(oldItem: DialogModel, newItem: DialogModel) =
        oldItem.accountUuid == newItem.accountUuid

    override fun areContentsTheSame(oldItem: DialogModel, newItem: DialogModel) =
        oldItem == newItem
}
