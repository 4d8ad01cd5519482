/*
 * Turns block-settings rows into RecyclerView rows of five kinds: header, list item, country,
 * empty-list description and text input. ListAdapter diffs each submitted list with
 * AdvancedBlockItemDiffCallback. getItemViewType maps a row's subtype to an integer,
 * onCreateViewHolder maps that integer back to a holder factory, and onBindViewHolder casts the
 * row to the subtype that holder expects. The view type numbers are the only link between a row
 * and its holder, so all three methods must change together.
 */
package com.privatia.shield.more.block_settings.ui

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.settings.AdvancedBlockItemCallbacks
import app.settings.AdvancedBlockItemDiffCallback
import com.privatia.shield.more.block_settings.ui.BlockListItem as AdvancedBlockAdapterItem

class AdvancedBlockAdapter(
    val clickListener: AdvancedBlockItemCallbacks,
    val searchEvents: MutableLiveData<String>,
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<AdvancedBlockAdapterItem, RecyclerView.ViewHolder>(AdvancedBlockItemDiffCallback()) {

    /**
     * The Main dispatcher queues the launch instead of running it at once, so the previous job can
     * still be cancelled before its submitList runs.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var itemScope: Job? = null

    /** Rebuilds the rows for the list's latest state; a newer state cancels a build still running. */
    fun updateBlockType(item: model.AccountType<*>) {
        itemScope?.cancel()
        itemScope = coroutineScope.launch { submitList(item) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // An unknown view type throws, so a new row kind needs a case here as well as in
        // getItemViewType.
        return when (viewType) {
            HeaderViewHolder.viewType -> HeaderViewHolder.from(parent)
            ListItemViewHolder.viewType -> ListItemViewHolder.from(parent)
            CountryViewHolder.viewType -> CountryViewHolder.from(parent)
            EmptyListViewHolder.viewType -> EmptyListViewHolder.from(parent)
            InputViewHolder.viewType -> InputViewHolder.from(parent)
            else -> throw IllegalArgumentException("AdvancedBlockAdapter. viewType: $viewType is not known for adapter")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below relies on getItemViewType having picked this holder for the row's
        // subtype; a mismatch throws ClassCastException. A holder that matches no branch is left
        // unbound.
        val item = getItem(position)

        if (holder is HeaderViewHolder) {
            holder.bind(item as AdvancedBlockAdapterItem.BlockListHeader)

        } else if (holder is ListItemViewHolder) {
            holder.bind(item as AdvancedBlockAdapterItem.ListItem, clickListener)

        } else if (holder is CountryViewHolder) {
            holder.bind(item as AdvancedBlockAdapterItem.Country, clickListener)

        } else if (holder is EmptyListViewHolder) {
            holder.bind(item as AdvancedBlockAdapterItem.EmptyBlockListDesc)

        } else if (holder is InputViewHolder) {
            holder.apply {
                // Only the input row gets the lifecycle owner, which its binding needs in order to
                // observe LiveData.
                bind(item as AdvancedBlockAdapterItem.Input, clickListener, lifecycleOwner)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it compiles only while it covers every BlockListItem subtype,
        // and a new subtype forces a new case here.
        return when(getItem(position)) {
            is AdvancedBlockAdapterItem.BlockListHeader -> HeaderViewHolder.viewType
            is AdvancedBlockAdapterItem.ListItem -> ListItemViewHolder.viewType
            is AdvancedBlockAdapterItem.Country -> CountryViewHolder.viewType
            is AdvancedBlockAdapterItem.EmptyBlockListDesc -> EmptyListViewHolder.viewType
            is AdvancedBlockAdapterItem.Input -> InputViewHolder.viewType
        }
    }
}
