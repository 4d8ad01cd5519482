/*
 * Shows paged Item<RecentSmsUi> data as recent SMS rows and ad rows. getItemViewType,
 * onCreateViewHolder and the holder's constant share the types 0 (row) and 1 (ad). A full bind
 * sets the presenter and click listener, then highlights searchQuery in the name and text. The
 * payload overload reruns that highlighting for "search_query_payload".
 */
package app.galberia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdViewHolder
import app.ads.SearchableAdapter
import app.databinding.ProfileBinding
import app.list.Item
import app.list.ListItemDiffCallback
import app.mail.helpers.SearchHighlighter
import app.galberia.ui.RecentSmsUi
import com.privatia.shield.R
import logging.AppLogger
import androidx.paging.PagingDataAdapter
import com.google.android.gms.ads.nativead.NativeAd

/**
 * clickCallback gets whatever each row's ClickListenerHolder passes on.
 */
class RecentSmsAdapter(private val clickCallback: (RecentSmsUi) -> Unit)
  : PagingDataAdapter<Item<RecentSmsUi>, RecyclerView.ViewHolder>(ListItemDiffCallback()),
  SearchableAdapter {

  /**
   * Only activateSearch changes it, and only to true; isAdFree reports it.
   */
  var isSearchActive: Boolean = false
  val selections = hashMapOf<Int, NativeAd?>()
  /**
   * Read at every bind by bindNameAndText; the fragment sets it before sending the search payload.
   */
  var searchQuery: String? = null
  fun activateSearch() {
    isSearchActive = true
  }
  // app.ads.SearchableAdapter's members under this adapter's names
  override fun isAdFree() = isSearchActive
  override fun ads() = selections
  override fun clearLoadingState() = activateSearch()

  /**
   * A null item, as PagingDataAdapter gives for a placeholder, is not an Item.Ad, so it gets the
   * row type.
   */
  override fun getItemViewType(position: Int): Int {
    // Ad rows use type 1 and list rows type 0; onCreateViewHolder must map the same numbers.
    val viewType: Int = when (getItem(position)) {
      is Item.Ad -> 1
      else -> RecentSmsViewHolder.viewType
    }
    return viewType
  }

  /**
   * Reads the query and accent colour at call time, so a row already bound picks up a new query.
   */
  fun bindNameAndText(holder: RecentSmsViewHolder) {
    SearchHighlighter.highlightSearchMatches(
      searchQuery,
      accentColor = holder.binding.root.context.getColor(R.color.accent),
      view = holder.binding.RecentSmsItemName
    )
    SearchHighlighter.highlightSearchMatches(
      searchQuery,
      accentColor = holder.binding.root.context.getColor(R.color.accent),
      view = holder.binding.RecentSmsItemText
    )
  }

  /**
   * A row whose item is null or not an Item.ListItem is left as it was bound before.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    AppLogger.d("On Bind view holder: $position")
    when (holder) {
      is RecentSmsViewHolder -> {
        (getItem(position) as? Item.ListItem<RecentSmsUi>)?.model?.let { recentSmsUi ->
          val clickListener = ClickListenerHolder { clickCallback(it) }
          with(holder.binding) {
            presenter = recentSmsUi
            listener = clickListener
            executePendingBindings()
            // Highlighting runs after executePendingBindings so the freshly bound text isn't
            // overwritten by a pending binding pass.
            bindNameAndText(holder)
          }

        }
      }

      is AdViewHolder -> holder.bindAd(this, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      RecentSmsViewHolder.viewType -> {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ProfileBinding = ProfileBinding.inflate(inflater, parent, false)
        RecentSmsViewHolder(binding)
      }
      1 -> {
        AdViewHolder.AdViewHolderFactory.create(parent)
      }
      else -> {
        // Any type other than 0 or 1 is rejected here.
        throw IllegalArgumentException("Unsupported view type: $viewType")
      }
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // The search payload only re-highlights name and text, then still falls through to super.
    if (payloads.contains("search_query_payload")) {
      if (holder is RecentSmsViewHolder) {
        bindNameAndText(holder)
      }
    }

    // An ad holder that handles its payloads skips the super call entirely.
    if (holder is AdViewHolder) {
      val handled = holder.handlePayloads(payloads)
      if (handled) return
    }

    // RecyclerView.Adapter's default forwards to the two-argument onBindViewHolder, so a list row
    // is fully bound and highlighted again.
    super.onBindViewHolder(holder, position, payloads)
  }


  class RecentSmsViewHolder(val binding: ProfileBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
      /**
       * Shared by getItemViewType and onCreateViewHolder; it must stay different from the ad type
       * 1.
       */
      const val viewType = 0
    }
  }
}
