/*
 * Shows a paged list of recent SMS entries, with an empty-list placeholder and a refresh progress
 * indicator, all driven by RecentSmsViewModel. A tapped row goes to the view model through
 * navigateToMenu. The view model answers through uiState, and the fragment turns each answer into
 * a bottom sheet, a toast or a scroll, then resets uiState to null so no answer is handled twice.
 * Search text travels from a parent-scoped SearchQueryViewModel into this view model and comes
 * back through searchQueryLiveData, which rebinds the adapter with a payload. Scroll requests that
 * arrive before any items exist wait in pendingScrollPosition until the load-state listener can
 * apply them.
 */
package app.galberia

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocked.nav.FilterOptionsBuilder
import app.blocked.nav.GroupExpandableAdapter
import app.blocked.nav.SearchQueryViewModel
import app.databinding.RecentSmsFragmentBinding
import app.dialog.PopupHost
import app.dialog.CallsHost
import app.util.AppLogger
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.domain.model.SmsPayload
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment, which serves as both CallsHost and PopupHost, so its owner can ask
 * it to open the filter popup through onShowOptionsMenu.
 */
@AndroidEntryPoint
class RecentSmsFragment: HiltBaseFragment(), CallsHost, PopupHost {


    /**
     * Built on the first onShowOptionsMenu call and reused after that; onDestroyView dismisses it.
     */
    private var filterPopup: PopupWindow? = null
    /**
     * Set at the end of onCreateView and cleared in onDestroyView; callbacks reach it through safe
     * calls, so once the view is gone they do nothing.
     */
    private var binding: RecentSmsFragmentBinding? = null
    /**
     * Holds a PositionState position that arrived while the list had no items; the load-state
     * listener scrolls to it and clears it once items exist.
     */
    private var pendingScrollPosition: Int? = null

    /**
     * Owned by the parent fragment so this fragment and the parent share one search query;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel: SearchQueryViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val viewModel: RecentSmsViewModel by viewModels<RecentSmsViewModel>()

    /**
     * Every added item reuses the anchor view's id as its item id.
     */
    override fun onCreateContextMenu( menu: ContextMenu,  v: View,  menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.setHeaderTitle("Choose a color")
        menu.add(Menu.NONE, v.id, Menu.NONE, "Yellow")
        menu.add(Menu.NONE, v.id, Menu.NONE, "Gray")
        menu.add(Menu.NONE, v.id, Menu.NONE, "Cyan")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = RecentSmsFragmentBinding.inflate(inflater, container)

        val recentCallsRecyclerView = binding.recyclerView
        recentCallsRecyclerView.layoutManager = LinearLayoutManager(recentCallsRecyclerView.context, RecyclerView.VERTICAL, false)
        // The click sends the row's fields to navigateToMenu; the answer arrives later as a
        // LoadedState on uiState.
        val adapter = RecentSmsAdapter(clickCallback = {clickedItem ->

            viewModel.navigateToMenu(
                matcherId = clickedItem.matcherId,
                phone = clickedItem.senderPhoneNumber,
                datestamp = clickedItem.logDate,
                type = clickedItem.type,
                severity = clickedItem.severity,
                origin = clickedItem.origin,
                contactName = clickedItem.resolveSenderName(recentCallsRecyclerView.context),
                firstName = clickedItem.firstName,
                lastName = clickedItem.lastName,
                isIncoming = clickedItem.isGroup,
                isBlocked = clickedItem.isPremiumLookup,
                payload = SmsPayload(null, null, clickedItem.text),
                isRead = clickedItem.topSpammer
            )
        })

        // Listen to the load state of the paging data
        adapter.addLoadStateListener { loadState ->

            val isNotLoading = loadState.source.refresh is LoadState.NotLoading
            // Paging reports endOfPaginationReached when no further pages will be appended.
            val isEndOfPagination = loadState.append.endOfPaginationReached

            // The placeholder appears only when all three hold; for example, a finished refresh
            // with zero items but more pages possibly coming keeps the list visible.
            if (isNotLoading && isEndOfPagination && adapter.itemCount < 1) {
                // Show placeholder, hide list
                binding.recyclerView.visibility = View.GONE
                binding.emptyListView.visibility = View.VISIBLE
                AppLogger.logger.k("Empty list visible")
                // The placeholder and list use the binding captured in this method, while the
                // progress view goes through the field, which is null after onDestroyView.
                this@RecentSmsFragment.binding?.syncProgress?.visibility = View.GONE
            } else {
                // Only a source refresh shows the spinner; appending further pages does not.
                if (loadState.source.refresh is LoadState.Loading) {
                    this@RecentSmsFragment.binding?.syncProgress?.visibility = View.VISIBLE
                } else { // Loading is false
                    this@RecentSmsFragment.binding?.syncProgress?.visibility = View.GONE
                }

                // Hide placeholder, show list
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyListView.visibility = View.GONE
                AppLogger.logger.k("Empty list gone")
                // Scroll to the pending position as soon as the list has items
                pendingScrollPosition?.let { pos ->
                    AppLogger.logger.k("Scroll to pending position: $pos")
                    val layoutManager = this@RecentSmsFragment.binding?.recyclerView?.layoutManager
                    // The scroll waits until the layout manager reports items, otherwise the
                    // position stays pending for the next load-state event.
                    if (layoutManager != null && layoutManager.itemCount > 0) {
                        this@RecentSmsFragment.binding?.recyclerView?.layoutManager?.scrollToPosition(pos)
                        // Clearing the position makes the deferred scroll happen at most once.
                        pendingScrollPosition = null
                    }
                }
            }
        }

        recentCallsRecyclerView.adapter = adapter

        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, callbacks that read the field find null and skip their view updates.
        binding = null
        filterPopup?.dismiss()
    }

