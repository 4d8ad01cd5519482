/*
 * Shows a paged list of calls, with an empty-state scroll view in its place once paging finishes
 * with no items, and above it a collapsible bar of top-spammer rows built from a separate list.
 * onCreateView finds the views and builds a CoordinatorBinding by hand. onViewCreated then
 * registers ViewModel observers that feed paging data, top spammers, menu events, search text and
 * filter text into that binding. The binding exists only while the view does, so later code
 * reaches views through safe calls. Search text comes from a ViewModel shared with the parent
 * fragment, goes into CallLogViewModel, and returns to the adapter through filterLiveData.
 */
package app.calllog

import android.content.Context
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocked.nav.GroupExpandableAdapter
import app.blocked.nav.RecentCallAdapter
import app.blocked.nav.FilterOptionsBuilder.createFilterGroupsWithoutType
import app.databinding.CoordinatorBinding
import app.databinding.ProfileBaseBinding
import app.dialog.AdapterDataObserver
import app.dialog.CallsHost
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import timber.log.Timber

/**
 * onShowOptionsMenu overrides an inherited member and opens the filter popup anchored to the given
 * view.
 */
class SpamCallsFragment : EmailRequestSentComponent(), CallsHost {

    /**
     * Built on first use in onShowOptionsMenu, then dismissed and cleared in onDestroyView, so it
     * never outlives the view whose lifecycle its observer uses.
     */
    private var optionsPopup: PopupWindow? = null
    /**
     * Set at the end of view creation and cleared in onDestroyView, so it is null outside that
     * window.
     */
    private var binding: CoordinatorBinding? = null
    internal val callsViewModel by viewModels<CallLogViewModel>()
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent see the same
     * search query; requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel by viewModels<AdvancedBlockViewModel>(
            ownerProducer = { requireParentFragment() }
    )

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.setHeaderTitle("Choose a color")

