/*
 * Shows search results in a RecyclerView as SearchListItem rows, which ListAdapter diffs with
 * ItemDiffCallback. Each item class maps to a view-type constant, and each view type maps to a
 * holder backed by a view binding. Binding picks its branch by holder class and casts the item at
 * that position. Results are submitted on a single-thread scope; email holders get an eight-thread
 * scope and this adapter, whose synchronized map holds EmailStmlInfo by key. Both scopes share one
 * Job, which ends on detach, and appendMapped builds rows with ad items at fixed indices.
 */
package blocked.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdViewHolder
import app.ads.SearchableAdapter
import app.blocked.usecases.GetEmailStmlInfo
import app.databinding.AvatarItemBinding
import app.databinding.ButtonBinding
import app.databinding.ContactItemBinding
import app.databinding.EmailInfoItemBinding
import app.databinding.IndexedPagerBinding
import app.databinding.ItemTryPremiumBinding
import app.databinding.PlaceholderBinding
import app.databinding.ProfileBinding
import app.databinding.ProfileItemBinding
import app.databinding.ListItemBinding
import app.databinding.RootFrameBinding2
import app.databinding.ViewBindingBase
import app.domain.TimestampFormatter
import app.ui.contacts.ContactViewHolder
import blocked.search.adapter.SearchListItem.*
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch
import search.SearchResult
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.plus

/**
 * The overrides of getState, isAdFree, ads and clearLoadingState are the members this adapter
 * offers through ChangeableAdapter and SearchableAdapter; callers reach the shared map, the ad map
 * and the flag only through them.
 */