    companion object {
        const val defaultPosition = 0

    }

    override fun onShowOptionsMenu(anchorView: View) {
        // Later calls skip construction and only show the existing popup again.
        if(filterPopup == null) {
            val popupView = layoutInflater.inflate(R.layout.popup_recents, null)
            filterPopup = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // focusable
            )

            // The !! holds because filterPopup was assigned on the line above.
            filterPopup!!.animationStyle = android.R.style.Animation_Dialog

            val recyclerView = popupView.findViewById<ExpandableListView>(R.id.lstExpList)

            // Create default filter groups
            val groups = FilterOptionsBuilder.createDefaultFilterGroups(
                requireContext(),
                viewModel.filterLiveData.value!!
            )

            // Pass the groups to the list adapter
            val adapter = GroupExpandableAdapter(requireContext(), groups)
            recyclerView.setAdapter(adapter)

            // Observe the LiveData from the adapter
            adapter.getGroupsLiveData().observe(this) { updatedGroups ->
                AppLogger.logger.k("Filtering settings $updatedGroups")
                // The groups edited in the popup become the view model's filter state.
                viewModel.filterLiveData.value = updatedGroups
            }
        }

        filterPopup?.showAsDropDown(anchorView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logger.k("RecentSmsFragment view created")
        super.onViewCreated(view, savedInstanceState)
        // Null paging data is ignored, and the safe cast skips submission if the view or adapter
        // is missing.
        viewModel.visibleItems.observe(viewLifecycleOwner) { pagingData ->

            if (pagingData != null) {
                AppLogger.logger.k("Recent calls paging data received")
                (this@RecentSmsFragment.binding?.recyclerView?.adapter as? RecentSmsAdapter)?.submitData(
                    viewLifecycleOwner.lifecycle,
                    pagingData
                )
            }
        }

        // Observe the state of the viewModel
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            state?.let {
                when (it) {
                    is RecentSmsViewModel.ScreenState.LoadedState -> {
                        val phone = it.body
                        // The bottom sheet opens only for a non-empty body; a null or empty body
                        // falls through to the toast.
                        if (!phone.isNullOrEmpty()) {
                            RecentCallMenuBottomSheet.newLookupInstance(
                                clickId = it.id,
                                number = it.address,
                                body = phone,
                                datestamp = it.timestamp,
                                type = it.type,
                                severity = it.severity,
                                origin = it.origin,
                                contactName = it.contactName,
                                firstName = it.isIncoming,
                                lastName = it.isRead,
                                isIncoming = it.snippet,
                                isBlocked = it.photoUri,
                                isRead = it.payload,
                                snippet = it.isBlocked
                            ).showNow(
                                childFragmentManager,
                                "RecentCallMenuBottomSheet"
                            )
                        } else {
                            // With no attached context the toast is skipped.
                            context?.let {
                                Toast.makeText(
                                    it,
                                    R.string.hidden_number_not_supported,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    is RecentSmsViewModel.ScreenState.PositionState -> {
                        // If the list is empty, store the position for later scrolling
                        val layoutManager = binding?.recyclerView?.layoutManager
                        // A missing layout manager also takes the else branch, where the safe
                        // calls make the scroll do nothing.
                        if (layoutManager != null && layoutManager.itemCount == 0) {
                            pendingScrollPosition = it.position
                        }else{
                            AppLogger.logger.k("Scroll to position: $pendingScrollPosition")
                            binding?.recyclerView?.layoutManager?.scrollToPosition(it.position)
                        }
                    }
                }
                // Resetting to null marks the event as consumed; the observer then fires again
                // with null, which state?.let ignores.
                viewModel.uiState.value = null
            }
        }

        val args = arguments
        if(args != null) {
            // When arguments exist but hold no recentId, navigateToItem receives -1.
            val recentId = args.getLong("recentId", -1)
            viewModel.navigateToItem(recentId)
        }

        sharedViewModel.searchQuery.observe(viewLifecycleOwner) { query ->

            query?.let {
                // Null queries are dropped, so only real text reaches the view model.
                viewModel.updateSearchQuery(it)
            }
        }

        viewModel.searchQueryLiveData.observe(viewLifecycleOwner) { query ->
            // Tell the adapter that the search query changed
            query?.let {
                (binding?.recyclerView?.adapter as? RecentSmsAdapter)?.let {
                    it.searchQuery = query
                    // The payload lets bound rows update in place over the whole current range;
                    // with zero items the range is empty and nothing rebinds.
                    it.notifyItemRangeChanged(0, it.itemCount, "search_query_payload")
                }
            }
        }
    }
}
