/*
 * Pages call-log rows and ad slots into one RecyclerView, choosing view type 1 for Item.Ad and 0
 * for everything else, including null placeholders. Call rows bind through data binding and send
 * taps to the constructor callback; ad rows delegate to AdViewHolder. A search query set on the
 * adapter is pushed to the rows as a "Query_text_payload" change. Ad load results arrive as
 * "ad_loaded" or "ad_load_failed" payloads, which the three-argument bind handles.
 */
package app.blocked.nav

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calllog.RecentCallUi
import com.privatia.shield.R
import app.ads.AdViewHolder
import app.ads.SearchableAdapter
import app.list.Item
import app.list.ListItemDiffCallback
import app.databinding.ListItemBinding
import app.mail.helpers.SearchHighlighter
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import com.google.android.gms.ads.nativead.NativeAd
import xs.AppLogger

internal class RecentCallAdapter(
    private val callback: (RecentCallUi) -> Unit
) : PagingDataAdapter<Item<RecentCallUi>, RecyclerView.ViewHolder>(ListItemDiffCallback()),
    SearchableAdapter {

    private var searchQuery: String? = null
    /**
     * Only markAdLoaded sets this, always to true, and clearLoadingState calls it too; nothing
     * here resets it.
     */
    var isAdLoaded = false
    /**
     * Exposed through ads() for SearchableAdapter and holds NativeAd? values keyed by Int.
     */
    val holderCache: HashMap<Int, NativeAd?> = HashMap()

    fun markAdLoaded() {
        isAdLoaded = true
    }

    override fun isAdFree() = isAdLoaded

    override fun ads() = holderCache

    override fun clearLoadingState() = markAdLoaded()

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Item.Ad -> 1 // View type for ad items
            else -> 0 // View type for regular items
        }
    }

    fun setSearchQuery(query: String) {
        AppLogger.log("Search query in adapter: $query")
        searchQuery = query
        // Covers the whole current item count with one payload, so the change arrives through the
        // three-argument bind below.
        notifyItemRangeChanged(0, itemCount, "Query_text_payload")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppLogger.log("On Bind view holder: $position")
        when (holder) {
            is RecentCallViewHolder -> {
                // The safe cast gives null for a placeholder or any entry that is not a ListItem,
                // and that null is bound as listItem.
                val item = (getItem(position) as? Item.ListItem)?.model
                val query = searchQuery
                holder.binding.apply {
                    listItem = item
                    viewModel = ClickActionWrapper { callback(it) }
                    // Applies pending binding values to the views before the highlighting touches
                    // titleText.
                    executePendingBindings()
                    SearchHighlighter.highlightSearchMatches(
                        query, holder.binding.root.context.getColor(R.color.accent), titleText
                    )
                }
            }

            is AdViewHolder -> {
                holder.bindAd(this, position)
            }

            else -> throw IllegalArgumentException("Unknown view holder: $holder")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // RecentCallViewHolder.viewType is 0, which matches the else branch of
            // getItemViewType.
            RecentCallViewHolder.viewType -> RecentCallViewHolder.create(parent)
            1 -> AdViewHolder.AdViewHolderFactory.create(parent)
            else -> throw IllegalArgumentException("Unsupported view type: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // There is no return after highlighting, so execution reaches super. In
        // RecyclerView.Adapter that calls the two-argument bind, so a query change still rebinds
        // the whole row.
        if (holder is RecentCallViewHolder && payloads.contains("Query_text_payload")) {
            val query = searchQuery
            holder.binding.apply {
                SearchHighlighter.highlightSearchMatches(
                    query, holder.binding.root.context.getColor(R.color.accent), titleText
                )
            }

        }
        // Ad payloads return early and skip the full rebind, which would otherwise call bindAd
        // again.
        if (holder is AdViewHolder && payloads.contains("ad_loaded")) {
            holder.showLoadedAd()
            return
        } else if (payloads.contains("ad_load_failed") && holder is AdViewHolder) {
            holder.binding.bottomFrame.visibility = View.GONE
            return
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    class RecentCallViewHolder(val binding: ListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0

            fun create(parent: ViewGroup): RecentCallViewHolder {
                val binding: ListItemBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_recent_call, parent, false)
                return RecentCallViewHolder(binding)
            }
        }
    }
}