class SearchResultsAdapter(
    private val clickListener: Listener,
    private val getEmailStmlInfo: GetEmailStmlInfo,
    private val formatLogDatetime: TimestampFormatter
) :
    ListAdapter<SearchListItem, RecyclerView.ViewHolder>(
        ItemDiffCallback()
    ), ChangeableAdapter, SearchableAdapter {
    /**
     * Read each time a row is bound and passed to the holders, so a new value reaches only rows
     * bound after the change.
     */
    var query: String? = null
    /**
     * Starts false and only clearLoadingState sets it, to true; nothing here sets it back, and
     * isAdFree reports it.
     */
    private var loaded: Boolean = false
    /**
     * Wrapped with Collections.synchronizedMap, so each single call is serialized, because the map
     * is handed out through getState while work can run on the eight pool threads.
     */
    private val emailStmlInfoByUid: MutableMap<String, EmailStmlInfo> = Collections.synchronizedMap(HashMap())
    /**
     * Returned as-is by ads(), so callers read and change this same instance.
     */
    private val pendingItems = HashMap<Int, NativeAd?>()
    override fun getState(): MutableMap<String, EmailStmlInfo> {
        return emailStmlInfoByUid
    }

    override fun isAdFree(): Boolean {
        return loaded
    }

    override fun ads(): HashMap<Int, NativeAd?> {
        return pendingItems
    }

    override fun clearLoadingState() {
        loaded = true
    }

    /**
     * Eight threads for adapterScope, which each EmailViewHolder receives to run its own work.
     */
    private val adapterDispatcher = newFixedThreadPoolContext(8, "SearchAdapterThreadPool")
    private val adapterScope =
        CoroutineScope(adapterDispatcher)

    private val submitDispatcher = newFixedThreadPoolContext(
            1,
            "SearchSubmitThread"
        )
    /**
     * Adding a dispatcher keeps adapterScope's Job, so coroutines launched here are its children
     * and adapterScope.cancel() stops them too.
     */
    private val submitScope =
        adapterScope + submitDispatcher

    /** The screen detaches its adapter when its view goes; both pools close then. */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling first stops the coroutines of both scopes before their threads shut down;
        // launches on the cancelled scope afterwards are cancelled at once and do nothing.
        adapterScope.cancel()
        adapterDispatcher.close()
        submitDispatcher.close()
    }


    /** Builds and submits the rows of a result on submitScope, one result at a time. */
    fun submitSearchResult(searchResult: SearchResult?) {
        // Runs the overload that takes a Runnable, with an empty one, so the caller gets no signal
        // when the rows are in place.
        submitScope.launch { submitSearchResult(searchResult, Runnable {}) }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A MessageItem maps to VIEW_TYPE_EMAIL and an EmailItem to VIEW_TYPE_MESSAGE;
        // onCreateViewHolder must keep the same pairing, or rows get the wrong layout.
        return when (item) {
            is ContactsEmptyItem -> VIEW_TYPE_EMPTY
            is MessageDataItem -> VIEW_TYPE_LOOKUP
            is PairItem -> VIEW_TYPE_CONTACT
            is DataItem -> VIEW_TYPE_CALL
            is EmailItem -> VIEW_TYPE_MESSAGE
            is MoreItem -> VIEW_TYPE_PREMIUM_HEADER
            is HeaderItem -> VIEW_TYPE_CONTACTS_HEADER
            is LoadingItem -> VIEW_TYPE_CALLS_HEADER
            is MessagesHeaderItem -> VIEW_TYPE_MESSAGES_HEADER
            is DividerItem -> VIEW_TYPE_FOOTER
            is BottomItem -> VIEW_TYPE_BOTTOM
            is EmptyItem -> VIEW_TYPE_NOT_FOUND
            is EmailsHeaderItem -> VIEW_TYPE_EMAILS_HEADER
            is MessageItem -> VIEW_TYPE_EMAIL
            is FiltersHeaderItem -> VIEW_TYPE_FILTERS_HEADER
            is FilterItem -> VIEW_TYPE_FILTER
            is AdItem -> VIEW_TYPE_AD
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Several view types share one holder class, such as the six header types that all use
            // IndexedPagerViewHolder, so onBindViewHolder tells rows apart by holder and not by
            // view type.
            VIEW_TYPE_EMPTY -> SectionViewHolder(
                ButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_LOOKUP -> ContactViewHolder(
                AvatarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_CONTACT -> ContactItemViewHolder(
                ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_CALL -> BindingViewHolder(
                ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_MORE,
            VIEW_TYPE_MESSAGE -> CallViewHolder(
                ProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_PREMIUM_HEADER,
            VIEW_TYPE_CONTACTS_HEADER,
            VIEW_TYPE_CALLS_HEADER,
            VIEW_TYPE_MESSAGES_HEADER,
            VIEW_TYPE_EMAILS_HEADER,
            VIEW_TYPE_FILTERS_HEADER -> IndexedPagerViewHolder(
                IndexedPagerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            VIEW_TYPE_FOOTER -> FooterViewHolder(
                RootFrameBinding2.inflate(LayoutInflater.from(parent.context), parent, false).root
            )
            VIEW_TYPE_BOTTOM -> FooterViewHolder2(
                ItemTryPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_NOT_FOUND -> HeaderViewHolder(
                ViewBindingBase.inflate(LayoutInflater.from(parent.context), parent, false).root
            )
            VIEW_TYPE_LOADING -> EmptyViewHolder(
                PlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            )
            // The email holder gets the eight-thread scope, the use case and this adapter, so it
            // can reach the shared map through getState.
            VIEW_TYPE_EMAIL -> EmailViewHolder(
                EmailInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                adapterScope,
                getEmailStmlInfo,
                formatLogDatetime,
                this
            )
            VIEW_TYPE_FILTER -> ProfileItemViewHolder(
                ProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // An unknown view type throws IllegalStateException through error() and does not fall
            // back to a default holder.
            VIEW_TYPE_AD -> AdViewHolder.AdViewHolderFactory.create(parent)
            else -> error("Item $viewType viewtype not found")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The first branch whose holder check matches wins; each cast assumes the item at that
        // position matches the holder, and a mismatch throws ClassCastException.
        when {
            holder is SectionViewHolder -> holder.bind(clickListener)
            holder is ContactViewHolder -> holder.apply {
                bind(
                    getItem(position) as MessageDataItem,
                    clickListener
                )
            }


            holder is ContactItemViewHolder -> holder.apply {
                val item = (getItem(position) as PairItem)

                bind2(item, clickListener, query)
            }

            holder is BindingViewHolder -> holder.apply {
                bind(
                    (getItem(position) as DataItem).data,
                    clickListener,
                    query
                )
            }

            holder is ProfileItemViewHolder -> {
                val item = getItem(position) as FilterItem
                // Copies the property once, so the holder gets the value it had when this row was
                // bound.
                val query = query
                holder.bind(
                    item,
                    clickListener,
                    query
                )
            }

            holder is IndexedPagerViewHolder -> holder.apply {
                // Only this branch passes the item unchanged, since one holder serves all the
                // header types.
                bind(getItem(position))
            }
            holder is CallViewHolder -> holder.apply {
                bind(
                    (getItem(position) as EmailItem).email,
                    clickListener,
                    query
                )
            }
            holder is FooterViewHolder2 -> holder.apply {
                bind(clickListener)
            }

            // These holders have nothing to bind from the item.
            holder is HeaderViewHolder || holder is FooterViewHolder || holder is EmptyViewHolder -> Unit
            // Besides the message it also gets the position.
            holder is EmailViewHolder -> holder.bind(
                (getItem(position) as MessageItem).message,
                clickListener,
                query,
                position
            )
            holder is AdViewHolder -> holder.bindAd(this, position)

            else -> Unit
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // When the ad holder reports that it handled the payloads, the full bind is skipped;
        // otherwise the base method falls through to the two-argument onBindViewHolder.
        if(holder is AdViewHolder && holder.handlePayloads(payloads)){
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    companion object {
        /**
         * Distinct ints from 0 to 18, used only inside this adapter as view types.
         */
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_LOOKUP = 1
        private const val VIEW_TYPE_CONTACT = 2
        private const val VIEW_TYPE_CALL = 3
        private const val VIEW_TYPE_MORE = 4
        private const val VIEW_TYPE_MESSAGE = 5
        private const val VIEW_TYPE_PREMIUM_HEADER = 6
        private const val VIEW_TYPE_CONTACTS_HEADER = 7
        private const val VIEW_TYPE_CALLS_HEADER = 8
        private const val VIEW_TYPE_MESSAGES_HEADER = 9
        private const val VIEW_TYPE_FOOTER = 10
        private const val VIEW_TYPE_BOTTOM = 11
        private const val VIEW_TYPE_NOT_FOUND = 12
        private const val VIEW_TYPE_EMAILS_HEADER = 13
        private const val VIEW_TYPE_LOADING = 14
        private const val VIEW_TYPE_EMAIL = 15
        private const val VIEW_TYPE_FILTERS_HEADER = 16
        private const val VIEW_TYPE_FILTER = 17
        private const val VIEW_TYPE_AD = 18

        /**
         * Adds each mapped source item to target and, when shouldAddAds is true, may put an AdItem
         * after it; an empty source adds nothing.
         */
        fun <T> appendMapped(
            shouldAddAds: Boolean,
            target: MutableList<SearchListItem>,
            source: List<T>,
            mapper: (T) -> SearchListItem
        ) {
            if (shouldAddAds) {
                target.addAll(source.flatMapIndexed { index, item ->
                    val sizeContacts = source.size
                    // An ad follows a single result, the second result and every seventh result after it
                    val shouldAddAdsItem =
                        sizeContacts in 1 until 2 || index == 1 || index > 1 && (index - 1) % 7 == 0
                    buildList {
                        add(mapper(item))
                        if (shouldAddAdsItem)
                            // The key is built from the index, so ads in one call get distinct
                            // keys, while calls over other lists reuse the same keys.
                            add(AdItem("contactsGrouped" + index))
                    }
                })
            } else {
                // Without ads the rows are just the mapped items, in source order.
                target.addAll(source.map(mapper))
            }

        }


    }
}