        // All three items share group 0, order 0 and the clicked view's id as item id, so only
        // their titles tell them apart.
        menu.add(0, v.id, 0, "Yellow")
        menu.add(0, v.id, 0, "Gray")
        menu.add(0, v.id, 0, "Cyan")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the returned view. The root must be a
        // CoordinatorLayout, or the cast below throws ClassCastException.
        val root = inflater.inflate(R.layout.fragment_spam_calls, container, false)
        // Bind views
        val callsEmpty = root.findViewById<TextView>(R.id.SpamCallsFragment_calls_empty)
                ?: missingView(root, R.id.SpamCallsFragment_calls_empty)
        val callsEmptyContainer = root.findViewById<NestedScrollView>(R.id.SpamCallsFragment_calls_empty_container)
                ?: missingView(root, R.id.SpamCallsFragment_calls_empty_container)
        val callsList = root.findViewById<RecyclerView>(R.id.SpamCallsFragment_calls_list)
                ?: missingView(root, R.id.SpamCallsFragment_calls_list)
        // This result, the spammers title and the collapsing toolbar are not kept; the lookups
        // only make a layout that lacks them fail at once through missingView.
        root.findViewById<TextView>(R.id.SpamCallsFragment_calls_title)
                ?: missingView(root, R.id.SpamCallsFragment_calls_title)
        val group = root.findViewById<Group>(R.id.SpamCallsFragment_top_group)
                ?: missingView(root, R.id.SpamCallsFragment_top_group)
        val appBar = root.findViewById<AppBarLayout>(R.id.SpamCallsFragment_top_spammers_bar)
                ?: missingView(root, R.id.SpamCallsFragment_top_spammers_bar)
        val linearLayout = root.findViewById<LinearLayoutCompat>(R.id.SpamCallsFragment_top_spammers_rv)
                ?: missingView(root, R.id.SpamCallsFragment_top_spammers_rv)
        val separator = root.findViewById<View>(R.id.SpamCallsFragment_top_spammers_separator)
                ?: missingView(root, R.id.SpamCallsFragment_top_spammers_separator)
        root.findViewById<TextView>(R.id.SpamCallsFragment_top_spammers_title)
                ?: missingView(root, R.id.SpamCallsFragment_top_spammers_title)
        root.findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar_detail)
                ?: missingView(root, R.id.collapse_toolbar_detail)

        // Store binding
        val _binding = CoordinatorBinding(
            root = root as CoordinatorLayout,
            emptyText = callsEmpty,
            scrollView = callsEmptyContainer,
            linearLayout = linearLayout,
            recyclerView = callsList,
            separator = separator,
            group = group,
            appBar = appBar)
        binding = _binding

        callsList.layoutManager = LinearLayoutManager(callsList.context, RecyclerView.VERTICAL, false)
        // Clicks forward the mapped log's fields to the ViewModel; the display name is resolved
        // with the list's context at click time.
        val callsAdapter = RecentCallAdapter(
            onItemClick = { mappedLog ->
                callsViewModel.onCallClicked(
                    contactId = mappedLog.contactId,
                    phoneNumber = mappedLog.callerPhoneNumber,
                    name = mappedLog.getDisplayName(callsList.context),
                    isStarred = mappedLog.isPremiumLookup,
                    callLogId = mappedLog.callId,
                    logDate = mappedLog.logDate,
                    type = mappedLog.type,
                    severity = mappedLog.severity,
                    origin = mappedLog.origin,
                    firstName = mappedLog.firstName,
                    lastName = mappedLog.lastName,
                    isGroupTopSpammer = mappedLog.topSpammer
                )
            }
        )
        // The empty state needs all three conditions: source refresh NotLoading, append at end of
        // pagination, and zero items. Anything else shows the list. For example, during the first
        // load refresh is Loading, so an empty list is shown instead of the empty text.
        callsAdapter.addLoadStateListener { state: CombinedLoadStates ->
            val refreshState = state.source.refresh
            if (refreshState is LoadState.NotLoading && state.append.endOfPaginationReached && callsAdapter.itemCount < 1) {
                _binding.recyclerView.isVisible = false
                _binding.scrollView.isVisible = true
                _binding.emptyText.isVisible = true
                Timber.d("Empty list visible")
            } else {
                _binding.recyclerView.isVisible = true
                _binding.emptyText.isVisible = false
                _binding.scrollView.isVisible = false
                Timber.d("Empty list gone")
            }
        }

        callsList.adapter = callsAdapter
        // Registered only after the adapter is attached, because it is read back from
        // callsList.adapter.
        callsList.adapter?.registerAdapterDataObserver(AdapterDataObserver(recyclerView = callsList))
        // Return the root view
        return _binding.root
    }

    /**
     * Returning Nothing lets each elvis lookup above have a non-null type; the message carries the
     * resource name for the missing id.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The popup's filter observer is bound to viewLifecycleOwner and stops on its own;
        // dismissing here also closes a popup still on screen.
        optionsPopup?.dismiss()
        optionsPopup = null
    }

    override fun onResume() {
        super.onResume()
        binding?.recyclerView?.let { rv ->
            // Expand the app bar when the list cannot scroll down and its first item is visible
            if (!rv.canScrollVertically(1)) {
                val layoutManager = binding?.recyclerView?.layoutManager as? LinearLayoutManager
                if (layoutManager?.findFirstVisibleItemPosition() == 0) {
                    binding?.appBar?.setExpanded(true)
                }
            }
        }
    }

    override fun onShowOptionsMenu(anchorView: View) {
        // The popup and its adapter are built on first use in each view (onDestroyView drops
        // them). Later calls reuse them, so the filter observer is registered once per view.
        if (optionsPopup == null) {
            // Null parent because the PopupWindow supplies its own container for the content view.
            val popupView = layoutInflater.inflate(R.layout.popup_recents, null)

            // Initialize Popup
            val popup = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)
            popup.animationStyle = android.R.style.Animation_Dialog
            optionsPopup = popup
            val expListView = popupView.findViewById<ExpandableListView>(R.id.lstExpList)
            // The !! requires sortAndFilteringLiveData to hold a value before the first open;
            // otherwise this throws NullPointerException.
            val adapter =
                    GroupExpandableAdapter(
                            requireContext(),
                            createFilterGroupsWithoutType(
                                    requireContext(),
                                    callsViewModel.sortAndFilteringLiveData.value!!
                            )
                    )
            expListView.setAdapter(adapter)
            // Each change to the filter groups is pushed to the ViewModel; the !! throws if the
            // adapter emits null.
            adapter.groupsLiveData.observe(viewLifecycleOwner) { settings ->
                Timber.d("Filtering settings $settings")
                callsViewModel.onFilterOptionsChanged(settings!!)
            }
        }

        // Runs on every call, so the same popup and adapter are shown again with their earlier
        // selections.
        optionsPopup?.showAsDropDown(anchorView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe the PagingData
        callsViewModel.pagedCalls.observe(viewLifecycleOwner) { fod ->
            if (fod != null) {
                Timber.d("Recent calls paging data received")
                val adapter = binding?.recyclerView?.adapter as? RecentCallAdapter
                adapter?.submitData(viewLifecycleOwner.lifecycle, fod)
            }
        }

        var spamCallsType = arguments?.getString("spam_calls_type")
        // Top spammers are loaded only when no spam_calls_type argument is given; otherwise the
        // group and app bar keep the visibility set in the layout.
        if (spamCallsType == null) {
            // Each emission rebuilds the rows from scratch; removeAllViews first keeps rows from
            // piling up across updates. An empty list hides both the group and the app bar.
            callsViewModel.mappedCallLogs.observe(viewLifecycleOwner) { items ->
                if (items != null) {
                    if (items.isEmpty() == true) {
                        binding?.group?.isVisible = false
                        binding?.appBar?.isVisible = false
                    } else {
                        binding?.group?.isVisible = true
                        binding?.appBar?.isVisible = true
                        val layout = binding?.linearLayout
                        layout?.removeAllViews()
                        val inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        items.forEach { model ->
                            val binding = ProfileBaseBinding.inflate(
                                inflater,
                                layout,
                                true
                            )
                            binding.accountViewModel = model
                            // Each row gets its own click handler that wraps this fragment.
                            binding.profileViewModel = CallClickHandler(InsertCallLogAction(this))
                        }
                    }
                }
            }
        }

        // Handled as a one-time event: the value is reset to null at the end, so an observer
        // registered again after view recreation does not reopen the sheet, and the null check
        // skips that reset value.
        callsViewModel.navigateToMenuEvent.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe

            when (event) {
                is CallLogViewModel.UiState.MenuNavigation -> {
                    val phone = event.phoneNumber

                    // A null or empty number means a hidden caller, which shows a toast instead of
                    // the menu; the toast is skipped if the fragment has no context.
                    if (phone.isNullOrEmpty()) {
                        context?.let { ctx ->
                            Toast.makeText(ctx, R.string.hidden_number_not_supported, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val contextMenuBottomSheetFragment = RecentCallMenuBottomSheet.Factory.newCallLogInstance(event.contactId,
                            event.callLogId, phone, event.recordId, event.type, event.severity, event.origin,
                            event.name, event.isStarred, event.subtitle, event.note, event.isRead)

                        // showNow commits at once on the child manager, so the sheet belongs to
                        // this fragment.
                        contextMenuBottomSheetFragment.showNow(
                            childFragmentManager,
                            "RecentCallMenuBottomSheet"
                        )
                    }
                }
                else -> { }
            }

            // Also clears events that are not MenuNavigation, so they are dropped rather than
            // replayed.
            callsViewModel.navigateToMenuEvent.value = null
        }

        // Null queries are ignored; any non-null query, including an empty one, updates the filter
        // state.
        sharedViewModel.searchQuery.observe(viewLifecycleOwner) { query: String? ->
            if (query != null) {
                callsViewModel.updateFilterState(query)
            }
        }

        // The filter text is handed to the adapter; nothing happens while the list has no
        // RecentCallAdapter attached.
        callsViewModel.filterLiveData.observe(viewLifecycleOwner) { query: String? ->
            query?.let {
                val adapter = binding?.recyclerView?.adapter as? RecentCallAdapter
                adapter?.setSearchQuery(it)
            }
        }
    }
}
