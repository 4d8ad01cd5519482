/*
 * Shows DialogModel accounts in a RecyclerView, diffs list updates with ItemDiffCallback and marks
 * the row whose id equals selectedAccountId. Each bind wraps the adapter in an ItemClickForwarder
 * inside a ClickListenerHolder, so a row click reaches the callback passed to the constructor.
 */
package app.emailpopup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConfigItemBinding as ListItemPopupEmailAccountBinding
import app.model.DialogModel

class AccountListAdapter(
    val callback: (DialogModel) -> Unit,
) : ListAdapter<DialogModel, AccountListAdapter.AccountViewHolder>(ItemDiffCallback()) {
    /**
     * Changing this does not rebind rows by itself; rows pick up the new value on their next bind.
     */
    var selectedAccountId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            ListItemPopupEmailAccountBinding.inflate(layoutInflater, parent, false)
        return AccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = getItem(position)
        val clickListener = ClickListenerHolder(ItemClickForwarder(this))
        holder.bind(account, selectedAccountId = selectedAccountId, clickListener)
    }

    class AccountViewHolder(val binding: ListItemPopupEmailAccountBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            val viewType: Int = 0
        }

        fun bind(item: DialogModel?, selectedAccountId: String?, clickListener: ClickListenerHolder) {
            binding.apply {
                callback = item
                this.item = clickListener
                // True only for the matching row; a null item matches a null selectedAccountId.
                enabled = item?.id == selectedAccountId
                executePendingBindings()
            }
        }
    }
}
